/*
 * Connects a movie reward ad object to a Cocos2d-x game. init stores the activity and media key,
 * then builds the single instance, whose constructor creates the ad object and registers a
 * loading-state listener. Loading events, readiness checks and playback events are each forwarded
 * to static native callbacks, always posted with runOnGLThread so the native side runs on the
 * game's GL thread. After a play finishes or fails, reload starts loading the next movie. The
 * lifecycle methods pass pause, resume and destroy on to the ad object when it exists.
 */
package jp.maru.android.adfurikun;

import android.util.Log;

import jp.tjkapp.adfurikunsdk.movieReward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.movieReward.MovieRewardData;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
* アドフリくん MovieRewardSDK
* 
*/
public class MaruAdfurikunMovieReward {
	
	/** 広告出すための媒体キー */
	private static String ADFURIKUN_APPID="";
	
	// インスタンス
	private static MaruAdfurikunMovieReward _instance = null;
	/**
	 * Static and shared, read through getActivity by every callback, so init must store it before
	 * any load event or play call.
	 */
	private static Cocos2dxActivity _activity = null;

	private AdfurikunMovieReward mReward = null;
	
	public Cocos2dxActivity getActivity(){
		return _activity;
	}
	
	/**
	 * Network name from the latest onStartPreload. isPrepared passes it to native code, or passes
	 * an empty string if no preload has started yet.
	 */
	private String mLoadingAdnetworkName = null;


	private MaruAdfurikunMovieReward(){
		// 動画アドフリ
		
        if (mReward != null) {
            mReward.onDestroy();
        }
        // Reads the static key and activity, which is why init stores both before it calls this
        // constructor.
        mReward = new AdfurikunMovieReward(ADFURIKUN_APPID,getActivity());

        mReward.setStateListener(new AdfurikunMovieReward.Inf_StateListener() {
        	@Override
        	public void onStartPreload(final MovieRewardData data) {
        		getActivity().runOnGLThread(new Runnable() { 
	        		@Override
	        		public void run() { 
	        			// 動画の事前読み込みを開始しました。
	        			nativeAdfurikunOnStartLoading(data.adnetworkName);
				       }
				 });
				
 	           Log.e("","動画の事前読み込みを開始しました。" + data.adnetworkKey + ":" + data.adnetworkName);
 	           // Kept so isPrepared can name the network later without having a MovieRewardData.
 	           mLoadingAdnetworkName = data.adnetworkName;
 	        }
        	
        	@Override
        	public void onPrepareSuccess(final MovieRewardData data) {
        		getActivity().runOnGLThread(new Runnable() { 
	        		@Override
	        		public void run() { 
	        			// 動画の準備が完了しました。
	        			nativeAdfurikunOnFinishedLoading(data.adnetworkName);
				       }
				 });
           Log.e("","動画の準備が完了しました。" + data.adnetworkKey + ":" + data.adnetworkName);
        	}
        	
        	@Override
        	public void onFailurePreload(final MovieRewardData data) {
        		getActivity().runOnGLThread(new Runnable() { 
	        		@Override
	        		public void run() { 
	        			// 動画の事前読み込みが失敗しました。
	        			nativeAdfurikunOnFailedLoading(data.adnetworkName);
				       }
				 });
            Log.e("","動画の事前読み込みが失敗しました。" + data.adnetworkKey + ":" + data.adnetworkName);
         }
        });


	}

	//	JNI用の為のメソッド
	public static void init(Cocos2dxActivity activity,String appid){
		MaruAdfurikunMovieReward._activity = activity;
		ADFURIKUN_APPID = appid;
		// Each call builds a fresh instance and a new ad object from the values just stored.
		MaruAdfurikunMovieReward._instance = new MaruAdfurikunMovieReward();
	}
	
	/** Whether the game has called init, so that the activity's lifecycle can be handed on. */
	public static boolean isInitialized() {
		// True once init or getInstance has created the instance.
		return _instance != null;
	}

	/**
	 * インスタンス取得
	 * 
	 * @return インスタンス
	 */
	public static MaruAdfurikunMovieReward getInstance() {
		// インスタンスが無い場合は生成する
		if(MaruAdfurikunMovieReward._instance == null){
			// Uses the static activity and key as they stand at this moment, so init normally
			// comes first.
			MaruAdfurikunMovieReward._instance = new MaruAdfurikunMovieReward();
		}
		return MaruAdfurikunMovieReward._instance;
	}

