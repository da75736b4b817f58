/*
 * Splash canvas that shows the logo and a four-step progress bar while a LanguageLoader thread
 * runs. The constructor loads all GameImages, builds both follow-on screens and schedules a
 * ScreenTask every second after a 100 ms delay. Each paint advances fadeStep. Once the steps are
 * used up and loadingDone is set, paint cancels the timer and hands over to the main menu or the
 * level-select screen, depending on menuMode.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.LevelSelectScreen;

public final class GameCanvas extends Canvas {

	public StartMidlet startMidlet;
	public MenuScreen menuScreen;
	private Image logo;
	public LevelSelectScreen languageScreen;
	private Timer timer;
	private int fadeStep = 0; //current fade step
	public static boolean menuMode = false;
	public static boolean loadingDone = false;
	private int fadeSteps = 4; //no. of times canvas should repaint
	private boolean unsupportedMode=false;
	
	public GameCanvas(StartMidlet startMidlet) {
		this.startMidlet = startMidlet;
		System.out.println("Testing 555");
		this.setFullScreenMode(true);
 		// Fills the static image fields that the screens built below, and the rest of the package,
 		// read.
 		new GameImages();
		try {
			logo = Image.createImage("/logo.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		languageScreen = new LevelSelectScreen(this);
		menuScreen = new MenuScreen(this);

		//start the timer for fade
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new ScreenTask(this, this), 100, 1000);
		}

		//start loding data
		try {
			new Thread(new LanguageLoader(this)).start();
		}
		catch (Exception e) {
			System.out.println("tInitLangData: Exception Found = " + e);
		}
	}

	public final void paint(Graphics g) {
		if(!unsupportedMode){
			g.setColor(0xffffff);
			g.fillRect(0, 0, getWidth(), getHeight());
			
			// fadeStep rises by one per paint, so the logo alone is shown for the first fadeSteps
			// paints.
			if (fadeStep >= 0 && fadeStep < fadeSteps) {
				g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

			} else {
				if (loadingDone) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}

					if (!menuMode) {
						menuScreen.showMainMenu();
					} else {
						languageScreen.show();
					}
				} else {
					// While loading is still running, this step back cancels the increment at the
					// end of paint. The bar therefore holds at fadeSteps-1 blocks until
					// loadingDone is set.
					fadeStep--;
					g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
			}

			int maxW = getWidth() - 20, maxH = 15;
			int margin= 20;
			int maxY = getHeight() - 20;
			// Example: on a 240 px wide screen maxW is 220, so each block is (220-20)/4 = 50 px
			// and the full bar is 200 px wide from x = 20.
			int blockWidth = (maxW - margin) / fadeSteps; //no of pixel to fill for each block

			g.setColor(0x3090C7);
			g.drawRect(margin, maxY, maxW - margin, maxH);
			
			//fill
			g.setColor(0xCC9900);
			g.fillRect(margin + 1, maxY + 1, fadeStep * blockWidth, maxH - 1);

			fadeStep++;
		}else{
			g.setFont(LocalizedText.boldFont);
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);
			g.drawString("Not supported in this mode", getWidth()/2, getHeight()/2-LocalizedText.boldFont.getHeight(), Graphics.TOP|Graphics.HCENTER);
			g.drawString("Please turn into Normal mode", getWidth()/2, getHeight()/2, Graphics.TOP|Graphics.HCENTER);
		}
	}

	protected final void sizeChanged(int w, int h) {
		// Only a width of 240 or a height of 400 clears unsupportedMode; any other size makes
		// paint show the two-line notice instead.
		if(w==240 ||h==400){
			unsupportedMode=false;
		}else{
			unsupportedMode=true;
		}
	}
	
	public final void keyPressed(int keyCode) {
	}

	public final void requestRepaint() {
		repaint();
	}
}
