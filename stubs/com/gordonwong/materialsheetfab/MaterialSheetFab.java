// Stand-in for MaterialSheetFab (com.gordonwong:material-sheet-fab; the served 1.2.1 needs reveal and
// arc animation libraries that are not served). Tapping the FAB hides it and grows the sheet out of
// its place over a dimming overlay; tapping the overlay shrinks the sheet back and shows the FAB.
package com.gordonwong.materialsheetfab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class MaterialSheetFab<FAB extends View & AnimatedFab> {
    private static final long SHEET_ANIM_DURATION = 300;

    private final FAB fab;
    private final View sheet;
    private final View overlay;
    private final int sheetColor;
    private final int fabColor;
    private MaterialSheetFabEventListener eventListener;
    private boolean sheetVisible;
    private Animator running;

    /**
     * The sheet and the overlay start hidden. The sheet's colour fades from the FAB's colour to its
     * own as it grows, and back as it shrinks.
     */
    public MaterialSheetFab(FAB view, View sheet, View overlay, int sheetColor, int fabColor) {
        this.fab = view;
        this.sheet = sheet;
        this.overlay = overlay;
        this.sheetColor = sheetColor;
        this.fabColor = fabColor;
        sheet.setVisibility(View.INVISIBLE);
        overlay.setVisibility(View.GONE);
        view.setOnClickListener(v -> showSheet());
        overlay.setOnClickListener(v -> hideSheet());
    }

    public void setEventListener(MaterialSheetFabEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isSheetVisible() {
        return sheetVisible;
    }

    public void showSheet() {
        if (sheetVisible) {
            return;
        }
        sheetVisible = true;
        cancelRunning();
        if (eventListener != null) {
            eventListener.onShowSheet();
        }
        fab.hide();
        overlay.setVisibility(View.VISIBLE);
        sheet.setVisibility(View.VISIBLE);
        animateSheet(true, () -> {
            if (eventListener != null) {
                eventListener.onSheetShown();
            }
        });
    }

    public void hideSheet() {
        if (!sheetVisible) {
            return;
        }
        sheetVisible = false;
        cancelRunning();
        if (eventListener != null) {
            eventListener.onHideSheet();
        }
        overlay.setVisibility(View.GONE);
        animateSheet(false, () -> {
            sheet.setVisibility(View.INVISIBLE);
            fab.show();
            if (eventListener != null) {
                eventListener.onSheetHidden();
            }
        });
    }

    /**
     * Ends a running show or hide at once (its end action runs) before the next one starts.
     */
    private void cancelRunning() {
        if (running != null) {
            running.cancel();
        }
    }

    /**
     * Grows (or shrinks) the sheet towards the FAB's centre, fading its colour between the FAB's
     * and its own.
     */
    private void animateSheet(boolean show, Runnable onEnd) {
        int[] fabPos = new int[2];
        int[] sheetPos = new int[2];
        fab.getLocationInWindow(fabPos);
        sheet.getLocationInWindow(sheetPos);
        sheet.setPivotX(fabPos[0] - sheetPos[0] + fab.getWidth() / 2f);
        sheet.setPivotY(fabPos[1] - sheetPos[1] + fab.getHeight() / 2f);

        float from = show ? 0f : 1f;
        float to = show ? 1f : 0f;
        ValueAnimator color = ValueAnimator.ofArgb(show ? fabColor : sheetColor,
                show ? sheetColor : fabColor);
        color.addUpdateListener(a -> {
            if (sheet.getBackground() != null) {
                sheet.getBackground().mutate().setTint((Integer) a.getAnimatedValue());
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(sheet, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(sheet, View.SCALE_Y, from, to),
                ObjectAnimator.ofFloat(sheet, View.ALPHA, from, to),
                color);
        set.setDuration(SHEET_ANIM_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (running == animation) {
                    running = null;
                }
                onEnd.run();
            }
        });
        running = set;
        set.start();
    }
}
