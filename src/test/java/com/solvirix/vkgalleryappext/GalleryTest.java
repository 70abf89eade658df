/*
 * Drives the app's three activities end to end under Robolectric. Each test writes a JSON file and
 * points the vk.data property at it. It then opens the friends list, a profile from a clicked row,
 * or the viewer from a clicked thumbnail, building each next activity from the Intent the previous
 * one started. Request answers are posted to the main looper, so each opening step waits in settle
 * before it asserts.
 */
package com.solvirix.vkgalleryappext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirix.vkgalleryappext.helper.ExtendedViewPager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The three screens joined as the app joins them, against the VK stand-in on data written here.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Row order matters to the tests: 0 is Ann, 1 is Bob, 2 is Cid. Ann has every field and a
	 * local avatar file that can actually load. Bob lacks bdate and city. Cid lacks sex and
	 * avatars, and has no photos.
	 */
	static final String FRIENDS = """
			[{"id": 1, "first_name": "Ann", "last_name": "Lee", "sex": 1, "online": 1,
			  "bdate": "1.2.1990", "city": {"id": 5, "title": "Oslo"},
			  "photo_100": "file://stubs/sample/avatar_101_100.png", "photo_200_orig": "a200"},
			 {"id": 2, "first_name": "Bob", "last_name": "Ray", "sex": 2, "online": 0,
			  "photo_100": "b100", "photo_200_orig": "b200"},
			 {"id": 3, "first_name": "Cid", "last_name": "Moe", "online": 1}]""";

	/** Ann has 450 photos; Bob's come in fewer sizes each; Cid has none. */
	static String data(String friends) {
		// The comma is left off before the first entry so the array stays valid JSON. Thumbnails
		// run t0 to t449.
		StringBuilder ann = new StringBuilder();
		for (int i = 0; i < 450; i++) {
			ann.append(i == 0 ? "" : ",").append("{\"photo_130\": \"t").append(i)
					.append("\", \"photo_604\": \"l").append(i).append("\"}");
		}
		// Bob's four photos each have fewer sizes than the one before, so their largest sizes are
		// b1280, c807, d604 and e130. Owner 3 has no key, so a photo request for Cid fails.
		return "{\"friends\": " + friends + ", \"photos\": {\"1\": [" + ann + "], \"2\": ["
				+ "{\"photo_130\": \"b130\", \"photo_604\": \"b604\", \"photo_807\": \"b807\", \"photo_1280\": \"b1280\"},"
				+ "{\"photo_130\": \"c130\", \"photo_604\": \"c604\", \"photo_807\": \"c807\"},"
				+ "{\"photo_130\": \"d130\", \"photo_604\": \"d604\"}, {\"photo_130\": \"e130\"}]}}";
	}

	@Before
	public void useData() throws Exception {
		// This runs before every test, so a test that calls serve again changes the data only for
		// itself.
		serve(data(FRIENDS));
	}

	static void serve(String json) throws Exception {
		// The target directory must already exist, or Files.write throws. The property is set only
		// after the file is fully written.
		Files.write(Paths.get("target/test-data.json"), json.getBytes("UTF-8"));
		System.setProperty("vk.data", "target/test-data.json");
	}

	static TestActivity openList() throws Exception {
		TestActivity list = Robolectric.buildActivity(TestActivity.class).setup().get();
		settle();
		return list;
	}

	static SingleItemView openProfile(int row) throws Exception {
		TestActivity list = openList();
		// getChildAt indexes visible rows, which equal data positions only while the list is at
		// its top. The click only records the Intent. The next activity is built by hand from it,
		// so the extras arrive as sent.
		list.getListView().getChildAt(row).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(SingleItemView.class.getName(), intent.getComponent().getClassName());
		SingleItemView profile = Robolectric.buildActivity(SingleItemView.class, intent).setup()
				.get();
		settle();
		return profile;
	}

	/** Waits until the screen's request has been answered and its dialog closed. */
	static void settle() throws InterruptedException {
		// Host.waitUntil idles the main looper between checks, and that is what lets the posted
		// answer run and close the dialog.
		Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static SingleImageView openPhoto(SingleItemView profile, int position) {
		// The id passed equals the position, matching MyGridAdapter.getItemId.
		profile.gridView.performItemClick(profile.gridView.getChildAt(position), position,
				position);
		Intent intent = shadowOf(profile).getNextStartedActivity();
		assertEquals(SingleImageView.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SingleImageView.class, intent).setup().get();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsTheFriendsWithNamesAndAvatars() throws Exception {
		TestActivity list = openList();

		assertEquals("VK Gallery", list.getActionBar().getTitle());
		assertEquals(3, list.getListView().getCount());
		View row = list.getListView().getChildAt(1);
		assertEquals("Bob Ray", ((TextView) row.findViewById(R.id.name)).getText().toString());
		ImageView avatar = (ImageView) list.getListView().getChildAt(0).findViewById(R.id.avatar);
		Host.waitUntil(() -> avatar.getDrawable() != null);
	}

	@Test
	public void tapOnFriendOpensTheProfileWithTheirDetails() throws Exception {
		SingleItemView profile = openProfile(0);

		Bundle extras = profile.getIntent().getExtras();
		assertEquals("1", extras.getString("id"));
		assertEquals("a200", extras.getString("bigAvatar"));
		assertEquals("1", extras.getString("sex"));
		assertEquals("Ann Lee", profile.getActionBar().getTitle());
		assertEquals("id: 1", text(profile, R.id.id));
		assertEquals("city: Oslo", text(profile, R.id.city));
		assertEquals("birthday: 1.2.1990", text(profile, R.id.bdate));
		assertEquals("online", text(profile, R.id.online));
		assertEquals(profile.getColor(R.color.online),
				((TextView) profile.findViewById(R.id.online)).getCurrentTextColor());
	}

	@Test
	public void gridLoadsPagesAsItScrollsUntilTheTotal() throws Exception {
		SingleItemView profile = openProfile(0);
		assertEquals(200, profile.gridView.getCount());
		assertEquals("t0", profile.gridView.getAdapter().getItem(0));

		// Each scroll to the last cell asks for the next 200. The count goes 200, then 400, then
		// 450 with only the 50 photos left, and stays 450 because the total is reached.
		for (int expected : new int[] { 400, 450, 450 }) {
			profile.gridView.setSelection(profile.gridView.getCount() - 1);
			settle();
			assertEquals(expected, profile.gridView.getCount());
		}
		// 600 is three requests of 200, at offsets 0, 200 and 400.
		assertEquals(600, profile.listOffset);
		assertEquals("t449", profile.gridView.getAdapter().getItem(449));
	}

	@Test
	public void tapOnThumbnailOpensTheLargestSizesAtThatPhoto() throws Exception {
		SingleImageView viewer = openPhoto(openProfile(1), 2);

		// The viewer gets the largest size of each photo, in grid order. It opens at the tapped
		// position 2.
		assertEquals(Arrays.asList("b1280", "c807", "d604", "e130"), viewer.photos);
		ExtendedViewPager pager = (ExtendedViewPager) viewer.findViewById(R.id.pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(4, pager.getAdapter().getCount());
	}

	@Test
	public void upClosesTheList() throws Exception {
		TestActivity list = openList();
		shadowOf(list).clickMenuItem(android.R.id.home);
		assertTrue(list.isFinishing());
	}

	@Test
	public void profileHidesEmptyRowsAndShowsOnlyZeroAsOffline() throws Exception {
		// Bob has no city or bdate, so those rows are hidden. His online value is 0, so he shows
		// as offline.
		SingleItemView profile = openProfile(1);

		assertEquals(View.GONE, profile.findViewById(R.id.city).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.bdate).getVisibility());
		assertEquals("offline", text(profile, R.id.online));
		assertEquals(profile.getColor(R.color.offline),
				((TextView) profile.findViewById(R.id.online)).getCurrentTextColor());
	}

	@Test
	public void listKeepsTheFriendsBeforeOneWithoutIdAndIsEmptyOnError() throws Exception {
		// The second friend has no id, and only Ann is kept, so Cid after it is dropped too. Next,
		// the missing file makes the request fail: the list stays empty and the activity stays
		// open.
		serve(data("[{\"id\": 1, \"first_name\": \"Ann\"}, {\"first_name\": \"NoId\"},"
				+ " {\"id\": 3, \"first_name\": \"Cid\"}]"));
		assertEquals(1, openList().getListView().getCount());

		System.setProperty("vk.data", "no-such-file.json");
		TestActivity list = openList();
		assertEquals(0, list.getListView().getCount());
		assertFalse(list.isFinishing());
	}

	@Test
	public void failedPhotoRequestClosesTheDialog() throws Exception {
		// Cid's photo request fails. settle returning shows the dialog closed anyway, and the grid
		// never gets an adapter.
		SingleItemView profile = openProfile(2);

		assertEquals(null, profile.gridView.getAdapter());
		assertFalse(profile.isFinishing());
	}

	@Test
	public void pagerTellsOfSwipesPastTheFirstAndLastPage() throws Exception {
		SingleImageView viewer = openPhoto(openProfile(1), 0);
		ExtendedViewPager pager = (ExtendedViewPager) viewer.findViewById(R.id.pager);
		List<String> heard = new ArrayList<>();
		pager.setOnSwipeOutListener(new ExtendedViewPager.OnSwipeOutListener() {
			@Override
			public void onSwipeOutAtStart() {
				heard.add("start");
			}

			@Override
			public void onSwipeOutAtEnd() {
				heard.add("end");
			}
		});

		// Three swipes of 180 px. Rightward on page 0 gives start. Leftward on middle page 1 gives
		// nothing. Leftward on page 3, Bob's last, gives end. setCurrentItem with false jumps
		// without animation.
		swipe(pager, 20, 200);
		pager.setCurrentItem(1, false);
		swipe(pager, 200, 20);
		pager.setCurrentItem(3, false);
		swipe(pager, 200, 20);
		assertEquals(Arrays.asList("start", "end"), heard);
	}

	/**
	 * Sends down, one move halfway, then up 100 ms later, all at y=100. The move lets ViewPager
	 * treat the gesture as a drag.
	 */
	static void swipe(View view, float fromX, float toX) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(
				MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
