package com.fenvatro.widgetInit;

import android.content.Context;
import android.util.AttributeSet;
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
	 * A negative x velocity (a swipe to the left) selects the next item, any other the previous
	 * one. The selection is set directly: the arrow keys would scroll only to an item already laid
	 * out, and an item as wide as the gallery leaves none beside it.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int next = getSelectedItemPosition() + (velocityX < 0 ? 1 : -1);
		if (next >= 0 && next < getCount()) {
			setSelection(next);
		}
		return true;
	}
}
