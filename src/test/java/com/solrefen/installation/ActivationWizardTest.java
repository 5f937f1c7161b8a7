/*
 * Drives the activation wizard through Robolectric. Each scenario first sets the device's input
 * method state, then launches the wizard and gives it window focus. It then clicks step buttons,
 * Next or back, and checks the shown step, the dialogs, toasts and started intents, and the result
 * the wizard finishes with. Window focus changes and a paused-then-stopped lifecycle stand in for
 * the user returning from the system settings. Idling the main looper lets delayed animations and
 * posted work complete.
 */
package com.solrefen.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationWizardTest {

	/** Sets the device's input method state: this keyboard enabled or not, and the default. */
	static void setKeyboard(boolean enabled, String defaultInputMethod) {
		Context app = RuntimeEnvironment.getApplication();
		String packageName = app.getPackageName();
		// Disabling gives an empty list. Enabling lists exactly one service, named package +
		// ".Keyboard", so thisKeyboard() names that same component.
		shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
				enabled ? Collections.singletonList(new InputMethodInfo(packageName, packageName
						+ ".Keyboard", "Keyboard", null)) : Collections.<InputMethodInfo> emptyList());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				defaultInputMethod);
	}

	static String thisKeyboard() {
		// The leading dot makes the class name relative to the package, giving the same component
		// the enabled entry lists.
		return RuntimeEnvironment.getApplication().getPackageName() + "/.Keyboard";
	}

	private static Intent launchIntent() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Starts the wizard from the launch intent, as the launcher does, and gives it focus. */
	private static ActivityController<ActivationWizard> launch() {
		ActivityController<ActivationWizard> controller = Robolectric.buildActivity(
				ActivationWizard.class, launchIntent()).setup();
		// Focus is given because the wizard's state check runs when it gains window focus.
		controller.windowFocusChanged(true);
		idle();
		return controller;
	}

	private static void idle() {
		// Advances the main looper's clock by three seconds, so work posted with delays inside
		// that span, such as the fade before finishing, runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Clicks the step's own button, the third view of the step. */
	private static void clickStepButton(ActivationWizard wizard, int step) {
		((ViewGroup) wizard.findViewById(step)).getChildAt(2).performClick();
	}

	private static int shownStep(ActivationWizard wizard) {
		return wizard.getViewSwitcher().getCurrentView().getId();
	}

	private static void assertFinishedWith(int resultCode, Activity activity) {
		assertTrue(activity.isFinishing());
		assertEquals(resultCode, shadowOf(activity).getResultCode());
	}

	@Test
	public void launcherIntentOpensEnableStepWithPicturesAndHiddenNext() {
		assertEquals(ActivationWizard.class.getName(), launchIntent().getComponent().getClassName());

		ActivationWizard wizard = launch().get();

		// The switcher holds the steps in the order enable, select as default, installed.
		assertEquals(R.id.wizard_step_enable, shownStep(wizard));
		assertEquals(R.id.wizard_step_select_as_default, wizard.getViewSwitcher().getChildAt(1).getId());
		assertEquals(R.id.wizard_step_installed, wizard.getViewSwitcher().getChildAt(2).getId());
		assertEquals(R.drawable.plus_jelly_bean_enable, shadowOf(((ImageView) wizard
				.findViewById(R.id.wizard_example_image_enable)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.plus_jelly_bean_default_keyboard_selection, shadowOf(((ImageView) wizard
				.findViewById(R.id.wizard_example_image_selector)).getDrawable()).getCreatedFromResId());
		assertFalse(shadowOf((View) wizard.findViewById(R.id.wizard_txt_finish_name)).getAnimations().isEmpty());
		assertFalse(shadowOf((View) wizard.findViewById(R.id.wizard_txt_finish_text)).getAnimations().isEmpty());
		assertEquals(wizard.getString(R.string.btn_text_next), wizard.getButtonRight().getText());
		// With nothing enabled on a fresh device, Next stays hidden on the enable step.
		assertEquals(View.INVISIBLE, wizard.getButtonRight().getVisibility());
	}

	@Test
	public void opensOnTheStepThatTheStateCallsFor() {
		// Enabled but with another default, the wizard skips straight to the second step.
		setKeyboard(true, "other.keyboard/.Ime");
		ActivationWizard wizard = launch().get();
		assertEquals(R.id.wizard_step_select_as_default, shownStep(wizard));
		assertEquals(View.INVISIBLE, wizard.getButtonRight().getVisibility());
		assertFalse(wizard.isFinishing());

		setKeyboard(true, thisKeyboard());
		// A device that is already fully activated makes the wizard finish with OK as soon as it
		// launches.
		assertFinishedWith(Activity.RESULT_OK, launch().get());
	}

	@Test
	public void enableShowsPrivacyNoticeThenOpensInputMethodSettings() {
		ActivationWizard wizard = launch().get();
		clickStepButton(wizard, R.id.wizard_step_enable);

		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals(wizard.getString(R.string.popup_privacy_notice_title),
				shadowOf(notice).getTitle());
		// The privacy notice shows only its positive button.
		assertEquals(View.GONE, notice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The settings activity and toast appear only after the looper runs, not during the click
		// itself.
		idle();

		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
				shadowOf(wizard).getNextStartedActivity().getAction());
		assertEquals(wizard.getString(R.string.popup_txt_select_to_enable_msg) + "\n"
				+ wizard.getString(R.string.popup_txt_select_to_enable_second_msg),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setAsDefaultOpensPickerWithToast() {
		setKeyboard(true, null);
		ActivationWizard wizard = launch().get();
		clickStepButton(wizard, R.id.wizard_step_select_as_default);
		assertEquals(wizard.getString(R.string.popup_txt_select_defualt_ime_msg),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nextFlipsStepsAndFinishFadesOutWithOk() {
		setKeyboard(false, null);
		ActivityController<ActivationWizard> controller = launch();
		ActivationWizard wizard = controller.get();
		// The keyboard becomes enabled while the wizard is showing. Regaining focus rechecks the
		// state and reveals Next.
		setKeyboard(true, null);
		controller.windowFocusChanged(true);
		assertEquals(View.VISIBLE, wizard.getButtonRight().getVisibility());

		// The page is scrolled to offset 40 so the test can check that Next resets the scroll to
		// the top of the new step.
		wizard.findViewById(R.id.wizard_scrollview).scrollTo(0, 40);
		wizard.getButtonRight().performClick();
		idle();
		assertEquals(R.id.wizard_step_select_as_default, shownStep(wizard));
		assertEquals(0, wizard.findViewById(R.id.wizard_scrollview).getScrollY());
		assertEquals(wizard.getString(R.string.btn_text_next), wizard.getButtonRight().getText());
		// On the default step with ours not the default, Next is hidden again.
		assertEquals(View.INVISIBLE, wizard.getButtonRight().getVisibility());

		// The host's view animator flips without animations, so focus runs the stage check here.
		wizard.getViewSwitcher().setDisplayedChild(2);
		controller.windowFocusChanged(true);
		assertEquals(wizard.getString(R.string.btn_text_finish), wizard.getButtonRight().getText());
		wizard.getButtonRight().performClick();
		// Finishing waits for the fade-out, so the activity is not yet finishing right after the
		// click.
		assertFalse(wizard.isFinishing());
		idle();
		assertFinishedWith(Activity.RESULT_OK, wizard);
	}

	@Test
	public void backCancels() {
		setKeyboard(true, null);
		ActivityController<ActivationWizard> controller = launch();
		controller.get().onBackPressed();
		assertFinishedWith(Activity.RESULT_CANCELED, controller.get());
	}

	@Test
	public void activationCompletedWhileAwayClosesWithOk() {
		ActivityController<ActivationWizard> onStop = launch();
		setKeyboard(true, thisKeyboard());
		// The state is rechecked on the way to being stopped, so completing activation in another
		// app closes the wizard.
		onStop.pause().stop();
		assertFinishedWith(Activity.RESULT_OK, onStop.get());

		setKeyboard(true, null);
		ActivityController<ActivationWizard> onFocus = launch();
		// Losing and then regaining focus also triggers the recheck.
		onFocus.windowFocusChanged(false);
		setKeyboard(true, thisKeyboard());
		onFocus.windowFocusChanged(true);
		assertFinishedWith(Activity.RESULT_OK, onFocus.get());
	}
}
