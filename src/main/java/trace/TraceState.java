package trace;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class TraceState {

    private static int state;

    public static int count() {
        return state;
    }

    public static void flush() {
        state = 0;
    }
}
