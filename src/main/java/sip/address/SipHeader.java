/*
 * Declares a cloneable, serializable SIP header that holds a Uri, exposes its text value, and
 * parses new text, failing with ParseException.
 */
package sip.address;

import java.io.Serializable;
import java.text.ParseException;

public interface SipHeader extends Cloneable, Serializable {
    Object clone();

    @Override
    boolean equals(Object obj);

    Uri getUri();

    String getValue();

    @Override
    int hashCode();

    boolean isEmpty();

    void parseValue(String value) throws ParseException;

    void setUri(Uri uri);

    @Override
    String toString();
}
