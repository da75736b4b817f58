/*
 * Switches languages through Options, then Language, and checks that the menus and help then
 * appear in the chosen language. A third test checks the text files against the keys LocalizedText
 * reads. The tests that change the language end in English again, since every test shares the one
 * MIDlet that Emulator starts.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import unnamed.LevelSelectScreen;

public class LanguageTest {

	@Test
	public void choosingALanguageShowsTheMainMenuAndHelpInIt() throws Exception {
		LevelSelectScreen languages = open();
		assertEquals(Arrays.asList("Language", "English", "Français", "Deutsch", "Português", "Русский", "Español"),
				Emulator.paint(languages));
		// Language items start at y 85, 45 px apart: 85 is English, 130 is Français, and so on to
		// 310 for Español.
		Emulator.tap(languages, 120, 130); // Français
		MenuScreen menu = Emulator.await(MenuScreen.class);
		assertEquals(Arrays.asList("Magic Blocks", "Jouer", "Scores", "Sans publicité", "Plus d'applis", "Options", "Quitter"),
				Emulator.paint(menu));
		Emulator.tapMenuItem(4);
		Emulator.tap(menu, 120, 243); // Aide
		assertEquals("Comment jouer", Emulator.paint(Emulator.await(HelpCanvas.class)).get(2).trim());

		Emulator.tap(open(), 120, 85); // English
		assertTrue(Emulator.paint(Emulator.await(MenuScreen.class)).contains("Play"));
	}

	@Test
	public void backLeavesTheLanguageAsItWas() throws Exception {
		Emulator.tap(open(), 120, 310); // Español
		// The back button returns to the menu without a choice, so Spanish stays in place.
		Emulator.tap(open(), 220, 385);
		assertTrue(Emulator.paint(Emulator.await(MenuScreen.class)).contains("Jugar"));
		Emulator.tap(open(), 120, 85); // English again
	}

	@Test
	public void everyTextsFileHoldsEveryKeyLocalizedTextReads() throws Exception {
		String source = new String(Files.readAllBytes(Paths.get("src/main/java/app/LocalizedText.java")), StandardCharsets.UTF_8);
		for (String language : new String[] {"en", "fr", "de", "pt", "ru", "es"}) {
			List<String> keys = new ArrayList<>();
			for (String line : Files.readAllLines(Paths.get("src/main/resources/lang/" + language + ".txt"))) {
				// Every line of a text file must hold "=", or indexOf gives -1 and substring
				// throws.
				keys.add(line.substring(0, line.indexOf('=')));
			}
			// Only keys written as a string literal inside getText("...") are found.
			Matcher key = Pattern.compile("getText\\(\"([^\"]+)\"\\)").matcher(source);
			while (key.find()) {
				assertTrue(language + ": " + key.group(1), keys.contains(key.group(1)));
			}
		}
	}

	/** Option, then Language. */
	private static LevelSelectScreen open() throws Exception {
		Emulator.start();
		Emulator.tapMenuItem(4);
		Emulator.tap(Emulator.menu, 120, 153); // the first of three options, centred from y 133
		return Emulator.await(LevelSelectScreen.class);
	}
}
