package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenvatro.function.Public;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends AppTestSupport {
	@Test
	public void loadsConfigAndOpensTabs() throws Exception {
		Robolectric.buildActivity(Welcome.class).setup();
		Intent next = nextStarted();
		assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, Public.listnavigation.size());
		assertEquals(3, Public.bitmap_list.size());
		assertEquals(7, Public.menus.size());
	}
}
