// Stub: stands in for GalleryFinal's ThemeConfig (cn.finalteam.galleryfinal, not served by any registry).
// The picker of this stand-in is Android's own, so a theme carries nothing.
package cn.finalteam.galleryfinal;

public class ThemeConfig {

	private ThemeConfig() {
	}

	public static class Builder {

		public ThemeConfig build() {
			return new ThemeConfig();
		}
	}
}
