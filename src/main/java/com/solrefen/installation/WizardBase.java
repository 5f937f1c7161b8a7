/*
 * Provides an abstract Activity base for a multi-page wizard, held in a ViewAnimator with a right
 * button that acts as Next and Finish. A subclass must call initMainView from onCreate before
 * anything else, because the getters and onStageChanged use the fields set there. onStageChanged
 * is called on a Next click, at the start of each outgoing flip animation and whenever the window
 * regains focus. Subclasses override it to adjust their pages and call super. Back always cancels,
 * and onStop ends the wizard with RESULT_OK once activationComplete reports true.
 */
package com.solrefen.installation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ViewAnimator;

public abstract class WizardBase extends Activity {

	private Button mButtonRight;
	private Button mButtonLeft;
	private ViewAnimator mViewSwitcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * The layout must contain the view animator and both button ids. If one is missing,
	 * findViewById returns null and the next call on it throws.
	 */
	protected void initMainView(int layout) {
		setContentView(layout);

		mViewSwitcher = findViewById(R.id.wizard_view_animator);

		AnimationFactory.flipTransition(mViewSwitcher, AnimationFactory.FlipDirection.LEFT_RIGHT);
		mViewSwitcher.setAnimateFirstView(true);
		// This listener sits on the outgoing animation set by flipTransition, so onStageChanged
		// fires as each page starts flipping out.
		mViewSwitcher.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				onStageChanged();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		mButtonRight = findViewById(R.id.wizard_btn_right);
		mButtonLeft = findViewById(R.id.wizard_btn_left);

		mButtonRight.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// On the last page the button means Finish. The result is set first, then the
				// animator and the button fade out over 1000 ms, and the activity finishes when
				// the fade ends. setFillAfter keeps both views hidden until then.
				if (mViewSwitcher.getDisplayedChild() == (mViewSwitcher.getChildCount() - 1)) {
					setResult(RESULT_OK);

					Animation animation = AnimationFactory.fadeOutAnimation(1000, 0);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							finish();
						}
					});

					animation.setFillAfter(true);
					mViewSwitcher.startAnimation(animation);
					mButtonRight.startAnimation(animation);
				} else {
					// onStageChanged is also called directly here, so with the outgoing animation
					// it can run twice for one click.
					mViewSwitcher.showNext();
					onStageChanged();
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen after activation is complete closes the wizard with an OK result
		// instead of leaving it in the back stack.
		if (ActivationVerifier.activationComplete(this)) {
			setResult(RESULT_OK);
			this.finish();
		}
	}

	protected void onStageChanged() {
		// The scroll view is optional; when present it is scrolled back to the top, so each new
		// page starts at its top.
		View scrollView = findViewById(R.id.wizard_scrollview);
		if (scrollView != null)
			scrollView.scrollTo(0, 0);
		if (mViewSwitcher.getDisplayedChild() == (mViewSwitcher.getChildCount() - 1)) {
			// On the last page the button fades back in and reads Finish; on any other page it
			// reads Next.
			mButtonRight.startAnimation(AnimationFactory.fadeInAnimation(500, 1800));
			mButtonRight.setText(R.string.btn_text_finish);
		} else {
			mButtonRight.setText(R.string.btn_text_next);
		}
	}

	@Override
	public void onBackPressed() {
		// Always reports RESULT_CANCELED, whatever step has been reached.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Running again on regained focus, such as on return from system settings, keeps the
		// buttons in line with changes made outside the app.
		if (hasFocus) {
			onStageChanged();
		}
	}

	public Button getButtonRight() {
		return mButtonRight;
	}

	public ViewAnimator getViewSwitcher() {
		return mViewSwitcher;
	}

	public Button getButtonLeft() {
		return mButtonLeft;
	}
}
