package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.GameCanvas;
import app.GameImages;
import app.LocalizedText;
import app.Menu;

/**
 * The language screen: the language names as a menu, with a back button at the bottom right.
 * A choice reloads the texts in that language and shows the main menu.
 */
public final class LevelSelectScreen extends Canvas {

	private GameCanvas game;
	private Menu menu = new Menu();
	/** Index into LocalizedText.languageNames; LanguageDB loads the texts of this language. */
	int language = 0;

	public LevelSelectScreen(GameCanvas game) {
		this.game = game;
		setFullScreenMode(true);
	}

	public final void start() {
		show();
	}

	public final void show() {
		menu.setup(LocalizedText.optionMenuItems[0], LocalizedText.languageNames, 0, getWidth(), 0, getHeight());
		game.startMidlet.showScreen(this);
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(GameImages.background, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		menu.draw(g);
		// Full clip again, whatever menu.draw left, so the back button is not cut off.
		g.setClip(0, 0, getWidth(), getHeight());
		g.drawImage(GameImages.backButton, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
	}

	protected final void pointerPressed(int x, int y) {
		menu.pressAt(x, y);
		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		// The back button is checked first, so a tap on it never also picks a language.
		if (x > getWidth() - GameImages.backButton.getWidth() && y > getHeight() - GameImages.backButton.getHeight()) {
			game.menuScreen.showMainMenu();
			return;
		}
		menu.releaseAt(x, y);
		choose(menu.selectedIndex);
		repaint();
	}

	protected final void keyPressed(int keyCode) {
		if (keyCode == -5 || keyCode == -6) {
			choose(menu.selectedIndex);
		} else if (keyCode == -7) {
			game.menuScreen.showMainMenu();
		}
		repaint();
	}

	private void choose(int index) {
		// A negative index means no item was chosen, and the language stays as it was.
		if (index >= 0) {
			language = index;
			// Order matters: LanguageDB loads the texts that LocalizedText then reads through
			// getText.
			new LanguageDB(this);
			new LocalizedText();
			game.menuScreen.showMainMenu();
		}
	}
}
