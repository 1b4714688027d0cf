/*
 * Stand-in for the icon ad SDK's content (jp.maru.mrd.IconContent): one promoted app, with its
 * title, a placeholder icon colour and its link. The host (a test, the start run) makes them.
 */
package jp.maru.mrd;

public class IconContent {
	private final String mTitle;
	final int iconColor;
	final String link;

	public IconContent(String title, int iconColor, String link) {
		mTitle = title;
		this.iconColor = iconColor;
		this.link = link;
	}

	public String getTitle() {
		return mTitle;
	}
}
