/*
 * Stand-in for the Bead ad SDK (jp.beyond.bead.Bead): the exit ad and the optional ad, each shown
 * as a plain placeholder dialog once requested. The exit ad's dialog has a finish button that runs
 * the listener the app gives.
 */
package jp.beyond.bead;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class Bead {
	public enum ContentsOrientation { Portrait, Landscape }

	private final boolean mExit;
	private final ContentsOrientation mOrientation;
	private View.OnClickListener mFinishListener;
	private boolean mRequested;
	private AlertDialog mDialog;

	private Bead(boolean exit, ContentsOrientation orientation) {
		mExit = exit;
		mOrientation = orientation;
	}

	public static Bead createExitInstance(String sid, ContentsOrientation orientation) {
		return new Bead(true, orientation);
	}

	public static Bead createOptionalInstance(String sid, int adId, ContentsOrientation orientation) {
		return new Bead(false, orientation);
	}

	public void setOnFinishClickListener(View.OnClickListener listener) {
		mFinishListener = listener;
	}

	public void requestAd(Activity activity) {
		mRequested = true;
	}

	public void showAd(Activity activity) {
		if (!mRequested) {
			return;
		}
		TextView ad = new TextView(activity);
		ad.setText((mExit ? "Bead exit ad " : "Bead optional ad ") + mOrientation);
		ad.setBackgroundColor(mExit ? Color.MAGENTA : Color.CYAN);
		ad.setMinHeight(300);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(ad).setNegativeButton("Close", null);
		if (mExit) {
			builder.setPositiveButton("Finish", null);
		}
		mDialog = builder.show();
		if (mExit) {
			mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(mFinishListener);
		}
	}

	public void endAd() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
