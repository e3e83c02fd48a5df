/*
 * Segment carrying a translation string, which the three-argument constructor leaves empty and
 * setTranslation replaces; bounds are checked as in Segment.
 */
package ru.pritazo.cat.evlarchick.textstructure;

public class SegmentWithTranslation extends Segment implements ISegmentWithTranslation {
	private String myTranslation = "";
	
	public SegmentWithTranslation(String translation, int start, int end, ITextStructure ts) throws SegmentIsTooBigException {
		super(start, end, ts);
		myTranslation = translation;
	}
	
	public SegmentWithTranslation(int start, int end, ITextStructure ts) throws SegmentIsTooBigException {
		this("", start, end, ts);
	}

	public String getTranslation() {
		return myTranslation;
	}
	
	public void setTranslation(String translation) {
		myTranslation = translation;
	}

	/**
	 * Cuts the source out of the structure's original text, so for the text "Hello world" and
	 * bounds 0 and 5 it returns "Hello".
	 */
	public String getText() {
		return myTS.getOriginalText().substring(myStart, myEnd);
	}

	
}
