/*
 * Wraps a GLSurfaceView that keeps its renderer as a SlideRenderer and, when paused, asks it to
 * store the game while holding the view's lock.
 */
package dalrivio.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class SlideGLView extends GLSurfaceView {

	private SlideRenderer ren;

	public SlideGLView(Context context) {
		super(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		synchronized (this) {
			// Needs setRenderer to have run first; otherwise ren is still null here.
			ren.putGame();
		}
	}

	@Override
	public void setRenderer(Renderer renderer) {
		super.setRenderer(renderer);
		// Any renderer passed in must be a SlideRenderer, or this cast throws.
		ren = (SlideRenderer) renderer;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}

}
