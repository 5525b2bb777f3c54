package util;

import android.util.SparseArray;

public final class SparseArrayFiller {

    private SparseArrayFiller() {}

    /**
     * Puts prefix followed by value * factor under key and returns the next index, i + step.
     */
    public static int putNext(int i, int factor, StringBuilder prefix, SparseArray<String> arr, int key, int value, int step) {
        arr.put(key, prefix.toString() + value * factor);
        return i + step;
    }
}
