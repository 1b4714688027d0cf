/*
 * An IconCell that keeps the last icon content its loader delivered, so callers can read it
 * through getMyIconContent. Each loader callback updates the field before passing on to the
 * superclass.
 */
package jp.co.mitenex.neko;

import android.content.Context;
import android.util.AttributeSet;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;

public class MaruAppIconCell extends IconCell{

	private IconContent _myContent;
	public MaruAppIconCell(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public IconContent getMyIconContent() {
		return _myContent;
	}
	@Override
	public void iconLoaderDidReceiveContent(IconLoader<Integer> loader, Integer key, IconContent content) {
		_myContent = content;
		super.iconLoaderDidReceiveContent(loader, key, content);
	}
	@Override
	public void iconLoaderDidFailToLoad(IconLoader<Integer> loader, Integer key) {
		// A failed load or a clear leaves no content, so getMyIconContent returns null after
		// either one.
		_myContent = null;
		super.iconLoaderDidFailToLoad(loader, key);
	}
	@Override
	public void iconLoaderClearContent(IconLoader<Integer> loader, Integer key) {
		_myContent = null;
		super.iconLoaderClearContent(loader, key);
	}
}
