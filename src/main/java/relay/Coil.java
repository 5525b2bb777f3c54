package relay;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Coil {

    private static int state;

    public static int depth(int value) {
        return state;
    }

    public static int resistance(String text) {
        return state;
    }

    public static int strength(int value) {
        return state;
    }

    public static void charge() {
        state += 1;
    }

    public static void discharge(int value) {
        state -= value;
    }
}
