// Stub: stands in for the update service's UpdateManagerListener (com.pgyersdk, not served by any registry).
// Told the outcome of PgyUpdateManager's update check.
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateManagerListener {

	void onNoUpdateAvailable();

	void checkUpdateFailed(Exception e);

	void onUpdateAvailable(AppBean appBean);
}
