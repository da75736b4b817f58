package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteRow {

	//we manage a sprite object in this class, it is used to draw a row of digit frames on the screen
	private Sprite sprite;
	
	//the frames to be drawn and the position of the first one on the screen
	private int[] frames;
	private int startX;
	private int startY;

	//the sprite is cut into 10 digit frames from the number image
	SpriteRow(Board board) {
		// Frame width is a tenth of the image width, so numberImage must hold ten equal-width
		// digits side by side.
		sprite = new Sprite(GameImages.numberImage, GameImages.numberImage.getWidth()/10, GameImages.numberImage.getHeight());
	}

	//setFrames sets the position and the digit frames of the number that is to be displayed
	public final void setFrames(int startX, int startY, int[] frames) {
		this.startX = startX;
		this.startY = startY;
		this.frames = frames;
	}

	//the frames are drawn side by side while the game runs, and the row moves up by 10 pixels on each draw
	public final void draw(Graphics g) {
		try {
			// Any exception while painting, such as frames being null before setFrames is called,
			// is swallowed.
			if (Board.gameActive) {
				for (int i = 0; i < frames.length; i++) {
					sprite.setPosition(startX + i * sprite.getWidth(), startY);
					sprite.setFrame(frames[i]);
					sprite.paint(g);
				}
				// Each draw moves the row up 10 pixels, so the number floats upward until
				// setFrames places it again.
				startY -= 10;
			}
		} catch (Exception e) {
		}
	}
}
