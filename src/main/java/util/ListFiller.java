package util;

import java.util.List;

public final class ListFiller {

    private ListFiller() {}

    /**
     * Adds value to list and returns the next index, i + step.
     */
    public static int addNext(int i, List<Integer> list, int value, int step) {
        list.add(value);
        return i + step;
    }
}
