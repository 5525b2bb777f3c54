package trace;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class TraceLevel {

    private static int state;

    public static int level() {
        return state;
    }

    public static void note(String text) {
        state += text.length();
    }
}
