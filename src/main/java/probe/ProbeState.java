package probe;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class ProbeState {

    private static int state;

    public static void touch() {
        state += 1;
    }
}
