package ru.pritazo.silina.cat.ui.fragmentspane;

import java.util.EventListener;

import ru.pritazo.silina.cat.text.IFragment;

/**
 * Fragment click listener interface.
 *
 */
public interface IFragmentClickListener extends EventListener {

    /**
     * Called when user clicks on a fragment.
     * @param fragment Fragment clicked.
     */
    void fragmentClicked(IFragment fragment);
}
