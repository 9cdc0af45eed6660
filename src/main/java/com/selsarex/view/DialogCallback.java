package com.selsarex.view;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.selsarex.model.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows a progress dialog while the request runs and turns the reply envelope
 * {result, data, error_code, error_msg} into an LzyResponse whose data is still the encrypted
 * text. A reply with result false becomes an error whose message is "error_code#error_msg"
 * (999: the session is gone, 998: a message for the user), which the callers split on "#".
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {

    private final ProgressDialog dialog;

    public DialogCallback(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("请求网络中...");
    }

    @Override
    public void onBefore() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onAfter() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convertSuccess(Response response) throws Exception {
        LzyResponse lzyResponse = new Gson().fromJson(response.body().string(), LzyResponse.class);
        if (!lzyResponse.result) {
            throw new IllegalStateException(lzyResponse.error_code + "#" + lzyResponse.error_msg);
        }
        return (T) lzyResponse;
    }

    /**
     * The callers read the "code#message" themselves (login on 999, their own toast on 998), so
     * nothing more is shown here.
     */
    @Override
    public void onError(Call call, Response response, Exception e) {
    }
}
