/*
 * Sets up the game activity and, in onCreate, wires the native bridges in order: JniHelper gets
 * the activity, purchases are set up and leftover purchases checked, then sound effects and
 * Facebook. The movie reward bridge hears resume, pause and destroy only once it has been
 * initialized, and onStop is passed to JniHelper.
 */
package jp.co.mitenex.neko;

import android.content.Intent;
import android.os.Bundle;

import app.purchase.AppPurchase;
import helper.CCAsyncSEPlayer;
import helper.JniHelper;
import jp.maru.android.adfurikun.MaruAdfurikunMovieReward;
import jp.maru.android.facebook.MaruFacebookWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's start activity. It hands itself to the bridges, checks leftover purchases at boot,
 * and passes activity results and its lifecycle on to the bridges that take them.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JniHelper._activity = this;
		AppPurchase.init(this);
		AppPurchase.getInstance().bootPurchaseCheck();
		CCAsyncSEPlayer.init(this);
		MaruFacebookWrapper.init(this);
		MaruFacebookWrapper.getInstance().onCreate(getIntent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result the purchase side does not claim, returning false, goes to Facebook's callback
		// manager, so each result reaches at most one of them.
		if (!AppPurchase.getInstance().handleActivityResult(requestCode, resultCode, data)) {
			MaruFacebookWrapper.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MaruAdfurikunMovieReward.isInitialized()) {
			MaruAdfurikunMovieReward.getInstance().onResume();
		}
	}

	@Override
	protected void onPause() {
		// Pause and destroy reach the reward bridge before the superclass call; resume reaches it
		// after.
		if (MaruAdfurikunMovieReward.isInitialized()) {
			MaruAdfurikunMovieReward.getInstance().onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		JniHelper.appOnStop();
	}

	@Override
	protected void onDestroy() {
		if (MaruAdfurikunMovieReward.isInitialized()) {
			MaruAdfurikunMovieReward.getInstance().onDestroy();
		}
		super.onDestroy();
	}
}
