/*
 * Checks that TargetFragmentDataProvider places fragments in the target text with inclusive ends,
 * and moves them after a fragment is removed and positions are recalculated.
 */
package ru.pritazo.silina.cat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.pritazo.silina.cat.text.impl.DeadSpace;
import ru.pritazo.silina.cat.text.impl.Text;
import ru.pritazo.silina.cat.text.impl.TranslatedFragment;

public class TargetFragmentDataProviderTest {

    @Test
    public void markingAndDeletingMoveTargetPositions() {
        Text text = new Text("hello big world");
        TargetFragmentDataProvider provider = new TargetFragmentDataProvider(text);
        TranslatedFragment hello = new TranslatedFragment(0, 4, "privetik", text);
        DeadSpace big = new DeadSpace(6, 8, text);
        TranslatedFragment world = new TranslatedFragment(10, 14, "mir", text);
        // Fragments are added out of start order; the positions below show them placed by start.
        text.addFragment(world);
        text.addFragment(hello);
        text.addFragment(big);
        provider.recalculateFragmentPositions();

        assertEquals("privetik big mir", provider.getText());
        assertEquals(0, provider.getStart(hello));
        // "privetik" has eight characters, 0 to 7, and a space follows, so "big" takes 9 to 11 and
        // "mir" 13 to 15.
        assertEquals(7, provider.getEnd(hello));
        assertEquals(9, provider.getStart(big));
        assertEquals(11, provider.getEnd(big));
        assertEquals(13, provider.getStart(world));
        assertEquals(15, provider.getEnd(world));

        assertTrue(text.removeFragment(hello));
        // Removing a fragment no longer in the text returns false.
        assertFalse(text.removeFragment(hello));
        provider.recalculateFragmentPositions();
        assertEquals("hello big mir", text.getTargetText());
        assertEquals(6, provider.getStart(big));
        assertEquals(10, provider.getStart(world));
        assertEquals(12, provider.getEnd(world));
    }
}
