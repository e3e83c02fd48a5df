/*
 * SAX callbacks that rebuild a text structure from the XML that TextStructureSaver.save writes.
 * startElement turns each segment and deadzone element into an object added to the structure and
 * picks a mode. characters collects text only in the segment and filepath modes, and endElement
 * uses that text either as the current segment's translation or as the path of a text file read
 * into the structure. The mode, the text buffer and the current segment are shared by the three
 * callbacks. save writes the filepath element first, so the text is already set when each
 * segment's bounds are checked.
 */
package ru.pritazo.cat.evlarchick.save;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ru.pritazo.cat.evlarchick.textstructure.ISegment;
import ru.pritazo.cat.evlarchick.textstructure.ISegmentWithTranslation;
import ru.pritazo.cat.evlarchick.textstructure.ITextStructure;
import ru.pritazo.cat.evlarchick.textstructure.Segment;
import ru.pritazo.cat.evlarchick.textstructure.SegmentIsTooBigException;
import ru.pritazo.cat.evlarchick.textstructure.SegmentWithTranslation;

public class SegmentsParserHandler extends DefaultHandler {
	public static final int SEGMENT = 0;
	public static final int FILEPATH = 1;
	/**
	 * Handler modes; -1 means that no element whose text is wanted is open.
	 */
	public static final int DEADZONE = 2;
		
	private ITextStructure myTS;
	private ISegmentWithTranslation myCurrentSegmentWT;
	private int myMode;
	private StringBuilder myCharacters;
		
	public SegmentsParserHandler(ITextStructure ts) {
		myTS = ts;
		myMode = -1;
		}		
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		switch (myMode) {
		case SEGMENT:
		case FILEPATH:
			// the parser may hand the text in pieces; endElement uses it
			myCharacters.append(ch, start, length);
			return;
		case DEADZONE:
		default:
		
		};
		// Text met in any other mode, such as the whitespace inside a deadzone element, ends that
		// mode.
		myMode = -1;
	}
	public void startElement(String uri, String localName,
							 String qName, Attributes attributes)
	throws SAXException {
		if ("segment".equals(qName)) {
			// parseInt throws NumberFormatException when the attribute is missing or not a number,
			// and it is not caught here.
			int start = Integer.parseInt(attributes.getValue("start"));
			int end = Integer.parseInt(attributes.getValue("end"));
			ISegmentWithTranslation segment;
			try {
				segment = new SegmentWithTranslation(start, end, myTS);
				myTS.addSegmentWithTranslation(segment);
				myCurrentSegmentWT = segment;
				myCharacters = new StringBuilder();
				myMode = SEGMENT;
			} catch (SegmentIsTooBigException e) {
				e.printStackTrace();
			}
		} else if ("deadzone".equals(qName)) {
			int start = Integer.parseInt(attributes.getValue("start"));
			int end = Integer.parseInt(attributes.getValue("end"));
			ISegment segment;
			try {
				segment = new Segment(start, end, myTS);
				myTS.addDeadZone(segment);
				myMode = DEADZONE;
			} catch (SegmentIsTooBigException e) {
				e.printStackTrace();
			}
		} else if ("filepath".equals(qName)) {
			myCharacters = new StringBuilder();
			myMode = FILEPATH;
		}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		// Example: collected text "\n        Hi\n    " becomes "Hi"; text without exactly these
		// indents is kept as it is.
		if (myMode == SEGMENT) {
			// the parser has already decoded the text; only the saver's line
			// breaks and indents around the translation are dropped
			myCurrentSegmentWT.setTranslation(myCharacters.toString()
					.replaceFirst("\\A\n {8}", "").replaceFirst("\n {4}\\z", ""));
			myMode = -1;
		} else if (myMode == FILEPATH) {
			try {
				// Reads the named file through TextReader and makes its content the structure's
				// text; a read error becomes a SAXException, which load wraps in a
				// SavingException.
				myTS.setText(new TextReader(myCharacters.toString()).read());
			} catch (IOException e) {
				throw new SAXException("Wrong filepath " + myCharacters, e);
			}
			myMode = -1;
		}
	}
}
