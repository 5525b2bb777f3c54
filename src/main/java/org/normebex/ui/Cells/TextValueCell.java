/*
 * Two TextViews share one FrameLayout, pinned left and right. setTextAndValue fills both and turns
 * the divider on or off, while applyStyle sets the sizes and the text color separately.
 */
package org.normebex.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.normebex.messenger.AndroidUtilities;
import org.normebex.ui.ActionBar.Theme;
import org.normebex.ui.components.LayoutHelper;

/**
 * A row with its text at the left and its value at the right, with an optional divider below.
 */
public class TextValueCell extends FrameLayout {

    private final TextView textView;
    private final TextView valueTextView;

    public TextValueCell(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView, LayoutHelper.createFrame(-2, -2, Gravity.LEFT | Gravity.CENTER_VERTICAL, 16, 14, 16, 14));
        valueTextView = new TextView(context);
        addView(valueTextView, LayoutHelper.createFrame(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 16, 14, 16, 14));
    }

    public void setTextAndValue(String text, String value, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        // A view skips onDraw while willNotDraw is set, so passing false for divider leaves the
        // line undrawn.
        setWillNotDraw(!divider);
    }

    public void setValueTextColor(int color) {
        valueTextView.setTextColor(color);
    }

    /**
     * The constructor does not call this, so until it runs both texts keep TextView's default size
     * and color.
     */
    public void applyStyle() {
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setTextSize(16);
        valueTextView.setTextSize(16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws on the row's last pixel row with the shared divider paint, from the left inset to
        // the full width. For example, the line sits at y 99 when the row is 100 high.
        canvas.drawLine(AndroidUtilities.dp(16), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
    }
}
