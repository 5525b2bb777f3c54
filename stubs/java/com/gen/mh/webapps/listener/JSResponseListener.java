package com.gen.mh.webapps.listener;

/**
 * Stand-in for the web-app host's answer listener (not part of this project): receives a plugin's
 * answer, or the page's reply to an event.
 */
public interface JSResponseListener {
    void onResponse(Object data);
}
