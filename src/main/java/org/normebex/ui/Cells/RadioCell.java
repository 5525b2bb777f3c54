package org.normebex.ui.Cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckedTextView;

import org.normebex.messenger.AndroidUtilities;

/**
 * A choice row: its text and a radio mark, checked for the current choice (setChecked).
 */
public class RadioCell extends CheckedTextView {

    public RadioCell(Context context) {
        super(context);
        setCheckMarkDrawable(android.R.drawable.btn_radio);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(16);
        setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
    }
}
