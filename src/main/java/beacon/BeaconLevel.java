package beacon;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class BeaconLevel {

    private static int state;

    public static int level(String text) {
        return state;
    }

    public static void set(int value) {
        state += value;
    }

    public static void touch() {
        state += 1;
    }
}
