package app;

import javax.microedition.lcdui.Graphics;

//This class is used to draw arbitrary number of menu items on the screen, a background image is drawn for
//each menu item and the selection is done based on the touch position, the touched menu item is
//highlighted with a different image and font
public final class Menu {

	//the starting x, y bounds for the menu in the screen coordinate
	private int top = 0, bottom = 0, left, width;
	private String[] items;
	public int selectedIndex;
	private int itemHeight = 0;
	private String title = "";
	private int touchX;
	private int touchY;
	
	//this is all Menu is settd up here with the coordinats from where this menu is goint to draw and the
	//number of menu items and the menu item label
	public final void setup(String heading, String[] menuItems, int y1,
            int w, int y2, int height) {
		//only the width and the height are used, the menu starts at the left edge
        items = menuItems;
        title = heading;
        top = 0;
        bottom = height;
        left = 0;
        // Each row is one bar image plus a 5px gap.
        itemHeight = GameImages.menuBarTop.getHeight() + 5;
        System.out.println("-----------*******-------- " + items);
     
        //the items are centred vertically, with an odd number of items the menu moves up by half a row
        
        int centerY = (bottom - top) / 2;
        // Example: on a height of 400 with 5 items and 60px rows, centre 200 minus 2*60 gives top
        // 80, and odd count moves it to 50.
        int totalHeightFromCenter = (items.length / 2) * itemHeight;
        int finalY = centerY - totalHeightFromCenter;
        System.out.println("-----------############--------");
        // Top stays 0 when the menu is taller than the screen, and the half row is taken only
        // where top stays at 0 or more.
        if (finalY >= top){
            top = finalY;
        }
        if (items.length % 2 != 0 && top >= itemHeight / 2) {
           top = top - itemHeight / 2;
        }
        System.out.println("-----------############--------");
        this.width = w;
        selectedIndex = -1;
        touchX = -50;
        touchY = -50;
    }

	//this draws the menu on this canvas
    public final void draw(Graphics g) {
        String t = title;
        if (t.length() > 0) {
            g.setFont(LocalizedText.boldFont);
            g.setColor(0xB5A642);
            g
                    .fillRect(0, 0, width,
                            LocalizedText.headingFont.getHeight() + 2);
            g.setColor(0xffffff);
            g.setFont(LocalizedText.headingFont);
            g.setColor(0xffffff);
            g.drawString(t, width / 2
                    - LocalizedText.headingFont.stringWidth(t) / 2, 0, Graphics.LEFT | Graphics.TOP);
            g.setFont(LocalizedText.plainFont);
        }
        g.setClip(left, top, width, bottom - top);
        // Selection is recomputed during each draw from the last touch point, so it only updates
        // after a repaint.
        selectedIndex = -1;
        
       //each menu item is drawn and then verified if the touch position is within it
        for (int i = 0; i < items.length; i++) {
            // Hit test uses menuBarTop bounds, centred on width/2, with strict edges so border
            // pixels miss.
            if (touchX > ((left + width) / 2 - GameImages.menuBarTop.getWidth() / 2)
                    &&
                    touchX < ((left + width) / 2 -
                            GameImages.menuBarTop.getWidth() / 2 +
                            GameImages.menuBarTop.getWidth()) &&
                    touchY > (top + itemHeight * i) &&
                    touchY < (top + itemHeight * i +
                            GameImages.menuBarTop.getHeight())) {
                selectedIndex = i;
                g.drawImage(GameImages.menuBarTop,
                        (left + width) / 2 - GameImages.menuBarTop.getWidth() /
                        2, top + itemHeight * i, Graphics.LEFT |
                        Graphics.TOP);
                g.setColor(0xffffff);
                g.setFont(LocalizedText.boldFont);
                g
                        .drawString(items[i], (left + width) / 2 -
                                LocalizedText.boldFont.stringWidth(items[i]) /
                                2,
                                top + itemHeight * i + itemHeight / 2 -
                                LocalizedText.boldFont.getHeight() / 2 - 2, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(GameImages.menuBar, (left + width) / 2 -
                        GameImages.menuBar.getWidth() / 2, top + itemHeight * i,
                        Graphics.LEFT | Graphics.TOP);
                g.setFont(LocalizedText.plainFont);
                g.setColor(0xffffff);
                g.drawString(items[i], (left + width) / 2 -
                        LocalizedText.plainFont.stringWidth(items[i]) / 2, top +
                        itemHeight * i + itemHeight / 2 -
                        LocalizedText.plainFont.getHeight() / 2 - 2, Graphics.LEFT | Graphics.TOP);
            }
        }
        // Leaves a fixed 240x400 clip, so callers reset the clip afterwards.
        g.setClip(0, 0, 240, 400);
    }

    /**
     * Press and release both only store the point; the selection is found on the next draw.
     */
    public final void pressAt(int x, int y) {
        touchX = x;
        touchY = y;
    }

    public final void releaseAt(int x, int y) {
        touchX = x;
        touchY = y;
    }
}
