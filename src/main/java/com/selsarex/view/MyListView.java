package com.selsarex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that sits inside a scroll view: it shows every row as NoSlideListView does, so all
 * rows are laid out and child index equals adapter position.
 */
public class MyListView extends NoSlideListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
