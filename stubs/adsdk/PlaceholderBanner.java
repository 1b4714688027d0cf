/*
 * Stand-in shared by the banner ad SDK stand-ins (com.google.android.gms.ads.AdView,
 * net.nend.android.NendAdView, adlantis, imobile, maad, inmobi). No ad network is reached: the
 * banner is a plain solid placeholder naming its network, and each request is answered on the
 * main looper. A network serves until a test's own call makes it fail.
 */
package adsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public abstract class PlaceholderBanner extends TextView {
	public interface BannerListener {
		void onReceiveAd();

		void onFailedToReceiveAd();
	}

	private static final Set<Class<?>> failing = new HashSet<Class<?>>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private BannerListener mBannerListener;

	/** Makes every later answer of the given network's banners a failure (or a success again). */
	public static void setFailing(Class<? extends PlaceholderBanner> network, boolean fail) {
		if (fail) {
			failing.add(network);
		} else {
			failing.remove(network);
		}
	}

	protected PlaceholderBanner(Context context, String label, int color) {
		super(context);
		setText(label);
		setTextColor(Color.WHITE);
		setBackgroundColor(color);
	}

	public void setBannerListener(BannerListener listener) {
		mBannerListener = listener;
	}

	/** Asks the network for an ad; the answer comes on the main looper. */
	public void requestAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				answer(!failing.contains(PlaceholderBanner.this.getClass()));
			}
		});
	}

	protected void answer(boolean received) {
		if (mBannerListener == null) {
			return;
		}
		if (received) {
			mBannerListener.onReceiveAd();
		} else {
			mBannerListener.onFailedToReceiveAd();
		}
	}
}
