/*
 * Checks the About and Help pages opened from the Options menu: how their text is split and
 * wrapped, how it scrolls, that a reopened page starts at its top, how the pages are left and what
 * an empty text shows.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HelpTest {

	@Test
	public void aboutIsSplitAtItsBreaksAndHelpIsWrappedToTheScreen() throws Exception {
		Emulator.start();
		List<String> about = Emulator.paint(open(1));
		assertEquals("Magic Blocks", about.get(1).trim());
		assertEquals("Powered by Sample Studio Inc.", about.get(3).trim());
		List<String> help = Emulator.paint(open(2));
		assertEquals("How to play", help.get(2).trim());
		List<String> words = new ArrayList<>();
		for (String line : help) {
			// Every drawn line must fit in 230 px of the 240 px wide screen.
			assertTrue(line, LocalizedText.plainFont.stringWidth(line) <= 230);
			words.addAll(Arrays.asList(line.trim().split(" +")));
		}
		// A blank line trims to "" and splits to one empty word, which would otherwise add a stray
		// space to the joined text.
		words.removeIf(String::isEmpty);
		String text = String.join(" ", words);
		assertTrue(text, text.startsWith("How to play Stones rise from the bottom of the board. Move the stone"));
	}

	@Test
	public void dragAndKeysScrollWithinTheTextAndAReopenedPageStartsAtItsTop() throws Exception {
		Emulator.start();
		HelpCanvas page = open(2);
		// Sixty lines separated by ">" are more than the 400 px screen shows at once, so the page
		// has room to scroll.
		StringBuffer text = new StringBuffer("line 1");
		for (int i = 2; i <= 60; i++) {
			text.append(">line ").append(i);
		}
		page.setHelpText(text.toString());
		List<String> top = Emulator.paint(page);
		Emulator.call(page, "pointerPressed", new Class[] {int.class, int.class}, 120, 100);
		for (int i = 0; i < 4; i++) {
			Emulator.call(page, "pointerDragged", new Class[] {int.class, int.class}, 120, 150);
		}
		assertNotEquals(top, Emulator.paint(page));
		// 200 presses are meant to reach the end; after that, one more press must leave the page
		// as it is.
		for (int i = 0; i < 200; i++) {
			Emulator.key(page, -2);
		}
		List<String> end = Emulator.paint(page);
		assertEquals("line 60", end.get(end.size() - 1));
		Emulator.key(page, -2);
		assertEquals(end, Emulator.paint(page));
		for (int i = 0; i < 200; i++) {
			Emulator.key(page, -1);
		}
		assertEquals(top, Emulator.paint(page));

		// The page is left scrolled to its end before reopening, so the reopened page must have
		// been rewound.
		for (int i = 0; i < 200; i++) {
			Emulator.key(page, -2);
		}
		assertEquals("How to play", Emulator.paint(open(2)).get(2).trim());
	}

	@Test
	public void backButtonAndRightSoftKeyReturnToTheMainMenu() throws Exception {
		Emulator.start();
		// (220, 385) aims at the back button in the bottom right corner of the 240x400 screen.
		Emulator.tap(open(1), 220, 385);
		Emulator.await(MenuScreen.class);
		Emulator.key(open(2), -7);
		Emulator.await(MenuScreen.class);
	}

	@Test
	public void emptyTextShowsNoHelpFileFound() throws Exception {
		Emulator.start();
		HelpCanvas page = open(2);
		page.setHelpText("");
		assertEquals(Arrays.asList("No Help file found"), Emulator.paint(page));
	}

	/** Option, then item i of the three options, centred from y 133: 0 Language, 1 About, 2 Help. */
	private static HelpCanvas open(int item) throws Exception {
		Emulator.start();
		Emulator.tapMenuItem(4);
		// The option items are 45 px apart: y 153 is Language, 198 is About and 243 is Help.
		Emulator.tap(Emulator.menu, 120, 153 + 45 * item);
		return Emulator.await(HelpCanvas.class);
	}
}
