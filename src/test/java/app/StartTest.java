/*
 * Checks startup and screen-size support. The first screen shown must be a GameCanvas, followed by
 * the menu painting its title and six English items. sizeChanged, called by name and parameter
 * types through Emulator.call, must show "Not supported in this mode" for 320x240 and the menu
 * again for 240x320.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {

	@Test
	public void logoWithProgressBarThenMainMenuInEnglish() throws Exception {
		MenuScreen menu = Emulator.start();
		assertTrue(Emulator.first instanceof GameCanvas);
		assertEquals(Arrays.asList("Magic Blocks", "Play", "Score", "Remove Ads", "More Apps", "Option", "Exit"),
				Emulator.paint(menu));
	}

	@Test
	public void screenNeither240WideNor400TallIsNotSupported() throws Exception {
		MenuScreen menu = Emulator.start();
		Emulator.call(menu, "sizeChanged", new Class[] {int.class, int.class}, 320, 240);
		assertTrue(Emulator.paint(menu).contains("Not supported in this mode"));
		Emulator.call(menu, "sizeChanged", new Class[] {int.class, int.class}, 240, 320);
		assertTrue(Emulator.paint(menu).contains("Play"));
	}
}
