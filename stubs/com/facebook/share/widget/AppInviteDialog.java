/*
 * Stand-in for the Facebook SDK's app invite dialog. Showing it starts the invite screen for a
 * result (action "com.facebook.APP_INVITE", the content as extras); nothing on this machine
 * answers it, the host gives the result. It can show unless a test's call says otherwise.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
	private static final int REQUEST_CODE = 0xFB01;
	private static boolean sCanShow = true;
	private final Activity mActivity;

	public static class Result {
	}

	public AppInviteDialog(Activity activity) {
		mActivity = activity;
	}

	public static boolean canShow() {
		return sCanShow;
	}

	public static void setCanShow(boolean canShow) {
		sCanShow = canShow;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Result());
	}

	public void show(AppInviteContent content) {
		mActivity.startActivityForResult(new Intent("com.facebook.APP_INVITE").putExtras(content.getExtras()), REQUEST_CODE);
	}
}
