package com.jaldalix.gpstracker.phonetracker.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A member's avatar, drawn in a circle.
 */
public class AvatarView extends CircleImageView {

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
