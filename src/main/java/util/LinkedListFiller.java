package util;

import java.util.LinkedList;

public final class LinkedListFiller {

    private LinkedListFiller() {}

    /**
     * Adds value * factor to list and returns the next index, i + step.
     */
    public static int addNext(int i, int factor, LinkedList<Integer> list, int value, int step) {
        list.add(value * factor);
        return i + step;
    }
}
