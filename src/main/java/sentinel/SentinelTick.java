package sentinel;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class SentinelTick {

    private static int state;

    public static void note(String text) {
        state += text.length();
    }

    public static void step() {
        state += 1;
    }

    public static void tick() {
        state += 1;
    }
}
