// Stand-in for OkGo 2.x's com.lzy.okgo.callback.AbsCallback: the callback members this app uses.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * onBefore, onSuccess or onError, then onAfter run on the main thread; convertSuccess runs on
 * okhttp's thread and turns the reply into T.
 */
public abstract class AbsCallback<T> {

    public void onBefore() {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter() {
    }
}
