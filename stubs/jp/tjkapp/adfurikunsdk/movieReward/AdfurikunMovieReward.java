/*
 * Stand-in for the Adfurikun movie reward SDK: no ad network is reached. It preloads when it is
 * made and on reload (start, then success for a non-empty app id, failure for an empty one); the
 * callbacks come on the main looper, so the state listener set just after construction hears
 * them. Playing a prepared video shows a plain placeholder dialog and reports the start, and the
 * finish when the dialog is closed; it is not prepared again until the next preload succeeds.
 */
package jp.tjkapp.adfurikunsdk.movieReward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class AdfurikunMovieReward {
	public interface Inf_StateListener {
		void onStartPreload(MovieRewardData data);
		void onPrepareSuccess(MovieRewardData data);
		void onFailurePreload(MovieRewardData data);
	}

	public interface Inf_ActionListener {
		void onStartPlaying(MovieRewardData data);
		void onFinishedPlaying(MovieRewardData data);
		void onFailedPlaying(MovieRewardData data);
	}

	private static final String NETWORK_KEY = "placeholder";
	private static final String NETWORK_NAME = "Placeholder";

	private final String mAppId;
	private final Activity mActivity;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Inf_StateListener mStateListener;
	private boolean mPrepared = false;
	private AlertDialog mVideo;

	public AdfurikunMovieReward(String appId, Activity activity) {
		mAppId = appId;
		mActivity = activity;
		reload();
	}

	public void setStateListener(Inf_StateListener listener) {
		mStateListener = listener;
	}

	public boolean isPrepared() {
		return mPrepared;
	}

	public void reload() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				preload();
			}
		});
	}

	private void preload() {
		mPrepared = false;
		MovieRewardData data = new MovieRewardData(NETWORK_KEY, NETWORK_NAME);
		if (mStateListener != null) {
			mStateListener.onStartPreload(data);
		}
		mPrepared = mAppId != null && mAppId.length() > 0;
		if (mStateListener != null) {
			if (mPrepared) {
				mStateListener.onPrepareSuccess(data);
			} else {
				mStateListener.onFailurePreload(data);
			}
		}
	}

	public void play(final Inf_ActionListener listener) {
		final MovieRewardData data = new MovieRewardData(NETWORK_KEY, NETWORK_NAME);
		if (!mPrepared) {
			listener.onFailedPlaying(data);
			return;
		}
		mPrepared = false;
		mVideo = new AlertDialog.Builder(mActivity)
				.setTitle("Movie reward: " + NETWORK_NAME)
				.setPositiveButton("Close", null)
				.create();
		mVideo.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mVideo = null;
				listener.onFinishedPlaying(data);
			}
		});
		mVideo.show();
		listener.onStartPlaying(data);
	}

	public void onPause() {
		// The placeholder has no playback to pause.
	}

	public void onResume() {
		// Nor any to resume.
	}

	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		mPrepared = false;
		if (mVideo != null) {
			mVideo.setOnDismissListener(null);
			mVideo.dismiss();
			mVideo = null;
		}
	}
}
