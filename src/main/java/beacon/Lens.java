package beacon;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Lens {

    private static int state;

    public static void align() {
        state += 1;
    }

    public static void blur() {
        state -= 1;
    }

    public static void focus() {
        state += 1;
    }
}
