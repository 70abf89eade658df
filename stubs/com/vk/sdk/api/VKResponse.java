/*
 * Stand-in for the VK SDK's response: the whole JSON answer of the API.
 */
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
	public JSONObject json;

	public VKResponse(JSONObject json) {
		this.json = json;
	}
}
