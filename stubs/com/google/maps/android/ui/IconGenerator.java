// Stand-in for android-maps-utils' IconGenerator (com.google.maps.android.ui), which draws marker
// icons. The tree only makes one and picks its style, which sets the bubble's colour and the text
// colour that go with it.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Color;

public class IconGenerator {
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_WHITE = 2;
    public static final int STYLE_RED = 3;
    public static final int STYLE_BLUE = 4;
    public static final int STYLE_GREEN = 5;
    public static final int STYLE_PURPLE = 6;
    public static final int STYLE_ORANGE = 7;

    private int bubbleColor = Color.WHITE;
    private int textColor = Color.BLACK;

    public IconGenerator(Context context) {
    }

    public void setStyle(int style) {
        bubbleColor = bubbleColor(style);
        textColor = (style == STYLE_DEFAULT || style == STYLE_WHITE) ? Color.BLACK : Color.WHITE;
    }

    private static int bubbleColor(int style) {
        switch (style) {
            case STYLE_RED:
                return Color.rgb(0xCC, 0x00, 0x00);
            case STYLE_BLUE:
                return Color.rgb(0x00, 0x99, 0xCC);
            case STYLE_GREEN:
                return Color.rgb(0x66, 0x99, 0x00);
            case STYLE_PURPLE:
                return Color.rgb(0x99, 0x33, 0xCC);
            case STYLE_ORANGE:
                return Color.rgb(0xFF, 0x88, 0x00);
            case STYLE_WHITE:
            case STYLE_DEFAULT:
            default:
                return Color.WHITE;
        }
    }
}
