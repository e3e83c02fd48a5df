/*
 * Receives clicks on segments or dead zones, double-click translation changes, and dragged new
 * ranges.
 */
package ru.pritazo.cat.evlarchick.ui;

public interface ISegmentListener {
	void segmentClicked(int index, boolean isDeadZone);
	void segmentTranslationChanged(int index);
	void segmentCreated(int startPos, int endPos);
}
