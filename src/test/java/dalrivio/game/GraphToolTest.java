package dalrivio.game;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphToolTest {

	private static final int RING = 0xFFE8401C;
	private static final int GROUND = 0xFF9AD4F0;

	// The picture is a ring on a plain ground: its bottom-left tile holds ring in its top-right
	// corner and ground in its bottom-right one; the top-left tile is the other way round.
	@Test
	public void cutsThePictureIntoPowerOfTwoTilesFromTheBottomLeft() {
		GraphTool grapher = new GraphTool(RuntimeEnvironment.getApplication());
		Bitmap[] tiles = grapher.getBitmaps(R.raw.parrot, 3, 4, 300, 400);
		assertEquals(12, tiles.length);
		for (Bitmap tile : tiles) {
			assertEquals(128, tile.getWidth());
			assertEquals(128, tile.getHeight());
		}
		assertEquals(100f / 128, grapher.H_RATIO, 1e-6);
		assertEquals(100f / 128, grapher.V_RATIO, 1e-6);
		assertEquals(RING, tiles[0].getPixel(99, 0));
		assertEquals(GROUND, tiles[0].getPixel(99, 99));
		assertEquals(GROUND, tiles[9].getPixel(99, 0));
		assertEquals(RING, tiles[9].getPixel(99, 99));
	}
}
