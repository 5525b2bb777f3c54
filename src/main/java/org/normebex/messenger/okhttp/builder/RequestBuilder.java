/*
 * A mutable holder whose fields start null and change only through the setters. OkHttpManager
 * reads the URL and the parameters from it when it builds a GET or POST.
 */
package org.normebex.messenger.okhttp.builder;

import org.normebex.messenger.okhttp.HttpMethod;
import org.normebex.messenger.okhttp.RequestHeaders;
import org.normebex.messenger.okhttp.RequestParams;

/**
 * What a request is made of; OkHttpManager turns it into an OkHttp request.
 */
public class RequestBuilder {

    private HttpMethod method;
    private String url;
    /**
     * Left null, the built request carries no parameters, because OkHttpManager skips the loop
     * over them.
     */
    private RequestParams params;
    private RequestHeaders headers;

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setHeaders(RequestHeaders headers) {
        this.headers = headers;
    }
}
