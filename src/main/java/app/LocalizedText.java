/*
 * Holds the game's fonts and localized strings as statics, filled by one constructor call from
 * LanguageDB text keys. LanguageDB must be loaded before construction, since every field is a
 * lookup by key. Until the constructor runs, the string fields are null, except the two rate-it
 * messages, which keep their built-in English defaults. The constructor sets
 * GameCanvas.loadingDone as its final step.
 */
package app;

import javax.microedition.lcdui.Font;

import unnamed.LanguageDB;

public final class LocalizedText {

	/**
	 * The fonts are created when the class is first loaded, independent of the constructor.
	 * headingFont uses the same settings as boldFont.
	 */
	public static final Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font headingFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font rateItFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static String[] languageNames;
	public static String[] mainMenuItems;
	public static String[] optionMenuItems;
	public static String[] headingMenuItems;
	public static String scoreLabel;
	public static String nameLabel;
	public static String countryLabel;
	public static String ohhLossText;
	public static String congratsText;
	public static String levelCompleteText;
	public static String targetText;
	public static String scoreSubmitText;
	public static String confirmScoreText;
	public static String helpText;
	public static String rateItMsg1 = "Rate it in the store, ";
	public static String rateItMsg2 = "or suggest to make it better.";
	
	public LocalizedText()
	{
		// These overwrite the English defaults with the current language's text.
		rateItMsg1 = LanguageDB.getText("Alert.rateItMsg1");
		rateItMsg2 = LanguageDB.getText("Alert.rateItMsg2");
		
		
System.out.println("Test local: " + LanguageDB.getText("Game Menu.Option"));
System.out.println("Langage  111");

		// Array positions fix the order of the language choices, from 0 English to 5 Spanish.
		languageNames = new String[6];
		languageNames[0] = LanguageDB.getText("Language.English");
		languageNames[1] = LanguageDB.getText("Language.French");
		languageNames[2] = LanguageDB.getText("Language.German");
		languageNames[3] = LanguageDB.getText("Language.Portuguese");
		languageNames[4] = LanguageDB.getText("Language.Russian");
		languageNames[5] = LanguageDB.getText("Language.Spanish");

System.out.println("Langage  222");
		
		// The six main menu entries are in display order, with Play at 0 and Exit at 5.
		mainMenuItems = new String[6];
		mainMenuItems[0] = LanguageDB.getText("Main Menu.Play");
		mainMenuItems[1] = LanguageDB.getText("Main Menu.Score");
		mainMenuItems[2] = LanguageDB.getText("Main Menu.Remove_Ads");
		mainMenuItems[3] = LanguageDB.getText("Main Menu.More_Apps");
		mainMenuItems[4] = LanguageDB.getText("Main Menu.Option");
		mainMenuItems[5] = LanguageDB.getText("Main Menu.Exit");

System.out.println("Langage  222");

		// The option, heading and main menu arrays are sized exactly to the keys assigned, so code
		// indexing them must stay within these counts.
		optionMenuItems = new String[3];
		optionMenuItems[0] = LanguageDB.getText("Option Menu.Language");
		optionMenuItems[1] = LanguageDB.getText("Option Menu.About");
		optionMenuItems[2] = LanguageDB.getText("Option Menu.Help");

		headingMenuItems = new String[4];
		headingMenuItems[0] = LanguageDB.getText("Heading Menu.Local_Scores");
		headingMenuItems[1] = LanguageDB.getText("Heading Menu.Today_Top_Scores");
		headingMenuItems[2] = LanguageDB.getText("Heading Menu.Month_Top_Scores");
		headingMenuItems[3] = LanguageDB.getText("Heading Menu.Year_Top_Scores");

		scoreLabel = LanguageDB.getText("Game Menu.Score");
		String _lifeLabel = LanguageDB.getText("Game Menu.Life");
		String _levelLabel = LanguageDB.getText("Game Menu.Level");
		nameLabel = LanguageDB.getText("Heading Menu.Name");
		countryLabel = LanguageDB.getText("Heading Menu.Country");
		String _submitScoreText = LanguageDB.getText("Game Msg.SubmitScore");

		String lossString = LanguageDB.getText("Game Msg.LossString");

		ohhLossText = LanguageDB.getText("Game Msg.OhhLoss");

		congratsText = LanguageDB.getText("Game Msg.Congrats");
		levelCompleteText = LanguageDB.getText("Game Msg.LevelCmpltString");
		targetText = LanguageDB.getText("Game Msg.Target");
		scoreSubmitText = LanguageDB.getText("Game Msg.ScoreSubmit");
		confirmScoreText = LanguageDB.getText("Game Msg.ConfermScroreSubmit");

		String _timeLeftText = LanguageDB.getText("Game Msg.TimeLeft");
		String _levelUpText = LanguageDB.getText("Game Msg.LevelUp");

		String _gameOverText = LanguageDB.getText("Game Msg.GameOver");
		// The looked-up help text is wrapped in fixed " > " segments before and after it.
		helpText = " >      >     " + LanguageDB.getText("Help text") + " >     "
								+ " >     "
								+ " >     ";

			// Set last, so the flag becomes true only after every field above has been assigned.
			GameCanvas.loadingDone = true;
	
	}
}
