/*
 * Builds PropertyValuesHolder objects that animate a view's rotation or its X or Y translation
 * through the given float values, one holder per property, for use with a property animator.
 */
package com.valdetia.browsalite.util;

import android.animation.PropertyValuesHolder;

/**
 * Property holders for view animations.
 */
public class AnimatorUtils {

    public static PropertyValuesHolder rotation(float... values) {
        return PropertyValuesHolder.ofFloat("rotation", values);
    }

    public static PropertyValuesHolder translationX(float... values) {
        return PropertyValuesHolder.ofFloat("translationX", values);
    }

    public static PropertyValuesHolder translationY(float... values) {
        return PropertyValuesHolder.ofFloat("translationY", values);
    }
}
