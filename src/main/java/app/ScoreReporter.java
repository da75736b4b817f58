/*
 * Collects a name and country for a score and posts them with it to the server named by the
 * Score-Server application property. submitScore builds the form and keeps the score.
 * commandAction runs on the UI thread and does one of three things: it returns to the menu, it
 * shows a two-second alert over the form when the name is blank, or it starts a thread whose run
 * does the HTTP exchange. run reads the fields and score from the last submitScore, so a later
 * submitScore replaces what OK sends.
 */
package app;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Sends the score of a won level to the score server: a form asks the player's name and country,
 * OK sends them off the UI thread and an alert tells the result before the main menu shows.
 */
public final class ScoreReporter implements CommandListener, Runnable {

	private Board board;
	private Form form;
	private TextField name;
	private TextField country;
	private Command ok = new Command("OK", Command.OK, 1);
	private Command back = new Command("Back", Command.BACK, 1);
	private int score;

	public ScoreReporter(Board board) {
		this.board = board;
	}

	/**
	 * Builds a new form on every call, so both fields start empty each time.
	 */
	public final void submitScore(int score) {
		this.score = score;
		form = new Form(LocalizedText.scoreSubmitText);
		name = new TextField(LocalizedText.nameLabel, "", 20, TextField.ANY);
		country = new TextField(LocalizedText.countryLabel, "", 20, TextField.ANY);
		form.append(name);
		form.append(country);
		form.append(LocalizedText.scoreLabel + ": " + score);
		form.addCommand(ok);
		form.addCommand(back);
		form.setCommandListener(this);
		midlet().showScreen(form);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == back) {
			board.levelSelectCanvas.owner.showMainMenu();
		} else if (name.getString().trim().length() == 0) {
			Alert alert = new Alert(LocalizedText.nameLabel, LocalizedText.nameLabel + "?", null, null);
			alert.setTimeout(2000);
			// setCurrent(alert, form) brings the same form back after the alert, with whatever was
			// typed still in it.
			midlet().display.setCurrent(alert, form);
		} else {
			// The blocking network exchange runs on its own thread, so the UI event thread keeps
			// handling screens meanwhile.
			new Thread(this).start();
		}
	}

	public final void run() {
		Alert alert = new Alert(LocalizedText.scoreSubmitText);
		try {
			HttpConnection connection = (HttpConnection) Connector.open(midlet().getAppProperty("Score-Server") + "/submit");
			connection.setRequestMethod(HttpConnection.POST);
			OutputStream out = connection.openOutputStream();
			// The body is three lines: name " X ", country "Y" and score 1500 give "X\nY\n1500",
			// encoded as UTF-8.
			out.write((name.getString().trim() + "\n" + country.getString().trim() + "\n" + score).getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			connection.close();
			// Any status but 200 is shown with its number; a failure to open, write or read the
			// response lands in the catch instead.
			alert.setString(status == HttpConnection.HTTP_OK ? "Score submitted" : "Score not submitted: " + status);
		} catch (Exception e) {
			System.out.println("Score submit: " + e);
			alert.setString("Please check your GPRS connection settings...");
		}
		alert.setTimeout(2000);
		board.levelSelectCanvas.owner.showMainMenu();
		midlet().showScreen(alert);
	}

	private StartMidlet midlet() {
		return board.levelSelectCanvas.owner.gameCanvas.startMidlet;
	}
}
