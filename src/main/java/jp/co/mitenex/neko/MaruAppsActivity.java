/*
 * Shows a full-screen web page with no title bar, and hands any link the user taps to another app
 * through an ACTION_VIEW intent. onStart checks for a mobile or Wi-Fi connection, then either
 * shows an error dialog whose OK button leaves the activity, or loads the page. A progress dialog
 * covers each page load and each link hand-off, and is dismissed when the page finishes, the
 * activity pauses or the user goes back. The isLinkClicked flag, cleared in onResume, lets only
 * one link through per visit.
 */
package jp.co.mitenex.neko;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class MaruAppsActivity extends Activity {
	private static final String URL = "http://link.maru.jp/a/";
	private WebView webView;
	private ProgressDialog spinner;
	private static final String LOADING_STRING = "Loading...";
	private AlertDialog alert;
	private static final String ERROR_TITLE="エラー";
	private static final String ERROR_MESSAGE="インターネットに接続できません。接続状況を確認してください。";
	private boolean isLinkClicked = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setWebView();
		setAlertDialog();
	}

	@Override
	protected void onStart() {
		// The page is loaded again on every start, including a return from the app a link opened,
		// while an offline start only shows the alert.
		if(!isNetworkConnected()) {
			if(alert == null) {
				setAlertDialog();
			}
			if(alert != null) {
				alert.show();
			}
		}
		else{
			if(webView == null) {
				setWebView();
			}
			if(webView != null) {
				webView.loadUrl(URL);
			}
		}
		super.onStart();
	}
	
	private void setAlertDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(ERROR_TITLE);
		alertDialogBuilder.setMessage(ERROR_MESSAGE);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alert.dismiss();
				// Going back after dismissing closes the activity, since the page cannot be shown
				// without a connection.
				onBackPressed();
			}
		});
		alert  = alertDialogBuilder.create();
	}

	@Override
	protected void onResume() {
		// Cleared here so that after returning from the app a link opened, the next tap is handled
		// again.
		isLinkClicked = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		dismissLoadingDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		dismissLoadingDialog();
		webView.stopLoading();
		super.onBackPressed();
	}

	private void setWebView() {
		webView = new WebView(getApplicationContext());
		webView.setWebViewClient(new MaruWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);  
		// Serves cached content whenever present, even if stale, and fetches from the network only
		// otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(webView,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void showLoadingDialog() {
		// Dismissing first keeps a second onPageStarted or tap from stacking dialogs; the old
		// spinner is replaced.
		dismissLoadingDialog();
		spinner = new ProgressDialog(this);
		spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinner.setMessage(LOADING_STRING);
		spinner.show();
	}

	public void dismissLoadingDialog() {
		if(spinner!=null && spinner.isShowing()) {
			spinner.dismiss();
		}
	}
	
	private boolean isNetworkConnected() {
		boolean isConnected = true;
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Connected if either network is CONNECTED: a null mobile entry with Wi-Fi CONNECTED gives
		// true, while both missing or disconnected gives false.
		if(mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED) {
			NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // wifi
			if(wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED) {
				isConnected = false;
			}
		}
		return isConnected;
	}

	private class MaruWebViewClient extends WebViewClient {
		// Links open in the external browser; only the first click is handled until the activity resumes.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!isLinkClicked) {
				isLinkClicked = true;
				showLoadingDialog();
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
			}
			// Returning true on every call keeps the WebView from loading the URL itself, even for
			// a repeat tap that is ignored.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showLoadingDialog();
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any error but an unsupported scheme closes the activity through onBackPressed, which
			// also hides the spinner and stops loading.
			if(errorCode != ERROR_UNSUPPORTED_SCHEME) {
				onBackPressed();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissLoadingDialog();
		}
	}
}
