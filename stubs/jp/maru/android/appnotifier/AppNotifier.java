/*
 * Stand-in for the AppNotifier SDK (an app-recommendation dialog): preload readies it, and show
 * then displays a plain placeholder dialog.
 */
package jp.maru.android.appnotifier;

import android.app.Activity;
import android.app.AlertDialog;

public class AppNotifier {
	private static boolean sPreloaded = false;

	public static void preload(Activity activity) {
		sPreloaded = true;
	}

	public static void show(Activity activity) {
		if (!sPreloaded) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("AppNotifier")
				.setPositiveButton("OK", null)
				.show();
	}
}
