package com.selsarex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.selsarex.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a local file path or an http(s) URL in an ImageView. A URL is fetched on okhttp's threads
 * and set on the main thread, unless the view has been given another address meanwhile (list
 * rows are recycled). A blank address leaves the view as it is.
 */
public class ImageLoader {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final ImageView imageView, final String url) {
        if (!Utils.notBlank(url)) {
            return;
        }
        imageView.setTag(R.id.tag_id, url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(url));
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag(R.id.tag_id))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public static void show(ImageView imageView, int resId, ImageLoaderOptions options) {
        imageView.setTag(R.id.tag_id, null);
        imageView.setImageResource(resId);
    }

    // 头像: shown as it is
    public static void showCircle(ImageView imageView, String url) {
        show(imageView, url);
    }
}
