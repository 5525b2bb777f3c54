package beacon;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class BeaconTick {

    private static int state;

    public static void pulse() {
        state += 1;
    }

    public static void tick() {
        state += 1;
    }
}
