/*
 * Places the app's own package in one of three activation states. It first checks the input method
 * manager's enabled list, and only then reads the secure default input method setting. A keyboard
 * that is named the default but is not enabled therefore still reports as not enabled.
 */
package com.solrefen.installation;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells how far this keyboard, the input method of the app's own package, is activated on the
 * device: enabled in the input method settings, and picked as the default input method.
 */
public class ActivationVerifier {

	public enum ActivationState {
		FOUND_ON_THE_DEVICE_BUT_NOT_ENABLED, ENABLED_BUT_NOT_DEFAULT, ENABLED_AND_SET_AS_DEFAULT
	}

	public static ActivationState getActivationState(Context context) {
		String packageName = context.getPackageName();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		boolean enabled = false;
		// Matching is by package name alone, so any input method service of this package counts as
		// enabled.
		for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
			if (packageName.equals(info.getPackageName())) {
				enabled = true;
				break;
			}
		}
		if (!enabled) {
			return ActivationState.FOUND_ON_THE_DEVICE_BUT_NOT_ENABLED;
		}

		String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		// The setting holds a flattened component such as "other.keyboard/.Ime". That example
		// unflattens to the package other.keyboard, which fails the match below and yields
		// ENABLED_BUT_NOT_DEFAULT. A missing setting yields the same result.
		ComponentName defaultComponent = defaultInputMethod == null ? null : ComponentName
				.unflattenFromString(defaultInputMethod);
		if (defaultComponent != null && packageName.equals(defaultComponent.getPackageName())) {
			return ActivationState.ENABLED_AND_SET_AS_DEFAULT;
		}
		return ActivationState.ENABLED_BUT_NOT_DEFAULT;
	}

	public static boolean activationComplete(Context context) {
		return getActivationState(context) == ActivationState.ENABLED_AND_SET_AS_DEFAULT;
	}
}
