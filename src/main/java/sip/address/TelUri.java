/*
 * Declares a telephone URI on top of Uri and Parameterized, holding a phone number, a global flag,
 * an extension, an ISDN subaddress and a phone context. Each of its text setters may reject input
 * with ParseException.
 */
package sip.address;

import common.Parameterized;

import java.text.ParseException;

public interface TelUri extends Uri, Parameterized {
    String getExtension();

    String getIsdnSubaddress();

    String getPhoneContext();

    String getPhoneNumber();

    boolean isGlobal();

    void setExtension(String extension) throws ParseException;

    void setGlobal(boolean global);

    void setIsdnSubaddress(String isdnSubaddress) throws ParseException;

    void setPhoneContext(String phoneContext) throws ParseException;

    void setPhoneNumber(String phoneNumber) throws ParseException;

    @Override
    String toString();
}
