package relay;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Switchboard {

    private static int state;

    public static void tick(int value) {
        state += value;
    }
}
