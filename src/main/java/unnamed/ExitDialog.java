/*
 * Draws the exit question over the background and turns taps on its two buttons into soft-key
 * codes. The yes button sends -6, which destroys the MIDlet, and the no button sends -7, which
 * shows the main menu. The buttons sit in the bottom corners of the centred alert image, and
 * pointerReleased tests the same rectangles that paint draws them in.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.GameImages;
import app.LocalizedText;
import app.MenuScreen;

/**
 * Asks before the game ends: yes (or the left soft key) ends the MIDlet, no (or the right soft
 * key) returns to the main menu.
 */
public final class ExitDialog extends Canvas {

	public static boolean confirmOnExit = true;
	private MenuScreen menu;

	public ExitDialog(MenuScreen menu) {
		this.menu = menu;
		setFullScreenMode(true);
	}

	protected final void paint(Graphics g) {
		int w = getWidth(), h = getHeight();
		int alertW = GameImages.alertImage.getWidth(), alertH = GameImages.alertImage.getHeight();
		g.setColor(0xffffff);
		g.fillRect(0, 0, w, h);
		g.drawImage(GameImages.background, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(GameImages.alertImage, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
		g.setFont(LocalizedText.rateItFont);
		g.setColor(0xffffff);
		// The two message lines sit just above the screen centre, the second one a font height
		// below the first.
		g.drawString(LocalizedText.rateItMsg1, w / 2, h / 2 - LocalizedText.rateItFont.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString(LocalizedText.rateItMsg2, w / 2, h / 2 - LocalizedText.rateItFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.drawImage(GameImages.yesButton, w / 2 - alertW / 2, h / 2 + alertH / 2, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(GameImages.noButton, w / 2 + alertW / 2, h / 2 + alertH / 2, Graphics.BOTTOM | Graphics.RIGHT);
	}

	protected final void pointerReleased(int x, int y) {
		int w = getWidth(), h = getHeight();
		int alertW = GameImages.alertImage.getWidth(), alertH = GameImages.alertImage.getHeight();
		// The button row reaches up from the alert's bottom edge by the height of the yes image,
		// and the no button is tested in that same row.
		if (y < h / 2 + alertH / 2 && y >= h / 2 + alertH / 2 - GameImages.yesButton.getHeight()) {
			if (x >= w / 2 - alertW / 2 && x < w / 2 - alertW / 2 + GameImages.yesButton.getWidth()) {
				keyPressed(-6);
			} else if (x > w / 2 + alertW / 2 - GameImages.noButton.getWidth() && x <= w / 2 + alertW / 2) {
				keyPressed(-7);
			}
		}
	}

	/**
	 * Any other key is ignored and nothing is repainted.
	 */
	protected final void keyPressed(int keyCode) {
		if (keyCode == -6) {
			menu.gameCanvas.startMidlet.destroyApp(true);
		} else if (keyCode == -7) {
			menu.showMainMenu();
		}
	}
}
