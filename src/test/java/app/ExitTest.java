/*
 * Opens the exit dialog from the sixth main-menu item and checks its message. It then taps no at
 * the right of the button row and yes at the left.
 */
package app;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

import unnamed.ExitDialog;

public class ExitTest {

	@Test
	public void exitAsksNoGoesBackAndYesEndsTheMidlet() throws Exception {
		Emulator.start();
		Emulator.tapMenuItem(5);
		ExitDialog dialog = Emulator.await(ExitDialog.class);
		List<String> texts = Emulator.paint(dialog);
		assertTrue(texts.contains("Rate it in the store,"));
		assertTrue(texts.contains("or suggest to make it better."));
		Emulator.tap(dialog, 200, 260); // no
		Emulator.await(MenuScreen.class);

		Emulator.tapMenuItem(5);
		Emulator.tap(Emulator.await(ExitDialog.class), 50, 260); // yes
		// Ending the MIDlet does not switch the host at once, so the test polls for up to five
		// seconds (100 × 50 ms).
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Emulator.midlet; i++) {
			Thread.sleep(50);
		}
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher); // the host is back at its MIDlet list
	}
}
