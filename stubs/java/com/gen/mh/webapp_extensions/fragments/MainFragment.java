package com.gen.mh.webapp_extensions.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.gen.mh.webapps.Plugin;
import com.gen.mh.webapps.listener.JSResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the web-app host's page fragment (not part of this project). Its root is a
 * FrameLayout holding the layer of native views and, above it, the page's WebView. The page calls
 * window.host.invoke(plugin, json, callbackId) and gets the answer through
 * window.onNativeResponse(callbackId, answer); window.host.placeNativeView(name) adds a registered
 * native view. Events reach the page as window.onNativeEvent(event, data). Every script sent to the
 * page is logged under the tag "MainFragment".
 */
public class MainFragment extends Fragment {
    private static final String TAG = "MainFragment";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, Class<? extends View>> nativeViews = new HashMap<>();
    private FrameLayout nativeLayer;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializerPlugins();
        registerNativeViewClass();
    }

    public void initializerPlugins() {
    }

    protected void registerNativeViewClass() {
    }

    public void registerPlugin(Plugin plugin) {
        plugin.setFragment(this);
        plugins.put(plugin.getName(), plugin);
    }

    public void registerNativeView(Class<? extends View> viewClass, String name) {
        nativeViews.put(name, viewClass);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        nativeLayer = new FrameLayout(requireContext());
        root.addView(nativeLayer);
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onLoadPageFinish(url);
            }
        });
        webView.addJavascriptInterface(new Bridge(), "host");
        root.addView(webView);
        return root;
    }

    public void onLoadPageFinish(String url) {
    }

    /** The page's view. */
    public WebView getController() {
        return webView;
    }

    public void executeEvent(String event, Object data, JSResponseListener listener) {
        evaluate("window.onNativeEvent(" + gson.toJson(event) + "," + gson.toJson(data) + ")", listener);
    }

    private void evaluate(String script, JSResponseListener listener) {
        Log.d(TAG, script);
        webView.evaluateJavascript(script, listener == null ? null : listener::onResponse);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    protected void releaseViews() {
        webView.destroy();
        webView = null;
        nativeLayer = null;
    }

    /** The page's window.host; its calls arrive off the main thread and run on it. */
    public class Bridge {
        @JavascriptInterface
        public void invoke(String plugin, String json, String callbackId) {
            handler.post(() -> plugins.get(plugin).process(gson.fromJson(json, Object.class), answer ->
                    evaluate("window.onNativeResponse(" + gson.toJson(callbackId) + "," + gson.toJson(answer) + ")", null)));
        }

        @JavascriptInterface
        public void placeNativeView(String name) {
            handler.post(() -> {
                try {
                    nativeLayer.addView(nativeViews.get(name).getConstructor(Context.class).newInstance(requireContext()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
