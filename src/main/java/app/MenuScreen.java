package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdManager;
import unnamed.ExitDialog;

//This is the game canvas on which Game's main menu options are displayed
public final class MenuScreen extends Canvas {

	//reference to the Game's main controller, which holds the midlet
	public GameCanvas           gameCanvas;
	
	//the menu which is displayed in this canvas
	public Menu                 menu;
	
	//reference to a help canvas
    private HelpCanvas          helpCanvas;
    
    //reference to a level select canvas
    private LevelSelectCanvas levelSelectCanvas;
    
	//reference to the game screen
    public Board               gameScreen;
    /**
     * Holds the score screen; menu item 1 prepares it and shows it, and menu item 0 stops it
     * before leaving for level select.
     */
    private StatusForm             scoreScreen;
    
    /**
     * Shared game state manager; it is reset every time the level select canvas is entered from
     * the main menu.
     */
    public SettingsStore            gameState;
    
    /**
     * Built once with this canvas and shown only from the quit item while confirmOnExit is set.
     */
    private ExitDialog       exitDialog;
    
    //whether the current screen size is supported or not, the layout is made for a 240x400 screen
    private static boolean       unsupportedMode = false;
    /**
     * Static, so it is shared across canvases; set only when the overlay's first item starts a
     * game, and cleared whenever the main menu is shown.
     */
    public static boolean       started = false;
  
    //if this flag is true, then the options menu is shown on the canvas together with a back button
    private boolean overlayVisible = false;
    
    //timer that starts after 500ms and then runs every second, it repaints this main menu screen and
    //refreshes the ads at particular intervals
    private Timer                adTimer;
    
    //number of times the above 1 second timer is executed is stored in this variable
    private int                  adTicks = 0;

    
    /**
     * Builds every screen up front, each holding a reference back to this canvas, so later menu
     * handling only switches screens.
     */
    public MenuScreen(GameCanvas gameCanvas) {
        
        // Every screen switch in this class goes through gameCanvas.startMidlet, so this is kept
        // before any screen is built.
        this.gameCanvas = gameCanvas;
        
        //by default we will use full screen mode for our game, we will use the entire screen
        setFullScreenMode(true);
        
        //initalise the Menu, help canvas, game state manager, game screen, level screen,
        //level select canvas and the exit dialog to confirm exit
        menu = new Menu();
        // Each screen is given this canvas, so it can come back here later.
        helpCanvas = new HelpCanvas(this);
        gameState = new SettingsStore(this);
        scoreScreen = new StatusForm(this);
        levelSelectCanvas = new LevelSelectCanvas(this);
        // Must come after the level select canvas is built, since gameScreen is read from it and
        // starts as the very same object as levelSelectCanvas.game.
        gameScreen = levelSelectCanvas.game;
        
        //exit dialog, we ask the user to confirm if she really want to exit, using this dialog box
        exitDialog = new ExitDialog(this);
    }

    //method that is called back to make this canvas as active
    public final void showMainMenu() {
    	
    	//make a menu with Game related menu items
        System.out.println("********************");
        // The menu is set up again on every return, since selecting the overlay replaces its items
        // with the options list.
        menu.setup("Magic Blocks", LocalizedText.mainMenuItems, 0, getWidth(), 0,
                getHeight());
        
        //overlay is set to invisible, and game is reset back to the beginning state
        overlayVisible = false;
        // Resets the game held by the level select canvas, so the next start begins from its
        // initial state.
        levelSelectCanvas.game.resetGame();
        
        //we clear the pressed state of both ad panels
        AdManager.setTopPressed(false);
        // Both pressed flags are cleared so a touch left over from another screen cannot open an
        // ad on the next release.
        AdManager.setBottomPressed(false);
        
        // Coming back to the main menu always means no game is running.
        started = false;
        
        //make this as currently active canvas
        gameCanvas.startMidlet.showScreen(this);
    }

