/*
 * An original text with its translated segments and dead zones. Segment classes call
 * isIndicesUseable before they accept bounds, and the .cat loader fills the structure through
 * setText and the two add methods.
 */
package ru.pritazo.cat.evlarchick.textstructure;

import java.io.Reader;
import java.util.List;

public interface ITextStructure {
	
	public List<ISegmentWithTranslation> getSegments();
	public List<ISegment> getDeadZones();
	
	public void addDeadZone(ISegment deadZone);
	public void addSegmentWithTranslation(ISegmentWithTranslation segment);
	
	public Reader getTranslationReader();
	public String getOriginalText();
	public boolean isIndicesUseable(ISegment segment, int start, int end);
	public ISegment getSegmentByIndex(int index);
	public void setText(String text);

	
	public List<ISegment> getCommonSegmentList();
	
	
}
