/*
 * Builds FrameLayout parameters from dp values, converting sizes and margins to pixels through
 * AndroidUtilities.dp.
 */
package org.normebex.ui.components;

import android.widget.FrameLayout;

import org.normebex.messenger.AndroidUtilities;

public class LayoutHelper {

    /**
     * Sizes in dp, or -1 (match parent) / -2 (wrap content); margins in dp.
     */
    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return layoutParams;
    }

    private static int getSize(float size) {
        // Negative sizes pass through unscaled, so -1 and -2 keep their match-parent and
        // wrap-content meaning; a size of 48 becomes dp(48).
        return size < 0 ? (int) size : AndroidUtilities.dp(size);
    }
}