    //method that paints the menus and the overlay incase drawn
    protected final void paint(Graphics graphics) {

    	//if the screen size is not supported, we display a message instead of the main menu
        if (!unsupportedMode) {
            
        	//clear the background of this canvas with white
        	graphics.setColor(0xFF, 0xFF, 0xFF);
            // A full white fill clears whatever the previous frame drew before the centred
            // background image goes on top.
            graphics.fillRect(0, 0, getWidth(), getHeight());
            
            //draw the background image in the center of this screen
            graphics.drawImage(GameImages.background, getWidth() / 2,
                    getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            
            //draw the menu on this canvas
            menu.draw(graphics);
            
            // The clip is reset because the menu draw leaves a fixed 240x400 clip, which may not
            // match the real canvas size.
            graphics.setClip(0, 0, getWidth(), getHeight());
            //we draw the ad panels on this screen
            AdManager.setArea(getWidth(), getHeight(), 2,
                    getHeight() - 2);
            // The same colour as the menu title bar, so the ad panels match the heading.
            AdManager.setBackgroundColor(0xB5A642);
            // The ad panels are drawn after the menu, so they sit over any menu part that reaches
            // the top or bottom edge.
            AdManager.drawTop(graphics);
            AdManager.drawBottom(graphics);
            
            // The clip is reset again because the ad drawing may leave its own clip behind.
            graphics.setClip(0, 0, getWidth(), getHeight());
            
            //if the overlay is drawn on this screen, then we draw the back button at the bottom right of this 
            //canvas, just above the bottom ad panel
            if (overlayVisible) {
                // Anchored RIGHT|BOTTOM at the top edge of the bottom ad panel; pointerReleased
                // hit-tests exactly this rectangle.
                graphics.drawImage(GameImages.backButton, getWidth(),
                        getHeight() - AdManager.getBottomHeight(), Graphics.RIGHT |
                        Graphics.BOTTOM);
            }
        } else {
            
        	//we draw a message informing the user that the mode is not supported by this game
        	graphics.setFont(LocalizedText.boldFont);
            // In unsupported mode the screen is filled black and two white lines are drawn,
            // centred around the middle.
            graphics.setColor(0);
            // Black fill with white text below, so the message reads on any leftover frame.
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(0xFF, 0xFF, 0xFF);
            // The first line ends one font height above the middle and the second starts at the
            // middle; with a 20 pixel font on a 400 pixel screen they start at y 180 and 200.
            graphics.drawString("Not supported in this mode", getWidth() / 2,
                    getHeight() / 2 - LocalizedText.boldFont.getHeight(),
                    Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("Please turn into Normal mode", getWidth() / 2,
                    getHeight() / 2,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    //we do notify this canvas whenever its size changes dynamically, ensuring if the game runs on a device
    //with different screen size we don't let the game go wrong
    protected final void sizeChanged(int w, int h) {
        // Uses &&, so the mode is unsupported only when both the width is not 240 and the height
        // is not 400; a size such as 240x320 still counts as supported.
        if (w != 240 && h != 400) {
            // For example 400x240 differs in both width and height and is unsupported, while
            // 320x400 keeps the height and is still drawn normally.
            unsupportedMode = true;
        } else {
            unsupportedMode = false;
        }
    }

    //this handles the menu selection done by the user
    private void handleMenuSelection(int mnuAction) {
    	
    	//if the overlay is visible, the options menu items are handled, else the main menu items
        if (overlayVisible) {
            // Overlay indexes follow LocalizedText.optionMenuItems; changing that array's order
            // changes what each branch does.
            if (mnuAction == 0) {
              
            	//the overlay is closed and the game is started
                overlayVisible = false;
                // Set before start runs, so the flag is already true while the game screen comes
                // up.
                started = true;
                // Item 0 of the options list is the only path here that sets started.
                gameCanvas.languageScreen.start();
            } else if (mnuAction == 1) {
              
            	//about is selected, we show the about text in the help canvas
                overlayVisible = false;
                // The help scroll position is static and is rewound so the new text starts at its
                // first line.
                ScrollText.line = 0;
                // Both line and offset are rewound, since the help canvas reads both to place the
                // text.
                ScrollText.offset = 0;
              
                //we store the about us text in the help canvas
                helpCanvas
                        .setHelpText(" >     Magic Blocks >     Licence Version 2.0.0 >     Powered by Sample Studio Inc. >      >     Email: info@samplestudio.example >     Support: support@samplestudio.example >     Sales: sales@samplestudio.example >      >     All Rights Reserved >     " +
                                "www.samplestudio.example >      >        ");
                // The about text uses " > " as its line separator, which the help canvas is
                // expected to split on.
                gameCanvas.startMidlet.showScreen(helpCanvas);
            } else if (mnuAction == 2) {
              
            	//help is selected we show the help canvas now here
                overlayVisible = false;
                // The help path rewinds the scroll and shows the help canvas just as About does,
                // but with the localized help text.
                ScrollText.line = 0;
                ScrollText.offset = 0;
                helpCanvas.setHelpText(LocalizedText.helpText);
                gameCanvas.startMidlet.showScreen(helpCanvas);
            }
        } else {
          
        	//main menu items are handled here
        	if (mnuAction == 0) {
              
        		//here, the level select canvas is shown, where the user can select a level
                stopAdTimer();
                // Leaving for level select also stops the ad timer and the status screen, so
                // neither keeps running in the background.
                scoreScreen.stop();
                // Levels are loaded before the level select canvas is shown, so it opens with
                // current data.
                gameState.loadLevels();
              
                //we set the levels selection canvas as the current canvas
                gameCanvas.startMidlet.showScreen(levelSelectCanvas);
                
            } else if (mnuAction == 1) {
              
            	//here we reset the game and show the level screen
                gameScreen.resetGame();
                // Both references are reset; in the constructor they are set to one object.
                levelSelectCanvas.game.resetGame();
                // The status screen is prepared before it is shown, and its scroll is set back to
                // the top.
                scoreScreen.prepare();
                // Cleared before the screen is shown; StatusParser clears it again once a parse
                // finishes.
                StatusForm.loading = false;
                scoreScreen.scrollOffset = 0;
                gameCanvas.startMidlet.showScreen(scoreScreen);
            } else if (mnuAction == 2) {
              
            	//this opens the store page of the game
                try {
                    // Any failure to open the link is only printed, and the menu stays where it
                    // is.
                    gameCanvas.startMidlet
                            .openUrl("http://store.ovi.com/content/APP_ID");
                } catch (Exception qe) {
                    qe.printStackTrace();
                }
            } else if (mnuAction == 3) {
                // Item 3 opens a second link the same way; any failure is only printed and the
                // menu stays.
                try {
                    gameCanvas.startMidlet
                            .openUrl("http://www.samplestudio.example/wap/index.aspx?Appid=APP_ID&Cid=10002");
                } catch (Exception qe) {
                    qe.printStackTrace();
                }
            } else if (mnuAction == 4) {
              
            	//overlay is made visible, here the options menu is displayed on this screen
                overlayVisible = true;
                // The same canvas is reused for the overlay, only the items change; the back
                // button is drawn while overlayVisible is set.
                menu.setup("Magic Blocks",
                        LocalizedText.optionMenuItems, 0,
                        getWidth(), 0, getHeight());
                // The overlay reuses this canvas, so showing it again only brings the new items to
                // the front.
                gameCanvas.startMidlet.showScreen(this);
            } else if (mnuAction == 5) {
              
            	//quit is selected here, either the exit dialog is shown or we exit out of the game
                if (ExitDialog.confirmOnExit) {
                    // If confirmation is enabled, the dialog decides whether to exit; otherwise
                    // the app is destroyed at once.
                    gameCanvas.startMidlet.showScreen(exitDialog);
                } else {
                    // Without confirmation the midlet ends at once with the unconditional flag
                    // set.
                    gameCanvas.startMidlet.destroyApp(true);
                }
            }
        }
    }

    //the touch position is passed to the menu and the ad panels are marked as pressed
    protected final void pointerPressed(int x, int y) {
        // In unsupported mode touches are ignored, but the screen is still repainted.
        if (!unsupportedMode) {
            
            //normal menu items are handled here
        	menu.pressAt(x, y);
            
            //here we handle the ad click inputs from the user
            if (y > 0 && y < AdManager.getTopHeight()) {
                // A touch on the top panel always clears the bottom flag, so at most one panel is
                // ever marked pressed.
                if (AdManager.hasTopAd()) {
                    // The test needs y above 0, so a touch on row 0 marks no panel.
                    AdManager.setTopPressed(true);
                    AdManager.setBottomPressed(false);
                }
            } else if (y > getHeight() - AdManager.getBottomHeight() && y < getHeight()) {
                if (AdManager.hasBottomAd()) {
                    AdManager.setBottomPressed(true);
                    AdManager.setTopPressed(false);
                } else {
                    // A touch on an empty bottom panel clears both flags, so no ad opens on
                    // release.
                    AdManager.setBottomPressed(false);
                    AdManager.setTopPressed(false);
                }
            }
        }
        // The repaint runs even in unsupported mode, so the message stays drawn after a touch.
        repaint();
    }

    //here when the pointer is released, we take the necessary action
    protected final void pointerReleased(int x, int y) {
        // The back button test runs before the menu release; showMainMenu restores the main items
        // and resets selection to -1.
        if (!unsupportedMode) {
          
        	//this is the back button at the bottom right of the overlay, tapping it goes back to the
        	//main menu
            if (x > getWidth() - GameImages.backButton.getWidth() &&
                    x < getWidth() &&
                    y > getHeight() - AdManager.getBottomHeight() -
                    GameImages.backButton.getHeight() &&
                    y < getHeight() - AdManager.getBottomHeight() && overlayVisible) {
                overlayVisible = false;
                // showMainMenu clears the overlay flag too and rebuilds the main items, so the
                // menu release below already works on the main list.
                showMainMenu();
            }
            //we release the pointer on the menu
            menu.releaseAt(x, y);
            
            //here we check if the release is made on the ad panel part of the screen, if so, we open the ad
            //link accordingly
            if (y > 0 && y < AdManager.getTopHeight()) {
                // An ad opens only when the press started on the same panel, because the pressed
                // flag is set only on press.
                if (AdManager.topPressed) {
                    // The flag is cleared right after opening, so one press opens the top ad only
                    // once.
                    AdManager.openTopAd();
                    AdManager.setTopPressed(false);
                }
            } else if (y > getHeight() - AdManager.getBottomHeight() && y < getHeight()) {
                if (AdManager.bottomPressed) {
                    AdManager.openBottomAd();
                    AdManager.setBottomPressed(false);
                }
            }
            
            //our own method for handling menu selection is handled here
            handleMenuSelection(menu.selectedIndex);
            // The flags are cleared after every release, so a press that slides off a panel never
            // opens an ad later.
            AdManager.setBottomPressed(false);
            AdManager.setTopPressed(false);
        }
        repaint();
    }

    //selection of menu is also done using the keyboard 
    protected final void keyPressed(int k) {
        // Only the two codes below select an item; every other key just repaints.
        switch (k) {

        // Negative key codes from common soft-key and select-key conventions; any other key only
        // repaints.
        case -6:
        case -5:
            //on pressing these keys, the selected menu item is activated
            handleMenuSelection(menu.selectedIndex);
            break;
        }
        repaint();
    }

    /**
     * The timer stops whenever the canvas is hidden, so no repaint ticks fire while another screen
     * is showing.
     */
    protected final void hideNotify() {
        // The timer is stopped before the platform handling runs, so no tick fires while the
        // canvas is being hidden.
        stopAdTimer();
        super.hideNotify();
    }

    protected final void showNotify() {
        // The null check prevents a second timer if showNotify runs twice; stopAdTimer sets the
        // field back to null so a timer can start again.
        if (adTimer == null) {
            // A fresh Timer is made on every showing, because a cancelled java.util.Timer cannot
            // take new tasks.
            adTimer = new Timer();
            // The first tick runs half a second after the canvas is shown, then once every second;
            // the task is handed this canvas so its ticks can reach onTimerTick.
            adTimer.schedule(new MainMenuTask(this), 500, 1000);
        }
        super.showNotify();
    }

    private void stopAdTimer() {
        // Item 0 stops the timer and then hides this canvas, so hideNotify calls this a second
        // time; the null check makes that second call do nothing.
        if (adTimer != null) {
            adTimer.cancel();
            // Clearing the field is what lets showNotify build a new timer the next time this
            // canvas appears.
            adTimer = null;
        }
    }

    //we call this regularly from a timer, so the ads are refreshed and the screen is repainted
    public final void onTimerTick() {
        // Ads are first requested on tick 30, about 30.5s after showing, then every 30 ticks; the
        // tick counter never resets.
        adTicks++;
        // The guard and the modulo together make tick 30 the first request, then 60, 90 and so on;
        // adTicks keeps counting across hide and show, so a new showing does not restart the
        // 30-tick wait.
        if (adTicks > 20) {
          
        	//every 30 ticks we request updated ads
            if (adTicks % 30 == 0) {
                // Printed once per ad request, every 30 ticks.
                System.out.println("---In Mainmenu Requesting for updated Ads----");
                AdManager.requestAds();
            }
        }
        // Repaints every second, so the menu and the ad panels are redrawn even when the user
        // gives no input.
        repaint();
    }
}
