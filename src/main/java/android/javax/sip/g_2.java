package android.javax.sip;

/**
 * Thrown when a SIP value is rejected.
 */
public class g_2 extends Exception {

    public g_2(String message) {
        super(message);
    }
}
