/*
 * Robolectric tests of MaruAdfurikunMovieReward's load and play callbacks, read from the Journal
 * lines that start with nativeAdfurikun. Finishing a play loads the reward again, so each finished
 * play is followed by a new start and ready pair.
 */
package jp.maru.android.adfurikun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import jp.co.mitenex.neko.AppActivity;
import nativegame.Journal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MovieRewardTest {
	private static final String START = "nativeAdfurikunOnStartLoading Placeholder";
	private static final String READY = "nativeAdfurikunOnFinishedLoading Placeholder";

	private static List<String> rewardLines() {
		// Idling first lets posted callbacks record before the lines are read.
		shadowOf(Looper.getMainLooper()).idle();
		return Journal.lines().stream().filter(l -> l.startsWith("nativeAdfurikun")).collect(Collectors.toList());
	}

	@Test
	public void preloadsPlaysAndPreloadsAgain() {
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		MaruAdfurikunMovieReward.init(game.get(), "app1");
		assertEquals(List.of(START, READY), rewardLines());
		MaruAdfurikunMovieReward reward = MaruAdfurikunMovieReward.getInstance();
		assertTrue(reward.isPrepared());
		reward.play();
		// Playing records another ready line before the start of play.
		assertEquals(List.of(START, READY, READY, "nativeAdfurikunOnStartPlaying"), rewardLines());
		// Dismissing the playback dialog ends the play.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		assertEquals(List.of(START, READY, READY, "nativeAdfurikunOnStartPlaying",
				"nativeAdfurikunOnFinishedPlaying", START, READY), rewardLines());

		Journal.clear();
		reward.reload();
		// Destroying the activity right after reload leaves no line recorded.
		game.pause().stop().destroy();
		assertEquals(List.of(), rewardLines());
	}

	@Test
	public void playBeforePreparedAndEmptyAppIdFail() {
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		MaruAdfurikunMovieReward.init(game, "app1");
		MaruAdfurikunMovieReward.getInstance().play();
		// Play before the load finishes fails, and the load still goes on.
		assertEquals(List.of("nativeAdfurikunOnFailedPlaying", START, READY), rewardLines());

		Journal.clear();
		// An empty app id makes the load fail after it starts.
		MaruAdfurikunMovieReward.init(game, "");
		assertEquals(List.of(START, "nativeAdfurikunOnFailedLoading Placeholder"), rewardLines());
	}
}
