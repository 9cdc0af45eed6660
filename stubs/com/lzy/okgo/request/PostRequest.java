// Stand-in for OkGo 2.x's com.lzy.okgo.request.PostRequest: a POST handed on to okhttp3.
// When the system property selsarex.api is set (e.g. http://127.0.0.1:8090), the request goes
// to that base URL with the original path and query; otherwise to the URL as written.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest {

    private static final OkHttpClient client = new OkHttpClient();

    private String url;
    private Object tag;
    private String content;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest upString(String content) {
        this.content = content;
        return this;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The app calls execute on the main thread, so onBefore runs there directly.
        callback.onBefore();
        RequestBody body = content == null ? RequestBody.create(null, new byte[0])
                : RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        Request request = new Request.Builder().url(target(url)).tag(tag).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(mainHandler, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(mainHandler, callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                final T t;
                try {
                    t = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliverError(mainHandler, callback, call, response, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(t, call, response);
                        callback.onAfter();
                    }
                });
            }
        });
    }

    private static <T> void deliverError(Handler mainHandler, final AbsCallback<T> callback, final Call call,
                                         final Response response, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter();
            }
        });
    }

    // The base URL of selsarex.api in place of scheme, host and port, keeping path and query.
    private static String target(String url) {
        String api = System.getProperty("selsarex.api");
        if (api == null || api.length() == 0) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return (api.endsWith("/") ? api.substring(0, api.length() - 1) : api) + (path < 0 ? "" : url.substring(path));
    }
}
