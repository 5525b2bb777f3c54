package marker;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class MarkerNote {

    private static int state;

    public static void mark(int value) {
        state += value;
    }

    public static void note(String text) {
        state += text.length();
    }
}
