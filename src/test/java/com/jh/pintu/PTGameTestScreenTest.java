/*
 * Runs PTGameTest with icon2 on CanvasSurfaceViewShadow and checks the board by sampling pixels at
 * cell centres. A cell is a third of the shorter screen side. The test checks the whole image is
 * drawn and that the easy button makes the top-left cell green. It also checks that a tap next to
 * the green cell slides that tile in and a tap elsewhere does nothing. Further steps check that
 * the top button swaps for its sibling, that a tap still works after the surface is recreated and
 * a lock fails, and that the board's thread ends after the activity is destroyed.
 */
package com.jh.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jh.view.GameViewTest3;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CanvasSurfaceViewShadow.class)
public class PTGameTestScreenTest {

	/**
	 * The solid colour expected wherever icon2 shows.
	 */
	private static final int ICON2 = Color.rgb(0x43, 0xA0, 0x47);

	@Test
	public void boardCutsTheImageAndSlidesATileIntoTheBlank() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PTGameTest.class)
				.putExtra("imageId", R.drawable.icon2);
		ActivityController<PTGameTest> controller = Robolectric.buildActivity(PTGameTest.class, intent).setup();
		PTGameTest activity = controller.get();
		GameViewTest3 board = activity.findViewById(R.id.gameViewTest);
		CanvasSurfaceViewShadow.Holder holder = ((CanvasSurfaceViewShadow) Shadow.extract(board)).holder;
		holder.created();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

		// E.g. a shorter side of 480 pixels gives cells of 160.
		int cell = Math.min(board.getResources().getDisplayMetrics().widthPixels,
				board.getResources().getDisplayMetrics().heightPixels) / 3;
		assertTrue(board.getHeight() >= 3 * cell);
		await(() -> colorAt(holder, cell, 1, 1) == ICON2 && colorAt(holder, cell, 0, 0) == ICON2);

		activity.findViewById(R.id.simple).performClick();
		await(() -> colorAt(holder, cell, 0, 0) == Color.GREEN && colorAt(holder, cell, 1, 0) == ICON2);

		tap(activity, board, cell, 1, 0);
		// The tile's last position is drawn: its left edge reaches the cell's.
		await(() -> (holder.surface.getPixel(1, cell / 2) | 0xFF000000) == ICON2
				&& colorAt(holder, cell, 0, 0) == ICON2 && colorAt(holder, cell, 1, 0) == Color.GREEN);

		// Lets the previous slide settle. Cell (2,2) is not next to the green cell at (1,0), so
		// the tap must leave both cells as they were.
		Thread.sleep(100);
		tap(activity, board, cell, 2, 2);
		Thread.sleep(300);
		assertEquals(ICON2, colorAt(holder, cell, 2, 2));
		assertEquals(Color.GREEN, colorAt(holder, cell, 1, 0));

		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup topAd = (ViewGroup) content.getChildAt(1);
		View topButton = topAd.getChildAt(0);
		assertEquals(View.VISIBLE, topButton.getVisibility());
		assertEquals(View.GONE, topAd.getChildAt(1).getVisibility());
		topButton.performClick();
		assertEquals(View.GONE, topButton.getVisibility());
		assertEquals(View.VISIBLE, topAd.getChildAt(1).getVisibility());

		// The surface goes and comes back, and a lock on it gives no canvas: the board still
		// slides the tile below the blank up into it.
		holder.failedLocks = 1;
		holder.destroyed();
		holder.created();
		tap(activity, board, cell, 1, 1);
		await(() -> colorAt(holder, cell, 1, 0) == ICON2 && colorAt(holder, cell, 1, 1) == Color.GREEN);

		Field field = GameViewTest3.class.getDeclaredField("thread");
		field.setAccessible(true);
		Thread thread = (Thread) field.get(board);
		// Runs the lifecycle to destroy in order; the thread read by reflection must then end
		// within two seconds.
		controller.pause().stop().destroy();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	private static int colorAt(CanvasSurfaceViewShadow.Holder holder, int cell, int column, int row) {
		// ORing in 0xFF000000 forces alpha to opaque, so only RGB is compared.
		return holder.surface.getPixel(column * cell + cell / 2, row * cell + cell / 2) | 0xFF000000;
	}

	private static void tap(PTGameTest activity, View board, int cell, int column, int row) {
		int[] at = new int[2];
		board.getLocationInWindow(at);
		float x = at[0] + column * cell + cell / 2f;
		float y = at[1] + row * cell + cell / 2f;
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Polls every 20 ms for up to ten seconds, since the surface is drawn from the board's own
	 * thread.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
