package ru.pritazo.silina.cat.ui.fragmentspane;

import java.util.EventListener;

/**
 * Fragment mark listener interface. Can be used to save updated begin and end offsets to the model.
 *
 */
public interface IFragmentMarkListener extends EventListener {

    /**
     * Called when a fragment is marked or remarked.
     * @param start Fragment start offset re-calculated (model offset).
     * @param end Fragment end offset re-calculated (model offset).
     */
    void fragmentMarked(int start, int end);
}
