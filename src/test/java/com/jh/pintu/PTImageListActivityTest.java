/*
 * Checks the image grid: after a layout pass it shows six cells. A press and release at the centre
 * of the third cell must start PTGameTest with icon3 under the imageId extra.
 */
package com.jh.pintu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PTImageListActivityTest {

	@Test
	public void tapOnTheThirdImageOpensItsPuzzle() {
		PTImageListActivity activity = Robolectric.setupActivity(PTImageListActivity.class);
		GridView grid = activity.findViewById(R.id.gridview);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, grid.getChildCount());

		View cell = grid.getChildAt(2);
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		float x = at[0] + cell.getWidth() / 2f;
		float y = at[1] + cell.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Time is advanced after the press and after the release so that the grid's posted touch
		// handling runs before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PTGameTest.class.getName(), started.getComponent().getClassName());
		assertEquals(R.drawable.icon3, started.getIntExtra("imageId", 0));
	}
}
