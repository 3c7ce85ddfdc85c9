// Stub: part of the GalleryFinal stand-in (cn.finalteam.galleryfinal, not served by any registry).
// A transparent activity (manifest theme @android:style/Theme.Translucent.NoTitleBar) that fires Android's own
// image picker, copies each picked content Uri into a file in the app's cache dir (at most the max size asked
// for) and hands the files' paths to the GalleryFinal callback, keeping the request code.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickActivity extends Activity {

	static final String EXTRA_REQUEST_CODE = "cn.finalteam.galleryfinal.REQUEST_CODE";
	static final String EXTRA_MAX_SIZE = "cn.finalteam.galleryfinal.MAX_SIZE";
	private static final int PICK = 1;

	private int requestCode;
	private int maxSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
		maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
		if (savedInstanceState != null) {
			return;
		}
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		if (maxSize > 1) {
			pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		try {
			startActivityForResult(pick, PICK);
		} catch (ActivityNotFoundException e) {
			GalleryFinal.deliverFailure(requestCode, "没有可用的图片选择器");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (reqCode != PICK) {
			return;
		}
		if (resultCode != RESULT_OK || data == null) {
			GalleryFinal.deliverFailure(requestCode, "未选择图片");
			finish();
			return;
		}
		List<Uri> uris = new ArrayList<Uri>();
		ClipData clip = data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount() && uris.size() < maxSize; i++) {
				uris.add(clip.getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		if (uris.isEmpty()) {
			GalleryFinal.deliverFailure(requestCode, "未选择图片");
			finish();
			return;
		}
		List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		try {
			for (int i = 0; i < uris.size(); i++) {
				PhotoInfo photo = new PhotoInfo();
				photo.setPhotoPath(copyToCache(uris.get(i), i).getAbsolutePath());
				photos.add(photo);
			}
		} catch (IOException e) {
			GalleryFinal.deliverFailure(requestCode, "图片读取失败: " + e.getMessage());
			finish();
			return;
		}
		GalleryFinal.deliverSuccess(requestCode, photos);
		finish();
	}

	private File copyToCache(Uri uri, int index) throws IOException {
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
		File file = new File(getCacheDir(), "gallery_" + System.currentTimeMillis() + "_" + index + "."
				+ (extension != null ? extension : "jpg"));
		InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return file;
	}
}
