/*
 * Helpers for converting dp to pixels, posting work to the main thread and parsing id lists.
 */
package org.normebex.messenger;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

public class AndroidUtilities {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static int dp(float value) {
        float density = ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density;
        // Rounds up, so 10dp at density 1.5 gives ceil(15.0) = 15 and 1dp at density 2.75 gives 3.
        return (int) Math.ceil(density * value);
    }

    public static void runOnUIThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later rather than inline.
        uiHandler.post(runnable);
    }

    /**
     * Parses a comma-separated id list such as "5,7,9"; empty parts are skipped.
     */
    public static ArrayList<Integer> toIdList(String ids) {
        ArrayList<Integer> result = new ArrayList<>();
        if (TextUtils.isEmpty(ids)) {
            return result;
        }
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                // A non-numeric part such as "a" throws NumberFormatException, while " 7 " parses
                // as 7.
                result.add(Integer.parseInt(id.trim()));
            }
        }
        return result;
    }
}
