/*
 * Drives HotTextPane with image graphics. show builds the pane over a text with the given dead
 * zones and records every segment it reports as created. paint lays the pane out and paints it
 * into an image. drag sends press, drag and release events straight to the view's listener, aiming
 * at character cells from a 12-point monospaced font's sizes behind a 10-pixel margin.
 */
package ru.pritazo.cat.evlarchick.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import ru.pritazo.cat.evlarchick.textstructure.ISegment;
import ru.pritazo.cat.evlarchick.textstructure.SimpleSegment;
import ru.pritazo.cat.evlarchick.textstructure.TextInfo;

public class HotTextPaneTest {
    private final List<String> myCreated = new ArrayList<String>();
    private HotTextPane myPane;
    private Component myView;
    private int myCharWidth;
    private int myLineHeight;

    private void show(String text, List<ISegment> deadZones) throws Exception {
        // The segment list starts empty, so only the passed dead zones mark the text.
        myPane = new HotTextPane(new TextInfo(new StringReader(text), new ArrayList<ISegment>(), deadZones));
        myPane.addSegmentListener(new ISegmentListener() {
            public void segmentCreated(int beg, int end) {
                myCreated.add(beg + "-" + end);
            }
            public void segmentClicked(int index, boolean isDeadZone) {
            }
            public void segmentTranslationChanged(int index) {
            }
        });
        myPane.setSize(300, 100);
        myView = myPane.getViewport().getView();
        paint();
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        FontMetrics fm = g.getFontMetrics(new Font("Monospaced", Font.PLAIN, 12));
        myCharWidth = (int) fm.getStringBounds("a", g).getWidth();
        myLineHeight = fm.getAscent() + fm.getDescent() + fm.getLeading();
    }

    /**
     * Lays the pane out, lets its resize events through and paints it, as showing it does.
     */
    private void paint() throws Exception {
        for (int i = 0; i < 2; i++) {
            myPane.doLayout();
            myPane.getViewport().doLayout();
            // invokeAndWait with an empty task returns only after the event thread has run
            // everything queued before it, so resize events from the layout are handled before
            // painting.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            myPane.paint(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
        }
    }

    private MouseEvent at(int id, int x, int y) {
        return new MouseEvent(myView, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    /**
     * Presses on a character, drags to the point and releases there.
     */
    private void drag(int column, int row, int x, int y) {
        // The cast requires the view's first mouse listener to handle motion too.
        MouseListener l = myView.getMouseListeners()[0];
        l.mousePressed(at(MouseEvent.MOUSE_PRESSED, 10 + column * myCharWidth + myCharWidth / 2,
                10 + row * myLineHeight + myLineHeight / 2));
        ((MouseMotionListener) l).mouseDragged(at(MouseEvent.MOUSE_DRAGGED, x, y));
        l.mouseReleased(at(MouseEvent.MOUSE_RELEASED, x, y));
    }

    @Test
    public void dragsOverTheTextMakeSegments() throws Exception {
        show("first line\nlast", new ArrayList<ISegment>());
        // below the last line, which has no line break
        drag(0, 1, 50, 400);
        // above the text
        drag(2, 1, 50, -40);
        // Dragging from the start of "last" (11) to below the text gives 11-15, the end of the
        // text. Dragging up from offset 13 is reported smaller offset first, ending just past the
        // pressed character.
        assertEquals(Arrays.asList("11-15", "5-14"), myCreated);
    }

    @Test
    public void paintsALeadingSpaceBeforeALongWordAndADeadZoneOnTheLastLineBreak() throws Exception {
        // There are no assertions: the test passes when neither painting throws.
        show(" " + new String(new char[80]).replace('\0', 'x') + "\n", new ArrayList<ISegment>());
        show("ab\n", Arrays.<ISegment>asList(new SimpleSegment(2, 3)));
    }

    @Test
    public void linesWrapToTheViewportOnceTheScrollbarShows() throws Exception {
        // Forty line breaks are too tall for the 100-pixel pane, so a vertical scrollbar narrows
        // the viewport and the view must follow it.
        show(new String(new char[40]).replace('\0', '\n'), new ArrayList<ISegment>());
        assertEquals(myPane.getViewport().getWidth(), myView.getWidth());
    }
}
