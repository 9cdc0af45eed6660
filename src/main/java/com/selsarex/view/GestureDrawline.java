package com.selsarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch layer over the nine points of a GestureContentView. The finger links points in the
 * order it reaches them, each point once; the gesture code is the linked points' numbers "1" to
 * "9" (row by row from the top left) joined in that order, e.g. "1235789". When the finger lifts,
 * verify mode compares the code with the stored one, and otherwise hands the code to the caller.
 */
public class GestureDrawline extends View {

    public interface GestureCallBack {
        // Not verify mode: the code just drawn.
        void onGestureCodeInput(String inputCode);

        // Verify mode: the code matched the stored one.
        void checkedSuccess();

        // Verify mode: it did not.
        void checkedFail();
    }

    private final List<View> points;
    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    private final List<View> linked = new ArrayList<>();
    private final StringBuilder code = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawing;
    private float fingerX, fingerY;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            for (View point : linked) {
                point.setSelected(false);
            }
            linked.clear();
            code.setLength(0);
            invalidate();
        }
    };

    GestureDrawline(Context context, List<View> points, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.points = points;
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        paint.setColor(Color.parseColor("#3296FA"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Removes the drawn line and the point highlights after delayTime milliseconds.
     */
    public void clearDrawlineState(long delayTime) {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayTime);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture wipes whatever the last one left on screen.
                removeCallbacks(clearRunnable);
                clearRunnable.run();
                drawing = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                fingerX = event.getX();
                fingerY = event.getY();
                for (int i = 0; i < points.size(); i++) {
                    View point = points.get(i);
                    if (!linked.contains(point) && fingerX >= point.getLeft() && fingerX < point.getRight()
                            && fingerY >= point.getTop() && fingerY < point.getBottom()) {
                        linked.add(point);
                        point.setSelected(true);
                        code.append(i + 1);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                invalidate();
                if (code.length() > 0) {
                    String inputCode = code.toString();
                    if (!isVerify) {
                        callBack.onGestureCodeInput(inputCode);
                    } else if (inputCode.equals(passWord)) {
                        callBack.checkedSuccess();
                    } else {
                        callBack.checkedFail();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < linked.size(); i++) {
            View from = linked.get(i - 1);
            View to = linked.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        if (drawing && !linked.isEmpty()) {
            View last = linked.get(linked.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
    }

    private static float centerX(View point) {
        return (point.getLeft() + point.getRight()) / 2f;
    }

    private static float centerY(View point) {
        return (point.getTop() + point.getBottom()) / 2f;
    }
}
