package org.normebex.messenger.okhttp;

import org.normebex.messenger.okhttp.builder.RequestBuilder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's one OkHttp client, and the requests made from a RequestBuilder.
 */
public class OkHttpManager {

    private static final OkHttpManager instance = new OkHttpManager();

    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpManager getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * A POST of the builder's params as a form body.
     */
    public static Request.Builder buildPostRequest(RequestBuilder builder) {
        FormBody.Builder form = new FormBody.Builder();
        if (builder.getParams() != null) {
            for (Map.Entry<String, Object> param : builder.getParams().values.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return new Request.Builder().url(builder.getUrl()).post(form.build());
    }

    /**
     * A GET with the builder's params added to the URL's query.
     */
    public static Request.Builder buildGetRequest(RequestBuilder builder) {
        HttpUrl.Builder url = HttpUrl.get(builder.getUrl()).newBuilder();
        if (builder.getParams() != null) {
            for (Map.Entry<String, Object> param : builder.getParams().values.entrySet()) {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return new Request.Builder().url(url.build()).get();
    }
}
