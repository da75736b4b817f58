package app;

import java.util.TimerTask;

/**
 * TimerTask that periodically updates a screen.
 */
final class ScreenTask extends TimerTask {

    /**
     * screen updated by the task
     */
    private GameCanvas screen;

    /**
     * Screen task constructor
     * 
     * @param owner
     *            owner of the task
     * @param defaultScreen
     *            screen to update
     */
    public ScreenTask(GameCanvas owner, GameCanvas defaultScreen) {
        // The owner parameter is ignored; only defaultScreen is stored and updated.
        screen = defaultScreen;
    }

    /**
     * Main run routine of TimerTask.
     */
    public final void run() {

        // Runs on the Timer thread at each tick; an exception thrown here ends the Timer.
        screen.requestRepaint();
    }
}
