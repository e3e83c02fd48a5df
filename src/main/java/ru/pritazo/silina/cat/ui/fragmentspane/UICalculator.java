/*
 * Computes text layout and hit-testing for JFragmentsPane: wraps the view text into lines, maps
 * mouse coordinates to text offsets and offsets to lines, and finds the fragment under a point or
 * the nearest fragment boundary. Every method reads the pane's current data provider, so results
 * follow whatever text was last loaded. getOffsetByCoordinates uses the pane's line-start list,
 * which the pane rebuilds only while painting, so it needs at least one paint first. The fragment
 * searches assume the fragment list is in ascending view-offset order.
 */
package ru.pritazo.silina.cat.ui.fragmentspane;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import ru.pritazo.silina.cat.text.IFragment;

/**
 * Default implementation of graphic auxiliary computations for JFragmentsPane.
 *
 */
public class UICalculator implements IUICalculator {

    /**
     * Fragments pane to count.
     */
    private JFragmentsPane myPane;

    /**
     * Constructor.
     * @param pane JFragmentsPane which utils this counter provides for.
     */
    public UICalculator(JFragmentsPane pane) {
        this.myPane = pane;
    }

    /**
     * Scans line starts from the last one backwards and returns the index of the first start not
     * greater than the offset. For starts [0, 10, 25] and offset 12 the result is 1; an offset
     * below every start falls through to 0.
     */
    public int getLineByOffset(List<Integer> firstInLine, int offset) {
        int size = firstInLine.size();
        int line;
        ListIterator<Integer> i = firstInLine.listIterator(size);
        while (i.hasPrevious()) {
            line = i.previous();
            size--;
            if (line <= offset) {
                return size;
            }
        }
        return 0;
    }

    public List<Integer> buildFirstInLine(Graphics g) {
        String outputText = myPane.getFragmentDataProvider().getText();
        List<Integer> firstInLine = new ArrayList<Integer>();
        firstInLine.add(0, 0);
        int lineIndex = 0;
        int length = outputText.length();
        // Starts at 1, so a character at offset 0 never causes a break.
        for (int i = 1; i < length; i++) {
            if (outputText.charAt(i) == '\n') {
                lineIndex += 1;
                firstInLine.add(i + 1);
            } else if (outputText.charAt(i) == ' ') {
                String word;
                int space = outputText.indexOf(' ', i + 1);
                int newline = outputText.indexOf('\n', i + 1);
                if (space != -1 && (newline == -1 || space < newline)) {
                    word = outputText.substring(i, space + 1);
                } else if (newline != -1) {
                    // A line break ends the word before the next space.
                    word = outputText.substring(i, newline);
                } else {
                    word = outputText.substring(i);
                }
                String prefix = outputText.substring(firstInLine.get(lineIndex), i);
                if (g.getFontMetrics().stringWidth(word)
                        > myPane.getBounds().getWidth() - g.getFontMetrics().stringWidth(prefix)) {
                    lineIndex += 1;
                    firstInLine.add(i + 1);
                }
            }
        }
        return firstInLine;
    }

    /**
     * Walks fragments from last to first, skipping those that start after the offset. The first
     * one that starts at or before it decides the result: it is returned if the offset is within
     * its end, otherwise the point lies in a gap and null is returned.
     */
    public IFragment seekFragment(int x, int y, Graphics g) {
        int symbol = getOffsetByCoordinates(x, y, g);
        if (symbol == -1) {
            return null;
        }
        IFragment fragment;
        ListIterator<IFragment> i = myPane.getText().getFragments().listIterator(
                myPane.getText().getFragments().size());
        while (i.hasPrevious()) {
            fragment = i.previous();
            if (symbol < myPane.getFragmentDataProvider().getStart(fragment)) {
                continue;
            }
            if (symbol <= myPane.getFragmentDataProvider().getEnd(fragment)) {
                return fragment;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the first fragment start strictly after the offset, or the text length when no
     * fragment starts later.
     */
    public int seekClosestFragmentOffsetForward(int initialOffset) {
        List<IFragment> fragmentsList = myPane.getText().getFragments();
        IFragmentDataProvider dataProvider = myPane.getFragmentDataProvider();
        for (IFragment fragment : fragmentsList) {
            int start = dataProvider.getStart(fragment);
            if (start > initialOffset) {
                return start;
            }
        }
        return dataProvider.getText().length();
    }

    /**
     * Returns the last fragment end strictly before the offset, or -1 when there is none.
     */
    public int seekClosestFragmentOffsetBack(int initialOffset) {
        List<IFragment> fragmentsList = myPane.getText().getFragments();
        ListIterator<IFragment> i = fragmentsList.listIterator(fragmentsList.size());
        while (i.hasPrevious()) {
            IFragment fragment = i.previous();
            int end = myPane.getFragmentDataProvider().getEnd(fragment);
            if (end < initialOffset) {
                return end;
            }
        }
        return -1;
    }

    public int getOffsetByCoordinates(int x, int y, Graphics g) {
        List<Integer> firstInLine = myPane.getFirstInLine();
        int line = seekLine(y, g);
        int symbol;
        String output = myPane.getFragmentDataProvider().getText();
        // A point below the last line maps to the last character, and a negative line maps to
        // offset 0.
        if (line >= firstInLine.size()) {
            return output.length() - 1;
        }
        if (line < 0) {
            return 0;
        }
        int first = firstInLine.get(line);
        int last = first;
        int lineEnd = (line + 1 < firstInLine.size()) ? firstInLine.get(line + 1) : output.length();
        // Grows the prefix until its width reaches x, then steps back one, but not before the
        // line start. The scan stops at the line end, so a point right of a short line yields the
        // line's last character.
        while ((last < lineEnd) && (g.getFontMetrics().stringWidth(output.substring(first, last)) < x)) {
            last++;
        }
        // When x is 0 the loop never runs, last equals first, and max keeps the result at the line
        // start instead of first - 1.
        symbol = Math.max(first, last - 1);
        return symbol;
    }

    /**
     * Seeks a line number over y coordinate.
     * @param y The ordinate.
     * @param g Graphics.
     * @return Line number found.
     */
    private int seekLine(int y, Graphics g) {
        int lineHeight = g.getFontMetrics().getHeight();
        return (y - JFragmentsPane.SHIFT) / lineHeight;
    }
}
