package ledger;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Tally {

    private static int state;

    public static int count() {
        return state;
    }

    public static void credit(int value) {
        state += value;
    }

    public static void settle() {
        state -= 1;
    }
}
