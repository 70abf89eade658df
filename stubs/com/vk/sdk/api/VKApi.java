/*
 * Stand-in for the VK SDK's method groups: only friends().get is called.
 */
package com.vk.sdk.api;

public class VKApi {

	public static Friends friends() {
		return new Friends();
	}

	public static class Friends {
		public VKRequest get(VKParameters params) {
			return new VKRequest("friends.get", params);
		}
	}
}
