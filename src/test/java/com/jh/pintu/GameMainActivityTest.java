/*
 * Checks the start screen's two buttons. Start must launch the image list. Exit must first show a
 * confirmation dialog whose title and message come from string resources, and the negative button
 * closes it.
 */
package com.jh.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {

	@Test
	public void startOpensTheImageListAndExitAsksFirst() {
		GameMainActivity activity = Robolectric.setupActivity(GameMainActivity.class);

		activity.findViewById(R.id.gamestart).performClick();
		// The shadow records the intent and hands it back here; no real activity is started.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PTImageListActivity.class.getName(), started.getComponent().getClassName());

		activity.findViewById(R.id.gameexit).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.is_exit), shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dismissal runs through the paused main looper, so the looper is idled before the
		// dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
