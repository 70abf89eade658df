/*
 * Feeds a friends ListView from a list of maps, one per friend, keyed mostly by TestActivity's
 * constants. Each bind fills a row with "first last" and an avatar loaded by Universal Image
 * Loader, then sets a click listener. The listener starts SingleItemView with that friend's fields
 * as string extras.
 */
package com.solvirix.vkgalleryappext.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvirix.vkgalleryappext.R;
import com.solvirix.vkgalleryappext.SingleItemView;
import com.solvirix.vkgalleryappext.TestActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per friend: the avatar and the name. A tap on a row opens that friend's profile.
 */
public class ListViewAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, String>> data;

	public ListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old text, image and listener, so every one of them is set again
		// below for the current position.
		View itemView = convertView;
		if (itemView == null) {
			itemView = LayoutInflater.from(context).inflate(R.layout.list_item,
					parent, false);
		}
		// This is final so the anonymous listener can capture it. The listener is rebuilt on each
		// bind, so a reused row opens the friend now at that position, not the one it showed
		// before.
		final HashMap<String, String> contact = data.get(position);

		TextView name = (TextView) itemView.findViewById(R.id.name);
		ImageView avatar = (ImageView) itemView.findViewById(R.id.avatar);
		// HashMap.get gives null for a missing key, and string concatenation prints it as "null".
		// For example, a map with only FIRST_NAME "Ann" shows "Ann null".
		name.setText(contact.get(TestActivity.FIRST_NAME) + " "
				+ contact.get(TestActivity.LAST_NAME));
		ImageLoader.getInstance().displayImage(contact.get(TestActivity.AVATAR),
				avatar);

		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SingleItemView.class);
				// Each extra is a String or null, so the receiver reads them with getString. Keys
				// missing from the map become null extras rather than being left out. bigAvatar,
				// online, bdate and city are looked up by literal keys, not constants.
				intent.putExtra("id", contact.get(TestActivity.ID));
				intent.putExtra("first_name", contact.get(TestActivity.FIRST_NAME));
				intent.putExtra("last_name", contact.get(TestActivity.LAST_NAME));
				intent.putExtra("avatar", contact.get(TestActivity.AVATAR));
				intent.putExtra("bigAvatar", contact.get("bigAvatar"));
				intent.putExtra("sex", contact.get(TestActivity.SEX));
				intent.putExtra("online", contact.get("online"));
				intent.putExtra("bdate", contact.get("bdate"));
				intent.putExtra("city", contact.get("city"));
				context.startActivity(intent);
			}
		});
		return itemView;
	}
}
