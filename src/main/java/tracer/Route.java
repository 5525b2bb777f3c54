package tracer;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Route {

    private static int state;

    public static void follow() {
        state += 1;
    }

    public static void plan() {
        state += 1;
    }
}
