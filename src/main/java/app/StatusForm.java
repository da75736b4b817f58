/*
 * Shows the score table. prepare clears the last list and starts run on a new thread, which
 * downloads the server's /scores reply as UTF-8 text, hands it to StatusParser and repaints. The
 * parsed rows live in StatusParser's static lists, and paint reads them by index for the name,
 * country and score columns. The static loading flag and the failed field choose between the
 * table, a loading note and an error note. Drags and keys move scrollOffset one row at a time, and
 * the back button or right soft key closes any open connection before the main menu returns.
 */
package app;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The Score screen: the top scores from the score server, one row an entry under the name,
 * country and score headings. The list is fetched off the UI thread when the screen is prepared.
 */
public final class StatusForm extends Canvas implements Runnable {

	//set while a fetched list is being read
	public static boolean loading = false;
	//first entry on screen
	public int scrollOffset = 0;

	private MenuScreen menu;
	private StatusParser parser = new StatusParser(this);
	private HttpConnection connection;
	/**
	 * Set when the download or the parse failed; paint then shows the error note in place of the
	 * table.
	 */
	private boolean failed = false;
	private int lastPointerY;

	public StatusForm(MenuScreen menu) {
		this.menu = menu;
		setFullScreenMode(true);
	}

	/**
	 * Clearing entries first makes paint show Loading... until a new list arrives, even when an
	 * earlier list was read.
	 */
	public final void prepare() {
		failed = false;
		StatusParser.entries = null;
		new Thread(this).start();
	}

	/**
	 * Close errors are ignored and the field is nulled, so calling stop twice, or before any
	 * connection exists, does nothing.
	 */
	public final void stop() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
		}
		connection = null;
	}

	public final void run() {
		try {
			connection = (HttpConnection) Connector.open(menu.gameCanvas.startMidlet.getAppProperty("Score-Server") + "/scores");
			InputStream in = connection.openInputStream();
			StringBuffer xml = new StringBuffer();
			byte[] buffer = new byte[512];
			// Reads 512-byte chunks until read reports no more bytes.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				xml.append(new String(buffer, 0, n, "UTF-8"));
			}
			in.close();
			// The connection is closed before parsing, so it is not held open while the list is
			// read.
			stop();
			loading = true;
			parser.parse(xml.toString());
			//the parser clears loading only when the list was read
			failed = loading;
		} catch (Exception e) {
			System.out.println("Score list: " + e);
			failed = true;
		}
		repaint();
	}

	protected final void paint(Graphics g) {
		int w = getWidth(), h = getHeight(), rowHeight = LocalizedText.plainFont.getHeight() + 4;
		g.setClip(0, 0, w, h);
		g.setColor(0xffffff);
		g.fillRect(0, 0, w, h);
		g.drawImage(GameImages.background, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(0xB5A642);
		g.fillRect(0, 0, w, rowHeight);
		g.setColor(0xffffff);
		g.setFont(LocalizedText.boldFont);
		g.drawString(LocalizedText.nameLabel, 5, 2, Graphics.LEFT | Graphics.TOP);
		g.drawString(LocalizedText.countryLabel, w / 2, 2, Graphics.LEFT | Graphics.TOP);
		g.drawString(LocalizedText.scoreLabel, w - 5, 2, Graphics.RIGHT | Graphics.TOP);
		g.setFont(LocalizedText.plainFont);
		if (failed) {
			g.drawString("Score server not reachable", w / 2, h / 2, Graphics.HCENTER | Graphics.TOP);
		} else if (loading || StatusParser.entries == null) {
			g.drawString("Loading...", w / 2, h / 2, Graphics.HCENTER | Graphics.TOP);
		} else {
			// Rows start below the heading bar and stop above the back button; with a 16 px font,
			// rowHeight is 20 and the first row is drawn at y 24.
			for (int i = scrollOffset, y = rowHeight + 4; i < StatusParser.entries.size() && y < h - GameImages.backButton.getHeight(); i++, y += rowHeight) {
				g.drawString((String) StatusParser.entries.elementAt(i), 5, y, Graphics.LEFT | Graphics.TOP);
				g.drawString((String) StatusParser.links.elementAt(i), w / 2, y, Graphics.LEFT | Graphics.TOP);
				g.drawString((String) StatusParser.texts.elementAt(i), w - 5, y, Graphics.RIGHT | Graphics.TOP);
			}
		}
		g.drawImage(GameImages.backButton, w, h, Graphics.RIGHT | Graphics.BOTTOM);
	}

	protected final void pointerPressed(int x, int y) {
		lastPointerY = y;
	}

	protected final void pointerDragged(int x, int y) {
		// Dragging downward sends -2, which moves to later entries; any other drag sends -1.
		keyPressed(y > lastPointerY ? -2 : -1);
		lastPointerY = y;
	}

	protected final void pointerReleased(int x, int y) {
		if (x > getWidth() - GameImages.backButton.getWidth() && y > getHeight() - GameImages.backButton.getHeight()) {
			keyPressed(-7);
		}
	}

	protected final void keyPressed(int keyCode) {
		// scrollOffset stops at the last entry, so at least one row stays on screen.
		if (keyCode == -2 && StatusParser.entries != null && scrollOffset < StatusParser.entries.size() - 1) {
			scrollOffset++;
		} else if (keyCode == -1 && scrollOffset > 0) {
			scrollOffset--;
		} else if (keyCode == -7) {
			stop();
			menu.showMainMenu();
		}
		repaint();
	}
}
