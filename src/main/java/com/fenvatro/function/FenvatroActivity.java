package com.fenvatro.function;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base of the app's screens: the bottom ad view.
 */
public class FenvatroActivity extends Activity {
	/**
	 * Puts the app's own banner (the first one Welcome downloaded) into the bottom layout on the
	 * given background colour. Nothing is added when there is no banner.
	 */
	public void addAdView(Context context, LinearLayout layout, int color) {
		if (layout == null || Public.bitmap_list.isEmpty() || Public.bitmap_list.get(0) == null) {
			return;
		}
		layout.setBackgroundColor(color);
		ImageView ad = new ImageView(context);
		ad.setImageBitmap(Public.bitmap_list.get(0));
		ad.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ad.setAdjustViewBounds(true);
		layout.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Tool.dp2px(context, 50)));
	}
}
