/*
 * Each instance keeps its view, flags, classes, field names, paint and key in final fields, and no
 * method reads them back.
 */
package org.normebex.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Names the color key that a part of a screen (chosen by flags, cell classes and field names)
 * takes; it only holds them.
 */
public class ThemeDescription {

    /**
     * Each flag is its own bit, so flags combine with |. For example, FLAG_CHECKBOX |
     * FLAG_CHECKBOXCHECK is 256 + 512 = 768.
     */
    public static final int FLAG_BACKGROUND = 1;
    public static final int FLAG_CELLBACKGROUNDCOLOR = 1 << 1;
    public static final int FLAG_BACKGROUNDFILTER = 1 << 2;
    public static final int FLAG_AB_ITEMSCOLOR = 1 << 3;
    public static final int FLAG_AB_TITLECOLOR = 1 << 4;
    public static final int FLAG_AB_SELECTORCOLOR = 1 << 5;
    public static final int FLAG_LISTGLOWCOLOR = 1 << 6;
    public static final int FLAG_SELECTOR = 1 << 7;
    public static final int FLAG_CHECKBOX = 1 << 8;
    public static final int FLAG_CHECKBOXCHECK = 1 << 9;

    private final View view;
    private final int flags;
    private final Class[] classes;
    private final String[] fieldNames;
    private final Paint paint;
    private final String key;

    public ThemeDescription(View view, int flags, Class[] classes, Paint paint, Drawable[] drawables, Object delegate, String key) {
        // Delegates to the longer constructor, passing null for fieldNames and drawable.
        this(view, flags, classes, null, paint, null, delegate, key);
    }

    public ThemeDescription(View view, int flags, Class[] classes, String[] fieldNames, Paint paint, Drawable drawable, Object delegate, String key) {
        this.view = view;
        this.flags = flags;
        this.classes = classes;
        this.fieldNames = fieldNames;
        this.paint = paint;
        this.key = key;
    }
}
