// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: only the calls this app makes.
// Requests are handed on to okhttp3 by PostRequest.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
