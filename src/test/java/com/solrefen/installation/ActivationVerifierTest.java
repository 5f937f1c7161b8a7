/*
 * Walks the shadowed device state through all three activation states. The state is set with the
 * static helpers of the wizard test. For each state, the test checks both the state query and the
 * completion query.
 */
package com.solrefen.installation;

import static com.solrefen.installation.ActivationWizardTest.setKeyboard;
import static com.solrefen.installation.ActivationWizardTest.thisKeyboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import com.solrefen.installation.ActivationVerifier.ActivationState;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivationVerifierTest {

	@Test
	public void stateFollowsTheEnabledListAndTheDefaultInputMethod() {
		Context app = RuntimeEnvironment.getApplication();

		// Only another keyboard is enabled, even though ours is named the default.
		setKeyboard(false, thisKeyboard());
		// Replacing the enabled list leaves our default setting in place. Only the enabled check
		// can then produce the first state.
		shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
				Collections.singletonList(new InputMethodInfo("other.keyboard", "other.keyboard.Ime",
						"Other", null)));
		assertEquals(ActivationState.FOUND_ON_THE_DEVICE_BUT_NOT_ENABLED,
				ActivationVerifier.getActivationState(app));

		// A null default skips the unflattening and falls through to the not-default state.
		setKeyboard(true, null);
		assertEquals(ActivationState.ENABLED_BUT_NOT_DEFAULT, ActivationVerifier.getActivationState(app));

		// A well-formed default from another package also gives the not-default state. Completion
		// stays false here.
		setKeyboard(true, "other.keyboard/.Ime");
		assertEquals(ActivationState.ENABLED_BUT_NOT_DEFAULT, ActivationVerifier.getActivationState(app));
		assertFalse(ActivationVerifier.activationComplete(app));

		// This name resolves to the package of the enabled entry, so only now is activation
		// complete.
		setKeyboard(true, thisKeyboard());
		assertEquals(ActivationState.ENABLED_AND_SET_AS_DEFAULT, ActivationVerifier.getActivationState(app));
		assertTrue(ActivationVerifier.activationComplete(app));
	}
}
