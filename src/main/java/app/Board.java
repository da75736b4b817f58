/*
 * Runs one level of a falling-stone matching game on a full-screen canvas. A stack of tiles rises
 * from below while the player moves a held piece along the top and drops it into a column. A timer
 * task advances frameCounter, and each paint compares it with paintedFrame to decide whether the
 * stack rises a pixel, a new bottom row is pushed in or the two-minute clock ticks, then draws the
 * board, HUD and any dialog. Landings go through commitLanding to ChainChecker, whose chainActive
 * flag makes paint play the chain sprites, remove tiles whose loaded flag is false and let the
 * columns fall. Taps are turned into the key codes keyPressed handles, and keyPressed and
 * handleMenuAction drive the pause menu, the end dialogs and startLevel.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdManager;

/**
 * Full-screen game canvas. paint both advances the game state and draws it; the clock and the
 * rising stack move once per frame counter value. tiles has rowCount + 1 rows, with row 0 at the bottom.
 */
public final class Board extends Canvas {

    /**
     * Receives the score when the score-submit dialog is accepted with code -6.
     */
    private ScoreReporter scoreReporter;
    /**
     * Each push realigns occupied cells so column c sits at x = (c + 1) * cellWidth. Empty cells
     * are null, and the drop code reads the top row, index rowCount, to decide whether a column is
     * full.
     */
    protected Block[][] tiles;

    private Block[][] backTiles;

    /**
     * The piece shown above the stack at the cursor column; it is rebuilt whenever spawnPending is
     * set and becomes a grid tile when its drop ends.
     */
    private Block currentPiece;
    private Block newPiece;

    /**
     * Drawn only while a chain is active and the game is running.
     */
    protected SpriteRow overlay;
    /**
     * One animation per tile kind, indexed by Block.kind, each cut into spriteFrames equal-width
     * frames that a chain steps through over successive paints.
     */
    private Sprite[] sprites;

    protected LevelSelectCanvas levelSelectCanvas;

    private Random random;

    /**
     * Set when a drop ends and on each settle pass; commitLanding acts on it at most once and then
     * clears it. keyPressed ignores menu selection while it is set.
     */
    private static boolean pieceLanded;

    public static boolean gameActive;

    /**
     * When set during a chain with sound enabled, paint plays track 1 and clears it, so the sound
     * plays once per setting.
     */
    public static boolean stonesCrashed = false;

    /**
     * Set by the win dialog in paint and cleared by resetGame; startLevel reads it before the
     * reset to grant the bonus, speed-up and new target.
     */
    private static boolean levelWon = false;
    /**
     * Set by the retry button; startLevel then restores the level's entry score instead of
     * carrying the current one.
     */
    private static boolean replaying = false;

    /**
     * While set the cursor cannot move and paint animates the fall; paint clears it when the piece
     * lands, but it stays set if the column is full.
     */
    private boolean dropRequested;
    /**
     * Tells the next paint to build a fresh held piece at the cursor column.
     */
    private boolean spawnPending;
    /**
     * Set by paint at a counter value divisible by spriteFrames with no chain running; from then
     * on settle passes stop calling commitLanding, until resetGame clears it.
     */
    private boolean settled;
    /**
     * Set when the last chain frame is shown; the next paint removes tiles whose loaded flag is
     * false, collapses the columns and clears it. While set, drawTiles holds the stack still.
     */
    private boolean clearing;
    /**
     * Latched by paint once score reaches targetScore; it picks the win dialog and only resetGame
     * clears it.
     */
    private boolean targetReached;
    /**
     * Latched when the clock reads 0:00 with the target unmet; it keeps the loss dialog on screen
     * until resetGame.
     */
    private boolean timeExpired;

    /**
     * Written by the timer task through setFrameCounter. paint treats each new multiple of
     * dropDelay, cellHeight * dropDelay and 1000 / tickInterval as one step of the rise, the row
     * push and the clock.
     */
    private int frameCounter;
    /** The counter value of the last paint; the clock and the stack move once per counter value. */
    private int paintedFrame = -1;
    /**
     * Counts bottom-row pushes; the first initialRows pushes happen on consecutive paints, so a
     * level starts with that many rows.
     */
    private int rowsSpawned;

    /**
     * y of the held piece, upper edge of the tap area, and the line above which a top-row tile
     * ends the game.
     */
    private int topMargin = 60;
    /**
     * The held piece is drawn at x = cursorX + leftMargin; taps left of this margin do not move
     * the cursor.
     */
    private int leftMargin = 30;
    private int rightMargin = 30;
    private int bottomOffset = 35;
    private int initialRows = 4;

    /**
     * Index of the top row: a tile there can trigger the loss check, and a tile there in the
     * cursor column blocks a drop.
     */
    protected static int rowCount = 9;
    protected static int columnCount = 6;
    /**
     * Frames per sprite strip; also the period, in counter values, at which settled can be set.
     */
    private int spriteFrames = 4;
    private int spriteFrame = 0;
    /**
     * Milliseconds between timer task runs; 1000 / tickInterval gives counter values per clock
     * second, 10 here.
     */
    private int tickInterval = 100;

    /**
     * Pixel offset of the held piece from leftMargin, moved in steps of cellWidth; cursorX /
     * cellWidth is the drop column. Example: cellWidth 40 and cursorX 80 give column 2.
     */
    private int cursorX = 0;
    /**
     * Cell of the latest landing or fall, where commitLanding starts the chain search; it is reset
     * to 0, 0 after each search.
     */
    private int landRow = 0;
    private int landCol = 0;
    /**
     * x handed to new bottom tiles; it advances by cellWidth per tile and wraps to 0 near the
     * right margin, and the realign pass then overwrites each x.
     */
    private int nextSpawnX = 0;
    /**
     * y handed to new bottom tiles, one cell below the screen's lower edge; the realign pass
     * recomputes it.
     */
    private int spawnY = this.getHeight();

