/*
 * Checks that Finder's replace records each replacement as a segment of the translation info, at
 * its place after earlier replacements.
 */
package ru.pritazo.cat.evlarchick.ui;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

import ru.pritazo.cat.evlarchick.textstructure.ITextInfo;
import ru.pritazo.cat.evlarchick.textstructure.ITextStructure;
import ru.pritazo.cat.evlarchick.textstructure.TextInfo;
import ru.pritazo.cat.evlarchick.textstructure.TextStructure;

public class FinderTest {
	@Test
	public void replaceOfMatchesThatCouldOverlapPlacesEachInTheTranslation() {
		ITextStructure ts = new TextStructure("aaa aa");
		ITextInfo translation = new TextInfo(ts.getTranslationReader());
		Finder finder = new Finder();
		finder.setTextStructure(ts);
		finder.setInitialTextInfo(new TextInfo(new StringReader(ts.getOriginalText())));
		finder.setTanslationInfo(translation);
		// In "aaa aa" the matches of "aa" are taken at 0 and 4, not overlapping at 1, and they
		// land at 0 and 3 once the first replacement has shrunk the text.
		finder.processReplace("aa", "b");
		// the translation reads "ba b"
		assertEquals("[[0, 1], [3, 4]]", translation.getSegments().toString());
	}
}
