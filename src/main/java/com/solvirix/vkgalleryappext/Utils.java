package com.solvirix.vkgalleryappext;

/**
 * Helpers for the photo screens. SingleImageView holds one as a field and calls none of it yet.
 */
public class Utils {
}
