/*
 * Draws count circles of radius 3 dp spaced 8 dp apart, centred in the view. It paints the circle
 * at current white and the rest gray. setCount asks for a new measure because the width depends on
 * the count; setCurrent only redraws.
 */
package com.privania.seafood.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图页码圆点，当前页的圆点换色
 */
public class GalleryDotsView extends View {

    private int count;
    private int current;
    private float radius;
    private float space;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GalleryDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // dp sizes converted to pixels through the screen density.
        radius = 3 * density;
        space = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count diameters plus count − 1 gaps plus padding. At density 2 with 4 dots: 4 ×
        // 12 + 3 × 16 = 96 px. Zero dots give only the padding.
        int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * space) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = count * 2 * radius + Math.max(count - 1, 0) * space;
        // The leftover width is split evenly on both sides, then one radius is added to reach the
        // first centre.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // A current value outside 0 to count − 1 leaves every dot gray.
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + space;
        }
    }
}
