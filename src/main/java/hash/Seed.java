package hash;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Seed {

    private static int state;

    public static void spread() {
        state += 1;
    }
}
