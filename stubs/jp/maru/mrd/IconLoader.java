/*
 * Stand-in for the icon ad SDK's loader (jp.maru.mrd.IconLoader). There is no ad server here: a
 * started loader hands its cells, in turn, the contents that the host gave with setContents, or
 * reports a failed load when there are none, and does so again every refresh interval until
 * stopped. Stopping clears its cells. A tap on a cell with content calls the URL opener.
 */
package jp.maru.mrd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {
	public interface URLOpener {
		void openURL(String url);
	}

	private static final List<IconContent> sContents = new ArrayList<IconContent>();

	private final List<IconCell> mCells = new ArrayList<IconCell>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mLoad = new Runnable() {
		@Override
		public void run() {
			load();
		}
	};
	private int mRefreshInterval = 10;
	private int mNext = 0;
	private URLOpener mOpener;

	public IconLoader(String mediaCode, Context context) {
	}

	/** The host's part: the contents that the ad server would answer. */
	public static void setContents(List<IconContent> contents) {
		sContents.clear();
		sContents.addAll(contents);
	}

	public void setRefreshInterval(int seconds) {
		mRefreshInterval = seconds;
	}

	public void setURLOpener(URLOpener opener) {
		mOpener = opener;
	}

	public void startLoading() {
		mHandler.removeCallbacks(mLoad);
		load();
	}

	public void stopLoading() {
		mHandler.removeCallbacks(mLoad);
		for (int i = 0; i < mCells.size(); i++) {
			mCells.get(i).clear(i);
		}
	}

	void add(IconCell cell) {
		mCells.add(cell);
	}

	void open(String link) {
		if (mOpener != null) {
			mOpener.openURL(link);
		}
	}

	private void load() {
		for (int i = 0; i < mCells.size(); i++) {
			if (sContents.isEmpty()) {
				mCells.get(i).fail(i);
			} else {
				mCells.get(i).receive(i, sContents.get(mNext++ % sContents.size()));
			}
		}
		mHandler.postDelayed(mLoad, mRefreshInterval * 1000L);
	}
}
