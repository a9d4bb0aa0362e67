/*
 * Sets the loading layout as its content at construction; showing and dismissing the dialog is
 * left to the caller.
 */
package com.htx.pub;

import android.app.Dialog;
import android.content.Context;

import com.torsavan.R;

/**
 * The dialog a screen shows while a search runs.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
		setContentView(R.layout.loading);
	}
}
