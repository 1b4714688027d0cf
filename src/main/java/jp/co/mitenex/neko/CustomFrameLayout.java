package jp.co.mitenex.neko;

import android.content.Context;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {
	private int _paramInt = 0;
	public CustomFrameLayout(Context context) {
		super(context);
	}

	@Override
	protected void onWindowVisibilityChanged(int paramInt) {
		setParamInt(paramInt);
	}

	private void setParamInt(int paramInt){
		_paramInt = paramInt;
	}

	public int getParamInt(){
		return _paramInt;
	}
}
