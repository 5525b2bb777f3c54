/*
 * Appends the decimal form of n to prefix, so "id" and 7 give "id7".
 */
package agent;

public final class Strings {

    private Strings() {}

    public static String concat(String prefix, int n) {
        return prefix + n;
    }
}
