// Stub: stands in for GalleryFinal's ImageLoader interface (cn.finalteam.galleryfinal, not served by any registry).
// The app's PicImageLoader implements it; this stand-in's picker (Android's own) never calls it.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

	void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);

	void clearMemoryCache();
}
