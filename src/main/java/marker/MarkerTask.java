package marker;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class MarkerTask {

    private static int state;

    public void run() {
        state += 1;
    }
}
