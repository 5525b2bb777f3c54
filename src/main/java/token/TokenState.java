package token;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class TokenState {

    private static int state;

    public static void check() {
        state += 1;
    }

    public static void reset() {
        state = 0;
    }

    public static void touch() {
        state += 1;
    }
}
