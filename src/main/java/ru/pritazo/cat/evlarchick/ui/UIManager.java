/*
 * Holds one shared instance that links the loaded text structure to two HotTextPane views, the
 * original text and its translation, each with an ITextInfo listing segment and dead-zone
 * positions. setTextStructure must be called before the panes are created, and both panes must
 * exist before find, replace or any listener callback runs, since these touch both. The
 * translation positions are recomputed from the structure whenever segments change, and segments
 * sit at the same list index in both infos. Listeners on each pane mark a clicked segment in both
 * views, open the translation dialog, and turn a text selection into a new segment or dead zone.
 */
package ru.pritazo.cat.evlarchick.ui;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import ru.pritazo.cat.evlarchick.textstructure.ISegment;
import ru.pritazo.cat.evlarchick.textstructure.ISegmentWithTranslation;
import ru.pritazo.cat.evlarchick.textstructure.ITextInfo;
import ru.pritazo.cat.evlarchick.textstructure.ITextStructure;
import ru.pritazo.cat.evlarchick.textstructure.Segment;
import ru.pritazo.cat.evlarchick.textstructure.SegmentIsTooBigException;
import ru.pritazo.cat.evlarchick.textstructure.SegmentWithTranslation;
import ru.pritazo.cat.evlarchick.textstructure.SimpleSegment;
import ru.pritazo.cat.evlarchick.textstructure.TextInfo;

public class UIManager {
    
    /**
     * The order matters: createSegment reads choice 0 as a translated segment, 1 as a dead zone,
     * and anything else as cancel.
     */
    private static final Object[] MY_OPTIONS = {"With Translation", "Dead Zone", "Cancel"};
    private static UIManager ourInstance;
    private HotTextPane myInitialTextPanel;
    private HotTextPane myTranslationPanel;
    private ITextInfo myTextInfo;
    private ITextInfo myTranslationInfo;
    private ITextStructure myTextStructure;
    private Finder myFinder = new Finder();

    
    
    private UIManager() {
    }

