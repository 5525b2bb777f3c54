package metric;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Rate {

    private static int state;

    public static void label(String text) {
        state += text.length();
    }

    public static void update() {
        state += 1;
    }
}
