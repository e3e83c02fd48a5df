package ru.pritazo.silina.cat.ui.fragmentspane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JFrame;

import ru.pritazo.silina.cat.text.IDeadSpace;
import ru.pritazo.silina.cat.text.IFragment;
import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.ITranslatedFragment;

/**
 * Text colored fragments painting component.
 * Draws text in 1 column and fragments with colored borders.
 * Fires events when a fragment is clicked or a new fragment is marked.
 *
 */
public class JFragmentsPane extends JComponent {

    /**
     * Text, attached to JFragmentsPane.
     */

    private IText myText;
    /**
     * Utils object given a list of graphic auxiliary computation methods.
     */
    private IUICalculator myCounter;

    /**
     * List of view text offsets for each line start position.
     */
    private List<Integer> myFirstInLine;

    /**
     * Fragment positions data provider.
     * It provides access to view text offsets,
     * which can differ from original text fragments offsets
     * since the view text can be a translation,
     * which can be much longer.
     */
    private IFragmentDataProvider myFragmentDataProvider;

    /**
     * Fragment click listeners storage.
     */
    private List<IFragmentClickListener> myFragmentClickListeners = new ArrayList<IFragmentClickListener>();

    /**
     * Fragment mark listeners storage.
     */
    private List<IFragmentMarkListener> myFragmentMarkListeners = new ArrayList<IFragmentMarkListener>();

    /**
     * Last fragment clicked stored.
     */
    private IFragment myLastClicked = null;

    /**
     * Temporary selection fragment shown while the mouse is dragged.
     * If non-null it is controlled and positioned by FragmentClickNotifier.
     */
    private AbstractFragment mySelection = null;

    /**
     * Initial offset for mySelection.
     */
    private int myInitialOffset = -1;

    /**
     * Constructor.
     * @param frame Application frame.
     * @param text Text, attached to JFragmentsPane.
     * @param fragmentDataProvider Fragment positions data provider
     * to access to both text views.
     */
    public JFragmentsPane(JFrame frame, IText text, IFragmentDataProvider fragmentDataProvider) {
        myText = text;
        myCounter = new UICalculator(this);
        myFragmentDataProvider = fragmentDataProvider;
        this.setPreferredSize(new Dimension(250, 500));
        this.setMinimumSize(new Dimension(50, 50));
        // Two listener instances are registered, but all drag state lives in fields of the pane,
        // so press, drag and release still share it.
        this.addMouseListener(new FragmentClickNotifier());
        this.addMouseMotionListener(new FragmentClickNotifier());
    }

    public IText getText() {
        return this.myText;
    }

    public List<Integer> getFirstInLine() {
        return this.myFirstInLine;
    }

    /**
     * Loads text into the JFragmentsPane.
     * @param text Text to load, attached to this JFragmentsPane.
     * @param fragmentDataProvider Fragment positions data provider
     * to access to both text views.
     */
    public void loadText(IText text, IFragmentDataProvider fragmentDataProvider) {
        myText = text;
        myFragmentDataProvider = fragmentDataProvider;
        repaint();
    }

    public IUICalculator getCounter() {
        return this.myCounter;
    }

    public IFragmentDataProvider getFragmentDataProvider() {
        return this.myFragmentDataProvider;
    }

    /**
     * Empties mySelection variable if set.
     */
    public void removeSelection() {
        this.mySelection = null;
    }

    public void paintComponent(Graphics g) {
        // Line starts are rebuilt on every paint. Mouse handlers read this list through
        // getFirstInLine(), so they see the layout of the last paint, and null before the first
        // one.
        myFirstInLine = myCounter.buildFirstInLine(g);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Fills go first so that the text drawn next stays on top of them.
        paintFragments(g);
        paintText(g);
    }

