/*
 * Stand-in for the Tapjoy SDK's placement (com.tapjoy.TJPlacement). There is no Tapjoy server
 * here: requestContent answers on the main looper with onRequestSuccess and onContentReady, the
 * content then available and ready, or with onRequestFailure when the host set a failure message.
 * showContent shows the offerwall as a placeholder dialog, onContentShow once it is up; closing it
 * calls onContentDismiss.
 */
package com.tapjoy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class TJPlacement {
	private static String sFailure;

	private final Context mContext;
	private final String mName;
	private final TJPlacementListener mListener;
	private boolean mContentReady;

	public TJPlacement(Context context, String name, TJPlacementListener listener) {
		mContext = context;
		mName = name;
		mListener = listener;
	}

	/** The host's part: later requests fail with this message (null: they succeed). */
	public static void setRequestFailure(String message) {
		sFailure = message;
	}

	public String getName() {
		return mName;
	}

	public boolean isContentAvailable() {
		return mContentReady;
	}

	public boolean isContentReady() {
		return mContentReady;
	}

	public void requestContent() {
		final String failure = sFailure;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failure != null) {
					mListener.onRequestFailure(TJPlacement.this, new TJError(failure));
					return;
				}
				mContentReady = true;
				mListener.onRequestSuccess(TJPlacement.this);
				mListener.onContentReady(TJPlacement.this);
			}
		});
	}

	public void showContent() {
		if (!mContentReady) {
			return;
		}
		mContentReady = false;
		TextView offerwall = new TextView(mContext);
		offerwall.setText("Tapjoy offerwall " + mName);
		offerwall.setBackgroundColor(Color.YELLOW);
		offerwall.setMinHeight(300);
		AlertDialog dialog = new AlertDialog.Builder(mContext).setView(offerwall).setNegativeButton("Close", null).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				mListener.onContentShow(TJPlacement.this);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				mListener.onContentDismiss(TJPlacement.this);
			}
		});
		dialog.show();
	}
}
