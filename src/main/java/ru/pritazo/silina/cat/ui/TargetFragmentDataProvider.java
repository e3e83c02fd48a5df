package ru.pritazo.silina.cat.ui;

import java.util.List;

import ru.pritazo.silina.cat.text.IFragment;
import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.ITranslatedFragment;
import ru.pritazo.silina.cat.ui.fragmentspane.IFragmentDataProvider;

/**
 * This is an implementation of fragment positions data provider.
 * It provides access to translation positions, which
 * can differ from original text fragments positions since translation can be much longer.
 *
 */
public class TargetFragmentDataProvider implements IFragmentDataProvider {
    /**
     * Text, attached to JFragmentsPane.
     */
    private IText myText;
    /**
     * Array of fragment start offsets (view offsets).
     */
    private int[] myStarts;
    /**
     * Array of fragment end offsets (view offsets).
     */
    private int[] myEnds;

    /**
     * Constructor.
     * @param text Text, attached to JFragmentsPane.
     */
    public TargetFragmentDataProvider(IText text) {
        // Positions are computed once here, so the provider starts consistent with the fragment
        // list as it is at construction time.
        myText = text;
        recalculateFragmentPositions();
    }

    public String getText() {
        return myText.getTargetText();
    }

    public int getStart(IFragment fragment) {
        // The arrays are indexed like the fragment list as it was at the last recalculation. After
        // fragments are added or removed this must be recalculated first, or indices will not
        // match. A fragment not in the list gives -1 here and an array index exception below.
        int indexOf = myText.getFragments().indexOf(fragment);
        return myStarts[indexOf];
    }

    public int getEnd(IFragment fragment) {
        int indexOf = myText.getFragments().indexOf(fragment);
        return myEnds[indexOf];
    }

    /**
     * Assumes fragments are ordered by start offset, because each fragment's shift includes every
     * fragment before it in the list.
     */
    public final void recalculateFragmentPositions() {
        List<IFragment> fragments = myText.getFragments();
        int count = 0;
        int[] starts = new int[fragments.size()];
        int[] ends = new int[fragments.size()];
        int shift = 0;
        for (IFragment f : fragments) {
            starts[count] = f.getStart() + shift;
            if (f instanceof ITranslatedFragment) {
                // Model fragments are end-inclusive, so the model length is end - start + 1. For a
                // fragment 0..4 (5 chars) translated to 8 chars, shift grows by 8 - 4 - 1 = 3. Its
                // view end becomes 7, and later fragments move 3 to the right.
                shift += ((ITranslatedFragment)f).getTranslation().length() - (f.getEnd() - f.getStart()) - 1;
            }
            // End takes the shift after this fragment's own growth, but start was set before it.
            ends[count] = f.getEnd() + shift;
            count++;
        }
        this.myStarts = starts;
        this.myEnds = ends;
    }
}
