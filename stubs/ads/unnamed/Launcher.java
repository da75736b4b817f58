/*
 * STAND-IN for the ad service's launcher (not the real ad SDK). It only records what the MIDlet
 * hands it; it shows nothing and opens no network connection.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class Launcher {

	public static MIDlet midlet;
	public static int width, height, placement, interval;
	public static boolean started = false;

	public Launcher(MIDlet owner) {
		midlet = owner;
	}

	public static void configure(int w, int h, int where, int seconds) {
		width = w;
		height = h;
		placement = where;
		interval = seconds;
	}

	public static void start() {
		started = true;
	}
}
