/*
 * Describes a text with its segments and dead zones: reading it, adding to both lists, finding a
 * list index from a text position, and clearing it.
 */
package ru.pritazo.cat.evlarchick.textstructure;

import java.io.Reader;
import java.util.List;

public interface ITextInfo {
	public Reader getReader();
	public List<ISegment> getSegments();
	public List<ISegment> getDeadZones();
	public void addDeadZone(ISegment deadZone);
	public void addSegment(ISegment segment);
	public int getSegmentIndexByTextPosition(int index);
	public void clear();
	public int getDeadZoneIndexByTextPosition(int index);
	public List<ISegment> getCommonSegmentsList();
	
}
