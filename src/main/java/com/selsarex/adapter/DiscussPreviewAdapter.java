/*
 * Supplies a pager with one ImageView per element of the image list, passing each item's image
 * path to ImageLoader.show. A page's view is built when the pager asks for that position and is
 * removed from the container when the pager discards it.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selsarex.utils.ImageItem;
import com.selsarex.utils.ImageLoader;

import java.util.List;

/**
 * One page per image: its local path or URL shown in an ImageView.
 */
public class DiscussPreviewAdapter extends PagerAdapter {
    private Context context;
    private List<ImageItem> images;

    public DiscussPreviewAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the count is whatever its size is when the pager asks.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough to match a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        ImageLoader.show(imageView, images.get(position).getImagePath());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
