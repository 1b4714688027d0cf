/*
 * Forwards sound-effect playback, preloading, pausing and volume calls from static entry points to
 * one shared AsyncSEPlayer, with effects addressed by file path. init must run first: it stores
 * the activity and builds the singleton. Building the singleton picks a stream limit from the
 * device model and installs a listener that reports each finished preload to native code as
 * success or failure by path. Every static method assumes mPlayer already exists.
 */
package helper;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 実質的に、複数同時再生可能なストリームの数を設定できるSE再生クラスのラッパー。
 * このラッパーでは、key-value 形式ではなくファイルパスによる参照でSE再生を可能とする。
 *
 */
public class CCAsyncSEPlayer {

	private static CCAsyncSEPlayer mInstance = null;
	private static AsyncSEPlayer   mPlayer   = null;
	static Cocos2dxActivity _activity;


	/**
	 * Lazily creates both the wrapper and the player on the first call, so _activity must already
	 * be set because the player is built from its application context; the null check is not
	 * synchronized.
	 */
	public static CCAsyncSEPlayer getInstance() {
		if( mInstance == null ) {
			String deviceModel = Cocos2dxHelper.getDeviceModel();
			// Up to 5 effects may play at once; a device model string containing the listed
			// identifier lowers this to 3.
			int maxStreams = 5;
			if( deviceModel.indexOf( "GT-I9100" ) != -1 ) {
				// この端末では同時再生ストリーム数を減らす。
				maxStreams = 3;
			}
			mInstance = new CCAsyncSEPlayer();
			mPlayer = new AsyncSEPlayer( _activity.getApplicationContext(), maxStreams );
			mPlayer.setOnLoadCompletionListener( new OnLoadCompletionListener() {
				
				@Override
				public void onLoadCompletion(String srcPath, boolean result) {
					// The load result decides which native callback receives the path.
					if( result ) {
						nativeOnLoadSucceed( srcPath );
					} else {
						nativeOnLoadFailer ( srcPath );
					}
				}
			} );
		}
		return mInstance;
	}

	public static void init( final Cocos2dxActivity context ) {
		_activity = context;
		// シングルトンの生成も兼ねる。
		getInstance();
	}

	/**
	 * Returns 0 whatever playEffect does, so no stream ID comes back from here.
	 */
	public static int playEffectStatic( String pPath, boolean pLoop ) {
		// The request is a two-entry map keyed "file" and "loop_count", the format playEffect
		// reads.
		Map<String,String> input = new HashMap<String,String>( 2 );
		input.put( "file", pPath );
		input.put( "loop_count", pLoop ? "-1" : "0" ); // -1: ループを繰り返す / 0: ループを繰り返さない。
		mPlayer.playEffect( input );
		return 0;
	}

	public static void unloadEffectStatic( String pPath ) {
		mPlayer.unloadEffect( pPath );
	}

	public static void stopEffectStatic( int pStreamID ) {
		mPlayer.stopEffect( pStreamID );
	}

	public static void pauseEffectStatic( int pStreamID ) {
		mPlayer.pauseEffect( pStreamID );
	}

	public static void resumeEffectStatic( int pStreamID ) {
		mPlayer.resumeEffect( pStreamID );
	}

	public static void pauseAllEffectsStatic() {
		mPlayer.pauseAllEffects();
	}

	public static void resumeAllEffectsStatic() {
		mPlayer.resumeAllEffects();
	}

	public static void stopAllEffectsStatic() {
		mPlayer.stopAllEffects();
	}

	public static void endStatic() {
		mPlayer.end();
	}

	public static float getEffectsVolumeStatic() {
		return mPlayer.getEffectsVolume();
	}

	public static void setEffectsVolumeStatic( float pVolume ) {
		mPlayer.setEffectsVolume( pVolume );
	}

	public static void preloadEffectAsync( String path ) {
		mPlayer.preloadEffectAsync( path );
	}

	/**
	 * For example, "a.ogg,b.ogg" queues two preloads; entries are not trimmed, and an empty string
	 * yields a single empty path.
	 */
	public static void preloadEffectAsyncArray( String paths ) {
		// paths はカンマ区切りのファイルパス一覧。
		String[] array = paths.split( "," );
		for( String a_path : array ) {
			preloadEffectAsync( a_path );
		}
	}

	/**
	 * Forwarded to the player's background loading task, paired with resumeLoadingTask.
	 */
	public static void pauseLoadingTask() {
		mPlayer.pauseLoadingTask();
	}

	public static void resumeLoadingTask() {
		mPlayer.resumeLoadingTask();
	}

	/* native method */

	static native void nativeOnLoadSucceed( String pPath );

	/**
	 * Implemented in native code; receives the path of a preload that did not succeed.
	 */
	static native void nativeOnLoadFailer( String pPath );

}
