/*
 * Reads and writes a text structure. A file not ending in .cat is read as plain text; a .cat file
 * is parsed with SAX through SegmentsParserHandler, which in turn reads the .txt file whose path
 * it names. save first writes the original text to a .txt file beside the .cat file, then writes
 * the .cat XML: the path, each segment with its escaped translation, then each dead zone. Both
 * load and save set the flag that wasCATFileLoaded returns.
 */
package ru.pritazo.cat.evlarchick.save;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import ru.pritazo.cat.evlarchick.textstructure.ISegment;
import ru.pritazo.cat.evlarchick.textstructure.ISegmentWithTranslation;
import ru.pritazo.cat.evlarchick.textstructure.ITextStructure;
import ru.pritazo.cat.evlarchick.textstructure.TextStructure;

public class TextStructureSaver implements ITextStructureSaver {

	/**
	 * False after plain text is loaded; true after a .cat load (set before parsing, so also when
	 * parsing fails) and after any save attempt.
	 */
	private boolean myWasCatFileOpened;
	
	public ITextStructure load(File f) throws SavingException {
		String filepath = f.getAbsolutePath();
		if (filepath == null) { 
			return null;
		}
		if (!filepath.endsWith(".cat")) {
			myWasCatFileOpened = false;
			String originalText = null;
			try {
				originalText = 
					new TextReader(filepath).read();
			} catch (IOException e) {
				throw new SavingException(e);
			}
			return new TextStructure(originalText, filepath);
		}
		myWasCatFileOpened = true;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// no DOCTYPE, so no external entities can be resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			SAXParser sp = factory.newSAXParser();
			// The structure starts with no text; the handler sets it when it reaches the filepath
			// element.
			ITextStructure ts = new TextStructure(null);
			sp.parse(f, new SegmentsParserHandler(ts));
			return ts;
		} catch (SAXException e) {
			throw new SavingException(e);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new SavingException(e);
		} catch (IOException e) {
			throw new SavingException(e);
		}		
	}
	
	public void save(ITextStructure ts, File file) throws SavingException {
		FileWriter fw = null;
		try {
			String filepath = file.getAbsolutePath();
			if (!filepath.endsWith(".cat")) {
				file = new File(filepath + ".cat");
				filepath = file.getAbsolutePath();
			}
			// The .cat suffix ensured above is what the four cut characters are. Example:
			// "notes.txt" is saved as "notes.txt.cat" with its text in "notes.txt.txt", while
			// "book.cat" keeps its name and pairs with "book.txt".
			String textPath = 
				filepath.substring(0, filepath.length() - 4) + ".txt";
			// This writer uses the platform default charset, as TextReader does when reading; only
			// the .cat file is written as UTF-8.
			fw = new FileWriter(textPath);
			fw.write(ts.getOriginalText());	
			fw.close();
			fw = new FileWriter(file, StandardCharsets.UTF_8);
			fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			fw.write("<file>\n");
			fw.write("    <filepath>" + Coder.code(textPath) + "</filepath>\n");
			for (ISegmentWithTranslation s : ts.getSegments()) {
				
				
				// The newline and eight-space indent before the translation, and the newline and
				// four spaces after it, are what SegmentsParserHandler strips on load.
				fw.write("    <segment start=\"" + s.getStart() + 
						"\" end=\"" + s.getEnd() + "\">\n        ");
				
				fw.write(Coder.code(s.getTranslation()));
				
				fw.write("\n    </segment>\n");
			}
			for (ISegment s : ts.getDeadZones()) {
				fw.write("    <deadzone start=\"" + s.getStart() + 
						"\" end=\"" + s.getEnd() + "\">");
				fw.write("\n    </deadzone>\n");
			}
			fw.write("</file>");
			fw.close();
		} catch (IOException e) {
			throw new SavingException(e);
		} finally {
			if (fw != null) {
				try {
					// Closing a writer that is already closed has no effect, so this close matters
					// only when a write threw.
					fw.close();
				} catch (IOException e) {
				}
			}
			myWasCatFileOpened = true;
		}
	}
	
	public boolean wasCATFileLoaded() {
		return myWasCatFileOpened;
	}
}
