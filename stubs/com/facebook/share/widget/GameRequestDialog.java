/*
 * Stand-in for the Facebook SDK's game request dialog. Showing it starts the request screen for a
 * result (action "com.facebook.GAME_REQUEST", the content as extras); nothing on this machine
 * answers it, the host gives the result: extras "request_id" and "to" (recipients, comma-separated).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
	private static final int REQUEST_CODE = 0xFB02;
	private final Activity mActivity;

	public static class Result {
		private final String mRequestId;
		private final List<String> mRequestRecipients;

		Result(String requestId, List<String> requestRecipients) {
			mRequestId = requestId;
			mRequestRecipients = requestRecipients;
		}

		public String getRequestId() {
			return mRequestId;
		}

		public List<String> getRequestRecipients() {
			return mRequestRecipients;
		}
	}

	public GameRequestDialog(Activity activity) {
		mActivity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
			String to = data.getStringExtra("to");
			return new Result(data.getStringExtra("request_id"),
				to != null ? new ArrayList<String>(Arrays.asList(to.split(","))) : new ArrayList<String>());
		});
	}

	public void show(GameRequestContent content) {
		mActivity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST").putExtras(content.getExtras()), REQUEST_CODE);
	}
}
