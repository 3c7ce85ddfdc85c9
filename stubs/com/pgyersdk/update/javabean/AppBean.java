// Stub: stands in for the update service's AppBean (com.pgyersdk, not served by any registry).
// A published app version: its version code and download address.
package com.pgyersdk.update.javabean;

public class AppBean {

	private final String versionCode;
	private final String downloadURL;

	public AppBean(String versionCode, String downloadURL) {
		this.versionCode = versionCode;
		this.downloadURL = downloadURL;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getDownloadURL() {
		return downloadURL;
	}
}
