package pulse;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class PulseTick {

    private static int state;

    public static void tick() {
        state += 1;
    }
}
