/*
 * Runs the whole activity under Robolectric, with the preferences it reads seeded before each
 * activity is built. No GL thread runs, so start() calls the renderer's surface callbacks by hand
 * after setup, and frames() calls onDrawFrame in place of a draw loop. Tests read the board from
 * the renderer's engine and the results from preferences and toasts.
 */
package dalrivio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The game as the launcher starts it. GL's part is played by a Mockito GL10 on a 300 by 400
 * surface: 3 by 4 tiles of 100 pixels, cell (i, j) centred on (50+100i, 50+100j) in GL's
 * coordinates, y up.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The same file and mode the activity opens, so values written here before the activity is
	 * built are what it reads.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SLIDEPUZZLE", Context.MODE_PRIVATE);
	/**
	 * The mock draws nothing and returns defaults but records each call, so tests can count
	 * glDrawArrays.
	 */
	private final GL10 gl = mock(GL10.class);

	private MainActivity start(ActivityController<MainActivity> controller) {
		MainActivity activity = controller.setup().get();
		activity.renderer.onSurfaceCreated(gl, null);
		activity.renderer.onSurfaceChanged(gl, 300, 400);
		return activity;
	}

	private void frames(MainActivity activity, int n) {
		for (int i = 0; i < n; i++) {
			activity.renderer.onDrawFrame(gl);
		}
	}

	private void drag(MainActivity activity, float x0, float y0, float x1, float y1) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Points are given in GL's y-up coordinates and turned into the view's y-down ones as 400
		// minus y; true from the DOWN shows the listener takes the gesture.
		assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, 400 - y0, 0)));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, 400 - y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, 400 - y1, 0));
		frames(activity, 12);
	}

	// A saved timed board one slide from whole: the free slot on cell 1, its tile on cell 0.
	private void saveBoard(boolean completed) {
		SharedPreferences.Editor edit = prefs.edit().putBoolean("SAVED", true).putBoolean("TIMED", true)
				.putLong("GAMETIME", 5000).putBoolean("COMPLETED", completed);
		for (int i = 0; i < 12; i++) {
			edit.putInt("TILE" + i, 17 + i);
		}
		// Not completed, cell 0 holds tex 18 and cell 1 holds 17, the free slot; completed, all
		// twelve are in order.
		edit.putInt("TILE0", completed ? 17 : 18).putInt("TILE1", completed ? 18 : 17).commit();
	}

	private int tex(MainActivity activity, int cell) {
		return activity.renderer.engine.Slides.get(cell).tex;
	}

	@Test
	public void slidesRestoredBoardWholeSubmitsOnceAndSavesIt() {
		saveBoard(false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = start(controller);

		// Cell 5 at (2, 1) is only diagonal to the free cell 1 at (1, 0), so this drag leaves the
		// board as loaded.
		drag(activity, 250, 150, 150, 150);
		assertEquals(22, tex(activity, 5));
		assertEquals(17, tex(activity, 1));

		// Cell 0's tile is dragged a full cell right onto the free slot, completing the board; the
		// saved 5000 ms shows as 5 s, kept as best under BEST0.
		drag(activity, 50, 50, 150, 50);
		assertTrue(activity.renderer.engine.isComplete(17));
		assertEquals("Completed in 5 s, best 5 s", ShadowToast.getTextOfLatestToast());
		assertEquals(5, prefs.getInt("BEST0", 0));
		frames(activity, 3);
		assertEquals(1, ShadowToast.shownToastCount());

		// Pausing writes the board back: COMPLETED is set and cell 0's tile 17 is saved.
		controller.pause();
		assertTrue(prefs.getBoolean("COMPLETED", false));
		assertEquals(17, prefs.getInt("TILE0", 0));
	}

	@Test
	public void restoredCompletedBoardKeepsItsClockStopped() {
		saveBoard(true);
		MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
		frames(activity, 1);
		// A board restored as completed adds nothing to its saved time and shows no toast.
		assertEquals(5000, activity.renderer.gametime);
		// the 3D board, the clock's one digit and the completed image
		verify(gl, times(39)).glDrawArrays(anyInt(), anyInt(), anyInt());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void clockCountsNoTimeBeforeTheFirstFrameOrWhilePaused() throws Exception {
		prefs.edit().putBoolean("TIMED", true).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = controller.setup().get();
		// A second passes between setup and the first frame; a clock under 1000 ms shows that wait
		// was not counted.
		Thread.sleep(1000);
		activity.renderer.onSurfaceChanged(gl, 300, 400);
		frames(activity, 1);
		assertTrue(activity.renderer.gametime < 1000);

		controller.pause();
		Thread.sleep(1000);
		controller.resume();
		// The same must hold for a second spent paused; after resume the surface change is called
		// again by hand before the next frame.
		activity.renderer.onSurfaceChanged(gl, 300, 400);
		frames(activity, 1);
		assertTrue(activity.renderer.gametime < 1000);
	}

	@Test
	public void newPlayerGetsAShuffled3DBoard() {
		MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
		assertFalse(activity.renderer.engine.isComplete(17));
		frames(activity, 1);
		// background, 3 edges, then 11 tiles with a shade and an emboss each
		verify(gl, times(37)).glDrawArrays(anyInt(), anyInt(), anyInt());
	}

	@Test
	@Config(qualifiers = "land")
	public void readsPictureFileGridAndLevelSwappingTheGridInLandscape() throws Exception {
		File picture = File.createTempFile("picture", ".png");
		picture.deleteOnExit();
		Files.copy(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.parrot),
				picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		prefs.edit().putString("PICTUREPATH", picture.getPath()).putInt("NX", 2).putInt("NY", 3)
				.putInt("LEVEL", 1).commit();
		MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
		assertEquals(3, activity.renderer.engine.n_x);
		assertEquals(2, activity.renderer.engine.n_y);
		frames(activity, 1);
		// the 3D board of 5 tiles and the clock's one digit
		verify(gl, times(20)).glDrawArrays(anyInt(), anyInt(), anyInt());
	}

	@Test
	public void backLeavesAtOnceUnlessLockedThenNeedsThreeFastTaps() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		prefs.edit().putBoolean("LOCK", true).commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		activity.onBackPressed();
		// A 1000 ms gap, over BACK_TAP_TIME, resets the count to 1 on the next tap, so only the
		// fifth press here is the third fast one.
		SystemClock.sleep(1000);
		activity.onBackPressed();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuOpensSettingsAndDealsANewGame() {
		saveBoard(false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = start(controller);
		assertTrue(shadowOf(activity).clickMenuItem(MainActivity.MENU_SETTINGS));
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		assertTrue(shadowOf(activity).clickMenuItem(MainActivity.MENU_NEWGAME));
		// Idling the main looper lets the recreation run; the old instance's onPause then clears
		// SAVED, so the new renderer deals a fresh board with its clock at 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("SAVED", true));
		MainActivity next = controller.get();
		assertNotSame(activity, next);
		next.renderer.onSurfaceChanged(gl, 300, 400);
		assertFalse(next.renderer.engine.isComplete(17));
		assertEquals(0, next.renderer.gametime);
	}
}
