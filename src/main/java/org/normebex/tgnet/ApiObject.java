package org.normebex.tgnet;

/**
 * Base class of the requests and replies sent over the connection.
 */
public class ApiObject {
}
