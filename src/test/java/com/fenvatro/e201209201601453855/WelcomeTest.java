/*
 * Checks Welcome's startup against the running backend. It must start TabHostActivity after
 * filling Public's navigation, banner image and menu lists with 2, 3 and 7 entries. The second
 * test serves a banner whose chunked body is cut short and expects Tool.GetInternetImg to leave no
 * cut.png in the image cache.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.fenvatro.function.Public;
import com.fenvatro.function.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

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

	@Test
	public void brokenBannerDownloadLeavesNoCacheFile() throws Exception {
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (Socket s = server.accept()) {
				s.getInputStream().read(new byte[4096]);
				// The chunk header announces 0x100, that is 256 bytes, but only the 7 bytes of
				// "partial" follow before the socket closes, so the download breaks off mid-body.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n100\r\npartial".getBytes());
			} catch (Exception e) {
			}
		}).start();
		Tool.GetInternetImg("http://127.0.0.1:" + server.getLocalPort() + "/upload/cut.png", RuntimeEnvironment.getApplication());
		server.close();
		assertFalse(new File(Public.ImageCache(), "cut.png").exists());
	}
}
