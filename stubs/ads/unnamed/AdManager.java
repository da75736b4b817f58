/*
 * STAND-IN for the ad service's top and bottom ad panels (not the real ad SDK). No ad is ever
 * served: both panels are empty and take no room, and nothing is opened or requested.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AdManager {

	public static boolean topPressed = false;
	public static boolean bottomPressed = false;

	public static void setTopPressed(boolean pressed) {
		topPressed = pressed;
	}

	public static void setBottomPressed(boolean pressed) {
		bottomPressed = pressed;
	}

	public static boolean hasTopAd() {
		return false;
	}

	public static boolean hasBottomAd() {
		return false;
	}

	public static int getTopHeight() {
		return 0;
	}

	public static int getBottomHeight() {
		return 0;
	}

	public static void setArea(int width, int height, int top, int bottom) {
	}

	public static void setBackgroundColor(int color) {
	}

	public static void drawTop(Graphics g) {
	}

	public static void drawBottom(Graphics g) {
	}

	public static void openTopAd() {
	}

	public static void openBottomAd() {
	}

	public static void requestAds() {
	}
}
