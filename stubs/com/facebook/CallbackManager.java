/*
 * Stand-in for the Facebook SDK's callback manager: login and the dialogs register their callback
 * under their request code; the activity result of their screen comes back here. Data with an
 * "error" extra is an error with that message, RESULT_OK a success, anything else a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class CallbackManager {
	private final Map<Integer, Callback<?>> mCallbacks = new HashMap<Integer, Callback<?>>();

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Function<Intent, T> result) {
		mCallbacks.put(requestCode, new Callback<T>(callback, result));
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback<?> callback = mCallbacks.get(requestCode);
		if (callback == null) {
			return false;
		}
		callback.deliver(resultCode, data);
		return true;
	}

	private static class Callback<T> {
		private final FacebookCallback<T> mCallback;
		private final Function<Intent, T> mResult;

		Callback(FacebookCallback<T> callback, Function<Intent, T> result) {
			mCallback = callback;
			mResult = result;
		}

		void deliver(int resultCode, Intent data) {
			String error = (data != null ? data.getStringExtra("error") : null);
			if (error != null) {
				mCallback.onError(new FacebookException(error));
			} else if (resultCode == Activity.RESULT_OK) {
				mCallback.onSuccess(mResult.apply(data));
			} else {
				mCallback.onCancel();
			}
		}
	}
}
