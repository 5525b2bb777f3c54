/*
 * Public mutable flag, on by default, that any code can change at runtime.
 */
package org.normebex.messenger;

public class BuildVars {
    public static boolean LOGS_ENABLED = true;
}
