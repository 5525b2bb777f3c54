package stamp;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class StampTask {

    private static int state;

    public void run(int value) {
        state += value;
    }

    public static void prepare() {
        state += 1;
    }
}