    private SettingsStore2 audio;
    private MusicPlayer music;
    /**
     * Searches for chains from a landing cell through findChains and raises
     * ChainChecker.chainActive.
     */
    private ChainChecker matcher;

    /**
     * The grid cell size comes from the first blue stone image; columns, rise period, spacing and
     * cursor steps all use it.
     */
    private int cellWidth = GameImages.blueStones[0].getWidth();
    private int cellHeight = GameImages.blueStones[0].getHeight();

    /**
     * Recomputed from the clock on every paint; startLevel reads it to work out the time bonus of
     * the level just won.
     */
    private int remainingSeconds = 120;
    /**
     * The clock starts at 2:00 and paint counts it down.
     */
    private int minutes = 2;
    private int seconds = 0;
    /**
     * Counter values per pixel of stack rise; starts at 30 and drops by one per won level down to
     * 3. Example: at 30 with a 40-pixel cell, a new row arrives every 1200 counter values.
     */
    private int dropDelay = 30;
    private int tickCount = 0;

    /**
     * Static, and passed between levels as startLevel's carryScore.
     */
    protected static int score = 0;
    protected static int targetScore = 2000;

    /**
     * Score held on entering each level, indexed by level - 1, for a replay to restore.
     */
    private int[] levelScores;
    /**
     * Copy of the stored unlock flags; startLevel adds the current level and saves it back.
     */
    private boolean[] levelUnlocked;

    /**
     * Seconds the clock starts with; the bonus uses this minus remainingSeconds as the time taken.
     */
    private int levelDuration = 120;
    /**
     * 1-based and capped at 120, the size of the per-level arrays.
     */
    private static int currentLevel = 1;

    /**
     * True from the start of a drop into an open column and after a landing that starts a chain,
     * false when a drop meets a full column. The top-row loss check fires for any top-row tile
     * while it is false, but only for one above topMargin + cellHeight while it is true.
     */
    private boolean pendingLanding = false;
    /**
     * Set by sizeChanged; paint then shows only a message and runs no game step.
     */
    private boolean unsupportedMode = false;

    /**
     * Highlighted pause option, 0 to 2, moved with wraparound by codes -3 and -4.
     */
    private int menuSelection = 0;
    /**
     * Second stage after a game ends: the dialog asking whether to submit the score.
     */
    private boolean resultMenu = false;
    /**
     * Pause menu state; opening it stops the timer, so rise, row push and clock freeze.
     */
    private boolean menuOpen = false;

    /**
     * Null when stopped; startTimer keeps at most one running.
     */
    private Timer tickTimer;

    private int adCounter = 0;

