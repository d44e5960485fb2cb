/*
 * Null-tolerant static helpers for Android views, where each method checks its target for null or
 * for the wrong widget type and quietly does nothing instead of throwing. Lookups go from an
 * Activity, Fragment or View down to a child, and the setters pass straight through to the
 * matching platform call. flip builds on the animation and visibility helpers to swap one view for
 * another. No state is shared, and the private constructor keeps the class from being
 * instantiated.
 */
package com.garlavo.headerrecyclerview.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public final class NLViews {

    private NLViews() {
        // no instance
    }

    public static View findViewById(Activity activity, int viewId) {
        return activity != null ? activity.findViewById(viewId) : null;
    }

    public static View findViewById(Fragment fragment, int viewId) {
        // getView() can return null before the fragment's view exists; the View overload then
        // returns null instead of throwing.
        return fragment != null ? findViewById(fragment.getView(), viewId) : null;
    }

    public static View findViewById(View parent, int viewId) {
        return parent != null ? parent.findViewById(viewId) : null;
    }

    /**
     * Each id is searched inside the previous match, so the ids form a path: findViewByIds(root,
     * A, B) yields root.findViewById(A).findViewById(B). Returns null as soon as any step misses,
     * and returns parent itself when no ids are given.
     */
    public static View findViewByIds(final View parent, int... viewIds) {
        View child = parent;
        if (child != null) {
            for (int viewId : viewIds) {
                child = child.findViewById(viewId);
                if (child == null) {
                    break;
                }
            }
        }
        return child;
    }

    public static void setVisible(View view, boolean visible) {
        // false maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout
        // space.
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setBackground(View view, Drawable backgroundDrawable) {
        if (null != view) {
            view.setBackgroundDrawable(backgroundDrawable);
        }
    }

    public static void setBackgroundColor(View view, int background) {
        if (null != view) {
            view.setBackgroundColor(background);
        }
    }

    public static void setBackgroundColorResource(View view, int colorResourceId) {
        if (null != view) {
            // The color id is resolved through the view's own Resources; an id that does not
            // resolve makes getColor throw Resources.NotFoundException.
            view.setBackgroundColor(view.getResources().getColor(colorResourceId));
        }
    }

    public static void setBackgroundResource(View view, int backgroundResourceId) {
        if (null != view) {
            view.setBackgroundResource(backgroundResourceId);
        }
    }

    public static void setText(View view, CharSequence text) {
        // A non-TextView target is ignored, and because instanceof is false for null, this check
        // also covers a null view.
        if (view instanceof TextView) {
            setText((TextView) view, text);
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (null != textView) {
            textView.setText(text);
        }
    }

    public static void appendText(View view, CharSequence text) {
        if (view instanceof TextView) {
            appendText((TextView) view, text);
        }
    }

    public static void appendText(TextView textView, CharSequence text) {
        // Unlike setText, a null text is skipped here rather than passed on to the TextView.
        if (null != textView && null != text) {
            textView.append(text);
        }
    }

    public static void setImageDrawable(View view, Drawable drawable) {
        // The same instanceof filter as the text helpers: a null view or one that is not an
        // ImageView is skipped.
        if (view instanceof ImageView) {
            setImageDrawable((ImageView) view, drawable);
        }
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (null != view) {
            view.setImageDrawable(drawable);
        }
    }

    public static void setImageBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            setImageBitmap((ImageView) view, bitmap);
        }
    }

    public static void setImageBitmap(ImageView view, Bitmap bitmap) {
        if (null != view) {
            view.setImageBitmap(bitmap);
        }
    }

    public static void setImageResource(View view, int resource) {
        if (view instanceof ImageView) {
            setImageResource((ImageView) view, resource);
        }
    }

    public static void setImageResource(ImageView view, int resourceId) {
        if (null != view) {
            view.setImageResource(resourceId);
        }
    }

    public static void setImageLevel(View view, int level) {
        if (view instanceof ImageView) {
            setImageLevel((ImageView) view, level);
        }
    }

    public static void setImageLevel(ImageView view, int level) {
        if (null != view) {
            view.setImageLevel(level);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener clickListener) {
        if (null != view) {
            view.setOnClickListener(clickListener);
        }
    }

    public static void startAnimation(View view, Animation animation) {
        // A null animation is skipped too, so a failed lookup by the caller cannot reach
        // startAnimation.
        if (null != view && null != animation) {
            view.startAnimation(animation);
        }
    }

    public static void clearAnimation(View view) {
        if (null != view) {
            view.clearAnimation();
        }
    }

    public static void flip(View showView, View hideView, boolean needAnimation) {
        // The Context comes from showView if present, otherwise from hideView; when both are null,
        // the no-animation branch runs.
        final Context context = null != showView ? showView.getContext() : (null != hideView ? hideView.getContext() : null);
        if (needAnimation && null != context) {
            // Both fades are platform resources and are loaded anew on every animated call.
            NLViews.startAnimation(showView, AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            NLViews.startAnimation(hideView, AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        } else {
            // Clearing stops any fade still running from an earlier animated flip, so neither view
            // is left part-way through one.
            NLViews.clearAnimation(showView);
            NLViews.clearAnimation(hideView);
        }
        // The visibility change happens in both branches, after any animation has started:
        // showView becomes VISIBLE and hideView becomes GONE.
        NLViews.setVisibility(showView, View.VISIBLE);
        NLViews.setVisibility(hideView, View.GONE);
    }

}
