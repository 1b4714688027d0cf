/*
 * Sound effects are asked for by path, loaded into a SoundPool from a background looper, then
 * played by sound id. preloadEffectAsync and resumeLoadingTask queue the work by posting
 * mLoadTask. SoundPool's load-complete callback then records the id and plays any request that
 * arrived before the load finished. The queue and every map are guarded by the player's own lock,
 * which the loading thread and the callback also take. setOnLoadCompletionListener must be called
 * before any load finishes, because loaded calls the listener unchecked.
 */
package helper;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Plays sound effects with a SoundPool, keyed by the file path the game gives (SoundPool.load(path)).
 * Files load in order on one background loading thread, which pauseLoadingTask holds and
 * resumeLoadingTask releases; each finished load goes to the OnLoadCompletionListener.
 */
public class AsyncSEPlayer {

	private final int mMaxStreams;
	private final SoundPool mSoundPool;
	private final HandlerThread mLoadingThread = new HandlerThread("AsyncSEPlayer");
	private final Handler mLoader;
	private final LinkedList<String> mLoadQueue = new LinkedList<String>();
	private boolean mLoadingPaused;
	/**
	 * Maps loads still under way from sound id back to path, so the completion callback can name
	 * the path. Each entry is removed when its load reports.
	 */
	private final Map<Integer,String> mLoadingPaths = new HashMap<Integer,String>();
	/**
	 * Loaded paths and their ids. A path found here plays at once; otherwise playEffect queues a
	 * load.
	 */
	private final Map<String,Integer> mSoundIds = new HashMap<String,Integer>();
	private final Map<String,Integer> mPendingPlays = new HashMap<String,Integer>(); // path -> loop count
	/**
	 * Stream ids started by play, oldest first, used by stopAllEffects and setEffectsVolume.
	 */
	private final List<Integer> mStreams = new ArrayList<Integer>();
	private float mVolume = 1.0f;
	private OnLoadCompletionListener mListener;

	private final Runnable mLoadTask = new Runnable() {
		@Override
		public void run() {
			synchronized( AsyncSEPlayer.this ) {
				// Stops as soon as loading is paused and leaves the rest of the queue for
				// resumeLoadingTask. Extra posts of this task are harmless, since a later run
				// finds the queue empty or paused.
				while( !mLoadingPaused && !mLoadQueue.isEmpty() ) {
					String path = mLoadQueue.removeFirst();
					int soundId = mSoundPool.load( path, 1 );
					if( soundId == 0 ) {
						// The file could not be opened: SoundPool reports nothing for it.
						loaded( path, soundId, false );
					} else {
						// The result comes later through onLoadComplete, keyed by this id.
						mLoadingPaths.put( soundId, path );
					}
				}
			}
		}
	};

	public AsyncSEPlayer( Context context, int maxStreams ) {
		mMaxStreams = maxStreams;
		mSoundPool = new SoundPool.Builder().setMaxStreams( maxStreams ).build();
		mSoundPool.setOnLoadCompleteListener( new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete( SoundPool soundPool, int sampleId, int status ) {
				synchronized( AsyncSEPlayer.this ) {
					// Status 0 means success. Removing the id here means each load is reported
					// once.
					loaded( mLoadingPaths.remove( sampleId ), sampleId, status == 0 );
				}
			}
		} );
		mLoadingThread.start();
		mLoader = new Handler( mLoadingThread.getLooper() );
	}

	private void loaded( String path, int soundId, boolean result ) {
		// The pending play is removed even when the load fails, so a failed load drops the request
		// instead of retrying it. Example: playEffect with loop 2 on an unloaded path stores 2; on
		// success the sound plays with loop 2 and its id is kept for later plays.
		Integer loop = mPendingPlays.remove( path );
		if( result ) {
			mSoundIds.put( path, soundId );
			if( loop != null ) {
				play( soundId, loop );
			}
		}
		mListener.onLoadCompletion( path, result );
	}

	/**
	 * Example: with maxStreams 2, a third play drops the oldest id from mStreams, so
	 * stopAllEffects and setEffectsVolume no longer reach that stream.
	 */
	private void play( int soundId, int loop ) {
		mStreams.add( mSoundPool.play( soundId, mVolume, mVolume, 1, loop, 1.0f ) );
		if( mStreams.size() > mMaxStreams ) {
			// SoundPool keeps no more than maxStreams streams.
			mStreams.remove( 0 );
		}
	}

	public synchronized void setOnLoadCompletionListener( OnLoadCompletionListener listener ) {
		mListener = listener;
	}

	public synchronized void playEffect( Map<String,String> input ) {
		String path = input.get( "file" );
		// loop_count must parse as an int, or a NumberFormatException escapes. The path string is
		// the key, so the same file named by a different string loads again.
		int loop = Integer.parseInt( input.get( "loop_count" ) );
		Integer soundId = mSoundIds.get( path );
		if( soundId != null ) {
			play( soundId, loop );
		} else {
			// A second playEffect for a path still loading replaces the loop count and queues one
			// more load.
			mPendingPlays.put( path, loop );
			preloadEffectAsync( path );
		}
	}

	public synchronized void unloadEffect( String path ) {
		Integer soundId = mSoundIds.remove( path );
		// Only loaded paths are unloaded; a path still loading is left alone.
		if( soundId != null ) {
			mSoundPool.unload( soundId );
		}
	}

	public synchronized void stopEffect( int streamId ) {
		mSoundPool.stop( streamId );
		// Integer.valueOf makes this remove the matching id rather than the element at index
		// streamId.
		mStreams.remove( Integer.valueOf( streamId ) );
	}

	public synchronized void pauseEffect( int streamId ) {
		mSoundPool.pause( streamId );
	}

	public synchronized void resumeEffect( int streamId ) {
		mSoundPool.resume( streamId );
	}

	public synchronized void pauseAllEffects() {
		mSoundPool.autoPause();
	}

	public synchronized void resumeAllEffects() {
		mSoundPool.autoResume();
	}

	public synchronized void stopAllEffects() {
		for( int streamId : mStreams ) {
			mSoundPool.stop( streamId );
		}
		mStreams.clear();
	}

	public synchronized void end() {
		mLoadingThread.quit();
		mSoundPool.release();
	}

	public synchronized float getEffectsVolume() {
		return mVolume;
	}

	/**
	 * The new volume applies both to streams already tracked and to every later play.
	 */
	public synchronized void setEffectsVolume( float volume ) {
		mVolume = volume;
		for( int streamId : mStreams ) {
			mSoundPool.setVolume( streamId, volume, volume );
		}
	}

	public synchronized void preloadEffectAsync( String path ) {
		mLoadQueue.add( path );
		mLoader.post( mLoadTask );
	}

	public synchronized void pauseLoadingTask() {
		mLoadingPaused = true;
	}

	public synchronized void resumeLoadingTask() {
		mLoadingPaused = false;
		mLoader.post( mLoadTask );
	}
}
