/*
 * Checks that XMLAnalyser marks the markup of each tag as a dead zone, while attribute values and
 * element content stay free.
 */
package ru.pritazo.cat.evlarchick.textstructure;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLAnalyserTest {
	@Test
	public void marksTagsAsDeadZones() {
		String text = "<a href=\"x\">Hi</a>";
		ITextStructure ts = new TextStructure(text);
		new XMLAnalyser().analyse(ts);
		StringBuilder marked = new StringBuilder();
		for (ISegment s : ts.getDeadZones()) {
			// Here a dead zone's end is exclusive.
			marked.append(text, s.getStart(), s.getEnd()).append('|');
		}
		assertEquals("<a href=\"|\">|</a>|", marked.toString());
	}
}
