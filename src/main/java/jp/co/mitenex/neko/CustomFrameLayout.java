/*
 * A FrameLayout that stores each window visibility change it receives, for later reading through
 * getParamInt.
 */
package jp.co.mitenex.neko;

import android.content.Context;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {
	/**
	 * Starts at 0, the value of View.VISIBLE.
	 */
	private int _windowVisibility = 0;
	public CustomFrameLayout(Context context) {
		super(context);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		setLastWindowVisibility(visibility);
	}

	private void setLastWindowVisibility(int visibility){
		_windowVisibility = visibility;
	}

	public int getParamInt(){
		return _windowVisibility;
	}
}
