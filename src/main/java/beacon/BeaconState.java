package beacon;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class BeaconState {

    private static int state;

    public static void update(int value) {
        state += value;
    }
}
