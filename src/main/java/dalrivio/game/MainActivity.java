package dalrivio.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class MainActivity extends Activity {

	static final int MENU_SETTINGS = 1;
	static final int MENU_NEWGAME = 2;
	// With LOCK on, BACK leaves only when tapped three times, each within this time of the last.
	private static final long BACK_TAP_TIME = 500;
	public SharedPreferences preferences;
	private SlideGLView view;
	SlideRenderer renderer;
	private boolean newgame = false;
	private int backtaps = 0;
	private long backtime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("SLIDEPUZZLE", MODE_PRIVATE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		preferences.edit().putBoolean("VERTICAL", metrics.heightPixels >= metrics.widthPixels).commit();

		view = new SlideGLView(this);
		renderer = new SlideRenderer(this);
		view.setRenderer(renderer);
		// The event comes in the view's own coordinates; true keeps the gesture's moves coming.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				renderer.onTouchEvent(event);
				return true;
			}
		});
		setContentView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
		// The pause has just saved the board: forget it, so the new game is dealt afresh.
		if (newgame) {
			preferences.edit().putBoolean("SAVED", false).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SETTINGS, 0, R.string.settings);
		menu.add(0, MENU_NEWGAME, 0, R.string.new_game);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SETTINGS) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		if (item.getItemId() == MENU_NEWGAME) {
			newgame = true;
			recreate();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		long now = SystemClock.uptimeMillis();
		backtaps = now - backtime < BACK_TAP_TIME ? backtaps + 1 : 1;
		backtime = now;
		if (!preferences.getBoolean("LOCK", false) || backtaps >= 3) {
			super.onBackPressed();
		}
	}

	/**
	 * Called once, on the UI thread, when the puzzle is completed: time in seconds, 0 when untimed.
	 * The best (lowest) time of each level is kept; 0 is no best.
	 */
	public void SubmitScore(int time, int level) {
		String key = "BEST" + level;
		int best = preferences.getInt(key, 0);
		if (time > 0 && (best == 0 || time < best)) {
			best = time;
			preferences.edit().putInt(key, best).commit();
		}
		Toast.makeText(this, "Completed in " + time + " s, best " + best + " s", Toast.LENGTH_LONG).show();
	}
}
