package org.normebex.ui.oauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answers of the OAuth server; parse of an empty or malformed answer gives an empty object.
 */
public class Model {

    /**
     * The answer to an authorize request: the session to exchange for a token.
     */
    public static class ApplyAuth {
        public String sessionId;
        public String extras;

        public ApplyAuth parse(String json) {
            ApplyAuth auth = new ApplyAuth();
            try {
                JSONObject object = new JSONObject(json);
                auth.sessionId = object.optString("session_id");
                auth.extras = object.optString("extras");
            } catch (JSONException e) {
                // not an answer: the empty object
            }
            return auth;
        }
    }

    /**
     * An app registered with the OAuth server.
     */
    public static class ThirdPartyClient {
        public String clientId;
        public String redirectUri;
        public String name;

        public ThirdPartyClient parse(String json) {
            ThirdPartyClient client = new ThirdPartyClient();
            try {
                JSONObject object = new JSONObject(json);
                client.clientId = object.optString("client_id");
                client.redirectUri = object.optString("redirect_uri");
                client.name = object.optString("name");
            } catch (JSONException e) {
                // not an answer: the empty object
            }
            return client;
        }
    }
}
