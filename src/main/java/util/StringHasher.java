package util;

public final class StringHasher {

    private StringHasher() {}

    /**
     * A polynomial hash of s with multiplier 31, run rounds times, each round starting from the
     * previous round's result.
     */
    public static int hash(String s, int rounds) {
        int h = 0;
        for (int r = 0; r < rounds; r++) {
            for (int i = 0; i < s.length(); i++) {
                h = 31 * h + s.charAt(i);
            }
        }
        return h;
    }
}
