/*
 * Bridges native code to Android through a static Activity reference: opening this app's store
 * page, reading uptime in seconds and reading the version name. _activity must be assigned before
 * showMarket or getAppVersion can act, and both return early while it is null.
 */
package helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;

public class JniHelper {

	public static Activity _activity;
	
	public static native void appOnStop();
	public static native boolean isNativeProcessExists();
	
	public static void showMarket() {
		if( _activity == null ) return;
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				Uri uri = Uri.parse("market://details?id=" + JniHelper._activity.getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				JniHelper._activity.startActivity(intent);
			}
		});	
	}
	
	/**
	 * uptime in seconds.
	 * @return uptime
	 */
	public static long getSystemUptime() {
		// Integer division truncates, so 2999 ms of elapsed time gives 1 second.
		return (SystemClock.elapsedRealtime() / 1000L);
	}
	
	/**
	 * Returns null when no activity is set, and an empty string when the package lookup throws
	 * NameNotFoundException.
	 */
	public static String getAppVersion() {
		String version = "";
		
		if( _activity == null ) {
			return null;
		}
		
		PackageManager packageManager = _activity.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo( _activity.getPackageName(), 0 );
		    version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return version;
	}
	
}
