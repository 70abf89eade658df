/*
 * Loads the current user's VK friend list with profile fields and shows it in a ListView through
 * ListViewAdapter. onCreate first configures the global ImageLoader that SingleItemView also draws
 * from, creates contactList, and starts GetContacts. GetContacts builds the friends.get request
 * and starts it with mRequestListener. onComplete flattens each friend's JSON object into a
 * HashMap of strings, appends it to contactList, and installs a new adapter. The resume, destroy
 * and result lifecycle hooks forward to VKUIHelper.
 */
package com.solvirix.vkgalleryappext;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvirix.vkgalleryappext.adapters.ListViewAdapter;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends ListActivity {
	/**
	 * Created in onCreate before the request starts, because onComplete appends to it without a
	 * null check.
	 */
	ArrayList<HashMap<String, String>> contactList;
	JSONArray contacts = null;
	TextView textView;
	JSONArray cities = null;

	/**
	 * Scratch fields reused for each friend while onComplete parses the list.
	 */
	String id = "";
	String first_name = "";
	String last_name = "";
	String sex = "";
	String online = "";
	String bdate = "";
	String photo_100 = "";
	String bigAvatar = "";
	String city = "";
	ListViewAdapter adapter;
	VKRequest request;
	private ProgressDialog pDialog;
	static String TAG = "test";
	ListView listview;

	/**
	 * Map keys for each contact. The literal keys added alongside them ("bigAvatar", "online",
	 * "bdate", "city") are the same names SingleItemView reads as intent extras.
	 */
	public static String ID = "id";
	public static String FIRST_NAME = "first_name";
	public static String LAST_NAME = "last_name";
	public static String AVATAR = "avatar";
	public static String SEX = "sex";

	VKRequest.VKRequestListener mRequestListener = new VKRequest.VKRequestListener() {

		@Override
		public void onError(VKError error) {
			// On error only a toast appears; no list is built.
			Toast.makeText(TestActivity.this, error.toString(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onComplete(VKResponse response) {
			String result = response.json.toString();
			if (result != null) {
				try {
					JSONObject jsonObj = new JSONObject(result);

					JSONObject resp = jsonObj.getJSONObject("response");
					contacts = resp.getJSONArray("items");
					cities = new JSONArray();

					Log.v(TAG, "api result: " + result.toString());

					// looping through All Contacts
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);
						// optional fields must not carry over from the previous contact
						city = "";
						bdate = "";
						first_name = last_name = sex = online = photo_100 = bigAvatar = "";
						// The city arrives as a nested object; its JSON text is reparsed to read
						// the "title" field.
						if (c.has("city")) {
							String cityJson = c.getString("city");
							JSONObject cityObject = new JSONObject(cityJson);
							city = cityObject.getString("title");
						}
						// "id" is the one field read without a has() check. An item lacking it
						// throws, which ends the loop at that item, but friends already added
						// still get displayed.
						id = c.getString("id");
						if (c.has("first_name")) {
							first_name = c.getString("first_name");
						}
						if (c.has("last_name")) {
							last_name = c.getString("last_name");
						}
						if (c.has("photo_100")) {
							photo_100 = c.getString("photo_100");
						}
						if (c.has("bdate")) {
							bdate = c.getString("bdate");
						}
						if (c.has("sex")) {
							sex = c.getString("sex");
						}
						if (c.has("online")) {
							online = c.getString("online");
						}
						if (c.has("photo_200_orig")) {
							bigAvatar = c.getString("photo_200_orig");
						}

						// tmp hashmap for single contact
						HashMap contact = new HashMap();

						// adding each child node to HashMap key => value
						contact.put(ID, id);
						contact.put(FIRST_NAME, first_name);
						contact.put(LAST_NAME, last_name);
						contact.put(AVATAR, photo_100);
						contact.put("bigAvatar", bigAvatar);
						contact.put(SEX, sex);
						contact.put("online", online);
						contact.put("bdate", bdate);
						contact.put("city", city);
						contactList.add(contact);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			// Runs whether or not parsing succeeded, so the list shows whatever contacts were
			// collected.
			listview = findViewById(android.R.id.list);

			adapter = new ListViewAdapter(TestActivity.this, contactList);
			// Set the adapter
			listview.setAdapter(adapter);
		}

		@Override
		public void onProgress(VKRequest.VKProgressType progressType,
				long bytesLoaded, long bytesTotal) {

		}

		@Override
		public void attemptFailed(VKRequest request, int attemptNumber,
				int totalAttempts) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		// The defaults disable both caches, scale images exactly to their views, and fade images
		// in over 300 ms.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(false)
				.cacheInMemory(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes, and the memory cache
		// holds weak references.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(100 * 1024 * 1024).build();

		// This configures the ImageLoader singleton that SingleItemView later gets with
		// getInstance(), so this setup must run before that screen displays images.
		ImageLoader.getInstance().init(config);

		getActionBar().setTitle(R.string.app_name);
		getActionBar().setIcon(
				new ColorDrawable(
						getResources().getColor(android.R.color.transparent)));
		contactList = new ArrayList<HashMap<String, String>>();

		new GetContacts().execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home button closes this screen; every other item goes to the default
		// handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		VKUIHelper.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VKUIHelper.onDestroy(this);
	}

	/**
	 * Forwards every activity result to the VK SDK helper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		VKUIHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	private class GetContacts extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(TestActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Requests the friend list with city, photo sizes, online flag and birthday. Language
			// is given as "ru", with useSystemLanguage also enabled.
			request = VKApi
					.friends()
					.get(VKParameters
							.from("fields",
									"id,first_name,last_name,city,photo_50,photo_100,photo_200_orig,online,bdate",
									"lang", "ru"));
			request.secure = true;
			request.useSystemLanguage = true;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed as soon as the request has been started, not when its
			// response arrives.
			request.executeWithListener(mRequestListener);
			if (pDialog.isShowing())
				pDialog.dismiss();
		}

	}

}