    /**
     * Draws text.
     * @param g Graphics.
     */
    private void paintText(Graphics g) {
        String output = myFragmentDataProvider.getText();
        g.setColor(Color.BLACK);
        int lineHeight = g.getFontMetrics().getHeight();
        // Each line runs from its start to the next line's start. The list always holds at least
        // 0, so the last line below never reads index -1.
        for (int i = 0; i < myFirstInLine.size() - 1; i++) {
            g.drawString(output.substring(myFirstInLine.get(i), myFirstInLine.get(i + 1)),
                    0, (i + 1) * lineHeight);
        }
        g.drawString(output.substring(myFirstInLine.get(myFirstInLine.size() - 1)),
                0, myFirstInLine.size() * lineHeight);
    }

    /**
     * Iterates through the fragments collection, sends them to paint each one.
     * @param g Graphics.
     */
    private void paintFragments(Graphics g) {
        for (IFragment fragment : myText.getFragments()) {
            paintFragment(g, fragment);
        }
    }

    /**
     * Draws fragment represented by a colored 1 or 2 polygon.
     * Gets polygon coordinates, sets its color, draws.
     * @param g Graphics.
     * @param fragment Fragment to paint.
     */
    private void paintFragment(Graphics g, IFragment fragment) {
        Color polyFrameColor;
        // The red frame survives only for translated fragments. Dead space and plain fragments
        // overwrite the frame color below.
        if (fragment == this.myLastClicked) {
            polyFrameColor = Color.RED;
        } else {
            polyFrameColor = Color.BLACK;
        }
        Color polyColor;
        if (fragment instanceof IDeadSpace) {
            polyColor = Color.YELLOW;
            polyFrameColor = Color.YELLOW;
        } else if (fragment instanceof ITranslatedFragment) {
            polyColor = Color.GREEN;
        } else {
            polyColor = Color.LIGHT_GRAY;
            polyFrameColor = Color.LIGHT_GRAY;
        }
        FragmentArea position = getFragmentPosition(g,
                this.myFragmentDataProvider.getStart(fragment), this.myFragmentDataProvider.getEnd(fragment));
        drawPoly(g, position, polyColor, polyFrameColor);
    }

    /**
     * Computes fragment area (1 or 2 polygons) coordinates on the pane.
     * @param g Graphics.
     * @param start Fragment view text start offset.
     * @param end Fragment view text end offset.
     * @return Area found.
     */
    private FragmentArea getFragmentPosition(Graphics g, int start, int end) {
        int lineHeight = g.getFontMetrics().getHeight();
        int currentLine = myCounter.getLineByOffset(myFirstInLine, start);
        int yTop = lineHeight * currentLine + JFragmentsPane.SHIFT;
        // Text before the start on the same line gives the left x coordinate.
        String leftShift = myFragmentDataProvider.getText().substring(
                myFirstInLine.get(currentLine), start);
        int xLeft = g.getFontMetrics().stringWidth(leftShift);
        int startLine = currentLine;
        currentLine = myCounter.getLineByOffset(myFirstInLine, end);
        int yBottom = lineHeight * currentLine + JFragmentsPane.SHIFT;
        // End offsets are inclusive, so end + 1 makes the right edge include the last character.
        String rightShift = myFragmentDataProvider.getText().substring(
                myFirstInLine.get(currentLine), end + 1);
        int xRight = g.getFontMetrics().stringWidth(rightShift);
        if (startLine == currentLine) {
            int[] yPoints = {yTop, yTop, yBottom + lineHeight, yBottom + lineHeight};
            int[] xPoints = {xLeft, xRight, xRight, xLeft};
            int[][] coordinates = { xPoints, yPoints };
            return new FragmentArea(coordinates);
        }
        // Exactly two lines where the tail ends left of where the head starts: drawn as two
        // separate rectangles. Unset xPoints2 entries stay 0, so the tail starts at the left edge.
        if ((currentLine == startLine + 1) && (xRight < xLeft)) {
            int[] yPoints1 = {yTop, yTop + lineHeight, yTop + lineHeight, yTop};
            int[] xPoints1 = {xLeft, xLeft, getWidth(), getWidth()};
            int[] yPoints2 = {yBottom, yBottom, yBottom + lineHeight, yBottom + lineHeight};
            int[] xPoints2 = new int[4];
            xPoints2[1] = xRight;
            xPoints2[2] = xRight;
            int[][] coordinates = { xPoints1, yPoints1, xPoints2, yPoints2 };
            return new FragmentArea(coordinates);
        }
        // Otherwise one 8-point outline: head from xLeft to the pane edge, full middle lines, tail
        // from 0 to xRight. xPoints[5] and [6] stay 0.
        int[] yPoints = {yTop, yTop, yBottom, yBottom, yBottom + lineHeight,
            yBottom + lineHeight, yTop + lineHeight, yTop + lineHeight};
        int[] xPoints = new int[8];
        xPoints[0] = xLeft;
        xPoints[1] = getWidth();
        xPoints[2] = getWidth();
        xPoints[3] = xRight;
        xPoints[4] = xRight;
        xPoints[7] = xLeft;
        int[][] coordinates = { xPoints, yPoints };
        return new FragmentArea(coordinates);
    }

