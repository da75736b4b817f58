/*
 * MIDlet entry point: it shows the GameCanvas at construction and starts Launcher in startApp. Its
 * public showScreen and openUrl let other screens switch the display or open a link.
 */
package app;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Launcher;

public class StartMidlet extends MIDlet {

	private GameCanvas gameCanvas;
	public Display display;

	/**
	 * Constructor, this operation is called when the midlet have been created
	 * and can be considered as an entry point to your program.
	 */
	public StartMidlet() {
		System.gc();
		gameCanvas = new GameCanvas(this);
		System.out.println("Welcome pageeeeeeeee="+gameCanvas);
		display = Display.getDisplay(this);
		// showScreen uses display, so display must be assigned before this call.
		showScreen(gameCanvas);
		
	}

	/**
	 * Start the midlet.
	 */
	public void startApp() {
		try {
			System.gc();
			
			// A new Launcher is created on each startApp call. Any exception is printed rather
			// than thrown, so startup does not abort.
			new Launcher(this);
            Launcher.configure(240, 320, 2, 300);
			Launcher.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {

		try {
			System.gc();
			notifyDestroyed();
		} catch (Exception e) {

		}

	}

	public final void showScreen(Displayable displayable) {
		this.display.setCurrent(displayable);
	}

		public final void openUrl(String url) {
		try {
			System.out.println("url........."+url);
			// platformRequest returns true when the MIDlet must exit for the request to be served,
			// so only then is the MIDlet destroyed. When it returns false, the MIDlet keeps
			// running.
			if (!platformRequest(url))
				return;
			destroyApp(true);
		}
		catch (ConnectionNotFoundException e) {
			// Each failure path shows the same alert for 2000 ms.
			Alert alert = new Alert("Error Found");
			alert.setString("Please check your GPRS connection settings...");
			alert.setTimeout(2000);
			showScreen(alert);
		}
		catch (SecurityException e)
		{
			Alert alert = new Alert("Error Found");
			alert.setString("Please check your GPRS connection settings...");
			alert.setTimeout(2000);
			showScreen(alert);
		} catch (Exception e) {
			Alert alert = new Alert("Error Found");
			alert.setString("Please check your GPRS connection settings...");
			alert.setTimeout(2000);
			showScreen(alert);
		}

	}

}
