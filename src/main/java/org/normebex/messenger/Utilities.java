package org.normebex.messenger;

public class Utilities {

    /**
     * Backslash-escapes backslashes and double quotes.
     */
    public static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
