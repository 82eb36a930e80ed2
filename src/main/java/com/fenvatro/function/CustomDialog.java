package com.fenvatro.function;

import android.app.Dialog;
import android.content.Context;

import com.fenvatro.e201209201601453855.R;

/**
 * The app's own dialogs, in the given theme.
 */
public class CustomDialog extends Dialog {
	public enum AlertType {
		/** A spinner and a "loading" line while content loads. */
		DIALOG_WAITING
	}

	public CustomDialog(Context context, int theme, AlertType type) {
		super(context, theme);
		switch (type) {
		case DIALOG_WAITING:
			setContentView(R.layout.dialog_waiting);
			break;
		}
	}
}
