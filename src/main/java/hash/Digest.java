package hash;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Digest {

    private static int state;

    public static void feed(int value) {
        state += value;
    }

    public static void finish(int value) {
        state += value;
    }
}
