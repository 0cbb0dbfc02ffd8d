/*
 * Checks OpenGLTimer with four digits: 105 reads 0105 with the leading 0 hidden, and 0 still shows
 * its last digit.
 */
package dalrivio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenGLTimerTest {

	@Test
	public void showsTheDigitsAndHidesUnneededLeadingPlaces() {
		// Half a digit's height is .5 times 0.2 times 400, that is 40, so tops at 360 plus 40 just
		// reach the 400 high screen.
		OpenGLTimer time = new OpenGLTimer(800, 400, 0.2f, 4, new PointF(400, 360), 0.7f);
		time.setNum(105);
		int[] num = { 0, 1, 0, 5 };
		boolean[] visible = { false, true, true, true };
		for (int i = 0; i < 4; i++) {
			TimerView t = time.blocks.get(i);
			assertEquals(num[i], t.num);
			assertEquals(visible[i], t.visible);
			assertTrue(t.translate[1] + t.scale[1] <= 400);
		}
		time.setNum(0);
		assertTrue(time.blocks.get(3).visible);
		assertFalse(time.blocks.get(2).visible);
	}
}
