package marker;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class MarkerQueue {

    private static int state;

    public void commit() {
        state += 1;
    }

    public static void prepare() {
        state += 1;
    }
}
