package com.jaldalix.gpstracker.phonetracker.view;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.gordonwong.materialsheetfab.AnimatedFab;

/**
 * The map screen's floating button, which MaterialSheetFab morphs into its sheet. show() and
 * hide() come from FloatingActionButton.
 */
public class Fab extends FloatingActionButton implements AnimatedFab {

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the button moved by the given offsets, where the sheet left it.
     */
    @Override
    public void show(float translationX, float translationY) {
        setTranslationX(translationX);
        setTranslationY(translationY);
        show();
    }
}
