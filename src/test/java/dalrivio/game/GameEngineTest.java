/*
 * Checks GameEngine without drawing: the deal is a shuffle of tex 17 to 28, dirFree names each
 * neighbour of the free slot, and a drag follows the order a touch uses, setMover, a move,
 * Forward, then an auto slide called until it returns true.
 */
package dalrivio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A 3 by 4 board of 100 pixel tiles: cell (i, j) is Slides index 3j+i, centred on
 * (50+100i, 50+100j).
 */
@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {

	private final GameEngine engine = new GameEngine(3, 4, new PointF(0, 0), 300, 400, 17, 1, 1);

	// Solved but for the free slot on cell (1, 1) and its tile on cell (0, 0).
	private void board() {
		for (int i = 0; i < 12; i++) {
			engine.Slides.get(i).setTex(17 + i);
		}
		engine.Slides.get(0).setTex(21);
		engine.Slides.get(4).setTex(17);
		// The engine's free index still points at the deal's free cell; without this, dirFree and
		// swap would work from the wrong cell.
		engine.freesearch(17);
	}

	private int dir(int cell) {
		return engine.dirFree(engine.Slides.get(cell));
	}

	@Test
	public void dealHoldsEachTileOnceAndIsNotSolved() {
		List<Integer> texs = new ArrayList<Integer>();
		for (SlideObject s : engine.Slides) {
			texs.add(s.tex);
		}
		Collections.sort(texs);
		for (int i = 0; i < 12; i++) {
			assertEquals(17 + i, (int) texs.get(i));
		}
		assertFalse(engine.isComplete(17));
	}

	@Test
	public void dirFreeNamesTheFreeNeighbourOnly() {
		board();
		assertEquals(0, dir(1));
		assertEquals(1, dir(3));
		assertEquals(2, dir(7));
		assertEquals(3, dir(5));
		assertEquals(-1, dir(0));
		assertEquals(-1, dir(4));
		assertEquals(-1, dir(10));
	}

	@Test
	public void slidePastHalfWaySwapsAndShortOfItSlidesBack() {
		board();
		engine.setMover(5);
		engine.MoveHorTile(200);
		// Cell 5 starts at x 250 with the free slot at 150; moved to 200 it has gone 50 of 100,
		// exactly half, which counts as forward.
		assertTrue(engine.Forward());
		while (!engine.AutoSLideForward()) {
		}
		assertEquals(22, engine.Slides.get(4).tex);
		assertEquals(17, engine.Slides.get(5).tex);
		assertEquals(250, engine.Slides.get(5).translate[0], 0);
		assertEquals(-1, engine.mover);
		assertEquals(1, dir(4));

		engine.setMover(2);
		engine.MoveVerTile(99);
		// Cell 2 sits at y 50 below the free cell 5 at 150; at 99 it has gone 49, short of half,
		// so it must slide back.
		assertFalse(engine.Forward());
		while (!engine.AutoSLideBackward()) {
		}
		assertEquals(50, engine.Slides.get(2).translate[1], 0);
		assertEquals(19, engine.Slides.get(2).tex);
		assertEquals(-1, engine.mover);

		engine.MoveVerTile(300);
		assertEquals(50, engine.Slides.get(2).translate[1], 0);
	}
}
