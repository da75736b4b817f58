/*
 * Tests the game through Emulator: they walk from the main menu via the level grid into a Board,
 * then place stones straight into board.tiles, set static fields such as Board.score and
 * SettingsStore2.enabled, and paint frames to move play on, reading the painted texts back as
 * strings. Board, SettingsStore and SettingsStore2 are used through static fields, so their state
 * is shared by every test in the run. The win test ends by rewriting the level store so that only
 * level 1 is unlocked, which is the state the grid test asserts. paintUntil bounds its painting so
 * that a stone that never lands fails an assertion instead of looping forever.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class PlayTest {

	/**
	 * Only level 1 is asserted unlocked and level 15 locked. A tap on the locked 15 leaves the
	 * same canvas, paging forward shows 16 without 15, and paging back shows 15 again. Level 1
	 * then opens a Board whose target is 2000.
	 */
	@Test
	public void playShowsTheLevelGridThenLevelOne() throws Exception {
		Emulator.start();
		Emulator.tapMenuItem(0);
		LevelSelectCanvas levels = Emulator.await(LevelSelectCanvas.class);
		// Index 0 is level 1 and index 14 is level 15, matching the labels tapped below.
		assertTrue(SettingsStore.levelUnlocked[0]);
		assertFalse(SettingsStore.levelUnlocked[14]);
		assertTrue(Emulator.paint(levels).contains("15"));
		Emulator.tap(levels, 175, 310); // level 15, locked
		// assertSame proves that the tap on a locked level did not switch screens.
		assertSame(levels, Emulator.current());
		Emulator.tap(levels, 225, 200); // next page
		List<String> page = Emulator.paint(levels);
		assertTrue(page.contains("16") && !page.contains("15"));
		Emulator.tap(levels, 15, 200); // previous page
		assertTrue(Emulator.paint(levels).contains("15"));
		Emulator.tap(levels, 60, 90); // level 1
		Board board = Emulator.await(Board.class);
		assertEquals(2000, Board.targetScore);
		assertTrue(Emulator.paint(board).contains("Target: 2000"));
	}

	/**
	 * Stones fall toward row 0. Row 2 is the first free cell in column 1 here, and once rows 0 and
	 * 1 of column 0 are cleared, the next drop there must land on row 0.
	 */
	@Test
	public void droppedStoneLandsInTheCursorColumn() throws Exception {
		Board board = Emulator.board();
		Emulator.key(board, -4); // one column right
		Emulator.key(board, -2);
		paintUntil(board, 2, 1);
		// Besides the array slot, the stone's drawn x must be that of column 1.
		assertEquals(60, board.tiles[2][1].x);
		// Every other column of row 2 must stay empty, so the stone went only where the cursor
		// was.
		for (int col = 0; col < Board.columnCount; col++) {
			assertTrue(col == 1 || board.tiles[2][col] == null);
		}

		board.tiles[0][0] = null; // a chain emptied column 0
		board.tiles[1][0] = null;
		// After this key press, the drop must fill tiles[0][0], which only happens if the cursor
		// is back on column 0.
		Emulator.key(board, -3);
		Emulator.key(board, -2);
		paintUntil(board, 0, 0);
	}

	/**
	 * The third stone starts at row 3 and falls beside the other two, so the line forms during the
	 * first paint and scores 150 there. Five further paints let the crash finish, which clears the
	 * flag and empties the three cells. The second half uses a fresh board and checks the static
	 * score after a four-stone line.
	 */
	@Test
	public void threeOfAKindInALineCrashAndScore150AndEachMoreStone50More() throws Exception {
		Board board = Emulator.board();
		board.tiles[2][0] = Emulator.stone(board, 2, 0, 0, 0);
		board.tiles[2][1] = Emulator.stone(board, 2, 1, 0, 1);
		board.tiles[3][2] = Emulator.stone(board, 3, 2, 0, 2); // falls beside them
		SettingsStore2.enabled = true;
		Emulator.paint(board);
		assertEquals(150, Board.score);
		assertTrue(Board.stonesCrashed); // the crash sound is due
		for (int i = 0; i < 5; i++) {
			Emulator.paint(board);
		}
		assertFalse(Board.stonesCrashed);
		assertNull(board.tiles[2][0]);
		assertNull(board.tiles[2][1]);
		assertNull(board.tiles[2][2]);

		board = Emulator.board();
		for (int col = 0; col < 3; col++) {
			board.tiles[2][col] = Emulator.stone(board, 2, col, 1, col);
		}
		board.tiles[3][3] = Emulator.stone(board, 3, 3, 1, 3);
		Emulator.paint(board);
		assertEquals(250, Board.score);
	}

	/**
	 * Column 1 is filled on rows 2 to 6, column 2 on rows 2 to 7 and column 3 on rows 2 to 8 (row
	 * < col + 6). The stone at 9,1 falls to row 7, while 8,2 and 9,3 already rest on their stacks.
	 * This makes a diagonal of three over rows 7, 8 and 9, whose top stone at row 9 must crash as
	 * well.
	 */
	@Test
	public void aChainReachingTheTopRowCrashesItsTopStoneToo() throws Exception {
		Board board = Emulator.board();
		for (int col = 1; col < 4; col++) {
			for (int row = 2; row < col + 6; row++) {
				board.tiles[row][col] = Emulator.stone(board, row, col, 0, 0);
			}
		}
		board.tiles[9][1] = Emulator.stone(board, 9, 1, 3, 3); // falls to row 7
		board.tiles[8][2] = Emulator.stone(board, 8, 2, 3, 3);
		board.tiles[9][3] = Emulator.stone(board, 9, 3, 3, 3);
		for (int i = 0; i < 6; i++) {
			Emulator.paint(board);
		}
		// 150 is the three-stone score, so only the diagonal was scored.
		assertEquals(150, Board.score);
		assertNull(board.tiles[9][3]);
		// The game must still be running after stones reached the top row.
		assertTrue(Board.gameActive);
	}

	/**
	 * The clock starts at 00:02:00. Each loop step adds 10 frames and paints twice, and the loop
	 * stops as soon as gameActive turns false. Retry must restart play with the full two minutes.
	 */
	@Test
	public void clockRunsOutToTheLossDialogWhoseRetryRestartsTheLevel() throws Exception {
		Board board = Emulator.board();
		List<String> texts = Emulator.paint(board);
		assertTrue(texts.contains("00:02:00"));
		int seconds = 0;
		// The bound of 200 ends the loop even if the game never stops, and the exact count is then
		// checked below.
		for (; seconds < 200 && Board.gameActive; seconds++) {
			Board.setFrameCounter(board, Board.getFrameCounter(board) + 10);
			Emulator.paint(board); // a repaint of the same frame moves nothing
			texts = Emulator.paint(board);
		}
		assertEquals(120, seconds); // the two minutes, a second each 10 frames
		assertTrue(texts.contains("Ohh! You lost"));
		assertNull(board.tiles[3][0]); // one row came in, at frame 900
		// The same point that is retry on the loss dialog is used for the win dialog's yes in
		// ScoreTest.
		Emulator.tap(board, 50, 260); // retry
		board.stopTimer();
		assertTrue(Board.gameActive);
		assertTrue(Emulator.paint(board).contains("00:02:00"));
	}

	/**
	 * Setting the score to level 1's target of 2000 and painting shows the win dialog and stops
	 * play. Next restarts with a higher target and level 2 saved. The loop then wins levels 2 to
	 * 29, each at its own target, checking that every new target exceeds the score just reached.
	 */
	@Test
	public void reachingTheTargetWinsAndNextLevelUnlocksAndSavesIt() throws Exception {
		Board board = Emulator.board();
		Board.score = 2000;
		List<String> texts = Emulator.paint(board);
		assertTrue(texts.contains("Congratulations!"));
		assertTrue(texts.contains("Level complete: 1"));
		assertFalse(Board.gameActive);
		Emulator.tap(board, 120, 260); // next
		assertTrue(Board.gameActive);
		// targetScore is read after the tap, so it is the target of level 2.
		assertTrue(Board.targetScore > 2000);
		assertLevelTwoSaved();
		for (int level = 2; level < 30; level++) { // past the win that brings the stack to its top speed
			Board.score = Board.targetScore;
			Emulator.paint(board);
			Emulator.tap(board, 120, 260);
			board.stopTimer();
			assertTrue(Board.targetScore > Board.score);
		}
		// With only index 0 true, just level 1 stays unlocked, which is what the grid test expects
		// from the store.
		boolean[] firstLevelOnly = new boolean[120];
		firstLevelOnly[0] = true;
		Emulator.menu.gameState.saveLevels(true, firstLevelOnly); // as a new store, for the other tests
	}

	/**
	 * After a win, home asks whether to submit. No, at the same tap point, must lead to MenuScreen
	 * with level 2 already in the store.
	 */
	@Test
	public void noOnTheSubmitQuestionAfterAWinGoesOnToTheNextLevelAndTheMainMenu() throws Exception {
		Board board = Emulator.board();
		Board.score = 2000;
		Emulator.paint(board);
		// The same point serves home on the win dialog and no on the question after it.
		Emulator.tap(board, 200, 260); // home
		assertTrue(Emulator.paint(board).contains("Submit your score?"));
		Emulator.tap(board, 200, 260); // no
		Emulator.await(MenuScreen.class);
		assertLevelTwoSaved();
	}

	/**
	 * While paused, the drop key and 15 paints must leave tiles[2][0] empty. After resume the drop
	 * lands there. The sound item must turn SettingsStore2.enabled off and store that, and home
	 * must return to MenuScreen.
	 */
	@Test
	public void pauseMenuResumesTogglesTheSavedSoundAndGoesHome() throws Exception {
		Board board = Emulator.board();
		SettingsStore2.enabled = true;
		// This tap point is reused below to reopen the pause menu before each item.
		Emulator.tap(board, 220, 380); // pause
		Emulator.key(board, -2); // no drop while paused
		for (int i = 0; i < 15; i++) {
			Emulator.paint(board);
		}
		assertNull(board.tiles[2][0]);
		Emulator.tap(board, 70, 200); // resume
		board.stopTimer();
		Emulator.key(board, -2);
		paintUntil(board, 2, 0);

		Emulator.tap(board, 220, 380);
		Emulator.tap(board, 104, 200); // sound
		board.stopTimer();
		assertFalse(SettingsStore2.enabled);
		// Setting the flag true in memory first means only the stored value can make loadSetting
		// turn it false.
		SettingsStore2.enabled = true;
		new SettingsStore2(board).loadSetting();
		assertFalse(SettingsStore2.enabled);

		Emulator.tap(board, 220, 380);
		Emulator.tap(board, 154, 200); // home
		Emulator.await(MenuScreen.class);
	}

	/** Level 2 is unlocked in the store, not only in memory. */
	private static void assertLevelTwoSaved() {
		// Clearing the flag before loadLevels means only the stored value can set it again.
		SettingsStore.levelUnlocked[1] = false;
		Emulator.menu.gameState.loadLevels();
		assertTrue(SettingsStore.levelUnlocked[1]);
	}

	/**
	 * Paints at most 20 frames, stopping once the cell is filled, and then fails if it is still
	 * null.
	 */
	private static void paintUntil(Board board, int row, int col) throws Exception {
		for (int i = 0; i < 20 && board.tiles[row][col] == null; i++) {
			Emulator.paint(board);
		}
		assertNotNull(board.tiles[row][col]);
	}
}
