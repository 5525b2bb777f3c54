/*
 * The base URI contract: cloneable and serializable, with raw text and a wildcard test.
 */
package sip.address;

import java.io.Serializable;

public interface Uri extends Cloneable, Serializable {
    Object clone();

    String getRawValue();

    boolean isWildcard();

    @Override
    String toString();
}
