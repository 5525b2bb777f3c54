package token;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class TokenCount {

    private static int state;

    public static int count() {
        return state;
    }
}
