package com.valdetia.browsalite.util;

import android.view.View;

public class ViewUtils {
    /**
     * Tells whether the point (x, y), in the coordinates of the view's parent, falls inside the
     * view as it is drawn, translation included.
     */
    public static boolean hitTest(View v, int x, int y) {
        int left = v.getLeft() + Math.round(v.getTranslationX());
        int top = v.getTop() + Math.round(v.getTranslationY());
        return x >= left && x <= left + v.getWidth() && y >= top && y <= top + v.getHeight();
    }
}
