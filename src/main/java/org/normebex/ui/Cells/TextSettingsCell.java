/*
 * Fixes only a 16sp text size and its padding in the constructor, leaving text and color to the
 * caller.
 */
package org.normebex.ui.Cells;

import android.content.Context;
import android.widget.TextView;

import org.normebex.messenger.AndroidUtilities;

/**
 * A plain text row.
 */
public class TextSettingsCell extends TextView {

    public TextSettingsCell(Context context) {
        super(context);
        setTextSize(16);
        setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(14), AndroidUtilities.dp(16), AndroidUtilities.dp(14));
    }
}
