/*
 * Converts between dip and pixels using the display density of the app-wide ArtJsj.context, which
 * must be set before either method is called.
 */
package com.dorletor.utils.android;

import android.content.res.Resources;

import com.dorletor.ArtJsj;

public class ScreenTools {

	public static int DipToPixels(int dip) {
		Resources resources = ArtJsj.context.getResources();
		float SCALE =resources.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
		// + 0.5 = 5, not 4.
		return (int) (dip * SCALE + 0.5f);
	}
	public static float PixelsToDip(int Pixels) {
		Resources resources = ArtJsj.context.getResources();
		float SCALE =resources.getDisplayMetrics().density;	
		// Returns an unrounded float.
		return Pixels/SCALE;
	}
}
