package relay;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Contact {

    private static int state;

    public static int count() {
        return state;
    }

    public static void close(int value) {
        state -= value;
    }

    public static void open(int value) {
        state += value;
    }
}
