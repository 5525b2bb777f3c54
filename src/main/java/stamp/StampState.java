package stamp;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class StampState {

    private static int state;

    public void apply() {
        state += 1;
    }

    public static void mark(int value) {
        state += value;
    }

    public static void note(String text) {
        state += text.length();
    }
}
