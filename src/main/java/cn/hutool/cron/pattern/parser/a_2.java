package cn.hutool.cron.pattern.parser;

import java.util.List;

public final class a_2 {

    private a_2() {}

    /**
     * Adds value to list and returns the next index, i + step.
     */
    public static int a(int i, List<Integer> list, int value, int step) {
        list.add(value);
        return i + step;
    }
}