    /**
     * The instance is created on first request and reused afterwards.
     */
    public static UIManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new UIManager();
        }
        return ourInstance;
    }

    public void setTextStructure(ITextStructure ts) {
        myTextStructure = ts;
        // The Finder gets the same structure so that searches work on the loaded text.
        myFinder.setTextStructure(ts);
    }

    public HotTextPane createTranslationPanel() {
        myTranslationInfo = new TextInfo(myTextStructure.getTranslationReader());
        myFinder.setTanslationInfo(myTranslationInfo);
        // The positions must be filled before the pane is built from them.
        refreshTranslationInfo();
        myTranslationPanel = new HotTextPane(myTranslationInfo);
        myTranslationPanel.addSegmentListener(new TranslationListener());
        return myTranslationPanel;
    }

    public HotTextPane createInitialTextPanel() {
        // Original positions are copied straight from the structure, since the original text is
        // not shifted by translations.
        myTextInfo = new TextInfo(new StringReader(myTextStructure.getOriginalText()), myTextStructure.getSegments(),
                myTextStructure.getDeadZones());
        myFinder.setInitialTextInfo(myTextInfo);
        myInitialTextPanel = new HotTextPane(myTextInfo);
        myInitialTextPanel.addSegmentListener(new OriginalTextListener());
        return myInitialTextPanel;
    }

    /**
     * Rebuilds segment and dead zone positions in the translation text by walking
     * the original segments and dead zones in order of their start.
     */
    private void refreshTranslationInfo() {
        myTranslationInfo.clear();
        Iterator<ISegmentWithTranslation> segIterator = myTextStructure.getSegments().iterator();
        Iterator<ISegment> dzIterator = myTextStructure.getDeadZones().iterator();
        ISegment deadZone = null;
        ISegmentWithTranslation segment = null;
        ISegment curent;
        int textCount = 0;
        int translationCount = 0;
        // mode records which list supplied the previous item: 1 for a dead zone, -1 for a segment,
        // 0 at the start, so that only that list advances on the next pass while the other item
        // waits.
        int mode = 0;
        int length;
        while (true) {
            if (mode >= 0) {
                deadZone = dzIterator.hasNext() ? dzIterator.next() : null;
            }
            if (mode <= 0) {
                segment = segIterator.hasNext() ? segIterator.next() : null;
            }

            // The loop ends only when both lists are used up.
            if (deadZone == null && segment == null) {
                return;
            }

            if (deadZone == null) {
                mode = -1;
                curent = segment;
            } else if (segment == null) {
                mode = 1;
                curent = deadZone;
            } else if (deadZone.getStart() < segment.getStart()) {
                mode = 1;
                curent = deadZone;
            } else {
                mode = -1;
                curent = segment;
            }

            // The unsegmented gap since the previous item's end is copied unchanged. Example: a
            // segment [5,10) whose translation has 8 characters becomes [5,13); a dead zone
            // [12,15) then starts at 13+(12-10)=15 and becomes [15,18).
            translationCount += (curent.getStart() - textCount);
            textCount = curent.getEnd();
            // Segments take the length of their translation, while dead zones keep their original
            // length.
            length = (curent instanceof ISegmentWithTranslation)
                    ? ((ISegmentWithTranslation) curent).getTranslation().length()
                    : (curent.getEnd() - curent.getStart());
            ISegment s = new SimpleSegment(translationCount, translationCount + length);
            if (mode == -1) {
                myTranslationInfo.addSegment(s);
            } else {
                myTranslationInfo.addDeadZone(s);
            }
            translationCount += length;

        }
    }

    public void processFind(String text, boolean isDZ) {
        myFinder.processFind(text, isDZ);
        // Both panes are repainted because a search can mark text in either.
        myTranslationPanel.repaint();
        myInitialTextPanel.repaint();
    }

    public void processReplace(String text, String replaceWith) {
        myFinder.processReplace(text, replaceWith);
        // Only the translation's text changes on replace, so only that pane is told its lines
        // changed.
        myTranslationPanel.setLinesWereModified();
        myTranslationPanel.repaint();
        myInitialTextPanel.repaint();
    }

    /**
     * Maps a position in the translation text back to the original text by
     * subtracting the length difference of every translated segment before it.
     */
    private int getOriginalIndexFromTransltional(int beg) {
        // Both lists are indexed together with i, which relies on refreshTranslationInfo adding
        // translation segments in the same order as the structure's segments.
        List<ISegmentWithTranslation> segmentsFromTS = myTextStructure.getSegments();
        List<ISegment> trSegments = myTranslationInfo.getSegments();
        int result = beg;
        for (int i = 0; i < trSegments.size(); i++) {
            ISegment s = trSegments.get(i);
            // Only segments that end at or before beg shift it. Dead zones are skipped because
            // their length does not change. Example: a segment 5 chars long translated to 8 chars
            // ends at 13, so beg 20 maps to 20-3=17.
            if (s.getEnd() > beg) {
                break;
            }
            ISegmentWithTranslation seg = segmentsFromTS.get(i);
            result -= seg.getTranslation().length() - seg.getText().length();
        }
        return result;
    }
    
    private abstract class TextListener implements ISegmentListener {
        
        /**
         * The same index is used in both infos because refreshTranslationInfo keeps segments and
         * dead zones in matching order.
         */
        public void segmentClicked(int index, boolean isDeadZone) {
            if (isDeadZone) {
                myInitialTextPanel.setMarked(myTextInfo.getDeadZones().get(index));
                myTranslationPanel.setMarked(myTranslationInfo.getDeadZones().get(index));
            } else {
                myInitialTextPanel.setMarked(myTextInfo.getSegments().get(index));
                myTranslationPanel.setMarked(myTranslationInfo.getSegments().get(index));
            }
        }

        public void segmentTranslationChanged(int i) {
            // The modal dialog blocks here, so the refresh below sees the translation as edited.
            new SegmentTranslationDialog(myTextStructure.getSegments().get(i)).setVisible(true);
            // A new translation length shifts every later segment, so all translation positions
            // are recomputed before the segment is marked again.
            refreshTranslationInfo();
            myTranslationPanel.setMarked(myTranslationInfo.getSegments().get(i));
            myTranslationPanel.setLinesWereModified();
            myTranslationPanel.repaint();
        }

        protected void createSegment(int[] indicesFromTS, HotTextPane root) {
            // showOptionDialog returns the index of the chosen option, or -1 when the dialog is
            // closed, which falls into the do-nothing branch.
            int choice = JOptionPane.showOptionDialog(root,
                    "What kind of segment do you want to create?",
                    "Segment type selection",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    MY_OPTIONS,
                    MY_OPTIONS[2]);
            if (choice == 0) {
                try {
                    ISegmentWithTranslation s =
                            new SegmentWithTranslation(myTextStructure.getOriginalText().substring(indicesFromTS[0], indicesFromTS[1]),
                            indicesFromTS[0],
                            indicesFromTS[1],
                            myTextStructure);
                    // The segment is added to the structure and to the original-text positions,
                    // then the modal dialog collects its translation before the translation
                    // positions are rebuilt.
                    myTextStructure.addSegmentWithTranslation(s);
                    myTextInfo.addSegment(new SimpleSegment(indicesFromTS[0], indicesFromTS[1]));
                    new SegmentTranslationDialog(s).setVisible(true);
                    refreshTranslationInfo();
                } catch (SegmentIsTooBigException e) {
                    // A SegmentIsTooBigException from the constructor or from adding skips all
                    // following steps and only shows its message.
                    JOptionPane.showMessageDialog(root, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            } else if (choice == 1) {
                try {
                    // A dead zone needs no translation, so no dialog is opened.
                    ISegment s = new Segment(indicesFromTS[0], indicesFromTS[1], myTextStructure);
                    myTextStructure.addDeadZone(s);
                    myTextInfo.addDeadZone(new SimpleSegment(indicesFromTS[0], indicesFromTS[1]));
                    refreshTranslationInfo();
                } catch (SegmentIsTooBigException e) {
                    JOptionPane.showMessageDialog(root, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            } // else do nothing
        }
    }

    private class OriginalTextListener extends TextListener {

        public void segmentClicked(int index, boolean isDeadZone) {
            super.segmentClicked(index, isDeadZone);
            // The base class marks both panes but this listener repaints only the other one.
            myTranslationPanel.repaint();

        }

        public void segmentCreated(int beg, int end) {
            int[] indicesFromTS = new int[2];
            indicesFromTS[0] = beg;
            indicesFromTS[1] = end;
            // A selection in the original pane already uses original positions, so they are passed
            // as they are.
            createSegment(indicesFromTS, myInitialTextPanel);
            // The translation pane is told its lines changed because a new segment or dead zone
            // changes its layout.
            myTranslationPanel.setLinesWereModified();
            myTranslationPanel.repaint();
        }
    }

    private class TranslationListener extends TextListener {
        
        public void segmentClicked(int index, boolean isDeadZone) {
            super.segmentClicked(index, isDeadZone);
            myInitialTextPanel.repaint();
        }

        public void segmentCreated(int beg, int end) {
            int[] indicesFromTS = new int[2];
            // The start is mapped back to the original text and the end keeps the selection's
            // length. Example: after a 5-character segment translated to 8 characters that ends at
            // 13, a selection 20..25 becomes 17..22.
            indicesFromTS[0] = getOriginalIndexFromTransltional(beg);
            indicesFromTS[1] = indicesFromTS[0] + end - beg;
            createSegment(indicesFromTS, myTranslationPanel);
            myTranslationPanel.setLinesWereModified();
            myInitialTextPanel.repaint();
        }
    }
}
