package com.calrevel.nativead;

/**
 * The order matches Typeface.NORMAL, BOLD and ITALIC: styles pick a constant by that index.
 */
public enum TextStyle {
    NORMAL, BOLD, ITALIC
}
