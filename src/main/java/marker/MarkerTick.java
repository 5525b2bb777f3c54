package marker;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class MarkerTick {

    private static int state;

    public static void tick(int value) {
        state += value;
    }
}
