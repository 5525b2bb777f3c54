/*
 * Returns whatever measure gives for key on a fresh Sample.
 */
package org.normebex.messenger;

import metric.Sample;

public final class ConfigHelper {

    public static int readValue(int key){
       return new Sample().measure(key);
    }
}
