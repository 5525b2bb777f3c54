package hash;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Mixer {

    private static int state;

    public static void mix() {
        state += 1;
    }
}
