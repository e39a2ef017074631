/*
 * Lays out an invite code as a centred horizontal row of square framed boxes, one character to a
 * box. setInviteCode only stores the code and returns the view for chaining; nothing appears until
 * render() rebuilds the children, so render() must be called after every change.
 */
package com.jaldalix.gpstracker.phonetracker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows an invite code one character to a box, so it is easy to read out and type.
 */
public class InviteCodeView extends LinearLayout {

    /**
     * Starts empty, so render() before any setInviteCode adds no boxes.
     */
    private String inviteCode = "";

    public InviteCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public InviteCodeView setInviteCode(String inviteCode) {
        // Null becomes empty, so render() never has to check for null.
        this.inviteCode = inviteCode == null ? "" : inviteCode;
        return this;
    }

    public void render() {
        // Clearing first keeps repeated render() calls from adding a second row of boxes.
        removeAllViews();
        // Sizes are given in dp and turned into pixels; at density 2.0 each box is 72 px square,
        // with 6 px of margin on each side.
        float density = getResources().getDisplayMetrics().density;
        int side = (int) (36 * density);
        int gap = (int) (3 * density);
        for (int i = 0; i < inviteCode.length(); i++) {
            TextView box = new TextView(getContext());
            box.setText(String.valueOf(inviteCode.charAt(i)));
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTypeface(Typeface.DEFAULT_BOLD);
            box.setTextColor(Color.parseColor("#212121"));
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            // The stroke is one dp wide, truncated to whole pixels, so density 1.5 gives 1 px.
            frame.setStroke((int) density, Color.parseColor("#1E88E5"));
            frame.setCornerRadius(4 * density);
            box.setBackground(frame);
            LayoutParams params = new LayoutParams(side, side);
            params.setMargins(gap, 0, gap, 0);
            addView(box, params);
        }
    }
}
