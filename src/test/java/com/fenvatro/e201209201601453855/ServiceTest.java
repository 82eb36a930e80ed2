/*
 * Walks the customer-service screen opened from More: its contact button must start a dial intent,
 * its mail button a sendto intent, and its back button must finish the screen. Each started intent
 * is read in turn through nextStarted(), so the clicks are checked in the order they happen.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends AppTestSupport {
	@Test
	public void dialsAndMailsTheServiceThenGoesBack() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.Service).performClick();
		Activity service = Robolectric.buildActivity(Service.class, nextStarted()).setup().get();
		service.findViewById(R.id.contact_service).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
		service.findViewById(R.id.send_email).performClick();
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:service@fenvatro.example", mail.getDataString());
		service.findViewById(R.id.backbutton).performClick();
		assertTrue(service.isFinishing());
	}
}
