/*
 * Stand-in for the VK SDK's request and for the VK API behind it, for a signed-in user.
 * It answers friends.get and photos.getAll from the JSON file that the system property vk.data
 * names (stubs/sample/data.json when unset):
 * {"friends": [user, ...], "photos": {"owner_id": [photo, ...], ...}}.
 * The listener hears the answer on the main thread, after executeWithListener returns.
 */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class VKRequest {
	public boolean secure;
	public boolean useSystemLanguage;
	private final String method;
	private final VKParameters params;

	public VKRequest(String method, VKParameters params) {
		this.method = method;
		this.params = params;
	}

	/**
	 * Unlike the VK SDK, which sends the request to the VK API over the network, this stub makes
	 * no network call. It reads the answer from a local file inside a main-looper post.
	 */
	public void executeWithListener(final VKRequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject answer;
				try {
					answer = answer();
				} catch (IOException | JSONException | RuntimeException e) {
					listener.onError(new VKError(method + ": " + e.getMessage()));
					return;
				}
				listener.onComplete(new VKResponse(answer));
			}
		});
	}

	private JSONObject answer() throws IOException, JSONException {
		String path = System.getProperty("vk.data", "stubs/sample/data.json");
		JSONObject data = new JSONObject(new String(
				Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		JSONArray items;
		int total;
		if (method.equals("friends.get")) {
			items = data.getJSONArray("friends");
			total = items.length();
		} else if (method.equals("photos.getAll")) {
			String owner = String.valueOf(params.get("owner_id"));
			JSONObject photos = data.getJSONObject("photos");
			if (!photos.has(owner)) {
				throw new JSONException("no photos of owner " + owner);
			}
			JSONArray all = photos.getJSONArray(owner);
			int offset = Integer.parseInt(String.valueOf(params.get("offset")));
			int count = Integer.parseInt(String.valueOf(params.get("count")));
			items = new JSONArray();
			for (int i = offset; i < all.length() && i < offset + count; i++) {
				items.put(all.get(i));
			}
			total = all.length();
		} else {
			throw new JSONException("unknown method");
		}
		JSONObject response = new JSONObject();
		response.put("count", total);
		response.put("items", items);
		return new JSONObject().put("response", response);
	}

	@Override
	public String toString() {
		return "VKRequest " + method + " " + params;
	}

	public enum VKProgressType {
		Download, Upload
	}

	public static abstract class VKRequestListener {
		public void onComplete(VKResponse response) {
		}

		public void onError(VKError error) {
		}

		public void onProgress(VKProgressType progressType, long bytesLoaded,
				long bytesTotal) {
		}

		public void attemptFailed(VKRequest request, int attemptNumber,
				int totalAttempts) {
		}
	}
}
