// Stub: stands in for GalleryFinal's FunctionConfig (cn.finalteam.galleryfinal, not served by any registry).
// Keeps the options the app sets; this stand-in's picker (Android's own) offers no camera, edit, crop or preview.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

	private boolean enableCamera;
	private boolean enablePreview;
	private boolean enableEdit;
	private boolean enableCrop;
	private boolean cropSquare;
	private boolean forceCrop;

	private FunctionConfig() {
	}

	public static class Builder {

		private final FunctionConfig config = new FunctionConfig();

		public Builder setEnableCamera(boolean enable) {
			config.enableCamera = enable;
			return this;
		}

		public Builder setEnablePreview(boolean enable) {
			config.enablePreview = enable;
			return this;
		}

		public Builder setEnableEdit(boolean enable) {
			config.enableEdit = enable;
			return this;
		}

		public Builder setEnableCrop(boolean enable) {
			config.enableCrop = enable;
			return this;
		}

		public Builder setCropSquare(boolean square) {
			config.cropSquare = square;
			return this;
		}

		public Builder setForceCrop(boolean force) {
			config.forceCrop = force;
			return this;
		}

		public FunctionConfig build() {
			return config;
		}
	}
}
