package ru.pritazo.silina.cat.ui.fragmentspane;

import java.awt.Graphics;
import java.util.List;

import ru.pritazo.silina.cat.text.IFragment;

/**
 * Graphic auxiliary computation methods holder.
 *
 */
public interface IUICalculator {

    /**
     * Given in the pane data and a text offset, computes the text line number this offset belongs to.
     * @param firstInLine List of integers representing a text offset of each line start.
     * @param offset Text offset.
     * @return Line number.
     */
    int getLineByOffset(List<Integer> firstInLine, int offset);

    /**
     * Filters text lines bound to the pane width. Builds a list of text offsets each line start position.
     * @param g Graphics used to draw the pane.
     * @return List of integers representing a text offset of each line start.
     */
    List<Integer> buildFirstInLine(Graphics g);

    /**
     * Seeks fragment for the given coordinates.
     * @param x X coordinate.
     * @param y Y coordinate.
     * @param g Graphics used to draw the pane.
     * @return Fragment found or null.
     */
    IFragment seekFragment(int x, int y, Graphics g);

    /**
     * Seeks a text offset for the given coordinates.
     * @param x X coordinate.
     * @param y Y coordinate.
     * @param g Graphics used to draw the pane.
     * @return Text offset found or -1.
     */
    int getOffsetByCoordinates(int x, int y, Graphics g);

    /**
     * Seeks a fragment start offset closest to the given forward.
     * @param initialOffset Initial starting search position.
     * @return Offset found.
     */
    int seekClosestFragmentOffsetForward(int initialOffset);

    /**
     * Seeks a fragment end offset closest to the given backward.
     * @param initialOffset Initial starting search position.
     * @return Offset found.
     */
    int seekClosestFragmentOffsetBack(int initialOffset);
}
