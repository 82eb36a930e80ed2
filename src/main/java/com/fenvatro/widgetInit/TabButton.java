/*
 * A tab indicator that inflates tab_button into itself and sets its icon and title from the
 * constructor arguments.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.e201209201601453855.R;

/**
 * A tab indicator: the icon over the title.
 */
public class TabButton extends LinearLayout {
	public TabButton(Context context, int drawable, String text) {
		super(context);
		// Passing this as the root attaches the inflated views to this layout, so the lookups
		// below find them.
		LayoutInflater.from(context).inflate(R.layout.tab_button, this);
		((ImageView) findViewById(R.id.btn_img)).setImageResource(drawable);
		((TextView) findViewById(R.id.btn_text)).setText(text);
	}
}
