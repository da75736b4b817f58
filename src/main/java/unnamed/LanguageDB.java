package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The texts of one language, read from its resource, one "Section.Key=text" a line. The language
 * is the one chosen on the language screen; the files follow LocalizedText.languageNames order.
 */
public final class LanguageDB {

	private static final String[] files = { "/lang/en.txt", "/lang/fr.txt", "/lang/de.txt",
			"/lang/pt.txt", "/lang/ru.txt", "/lang/es.txt" };
	private static Hashtable texts = new Hashtable();

	public LanguageDB(LevelSelectScreen screen) {
		Hashtable loaded = new Hashtable();
		try {
			InputStream in = getClass().getResourceAsStream(files[screen.language]);
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			do {
				c = reader.read();
				if (c == '\n' || c == -1) {
					// trim also drops the '\r' of a CRLF line.
					String text = line.toString().trim();
					int equals = text.indexOf('=');
					// Lines with no key before '=' are skipped; text after the first '=' is kept
					// whole, any later '=' included.
					if (equals > 0) {
						loaded.put(text.substring(0, equals), text.substring(equals + 1));
					}
					line.setLength(0);
				} else {
					line.append((char) c);
				}
			} while (c != -1);
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Swapped in whole: after a failed read the table holds only what was read, and getText
		// returns null for the rest.
		texts = loaded;
	}

	public static String getText(String key) {
		return (String) texts.get(key);
	}
}
