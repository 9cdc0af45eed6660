/*
 * Decodes an image file scaled down by a power of two so that neither side exceeds 1000 pixels.
 */
package com.selsarex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Bimp {

    private static final int MAX_SIZE = 1000;

    // 压缩图片: decodes the file halved until both sides are at most 1000 pixels
    public static Bitmap revitionImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 4000×3000 file, 4000 > 1000 gives 2, then 2000 > 1000 gives 4, and 1000×750 fits,
        // so the sample is 4.
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
