/*
 * Builds one ViewPager page for each entry of imagePaths. Each page is a new ImageView that
 * Universal Image Loader fills later, added to the container when the page is created and removed
 * when it is destroyed.
 */
package com.solvirix.vkgalleryappext.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One full-screen page per photo URL.
 */
public class FullScreenImageAdapter extends PagerAdapter {
	private Activity activity;
	private ArrayList imagePaths;

	/**
	 * @param currentImage the page that opens first; SingleImageView moves the pager there.
	 */
	public FullScreenImageAdapter(Activity activity, ArrayList imagePaths,
			int currentImage) {
		this.activity = activity;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so comparing by identity
		// is enough to match a view to its page.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Entries are cast to String, so the list must hold URL strings. The view is attached at
		// once and the image arrives later.
		ImageLoader.getInstance().displayImage((String) imagePaths.get(position),
				imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the ImageView that instantiateItem returned. Without this, pages the pager drops
		// would stay in the container.
		container.removeView((View) object);
	}
}
