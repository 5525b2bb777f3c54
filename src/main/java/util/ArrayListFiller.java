package util;

import java.util.ArrayList;

public final class ArrayListFiller {

    private ArrayListFiller() {}

    /**
     * Adds value * factor to list and returns the next index, i + step.
     */
    public static int addNext(int i, int factor, ArrayList<Integer> list, int value, int step) {
        list.add(value * factor);
        return i + step;
    }
}
