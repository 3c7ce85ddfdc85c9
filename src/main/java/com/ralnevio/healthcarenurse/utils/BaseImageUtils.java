/*
 * Chains decodeBitmap and Bitmap2StrByBase64 to turn an image file into a Base64 JPEG string for
 * upload.
 */
package com.ralnevio.healthcarenurse.utils;

import android.graphics.Bitmap;

/**
 * Image file to upload text.
 */
public class BaseImageUtils {

	/**
	 * The image file, scaled down to about 480x800, as Base64 JPEG.
	 */
	public static String bitmapToString(String filePath) {
		Bitmap bitmap = BaseUtils.decodeBitmap(filePath, 480f, 800f);
		return BaseUtils.Bitmap2StrByBase64(bitmap);
	}
}
