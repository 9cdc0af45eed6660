/*
 * Draws a watermark image and a line of text onto a new copy of a bitmap, and writes a bitmap to a
 * file as JPEG.
 */
package com.selsarex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    // 加水印: a copy of src with the watermark image and the text (the time) in the bottom-left corner
    public static Bitmap createBitmap(Bitmap src, Bitmap watermark, String text) {
        int w = src.getWidth();
        int h = src.getHeight();
        // Sizes scale with the width: an 800-pixel-wide photo gets a 20-pixel margin and 32-pixel
        // text.
        int margin = w / 40;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        int x = margin;
        if (watermark != null) {
            canvas.drawBitmap(watermark, x, h - watermark.getHeight() - margin, null);
            // The text starts to the right of the watermark, or at the margin when there is no
            // watermark.
            x += watermark.getWidth() + margin;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(w / 25f);
        canvas.drawText(text, x, h - margin, paint);
        return result;
    }

    // 保存为 JPEG
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality is 90; the stream is closed either way, and a file that cannot be opened
            // gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
