/*
 * Rotates banner ads from several ad networks inside one ADView. While active, a Timer task
 * downloads a line-per-entry list from ADPROVIDER_URL and keeps the entries with supported
 * providers. It then picks one entry at random, weighted by each entry's ratio. A new pick is
 * posted to the Handler, which shuts down the old provider and gets a new one from the factory.
 * Received ad views replace the container's content. Repeated failures move to the next entry, and
 * otherwise the provider may be retried after a delay. onActivate and onInactivate start and stop
 * the refresh cycle.
 */
package jp.maru.android.adynamic;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class AD implements ADProviderListener, ADView.StatusListener {

    /**
     * Delay before the next list download after a normal pass, including a non-OK response or an
     * unchanged pick.
     */
    private static final long PROVIDER_REFRESH_INTERVAL = 1000 * 60 * 5;
    /**
     * Shorter delay used when the fetch or parse throws.
     */
    private static final long PROVIDER_RETRY_INTERVAL = 1000 * 20;
    private static final long AD_RETRY_INTERVAL = 1000 * 15;
    /**
     * Failures counted before moving to the next entry. The counter is reset only when such a skip
     * happens, not when an ad arrives.
     */
    private static final int SKIP_ON_FAILED = 3;
    
    /**
     * Must be set before constructing AD, or the constructor throws.
     */
    public static String ADPROVIDER_URL;
    
    /**
     * Rebuilt on the Timer thread. The rebuild and nextEntry both synchronize on this object.
     */
    private List<ADEntry> _entries = new ArrayList<ADEntry>();
    private Activity _activity;
    private Timer _timer = new Timer();
    private TimerTask _refreshProviderTimerTask;
    private ADView _adview;
    /**
     * Posted to _handler so that provider switching runs on the Handler's thread rather than the
     * Timer thread.
     */
    private Runnable _adRequestTask = new Runnable() {
        public void run() {
            startADRequest();
        };
    };
    /**
     * Bound to the looper of the thread that constructs AD.
     */
    private Handler _handler = new Handler();
    private Runnable _adRetryTask;
    private ADEntry _providerEntry;
    private ADProvider _provider;
    private boolean _isActive;
    private int _failedOnReceiveCount;

    public AD(Activity activity) {
        if (ADPROVIDER_URL == null) {
            throw new NullPointerException("AD.ADPROVIDER_URL must be not null.");
        }
        this._activity = activity;
        this._adview = new ADView(activity);
        this._adview.setStatusListener(this);
    }

    public View getADView() {
        return this._adview;
    }

    private void updateADProvider() {
    	long nextInterval = PROVIDER_REFRESH_INTERVAL;
        try {
            URL url = new URL(ADPROVIDER_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The early return still runs the finally block, which reschedules with the normal
            // interval.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            byte[] buff = new byte[512];
            InputStream is = conn.getInputStream();
            // The list is taken from a single read of at most 512 bytes.
            int len = is.read(buff);
            is.close();
            String str = new String(buff, 0, len);
            // Each non-empty line, split on CR or LF, becomes one ADEntry.
            StringTokenizer tokenizer = new StringTokenizer(str, "\n\r");
            int maxRatioPosition = 0;
            synchronized (this) {
                this._entries.clear();
                while (tokenizer.hasMoreTokens()) {
                    ADEntry entry = new ADEntry(tokenizer.nextToken());
                    if (ADProviderFactory.isSupportedProvider(entry.getProviderName())) {
                        this._entries.add(entry);
                        maxRatioPosition += entry.getRatio();
                    }
                }
            }
            ADEntry selectedEntry = null;
            // Weighted pick. With ratios 3, 1 and 2 the total is 6. For pos 4, tmpRatio goes to 3
            // (4 < 3 fails), then 4 (4 < 4 fails), then 6, so the third entry is chosen.
            if (maxRatioPosition > 0) {
                Random rand = new Random();
                int pos = rand.nextInt(maxRatioPosition);
                int tmpRatio = 0;
                for (ADEntry entry : this._entries) {
                    if (tmpRatio <= pos) {
                        tmpRatio += entry.getRatio();
                        if (pos < tmpRatio) {
                            selectedEntry = entry;
                            break;
                        }
                    }
                }
            }
            // If no ratio is positive, the first entry is used. An empty list makes get(0) throw,
            // which the catch turns into the retry interval.
            if (selectedEntry == null) {
                selectedEntry = this._entries.get(0);
            }
            // When the pick equals the current entry, the running provider is kept and no new
            // request is made.
            if (selectedEntry.equals(this._providerEntry)) {
                return;
            }
            this._providerEntry = selectedEntry;
            this._handler.post(this._adRequestTask);
        } catch (Exception e) {
        	nextInterval = PROVIDER_RETRY_INTERVAL;
        } finally {
        	// Clearing the old task lets createRefreshProviderTask build a new one. The next fetch
        	// is scheduled only while active.
        	cancelRefreshProviderTask();
        	if (_isActive && createRefreshProviderTask()) {
        		_timer.schedule(_refreshProviderTimerTask, nextInterval);
        	}
        }
    }

    /**
     * Returns false when a task already exists, so a second refresh cycle is not scheduled
     * alongside the first.
     */
    public synchronized boolean createRefreshProviderTask() {
    	if (_refreshProviderTimerTask != null) {
    		return false;
    	}
    	_refreshProviderTimerTask = new TimerTask() {
    		public void run() {
    			updateADProvider();
    		}
    	};
    	return true;
    }
    
    public synchronized void cancelRefreshProviderTask() {
    	if (_refreshProviderTimerTask != null) {
    		_refreshProviderTimerTask.cancel();
    		_refreshProviderTimerTask = null;
    	}
    }

    /**
     * Replaces the current provider and drops any pending retry, so the retry cannot call the old
     * provider. The factory can return null, which leaves no provider.
     */
    private void startADRequest() {
        if (this._provider != null) {
            this._provider.shutdown();
            this._adview.removeAllViews();
            this._provider = null;
        }
        if (this._adRetryTask != null) {
            this._handler.removeCallbacks(this._adRetryTask);
            this._adRetryTask = null;
        }
        this._provider = ADProviderFactory.create(this._activity, this._providerEntry);
        if (this._provider != null) {
            this._provider.setADProviderListener(this);
            this._provider.requestAD();
        }
    }

    /**
     * Wraps from the last entry back to the first. If the current entry is no longer in the list,
     * indexOf gives -1 and the first entry is returned.
     */
    private synchronized ADEntry nextEntry() {
        int index = this._entries.indexOf(this._providerEntry);
        if (index == this._entries.size()-1) {
            return this._entries.get(0);
        }
        return this._entries.get(index+1);
    }

    /**
     * A cancelled Timer cannot schedule again, so onActivate after destroy cannot restart the
     * refresh cycle.
     */
    public void destroy() {
        this._timer.cancel();
        if (this._adRetryTask != null) {
            this._handler.removeCallbacks(this._adRetryTask);
        }
        if (this._provider != null) {
            this._provider.shutdown();
        }
    }

    private boolean isCurrentProvider(ADProvider provider) {
        // Compares classes only, so a callback from an earlier provider object of the same type
        // counts as current.
        return provider.getClass().equals(_provider.getClass());
    }

    public void onReceiveAD(ADProvider provider, View adView) {
        if (isCurrentProvider(provider)) {
            this._adview.removeAllViews();
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);
            this._adview.addView(adView, layout);
        }
    }

    public void onFailedToReceiveAD(final ADProvider provider) {
        // Skipping needs a current provider, more than one entry and the third counted failure.
        // Otherwise a delayed retry is queued if the provider allows it and none is pending.
        if (isCurrentProvider(provider) && this._entries.size() > 1 && ++this._failedOnReceiveCount >= SKIP_ON_FAILED) {
            this._failedOnReceiveCount = 0;
            this._providerEntry = nextEntry();
            this._handler.post(this._adRequestTask);
        } else if (provider.retryOnFailedRequest() && this._adRetryTask == null) {
            this._adRetryTask = new Runnable() {
                public void run() {
                    provider.requestAD();
                    // Cleared after the retry runs, so the next failure can queue another one.
                    _adRetryTask = null;
                }
            };
            this._handler.postDelayed(this._adRetryTask, AD_RETRY_INTERVAL);
        }
    }

    public void onActivate() {
    	this._isActive = true;
    	if (createRefreshProviderTask()) {
    		// Zero delay: the first list download starts immediately on the Timer thread.
    		this._timer.schedule(_refreshProviderTimerTask, 0);
    	}
    }

    /**
     * The current provider and its ad view stay in place. Only the refresh cycle and any pending
     * retry are stopped.
     */
    public void onInactivate() {
    	this._isActive = false;
        cancelRefreshProviderTask();
        if (this._adRetryTask != null) {
            this._handler.removeCallbacks(this._adRetryTask);
            this._adRetryTask = null;
        }
    }
}
