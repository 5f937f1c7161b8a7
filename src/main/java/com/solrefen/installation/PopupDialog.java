/*
 * Builds and shows AlertDialogs from static helpers, so no instance is ever needed. Every overload
 * ends in the showDialog that takes a Context, a View, and string texts. The overloads that take
 * int ids first resolve the title and message, and ask getButtonText for labels that match the
 * chosen Type. The messageExtra variants also put one string into the message with String.format.
 * When a parent View is given, its context and window token are used, so the dialog is attached to
 * that view's window. One listener serves both buttons, and its which argument tells the positive
 * button from the negative one.
 */
package com.solrefen.installation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PopupDialog {

	/**
	 * The first label goes on the positive button and the second on the negative one. Ok has no
	 * second label, so it gets no negative button.
	 */
	public enum Type {
		Yes_No, Ok_Cancel, Ok, DownloadNow_Later
	}

	/**
	 * The context is left null here because the core method takes it from the parent view.
	 */
	public static void showDialog(View parent, DialogInterface.OnClickListener listener, String title,
			String message, String positiveButton, String negativeButton, boolean cancelable) {
		showDialog(null, parent, listener, title, message, positiveButton, negativeButton, cancelable);
	}

	public static void showDialog(Context context, DialogInterface.OnClickListener listener, String title,
			String message, String positiveButton, String negativeButton, boolean cancelable) {

		showDialog(context, null, listener, title, message, positiveButton, negativeButton, cancelable);
	}

	/**
	 * A null button text leaves that button out. A non-null parent replaces the given context, so
	 * callers on the View path may pass null for it.
	 */
	public static void showDialog(Context context, View parent, DialogInterface.OnClickListener listener, String title, String message, String positiveButton, String negativeButton,
			boolean cancelable) {
		if (parent != null)
			context = parent.getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setCancelable(cancelable);

		if (positiveButton != null)
			builder.setPositiveButton(positiveButton, listener);
		if (negativeButton != null)
			builder.setNegativeButton(negativeButton, listener);

		builder.setTitle(title);
		builder.setMessage(message);

		AlertDialog dialog = builder.create();

		// The window attributes are changed after create but before show, so they take effect when
		// the dialog first appears.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		// With a parent, the dialog window uses the token of the view's application window.
		// Without one, the token is left as the builder set it.
		if (parent != null)
			lp.token = parent.getApplicationWindowToken();

		window.setAttributes(lp);
		// Keep the dialog window from interacting with the input method
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		dialog.show();
	}

	/**
	 * parent must not be null, because its context is read here before anything else.
	 */
	public static void showDialog(View parent, DialogInterface.OnClickListener listener, int title, int message,
			boolean cancelable, Type messageboxType) {

		showDialog(parent.getContext(), parent, listener, title, message, cancelable, messageboxType);

	}

	public static void showDialog(Context context, DialogInterface.OnClickListener listener, int title, int message,boolean cancelable, Type messageboxType) {

		showDialog(context, null, listener, title, message, cancelable, messageboxType);
	}

	public static void showDialog(
									Context context, 
									View parent, 
									DialogInterface.OnClickListener listener, 
									int title,
									int message, 
									boolean cancelable, 
									Type messageboxType) {

		// The resource ids are resolved on the given context, so a parent passed along only
		// affects the window and not the texts.
		String sTitle = context.getString(title);
		String sMessage = context.getString(message);

		String positiveButton = getButtonText(messageboxType, context, 1);
		String negativeButton = getButtonText(messageboxType, context, 2);

		showDialog(context, parent, listener, sTitle, sMessage, positiveButton, negativeButton, cancelable);
	}

	public static void showDialogWithMessageExtra(
													Context context, 
													DialogInterface.OnClickListener listener, 
													int title,
													int message,
													Type messageboxType,
													boolean cancelable,
													String messageExtra) {
		String sTitle = context.getString(title);
		String sMessage = context.getString(message);

		// The message resource must contain a specifier that accepts one String. For example,
		// "Install %s now?" with "X" becomes "Install X now?".
		sMessage = String.format(sMessage, messageExtra);

		String positiveButton = getButtonText(messageboxType, context, 1);
		String negativeButton = getButtonText(messageboxType, context, 2);

		// Goes through the Context overload, so the dialog gets no parent view token.
		showDialog(context, listener, sTitle, sMessage, positiveButton, negativeButton, cancelable);

	}

	public static void showDialogWithMessageExtra(
													View parent, 
													DialogInterface.OnClickListener listener, 
													int title,
													int message,
													Type messageboxType,
													boolean cancelable,
													String messageExtra) {
		Context context = parent.getContext();
		
		String sTitle = context.getString(title);
		String sMessage = context.getString(message);

		sMessage = String.format(sMessage, messageExtra);

		String positiveButton = getButtonText(messageboxType, context, 1);
		String negativeButton = getButtonText(messageboxType, context, 2);

		// The context is used here only for the strings; the core method takes it again from
		// parent.
		showDialog(parent, listener, sTitle, sMessage, positiveButton, negativeButton, cancelable);
	}

	/**
	 * i picks the slot: 1 is the positive button and 2 the negative one. For example, Ok_Cancel
	 * with 2 gives button_cancel. Any other value, or slot 2 with Ok, returns null, which the core
	 * method treats as no button.
	 */
	private static String getButtonText(final Type messageboxType, Context context, int i) {
		String buttonText = null;

		switch (messageboxType) {
		case Yes_No: {
			if (i == 1) {
				buttonText = context.getString(R.string.button_yes);
			} else if (i == 2) {
				buttonText = context.getString(R.string.button_no);
			}
			break;
		}

		case Ok_Cancel: {

			if (i == 1) {
				buttonText = context.getString(R.string.button_ok);
			} else if (i == 2) {
				buttonText = context.getString(R.string.button_cancel);
			}
			break;
		}

		case Ok: {
			if (i == 1) {
				buttonText = context.getString(R.string.button_ok);
			}
			break;
		}

		// The break closing this case sits outside its braces, which ends the switch just the
		// same.
		case DownloadNow_Later: {
			if (i == 1) {
				buttonText = context.getString(R.string.button_download_now);
			} else if (i == 2) {
				buttonText = context.getString(R.string.button_later);
			}
		}

		break;
		}

		return buttonText;
	}

}