	/**
	 * 動画の再読み込み
	 */
	public void reload() {
		if(mReward != null) {
		    mReward.reload();
		}
	}
	
	/**
	 * 動画の準備はできているか
	 * 
	 * @return 準備できていたらtrue
	 */
	public boolean isPrepared() {
		boolean isPrepared = false;
		
		if(mReward != null) {
			isPrepared = mReward.isPrepared();

			if(isPrepared) {
				// Each true result fires the finished-loading callback again, so native code may
				// receive it more than once for the same load.
				getActivity().runOnGLThread(new Runnable() { 
		    		@Override
		    		public void run() { 
		    			// 動画の準備が完了しました。
		    			nativeAdfurikunOnFinishedLoading(mLoadingAdnetworkName != null ? mLoadingAdnetworkName : "");
				       }
				 });
				Log.e("","動画の準備が完了しました。isPrepared true");	
			}			
		} 
		
		return isPrepared;
	}
	
	/**
	 * 動画再生開始
	 */
	public void play() {
		
		if(mReward != null) {
			// 動画の準備は出来ているか
			if(mReward.isPrepared()) {
				// The action listener is given per play call. Finishing and failing both call
				// reload, so a new movie is loading for the next play.
				mReward.play(new AdfurikunMovieReward.Inf_ActionListener() {
					@Override
					public void onStartPlaying(final  MovieRewardData data) {
						
						getActivity().runOnGLThread(new Runnable() { 
				    		@Override
				    		public void run() { 
				    			// 動画広告の再生を開始しました。
				    			nativeAdfurikunOnStartPlaying();
						    }
				    	});
					
						Log.e("","動画広告の再生を開始しました。(" + data.adnetworkKey + ":" + data.adnetworkName + ")");
			        }
					
					@Override
					public void onFinishedPlaying(final MovieRewardData data) {
						getActivity().runOnGLThread(new Runnable() { 
				    		@Override
				    		public void run() { 
				    			// 動画の再生が終了しました。
				    			nativeAdfurikunOnFinishedPlaying();
						    }
				    	});
						
						reload();
						Log.e("","動画広告の再読み込みを開始します。");	
                    }
					
					@Override
					public void onFailedPlaying(final MovieRewardData data) {
						
						getActivity().runOnGLThread(new Runnable() { 
				    		@Override
				    		public void run() { 
						        // 動画の再生が失敗しました。
						        nativeAdfurikunOnFailedPlaying();
			
						    }
				    	});
						
						reload();
						Log.e("","動画広告の再読み込みを開始します。");	
                    }
				});
			}else{
				// Not ready yet: report a failed play to native code at once instead of waiting.
				Log.e("","動画広告の準備中です。" );
				getActivity().runOnGLThread(new Runnable() { 
		    		@Override
		    		public void run() { 
				        // 動画の再生が失敗しました。
				        nativeAdfurikunOnFailedPlaying();
	
				    }
		    	});
			}
		}else{
			// Without an ad object, play still reports failure so the game is not left waiting for
			// a callback.
			getActivity().runOnGLThread(new Runnable() { 
	    		@Override
	    		public void run() { 
			        // 動画の再生が失敗しました。
			        nativeAdfurikunOnFailedPlaying();

			    }
	    	});
		}
	}
	
	/**
	 * Activityのライフサイクルに合わせる
	 */
	public void onPause() {
		if(mReward != null) {
		    mReward.onPause();
		}
	}
	
	/**
	 * Activityのライフサイクルに合わせる
	 */
	public void onResume() {
		if(mReward != null) {
		    mReward.onResume();
		}
	}
	
	/**
	 * Activityのライフサイクルに合わせる
	 */
	public void onDestroy() {
		if(mReward != null) {
            mReward.onDestroy();
        } 
	}
	


	/**
	 * Implemented on the native side through JNI. In the code shown they are only invoked inside
	 * Runnables posted with runOnGLThread.
	 */
	private static native void nativeAdfurikunOnFailedLoading(String adnetworkName);
	private static native void nativeAdfurikunOnFailedPlaying();
	private static native void nativeAdfurikunOnFinishedLoading(String adnetworkName);
	private static native void nativeAdfurikunOnFinishedPlaying();
	private static native void nativeAdfurikunOnStartLoading(String adnetworkName);
	private static native void nativeAdfurikunOnStartPlaying();

}
