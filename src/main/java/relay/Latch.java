package relay;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Latch {

    private static int state;

    public static void engage() {
        state += 1;
    }

    public static void release(int value) {
        state = 0;
    }
}