    /**
     * Fills and borders given polygons with given colors.
     * @param g Graphics.
     * @param area Polygon area.
     * @param polyColor Poly fill color.
     * @param polyFrameColor Poly frame color.
     */
    private void drawPoly(Graphics g, FragmentArea area, Color polyColor, Color polyFrameColor) {
        g.setColor(polyColor);
        g.fillPolygon(area.getX1(), area.getY1(), area.getLength1());
        if (area.getPolygonsCount() == 2) {
            g.fillPolygon(area.getX2(), area.getY2(), area.getLength2());
        }
        g.setColor(polyFrameColor);
        g.drawPolygon(area.getX1(), area.getY1(), area.getLength1());
        if (area.getPolygonsCount() == 2) { g.drawPolygon(area.getX2(), area.getY2(), area.getLength2()); }
    }

    public void setSelectedFragment(IFragment fragment) {
        this.myLastClicked = fragment;
    }

    public IFragment getSelectedFragment() {
        return this.myLastClicked;
    }

    public void addFragmentClickListener(IFragmentClickListener l) {
        myFragmentClickListeners.add(l);
    }

    public void addFragmentMarkListener(IFragmentMarkListener l) {
        myFragmentMarkListeners.add(l);
    }

    public void removeFragmentClickListener(IFragmentClickListener l) {
        myFragmentClickListeners.remove(l);
    }

    public void removeFragmentMarkListener(IFragmentMarkListener l) {
        myFragmentMarkListeners.remove(l);
    }

    protected void fireFragmentClicked(IFragment fragment) {
        for (IFragmentClickListener listener : myFragmentClickListeners) {
            listener.fragmentClicked(fragment);
        }
    }

    protected void fireFragmentMarked(int start, int end) {
        for (IFragmentMarkListener listener : myFragmentMarkListeners) {
            listener.fragmentMarked(start, end);
        }
    }

