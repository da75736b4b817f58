package app;

import java.util.TimerTask;

/**
 * Increments the tick counter of one board and updates another.
 */
final class CounterTask extends TimerTask {

    /**
     * target is stepped and refreshed each run; counter only has its tick count advanced.
     */
    private Board target;
    private Board counter;

    public CounterTask(Board counter, Board target) {
        this.counter = counter;
        this.target = target;
    }

    public final void run() {
    	// Read-modify-write through the static accessors; the count grows by one per run.
    	Board.setFrameCounter(counter, Board.getFrameCounter(counter)+1);
        target.refreshAds();
        target.requestRepaint();
    }
}
