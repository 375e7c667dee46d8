package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ArcLayout library (no registry serves it): lays its children out on a quarter
 * circle around its bottom right corner, from the left edge up to the top edge.
 */
public class ArcLayout extends ViewGroup {

    public ArcLayout(Context context) {
        super(context);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            double radius = Math.min(width - w, height - h);
            double angle = count > 1 ? Math.PI / 2 * i / (count - 1) : Math.PI / 4;
            int x = (int) Math.round(width - w - radius * Math.cos(angle));
            int y = (int) Math.round(height - h - radius * Math.sin(angle));
            child.layout(x, y, x + w, y + h);
        }
    }
}
