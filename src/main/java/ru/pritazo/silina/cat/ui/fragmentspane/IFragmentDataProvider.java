package ru.pritazo.silina.cat.ui.fragmentspane;

import ru.pritazo.silina.cat.text.IFragment;

/**
 * This is an interface for fragment positions data provider.
 * It provides access to view text offsets, which can differ from the model offsets
 * since the view text can be a changing translation.
 *
 */
public interface IFragmentDataProvider {

    /**
     * Returns view text.
     * @return View text.
     */
    String getText();

    /**
     * Returns fragment begin offset in the view.
     * @param fragment Positioned fragment.
     * @return Begin offset of the fragment in the view.
     */
    int getStart(IFragment fragment);

    /**
     * Returns fragment end offset in the view.
     * @param fragment Positioned fragment.
     * @return End offset of the fragment in the view.
     */
    int getEnd(IFragment fragment);

    /**
     * Recomputes view offsets after the text fragments have changed.
     */
    void recalculateFragmentPositions();
}
