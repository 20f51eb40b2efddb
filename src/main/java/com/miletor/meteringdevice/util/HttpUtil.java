/*
 * Static wrapper around one shared loopj AsyncHttpClient that offers GET and POST, each with and
 * without an Android Context. Every call is handed straight to that client, so all requests share
 * its configuration.
 */
package com.miletor.meteringdevice.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 网络请求: one shared loopj client; answers arrive on the main thread.
 */
public class HttpUtil {

    // Each request gets its own context, so concurrent requests to different hosts keep their own Host header.
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
            // The new BasicHttpContext falls back to the shared context for lookups, but
            // attributes set during this request stay in the child and do not leak into other
            // requests.
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), request, contentType, handler, context);
        }
    };

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, params, handler);
    }

    /**
     * The Context overloads tag the request with that Context, which loopj uses to cancel requests
     * per Context.
     */
    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(context, url, params, handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url, params, handler);
    }

    public static void get(String url, RequestParams params, Context context, ResponseHandlerInterface handler) {
        client.get(context, url, params, handler);
    }
}
