package maps;

import java.util.Map;

public final class MapFiller {

    private MapFiller() {}

    /**
     * Puts value * factor under key and returns the next index, i + step.
     */
    public static int putNext(int i, int factor, Map<String, Integer> map, String key, int value, int step) {
        map.put(key, value * factor);
        return i + step;
    }
}
