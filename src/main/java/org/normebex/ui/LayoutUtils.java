/*
 * Converts dpValue to pixels, multiplies it by multiplier, then adds base as pixels.
 */
package org.normebex.ui;

import org.normebex.messenger.AndroidUtilities;

public final class LayoutUtils {
    public static int scaledOffset(float dpValue, int multiplier, int base) {
        return AndroidUtilities.dp(dpValue) * multiplier + base;
    }
}
