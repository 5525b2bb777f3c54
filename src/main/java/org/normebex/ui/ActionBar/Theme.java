/*
 * A static map from color key to opaque ARGB int, filled once at class load, plus one paint that
 * all dividers share.
 */
package org.normebex.ui.ActionBar;

import android.graphics.Paint;

import java.util.HashMap;

/**
 * The app's colors by key.
 */
public class Theme {

    private static final HashMap<String, Integer> colors = new HashMap<>();
    public static final Paint dividerPaint = new Paint();

    static {
        colors.put("actionBarDefault", 0xff527da3);
        colors.put("actionBarDefaultTitle", 0xffffffff);
        colors.put("windowBackgroundWhite", 0xffffffff);
        colors.put("windowBackgroundWhiteBlackText", 0xff222222);
        colors.put("key_contacts_fragment_section_bg", 0xfff0f0f0);
        colors.put("key_section_text_color2", 0xff8a8a8a);
        colors.put("divider", 0xffd9d9d9);
        // Runs after the puts, since getColor reads the map.
        dividerPaint.setColor(getColor("divider"));
    }

    public static int getColor(String key) {
        // A key not put above gives null, and unboxing that null throws NullPointerException.
        return colors.get(key);
    }
}
