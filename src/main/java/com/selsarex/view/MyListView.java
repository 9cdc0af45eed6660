package com.selsarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that sits inside a scroll view: it measures itself tall enough for every row, so all
 * rows are laid out and child index equals adapter position.
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Callers use this to empty the list before reloading it (an AdapterView would throw here).
     * Dropping the adapter removes the rows until the next setAdapter.
     */
    @Override
    public void removeAllViews() {
        setAdapter(null);
    }
}
