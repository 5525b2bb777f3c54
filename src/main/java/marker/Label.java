package marker;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Label {

    private static int state;

    public static void attach() {
        state += 1;
    }
}
