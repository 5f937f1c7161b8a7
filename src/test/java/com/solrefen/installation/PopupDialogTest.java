/*
 * Checks the shared popup dialog helper on a plain activity. One test shows a dialog of each type,
 * compares its visible button labels with a table indexed by the type's ordinal, and then confirms
 * that a single listener receives both button clicks. The other test checks that the message-extra
 * variant formats the message from a context or from a view, and that the view form attaches the
 * dialog to that view's window.
 */
package com.solrefen.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupDialogTest {

	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

	private static String buttonText(AlertDialog dialog, int which) {
		Button button = dialog.getButton(which);
		// A hidden button reports as null, so a null in the expected table means that type shows
		// no such button.
		return button.getVisibility() == View.VISIBLE ? button.getText().toString() : null;
	}

	@Test
	public void eachTypeGivesItsButtonsAndOneListenerGetsBoth() {
		final List<Integer> clicks = new ArrayList<Integer>();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicks.add(which);
			}
		};
		// The rows must follow the order of Type.values(). For example, the third type shows OK
		// alone.
		String[][] expected = {
				{ screen.getString(R.string.button_yes), screen.getString(R.string.button_no) },
				{ screen.getString(R.string.button_ok), screen.getString(R.string.button_cancel) },
				{ screen.getString(R.string.button_ok), null },
				{ screen.getString(R.string.button_download_now), screen.getString(R.string.button_later) } };

		AlertDialog dialog = null;
		for (PopupDialog.Type type : PopupDialog.Type.values()) {
			PopupDialog.showDialog(screen, listener, R.string.popup_privacy_notice_title,
					R.string.popup_privacy_notice_message, true, type);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(type.name(), expected[type.ordinal()][0],
					buttonText(dialog, DialogInterface.BUTTON_POSITIVE));
			assertEquals(type.name(), expected[type.ordinal()][1],
					buttonText(dialog, DialogInterface.BUTTON_NEGATIVE));
		}

		// The dialog is the one for the last type, which has both buttons.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Button clicks reach the listener only once the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE),
				clicks);
	}

	@Test
	public void messageExtraFillsTheMessageFromContextOrView() {
		// A framework string with one %1$s stands for a message of the app's other screens.
		int message = screen.getResources().getIdentifier("whichApplicationNamed", "string", "android");
		// The expected text is built with the same format string and argument, so the check does
		// not depend on the framework wording.
		String filled = String.format(screen.getString(message), "Arabic");
		assertTrue(filled.contains("Arabic"));

		PopupDialog.showDialogWithMessageExtra(screen, null, R.string.popup_privacy_notice_title,
				message, PopupDialog.Type.Ok, true, "Arabic");
		assertEquals(filled, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		View parent = screen.getWindow().getDecorView();
		PopupDialog.showDialogWithMessageExtra(parent, null, R.string.popup_privacy_notice_title,
				message, PopupDialog.Type.Ok, true, "Arabic");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(filled, shadowOf(dialog).getMessage());
		// The view form borrows the window token of the view's window for the dialog.
		assertSame(parent.getApplicationWindowToken(), dialog.getWindow().getAttributes().token);
	}
}
