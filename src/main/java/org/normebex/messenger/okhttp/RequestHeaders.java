package org.normebex.messenger.okhttp;

/**
 * The extra headers of a request; the callers add none, so it carries none.
 */
public class RequestHeaders {
}