    /**
     * Mouse manipulation listener for fragment clicking and marking.
     */
    private class FragmentClickNotifier extends MouseAdapter {
        /**
         * Notifies click listeners if a fragment was pressed.
         * Otherwise remembers the offset where a selection starts,
         * expecting mouse drag and release.
         * @param e MouseEvent MousePressed.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            IUICalculator counter = ((JFragmentsPane)(e.getComponent())).getCounter();
            // A click on a fragment only notifies listeners. It does not change myLastClicked,
            // which changes only through setSelectedFragment.
            IFragment fragment = counter.seekFragment(e.getX(), e.getY(), getGraphics());
            if (fragment == null) {
                myInitialOffset = counter.getOffsetByCoordinates(e.getX(), e.getY(), getGraphics());
            } else {
                fireFragmentClicked(fragment);
            }
        }

        /**
         * Updates the temporary selection fragment while the mouse is dragged.
         * This fragment is not real, this is only a selection.
         * Listeners are notified on mouse release.
         * @param e MouseEvent MouseDragged.
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            if (myInitialOffset != -1) {
                IUICalculator counter = ((JFragmentsPane)(e.getComponent())).getCounter();
                int offset = getCutOffset(e, counter);
                // The previous selection is removed and positions recalculated before converting
                // offsets, so the selection's own size does not distort getTargetOffset.
                myText.removeFragment(mySelection);
                myFragmentDataProvider.recalculateFragmentPositions();
                // The smaller offset is always used as start, whatever the drag direction.
                if (myInitialOffset > offset) {
                    mySelection = new AbstractFragment(getTargetOffset(offset), getTargetOffset(myInitialOffset));
                } else {
                    mySelection = new AbstractFragment(getTargetOffset(myInitialOffset), getTargetOffset(offset));
                }
                myText.addFragment(mySelection);
                // Recalculating again keeps the provider arrays in step with the list that now
                // contains the selection, which painting indexes into.
                myFragmentDataProvider.recalculateFragmentPositions();
                repaint();
            }
        }

        /**
         * Checks if selection operation covers an existing fragment (or a dead space too)
         * and limits the offset so that it doesn't. Returns new offset found.
         * @param e MouseEvent.
         * @param counter Utils object given a list of graphic auxiliary computation methods,
         *                used to seek text offset for mouse coordinates.
         * @return New offset for mouse cursor position.
         */
        private int getCutOffset(MouseEvent e, IUICalculator counter) {
            int offset = counter.getOffsetByCoordinates(e.getX(), e.getY(), getGraphics());
            // Forward drag stops one character before the next fragment start. Initial 10, next
            // fragment at 15, mouse at 20: offset becomes 14. With no fragment ahead, the text
            // length is returned, limiting the offset to length - 1.
            if (offset > myInitialOffset) {
                int cutOffset = counter.seekClosestFragmentOffsetForward(myInitialOffset);
                if (cutOffset != -1 && (cutOffset <= offset)) {
                    offset = cutOffset - 1;
                }
            } else {
                // Back drag stops one character after the previous fragment end. With none,
                // cutOffset is -1, so only an offset of -1 is raised to 0.
                int cutOffset = counter.seekClosestFragmentOffsetBack(myInitialOffset);
                if (cutOffset >= offset) {
                    offset = cutOffset + 1;
                }
            }
            return offset;
        }

        /**
         * Translates pane offset to model offset.
         * Returns model offset.
         * @param offset Pane offset.
         * @return Model offset.
         */
        private int getTargetOffset(int offset) {
            int shift = 0;
            // The last fragment ending before the offset carries the accumulated shift, because
            // view end minus model end equals all growth up to it. Model 0..4 translated to 8
            // chars has view end 7, shift 3, so view offset 10 maps to model 7. If no fragment
            // ends before, the shift is 0.
            ListIterator<IFragment> i = myText.getFragments().listIterator(myText.getFragments().size());
            while (i.hasPrevious()) {
                IFragment f = i.previous();
                if (myFragmentDataProvider.getEnd(f) < offset) {
                    shift = myFragmentDataProvider.getEnd(f) - f.getEnd();
                    break;
                }
            }
            return offset - shift;
        }

        /**
         * Finishes selection, computes an offset for the mouse-released position
         * and notifies mark listeners with the model offsets of the new fragment.
         * @param e MouseEvent
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            if (myInitialOffset != -1) {
                // The temporary selection is dropped first so clamping and offset conversion see
                // only real fragments.
                myText.removeFragment(mySelection);
                mySelection = null;
                myFragmentDataProvider.recalculateFragmentPositions();
                IUICalculator counter = ((JFragmentsPane)(e.getComponent())).getCounter();
                int offset = getCutOffset(e, counter);
                if (offset != myInitialOffset) {
                    // Offsets are passed in drag order, so start can be greater than end after a
                    // backward drag.
                    fireFragmentMarked(getTargetOffset(myInitialOffset), getTargetOffset(offset));
                }
                myInitialOffset = -1;
            }
        }
    }

    /**
     * Vertical margin of the text. seekLine in UICalculator subtracts the same value, so both must
     * stay in step.
     */
    public static final int SHIFT = 2;
}
