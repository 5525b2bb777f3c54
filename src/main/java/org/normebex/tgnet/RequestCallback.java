/*
 * Receives a finished request's reply object together with its error.
 */
package org.normebex.tgnet;

public interface RequestCallback {
    void onComplete(ApiObject response, ApiTypes.ApiError error);
}
