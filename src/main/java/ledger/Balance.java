package ledger;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Balance {

    private static int state;

    public static int total(String text) {
        return state;
    }
}
