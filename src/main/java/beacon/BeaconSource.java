package beacon;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class BeaconSource {

    private static int state;

    public static int level(int value) {
        return state;
    }

    public static int strength() {
        return state;
    }

    public static void emit(String text) {
        state += text.length();
    }

    public static void ping(int value) {
        state += value;
    }
}
