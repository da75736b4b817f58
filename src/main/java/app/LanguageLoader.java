package app;

import unnamed.LanguageDB;

/**
 * Simple Runnable that loads the language database and the localized texts.
 */
final class LanguageLoader implements Runnable {

    /**
     * A GameCanvas instance used.
     */
    private GameCanvas game;

    /**
     * Constructor of the loading thread.
     * 
     * @param canvas
     *            A GameCanvas instance
     */
    LanguageLoader(GameCanvas canvas) {
        this.game = canvas;
    }

    /**
     * Main run method of Runnable interface.
     */
    public final void run() {
            // The language database is built before LocalizedText, because LocalizedText reads
            // every string from it.
            new LanguageDB(
                    game.languageScreen);
            System.out.println("START LANGUAGEDB");
            // Building LocalizedText sets GameCanvas.loadingDone at the end, which signals that
            // loading is complete.
            new LocalizedText();

    }

}
