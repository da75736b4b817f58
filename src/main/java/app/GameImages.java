/*
 * Loads every image the game draws into static fields, all of them filled by the one constructor.
 * Callers must construct it once before reading any field, because the fields stay null until
 * then. The images load in a fixed order inside a single try, so the first missing resource stops
 * loading there. Every field after that point keeps its old value, and the exception is only
 * printed.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameImages {

	public static Image menuBarTop;
	public static Image menuBar;
	public static Image background;
	public static Image backButton;
	public static Image yesButton;
	public static Image noButton;
	public static Image homeButton;
	public static Image retryButton;
	public static Image alertImage;
	public static Image nextButton;
	
	protected static Image transparentImage; //中间透明图片
	protected static Image gameBackground;//游戏背景图片
	protected static Image transparentBottom;//底部透明图片
	protected static Image numberImage;///数字
	protected static Image blueStones[];//蓝的石头
	protected static Image redStones[];//红的石头
	protected static Image greenStones[];//浅绿色石头
	protected static Image yellowStones[];//黄色石头
	protected static Image spriteFrames[];
	protected static Image animationFrames[];
	protected static Image gameOptions[];
	
	protected static Image optionButton;//选项
	protected static Image pauseImage;//游戏暂停
	protected static Image unlockImage;//解锁的图片
	protected static Image lockImage;//锁住的图片
	protected static Image nextLevelImage;//下一个
	protected static Image prevLevelImage;//上一个
	
	protected GameImages() {
		try {
		System.out.println("Testing ...");
		retryButton = Image.createImage("/game/retry.png");
		alertImage = Image.createImage("/game/alert.png");
		nextButton = Image.createImage("/game/next.png");
		backButton = Image.createImage("/game/back.png");
		
		gameOptions=new Image[4];
		Image sheet=Image.createImage("/game/gameOptions.png");
		Image.createImage("/logo.png");
		for (int i = 0; i < gameOptions.length; i++) {		
			// Cuts the sheet into four equal-width slices, left to right, using integer division.
			// Example: a 200 px wide sheet gives slices 50 px wide at x = 0, 50, 100 and 150, and
			// any leftover columns are dropped.
			gameOptions[i] = Image.createImage(sheet,sheet.getWidth() / gameOptions.length * i, 0, sheet.getWidth() / gameOptions.length, sheet.getHeight(),Sprite.TRANS_NONE);
		} //游戏选项
		Image.createImage("/selectionShow_2.png");
		Image.createImage("/game/playNext.png");	

		optionButton = Image.createImage("/game/option.png");
		yesButton = Image.createImage("/game/yes.png");
		noButton = Image.createImage("/game/no.png");
		homeButton = Image.createImage("/game/home.png");
		pauseImage = Image.createImage("/game/pause.png");
		System.out.println("Testing ...");
			
		Image.createImage("/b1.png");

		Image.createImage("/b2.png");

		transparentBottom = Image.createImage("/transbottum.png");

		menuBarTop = Image.createImage("/menubar1.png");
		menuBar = Image.createImage("/menubar.png");
		background = Image.createImage("/background.jpg");

		gameBackground = Image.createImage("/gameBackground.png");

		transparentImage = Image.createImage("/trans.png");

			
		Image.createImage("/selectionShow.png");
			
		System.out.println("Testing 000");
		numberImage = Image.createImage("/number.png");
		System.out.println("Testing 111");
		Image.createImage("/LevelSelection.png");
		lockImage = Image.createImage("/levelsImage/lock.png");
		unlockImage = Image.createImage("/levelsImage/unlock.png");
		nextLevelImage = Image.createImage("/levelsImage/next.png");
		prevLevelImage = Image.createImage("/levelsImage/prev.png");
		Image.createImage("/left.png");
		Image.createImage("/right.png");


		// The animation files are numbered 1 to 10 and are stored at indexes 0 to 9.
		animationFrames=new Image[10];
		for (int i = 1; i <= animationFrames.length; i++) {
			animationFrames[i-1] = Image.createImage("/animation/"+i+".png");
		}	


		// The sprite frames, and each of the four stone colours below, load four files named 0 to
		// 3 into matching array indexes.
		spriteFrames=new Image[4];
		for (int i = 0; i < spriteFrames.length; i++) {
			spriteFrames[i] = Image.createImage("/spriteAnimation/"+i+".png");
		}

		blueStones=new Image[4];
		for (int i = 0; i < blueStones.length; i++) {
			blueStones[i] = Image.createImage("/blueStones/"+i+".png");
		}

		redStones=new Image[4];
		for (int i = 0; i < redStones.length; i++) {
			redStones[i] = Image.createImage("/redStones/"+i+".png");
		}

		yellowStones=new Image[4];
		for (int i = 0; i < yellowStones.length; i++) {
			yellowStones[i] = Image.createImage("/yellowStones/"+i+".png");
		}

		greenStones=new Image[4];
		for (int i = 0; i < greenStones.length; i++) {
			greenStones[i] = Image.createImage("/greenStones/"+i+".png");
		}

		System.out.println("Testing 222");
	
	} catch (IOException ioe) {
		ioe.printStackTrace();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	System.out.println("Testing 444");
	
	}
}
