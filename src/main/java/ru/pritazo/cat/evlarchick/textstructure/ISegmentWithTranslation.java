/*
 * A segment that also holds a translation and can return its source text.
 */
package ru.pritazo.cat.evlarchick.textstructure;

public interface ISegmentWithTranslation extends ISegment {

	public String getTranslation();
	public void setTranslation(String translation);

	public String getText();

}
