// Stub: stands in for the update service's PgyUpdateManager (com.pgyersdk, not served by any registry).
// There is no update server here, so the check registered by the Builder always answers onNoUpdateAvailable(),
// and downLoadApk has nothing to fetch.
package com.pgyersdk.update;

import android.util.Log;

public class PgyUpdateManager {

	private PgyUpdateManager() {
	}

	public static void downLoadApk(String url) {
		Log.w("PgyUpdateManager", "no update service, not downloading " + url);
	}

	public static class Builder {

		/**
		 * These three flags are only stored and register never reads them, while the Pgyer SDK
		 * acts on each.
		 */
		private boolean forced;
		private boolean userCanRetry;
		private boolean deleteHistroyApk;
		private UpdateManagerListener listener;

		public Builder setForced(boolean forced) {
			this.forced = forced;
			return this;
		}

		public Builder setUserCanRetry(boolean userCanRetry) {
			this.userCanRetry = userCanRetry;
			return this;
		}

		public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
			this.deleteHistroyApk = deleteHistroyApk;
			return this;
		}

		public Builder setUpdateManagerListener(UpdateManagerListener listener) {
			this.listener = listener;
			return this;
		}

		public void register() {
			if (listener != null) {
				listener.onNoUpdateAvailable();
			}
		}
	}
}
