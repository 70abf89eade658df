/*
 * Shows one friend's profile from intent extras, then pages through that user's photos with the VK
 * photos.getAll method, `count` (200) items per request. GetPhotos builds each request and starts
 * it with mRequestListener. onComplete appends thumbnails to imageList, which backs the grid, and
 * full-size URLs to imageReferenceList, which is passed to SingleImageView on a tap. It also
 * advances listOffset and installs a scroll listener that requests the next page when the grid's
 * end comes into view. isLoading and the shared `request` and `pDialog` fields link the task to
 * the listener.
 */
package com.solvirix.vkgalleryappext;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirix.vkgalleryappext.adapters.MyGridAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleItemView extends Activity {
	String first_name;
	String last_name;
	String id;
	String avatar;
	String bigAvatar;
	String sex;
	String online;
	String bdate;
	String city;

	/**
	 * Total photo count reported by the server; it is compared with listOffset to decide whether
	 * another page exists.
	 */
	int totalImages;
	int scrollOffset;
	/**
	 * Offset of the next page to request. It starts at 0 and grows by `count` after each completed
	 * response.
	 */
	int listOffset;
	int count = 200;
	ImageView imgAvatar1;
	Boolean isLoading = false;

	JSONArray photoItems = null;

	String photo_130;
	String position;
	ArrayList imageList = new ArrayList();
	GridView gridView;
	ArrayList imageReferenceList = new ArrayList();
	ArrayList photos;
	static String TAG = "single";
	MyGridAdapter adapter;
	VKRequest request;

	HorizontalScrollView scrollView;

	private ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_item_view);

		Intent i = getIntent();

		id = i.getStringExtra("id");
		first_name = i.getStringExtra("first_name");
		last_name = i.getStringExtra("last_name");
		avatar = i.getStringExtra("avatar");
		bigAvatar = i.getStringExtra("bigAvatar");
		sex = i.getStringExtra("sex");
		online = i.getStringExtra("online");
		bdate = i.getStringExtra("bdate");
		city = i.getStringExtra("city");

		// visible items
		TextView txtId = findViewById(R.id.id);
		TextView txtbdate = findViewById(R.id.bdate);
		TextView txtonline = findViewById(R.id.online);
		TextView txtcity = findViewById(R.id.city);
		ImageView imgAvatar = findViewById(R.id.avatar);
		gridView = findViewById(R.id.gridView);

		// Displaying all values on the screen
		txtId.setText("id: " + id);
		// City and birthday extras must be non-null, since equals is called on them. An empty
		// value hides the row instead of showing a bare label.
		if (city.equals("")) {
			txtcity.setText("");
			txtcity.setVisibility(TextView.GONE);
		} else {
			txtcity.setVisibility(TextView.VISIBLE);
			txtcity.setText("city: " + city);
		}

		if (bdate.equals("")) {
			txtbdate.setText("");
			txtbdate.setVisibility(TextView.GONE);
		} else {
			txtbdate.setVisibility(TextView.VISIBLE);
			txtbdate.setText("birthday: " + bdate);
		}
		// Only the exact value "0" shows offline; any other value, including an empty string,
		// shows online.
		if (online.equalsIgnoreCase("0")) {
			txtonline.setText(R.string.offline);
			txtonline.setTextColor(getResources().getColor(R.color.offline));
		} else {
			txtonline.setText(R.string.online);
			txtonline.setTextColor(getResources().getColor(R.color.online));
		}

		getActionBar().setTitle(first_name + " " + last_name);
		getActionBar().setBackgroundDrawable(null);
		getActionBar().setIcon(
				new ColorDrawable(
						getResources().getColor(android.R.color.transparent)));

		ImageLoader imageLoader = ImageLoader.getInstance();

		// Decodes with an integer power-of-two style downsampling and caches on disk only, not in
		// memory. The ImageLoader singleton must already be initialised, as TestActivity does.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(false).cacheOnDisc().build();

		imageLoader.displayImage(bigAvatar, imgAvatar, options);

		new GetPhotos().execute();
	}

	/**
	 * Receives each photos.getAll result; every callback path except onProgress dismisses the
	 * dialog that GetPhotos opened.
	 */
	VKRequest.VKRequestListener mRequestListener = new VKRequest.VKRequestListener() {

		@Override
		public void onError(VKError error) {
			Log.v(TAG, error.toString());

			if (pDialog.isShowing())
				pDialog.dismiss();
		}

		@Override
		public void onComplete(VKResponse response) {
			// The offset advances before parsing, so even a response that fails to parse moves on
			// to the next page. First page: 0 becomes 200.
			listOffset += count;

			String result = response.json.toString();
			// `photos` holds only this page's full-size URLs; the running total across pages lives
			// in imageReferenceList.
			photos = new ArrayList();
			ArrayList photos130 = new ArrayList();
			Log.v(TAG, result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			if (result != null) {
				try {
					JSONObject jsonObj = new JSONObject(result);

					// Getting JSON Array node
					JSONObject resp = jsonObj.getJSONObject("response");
					photoItems = resp.getJSONArray("items");
					totalImages = resp.getInt("count");
					Log.v(TAG, "count " + resp.getString("count"));
					Log.v(TAG, "result " + result.toString());
					isLoading = false;

					// looping through all photos
					for (int i = 0; i < photoItems.length(); i++) {
						JSONObject c = photoItems.getJSONObject(i);

						// thumbnail for the grid, largest available size for full screen
						if (c.has("photo_130")) {
							photos130.add(c.getString("photo_130"));
						}
						// Picks the largest available size in the order 1280, 807, 604, 130. An
						// item with none of these adds nothing to the full-size list.
						if (c.has("photo_1280")) {
							photos.add(c.getString("photo_1280"));
						} else if (c.has("photo_807")) {
							photos.add(c.getString("photo_807"));
						} else if (c.has("photo_604")) {
							photos.add(c.getString("photo_604"));
						} else if (c.has("photo_130")) {
							photos.add(c.getString("photo_130"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			imageList.addAll(photos130);
			imageReferenceList.addAll(photos);
			Log.v(TAG, "imageReferenceList: " + imageReferenceList.size());

			// The adapter is created on the first page only. Later pages append to the same
			// imageList passed here and just notify the adapter of the change.
			if (adapter == null) {
				adapter = new MyGridAdapter(SingleItemView.this,
						SingleItemView.this.imageList);
				gridView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			// GRID
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					Intent intent = new Intent(getApplicationContext(),
							SingleImageView.class);
					intent.putStringArrayListExtra("photos",
							SingleItemView.this.imageReferenceList);
					intent.putExtra("currentImage", position);
					startActivity(intent);
				}
			});

			gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// load the next page when the end of the grid is reached
					if ((firstVisibleItem + visibleItemCount >= totalItemCount)
							&& isLoading.equals(false)) {
						if (listOffset <= totalImages) {
							new GetPhotos().execute();
						}
					}
				}

			});
		}

		@Override
		public void onProgress(VKRequest.VKProgressType progressType,
				long bytesLoaded, long bytesTotal) {

		}

		@Override
		public void attemptFailed(VKRequest request, int attemptNumber,
				int totalAttempts) {
			Log.v("TAG", request.toString());
			if (pDialog.isShowing())
				pDialog.dismiss();
		}
	};
	/**
	 * doInBackground only builds the request; onPostExecute starts it on the UI thread, and the
	 * listener later dismisses the dialog. The request is passed through the shared `request`
	 * field.
	 */
	private class GetPhotos extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Set before anything else, so scroll callbacks that fire while this page is loading
			// do not queue a second GetPhotos.
			isLoading = true;
			Log.v(TAG, " - ");
			Log.v(TAG, " - ");
			Log.v(TAG, " - ");
			Log.v(TAG, " - ");
			Log.v(TAG, " - ");
			Log.v(TAG, "onPreExecute");
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(SingleItemView.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			    Log.v(TAG,"doInBackground() listOffset "+listOffset+"   totalImages "+ totalImages);
				// Requests `count` photos owned by the profile's id, beginning at the current
				// listOffset.
				request = new VKRequest(
						"photos.getAll",
						VKParameters.from("owner_id", id.toString(), "count",
								count, "offset", listOffset));
				request.secure = true;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.v(TAG, "onPostExecute");
			super.onPostExecute(result);
			request.executeWithListener(mRequestListener);
		}
	}
}
