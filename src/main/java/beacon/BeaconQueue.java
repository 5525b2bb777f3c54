package beacon;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class BeaconQueue {

    private static int state;

    public static int size(String text) {
        return state;
    }

    public static void drain() {
        state = 0;
    }
}
