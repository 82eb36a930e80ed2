/*
 * Opens the full-screen album from product 201's gallery by clicking picture 2. Checks that the
 * album starts on that picture with the matching dot checked and the full-size image loaded, then
 * moves the selection to 0 and checks that the dots follow.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImgContentGalleryTest extends AppTestSupport {
	@Test
	public void startsAtThePictureAndTheDotFollows() throws Exception {
		Gallery album = (Gallery) ImgContentTest.product(201).findViewById(R.id.img_gallery);
		// Clicking position 2 starts ImgContentGallery with the picture index and the album list
		// as extras.
		album.performItemClick(album.getSelectedView(), 2, 2);
		Activity screen = Robolectric.buildActivity(ImgContentGallery.class, nextStarted()).setup().get();
		Gallery gallery = (Gallery) screen.findViewById(R.id.img_gallery);
		RadioGroup dots = (RadioGroup) screen.findViewById(R.id.radio_group);
		assertEquals(3, dots.getChildCount());
		assertEquals(2, gallery.getSelectedItemPosition());
		// The dot is checked from the gallery's selection callback, which runs on the looper, so
		// the test waits for it.
		waitFor(() -> ((RadioButton) dots.getChildAt(2)).isChecked());
		// Waits until the full-size image is set before checking its width.
		Drawable full = waitFor(((ImageView) gallery.getSelectedView().findViewById(R.id.imageList_img))::getDrawable);
		assertEquals(300, full.getIntrinsicWidth());

		gallery.setSelection(0);
		// Runs the selection callback that setSelection queued before the dots are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
		assertFalse(((RadioButton) dots.getChildAt(2)).isChecked());
	}
}
