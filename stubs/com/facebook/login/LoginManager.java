/*
 * Stand-in for the Facebook SDK's login manager. Logging in starts the login screen for a result
 * (action "com.facebook.LOGIN", extra "permissions"); nothing on this machine answers it, the host
 * gives the result. A RESULT_OK result makes a current token with the permissions asked.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {
	private static final int REQUEST_CODE = 0xFB00;
	private static LoginManager sInstance;
	private List<String> mPermissions = new ArrayList<String>();

	public static LoginManager getInstance() {
		if (sInstance == null) {
			sInstance = new LoginManager();
		}
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
			AccessToken.setCurrentAccessToken(new AccessToken(mPermissions));
			return new LoginResult();
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		mPermissions = new ArrayList<String>(permissions);
		Intent intent = new Intent("com.facebook.LOGIN");
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
