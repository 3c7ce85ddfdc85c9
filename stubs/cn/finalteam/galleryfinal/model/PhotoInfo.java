// Stub: stands in for GalleryFinal's PhotoInfo (cn.finalteam.galleryfinal, not served by any registry).
// One picked photo: the path of its copy in the app's cache dir.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

	private String photoPath;

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
