/*
 * Tests the score flow against a local ScoreServer on Emulator.scorePort, started once for the
 * class after Emulator.start() and stopped after all the tests. submit wins a level by setting
 * Board.score, answers the win and submit questions, fills name and country, and returns the alert
 * shown after OK. listed counts the items in the server's /scores answer. One server instance
 * keeps scores across tests, so the empty-name test compares counts before and after instead of
 * using fixed numbers.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import scoreserver.ScoreServer;

public class ScoreTest {

	private static ScoreServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		Emulator.start();
		server = new ScoreServer(Emulator.scorePort);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void submittedScoresAreListedHighestFirstAndBackReturnsToTheMainMenu() throws Exception {
		// Bob is sent after Ann but scores higher, so the list below must put him first.
		assertEquals("Score submitted", submit("Ann", "IN", 2150).getString());
		assertEquals("Score submitted", submit("Bob", "FR", 3150).getString());
		Emulator.start();
		Emulator.tapMenuItem(1);
		StatusForm scores = Emulator.await(StatusForm.class);
		List<String> texts = Emulator.paintUntil(scores, "Ann");
		// The first nine texts are three headers, then name, country and score for each entry,
		// highest score first.
		assertEquals(Arrays.asList("Name", "Country", "Score", "Bob", "FR", "3150", "Ann", "IN", "2150"),
				texts.subList(0, 9));
		Emulator.tap(scores, 220, 385);
		Emulator.await(MenuScreen.class);
	}

	@Test
	public void anEmptyNameIsNotSent() throws Exception {
		int before = listed();
		// A name of a single space must be refused on the phone with "Name?". The unchanged count
		// shows that nothing was added on the server.
		Alert alert = submit(" ", "IN", 2150);
		assertEquals("Name?", alert.getString());
		Emulator.command(Emulator.await(Form.class), "Back");
		Emulator.await(MenuScreen.class);
		assertEquals(before, listed());
	}

	@Test
	public void theScoreScreenSaysSoWhenTheServerIsDown() throws Exception {
		server.stop();
		try {
			Emulator.start();
			Emulator.tapMenuItem(1);
			StatusForm scores = Emulator.await(StatusForm.class);
			List<String> texts = Emulator.paintUntil(scores, "Score server not reachable");
			assertTrue(texts.toString(), texts.contains("Score server not reachable"));
		} finally {
			// The server is recreated even if an assertion fails, so later tests still have one.
			// The new instance starts with an empty list.
			server = new ScoreServer(Emulator.scorePort);
		}
	}

	@Test
	public void statusParserReadsTheListIntoEntriesTextsAndLinks() {
		// loading is set true first, so the check that parse clears it has meaning.
		StatusForm.loading = true;
		new StatusParser(null).parse("<scores><item><title>Bob</title><text>3150</text><link>FR</link></item>"
				+ "<item><title>Ann &amp; Co</title><text>2150</text><link>IN</link></item></scores>");
		// Titles, texts and links go into three static lists in item order, with &amp; turned back
		// into &.
		assertEquals(Arrays.asList("Bob", "Ann & Co"), StatusParser.entries);
		assertEquals(Arrays.asList("3150", "2150"), StatusParser.texts);
		assertEquals(Arrays.asList("FR", "IN"), StatusParser.links);
		assertFalse(StatusForm.loading);
	}

	/** Wins a level, answers Yes to the submit question and fills the form; returns the alert that follows OK. */
	private static Alert submit(String name, String country, int score) throws Exception {
		Board board = Emulator.board();
		Board.score = score;
		Emulator.paint(board);
		Emulator.tap(board, 200, 260); // home
		Emulator.tap(board, 50, 260); // yes
		Form form = Emulator.await(Form.class);
		((TextField) form.get(0)).setString(name);
		((TextField) form.get(1)).setString(country);
		Emulator.command(form, "OK");
		return Emulator.await(Alert.class);
	}

	/** How many scores the server lists. */
	private static int listed() throws Exception {
		try (InputStream in = new URL("http://localhost:" + Emulator.scorePort + "/scores").openStream()) {
			// Splitting at "<item>" gives one more piece than there are items, so two items give
			// three pieces and a count of 2.
			return new String(in.readAllBytes(), "UTF-8").split("<item>").length - 1;
		}
	}
}
