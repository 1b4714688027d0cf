/*
 * Checks that setting up AppActivity puts the engine's frame layout first in the content view and
 * hands the activity to JniHelper and MaruFacebookWrapper, and that pausing then stopping records
 * appOnStop.
 */
package jp.co.mitenex.neko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import helper.JniHelper;
import jp.maru.android.facebook.MaruFacebookWrapper;
import nativegame.Journal;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startAttachesTheEngineAndStopIsReported() {
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = game.get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(Cocos2dxActivity.getCocos2dxActivityFrameLayout(), content.getChildAt(0));
		assertSame(activity, JniHelper._activity);
		assertSame(activity, MaruFacebookWrapper.getInstance().getActivity());

		// Clearing first leaves only the lines that pause and stop record.
		Journal.clear();
		game.pause().stop();
		assertEquals("[appOnStop]", Journal.lines().toString());
	}
}
