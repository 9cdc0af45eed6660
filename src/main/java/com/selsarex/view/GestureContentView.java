/*
 * Builds the nine circle views and the GestureDrawline that covers them, and keeps the whole set
 * square. onMeasure sizes the square from the width, capped by a limited height, and gives each
 * point three fifths of its third of a side. onLayout centres point i in row i / 3, column i % 3.
 * The drawline hit-tests the finger against those point bounds, so points and line must share one
 * coordinate space.
 */
package com.selsarex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A square 3×3 grid of gesture points with a GestureDrawline on top that takes the touches.
 * isVerify true checks the drawn code against passWord; false reports each drawn code through
 * onGestureCodeInput. The code format is described in GestureDrawline.
 */
public class GestureContentView extends ViewGroup {
    /**
     * Index order is row by row; GestureDrawline gets this same list and numbers point i as i + 1.
     */
    private final List<View> points = new ArrayList<>();
    private final GestureDrawline gestureDrawline;

    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        int strokeWidth = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 9; i++) {
            GradientDrawable normal = new GradientDrawable();
            normal.setShape(GradientDrawable.OVAL);
            normal.setStroke(strokeWidth, Color.parseColor("#3296FA"));
            GradientDrawable selected = new GradientDrawable();
            selected.setShape(GradientDrawable.OVAL);
            selected.setColor(Color.parseColor("#3296FA"));
            StateListDrawable background = new StateListDrawable();
            // A StateListDrawable uses the first state set that matches, and the empty set matches
            // any state, so the selected fill must be added first.
            background.addState(new int[]{android.R.attr.state_selected}, selected);
            background.addState(new int[0], normal);
            View point = new View(context);
            point.setBackground(background);
            points.add(point);
            addView(point);
        }
        gestureDrawline = new GestureDrawline(context, points, isVerify, passWord, callBack);
        // Added last, the drawline is drawn above the points and is the first child offered
        // touches.
        addView(gestureDrawline);
    }

    /**
     * Adds this view to parent, as wide as the parent and as tall as it is wide.
     */
    public void setParentView(FrameLayout parent) {
        parent.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL));
    }

    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        // Same as cell * 3 / 5 in onLayout, so measured and laid-out point sizes agree.
        int dot = side / 3 * 3 / 5;
        for (View point : points) {
            point.measure(MeasureSpec.makeMeasureSpec(dot, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(dot, MeasureSpec.EXACTLY));
        }
        gestureDrawline.measure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY));
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = getMeasuredWidth();
        int cell = side / 3;
        int dot = cell * 3 / 5;
        int offset = (cell - dot) / 2;
        for (int i = 0; i < points.size(); i++) {
            // Example: side 900 gives cell 300, dot 180 and offset 60, so point 5 (index 4) spans
            // 360 to 540 on both axes.
            int left = i % 3 * cell + offset;
            int top = i / 3 * cell + offset;
            points.get(i).layout(left, top, left + dot, top + dot);
        }
        // Placed at (0, 0) over the whole square, the drawline gets touch coordinates in the same
        // space as the points' bounds.
        gestureDrawline.layout(0, 0, side, side);
    }
}
