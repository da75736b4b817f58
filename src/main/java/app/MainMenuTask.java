package app;

import java.util.TimerTask;

/**
 * TimerTask that periodically updates the main menu screen.
 */
final class MainMenuTask extends TimerTask {

    /**
     * owner of the task
     */
    private MenuScreen mainMenu;

    /**
     * Main menu task constructor
     * 
     * @param owner
     *            owner of the task
     */
    public MainMenuTask(MenuScreen owner) {
        // The owner is stored without a null check; run() calls tick on it.
        mainMenu = owner;
    }

    /**
     * Main run routine of TimerTask.
     */
    public final void run() {
    	// Runs on the Timer thread, not the UI event thread.
    	mainMenu.onTimerTick();

System.out.println("In Main menu");
        
    }
}
