/*
 * Feeds a GridView with one ImageView per URL in images. Recycled cells are reused, and each cell
 * is loaded through Universal Image Loader.
 */
package com.solvirix.vkgalleryappext.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The photo thumbnails of the profile's grid, one square cell per URL.
 */
public class MyGridAdapter extends BaseAdapter {
	Context context;
	ArrayList images;

	public MyGridAdapter(Context context, ArrayList images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only because this adapter never hands the grid anything but ImageViews.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// The height is 100 dp in pixels: at density 2.0 that is 200 px. The width fills the
			// column.
			int size = (int) (100 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// This runs on every bind, including recycled cells, so a reused cell is pointed at its
		// new URL. Size and scale type are kept from when the cell was created.
		ImageLoader.getInstance().displayImage((String) images.get(position),
				imageView);
		return imageView;
	}
}
