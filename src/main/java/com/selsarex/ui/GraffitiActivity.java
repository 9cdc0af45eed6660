/*
 * Loads a photo, lets the user draw red strokes on it with a finger and writes the result as a new
 * file. The activity hands a mutable copy of the photo to GraffitiView. Every stroke is drawn into
 * that bitmap at its full resolution, while the view only shows a scaled picture of it. On save
 * the activity reads the view's bitmap and returns the path to the caller.
 */
package com.selsarex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.utils.Bimp;
import com.selsarex.utils.FileUtils;
import com.selsarex.utils.Resources;

/**
 * 涂鸦: the user draws on the photo in extra "image"; saving writes a new JPEG and returns its path
 * as "imagePath".
 */
public class GraffitiActivity extends BaseActivity {
    /**
     * Stays null when the photo could not be loaded in onCreate.
     */
    private GraffitiView graffitiView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graffiti);
        ((TextView) findViewById(R.id.title_name)).setText("涂鸦");
        TextView txt_right_tv = (TextView) findViewById(R.id.txt_right_tv);
        txt_right_tv.setText("保存");
        txt_right_tv.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        try {
            Bitmap bitmap = Bimp.revitionImageSize(getIntent().getStringExtra("image"));
            // A Canvas can only draw into a mutable bitmap, so the loaded picture is copied as a
            // mutable ARGB_8888 one.
            graffitiView = new GraffitiView(this, bitmap.copy(Bitmap.Config.ARGB_8888, true));
            ((FrameLayout) findViewById(R.id.fl_graffiti)).addView(graffitiView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.title_right_bt://保存
                // The time in milliseconds keeps each save a separate file.
                String imagePath = Resources.SDPATH + "graffiti_" + System.currentTimeMillis() + ".jpg";
                FileUtils.saveBitmap(graffitiView.bitmap, imagePath);
                Intent intent = new Intent();
                intent.putExtra("imagePath", imagePath);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Shows the photo fitted to the view and draws the finger's path straight onto it in red.
     */
    static class GraffitiView extends View {
        Bitmap bitmap;
        private Canvas canvas;
        private Paint paint = new Paint();
        private RectF dst = new RectF();
        private float lastX, lastY;

        GraffitiView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            canvas = new Canvas(bitmap);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The stroke scales with the photo: 4000 by 3000 pixels gives a 40 pixel line.
            paint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100f);
            paint.setAntiAlias(true);
        }

        @Override
        protected void onDraw(Canvas c) {
            // Fits the whole photo inside the view and centres it: a 1080x1600 view and a
            // 4000x3000 photo give scale 0.27, a 1080x810 box moved down by 395.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            dst.set(0, 0, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
            dst.offset((getWidth() - dst.width()) / 2, (getHeight() - dst.height()) / 2);
            c.drawBitmap(bitmap, null, dst, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // View coordinates to photo coordinates
            float x = (event.getX() - dst.left) * bitmap.getWidth() / dst.width();
            // Continuing that example, a touch at y 800 maps to (800-395)*3000/810 = 1500, the
            // photo's middle row.
            float y = (event.getY() - dst.top) * bitmap.getHeight() / dst.height();
            // Only moves draw; a down event just records where the stroke starts.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                canvas.drawLine(lastX, lastY, x, y, paint);
                invalidate();
            }
            lastX = x;
            lastY = y;
            // Returning true keeps the move events coming after the down.
            return true;
        }
    }
}
