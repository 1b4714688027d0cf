/*
 * Stand-in for the icon ad SDK's cell view (jp.maru.mrd.IconCell): a plain solid placeholder icon
 * above the app's title. A click on a cell with content opens its link through the loader.
 */
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconCell extends LinearLayout {
	private final View mIcon;
	private final TextView mTitle;
	private IconLoader<Integer> mLoader;
	private IconContent mContent;

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mIcon = new View(context);
		addView(mIcon, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mTitle = new TextView(context);
		mTitle.setSingleLine();
		addView(mTitle);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContent != null) {
					mLoader.open(mContent.link);
				}
			}
		});
	}

	public void addToIconLoader(IconLoader<Integer> loader) {
		mLoader = loader;
		loader.add(this);
	}

	public void setTitleColor(int color) {
		mTitle.setTextColor(color);
	}

	public void setTitleShadowColor(int color) {
		mTitle.setShadowLayer(1f, 1f, 1f, color);
	}

	public void iconLoaderDidReceiveContent(IconLoader<Integer> loader, Integer key, IconContent content) {
		show(content);
	}

	public void iconLoaderDidFailToLoad(IconLoader<Integer> loader, Integer key) {
		show(null);
	}

	public void iconLoaderClearContent(IconLoader<Integer> loader, Integer key) {
		show(null);
	}

	private void show(IconContent content) {
		mContent = content;
		mIcon.setBackgroundColor(content == null ? Color.TRANSPARENT : content.iconColor);
		mTitle.setText(content == null ? "" : content.getTitle());
	}

	void receive(int key, IconContent content) {
		iconLoaderDidReceiveContent(mLoader, key, content);
	}

	void fail(int key) {
		iconLoaderDidFailToLoad(mLoader, key);
	}

	void clear(int key) {
		iconLoaderClearContent(mLoader, key);
	}
}
