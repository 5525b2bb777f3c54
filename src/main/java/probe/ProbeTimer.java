package probe;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class ProbeTimer {

    private static int state;

    public static void stamp(String text) {
        state += text.length();
    }

    public static void tick() {
        state += 1;
    }
}
