/*
 * Runs a step-by-step Activity that helps the user enable this keyboard in the system input method
 * settings and then choose it as the default input method. onCreate builds the pages through
 * WizardBase.initMainView, picks sample screenshots that match the platform version and prepares
 * the animations of the finished page. onResume asks ActivationVerifier for the current state to
 * choose the starting page, and tries to close once the keyboard is both enabled and default.
 * onStageChanged runs on each page change and on regained focus, and shows or hides the right
 * button so the user can only move on after finishing a step. The two public methods that take a
 * View open the system settings screen and the keyboard picker.
 */
package com.solrefen.installation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

public class ActivationWizard extends WizardBase {

	/**
	 * Pages are kept so onStageChanged can tell which step is showing by comparing view identity.
	 */
	private View mEnableLayout;
	private View mSetAsDefaultLayout;
	private View mFinishedLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initMainView(R.layout.activation_wizard_main_layout);

		mEnableLayout = findViewById(R.id.wizard_step_enable);
		mSetAsDefaultLayout = findViewById(R.id.wizard_step_select_as_default);
		ImageView enableSampleImage = mEnableLayout
				.findViewById(R.id.wizard_example_image_enable);
		ImageView selectionSampleImage = mSetAsDefaultLayout
				.findViewById(R.id.wizard_example_image_selector);
		// Each check is a strict "greater than", so a version equal to a constant falls to the
		// next branch. For example SDK 10 (GINGERBREAD_MR1) is not above 10 but is above FROYO
		// (8), so it gets the gingerbread images. The first two branches set the same images.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			// Jelly bean (Or above)
			enableSampleImage.setImageResource(R.drawable.plus_jelly_bean_enable);
			selectionSampleImage
					.setImageResource(R.drawable.plus_jelly_bean_default_keyboard_selection);
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			// ICS
			enableSampleImage.setImageResource(R.drawable.plus_jelly_bean_enable);
			selectionSampleImage
					.setImageResource(R.drawable.plus_jelly_bean_default_keyboard_selection);
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			enableSampleImage.setImageResource(R.drawable.plus_honeycomb_enable);
			selectionSampleImage
					.setImageResource(R.drawable.plus_honeycomb_default_keyboard_selection);
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			enableSampleImage.setImageResource(R.drawable.plus_gingerbread_enable);
			selectionSampleImage
					.setImageResource(R.drawable.plus_gingerbread_default_keyboard_selection);
		} else {
			enableSampleImage.setImageResource(R.drawable.plus_froyo_enable);
			selectionSampleImage
					.setImageResource(R.drawable.plus_froyo_default_keyboard_selection);
		}

		// Must be found before setFinishLayoutAnimations runs, because that method reads this
		// field.
		mFinishedLayout = findViewById(R.id.wizard_step_installed);

		setFinishLayoutAnimations();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The enable step is the start page for every state except the two tested below.
		int firstView = R.id.wizard_step_enable;

		ActivationVerifier.ActivationState installationState = ActivationVerifier
				.getActivationState(this);
		if (installationState == ActivationVerifier.ActivationState.ENABLED_BUT_NOT_DEFAULT) {

			firstView = R.id.wizard_step_select_as_default;
		} else if (installationState == ActivationVerifier.ActivationState.ENABLED_AND_SET_AS_DEFAULT) {
			// close only finishes the activity when activationComplete also agrees, and the page
			// search below still runs after it.
			close();
		}

		// The page is found by view id rather than by a fixed index, so the order of the steps in
		// the layout can change without touching this loop.
		for (int i = 0; i < getViewSwitcher().getChildCount(); ++i) {
			if (getViewSwitcher().getChildAt(i).getId() == firstView) {
				getViewSwitcher().setDisplayedChild(i);
				break;
			}
		}
	}

	/**
	 * setAnimation only schedules each animation for the view's next drawing, so they play when
	 * the finished page comes into view.
	 */
	private void setFinishLayoutAnimations() {
		// The name drops in from the top over 1400 ms with an overshoot, and the text slides in
		// from the right over 1000 ms at a constant speed.
		Animation nameAnimation = AnimationFactory.inFromTopAnimation(1400,
				new AnticipateOvershootInterpolator());
		mFinishedLayout.findViewById(R.id.wizard_txt_finish_name).setAnimation(nameAnimation);

		Animation textAnimation = AnimationFactory.inFromRightAnimation(1000,
				new LinearInterpolator());
		mFinishedLayout.findViewById(R.id.wizard_txt_finish_text).setAnimation(textAnimation);
	}

	/**
	 * Sets RESULT_OK and finishes only when the verifier confirms activation; otherwise nothing
	 * happens and the wizard stays open.
	 */
	private void close() {
		if (ActivationVerifier.activationComplete(this)) {
			setResult(RESULT_OK);
			this.finish();
		}
	}

	@Override
	protected void onStageChanged() {
		super.onStageChanged();
		if (getViewSwitcher().getCurrentView() == mEnableLayout) {
			if (ActivationVerifier.getActivationState(this) != ActivationVerifier.ActivationState.FOUND_ON_THE_DEVICE_BUT_NOT_ENABLED) {

				getButtonRight().setVisibility(View.VISIBLE);
			} else {
				getButtonRight().setVisibility(View.INVISIBLE);
			}
		} else if (getViewSwitcher().getCurrentView() == mSetAsDefaultLayout) {
			if (ActivationVerifier.getActivationState(this) == ActivationVerifier.ActivationState.ENABLED_AND_SET_AS_DEFAULT) {
				close();
			} else {

				getButtonRight().setVisibility(View.INVISIBLE);
			}
		} else {

			close();
		}
	}

	/**
	 * The notice dialog has a single OK button and can be cancelled. The settings screen and the
	 * toast appear only when OK is pressed, so dismissing the dialog skips both.
	 */
	public void openLanguageSettingsMenu(View view) {

		PopupDialog.showDialog(this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));
				// Joins the two instructions with a newline so they appear as two lines in one
				// long toast.
				String msg = getResources().getString(
						R.string.popup_txt_select_to_enable_msg)
						+ "\n"
						+ getResources().getString(
								R.string.popup_txt_select_to_enable_second_msg);
				Toast.makeText(ActivationWizard.this, msg, Toast.LENGTH_LONG).show();

			}
		}, R.string.popup_privacy_notice_title, R.string.popup_privacy_notice_message, true,
				PopupDialog.Type.Ok);
	}

	/**
	 * The toast is shown on top of the system picker, reminding the user which entry to choose.
	 */
	public void openInputMethodSelectionMenu(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showInputMethodPicker();

		// Tell the user to pick this keyboard as the default input method
		Toast.makeText(ActivationWizard.this, R.string.popup_txt_select_defualt_ime_msg,
				Toast.LENGTH_LONG).show();
	}
}
