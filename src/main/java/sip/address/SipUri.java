/*
 * Declares a SIP URI on top of Uri and Parameterized, covering scheme, user, password, user info,
 * host, port, transport, TTL, a secure flag and named parameters. Setters that take text report
 * rejected input with ParseException, while setSecure and setTtl declare no checked exception.
 */
package sip.address;

import android.javax.sip.InvalidArgumentException;

import common.Parameterized;

import java.text.ParseException;
import java.util.Iterator;

public interface SipUri extends Uri, Parameterized {
    void clear();

    String getAuthority();

    String getHost();

    String getParameter(String name);

    Iterator getParameterNames();

    String getPassword();

    /**
     * getPort returns a plain int, so an implementation has to represent an absent port as some
     * int value.
     */
    int getPort();

    String getScheme();

    String getTransport();

    int getTtl();

    String getUser();

    String getUserInfo();

    boolean hasParameters();

    boolean isSecure();

    void removeParameters();

    void setHost(String host) throws ParseException;

    void setParameter(String name, String value) throws ParseException;

    void setPassword(String password) throws ParseException;

    /**
     * Unlike the other setters, this one declares InvalidArgumentException rather than
     * ParseException.
     */
    void setPort(int port) throws InvalidArgumentException;

    void setScheme(String scheme) throws ParseException;

    void setSecure(boolean secure);

    void setTransport(String transport) throws ParseException;

    void setTtl(int ttl);

    void setUser(String user) throws ParseException;

    void setUserInfo(String userInfo) throws ParseException;

    void setUserParam(String userParam) throws ParseException;

    @Override
    String toString();
}
