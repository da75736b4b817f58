package app;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

//This class parses the status XML received from the server and fills the entries, texts and links vectors
final class StatusParser {
    
    private String          xmlData;
    
    private boolean         parsingTitle = false, parsingText = false,
            parsingLink = false;
    
    public static Vector    entries;
    
    public static Vector    texts;
    
    public static Vector    links;
    
    protected StatusParser(StatusForm statusForm) {
        super();
    }
    
    protected final void parse(String xml) {
        System.gc();
        entries = new Vector();
        texts = new Vector();
        links = new Vector();
        // The XML is copied and parsed synchronously on the calling thread.
        xmlData = new String(xml);
        parseXml();
    }

    /**
     * The vectors are static, so every parser instance shares them; synchronized only guards per
     * instance.
     */
    private synchronized void parseXml() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // The status list has no DTD, so none is accepted and no outside entity is read.
            spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            SAXParser parser = spf.newSAXParser();

            // Initialize containers
            entries.removeAllElements();
            texts.removeAllElements();
            links.removeAllElements();
            parsingTitle = false;
            parsingText = false;
            parsingLink = false;
            
            StatusHandler handler = new StatusHandler(
                    this);
            // The server declares UTF-8, so the text is handed to the parser in that encoding.
            byte[] xmlbytes = xmlData.getBytes("UTF-8");
            InputStream iStream = new ByteArrayInputStream(xmlbytes);

            parser.parse(new InputSource(iStream), handler);
            // The loading flag is cleared only on success; after an exception it keeps its
            // previous value.
            StatusForm.loading = false;
        } catch (Exception e) {
            System.out.println("Exception in characters Stautus parser " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Static accessors for the handler, which tracks which element is currently open.
     */
    static void setParsingTitle(StatusParser parser, boolean value) {
        parser.parsingTitle = value;
    }
    
    static void setParsingText(StatusParser parser, boolean value) {
        parser.parsingText = value;
    }
    
    static void setParsingLink(StatusParser parser, boolean value) {
        parser.parsingLink = value;
    }
    
    static boolean isParsingTitle(StatusParser parser) {
        return parser.parsingTitle;
    }

    static boolean isParsingText(StatusParser parser) {
        return parser.parsingText;
    }
    
    static boolean isParsingLink(StatusParser parser) {
        return parser.parsingLink;
    }
}
