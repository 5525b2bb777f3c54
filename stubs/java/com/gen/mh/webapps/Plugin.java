package com.gen.mh.webapps;

import androidx.fragment.app.Fragment;

import com.gen.mh.webapps.listener.JSResponseListener;

/**
 * Stand-in for the web-app host's plugin base class (not part of this project): a handler the page
 * calls by name with JSON data, answering through a listener.
 */
public abstract class Plugin {
    private final String name;
    private Fragment fragment;

    protected Plugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The host fragment that registered this plugin. */
    protected Fragment getFragment() {
        return fragment;
    }

    /** data is the page's JSON as Gson reads it (a Map for an object). */
    public abstract void process(Object data, JSResponseListener listener);
}
