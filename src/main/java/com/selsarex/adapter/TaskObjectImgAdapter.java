/*
 * Feeds a grid of image thumbnails that ends with an add cell, capped at five cells. Each image
 * cell shows the image from its path and is tagged with that path. The cell at position
 * images.size() shows a 24 dp add icon and is tagged with an empty string, so a click handler can
 * tell the two kinds apart. The add cell is hidden when the adapter was built with is_cancelled
 * set, or when it would be the sixth cell or later.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selsarex.R;
import com.selsarex.utils.ImageItem;
import com.selsarex.utils.ImageLoader;
import com.selsarex.utils.ImageLoaderOptions;
import com.selsarex.utils.Utils;

import java.util.List;

public class TaskObjectImgAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> images;

	private boolean shape;
	private LayoutInflater inflater;
	private boolean is_cancelled;
	public TaskObjectImgAdapter(Context context, List<ImageItem> images, boolean is_cancelled) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.images = images;
		this.is_cancelled = is_cancelled ;
	}
	public List<ImageItem> getImages() {
		return images;
	}
	public void setImages(List<ImageItem> images) {
		this.images = images;
	}

	public boolean isShape() {
		return shape;
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

	@Override
	public int getCount() {
		// Five images fill the grid with no add cell; otherwise one extra cell is counted for it,
		// so three images give four cells.
		if (images.size() == 5) {
			return 5 ;
		}else {
			return (images.size() + 1);
		}

	}

	@Override
	public Object getItem(int arg0) {

		// Items are not served through the adapter; callers read the list through getImages.
		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	private int selectedPosition = -1;


	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView== null ) {
			convertView = inflater.inflate(R.layout.item_published_grida,
									parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		// A recycled view may be a hidden add cell.
		image.setVisibility(View.VISIBLE);
		// The same params object is edited in place for both cell kinds, because a recycled view
		// may still carry the add cell's 24 dp size.
		ViewGroup.LayoutParams  params  = image.getLayoutParams();
		if (position == images.size()) {
			convertView.setTag("");
			ImageLoaderOptions options = new ImageLoaderOptions();
			params.height = Utils.dpToPx(24, context);
			params.width = Utils.dpToPx(24, context);
			if (is_cancelled) {
				image.setVisibility(View.GONE);

			}else{
				ImageLoader.show(image, R.drawable.icon_addpic_unfocused, options);
			}
			// With six images the count is seven and position 6 is the add cell, which this hides.
			if (position >= 5){
				image.setVisibility(View.GONE);
			}
		} else {
			params.height = ViewGroup.LayoutParams.MATCH_PARENT ;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			ImageLoader.show(image, images.get(position).getImagePath());
			convertView.setTag(images.get(position).getImagePath());
		}
		image.setLayoutParams(params);
		return convertView;
	}

}
