package ledger;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Journal {

    private static int state;

    public static int size(int value) {
        return state;
    }

    public static void append(int value) {
        state += value;
    }

    public static void seal(int value) {
        state += value;
    }
}
