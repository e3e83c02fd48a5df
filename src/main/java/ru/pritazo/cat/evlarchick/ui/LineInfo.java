/*
 * A mutable holder for one wrapped line built by HotTextPane. The start is the absolute offset of
 * its first char, and the length counts the chars shown, leaving out any newline. The text is the
 * string drawn for that row.
 */
package ru.pritazo.cat.evlarchick.ui;

public class LineInfo implements ILineInfo {
	private int myStartIndex;
	private int myLength;
	private String myText;
	
	public LineInfo(int startIndex, int length, String text) {
		myStartIndex = startIndex;
		myLength = length;
		myText = text;
	}

	public int getStartIndex() {
		return myStartIndex;
	}

	public int getLength() {
		return myLength;
	}

	public void setStartIndex(int startIndex) {
		myStartIndex = startIndex;
	}

	public void setLength(int length) {
		myLength = length;
	}

	public void setText(String text) {
		myText = text;
	}

	public String getText() {
		return myText;
	}

}
