/*
 * Connects a cocos2d-x game to several Android ad and tracking libraries through one lazily
 * created singleton. The singleton owns a shared overlay FrameLayout sized to the game's design
 * area. Static entry points switch to the UI thread to build or toggle ad views: an AD banner, two
 * sets of icon ads driven by IconLoader, and Bead ads. Tapjoy placement callbacks are forwarded to
 * native code on the GL thread. State is kept in static fields (the overlay, the active icon set
 * in astStatus, and the last touched icon title, which the touch listener writes and the URL
 * opener reads). Each init method must run before its display methods.
 */
package jp.co.mitenex.neko;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mobileapptracker.MobileAppTracker;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import jp.beyond.bead.Bead;
import jp.maru.android.adynamic.AD;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeCodeAD implements TJPlacementListener {
	public static final String AD_URL = "http://adynamic.maru.jp/nekozurashi_android.txt";
	/**
	 * Icon-set selectors: they pick which IconLoader, cell list and colours a cell uses, and they
	 * also serve as values of astStatus, where 0 means no set is shown.
	 */
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_RESULT = 2;
	public static final String AST_KEY_TITLE = "YOUR_AST_MEDIA_CODE";
	public static final String AST_KEY_RESULT = "YOUR_AST_MEDIA_CODE";
	public static final String BEAD_KEY = "YOUR_BEAD_SID";
	
	/**
	 * Design resolution in portrait units. The height is not final because the constructor and
	 * getViewContainer overwrite it from the native aspect ratio: at most 1.6 gives 1024, at most
	 * 1.7 gives 1080, otherwise 1136. Both sizes are swapped for landscape.
	 */
	private static int DESIGN_RESOLUTION_SIZE_WIDTH = 640;
	private static int DESIGN_RESOLUTION_SIZE_HEIGHT = 1136;
	/**
	 * Column selectors for createLinearLandscape: the left column gets a left margin and left
	 * gravity, the right column the mirror.
	 */
	private static final int LINEAR_TYPE_LANDSCAPE_LEFT = 1;
	private static final int LINEAR_TYPE_LANDSCAPE_RIGHT = 2;
	
	private static final PorterDuffColorFilter COLOR_FILTER_TOUCH = new PorterDuffColorFilter(0x88444444, PorterDuff.Mode.SRC_ATOP);
	
	/**
	 * MobileAppTracker
	 */
	public static MobileAppTracker mobileAppTracker = null;
	
	private AD _ad;
	private FrameLayout _adView;
	/**
	 * Offsets of the design area inside the display, computed once in the constructor. Only one is
	 * non-zero: the width margin in landscape, the height margin in portrait.
	 */
	private int _marginW = 0;
	private int _marginH = 0;
	/**
	 * Lazily created singleton, which also acts as the Tapjoy placement listener.
	 */
	private static NativeCodeAD _instance = null;
	/**
	 * Overlay that holds every ad view, centred in the cocos2d-x frame layout and cached until
	 * releaseSharedManager or initADynamic clears it.
	 */
	private static CustomFrameLayout _viewContainer = null;
	
	private Bead _bead = null;
	private Bead _optBead = null;
	/**
	 * Currently shown icon set: 0, TYPE_TITLE or TYPE_RESULT. pauseAst leaves it untouched so
	 * resumeAst can restore the same set.
	 */
	private static int astStatus = 0;
	
	/**
	 * Cells registered by createIconCell, one list per icon set; the display methods walk these
	 * lists to toggle visibility.
	 */
	private List<MaruAppIconCell> _iconCells = null;
	private List<MaruAppIconCell> _iconResultCells = null;
	private IconLoader<Integer> _iconLoader;
	private IconLoader<Integer> _iconLoaderForResult;
	
	/**
	 * Title of the last icon cell released by a touch. The cell touch listener writes it, and
	 * URLOpenerNativeCodeAD reads and then clears it. It is static because the opener is a static
	 * nested class.
	 */
	private static String _touchedIconCellTitle = null;
	
	/**
	 * Most recent Tapjoy placement. onContentReady checks this field rather than its argument, so
	 * a newer showTapjoyAD call replaces the placement being checked.
	 */
	private static TJPlacement offerwallPlacement;
	
	/**
	 * Computes the margins and attaches the overlay to the cocos2d-x frame layout. Because this
	 * adds a view, the first sharedManager call has to happen on the UI thread.
	 */
	private NativeCodeAD() {
		if (nativeGetAspectRatio() <= 1.6f) {
			DESIGN_RESOLUTION_SIZE_HEIGHT = 1024;
		} else if (nativeGetAspectRatio() <= 1.7f){
			DESIGN_RESOLUTION_SIZE_HEIGHT = 1080;
		} else {
			DESIGN_RESOLUTION_SIZE_HEIGHT = 1136;
		}
		
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		float width = activity.getResources().getDisplayMetrics().widthPixels;
		float height = activity.getResources().getDisplayMetrics().heightPixels;
		float scale_w = width / DESIGN_RESOLUTION_SIZE_WIDTH;
		float scale_h = height / DESIGN_RESOLUTION_SIZE_HEIGHT;
		
		int design_width = DESIGN_RESOLUTION_SIZE_WIDTH;
		int design_height = DESIGN_RESOLUTION_SIZE_HEIGHT;
		
		int orientation = activity.getResources().getConfiguration().orientation;
	    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			design_width = DESIGN_RESOLUTION_SIZE_HEIGHT;
			design_height = DESIGN_RESOLUTION_SIZE_WIDTH;
		}
		
		float margin = 0;
		
		// The margin is half the unused space along one axis: the width in landscape, the height
		// in portrait. The int cast truncates the fraction.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			margin = (width - (design_width * scale_h)) * 0.5f;
			this.setMarginW((int)margin);
			this.setMarginH(0);
		} else {
			// Example: a 720x1280 portrait display with design 640x1136 gives scale_w 1.125, so
			// the scaled design height is 1278 and the margin is (1280 - 1278) * 0.5 = 1 pixel.
			margin = (height - (design_height * scale_w)) * 0.5f;
			this.setMarginW(0);
			this.setMarginH((int)margin);
		}
		
		// The overlay is added on top of the game's frame layout, so views later added to it cover
		// the game.
		FrameLayout f = getViewContainer();
		FrameLayout activityFrameLayout = Cocos2dxActivity.getCocos2dxActivityFrameLayout();
		activityFrameLayout.addView(f);
	}
	
	public void setMarginW(int w) { this._marginW = w; }
	public int getMarginW() { return this._marginW; }
	public void setMarginH(int h) { this._marginH = h; }
	public int getMarginH() { return this._marginH; }
	
	/**
	 * Not synchronized. After releaseSharedManager, the next call builds a fresh instance, which
	 * also attaches a container again.
	 */
	public static NativeCodeAD sharedManager() {
		if (_instance == null) {
			_instance = new NativeCodeAD();
		}
		return _instance;
	}
	
	/**
	 * Tears down every ad component before dropping the singleton. The getters are dereferenced
	 * without null checks, so initADynamic, initAst and initBead must all have run first. The exit
	 * Bead's finish listener calls this just before killing the process.
	 */
	public static void releaseSharedManager() {
		if (_instance != null) {
			_instance.getAD().onInactivate();
			_instance.getAD().destroy();
			_instance.getIconLoader().stopLoading();
			_instance.setIconLoader(null);
			_instance.getIconLoaderForResult().stopLoading();
			_instance.setIconLoaderForResult(null);
			_instance.getBead().endAd();
			// Removes the overlay from the game layout and clears the cache so a later
			// getViewContainer builds a new one.
			Cocos2dxActivity.getCocos2dxActivityFrameLayout().removeView(_viewContainer);
			_viewContainer = null;
		}
		_instance = null;
	}	
	
	/**
	 * Builds the overlay once, sized to the design area scaled to the display and centred. Later
	 * calls return the cached view unchanged, even if the metrics differ.
	 */
	public static CustomFrameLayout getViewContainer() {
		
		if ( _viewContainer == null ) {
			if (nativeGetAspectRatio() <= 1.6f) {
				DESIGN_RESOLUTION_SIZE_HEIGHT = 1024;
			} else if (nativeGetAspectRatio() <= 1.7f){
				DESIGN_RESOLUTION_SIZE_HEIGHT = 1080;
			} else {
				DESIGN_RESOLUTION_SIZE_HEIGHT = 1136;
			}
			
			Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
			_viewContainer = new CustomFrameLayout(activity.getApplicationContext());
			
			float width = activity.getResources().getDisplayMetrics().widthPixels;
			float height = activity.getResources().getDisplayMetrics().heightPixels;
			int design_width = DESIGN_RESOLUTION_SIZE_WIDTH;
			int design_height = DESIGN_RESOLUTION_SIZE_HEIGHT;
			int orientation = activity.getResources().getConfiguration().orientation;
		    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				design_width = DESIGN_RESOLUTION_SIZE_HEIGHT;
				design_height = DESIGN_RESOLUTION_SIZE_WIDTH;
			}
		    
		    float fmax_width = 0.0f;
			float fmax_height = 0.0f;

			float scale_w = width / design_width;
			float scale_h = height / design_height;

			// Size of the design area scaled to the display, clamped to the display
			float caculate_w = (int)width - (int)(width - (design_width * scale_h));
			fmax_width = (caculate_w > width) ? width : caculate_w;             
			float caculate_h = (int)height - (int)(height - (design_height * scale_w));
			fmax_height = (caculate_h > height) ? height : caculate_h;
			
			// Example: portrait 720x1280 with design 640x1136 gives scale_w 1.125 and scale_h
			// about 1.127. caculate_w = 720 - (int)(720 - 721.1) = 721, clamped to 720. caculate_h
			// = 1280 - (int)(1280 - 1278) = 1278. The overlay is therefore 720x1278.
			FrameLayout.LayoutParams framelayout_params =
				new FrameLayout.LayoutParams((int)fmax_width,  (int)fmax_height);
			framelayout_params.gravity = Gravity.CENTER;
			_viewContainer.setLayoutParams(framelayout_params);
		}
		
		return _viewContainer;
	}
	
	public void setAD(AD ad) {this._ad = ad;}
	public AD getAD() {return this._ad;}
	
	public void setADView(FrameLayout f) {this._adView = f;}
	public FrameLayout getADView() {return this._adView;}
	
	/**
	 * Creates the AD instance, wraps its view in the ady_layout container and attaches it at the
	 * top centre of a freshly built overlay. It must precede displayADynamic, which reads
	 * getADView.
	 */
	public static void initADynamic() {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxActivity activity1 = Cocos2dxActivity.getActivity();
				// The library's static provider URL is assigned on every call, before the AD
				// object is constructed.
				AD.ADPROVIDER_URL = AD_URL;
				NativeCodeAD obj = NativeCodeAD.sharedManager();
				AD ad = new AD(activity1);
				obj.setAD(ad);
				float width = activity1.getResources().getDisplayMetrics().widthPixels;
				float height = activity1.getResources().getDisplayMetrics().heightPixels;
				FrameLayout adView = (FrameLayout) ad.getADView();
				Resources r = activity1.getResources();
				// The layout is found by name at run time. inflate gets the overlay only for
				// layout parameters (attachToRoot is false), so the container is added explicitly
				// further down.
				int ridAdyContainer = r.getIdentifier("ady_layout", "layout", activity1.getPackageName());
				FrameLayout adyContainer = (FrameLayout) activity1.getLayoutInflater().inflate(ridAdyContainer, NativeCodeAD.getViewContainer(), false);
				// When no container comes back, the bare ad view takes its place, and getADView
				// then returns the ad view itself.
				if ( adyContainer == null ) {
					adyContainer = adView;
				} else {
					adyContainer.addView(adView);
				}
				
				// Gives the banner a minimum width of half the display width when it is measured.
				adView.setMinimumWidth((int)width/2);
				FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
				adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				adView.setLayoutParams(adLayoutParams);
				
				obj.setADView(adyContainer);
				
				// Clearing the cache makes getViewContainer rebuild the overlay from current
				// metrics. The new view has no parent, so it is attached here, and later init
				// methods reuse it.
				_viewContainer = null;
				_viewContainer = NativeCodeAD.getViewContainer();
				if ( _viewContainer.getParent() == null ) {
					final FrameLayout activityFrameLayout = Cocos2dxActivity.getCocos2dxActivityFrameLayout();
					activityFrameLayout.addView(_viewContainer);
				}
				
				NativeCodeAD.getViewContainer().addView(adyContainer);
			}
		});
	}
	
	/**
	 * Toggles the view stored by initADynamic. GONE, unlike INVISIBLE, also frees its layout
	 * space.
	 */
	public static void displayADynamic(boolean visible) {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		if (visible) {
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
						NativeCodeAD obj = NativeCodeAD.sharedManager();
						obj.getADView().setVisibility(View.VISIBLE);
				}
			});
			
		} else {
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
						NativeCodeAD obj = NativeCodeAD.sharedManager();
						obj.getADView().setVisibility(View.GONE);
				}
			});
		}
	}
	
	public void setBead(Bead b) { _bead = b; }
	public Bead getBead() { return _bead; }
	public void setOptBead(Bead b) { _optBead = b; }
	public Bead getOptBead() { return _optBead; }
	
	/**
	 * Creates the exit and optional Bead instances only once, oriented like the activity, but
	 * requests fresh ads for both on every call.
	 */
	public static void initBead() {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Cocos2dxActivity activity1 = Cocos2dxActivity.getActivity();
				NativeCodeAD obj = NativeCodeAD.sharedManager();
				Bead.ContentsOrientation orientation = Bead.ContentsOrientation.Portrait;
				if (activity1.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					orientation = Bead.ContentsOrientation.Landscape;
				}
				
				Bead exitBead = obj.getBead();
				if (exitBead == null) {
					exitBead = Bead.createExitInstance(BEAD_KEY, orientation);
					obj.setBead(exitBead);
                    
                    // Closing the exit ad ends the app: it ends the ad, releases every ad
                    // component, then kills the current process.
                    exitBead.setOnFinishClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NativeCodeAD obj1 = NativeCodeAD.sharedManager();
                            Bead b = obj1.getBead();
                            b.endAd();
                            releaseSharedManager();
                            Process.killProcess(Process.myPid());
                        }
                    });
				}
				exitBead.requestAd(activity1);
				
				Bead optinalBead = obj.getOptBead();
				if (optinalBead == null) {
					optinalBead = Bead.createOptionalInstance(BEAD_KEY, 0, orientation);
					obj.setOptBead(optinalBead);
				}
				optinalBead.requestAd(activity1);
			}
		});
	}
	
	/**
	 * Shows the exit Bead. initBead must have run first, otherwise getBead returns null.
	 */
	public static void displayBead() {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Cocos2dxActivity activity1 = Cocos2dxActivity.getActivity();
				NativeCodeAD obj = NativeCodeAD.sharedManager();
				Bead bead = obj.getBead();
				bead.showAd(activity1);
			}
		});
	}
	
	/**
	 * Runs on the calling thread. It sends an ordered broadcast with no receiver permission,
	 * carrying the promotion name, this package name and the send time in milliseconds.
	 */
	public static void notificationConversionAst() {
		Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		Intent intent = new Intent("jp.maru.mrd.ACTION_CV");
		intent.putExtra("ast-promotion", "nekozurashi");
		intent.putExtra("src-package", activity.getPackageName());
		intent.putExtra("timestamp", System.currentTimeMillis());
		activity.getApplicationContext().sendOrderedBroadcast(intent, null);
	}
	
	public void setIconLoader(IconLoader<Integer> loader) { this._iconLoader = loader; }
	public IconLoader<Integer> getIconLoader() { return this._iconLoader; }
	public void setIconLoaderForResult(IconLoader<Integer> loader) { this._iconLoaderForResult = loader; }
	public IconLoader<Integer> getIconLoaderForResult() { return this._iconLoaderForResult; }
	
	/**
	 * The list is recreated when null or empty, so the first add allocates it. Until then
	 * getIconCells returns null, which is why the display methods need initAst to have run.
	 */
	public void addIconCell(MaruAppIconCell cell) {
		if (this._iconCells == null || this._iconCells.size() == 0) { _iconCells = new ArrayList<MaruAppIconCell>(); }
		this._iconCells.add(cell);
	}
	public List<MaruAppIconCell> getIconCells() { return this._iconCells; }
	
	/**
	 * Same rule as addIconCell, applied to the result set.
	 */
	public void addIconResultCell(MaruAppIconCell cell) {
		if (this._iconResultCells == null || this._iconResultCells.size() == 0) { _iconResultCells = new ArrayList<MaruAppIconCell>(); }
		this._iconResultCells.add(cell);
	}
	public List<MaruAppIconCell> getIconResultCells() { return this._iconResultCells; }
	
	/**
	 * Handles taps from both IconLoaders. A tap whose remembered title equals the fixed promotion
	 * title shows the optional Bead; any other tap opens the URL.
	 */
	protected static class URLOpenerNativeCodeAD implements IconLoader.URLOpener {
		@Override
		public void openURL(String urlString) {
			Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
			if ("イチオシアプリ".equals(_touchedIconCellTitle)) {
				NativeCodeAD obj = NativeCodeAD.sharedManager();
				Bead bead = obj.getOptBead();
				bead.showAd(activity);
			} else {
				Intent intent;
				// parseUri throws URISyntaxException for a malformed link. The empty catch means
				// nothing opens, but the title is still cleared.
				try {
					intent = Intent.parseUri(urlString, 0);
					// Adding CATEGORY_BROWSABLE and clearing the component and selector restricts
					// the parsed intent to activities that accept browsable links, so the URI
					// cannot name a target directly. setFlags then replaces any flags carried by
					// the URI with NEW_TASK.
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (URISyntaxException e) {
				}
			}
			// Cleared after every open so a later open without a preceding touch never reuses an
			// old title.
			_touchedIconCellTitle = null;
		}
	}
	
	/**
	 * Builds both icon sets into the overlay, each with its own IconLoader and opener. Each loader
	 * is stored before its cells are created because createIconCell registers every cell with the
	 * stored loader. Neither loader is started here; the display methods start them.
	 */
	public static void initAst() {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Cocos2dxActivity activity1 = Cocos2dxActivity.getActivity();
				NativeCodeAD obj = NativeCodeAD.sharedManager();
				FrameLayout frameLayout = NativeCodeAD.getViewContainer();
				Resources r = activity1.getResources();
				Configuration config = r.getConfiguration();

				/////// One
				LinearLayout linearLayout;
				IconLoader<Integer> iconLoader = new IconLoader<Integer>(AST_KEY_TITLE, activity1.getApplicationContext());
				iconLoader.setRefreshInterval(15);
				URLOpenerNativeCodeAD opener = new URLOpenerNativeCodeAD();
				iconLoader.setURLOpener(opener);
				obj.setIconLoader(iconLoader);
				// Landscape places two cells in each of a left and a right column (four per set),
				// separated by weighted padding views. Portrait places four cells in one bottom
				// row.
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					linearLayout = obj.createLinearLandscape(activity1, LINEAR_TYPE_LANDSCAPE_LEFT, TYPE_TITLE);
					frameLayout.addView(linearLayout);
					// The padding weights 1.15, 2.2 and 0.3, against the icons' weight 1, set the
					// relative gaps above, between and below the two icons.
					linearLayout.addView(obj.createPaddingView(activity1, 1.15f));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_TITLE));
					linearLayout.addView(obj.createPaddingView(activity1, 2.2f));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_TITLE));
					linearLayout.addView(obj.createPaddingView(activity1, 0.3f));
					
					linearLayout = obj.createLinearLandscape(activity1, LINEAR_TYPE_LANDSCAPE_RIGHT, TYPE_TITLE);
					frameLayout.addView(linearLayout);
					linearLayout.addView(obj.createPaddingView(activity1, 1.15f));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_TITLE));
					linearLayout.addView(obj.createPaddingView(activity1, 2.2f));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_TITLE));
					linearLayout.addView(obj.createPaddingView(activity1, 0.3f));
				} else {
					linearLayout = obj.createLinearPortrait(activity1);
					frameLayout.addView(linearLayout);
					linearLayout.addView(obj.createIconCell(activity1, TYPE_TITLE));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_TITLE));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_TITLE));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_TITLE));
				}

				/////// Two
				IconLoader<Integer> iconLoaderForResult = new IconLoader<Integer>(AST_KEY_RESULT, activity1.getApplicationContext());
				iconLoaderForResult.setRefreshInterval(15);
				URLOpenerNativeCodeAD opener2 = new URLOpenerNativeCodeAD();
				iconLoaderForResult.setURLOpener(opener2);
				obj.setIconLoaderForResult(iconLoaderForResult);
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					linearLayout = obj.createLinearLandscape(activity1, LINEAR_TYPE_LANDSCAPE_LEFT, TYPE_RESULT);
					frameLayout.addView(linearLayout);
					// The result set uses the same arrangement, but with outer gaps of weight 1
					// and a middle gap of 2.
					linearLayout.addView(obj.createPaddingView(activity1, 1f));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_RESULT));
					linearLayout.addView(obj.createPaddingView(activity1, 2f));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_RESULT));
					linearLayout.addView(obj.createPaddingView(activity1, 1f));
					
					linearLayout = obj.createLinearLandscape(activity1, LINEAR_TYPE_LANDSCAPE_RIGHT, TYPE_RESULT);
					frameLayout.addView(linearLayout);
					linearLayout.addView(obj.createPaddingView(activity1, 1f));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_RESULT));
					linearLayout.addView(obj.createPaddingView(activity1, 2f));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_RESULT));
					linearLayout.addView(obj.createPaddingView(activity1, 1f));
				} else {
					linearLayout = obj.createLinearPortrait(activity1);
					frameLayout.addView(linearLayout);
					linearLayout.addView(obj.createIconCell(activity1, TYPE_RESULT));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_RESULT));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_RESULT));
					linearLayout.addView(obj.createIconCell(activity1, TYPE_RESULT));
				}
			}
		});
	}
	
	/**
	 * Shows the title set and starts its loader, and hides the result set and stops its loader.
	 * The cell lists and loaders must exist, so initAst must have run.
	 */
	public static void displayAst() {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				NativeCodeAD obj = NativeCodeAD.sharedManager();
				for (MaruAppIconCell cell : obj.getIconCells()) {
					cell.setVisibility(View.VISIBLE);
				}
				for (MaruAppIconCell cell : obj.getIconResultCells()) {
					cell.setVisibility(View.GONE);
				}
				obj.getIconLoader().startLoading();
				obj.getIconLoaderForResult().stopLoading();
				astStatus = TYPE_TITLE;
			}
		});
	}
	
	/**
	 * Mirror of displayAst: shows and loads the result set, and hides and stops the title set.
	 */
	public static void displayAstForResult() {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				NativeCodeAD obj = NativeCodeAD.sharedManager();
				for (MaruAppIconCell cell : obj.getIconCells()) {
					cell.setVisibility(View.GONE);
				}
				for (MaruAppIconCell cell : obj.getIconResultCells()) {
					cell.setVisibility(View.VISIBLE);
				}
				obj.getIconLoader().stopLoading();
				obj.getIconLoaderForResult().startLoading();
				astStatus = TYPE_RESULT;
			}
		});
	}
	
	/**
	 * Hides both sets, stops both loaders and clears astStatus, so a later resumeAst does nothing.
	 */
	public static void nonDisplayAst() {
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				astStatus = 0;
				NativeCodeAD obj = NativeCodeAD.sharedManager();
				for (MaruAppIconCell cell : obj.getIconCells()) {
					cell.setVisibility(View.GONE);
				}
				for (MaruAppIconCell cell : obj.getIconResultCells()) {
					cell.setVisibility(View.GONE);
				}
				obj.getIconLoader().stopLoading();
				obj.getIconLoaderForResult().stopLoading();
			}
		});
	}
	
	/**
	 * Unlike the display methods, this runs on the calling thread. It hides and stops only the
	 * active set and leaves astStatus as it is, so resumeAst can bring the same set back.
	 */
	public static void pauseAst() {
		NativeCodeAD obj = NativeCodeAD.sharedManager();
		if (astStatus == TYPE_TITLE) {
			for (MaruAppIconCell cell : obj.getIconCells()) {
				cell.setVisibility(View.GONE);
			}
			obj.getIconLoader().stopLoading();
		} else if (astStatus == TYPE_RESULT) {
			for (MaruAppIconCell cell : obj.getIconResultCells()) {
				cell.setVisibility(View.GONE);
			}
			obj.getIconLoaderForResult().stopLoading();
		}
	}
	
	/**
	 * Restores the set by re-running the matching display method, which also re-hides the other
	 * set. With astStatus 0 nothing happens.
	 */
	public static void resumeAst() {
		if (astStatus == TYPE_TITLE) {
			NativeCodeAD.displayAst();
		} else if (astStatus == TYPE_RESULT) {
			NativeCodeAD.displayAstForResult();
		}
	}
	
	/**
	 * Returns a vertical column for one side, using a margin read from a per-side, per-set
	 * dimension. Any reflection or resource failure is swallowed and yields null.
	 */
	private LinearLayout createLinearLandscape(Cocos2dxActivity activity1, int linearType, int type) {
		
		LinearLayout linearLayout = null;
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

		try {
			Resources r = activity1.getResources();
			// Resource ids are read by reflection from the app's R$dimen class, whose name is
			// built from the package name at run time.
			Class<?> clazz = Class.forName(activity1.getPackageName()+".R$dimen");
			int resRID;
			// A linearType other than the two column constants leaves the parameters with no
			// margin or gravity.
			switch (linearType) {
				case LINEAR_TYPE_LANDSCAPE_LEFT:
					if (type == TYPE_TITLE) {
						resRID = clazz.getDeclaredField("IconMarginLeft_Title_Land").getInt(null);
					} else {
						resRID = clazz.getDeclaredField("IconMarginLeft_Result_Land").getInt(null);
					}
					int dimenMarginLeft = (int) r.getDimension(resRID);
					layoutParams.setMargins(dimenMarginLeft, 0, 0, 0);
					layoutParams.gravity = Gravity.LEFT;
					break;
				case LINEAR_TYPE_LANDSCAPE_RIGHT:
					if (type == TYPE_TITLE) {
						resRID = clazz.getDeclaredField("IconMarginRight_Title_Land").getInt(null);
					} else {
						resRID = clazz.getDeclaredField("IconMarginRight_Result_Land").getInt(null);
					}
					int dimenMarginRight = (int) r.getDimension(resRID);
					layoutParams.setMargins(0, 0, dimenMarginRight, 0);
					layoutParams.gravity = Gravity.RIGHT;
					break;
			}
			linearLayout = new LinearLayout(activity1);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(layoutParams);
		} catch (Exception e) {
		}
		
		return linearLayout;
	}
	
	/**
	 * Returns a full-width horizontal row, IconContainerLength tall, at the bottom and raised by
	 * the title bottom margin. Returns null on any failure.
	 */
	private LinearLayout createLinearPortrait(Cocos2dxActivity activity) {
		
		LinearLayout linearLayout = null;
		
		try {
			Resources r = activity.getResources();
			Class<?> clazz = Class.forName(activity.getPackageName()+".R$dimen");
			int RID_iconContentLength = clazz.getDeclaredField("IconContainerLength").getInt(null);
			
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int)r.getDimension(RID_iconContentLength));
			int RID_margin = clazz.getDeclaredField("IconMarginBottm_Title_Port").getInt(null);
			int bottom = (int)r.getDimension(RID_margin);
			layoutParams.setMargins(0, 0, 0, bottom);
			layoutParams.gravity = Gravity.BOTTOM;
			linearLayout = new LinearLayout(activity);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setLayoutParams(layoutParams);
		} catch (Exception e) {
		}
		
		return linearLayout;
	}
	
	/**
	 * Spacer with IconContainerLength as its base width and the parent's height; the weight shares
	 * out leftover space. Returns null if the lookup fails.
	 */
	private View createPaddingView(Cocos2dxActivity activity, float weight){
	    View view = null;
	    try {
            Resources r = activity.getResources();
            Class<?> clazz = Class.forName(activity.getPackageName()+".R$dimen");
            int RID_iconContentLength = clazz.getDeclaredField("IconContainerLength").getInt(null);
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)r.getDimension(RID_iconContentLength), LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = weight;
            view = new View(activity);
            view.setLayoutParams(params);
        } catch (Exception e) {
        }
        return view;
	}
	
	/**
	 * Inflates one app_icon cell, registers it with the loader and cell list for its set, and
	 * styles its title: black on a white shadow for the title set, white on a black shadow for the
	 * result set. Any other type gets the default style and is registered nowhere.
	 */
	private MaruAppIconCell createIconCell(final Cocos2dxActivity activity, int type) {
		MaruAppIconCell iconCell = null;
		Resources r = activity.getResources();
		
		try {
			Class<?> clazz = Class.forName(activity.getPackageName()+".R$dimen");
			int RID_iconContentLength = clazz.getDeclaredField("IconContainerLength").getInt(null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)r.getDimension(RID_iconContentLength),
				LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			
			int RID_app_icon = Class.forName(activity.getPackageName()+".R$layout").getDeclaredField("app_icon").getInt(null);
			// The inflated root must be a MaruAppIconCell. Otherwise the cast throws, and the
			// exception is caught like the reflection errors.
			iconCell = (MaruAppIconCell) activity.getLayoutInflater().inflate(RID_app_icon, null);
			iconCell.setLayoutParams(params);
			iconCell.setTitleShadowColor(Color.WHITE);
			iconCell.setTitleColor(Color.BLACK);
			if (type == TYPE_TITLE) {
				iconCell.addToIconLoader(this.getIconLoader());
				this.addIconCell(iconCell);
			} else if (type == TYPE_RESULT) {
				iconCell.addToIconLoader(this.getIconLoaderForResult());
				this.addIconResultCell(iconCell);
				iconCell.setTitleShadowColor(Color.BLACK);
				iconCell.setTitleColor(Color.WHITE);
			}
		} catch (Exception e) {
		}
		
		iconCell.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Only ACTION_UP is inspected. Returning false in every case leaves the event
				// unconsumed, so the cell's own touch and click handling still runs.
				switch (e.getAction()) {
					case MotionEvent.ACTION_UP: {
						// Remember the touched icon's title for the URL opener
						MaruAppIconCell iconCell = (MaruAppIconCell) v;
						IconContent iconContent = iconCell.getMyIconContent();
						// A cell without loaded content yields no IconContent, which leaves the
						// stored title as it was.
						if (iconContent != null) {
							_touchedIconCellTitle = new String(iconContent.getTitle());
						}
						return false;
					}
				}
				return false;
			}
		});
		
		return iconCell;
	}
	
	//////////////////////////////////////////////////////////////
	/// Tapjoy
	//////////////////////////////////////////////////////////////
	public static void showTapjoyAD(){
		Context context = Cocos2dxActivity.getContext();
		TJPlacementListener listener = sharedManager();
		// Each call creates a new placement with the singleton as listener and requests its
		// content. The callbacks below then show it and notify native code.
		offerwallPlacement = new TJPlacement(context, "Nekozurashi_Placement_Android", listener);
		offerwallPlacement.requestContent();
	}
	
	/**
	 * Each Tapjoy callback forwards to its native counterpart through runOnGLThread, so native
	 * code handles it on the game's rendering thread.
	 */
	@Override
	public void onContentDismiss(TJPlacement placement) {
		Log.i("", "Tapjoy direct play content did disappear");
		Cocos2dxActivity.getActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				tapjoyOnContentDismiss();
			}
		});
	}

	/**
	 * Content is shown only when it is both available and ready, and native code is notified only
	 * in that case.
	 */
	@Override
	public void onContentReady(TJPlacement placement) {
		if (offerwallPlacement.isContentAvailable() && offerwallPlacement.isContentReady()) {
			offerwallPlacement.showContent();
			Cocos2dxActivity.getActivity().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					tapjoyOnContentReady();
				}
			});
		}
	}
	
	@Override
	public void onContentShow(TJPlacement placement) {
		Cocos2dxActivity.getActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				tapjoyOnContentShow();
			}
		});
	}
	
	@Override
	public void onPurchaseRequest(TJPlacement placement,
			TJActionRequest request, String productId) {
	}
	
	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		Log.i("", "Tapjoy send event " + placement.getName()
				+ " failed with error: " + error.message);
		Cocos2dxActivity.getActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				tapjoyOnRequestFailure();
			}
		});
	}
	
	@Override
	public void onRequestSuccess(TJPlacement placement) {
		Log.i("", "Tapjoy on request success, contentAvailable: " + placement.isContentAvailable());
		Cocos2dxActivity.getActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				tapjoyOnRequestSuccess();
			}
		});
	}
	
	@Override
	public void onRewardRequest(TJPlacement placement,
			TJActionRequest request, String itemId, int quantity) {
	}
	
	/**
	 * Implemented in native code; each is invoked only from the GL-thread runnables above.
	 */
	static native void tapjoyOnContentDismiss();
	static native void tapjoyOnContentReady();
	static native void tapjoyOnContentShow();
	static native void tapjoyOnRequestFailure();
	static native void tapjoyOnRequestSuccess();
	//////////////////////////////////////////////////////////////
	/// GetUserId
	//////////////////////////////////////////////////////////////
	public static void setTapjoyUserId(String uid) {
		// Passes the id straight to the Tapjoy SDK.
		Tapjoy.setUserID(uid);
	}
	
	//////// MAT
	/**
	 * start mobileapptracking
	 * @param isExistingUser
	 */
	public static void startMAT(final boolean isExistingUser){
		// Initializes the tracker on the UI thread and stores it in the static field that
		// resumeMAT checks.
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxActivity activity1 = Cocos2dxActivity.getActivity();
				mobileAppTracker = MobileAppTracker.init(activity1.getApplicationContext(), "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_CONVERSION_KEY");
				mobileAppTracker.setExistingUser(isExistingUser);	// 新規・既存
				Log.e("","startMAT isExistingUser "+isExistingUser);
			}
		});
	}
	
	/**
	 * resume mobileapptracking
	 */
	public static void resumeMAT(){
		// Does nothing until startMAT's runnable has stored the tracker. After that it records
		// referral sources from the activity and measures a session.
		final Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mobileAppTracker != null){
					Cocos2dxActivity activity1 = Cocos2dxActivity.getActivity();
					mobileAppTracker.setReferralSources(activity1);
					mobileAppTracker.measureSession();
					Log.e("","resumeMAT");
				}
			}
		});
	}
	//////////////////////////// GetAspectRatio
	private static native float nativeGetAspectRatio();
	
}
