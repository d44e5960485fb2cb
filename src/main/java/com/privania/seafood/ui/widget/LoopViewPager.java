/*
 * Wraps the caller's adapter in LoopAdapter. When there is more than one page, LoopAdapter reports
 * LOOP times the page count and maps every position back by modulo. setAdapter then jumps to a
 * middle page, so the user can swipe a long way in either direction. A page listener keeps the
 * bound dots view at position modulo the real count.
 */
package com.privania.seafood.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首尾相接的ViewPager：把设置的adapter的页重复多遍，从中间开始显示
 */
public class LoopViewPager extends ViewPager {

    /**
     * Number of copies of the real pages; with 5 pages, the wrapper offers 5000 positions.
     */
    private static final int LOOP = 1000;

    private PagerAdapter realAdapter;
    private GalleryDotsView dotsView;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The count check avoids a modulo by zero when no adapter or no page is set.
                if (dotsView != null && getRealCount() > 0) {
                    // With 5 pages, position 2503 selects dot 3.
                    dotsView.setCurrent(position % getRealCount());
                }
            }
        });
    }

    public void bindPagerDotsView(GalleryDotsView dotsView) {
        this.dotsView = dotsView;
        // Reads the count at bind time, so binding before or after setAdapter both show the right
        // number.
        dotsView.setCount(getRealCount());
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter is passed through unwrapped.
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        realAdapter = adapter;
        int count = getRealCount();
        if (count > 1) {
            // count × 500 is always a multiple of count, so this lands on the first real page;
            // with 5 pages it is 2500. A single page is not looped and stays at position 0.
            setCurrentItem(count * LOOP / 2, false);
        }
        if (dotsView != null) {
            dotsView.setCount(count);
            // Resets to the first dot to match the jump to the first real page.
            dotsView.setCurrent(0);
        }
    }

    private int getRealCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    private static class LoopAdapter extends PagerAdapter {

        private PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            // Zero or one page passes through unchanged, so a single page cannot be swiped around.
            return count > 1 ? count * LOOP : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The real adapter only ever sees its own positions, 0 to count − 1.
            return real.instantiateItem(container, position % real.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, position % real.getCount(), object);
        }
    }
}
