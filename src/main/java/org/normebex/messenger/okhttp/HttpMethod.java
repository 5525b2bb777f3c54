/*
 * The two request methods a RequestBuilder can be given.
 */
package org.normebex.messenger.okhttp;

public enum HttpMethod {
    GET, POST
}
