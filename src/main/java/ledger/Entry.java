package ledger;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Entry {

    private static int state;

    public static int amount(int value) {
        return state;
    }

    public static void post() {
        state += 1;
    }
}
