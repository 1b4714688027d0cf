package jp.co.mitenex.neko;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import jp.maru.android.appnotifier.AppNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeCodeLauncher {
	public static void preloadAppNotifier() {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AppNotifier.preload(activity);
			}
		});		
	}
	
	public static void showAppNotifier() {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AppNotifier.show(activity);
			}
		});
	}
	
	// async
	public static void sendMail(String mailAddress, String userCode, String version) {
		final String mailTo = mailAddress;
		final String paramUserCode = userCode;
		final String paramVersion = version;
		
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				
				String device = android.os.Build.MODEL;
				String tempSubject = "ねこずらし〜にゃんだふる〜についてのお問い合わせ";
				String tempBody =
						"■ねこずらしに関する問い合わせ■\n" +
						"\n\n\n\n\n\n\n" +
						"device:" + device + "\n" +
						"version:" +paramVersion + "\n" +
						"("+paramUserCode+")";
				Uri uri = Uri.parse("mailto:"+mailTo);
				Intent intent = new Intent(
						Intent.ACTION_SENDTO, uri);
				intent.putExtra(Intent.EXTRA_SUBJECT, tempSubject);
				intent.putExtra(Intent.EXTRA_TEXT, tempBody);
				activity.startActivity(intent);
			}
		});
	}
	
	@TargetApi(11)
	public static void copyClipBoard(String clipString) {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		final String value = clipString;
		
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData.newPlainText("NekozurashiString", value);
					clipboard.setPrimaryClip(clip);
				}
				else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(value);
				}
			}
		});
	}
	
	public static void notifyPurchaseCompToPartyTrack(String user_id, String currency, int price){
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		final String itemCode = user_id;
		final String cur =  currency;
		final int num = price;

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				it.partytrack.sdk.Track.payment(itemCode, num, cur ,1);
				Log.e("", "Track.payment " + itemCode + " " + num +" "+ cur);
			}
		});
	}
}
