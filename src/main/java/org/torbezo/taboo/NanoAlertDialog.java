/*
 * Shows a modal Android alert dialog with up to three buttons and reports the pressed button to
 * native code. Each button listener moves to the GL thread with runOnGLThread and calls
 * buttonClicked with a button index (0 negative, 1 positive, 2 neutral) and the caller's dialog
 * ID. The newest dialog is kept in a static field so that cancelAlert can dismiss it. In this
 * document, createDialog is called on the UI thread, from NanoAndroidFunctions.nanoDialogSpawner.
 */
package org.torbezo.taboo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NanoAlertDialog {

	/**
	 * Each createDialog call replaces this reference, so only the newest dialog can be dismissed
	 * by cancelAlert.
	 */
	static AlertDialog dialog;

	public static void cancelAlert() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public static native void buttonClicked(int buttonID, int dialogID);

	void createDialog(String title, String message, String negativeButton,
			String positiveButton, String neutralButton, final int dialogID) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(Cocos2dxActivity.getContext(),
						android.R.style.Theme_DeviceDefault_Dialog));

		builder.setMessage(message);
		builder.setTitle(title);
		builder.setNegativeButton(negativeButton,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface editDialog, int id) {

						final Cocos2dxActivity cocos = (Cocos2dxActivity) Cocos2dxActivity
								.getContext();
						cocos.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								buttonClicked(0, dialogID);
							}
						});
					}
				});
		// Positive and neutral buttons are added only for non-empty labels, but the negative
		// button is always added, even with an empty label.
		if (!positiveButton.isEmpty()) {
			builder.setPositiveButton(positiveButton,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface editDialog, int id) {
							final Cocos2dxActivity cocos = (Cocos2dxActivity) Cocos2dxActivity
									.getContext();
							cocos.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									buttonClicked(1, dialogID);
								}
							});
						}
					});
		}
		if (!neutralButton.isEmpty()) {
			builder.setNeutralButton(neutralButton,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface editDialog, int id) {
							final Cocos2dxActivity cocos = (Cocos2dxActivity) Cocos2dxActivity
									.getContext();
							cocos.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									buttonClicked(2, dialogID);
								}
							});
						}
					});
		}

		// If building or showing fails, the exception is swallowed, no dialog appears and
		// buttonClicked is never called for this dialog ID.
		try {
			dialog = builder.create();
			// With cancelling turned off, the back key and outside taps cannot close the dialog,
			// so it closes only through a button (which reports to native code) or through
			// cancelAlert (which reports nothing).
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		} catch (Exception e) {
		}
	}
}