    /**
     * Builds the objects the board needs; startLevel, through resetGame, readies the grid and
     * timer for play.
     */
    public Board(LevelSelectCanvas caller) {
        levelSelectCanvas = caller;
        this.setFullScreenMode(true);
        scoreReporter = new ScoreReporter(this);
        // One slot per level, matching the cap of 120 on currentLevel.
        levelScores = new int[120];
        levelUnlocked = new boolean[120];
        sprites = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            // Each frame is the strip width divided by spriteFrames; a 160-pixel strip gives four
            // 40-pixel frames.
            sprites[i] = new Sprite(
                    GameImages.spriteFrames[i],
                    GameImages.spriteFrames[i].getWidth() / spriteFrames,
                    GameImages.spriteFrames[i].getHeight());
        }
        audio = new SettingsStore2(this);
        music = new MusicPlayer(this);
        random = new Random();
        matcher = new ChainChecker(this);
        tiles = new Block[rowCount + 1][columnCount];
        backTiles = new Block[rowCount + 1][columnCount];
        overlay = new SpriteRow(this);
    }

    /**
     * Clears per-game flags, empties the grid and restarts play; startLevel calls it last, after
     * setting score, target and clock.
     */
    protected final void resetGame() {
        System.gc();
        pieceLanded = false;
        dropRequested = false;
        targetReached = false;
        timeExpired = false;
        levelWon = false;
        replaying = false;
        // The first paint replaces the piece built below with a fresh one at the cursor.
        spawnPending = true;
        settled = false;
        menuOpen = false;
        resultMenu = false;
        frameCounter = 0;
        rowsSpawned = 0;
        cursorX = 0;
        landRow = 0;
        landCol = 0;
        nextSpawnX = cellWidth;
        rowsSpawned = 0;
        currentPiece =
                new Block(this,
                        randomTileType(),
                        randomTileVariant(),
                        cursorX + leftMargin,
                        topMargin);
        if (SettingsStore2.enabled) {
            music.start();
        }
        for (int row = 0; row <= rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                tiles[row][col] = null;
                backTiles[row][col] = null;
            }
        }
        // Clears ad presses so a press from before the reset opens no ad on the next release.
        AdManager.setTopPressed(false);
        AdManager.setBottomPressed(false);
        gameActive = true;
        // Does nothing if the timer is already running.
        startTimer();
    }

    /**
     * Moves to a level, sets its score, target and speed from the outcome of the last one, records
     * unlocks, then calls resetGame.
     */
    public final void startLevel(int nextLevel, int carryScore) {
        currentLevel = nextLevel;
        score = carryScore;
        if (currentLevel >= 120) {
            currentLevel = 120;
        }
        // Reloads the stored flags before copying, so the save keeps earlier unlocks.
        levelSelectCanvas.owner.gameState.loadLevels();
        for (int i = 0; i < SettingsStore.levelUnlocked.length; i++) {
            levelUnlocked[i] = SettingsStore.levelUnlocked[i];
        }
        levelUnlocked[currentLevel - 1] = true;
        levelSelectCanvas.owner.gameState.saveLevels(true, levelUnlocked);
        // A fresh start records its entry score; a replay skips this so the stored score stays the
        // one to restore.
        if (nextLevel > 0 && !replaying) {
            levelScores[currentLevel - 1] = carryScore;
        }
        // The bonus uses the new level number. Example: entering level 3 after a win with
        // remainingSeconds 45 gives elapsed 75 and a bonus of 150 + 150 = 300.
        if (score > 1000 && currentLevel > 1 && levelWon && !replaying) {
            int elapsed = levelDuration - remainingSeconds;
            if (elapsed > 0) {
                int bonus = (elapsed << 1) + (currentLevel * 50);
                score += bonus;
            }
        }
        // Each win lowers dropDelay by one until it reaches 3, which makes the stack rise faster.
        // The target grows on every win.
        if (levelWon && !replaying) {
            if (dropDelay > 3) {
                dropDelay--;
                System.out.println("speedDelay" + dropDelay);
            }
            // Example: score 2400 entering level 3 gives a target of 2400 + 2000 + 60 = 4460.
            targetScore = score + 2000 + currentLevel * 20;
        } else if (replaying && currentLevel > 1) {
            // A replay restores the score held on entering the level, so points earned in the
            // failed try are dropped.
            score = levelScores[currentLevel - 1];
            targetScore = score + 2000;
            replaying = false;
            System.out.println("replay Score");
        } else if (currentLevel == 1 && replaying) {
            // Replaying level 1 starts again from zero.
            score = 0;
            levelScores[0] = score;
            targetScore = 2000;
        }
        // remainingSeconds keeps its old value until the next paint recomputes it from this clock.
        minutes = 2;
        seconds = 0;
        resetGame();
    }

    /**
     * Runs a chain search from landRow, landCol when a landing is pending, the game is running and
     * that cell holds a tile. pieceLanded is cleared either way, so each landing is searched at
     * most once.
     */
    private void commitLanding() {
        if (tiles[landRow][landCol] != null && pieceLanded && gameActive) {
            matcher.findChains(
                    tiles[landRow][landCol].kind,
                    tiles[landRow][landCol].index,
                    landRow,
                    landCol);
            landRow = 0;
            landCol = 0;
        }
        pieceLanded = false;
        // After a chain ends, pendingLanding true limits the top-row loss check to a tile above
        // topMargin + cellHeight.
        if (ChainChecker.chainActive) {
            pendingLanding = true;
        }
    }

    /**
     * Tiles whose loaded flag is false are skipped here, since paint draws them as chain sprites.
     * paintedFrame is updated only after this runs, so all tiles in one paint see the same rise
     * test and move together.
     */
    private void drawTiles(Graphics g) {
        for (int row = rowCount; row >= 0; row--) {
            for (int col = 0; col < columnCount; col++) {
                if (tiles[row][col] != null && tiles[row][col].loaded) {
                    if (gameActive && !menuOpen && frameCounter % dropDelay == 0 && frameCounter != paintedFrame && !clearing) {
                        // The stack creeps up one pixel every dropDelay frames, however often
                        // they are painted. It holds still while the menu is open, the game is
                        // over or cleared tiles are being removed.
                        tiles[row][col].y--;
                    }
                    g.drawImage(
                            tiles[row][col].image,
                            tiles[row][col].x,
                            tiles[row][col].y,
                            Graphics.LEFT | Graphics.TOP);
                }
            }
        }
    }

    /**
     * Both helpers return a uniform value from 0 to blueStones.length - 1; Block receives one as
     * its type and one as its variant.
     */
    private int randomTileType() {
        return random.nextInt(GameImages.blueStones.length);
    }

    private int randomTileVariant() {
        return random.nextInt(GameImages.blueStones.length);
    }

    /**
     * One game step plus one frame, in an order later steps rely on: spawn, row push, drop, chain
     * animation, removal, collapse, drawing, clock, end checks, menus, then the top-row loss
     * check. An exception in the main try is printed and skips the rest of that block, but the
     * steps after it still run.
     */
    protected final void paint(Graphics g) {
        if (!unsupportedMode) {
            try {
                g.setFont(LocalizedText.plainFont);
                g.setColor(0x333333);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                if (GameImages.gameBackground != null) {
                    g.drawImage(GameImages.gameBackground, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                g.setColor(0xffffff);
                if (spawnPending) {
                    currentPiece = new Block(this, randomTileType(), randomTileVariant(), cursorX + leftMargin, topMargin);
                    spawnPending = false;
                }
                // Only before a drop; while falling, the drop code draws the piece itself.
                if (!dropRequested && gameActive) {
                    g.drawImage(currentPiece.image, cursorX + leftMargin, currentPiece.y, Graphics.LEFT | Graphics.TOP);
                }
                // The rise moves the stack one pixel per dropDelay values, so after cellHeight *
                // dropDelay values it has climbed a whole cell and a new row comes in. Example:
                // cellHeight 40 and dropDelay 30 push every 1200 values.
                if (rowsSpawned < initialRows || (frameCounter % (cellHeight * dropDelay) == 0 && frameCounter != paintedFrame)) {
                    if (gameActive) {
                        try {
                            // Copies from the top down so each row is read before it is
                            // overwritten; the old top row is lost, and a null cell below leaves
                            // the cell above as it was.
                            for (int row = rowCount; row > 0; row--) {
                                for (int col = 0; col < columnCount; col++) {
                                    if (tiles[row - 1][col] != null) {
                                        tiles[row][col] = tiles[row - 1][col];
                                        tiles[row][col].y = tiles[row - 1][col].y;
                                    }
                                }
                            }
                            for (int col = 0; col < columnCount; col++) {
                                spawnY = (this.getHeight() + cellHeight);
                                newPiece = new Block(this, randomTileType(), randomTileVariant(), nextSpawnX, spawnY);
                                tiles[0][col] = newPiece;
                                nextSpawnX += cellWidth;
                                if (nextSpawnX + rightMargin >= this.getWidth()) {
                                    nextSpawnX = 0;
                                }
                            }
                            // Snaps every tile to its grid spot, undoing the pixels of rise: y =
                            // height - cellHeight * row. With height 400 and cellHeight 40, row 0
                            // sits at 400, just below the screen, and row 3 at 280.
                            for (int row = 0; row <= rowCount; row++) {
                                for (int col = 0; col < columnCount; col++) {
                                    if (tiles[row][col] != null) {
                                        tiles[row][col].x = (col + 1) * cellWidth;
                                        tiles[row][col].y = (this.getHeight() + cellHeight) - cellHeight * (row + 1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    rowsSpawned++;
                }
                if (dropRequested) {
                    // The column is open only while its top cell is empty.
                    if (tiles[rowCount][cursorX / cellWidth] == null) {
                        pendingLanding = true;
                        // Landing row is 2 plus the number of occupied cells in rows 2 to
                        // rowCount; with rows 2 and 3 filled it is 4. This local hides the field
                        // of the same name until it is copied back.
                        int landRow = 2;
                        if (dropRequested && gameActive) {
                            try {
                                for (int row = 2; row <= rowCount; row++) {
                                    if (tiles[row][cursorX / cellWidth] != null) {
                                        landRow++;
                                    }
                                }
                                // The falling piece moves 30 pixels per frame until its bottom
                                // edge reaches the top of the tile below the landing cell. It is
                                // then stacked exactly one cellHeight above that tile. Where a
                                // chain emptied that cell, its grid y stands in for the tile.
                                int floorY = tiles[landRow - 1][cursorX / cellWidth] != null ? tiles[landRow - 1][cursorX / cellWidth].y : (this.getHeight() + cellHeight) - cellHeight * landRow;
                                // Example: floorY 300 and cellHeight 40. A piece at y 240 passes
                                // the test and moves to 270, then fails it and is placed at y 260.
                                if (floorY >= currentPiece.y + cellHeight) {
                                    g.drawImage(currentPiece.image, cursorX + leftMargin, currentPiece.y, Graphics.LEFT | Graphics.TOP);
                                    currentPiece.y += 30;
                                } else {
                                    // Clears the drop, queues a new held piece, stores the cell in
                                    // the fields and runs the chain search at once.
                                    dropRequested = false;
                                    spawnPending = true;
                                    tiles[landRow][cursorX / cellWidth] = currentPiece;
                                    tiles[landRow][cursorX / cellWidth].x = cursorX + leftMargin;
                                    tiles[landRow][cursorX / cellWidth].y = floorY - cellHeight;
                                    this.landRow = landRow;
                                    landCol = cursorX / cellWidth;
                                    pieceLanded = true;
                                    commitLanding();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The piece is drawn resting on the top tile and dropRequested stays set.
                        // With pendingLanding false, the top-row check at the end of this paint
                        // ends the game unless a chain is running or the level is won.
                        pendingLanding = false;
                        g.drawImage(currentPiece.image, cursorX + leftMargin, tiles[rowCount][cursorX / cellWidth].y - cellHeight, Graphics.LEFT | Graphics.TOP);
                    }
                }
                // Each paint shows one frame for every tile whose loaded flag is false; after
                // frame spriteFrames - 1, four paints here, the chain ends and clearing starts.
                // Frames advance per paint, not per counter value.
                if (ChainChecker.chainActive) {
                    for (int row = 0; row <= rowCount; row++) {
                        for (int col = 0; col < columnCount; col++) {
                            try {
                                if (tiles[row][col] != null && !tiles[row][col].loaded) {
                                    sprites[tiles[row][col].kind].setRefPixelPosition(tiles[row][col].x, tiles[row][col].y);
                                    sprites[tiles[row][col].kind].setFrame(spriteFrame);
                                    sprites[tiles[row][col].kind].paint(g);
                                }
                                if (stonesCrashed && SettingsStore2.enabled) {
                                    music.prepare();
                                    music.playTrack(1);
                                    stonesCrashed = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("Error");
                            }
                        }
                    }
                    if (spriteFrame < (spriteFrames - 1)) {
                        spriteFrame++;
                    } else {
                        ChainChecker.chainActive = false;
                        spriteFrame = 0;
                        clearing = true;
                    }
                }
                // Runs on the paint after the last chain frame, removing the tiles that were
                // animated.
                if (!ChainChecker.chainActive && clearing) {
                    for (int row = 0; row <= rowCount; row++) {
                        for (int col = 0; col < columnCount; col++) {
                            if (tiles[row][col] != null && !tiles[row][col].loaded) {
                                tiles[row][col] = null;
                            }
                        }
                    }
                }
                if (!ChainChecker.chainActive) {
                    // rowCount - 2 passes, seven here. Each pass scans from the top down, so a
                    // tile moved into an empty cell is checked again on the next row and can fall
                    // several cells in one pass.
                    for (int pass = 0; pass < rowCount - 2; pass++) {
                        if (gameActive) {
                            for (int row = rowCount; row > 0; row--) {
                                for (int col = 0; col < columnCount; col++) {
                                    try {
                                        if (tiles[row][col] != null && tiles[row - 1][col] == null) {
                                            tiles[row - 1][col] = tiles[row][col];
                                            tiles[row][col] = null;
                                            tiles[row - 1][col].y = tiles[row - 1][col].y + cellHeight;
                                            landRow = row - 1;
                                            landCol = col;
                                        }
                                        // Restores exact cell spacing by lifting the upper tile.
                                        // Example: lower y 300, upper y 270, cellHeight 40 gives
                                        // delta 10, moving the upper tile to 260.
                                        if (tiles[row][col] != null && tiles[row - 1][col] != null && (tiles[row - 1][col].y - tiles[row][col].y != cellHeight)) {
                                            int delta = cellHeight - (tiles[row - 1][col].y - tiles[row][col].y);
                                            System.out.println("set posi........" + delta);
                                            tiles[row][col].y = tiles[row][col].y - delta;
                                            // A tile whose loaded flag is false and is found out
                                            // of step is removed instead.
                                            if (!tiles[row][col].loaded) {
                                                tiles[row][col] = null;
                                            } else {
                                                tiles[row][col].loaded = true;
                                            }
                                        }
                                    } catch (Exception e) {
                                        System.out.println("Error in set position");
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Each pass marks a landing, so commitLanding searches from the last
                            // moved cell and falls can set off further chains; once settled is
                            // set, only drops start searches.
                            pieceLanded = true;
                            if (!settled) {
                                commitLanding();
                            }
                        }
                    }
                    clearing = false;
                }
                drawTiles(g);
                // Set on the first counter value divisible by spriteFrames with no chain running.
                if (!ChainChecker.chainActive && frameCounter % spriteFrames == 0) {
                    settled = true;
                }
                g.setColor(0xffffff);
                g.drawString(LocalizedText.scoreLabel + ": " + score, 0, AdManager.getTopHeight(), Graphics.LEFT | Graphics.TOP);
                g.drawString(LocalizedText.targetText + ": " + targetScore, this.getWidth() - LocalizedText.targetText.length() - 10, AdManager.getTopHeight(), Graphics.RIGHT | Graphics.TOP);
                // Minutes print as one digit and seconds under 10 get a leading zero: 1:05 shows
                // as 00:01:05.
                if (seconds >= 10) {
                    g.drawString("00:0" + minutes + ":" + seconds, this.getWidth() / 2 - cellWidth / 2, AdManager.getTopHeight() + 10, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawString("00:0" + minutes + ":0" + seconds, this.getWidth() / 2 - cellWidth / 2, AdManager.getTopHeight() + 10, Graphics.LEFT | Graphics.TOP);
                }
                if (ChainChecker.chainActive && gameActive) {
                    overlay.draw(g);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so it is drawn even when a step above threw.
            g.drawImage(GameImages.transparentBottom, leftMargin, this.getHeight() - bottomOffset, Graphics.LEFT | Graphics.TOP);
            // With tickInterval at 100 the divisor is 10, so the clock loses one second every 10
            // counter values, not on repaints of the same value. It stops at 0:00 and never goes
            // negative.
            if (frameCounter % (1000 / tickInterval) == 0 && frameCounter != paintedFrame && gameActive) {
                tickCount++;
                // Stops at 0:00; a zero-seconds tick borrows a minute, turning 1:00 into 0:59.
                if (minutes >= 0 && (minutes != 0 || seconds != 0)) {
                    if (seconds == 0) {
                        seconds = 59;
                        minutes--;
                    } else {
                        seconds--;
                    }
                }
            }
            // Must come after every test against paintedFrame; repaints of the same counter value
            // then repeat no rise, row push or clock tick.
            paintedFrame = frameCounter;
            if (score >= targetScore) {
                targetReached = true;
            }
            // Example: 1:30 gives 90.
            remainingSeconds = (minutes * 60) + seconds;
            // Only when the target is unmet, so reaching it at 0:00 still counts as a win.
            if (remainingSeconds == 0 && targetScore > score) {
                timeExpired = true;
            }
            // Drawn until resultMenu is set; retry sits at the alert's left edge, next in the
            // centre and home at the right edge, the rectangles pointerReleased tests.
            if (targetReached && !resultMenu) {
                String title1 = LocalizedText.congratsText;
                String title2 = LocalizedText.levelCompleteText;
                g.drawImage(GameImages.transparentImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(GameImages.alertImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawString(title1, (this.getWidth() / 2) - LocalizedText.plainFont.stringWidth(title1) / 2, (this.getHeight() / 2) - LocalizedText.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
                g.drawString(title2 + ": " + currentLevel, (this.getWidth() / 2) - LocalizedText.plainFont.stringWidth(title2) / 2, this.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                g.drawImage(GameImages.retryButton, (this.getWidth() / 2) - (GameImages.alertImage.getWidth() / 2), (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2), Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(GameImages.nextButton, (this.getWidth() / 2) - (GameImages.nextButton.getWidth() / 2), (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2), Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(GameImages.homeButton, (this.getWidth() / 2) + (GameImages.alertImage.getWidth() / 2), (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2), Graphics.BOTTOM | Graphics.RIGHT);
                levelWon = true;
                gameActive = false;
            }
            // Yes sits at the alert's left edge and maps to code -6, no at the right edge and maps
            // to code -7.
            if (targetReached && resultMenu) {
                String title1 = LocalizedText.scoreSubmitText;
                String title2 = LocalizedText.confirmScoreText;
                g.drawImage(GameImages.transparentImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(GameImages.alertImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawString(title1, (this.getWidth() / 2) - LocalizedText.plainFont.stringWidth(title1) / 2, (this.getHeight() / 2) - LocalizedText.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
                g.drawString(title2, (this.getWidth() / 2) - LocalizedText.plainFont.stringWidth(title2) / 2, this.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                g.drawImage(GameImages.yesButton, (this.getWidth() / 2) - (GameImages.alertImage.getWidth() / 2), (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2), Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(GameImages.noButton, (this.getWidth() / 2) + (GameImages.alertImage.getWidth() / 2), (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2), Graphics.BOTTOM | Graphics.RIGHT);
            }
            if (timeExpired) {
                String message = LocalizedText.ohhLossText;
                g.setColor(0);
                g.drawImage(GameImages.transparentImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(GameImages.alertImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawString(message, (this.getWidth() / 2) - LocalizedText.plainFont.stringWidth(message) / 2, (this.getHeight() / 2) - LocalizedText.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
                g.drawImage(GameImages.retryButton, (this.getWidth() / 2) - (GameImages.alertImage.getWidth() / 2), (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2), Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(GameImages.homeButton, (this.getWidth() / 2) + (GameImages.alertImage.getWidth() / 2), (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2), Graphics.BOTTOM | Graphics.RIGHT);
                gameActive = false;
            }
            g.setColor(0, 255, 255);
            // The pause button shows only during unpaused play.
            if (gameActive && !menuOpen) {
                g.drawImage(GameImages.pauseImage, this.getWidth(), this.getHeight() - AdManager.getBottomHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            }
            if (gameActive && menuOpen) {
                g.drawImage(GameImages.transparentImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(GameImages.pauseImage, this.getWidth(), this.getHeight() - AdManager.getBottomHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                g.drawImage(GameImages.alertImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                if (SettingsStore2.enabled) {
                    // Integer division runs first: with width 240 and 50-pixel options, 180 / 50 =
                    // 3, so startX is 19 and option i starts at 29 + 50 * i. pointerReleased uses
                    // the same formula for its hits. With sound enabled, slot 1 shows image 3 in
                    // place of image 1.
                    int startX = (this.getWidth() - 60) / GameImages.gameOptions[0].getWidth() * 3 + 10;
                    for (int i = 0; i < 3; i++) {
                        if (i == 1) {
                            g.drawImage(GameImages.gameOptions[3], startX + GameImages.gameOptions[3].getWidth() + 10, this.getHeight() / 2 - GameImages.gameOptions[3].getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                        } else {
                            g.drawImage(GameImages.gameOptions[i], startX + (GameImages.gameOptions[0].getWidth() * i) + 10, this.getHeight() / 2 - GameImages.gameOptions[0].getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                } else {
                    int startX = (this.getWidth() - 60) / GameImages.gameOptions[0].getWidth() * 3 + 10;
                    for (int i = 0; i < 3; i++) {
                        g.drawImage(GameImages.gameOptions[i], startX + (GameImages.gameOptions[0].getWidth() * i) + 10, this.getHeight() / 2 - GameImages.gameOptions[0].getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                    }
                }
            }
            // Ads draw only during play; the clip is reset before and after so the ad code neither
            // inherits nor leaves a clip.
            if (gameActive) {
                g.setClip(0, 0, this.getWidth(), this.getHeight());
                AdManager.setArea(this.getWidth(), this.getHeight(), 2, this.getHeight() - 2);
                AdManager.setBackgroundColor(0xB5A642);
                AdManager.drawTop(g);
                AdManager.drawBottom(g);
                g.setClip(0, 0, this.getWidth(), this.getHeight());
            }
            // A tile in the top row ends the game unless the level is won, a chain is running or
            // the score dialog is up; while pendingLanding is true it must also sit above
            // topMargin + cellHeight.
            for (int col = 0; col < columnCount; col++) {
                if (tiles[rowCount][col] != null
                        && (tiles[rowCount][col].y < topMargin + cellHeight || !pendingLanding)
                        && !levelWon
                        && !ChainChecker.chainActive
                        && !resultMenu) {
                    String message = LocalizedText.ohhLossText;
                    g.setColor(0);
                    g.drawImage(GameImages.transparentImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(GameImages.alertImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawString(message, (this.getWidth() / 2) - LocalizedText.plainFont.stringWidth(message) / 2, (this.getHeight() / 2) - LocalizedText.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
                    g.drawImage(GameImages.retryButton, (this.getWidth() / 2) - (GameImages.alertImage.getWidth() / 2), (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2), Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(GameImages.homeButton, (this.getWidth() / 2) + (GameImages.alertImage.getWidth() / 2), (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2), Graphics.BOTTOM | Graphics.RIGHT);
                    gameActive = false;
                }
            }
        } else {
            g.setFont(LocalizedText.boldFont);
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(255, 255, 255);
            g.drawString("Not supported in this mode", this.getWidth() / 2, (this.getHeight() / 2) - LocalizedText.boldFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please turn into Normal mode", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Unsupported only when the width is not 240 and the height is not 400 as well: 240x320 and
     * 360x400 count as supported, 360x640 does not.
     */
    protected final void sizeChanged(int width, int height) {
        if (width != 240 && height != 400) {
            unsupportedMode = true;
        } else {
            unsupportedMode = false;
        }
    }

    /**
     * Records which ad strip a press falls in, for pointerReleased to open, then moves the cursor
     * toward a tap in the play area a cell at a time, unless the menu is open or a drop is
     * running.
     */
    protected final void pointerPressed(int x, int y) {
        if (gameActive) {
            if (y > 0 && y < AdManager.getTopHeight()) {
                if (AdManager.hasTopAd()) {
                    AdManager.setTopPressed(true);
                    AdManager.setBottomPressed(false);
                }
            } else if (y > (this.getHeight() - AdManager.getBottomHeight())
                    && y < this.getHeight()) {
                if (AdManager.hasBottomAd()) {
                    AdManager.setBottomPressed(true);
                    AdManager.setTopPressed(false);
                }
            }
            this.repaint();
        }
        // Left move example: cellWidth 40, leftMargin 30, cursorX 120 and a tap at x 100 step
        // cursorX to 80 and then 40, whose left edge 70 is not right of the tap, so it stops
        // there.
        if (!menuOpen && x > leftMargin && x < cursorX + leftMargin && y >= topMargin && y <= this.getHeight() - AdManager.getBottomHeight() && !dropRequested) {
            while (x > leftMargin) {
                if (x >= cursorX + leftMargin) {
                    return;
                }
                cursorX -= cellWidth;
            }
        } else if (!menuOpen
                && x >= cursorX + leftMargin + cellWidth
                && x < this.getWidth() - rightMargin
                && y >= topMargin
                && y <= this.getHeight() - AdManager.getBottomHeight()
                && !dropRequested) {
            // Right move example: cursorX 0 and a tap at x 150 step to 40, 80 and 120; column 3
            // spans 150 to 190 and holds the tap.
            while (x >= cursorX + leftMargin + cellWidth && x < this.getWidth() - rightMargin) {
                cursorX += cellWidth;
            }
        }
    }

    /**
     * Opens the ad pressed in pointerPressed, then maps the tap to the first matching control and
     * hands it to keyPressed, startLevel or handleMenuAction.
     */
    protected final void pointerReleased(int x, int y) {
        if (gameActive) {
            if (AdManager.topPressed) {
                AdManager.openTopAd();
                AdManager.setTopPressed(false);
            } else if (AdManager.bottomPressed) {
                AdManager.openBottomAd();
                AdManager.setBottomPressed(false);
            } else {
                AdManager.setTopPressed(false);
                AdManager.setBottomPressed(false);
            }
        }
        // A tap in the zone from cursorX + cellWidth to cursorX + 2 * cellWidth drops the piece
        // through code -2.
        if (gameActive
                && x >= cursorX + cellWidth
                && x <= cursorX + 2 * cellWidth
                && y >= topMargin
                && y <= this.getHeight() - AdManager.getBottomHeight()) {
            this.keyPressed(-2);
        } else if (gameActive
                && x >= this.getWidth() - GameImages.pauseImage.getWidth()
                && x <= this.getWidth()
                && y >= this.getHeight() - AdManager.getBottomHeight() - GameImages.pauseImage.getHeight()
                && y <= this.getHeight() - AdManager.getBottomHeight()) {
            this.keyPressed(-7);
        } else if (!gameActive
                && !resultMenu
                && x > (this.getWidth() / 2) - (GameImages.alertImage.getWidth() / 2)
                && x <= ((this.getWidth() / 2) - (GameImages.alertImage.getWidth() / 2)) + GameImages.retryButton.getWidth()
                && y < (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2)
                && y >= ((this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2)) - GameImages.retryButton.getHeight()) {
            replaying = true;
            this.startLevel(currentLevel, score);
            System.out.println("Same Level" + GameImages.retryButton.getWidth());
        } else if (!gameActive
                && !resultMenu
                && levelWon
                && x > (this.getWidth() / 2) - (GameImages.nextButton.getWidth() / 2)
                && x <= (this.getWidth() / 2) + (GameImages.nextButton.getWidth() / 2)
                && y < (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2)
                && y >= ((this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2)) - GameImages.nextButton.getHeight()) {
            System.out.println("nextLevel");
            this.startLevel(currentLevel + 1, score);
        } else if (!gameActive
                && !resultMenu
                && x > ((this.getWidth() / 2) + (GameImages.alertImage.getWidth() / 2)) - GameImages.homeButton.getWidth()
                && x <= (this.getWidth() / 2) + (GameImages.alertImage.getWidth() / 2)
                && y < (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2)
                && y >= ((this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2)) - GameImages.homeButton.getHeight()) {
            System.out.println("home");
            if (levelWon) {
                this.keyPressed(-7);
            } else {
                handleMenuAction(2);
            }
        } else if (!gameActive
                && resultMenu
                && x > (this.getWidth() / 2) - (GameImages.alertImage.getWidth() / 2)
                && x <= ((this.getWidth() / 2) - (GameImages.alertImage.getWidth() / 2)) + GameImages.yesButton.getWidth()
                && y < (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2)
                && y >= ((this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2)) - GameImages.yesButton.getHeight()) {
            this.keyPressed(-6);
        } else if (!gameActive
                && resultMenu
                && x > ((this.getWidth() / 2) + (GameImages.alertImage.getWidth() / 2)) - GameImages.noButton.getWidth()
                && x <= (this.getWidth() / 2) + (GameImages.alertImage.getWidth() / 2)
                && y < (this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2)
                && y >= ((this.getHeight() / 2) + (GameImages.alertImage.getHeight() / 2)) - GameImages.noButton.getHeight()) {
            this.keyPressed(-7);
        }
        // Option rectangles match the layout paint draws for the pause menu.
        if (menuOpen && gameActive) {
            int startX = (this.getWidth() - 60) / GameImages.gameOptions[0].getWidth() * 3 + 10;
            for (int i = 0; i < 3; i++) {
                if (x > startX + (GameImages.gameOptions[0].getWidth() * i) + 10
                        && x < startX + (GameImages.gameOptions[0].getWidth() * i) + 10 + GameImages.gameOptions[0].getWidth()
                        && y > (this.getHeight() / 2) - GameImages.gameOptions[0].getHeight() / 2
                        && y < ((this.getHeight() / 2) - GameImages.gameOptions[0].getHeight() / 2) + GameImages.gameOptions[0].getHeight()) {
                    handleMenuAction(i);
                    return;
                }
            }
        }
    }

    /**
     * Every path ends with a repaint so a change shows at once; the game step itself runs in
     * paint.
     */
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // The keypad keys 8, 4, 6 and 5 act the same as the matching negative codes.
            case -2:
            case KEY_NUM8:
                // No drop during a chain, so a new piece cannot land while cleared tiles are still
                // animating.
                if (!menuOpen && !resultMenu && gameActive && !ChainChecker.chainActive) {
                    dropRequested = true;
                }
                break;
            case -3:
            case KEY_NUM4:
                if (!menuOpen && !resultMenu && gameActive && !dropRequested) {
                    // Wraps past the left edge: with width 240 and cellWidth 40, cursorX 0 becomes
                    // 120.
                    cursorX -= cellWidth;
                    if (cursorX < 0) {
                        cursorX = this.getWidth() - (cellWidth * 3);
                    }
                } else if (menuOpen && !resultMenu) {
                    menuSelection--;
                    if (menuSelection < 0) {
                        menuSelection = 2;
                    }
                }
                break;
            case -4:
            case KEY_NUM6:
                if (!menuOpen && !resultMenu && gameActive && !dropRequested) {
                    // Wraps near the right edge: with width 240, cellWidth 40 and rightMargin 30,
                    // cursorX 160 becomes 200, and 200 + 30 + 40 >= 240 sends it to 0.
                    cursorX += cellWidth;
                    if (cursorX + rightMargin + cellWidth >= this.getWidth()) {
                        cursorX = 0;
                    }
                } else if (menuOpen && !resultMenu) {
                    menuSelection++;
                    if (menuSelection > 2) {
                        menuSelection = 0;
                    }
                }
                break;
            case -5:
            case KEY_NUM5:
                // Menu selection waits while a landing is pending.
                if (menuOpen && !pieceLanded && !resultMenu) {
                    handleMenuAction(menuSelection);
                }
                break;
            case -6:
                System.out.println("InLeftSoftKey");
                if (!gameActive && resultMenu) {
                    scoreReporter.submitScore(score);
                    System.out.println("InLeftSoftKey");
                }
                break;
            case -7:
                // Opening the menu stops the timer, freezing rise, pushes and clock.
                if (!menuOpen) {
                    stopTimer();
                    menuOpen = true;
                }
                // After a game ends, the first press turns the dialog into the score prompt; the
                // next one leaves, first starting the next level after a win, which unlocks and
                // saves it, then showing the main menu.
                if (!gameActive && menuOpen && !resultMenu) {
                    resultMenu = true;
                } else if (!gameActive && resultMenu) {
                    if (levelWon) {
                        this.startLevel(currentLevel + 1, score);
                    }
                    returnToMainMenu();
                }
                System.out.println("InRight Soft Key" + menuOpen);
                break;
        }
        this.repaint();
    }

    /**
     * Action 0 resumes, 1 toggles sound and resumes, 2 returns to the main menu; resultMenu is
     * cleared for every action.
     */
    private void handleMenuAction(int action) {
        resultMenu = false;
        if (action == 0) {
            startTimer();
            menuOpen = false;
        } else if (action == 1) {
            try {
                if (SettingsStore2.enabled) {
                    // The saved value is the opposite of the current one, and the music follows it
                    // before the setting is loaded back.
                    audio.saveSetting(false);
                    music.stop();
                } else {
                    audio.saveSetting(true);
                    music.start();
                }
                audio.loadSetting();
                menuOpen = false;
                startTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action == 2) {
            returnToMainMenu();
        }
    }

    /**
     * Hands the display to the owner's main menu and stops the music.
     */
    private void returnToMainMenu() {
        System.gc();
        System.out.println("Inmainmenu");
        levelSelectCanvas.owner.showMainMenu();
        music.stop();
    }

    /**
     * Holding a key repeats its action, so the cursor keeps stepping.
     */
    protected final void keyRepeated(int keyCode) {
        this.keyPressed(keyCode);
    }

    /**
     * The first run comes after 100 ms, then one every tickInterval ms; the null check keeps a
     * second timer from starting.
     */
    final void startTimer() {
        if (tickTimer == null) {
            tickTimer = new Timer();
            tickTimer.schedule(new CounterTask(this, this), 100, tickInterval);
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is cleared to let startTimer
     * build a new one.
     */
    public final void stopTimer() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    public final void requestRepaint() {
        this.repaint();
    }

    @Override
    protected final void hideNotify() {
        // The counter stops while the canvas is hidden, so the clock and stack do not advance off
        // screen.
        stopTimer();
        super.hideNotify();
    }

    @Override
    protected final void showNotify() {
        // Resumes the counter when shown; startTimer does nothing if it already runs.
        startTimer();
        super.showNotify();
    }

    /**
     * The first request comes on the 300th call, then one every 300 calls.
     */
    public final void refreshAds() {
        adCounter++;
        if (adCounter > 40 && adCounter % 300 == 0) {
            System.out.println("---In Game Requesting for updated Ads----");
            AdManager.requestAds();
        }
    }

    // Package access to the frame counter for the timer task.
    static int getFrameCounter(Board canvas) {
        return canvas.frameCounter;
    }

    /**
     * paint acts only on new values hitting a multiple; writing the same value again advances
     * nothing, and skipping a multiple misses that rise, push or clock tick.
     */
    static void setFrameCounter(Board canvas, int frameCounter) {
        canvas.frameCounter = frameCounter;
    }
}
