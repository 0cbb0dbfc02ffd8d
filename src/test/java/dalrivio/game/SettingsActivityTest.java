/*
 * Checks SettingsActivity and TextSizer against the shared preferences the game reads: the check
 * boxes open on the stored values and commit each click at once, only turning LOCK on shows a
 * toast, and the cleardata button closes the screen.
 */
package dalrivio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

// Real text measures, for TextSizer.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

	@Test
	public void checkBoxesShowAndCommitTheSettingsAndTheButtonCloses() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SLIDEPUZZLE", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("TIMED", true).commit();
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBox threed = activity.findViewById(R.id.threed);
		CheckBox lock = activity.findViewById(R.id.lock);
		CheckBox timed = activity.findViewById(R.id.timed);
		// Text sizes are read only after a window focus change is sent by hand.
		activity.onWindowFocusChanged(true);
		TextView message = activity.findViewById(R.id.messaged);
		// The message's text must come out above 14 and below its own view's height, and the two
		// check boxes must share one size.
		assertTrue(message.getTextSize() > 14 && message.getTextSize() < message.getHeight());
		assertEquals(timed.getTextSize(), lock.getTextSize(), 0);
		assertTrue(threed.isChecked());
		assertFalse(lock.isChecked());
		assertTrue(timed.isChecked());

		threed.performClick();
		timed.performClick();
		assertFalse(prefs.getBoolean("THREED", true));
		assertFalse(prefs.getBoolean("TIMED", true));
		assertNull(ShadowToast.getTextOfLatestToast());

		lock.performClick();
		assertTrue(prefs.getBoolean("LOCK", false));
		assertEquals("Tap the 'BACK-button' three times fast to quit", ShadowToast.getTextOfLatestToast());
		// Turning LOCK off again shows no second toast.
		lock.performClick();
		assertEquals(1, ShadowToast.shownToastCount());

		activity.findViewById(R.id.cleardata).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void checkBoxTextLeavesRoomForTheBox() {
		TextView label = new TextView(RuntimeEnvironment.getApplication());
		CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
		// Both views are laid out by hand to the same 300 by 100 bounds, as neither is in a
		// window; the box's text must come out smaller than the label's for the same words.
		label.layout(0, 0, 300, 100);
		box.layout(0, 0, 300, 100);
		TextSizer sizer = new TextSizer();
		assertTrue(sizer.getTextSize(box, "Timed game") < sizer.getTextSize(label, "Timed game"));
	}
}
