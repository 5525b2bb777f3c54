package probe;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class ProbeLog {

    private static int state;

    public static void flush() {
        state = 0;
    }

    public static void note(String text) {
        state += text.length();
    }
}
