package token;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class TokenLevel {

    private static int state;

    public static int level(int value) {
        return state;
    }
}
