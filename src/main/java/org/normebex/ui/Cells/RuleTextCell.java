/*
 * A TextView set at construction to the theme's secondary text color, 14sp text and fixed padding.
 * reset clears its text.
 */
package org.normebex.ui.Cells;

import android.content.Context;
import android.widget.TextView;

import org.normebex.messenger.AndroidUtilities;
import org.normebex.ui.ActionBar.Theme;

/**
 * A paragraph of explaining text between rows.
 */
public class RuleTextCell extends TextView {

    public RuleTextCell(Context context) {
        super(context);
        setTextColor(Theme.getColor("key_section_text_color2"));
        setTextSize(14);
        setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
    }

    public void reset() {
        setText("");
    }
}
