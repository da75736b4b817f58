package app;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once per test JVM in MicroEmulator's headless host (240x400, in-memory
 * store) and drives its screens as the host does: touches, keys and paints.
 */
final class Emulator {

	static StartMidlet midlet;
	static MenuScreen menu;
	/** What the MIDlet showed first: the logo with its progress bar. */
	static Object first;
	/** The score server that the MIDlet's Score-Server property points at. */
	static int scorePort;

	/** Starts the MIDlet and waits until the main menu is on screen. */
	static synchronized MenuScreen start() throws Exception {
		if (midlet == null) {
			// Binding port 0 gets a free port from the system; the socket closes at once and only
			// the number is kept.
			try (ServerSocket free = new ServerSocket(0)) {
				scorePort = free.getLocalPort();
			}
			File jad = File.createTempFile("magic-blocks", ".jad");
			jad.deleteOnExit();
			try (FileWriter out = new FileWriter(jad)) {
				// Read back by getAppProperty("Score-Server") in the MIDlet.
				out.write("Score-Server: http://localhost:" + scorePort + "\n");
			}
			// The system class loader makes the MIDlet's classes the tests' own, which the cast
			// below and the static fields set by tests rely on.
			Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "400",
					"app.StartMidlet", "--propertiesjad", jad.getPath()});
			midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
			first = await(GameCanvas.class);
			menu = await(MenuScreen.class);
		}
		// Run on every call, so each test begins at the main menu whatever the last one left on
		// screen.
		menu.showMainMenu();
		await(MenuScreen.class);
		Thread.sleep(100); // lets a paint of the screen before it finish
		return menu;
	}

	/** Taps item i of the main menu (six 40 px bars, 45 px apart, from y 65). */
	static void tapMenuItem(int i) throws Exception {
		// 85 is the middle of the first bar, 65 + 40 / 2; item 5 is at y 310.
		tap(menu, 120, 85 + 45 * i);
	}

	static Displayable current() {
		return midlet.display.getCurrent();
	}

	/** Waits up to ten seconds for a screen of the given class to be on display. */
	static <T> T await(Class<T> screen) throws InterruptedException {
		// 200 tries 50 ms apart make the ten seconds.
		for (int i = 0; i < 200 && !screen.isInstance(current()); i++) {
			Thread.sleep(50);
		}
		if (!screen.isInstance(current())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " but " + current() + " is shown");
		}
		return screen.cast(current());
	}

	/** Paints the screen and returns the strings it drew. */
	static List<String> paint(Displayable screen) throws Exception {
		Texts g = new Texts();
		call(screen, "paint", new Class[] {Graphics.class}, g);
		return g.drawn;
	}

	/** Paints the screen until it draws the text, for up to five seconds; returns what it drew last. */
	static List<String> paintUntil(Displayable screen, String text) throws Exception {
		List<String> texts = paint(screen);
		// 100 tries 50 ms apart: five seconds.
		for (int i = 0; i < 100 && !texts.contains(text); i++) {
			Thread.sleep(50);
			texts = paint(screen);
		}
		return texts;
	}

	/** A touch: press, a paint (Menu finds the touched item while painting), release. */
	static void tap(Displayable screen, int x, int y) throws Exception {
		call(screen, "pointerPressed", new Class[] {int.class, int.class}, x, y);
		paint(screen);
		call(screen, "pointerReleased", new Class[] {int.class, int.class}, x, y);
	}

	static void key(Displayable screen, int keyCode) throws Exception {
		call(screen, "keyPressed", new Class[] {int.class}, keyCode);
	}

	/**
	 * A board of its own, shown once for its size, then off screen and painted frame by frame: the clock and the stack stand still
	 * until a test moves the frame counter. Rows 0 and 1 hold stones, which never join a chain; the rest is empty.
	 */
	static Board board() throws Exception {
		Board board = new Board(Emulator.start().gameScreen.levelSelectCanvas);
		board.startLevel(1, 0);
		Emulator.midlet.showScreen(board);
		Emulator.await(Board.class);
		Emulator.start();
		board.startLevel(1, 0);
		board.stopTimer();
		Board.targetScore = 2000;
		Board.setFrameCounter(board, 10);
		Board.gameActive = false; // the first rows come in without moving anything
		for (int i = 0; i < 4; i++) {
			Emulator.paint(board);
		}
		Board.gameActive = true;
		ChainChecker.chainActive = false;
		// Runs through rowCount itself, so tiles holds rowCount + 1 rows and the top one is
		// emptied too.
		for (int row = 0; row <= Board.rowCount; row++) {
			for (int col = 0; col < Board.columnCount; col++) {
				board.tiles[row][col] = row < 2 ? stone(board, row, col, col % 4, (col + row) % 4) : null;
			}
		}
		return board;
	}

	static Block stone(Board board, int row, int col, int kind, int index) {
		// Cells are 30 px: column 0 of row 0 sits at (30, 400), row 1 at y 370.
		return new Block(board, index, kind, (col + 1) * 30, 400 - 30 * row);
	}

	/** Invokes the command with this label on a screen, as a soft-key press does. */
	static void command(Displayable screen, String label) throws Exception {
		// Reached through reflection with access forced, as tests cannot call these directly.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		for (Object command : (Vector<?>) commands.invoke(screen)) {
			if (((Command) command).getLabel().equals(label)) {
				call(listener.invoke(screen), "commandAction", new Class[] {Command.class, Displayable.class}, command, screen);
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	/** Calls a screen's handler on the host's event thread, as the host itself would. */
	static void call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
		Method method = null;
		// Walks up from the target's class, as a handler may be declared in a superclass.
		for (Class<?> c = target.getClass(); method == null; c = c.getSuperclass()) {
			try {
				method = c.getDeclaredMethod(name, types);
			} catch (NoSuchMethodException e) {
				// declared further up
			}
		}
		method.setAccessible(true);
		Method handler = method;
		Exception[] failure = new Exception[1];
		CountDownLatch done = new CountDownLatch(1);
		// Runs on the host's event thread, where paint and input handlers run, so test calls do
		// not overlap them.
		midlet.display.callSerially(() -> {
			try {
				handler.invoke(target, args);
			} catch (Exception e) {
				failure[0] = e;
			}
			done.countDown();
		});
		if (!done.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError(name + " did not run");
		}
		if (failure[0] != null) {
			// A failure inside the handler comes back here wrapped in an
			// InvocationTargetException.
			throw failure[0];
		}
	}

	/** A Graphics on a 240x400 image that also keeps every string drawn on it. */
	static final class Texts extends Graphics {
		final List<String> drawn = new ArrayList<>();
		private final Graphics g = Image.createImage(240, 400).getGraphics();

		public void drawString(String text, int x, int y, int anchor) {
			// Only recorded, never drawn; the other calls are passed to the image so fonts and
			// clips behave as on screen.
			drawn.add(text);
		}

		public void setColor(int rgb) { g.setColor(rgb); }
		public void setColor(int r, int gr, int b) { g.setColor(r, gr, b); }
		public int getColor() { return g.getColor(); }
		public void setFont(Font font) { g.setFont(font); }
		public Font getFont() { return g.getFont(); }
		public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
		public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
		public int getClipX() { return g.getClipX(); }
		public int getClipY() { return g.getClipY(); }
		public int getClipWidth() { return g.getClipWidth(); }
		public int getClipHeight() { return g.getClipHeight(); }
		public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
		public void drawRect(int x, int y, int w, int h) { g.drawRect(x, y, w, h); }
		public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { g.fillRoundRect(x, y, w, h, aw, ah); }
		public void drawImage(Image img, int x, int y, int anchor) { g.drawImage(img, x, y, anchor); }
		public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int xd, int yd, int anchor) {
			g.drawRegion(src, xs, ys, w, h, t, xd, yd, anchor);
		}
	}
}
