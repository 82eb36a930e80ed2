package com.fenvatro.widgetInit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery that a fling moves by exactly one item, as the arrow keys do.
 */
public class FocusGallery extends Gallery {
	public FocusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A negative x velocity (a swipe to the left) moves forward to the next item, any other back
	 * to the previous one. The arrow keys scroll only to an item already laid out; an item as wide
	 * as the gallery leaves none beside it, so the next one is then selected directly.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int direction = velocityX < 0 ? 1 : -1;
		if (getChildAt(getSelectedItemPosition() - getFirstVisiblePosition() + direction) != null) {
			onKeyDown(direction > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if (getSelectedItemPosition() + direction >= 0) {
			setSelection(getSelectedItemPosition() + direction);
		}
		return true;
	}
}
