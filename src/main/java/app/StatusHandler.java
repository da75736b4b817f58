/*
 * Fills StatusParser's static entries, texts and links lists from SAX events. startElement marks
 * which of the three tags is open and empties the buffer, characters gathers the tag's text, and
 * endElement stores the trimmed text in the matching list. The lists grow in document order, so
 * StatusForm takes the name, country and score of one row from the same index in each.
 */
package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

//SAX handler for the score list: each <title>, <text> and <link> holds an entry's name, score and country
final class StatusHandler extends DefaultHandler {

    private StatusParser parser;
    private StringBuffer value = new StringBuffer();

    StatusHandler(StatusParser parser) {
        this.parser = parser;
    }

    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        value.setLength(0);
        StatusParser.setParsingTitle(parser, qName.equals("title"));
        StatusParser.setParsingText(parser, qName.equals("text"));
        StatusParser.setParsingLink(parser, qName.equals("link"));
    }

    /**
     * SAX may deliver one element's text over several calls, so each piece is appended rather than
     * set.
     */
    public final void characters(char[] ch, int start, int length) {
        value.append(ch, start, length);
    }

    public final void endElement(String uri, String localName, String qName) {
        if (StatusParser.isParsingTitle(parser)) {
            StatusParser.entries.addElement(value.toString().trim());
        } else if (StatusParser.isParsingText(parser)) {
            StatusParser.texts.addElement(value.toString().trim());
        } else if (StatusParser.isParsingLink(parser)) {
            StatusParser.links.addElement(value.toString().trim());
        }
        // Clearing the flags means the closing tag of an enclosing element adds nothing.
        StatusParser.setParsingTitle(parser, false);
        StatusParser.setParsingText(parser, false);
        StatusParser.setParsingLink(parser, false);
    }
}
