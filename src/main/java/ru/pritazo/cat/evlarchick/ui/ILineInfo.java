/*
 * One display line: its absolute start offset, char length and shown string.
 */
package ru.pritazo.cat.evlarchick.ui;

public interface ILineInfo {
	int getStartIndex();
	int getLength();
	void setStartIndex(int startIndex);
	void setLength(int length);
	void setText(String text);
	String getText();
}
