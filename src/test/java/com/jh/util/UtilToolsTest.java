/*
 * Tests UtilTools and PtRandomList on small boards: cutting a bitmap into tiles, which cells may
 * move into the blank and in what direction, one-step shuffles, and the solved check. The tiles
 * carry null bitmaps because only their ids are read.
 */
package com.jh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jh.dao.FindBitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilToolsTest {

	@Test
	public void knifingCutsTheTilesRowByRow() {
		Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		Paint paint = new Paint();
		// Paints each 80-pixel cell its own red, 10*k, so a tile's colour shows where it came
		// from: k 4 fills 80 to 160 on both axes with red 40.
		for (int k = 0; k < 9; k++) {
			paint.setColor(Color.rgb(10 * k, 0, 0));
			canvas.drawRect(k % 3 * 80, k / 3 * 80, k % 3 * 80 + 80, k / 3 * 80 + 80, paint);
		}

		// Tiles must come back row by row, so tile k is cell k. Both corner pixels show the tile
		// covers exactly its cell.
		Bitmap[] tiles = UtilTools.knifingBitmap(image, 3);

		assertEquals(9, tiles.length);
		for (int k = 0; k < 9; k++) {
			assertEquals(80, tiles[k].getWidth());
			assertEquals(80, tiles[k].getHeight());
			assertEquals(Color.rgb(10 * k, 0, 0), tiles[k].getPixel(0, 0));
			assertEquals(Color.rgb(10 * k, 0, 0), tiles[k].getPixel(79, 79));
		}
	}

	@Test
	public void onlyNeighboursOfTheBlankMoveAndNotAcrossARowBreak() {
		assertTrue(UtilTools.isImageMove(3, 1, 0));
		// 3 and 2 differ by one, but 2 ends row 0 and 3 starts row 1, so neither may move; 6 and 5
		// are the same case, and 4 and 0 are diagonal.
		assertFalse(UtilTools.isImageMove(3, 3, 2));
		assertFalse(UtilTools.isImageMove(3, 6, 5));
		assertFalse(UtilTools.isImageMove(3, 4, 0));
		// Expected codes: 3 when the second argument is one cell right of the third, 2 one left, 1
		// one row below, 0 one row above.
		assertEquals(3, UtilTools.getDirect(3, 1, 0));
		assertEquals(2, UtilTools.getDirect(3, 0, 1));
		assertEquals(1, UtilTools.getDirect(3, 3, 0));
		assertEquals(0, UtilTools.getDirect(3, 0, 3));
	}

	@Test
	public void shufflesMoveTheBlankOnlyToANeighbourCell() {
		int size = 4;
		for (int key = 0; key < size * size; key++) {
			for (int k = 0; k < 100; k++) {
				// Repeated 100 times per key because the result is random; with third argument 1,
				// getKey must end next to key.
				PtRandomList randomList = new PtRandomList(size, key, 1);
				randomList.randomList(tiles(size));
				assertNeighbours(size, key, randomList.getKey());

				// Finds the cell holding the tile whose id is key and requires that cell to be
				// next to key.
				List<FindBitmap> shuffled = UtilTools.randomList(tiles(size), key, 1, size);
				for (int cell = 0; cell < shuffled.size(); cell++) {
					if (shuffled.get(cell).getId() == key) {
						assertNeighbours(size, key, cell);
					}
				}
			}
		}
	}

	private static List<FindBitmap> tiles(int size) {
		List<FindBitmap> tiles = new ArrayList<FindBitmap>();
		for (int i = 0; i < size * size; i++) {
			tiles.add(new FindBitmap(i, null));
		}
		return tiles;
	}

	private static void assertNeighbours(int size, int from, int to) {
		// On size 4, 3 to 4 differs by one but crosses a row, so it fails; 1 to 5 passes as the
		// same column.
		boolean sameRow = to / size == from / size && Math.abs(to - from) == 1;
		boolean sameColumn = to >= 0 && to < size * size && Math.abs(to - from) == size;
		assertTrue(from + " -> " + to, sameRow || sameColumn);
	}

	@Test
	public void solvedOnlyWhenEveryTileIsInItsCell() {
		List<FindBitmap> tiles = new ArrayList<FindBitmap>(Arrays.asList(
				new FindBitmap(0, null), new FindBitmap(1, null), new FindBitmap(2, null)));
		assertTrue(UtilTools.isSuccess(tiles));
		// Swapping ids 1 and 2 moves both tiles off their own index, so the list is no longer
		// solved.
		tiles.set(1, new FindBitmap(2, null));
		tiles.set(2, new FindBitmap(1, null));
		assertFalse(UtilTools.isSuccess(tiles));
	}
}
