package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A page of text, white on the caller's black screen: ">" breaks a line, and lines are wrapped to
 * the width. The scroll position is static, so the menu can rewind it before a page is shown.
 */
public final class ScrollText {

	//first line on screen and how many pixels of it are scrolled away
	static int line = 0;
	static int offset = 0;

	private Vector lines = new Vector();
	private int width;
	private int height;
	private Font font = LocalizedText.plainFont;

	public ScrollText(String text, int width, int height) {
		this.width = width;
		this.height = height;
		int start = 0;
		// The <= keeps a last piece after a final '>': "a>b" gives two lines, "a>" gives "a" and
		// an empty one.
		while (start <= text.length()) {
			int end = text.indexOf('>', start);
			if (end < 0) {
				end = text.length();
			}
			wrap(text.substring(start, end));
			start = end + 1;
		}
	}

	//breaks one line of the text into lines that fit the width, at spaces where it can
	private void wrap(String part) {
		// Ten pixels stay free, five on each side of the text drawn at x 5.
		while (font.stringWidth(part) > width - 10) {
			int end = part.length() - 1;
			// end stops at 1, so each cut takes at least one character and the loop ends.
			while (end > 1 && font.stringWidth(part.substring(0, end)) > width - 10) {
				end--;
			}
			int space = part.lastIndexOf(' ', end);
			if (space > 0 && part.substring(0, space).trim().length() > 0) {
				end = space;
			}
			lines.addElement(part.substring(0, end));
			part = part.substring(end).trim();
		}
		lines.addElement(part);
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, width, height);
		g.setFont(font);
		g.setColor(0xffffff);
		for (int i = line, y = 5 - offset; i < lines.size() && y < height; i++, y += font.getHeight()) {
			g.drawString((String) lines.elementAt(i), 5, y, Graphics.LEFT | Graphics.TOP);
		}
	}

	//key -1 scrolls back towards the first line, key -2 on towards the last one that fills the page
	public final void handleKey(int keyCode) {
		int lastLine = Math.max(0, lines.size() - (height - 10) / font.getHeight());
		int step = font.getHeight() / 2;
		if (keyCode == -2 && line < lastLine) {
			offset += step;
			if (offset >= font.getHeight()) {
				offset -= font.getHeight();
				line++;
			}
			if (line == lastLine) {
				offset = 0;
			}
		} else if (keyCode == -1 && (line > 0 || offset > 0)) {
			offset -= step;
			if (offset < 0) {
				if (line > 0) {
					line--;
					offset += font.getHeight();
				} else {
					offset = 0;
				}
			}
		}
	}
}
