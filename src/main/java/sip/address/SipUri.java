package sip.address;

import common.Parameterized;

import java.text.ParseException;
import java.util.Iterator;

public interface SipUri extends Uri, Parameterized {
    void clear();

    String getAuthority();

    String getHost();

    String getParameter(String str);

    /**
     * A raw Iterator, so callers cast each parameter name themselves.
     */
    Iterator getParameterNames();

    String getPassword();

    int getPort();

    String getScheme();

    String getTransport();

    int getTtl();

    String getUser();

    String getUserInfo();

    boolean hasParameters();

    boolean isSecure();

    void removeParameters();

    void setHost(String str) throws ParseException;

    void setParameter(String str, String str2) throws ParseException;

    void setPassword(String str) throws ParseException;

    /**
     * Unlike the other setters, this one declares g_2 rather than ParseException.
     */
    void setPort(int i) throws android.javax.sip.g_2;

    void setScheme(String str) throws ParseException;

    /**
     * The secure flag is set without parsing, so this setter declares no exception.
     */
    void setSecure(boolean z);

    void setTransport(String str) throws ParseException;

    void setTtl(int i);

    void setUser(String str) throws ParseException;

    void setUserInfo(String str) throws ParseException;

    void setUserParam(String str) throws ParseException;

    @Override
    String toString();
}
