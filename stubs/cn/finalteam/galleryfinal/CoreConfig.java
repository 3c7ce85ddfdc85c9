// Stub: stands in for GalleryFinal's CoreConfig (cn.finalteam.galleryfinal, not served by any registry).
// Holds the context the picker is started from, plus the image loader, theme and default options.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

	private final Context context;
	private final ImageLoader imageLoader;
	private final ThemeConfig themeConfig;
	private boolean debug;
	private FunctionConfig functionConfig;

	private CoreConfig(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.imageLoader = imageLoader;
		this.themeConfig = themeConfig;
	}

	Context getContext() {
		return context;
	}

	public static class Builder {

		private final CoreConfig config;

		public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
			config = new CoreConfig(context, imageLoader, themeConfig);
		}

		public Builder setDebug(boolean debug) {
			config.debug = debug;
			return this;
		}

		public Builder setFunctionConfig(FunctionConfig functionConfig) {
			config.functionConfig = functionConfig;
			return this;
		}

		public CoreConfig build() {
			return config;
		}
	}
}
