package signal;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Pulse {

    private static int state;

    public static void echo() {
        state += 1;
    }

    public static void emit(String text) {
        state += text.length();
    }

    public static void mute() {
        state = 0;
    }

    public static void repeat(int value) {
        state += value;
    }
}
