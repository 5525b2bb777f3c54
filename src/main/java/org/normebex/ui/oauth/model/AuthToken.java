package org.normebex.ui.oauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a token request; parseToken of an empty or malformed answer gives an empty token.
 */
public class AuthToken {
    public String accessToken;
    public String openId;
    public long expiresIn;

    public AuthToken parseToken(String json) {
        AuthToken token = new AuthToken();
        try {
            JSONObject object = new JSONObject(json);
            token.accessToken = object.optString("access_token");
            token.openId = object.optString("open_id");
            token.expiresIn = object.optLong("expires_in");
        } catch (JSONException e) {
            // not an answer: the empty token
        }
        return token;
    }
}
