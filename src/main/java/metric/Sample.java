package metric;

/**
 * Keeps one running count of the keys it has measured and the values it has taken.
 */
public class Sample {

    private static int state;

    public int measure(int key) {
        state++;
        return key;
    }

    public void take(int value) {
        state += value;
    }
}
