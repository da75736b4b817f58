/*
 * Shows scrollable help text above a back button in the bottom-right corner, and routes keys and
 * touch to the text and the menu. setHelpText must build the ScrollText before paint or any input
 * runs in supported mode, because those call it directly. sizeChanged toggles notSupported, which
 * switches paint to a fixed message and makes the input handlers only repaint. Drags scroll by
 * sending key codes to the same ScrollText handler that keys use, and a release on the back button
 * goes through keyPressed(-7), which returns to the main menu.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrollable help screen with a back button.
 */
public final class HelpCanvas extends Canvas {

    private ScrollText helpPage;
    private boolean notSupported = false;
    private int lastPointerY = 0;
    private MenuScreen menu;

    public HelpCanvas(MenuScreen menu) {
        this.menu = menu;
        setFullScreenMode(true);
    }


    /**
     * sets help page contents.
     */
    public final void  setHelpText(String text) {
        // The text must be non-null, and a string of zero or one character gets the fallback
        // message instead. The height leaves the back button's height free at the bottom, so the
        // text area ends above the button.
        if (text.length() > 1) {
            helpPage = new ScrollText(text, getWidth(), getHeight() - GameImages.backButton.getHeight());
        } else {
            helpPage = new ScrollText("No Help file found", getWidth(), getHeight() - GameImages.backButton.getHeight());
        }
    }

    /**
     * Main rendering routine.
     *
     * @param g drawing context used for 2D drawing
     */
    public final void paint(Graphics g) {
        if (!notSupported) {
            g.setFont(LocalizedText.plainFont);
            g.setColor(0x00000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            helpPage.paint(g);
            g.setColor(0xffffffff);
            g.setFont(LocalizedText.boldFont);
            // Restores a full-canvas clip before the button is drawn in the corner, outside the
            // shortened text area.
            g.setClip(0, 0, getWidth(), getHeight());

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
                    getHeight() / 2 - LocalizedText.boldFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please turn into Normal mode", getWidth() / 2,
                    getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Add support for 240x400 devices.
     */
    protected final void sizeChanged(int w, int h) {
        // The flag is set only when both sides differ: at 240x320, w is 240, so the screen stays
        // supported, while 360x640 sets the flag.
        if ((w != 240 && h != 400)) {
            notSupported = true;
        } else {
            notSupported = false;
        }

    }

    /**
     * Add support for touch
     */
    protected final void pointerPressed(int x, int y) {
        if (!notSupported) {
        lastPointerY = y;
        }
        repaint();
    }

    /**
     * Add support for touch
     */
    protected final void pointerReleased(int x, int y) {
        if (!notSupported) {
        
        // The hit area is the bottom strip as tall as the back image, from 10 pixels left of its
        // width to the right edge. The bounds are strict, so a touch on the very edge misses.
        if ((x > (getWidth() - (GameImages.backButton.getWidth() + 10)) && x < getWidth() && y > (getHeight() - GameImages.backButton.getHeight()) && y < getHeight())) {
            keyPressed(-7);
        }
        
        }
        repaint();
    }

    /**
     * Add support for touch
     */
    protected final void pointerDragged(int x, int y) {
        if (!notSupported) {
        // Direction is judged against the press position, which drags do not update, so any
        // downward offset keeps sending -2 and any upward one sends -1.
        if (y > lastPointerY) {
            helpPage.handleKey(-2);
        } else if (y < lastPointerY) {
            helpPage.handleKey(-1);
        }

        }
        repaint();
    }

    /**
     * Handle keypresses from users.
     *
     * @param keyCode code of the key e.g. KEY_STAR
     */
    public final void keyPressed(int keyCode) {
        if (!notSupported) {
        helpPage.handleKey(keyCode);
        // The code goes to the text first, and -7 then also leaves for the main menu.
        if (keyCode == -7) {
            menu.showMainMenu();
        }
        }
        repaint();
    }
}
