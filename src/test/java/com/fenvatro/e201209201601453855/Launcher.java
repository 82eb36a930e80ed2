package com.fenvatro.e201209201601453855;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.function.Public;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Runs the app as its users do, with Robolectric as the device: starts the backend stand-in,
 * launches Welcome as the launcher would, lets the start finish and prints what the screen then
 * shows. Not part of the test suite: `mvn -q test -Dtest=Launcher` (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppTestSupport {
	@Test
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(Welcome.class, launcher).setup();
		Intent next = nextStarted();
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class, next).setup().get();
		// Robolectric's TabHost keeps the tab specs but starts no tab activity: the host's part is
		// to start the current tab's one.
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		StringBuilder out = new StringBuilder("Tabs:");
		for (String tag : new String[] { "main0_tab", "main1_tab", "main2_tab", "main3_tab" }) {
			if (host.getSpecByTag(tag) != null) {
				View indicator = shadowOf(host.getSpecByTag(tag)).getIndicatorAsView();
				out.append(" [").append(((TextView) indicator.findViewById(R.id.btn_text)).getText()).append(']');
			}
		}
		Activity home = Robolectric.buildActivity(BaoXian_ExampleActivity.class,
				shadowOf(host.getCurrentTabSpec()).getContentAsIntent()).setup().get();
		ListView menus = waitFor(() -> {
			ListView list = (ListView) home.findViewById(R.id._list_1);
			return list.getAdapter() != null ? list : null;
		});
		out.append("\nHome screen (").append(home.getClass().getSimpleName()).append("):\n");
		collect(home.getWindow().getDecorView(), out);
		out.append("  menus:");
		for (int i = 0; i < menus.getAdapter().getCount(); i++) {
			View row = menus.getAdapter().getView(i, null, menus);
			out.append(" [").append(((TextView) row.findViewById(R.id.text_of_btn)).getText()).append(']');
		}
		System.out.println(out);
	}

	private static void collect(View view, StringBuilder out) {
		if (view instanceof Gallery) {
			out.append("  banners: ").append(Public.bitmap_list.size()).append('\n');
		} else if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			if (text.length() == 0 && text.getHint() == null) {
				return;
			}
			out.append("  ").append(view.getClass().getSimpleName()).append(": ")
					.append(text.length() > 0 ? text.getText() : "(" + text.getHint() + ")").append('\n');
		} else if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
