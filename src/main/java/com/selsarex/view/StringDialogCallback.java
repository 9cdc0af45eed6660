package com.selsarex.view;

import android.app.Activity;

import okhttp3.Response;

/**
 * Like DialogCallback, but hands over the raw reply text; the callers read result and data from
 * it themselves.
 */
public abstract class StringDialogCallback extends DialogCallback<String> {

    public StringDialogCallback(Activity activity) {
        super(activity);
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
