/*
 * Shows a paged grid of level buttons, locked or unlocked according to SettingsStore, and starts
 * the chosen level on the owned Board when an unlocked cell is tapped. The constructor fixes a
 * 5-by-3 grid of 120 levels and derives the page count. paint centres the grid and records each
 * cell's level number in cellLevels, and pointerReleased hit-tests against that grid position and
 * those numbers, so it relies on a paint of the current page. Arrows change currentPage, and the
 * back button resets it to 1. unsupportedMode is static, so one size change affects every
 * instance.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectCanvas extends Canvas {
	MenuScreen owner;

	private int cellGap;
	private int rows;
	private int columns;
	private int[][] cellLevels;
	private int gridX, gridY, cellWidth, cellHeight;
	private int currentPage = 1;
	private int pageCount;
	private int totalItems;
	private static boolean unsupportedMode = false;
	private Font levelFont;

	public Board game;

	public LevelSelectCanvas(MenuScreen mainMenuScreen) {
		setFullScreenMode(true);
		owner = mainMenuScreen;
	
		
		game = new Board(this);

		
			rows = 5;
			columns = 3;
			cellGap = 6;
			totalItems = 120;
			
		// Rounds up: 120 / 15 gives 8, and count 8.0 is not greater, so there are 8 pages. With
		// 121 levels, count would be about 8.07, giving (int) 9.07 = 9.
		pageCount = totalItems / (rows * columns);
		float count = (float) (totalItems) / (rows * columns);
System.out.println("SSSSSSS " + count);
if(count > pageCount){
	pageCount = (int) (count + 1);
} else {
	pageCount = totalItems / (rows * columns);
}

		// Every cell takes the unlocked image's size, including locked cells drawn with lockImage.
		cellWidth = GameImages.unlockImage.getWidth();
		cellHeight = GameImages.unlockImage.getHeight();
		cellLevels = new int[rows][columns];

	}

	private void drawPageDots(Graphics g, int total, int current) {
		int radius = 12;
		int gap = 6;
		int step = radius + gap;
		// Centres the row of dots: with 8 pages and an 18-pixel step on a 240-wide screen, x
		// starts at 120 - 72 = 48.
		int x = getWidth() / 2 - total * step / 2;
		// Uses gridY from the current paint, so paint must compute the grid before calling this.
		int y = gridY - 15;
		for (int j = 1; j <= total; j++) {
			if (j != current) {
				g.setColor(0xc20817);
			} else {
				g.setColor(0x179409);
			}
			g.fillRoundRect(x, y, radius, radius, radius, radius);
			x += step;
		}
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.setClip(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (!unsupportedMode) {
			g.drawImage(GameImages.background, getWidth() / 2, getHeight() / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			g
					.drawImage(GameImages.transparentImage, getWidth() / 2,
							getHeight() / 2, Graphics.VCENTER
									| Graphics.HCENTER);

			if (pageCount > 1) {
				if (currentPage > 1) {
					g.drawImage(GameImages.prevLevelImage, 0, getHeight() / 2
							- GameImages.prevLevelImage.getHeight() / 2,
							Graphics.LEFT | Graphics.TOP);
				}
				if (currentPage < pageCount) {
					g.drawImage(GameImages.nextLevelImage, getWidth()
							- GameImages.nextLevelImage.getWidth(),
							getHeight() / 2 - GameImages.prevLevelImage.getHeight()
							/ 2, Graphics.LEFT | Graphics.TOP);
				}
			}
			// First zero-based level index of the page: page 2 starts at 15 and shows levels 16 to
			// 30.
			int index = rows * columns * (currentPage - 1);
			// Centres the grid with half a gap on each side: 60-pixel cells on a 240-wide screen
			// give (240 - 198) / 2 + 3 = 24.
			gridX = (getWidth() - (cellWidth + cellGap) * columns) / 2
					+ cellGap / 2;
			gridY = (getHeight() - (cellHeight + cellGap) * rows) / 2 + cellGap
					/ 2;

			g.setColor(0x000000);
			levelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_LARGE);
			g.setFont(levelFont);
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < columns; j++) {
					// Past the last level, index stops growing, so every remaining cell gets
					// totalItems + 1, which pointerReleased rejects.
					cellLevels[i][j] = index + 1;
					if (index < totalItems) {
						// levelUnlocked is indexed from zero, while the displayed numbers start at
						// 1.
						if (SettingsStore.levelUnlocked[index]) {
							g.setColor(0x000000);
							g.drawImage(GameImages.unlockImage, gridX + (cellWidth + cellGap)
									* j, gridY + (cellHeight + cellGap) * i,
									Graphics.LEFT | Graphics.TOP);
							g.drawString(""+(index + 1),gridX + (cellWidth + cellGap)* j + GameImages.unlockImage.getWidth() / 2 - levelFont.stringWidth(""+(index + 1)) / 2,
									gridY + (cellHeight + cellGap) * i + GameImages.unlockImage.getHeight()
									/ 2 - levelFont.getHeight() / 2,Graphics.LEFT | Graphics.TOP);
						} else {
							g
							.setColor(255,255,255);
							g
							.drawImage(
									GameImages.lockImage,
									gridX + (cellWidth + cellGap)
									* j,
									gridY + (cellHeight + cellGap)
									* i,
									Graphics.LEFT | Graphics.TOP);
							// Locked numbers are drawn in white and 5 pixels lower than unlocked
							// ones.
							g
							.drawString(""+(index + 1),gridX + (cellWidth + cellGap)* j + GameImages.unlockImage.getWidth() / 2 - levelFont.stringWidth(""+(index + 1)) / 2,
									gridY + (cellHeight + cellGap) * i + GameImages.unlockImage.getHeight()
									/ 2 - levelFont.getHeight() / 2 + 5,Graphics.LEFT | Graphics.TOP);
						}

						index++;
					}
				}
			}

			drawPageDots(g, pageCount, currentPage);
			// back button in the bottom right corner
			Image back = GameImages.backButton;
			if (back != null) {
				g.drawImage(back, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
				g.setFont(LocalizedText.plainFont);
			}
		} else {
			g.setFont(LocalizedText.boldFont);
			g.setColor(0x00000000);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffffff);
			g.drawString("Not supported in this mode", getWidth() / 2,
					getHeight() / 2 - LocalizedText.boldFont.getHeight(), Graphics.HCENTER
							| Graphics.TOP);
			g.drawString("Please turn into Normal mode", getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
		}

	}

	protected final void sizeChanged(int w, int h) {
		if ((w != 240 && h != 400)) {
			unsupportedMode = true;
		} else {
			unsupportedMode = false;
		}

	}

	protected final void pointerPressed(int x, int y) {

	}

	protected final void pointerReleased(int x, int y) {
		if (pageCount > 1) {
			// The previous-page area is the left edge, as wide as prevLevelImage, over a
			// vertically centred band of its height. The next-page area mirrors it at the right
			// edge and also uses prevLevelImage's size. Each arrow changes the page only within 1
			// to pageCount.
			if (x > 0
					&& x < GameImages.prevLevelImage.getWidth()
					&& y > getHeight() / 2
							- GameImages.prevLevelImage.getHeight() / 2
					&& y < getHeight() / 2
							+ GameImages.prevLevelImage.getHeight() / 2) {
				if (currentPage > 1) {
					currentPage--;
				}
			} else if (x < getWidth()
					&& x > getWidth() - GameImages.prevLevelImage.getWidth()
					&& y > getHeight() / 2
							- GameImages.prevLevelImage.getHeight() / 2
					&& y < getHeight() / 2
							+ GameImages.prevLevelImage.getHeight() / 2) {
				if (currentPage < pageCount) {
					currentPage++;
				}
			}
		}
		// This is the same back-button area as on the help screen. currentPage is reset to 1 so
		// the next visit opens on the first page.
		if (x > (getWidth() - (GameImages.backButton.getWidth() + 10))
				&& x < getWidth()
				&& y > (getHeight() - GameImages.backButton.getHeight())
				&& y < getHeight()) {

			currentPage = 1;
			owner.showMainMenu();

		}
		else {
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < columns; j++) {
					if (x > gridX + (cellWidth + cellGap) * j
							&& x < gridX + (cellWidth + cellGap) * j
									+ cellWidth
							&& y > gridY + (cellHeight + cellGap) * i
							&& y < gridY + (cellHeight + cellGap) * i
									+ cellHeight) {
						// The bound check runs first, so the filler value totalItems + 1 never
						// indexes levelUnlocked. cellLevels still holds the numbers from the last
						// paint.
						if (cellLevels[i][j] <= totalItems && SettingsStore.levelUnlocked[cellLevels[i][j]-1]) {
							int currLevel = cellLevels[i][j];

							if (currLevel != -1) {
								currentPage = 1;
								game.startLevel(currLevel, 0);
								// Set after startLevel and before showing the board; the board
								// reads this static.
								Board.targetScore = 2000;
System.out.println("InLoad level" + currLevel);
								// The board is shown before startTimer() is called.
								owner.gameCanvas.startMidlet.showScreen(game);
								
								 game.startTimer();
							}

						}
System.out.println("TotalScreen " +pageCount);
System.out.println("currentScreen " +currentPage );
System.out.println("CurentIndex " +cellLevels[i][j] );
System.out.println("---------------------");
					}				}
			}

		}

		// The repaint rebuilds cellLevels when the page has changed.
		repaint();
	}

}
