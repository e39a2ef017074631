/*
 * Builds button backgrounds: a rounded fill for each state, with the pressed fill derived from the
 * normal colour.
 */
package com.calrevel.nativead.template.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * A rounded background in the given colour (a colour int, corner in pixels) that turns darker
     * while pressed.
     */
    public static Drawable makeSelector(int color, int corner) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the brightness drops, by a fifth: a value of 1.0 becomes 0.8, while hue, saturation
        // and, below, the alpha stay as they were.
        hsv[2] *= 0.8f;
        StateListDrawable selector = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first matching
        // entry, and the empty state set matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed},
                rounded(Color.HSVToColor(Color.alpha(color), hsv), corner));
        selector.addState(new int[]{}, rounded(color, corner));
        return selector;
    }

    private static Drawable rounded(int color, int corner) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(corner);
        return shape;
    }
}
