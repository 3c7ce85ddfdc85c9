// Stub: stands in for GalleryFinal's entry point (cn.finalteam.galleryfinal, not served by any registry).
// Opening the gallery starts PickActivity, which fires Android's own picker and copies the picked images into
// the app's cache dir; their paths go to the callback. Register PickActivity in the manifest.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

	private static CoreConfig coreConfig;
	private static OnHanlderResultCallback pendingCallback;

	private GalleryFinal() {
	}

	public static void init(CoreConfig config) {
		coreConfig = config;
	}

	public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
		open(requestCode, 1, callback);
	}

	public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
		open(requestCode, maxSize, callback);
	}

	private static void open(int requestCode, int maxSize, OnHanlderResultCallback callback) {
		pendingCallback = callback;
		Intent intent = new Intent(coreConfig.getContext(), PickActivity.class);
		intent.putExtra(PickActivity.EXTRA_REQUEST_CODE, requestCode);
		intent.putExtra(PickActivity.EXTRA_MAX_SIZE, maxSize);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		coreConfig.getContext().startActivity(intent);
	}

	static void deliverSuccess(int requestCode, List<PhotoInfo> photos) {
		OnHanlderResultCallback callback = pendingCallback;
		pendingCallback = null;
		if (callback != null) {
			callback.onHanlderSuccess(requestCode, photos);
		}
	}

	static void deliverFailure(int requestCode, String message) {
		OnHanlderResultCallback callback = pendingCallback;
		pendingCallback = null;
		if (callback != null) {
			callback.onHanlderFailure(requestCode, message);
		}
	}

	public interface OnHanlderResultCallback {

		void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

		void onHanlderFailure(int requestCode, String errorMsg);
	}
}
