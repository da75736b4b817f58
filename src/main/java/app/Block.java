package app;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A board cell holding its grid position and the stone image picked by kind and index.
 */
public final class Block {

	//position of this block on the screen
	protected int       x;
    protected int       y;

    //index selects the image inside the stone image array and kind selects the stone colour:
    //0-blue, 1-green, 2-red, 3-yellow
    protected int       index = 0;
    protected int       kind = 0;
    
    //the image of this block
    protected Image     image;
    
    boolean             loaded = false;
    
    public Block(Board parent, int idx, int aKind, int drawX,
            int drawY) {
        index = idx;
        kind = aKind;
        x = drawX;
        y = drawY;
        loaded = true;
        // This Sprite is created and then dropped without being stored.
        new Sprite(GameImages.spriteFrames[kind], GameImages.spriteFrames[kind].getWidth()/8, GameImages.spriteFrames[kind].getHeight());
        // A kind outside 0 to 3 leaves the image null.
        switch (kind) {
        case 0:
             image = GameImages.blueStones[idx];
             break;
        case 1:
             image = GameImages.greenStones[idx];
             break;
        case 2:
             image = GameImages.redStones[idx];
            break;
        case 3:
             image = GameImages.yellowStones[idx];
         break;
        }
    }
}
