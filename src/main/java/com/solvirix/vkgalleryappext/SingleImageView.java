/*
 * Shows a swipeable full-screen photo gallery. onCreate reads the list of photo URLs and a start
 * index from the launching intent, hands both to FullScreenImageAdapter, and turns
 * ExtendedViewPager to the starting page. The swipe-out callbacks past either end do nothing.
 */
package com.solvirix.vkgalleryappext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.solvirix.vkgalleryappext.adapters.FullScreenImageAdapter;
import com.solvirix.vkgalleryappext.helper.ExtendedViewPager;
import com.vk.sdk.api.VKRequest;

import java.util.ArrayList;

public class SingleImageView extends Activity {

	private Utils utils;
	static String TAG = "single";
	
	VKRequest request;
	int currentImageNum;
	String id;
	ArrayList photos;
	ImageView imageView;

    private ExtendedViewPager viewPager;
    private FullScreenImageAdapter adapter;
    
    @SuppressWarnings("unchecked")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        // SingleItemView supplies "currentImage" as the tapped grid position and "photos" as the
        // full-size URL list.
        currentImageNum = getIntent().getExtras().getInt("currentImage");
        photos = getIntent().getStringArrayListExtra("photos");

        viewPager = findViewById(R.id.pager);

		Intent i = getIntent();
		// An explicit "position" extra overrides the start page. SingleItemView does not set it,
		// so a tap on grid item 5 opens page 5 through the currentImageNum fallback.
		int position = i.getIntExtra("position", currentImageNum);

		adapter = new FullScreenImageAdapter(SingleImageView.this, photos , currentImageNum);

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		// Keeps one page on each side of the current one loaded.
		viewPager.setOffscreenPageLimit(1);
        
        this.viewPager.setOnSwipeOutListener(new ExtendedViewPager.OnSwipeOutListener(){
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
            }
        });

    }
}
