package sip.address;

import common.Parameterized;

import java.text.ParseException;

/**
 * The text setters throw ParseException on values they reject. The flag setter setGlobal declares
 * no exception.
 */
public interface TelUri extends Uri, Parameterized {
    String getExtension();

    String getIsdnSubaddress();

    String getPhoneContext();

    String getPhoneNumber();

    boolean isGlobal();

    void setExtension(String str) throws ParseException;

    void setGlobal(boolean z);

    void setIsdnSubaddress(String str) throws ParseException;

    void setPhoneContext(String str) throws ParseException;

    void setPhoneNumber(String str) throws ParseException;

    @Override
    String toString();
}
