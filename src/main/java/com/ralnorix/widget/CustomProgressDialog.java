/*
 * createDialog is the only way to get one, because the constructor is private. It also sets the
 * layout that setMessage's loading_msg lookup depends on.
 */
package com.ralnorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralnorix.R;

/** Spinner with a line of text, shown while a request runs. */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context) {
		super(context, R.style.Theme_Translucent_NoTitleBar);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setContentView(R.layout.ralnorix_progress_dialog);
		return dialog;
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.loading_msg)).setText(message);
	}
}
