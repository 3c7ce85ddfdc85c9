/*
 * Adapts GalleryFinal's ImageLoader to Glide: each path loads into the view with defaultDrawable
 * as both placeholder and error image. clearMemoryCache empties Glide's memory cache through the
 * application instance.
 */
package com.ralnevio.healthcarenurse.ui.cusview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralnevio.healthcarenurse.App;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * Loads the gallery's pictures (local file paths) through Glide.
 */
public class PicImageLoader implements ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView,
			Drawable defaultDrawable, int width, int height) {
		// The width and height arguments are not passed to Glide.
		Glide.with(activity).load(path).placeholder(defaultDrawable).error(defaultDrawable)
				.into(imageView);
	}

	@Override
	public void clearMemoryCache() {
		Glide.get(App.getInstance()).clearMemory();
	}
}
