/*
 * Tests JFragmentsPane over a source text. show builds and paints the pane at a given width, x
 * finds the middle of a character on the first line, and mouse hands a press, drag or release
 * straight to the pane's first listener of that kind. Marks reported to the listener are recorded
 * as "start-end" with inclusive ends; the pane itself adds no fragment to the text.
 */
package ru.pritazo.silina.cat.ui.fragmentspane;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.pritazo.silina.cat.text.impl.DeadSpace;
import ru.pritazo.silina.cat.text.impl.Text;
import ru.pritazo.silina.cat.ui.SourceFragmentDataProvider;

public class JFragmentsPaneTest {
    private final List<String> myMarked = new ArrayList<String>();
    private Text myText;
    private JFragmentsPane myPane;

    /**
     * A source pane as the frame shows it; without a display the graphics come from an image.
     */
    private void show(String source, int width) {
        myText = new Text(source);
        myPane = new JFragmentsPane(null, myText, new SourceFragmentDataProvider(myText)) {
            @Override
            public Graphics getGraphics() {
                return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
            }
        };
        myPane.addFragmentMarkListener(new IFragmentMarkListener() {
            public void fragmentMarked(int start, int end) {
                myMarked.add(start + "-" + end);
            }
        });
        myPane.setBounds(0, 0, width, 200);
        // Painting once lays out the lines that mouse positions are mapped to.
        myPane.paintComponent(myPane.getGraphics());
    }

    /**
     * The x coordinate of the middle of a character on the first line.
     */
    private int x(int offset) {
        Graphics g = myPane.getGraphics();
        // This is the width of the text before the offset plus half the character, with no left
        // margin.
        return g.getFontMetrics().stringWidth(myText.getSourceText().substring(0, offset))
                + g.getFontMetrics().charWidth(myText.getSourceText().charAt(offset)) / 2;
    }

    private void mouse(int id, int x) {
        // The y is four pixels below SHIFT, which the tests use as a point on the first line.
        MouseEvent e = new MouseEvent(myPane, id, 0, 0, x, JFragmentsPane.SHIFT + 4, 1, false, MouseEvent.BUTTON1);
        if (id == MouseEvent.MOUSE_DRAGGED) {
            myPane.getMouseMotionListeners()[0].mouseDragged(e);
        } else if (id == MouseEvent.MOUSE_PRESSED) {
            myPane.getMouseListeners()[0].mousePressed(e);
        } else {
            myPane.getMouseListeners()[0].mouseReleased(e);
        }
    }

    @Test
    public void dragOverFreeTextMarksAFragment() {
        show("hello world", 400);
        myText.addFragment(new DeadSpace(6, 10, myText));
        mouse(MouseEvent.MOUSE_PRESSED, x(0));
        mouse(MouseEvent.MOUSE_DRAGGED, x(4));
        mouse(MouseEvent.MOUSE_RELEASED, x(4));

        // a click on free text, then a drag that starts on the dead space
        mouse(MouseEvent.MOUSE_PRESSED, x(2));
        mouse(MouseEvent.MOUSE_RELEASED, x(2));
        mouse(MouseEvent.MOUSE_PRESSED, x(8));
        mouse(MouseEvent.MOUSE_DRAGGED, x(9));
        // A drag that starts on the dead space marks nothing, and the earlier mark of 0-4 added no
        // fragment either.
        assertEquals(1, myText.getFragments().size());
        mouse(MouseEvent.MOUSE_RELEASED, x(9));
        // Only the first drag is reported; the plain click marked nothing.
        assertEquals(Arrays.asList("0-4"), myMarked);
    }

    @Test
    public void linesKeepToTheirLineBreaks() {
        // The width is 0 at first, then the width of "aa bb" plus two pixels, so the first line
        // fits and breaks only at its line break.
        show("aa bb\ncc dd", 0);
        Graphics g = myPane.getGraphics();
        myPane.setBounds(0, 0, g.getFontMetrics().stringWidth("aa bb") + 2, 200);
        myPane.paintComponent(g);
        assertEquals(Arrays.asList(0, 6), myPane.getFirstInLine());
        // right of the first line is its line break, not the second line
        assertEquals(5, myPane.getCounter().getOffsetByCoordinates(300, JFragmentsPane.SHIFT + 4, g));
    }
}
