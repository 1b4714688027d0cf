/*
 * Static methods giving access to Android features: AppNotifier preload and show, a prefilled
 * support mail, the clipboard, and PartyTrack purchase reporting. Each method looks up the current
 * Cocos2dxActivity and posts its work to that activity's UI thread with runOnUiThread. It
 * therefore returns before the work runs, and can be called from a thread other than the UI
 * thread.
 */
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
	public static void sendMail(final String mailAddress, final String userCode, final String version) {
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
						"version:" +version + "\n" +
						"("+userCode+")";
				// ACTION_SENDTO with a mailto URI addresses the mail to mailAddress; the body ends
				// with the device model, the version and the user code in parentheses, after blank
				// lines left for the message.
				Uri uri = Uri.parse("mailto:"+mailAddress);
				Intent intent = new Intent(
						Intent.ACTION_SENDTO, uri);
				intent.putExtra(Intent.EXTRA_SUBJECT, tempSubject);
				intent.putExtra(Intent.EXTRA_TEXT, tempBody);
				activity.startActivity(intent);
			}
		});
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public static void copyClipBoard(final String clipString) {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Honeycomb (API 11) added the ClipData-based manager; older devices fall back to
				// the text-only android.text.ClipboardManager.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData.newPlainText("NekozurashiString", clipString);
					clipboard.setPrimaryClip(clip);
				}
				else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(clipString);
				}
			}
		});
	}
	
	public static void notifyPurchaseCompToPartyTrack(final String itemCode, final String currency, final int price){
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Price is passed before currency here, the opposite of this method's own
				// parameter order.
				it.partytrack.sdk.Track.payment(itemCode, price, currency ,1);
				Log.e("", "Track.payment " + itemCode + " " + price +" "+ currency);
			}
		});
	}
}
