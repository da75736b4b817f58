/*
 * Taps Remove Ads and More Apps and collects the texts reported through MicroEmulator's Message
 * listeners. It waits up to 100 times 50 ms for two reports, then requires each expected link to
 * end one reported text and the menu to stay the current screen.
 */
package app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class StoreLinksTest {

	@Test
	public void removeAdsAndMoreAppsHandTheirLinksToThePhoneAndTheMenuStays() throws Exception {
		List<String> reported = new CopyOnWriteArrayList<>();
		// The listener is added before start so that no report is missed, and the copy-on-write
		// list lets the polling loop read while reports are added.
		Message.addListener((level, title, text, throwable) -> reported.add(text));
		MenuScreen menu = Emulator.start();
		Emulator.tapMenuItem(2);
		Emulator.tapMenuItem(3);
		for (int i = 0; i < 100 && reported.size() < 2; i++) {
			Thread.sleep(50);
		}
		for (String link : new String[] {"http://store.ovi.com/content/APP_ID",
				"http://www.samplestudio.example/wap/index.aspx?Appid=APP_ID&Cid=10002"}) {
			assertTrue(reported.toString(), reported.stream().anyMatch(text -> text.endsWith(" " + link)));
		}
		assertSame(menu, Emulator.current());
	}
}
