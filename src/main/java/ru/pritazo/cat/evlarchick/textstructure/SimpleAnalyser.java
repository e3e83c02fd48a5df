/*
 * Marks each match of the given pattern in the original text as a dead zone, merging a match that
 * begins exactly where the previous one ended.
 */
package ru.pritazo.cat.evlarchick.textstructure;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleAnalyser implements IAnalyser {

	private Pattern myPattern;
	
		public SimpleAnalyser(Pattern p) {
			myPattern = p;
		}
		public void analyse(ITextStructure textStructure) {
			Matcher m = myPattern.matcher(textStructure.getOriginalText());
			int i = 0;
			ISegment current = Segment.createSegment(textStructure);
			while (m.find(i)) {
				try {
					i = m.end();
					// Example: with pattern \d on "12a", the match 0-1 becomes a dead zone and the
					// match 1-2 extends it to 0-2.
					if (current.getEnd() == m.start()) {
						current.setEnd(i);
						continue;
					}
					current = new Segment(m.start(), i, textStructure);
					textStructure.addDeadZone(current);
				} catch (SegmentIsTooBigException e) {
					// When the structure refuses the bounds, the search restarts one character
					// after the refused match's start.
					i = m.start() + 1;
				}
				
			}
		}
}
