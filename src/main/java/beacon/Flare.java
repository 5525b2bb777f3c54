package beacon;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Flare {

    private static int state;

    public static void burn(int value) {
        state += value;
    }

    public static void fade(int value) {
        state -= value;
    }

    public static void ignite(int value) {
        state += value;
    }

    public static void spark(int value) {
        state += value;
    }
}
