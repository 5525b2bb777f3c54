package beacon;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Buoy {

    private static int state;

    public static int depth(int value) {
        return state;
    }

    public static void anchor(int value) {
        state += value;
    }

    public static void drift(int value) {
        state -= value;
    }

    public static void tag(String text) {
        state += text.length();
    }
}
