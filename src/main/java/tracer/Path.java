package tracer;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Path {

    private static int state;

    public static int length(int value) {
        return state;
    }

    public static int turns(int value) {
        return state;
    }

    public static int width() {
        return state;
    }

    public static void end() {
        state = 0;
    }

    public static void walk(int value) {
        state += value;
    }
}
