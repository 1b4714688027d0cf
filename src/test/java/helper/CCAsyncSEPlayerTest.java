/*
 * Robolectric tests of CCAsyncSEPlayer's sound-effect loading and playback, seen through the
 * SoundPool and loading HandlerThread held by its static player. Loads issued on the loader's
 * looper only complete when the test reports them to the pool, and each outcome records a success
 * or failure line in Journal.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.HandlerThread;

import jp.co.mitenex.neko.AppActivity;
import nativegame.Journal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CCAsyncSEPlayerTest {
	private ShadowSoundPool pool;
	private HandlerThread loader;

	@Before
	public void startGame() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// The player singleton exists once the activity is set up; reflection reaches its pool and
		// loader.
		Object player = ReflectionHelpers.getStaticField(CCAsyncSEPlayer.class, "mPlayer");
		pool = shadowOf((SoundPool) ReflectionHelpers.getField(player, "mSoundPool"));
		loader = ReflectionHelpers.getField(player, "mLoadingThread");
		Journal.clear();
	}

	/**
	 * Running the loader's looper issues the queued load; reporting the path then finishes it.
	 */
	private void loadEnds(String path, boolean ok) {
		shadowOf(loader.getLooper()).idle();
		pool.notifyPathLoaded(path, ok);
	}

	@Test
	public void preloadReportsEachLoadThenPlaysLoopingAtTheVolume() {
		CCAsyncSEPlayer.preloadEffectAsyncArray("se/a.ogg,se/b.ogg");
		loadEnds("se/a.ogg", true);
		loadEnds("se/b.ogg", false);
		assertEquals("[nativeOnLoadSucceed se/a.ogg, nativeOnLoadFailer se/b.ogg]", Journal.lines().toString());

		CCAsyncSEPlayer.setEffectsVolumeStatic(0.5f);
		CCAsyncSEPlayer.playEffectStatic("se/a.ogg", true);
		Playback played = pool.getPathPlaybacks("se/a.ogg").get(0);
		// A loop of -1 plays until stopped; 0, as checked for c below, plays once.
		assertEquals(-1, played.loop);
		assertEquals(0.5f, played.leftVolume, 0f);
		assertEquals(0.5f, CCAsyncSEPlayer.getEffectsVolumeStatic(), 0f);
		// Stopping keeps the looping sound from carrying into later work.
		CCAsyncSEPlayer.stopAllEffectsStatic();
	}

	@Test
	public void pausedQueueLoadsOnResumeAndPlaysOnlyWhatLoaded() {
		CCAsyncSEPlayer.pauseLoadingTask();
		CCAsyncSEPlayer.playEffectStatic("se/c.ogg", false);
		CCAsyncSEPlayer.playEffectStatic("se/d.ogg", false);
		shadowOf(loader.getLooper()).idle();
		// While paused the loader issues no load, so the pool doesn't know the path and rejects
		// the report.
		assertThrows(IllegalArgumentException.class, () -> pool.notifyPathLoaded("se/c.ogg", true));

		CCAsyncSEPlayer.resumeLoadingTask();
		loadEnds("se/c.ogg", true);
		loadEnds("se/d.ogg", false);
		assertEquals("[nativeOnLoadSucceed se/c.ogg, nativeOnLoadFailer se/d.ogg]", Journal.lines().toString());
		assertEquals(0, pool.getPathPlaybacks("se/c.ogg").get(0).loop);
		// The effect whose load failed is never played.
		assertFalse(pool.wasPathPlayed("se/d.ogg"));
	}
}
