package beacon;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Lamp {

    private static int state;

    public static int brightness() {
        return state;
    }

    public static void flash() {
        state += 1;
    }
}
