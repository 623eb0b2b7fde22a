/*
 * Plays PTGame's easy 3×3 board with touch drags and reads GameView's private key and list fields
 * by reflection. The assertions treat key as the blank cell's index and the list ids as what each
 * cell holds. It checks that a diagonal drag changes nothing and that dragging a neighbour into
 * the blank swaps them. It then presses help, waits for the solver thread to finish, and makes two
 * drags that must raise the result dialog.
 */
package com.jh.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.jh.dao.FindBitmap;
import com.jh.view.GameView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PTGameScreenTest {

	/**
	 * The cell side the drags assume; a drag aims at cell centres, e.g. cell 4 is at offset (120,
	 * 120) from the board's window position.
	 */
	private static final int TILE = 80;

	@Test
	public void dragsMoveTilesAndHelpSolvesTheShuffledBoard() throws Exception {
		PTGame activity = Robolectric.setupActivity(PTGame.class);
		assertFalse(activity.findViewById(R.id.help).isEnabled());

		activity.findViewById(R.id.simple).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout root = activity.findViewById(R.id.root);
		GameView board = (GameView) root.getChildAt(root.getChildCount() - 1);
		assertTrue(activity.findViewById(R.id.help).isEnabled());
		assertTrue(board.getWidth() >= 3 * TILE && board.getHeight() >= 3 * TILE);
		assertEquals(9, ids(board).size());
		assertFalse(ids(board).equals(solved()));

		int key = key(board);
		// Picks a neighbour in the blank's row: key 3 gives 4, key 5 gives 4, key 0 gives 1.
		int next = key % 3 == 0 ? key + 1 : key - 1;
		// The cell above or below next, e.g. key 3, next 4 gives 1, which is diagonal to the
		// blank, so that drag must be refused.
		int other = next + (next < 3 ? 3 : -3);
		List<Integer> before = ids(board);
		drag(activity, board, next, other);
		assertEquals(before, ids(board));
		assertEquals(key, key(board));

		drag(activity, board, next, key);
		assertEquals(next, key(board));
		assertEquals(before.get(next), ids(board).get(key));
		drag(activity, board, key, next);
		assertEquals(key, key(board));

		activity.findViewById(R.id.help).performClick();
		long end = System.currentTimeMillis() + 200000;
		// Sleeps a second between stack scans, up to the 200-second limit.
		do {
			assertTrue("help did not finish", System.currentTimeMillis() < end);
			Thread.sleep(1000);
		} while (helpRunning());
		// After help, the blank must be the last cell and cells 0 to 7 must hold ids 0 to 7, with
		// no dialog yet.
		assertEquals(8, key(board));
		assertEquals(solved().subList(0, 8), ids(board).subList(0, 8));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Moving tile 7 into the blank and back solves the board only on the second drag, which is
		// when the dialog must show.
		drag(activity, board, 7, 8);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		drag(activity, board, 8, 7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The first run of digits before an "s" must be at least 150, and the next run of digits
		// must be exactly 4.
		Matcher message = Pattern.compile("\\D*(\\d+)s\\D*(\\d+)\\D*")
				.matcher(shadowOf(dialog).getMessage());
		assertTrue(message.matches());
		assertTrue(Integer.parseInt(message.group(1)) >= 150);
		assertEquals("4", message.group(2));
	}

	private static boolean helpRunning() {
		// A thread counts as the solver while any frame of its stack is in GameView.IntelRank, so
		// no handle on that thread is needed.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(GameView.IntelRank.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	private static List<Integer> solved() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < 9; i++) {
			ids.add(i);
		}
		return ids;
	}

	private static void drag(PTGame activity, GameView board, int from, int to) {
		int[] at = new int[2];
		board.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
				at[0] + from % 3 * TILE + TILE / 2, at[1] + from / 3 * TILE + TILE / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE,
				at[0] + to % 3 * TILE + TILE / 2, at[1] + to / 3 * TILE + TILE / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP,
				at[0] + to % 3 * TILE + TILE / 2, at[1] + to / 3 * TILE + TILE / 2, 0));
	}

	private static int key(GameView board) throws Exception {
		return (Integer) field(board, "key");
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> ids(GameView board) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		// Iterates over a copy of the live list, which the solver thread may still change.
		for (FindBitmap tile : new ArrayList<FindBitmap>((List<FindBitmap>) field(board, "list"))) {
			ids.add(tile.getId());
		}
		return ids;
	}

	private static Object field(GameView board, String name) throws Exception {
		Field field = GameView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(board);
	}
}
