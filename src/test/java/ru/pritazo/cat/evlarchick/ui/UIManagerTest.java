/*
 * Tests UIManager's find and replace on fresh structures. Find with false marks each free match of
 * a regular expression as a segment translated to itself, and find with true marks dead zones.
 * Replace rewrites the translation.
 */
package ru.pritazo.cat.evlarchick.ui;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;

import org.junit.Test;

import ru.pritazo.cat.evlarchick.textstructure.ITextStructure;
import ru.pritazo.cat.evlarchick.textstructure.TextStructure;

public class UIManagerTest {

    /**
     * Joins the structure to the panels as MainFrame does after Open.
     */
    private UIManager open(ITextStructure ts) {
        // getInstance returns the same manager in every test, so the structure must be set and
        // both panels rebuilt before use.
        UIManager manager = UIManager.getInstance();
        manager.setTextStructure(ts);
        manager.createInitialTextPanel();
        manager.createTranslationPanel();
        return manager;
    }

    private String translation(ITextStructure ts) throws IOException {
        StringBuilder sb = new StringBuilder();
        Reader r = ts.getTranslationReader();
        int c;
        // read returns -1 at the end of the translation.
        while ((c = r.read()) != -1) {
            sb.append((char) c);
        }
        return sb.toString();
    }

    @Test
    public void findMarksEachFreeOccurrence() {
        ITextStructure ts = new TextStructure("the cat sat on the mat");
        UIManager manager = open(ts);
        manager.processFind("the", false);
        assertEquals("[[0, 3], [15, 18]]", ts.getSegments().toString());
        assertEquals("the", ts.getSegments().get(1).getTranslation());

        // a second find skips what the first one marked
        manager.processFind("at", true);
        // "cat", "sat" and "mat" give "at" at 5, 9 and 20; ends are exclusive.
        assertEquals("[[5, 7], [9, 11], [20, 22]]", ts.getDeadZones().toString());
        manager.processFind("the", true);
        // Both "the" matches already lie in segments, so no dead zone is added.
        assertEquals(3, ts.getDeadZones().size());
    }

    @Test
    public void replaceWithLongerThenShorterText() throws IOException {
        ITextStructure ts = new TextStructure("a cat, a dog, a cat.");
        UIManager manager = open(ts);
        manager.processReplace("cat", "tiger");
        assertEquals("a tiger, a dog, a tiger.", translation(ts));
        // The second replace still finds "dog" after the first one lengthened the translation by
        // two characters per match.
        manager.processReplace("dog", "ox");
        assertEquals("a tiger, a ox, a tiger.", translation(ts));
    }

    @Test
    public void findTakesEachWholeMatchAndSkipsOnlyMarkedText() {
        ITextStructure ts = new TextStructure("color colour");
        open(ts).processFind("colou?r", false);
        assertEquals("[[0, 5], [6, 12]]", ts.getSegments().toString());

        ts = new TextStructure("banana");
        UIManager manager = open(ts);
        manager.processFind("ban", false);
        // the first "an" lies in "ban", the second starts where "ban" ends
        manager.processFind("an", true);
        assertEquals("[[3, 5]]", ts.getDeadZones().toString());
    }

    @Test
    public void selectionInTheTranslationRightAfterAReplacementMapsBackPastIt() throws Exception {
        ITextStructure ts = new TextStructure("a cat, a dog");
        UIManager manager = open(ts);
        manager.processReplace("cat", "tiger");
        // The method is private, so it is looked up by name and opened with setAccessible before
        // invoke.
        Method toOriginal = UIManager.class.getDeclaredMethod("getOriginalIndexFromTransltional", int.class);
        toOriginal.setAccessible(true);
        // "," follows "tiger" at 7 in the translation and "cat" at 5 in the original
        assertEquals(5, toOriginal.invoke(manager, 7));
    }
}
