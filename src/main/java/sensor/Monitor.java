package sensor;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Monitor {

    private static int state;

    public static int status(String text) {
        return state;
    }

    public static void note(String text) {
        state += text.length();
    }

    public static void report(int value) {
        state += value;
    }

    public static void watch(int value) {
        state += value;
    }
}
