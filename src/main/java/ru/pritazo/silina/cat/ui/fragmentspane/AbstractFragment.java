package ru.pritazo.silina.cat.ui.fragmentspane;

import ru.pritazo.silina.cat.text.IFragment;

/**
 * Default implementation of IFragment. It can be instantiated directly and used as a model class.
 *
 */
public class AbstractFragment implements IFragment {

    /**
     * Start offset.
     */
    int myStart;
    /**
     * End offset.
     */
    int myEnd;

    /**
     * Constructor.
     * @param start Start offset.
     * @param end End offset.
     */
    public AbstractFragment(int start, int end) {
        // No check that start is not after end. The selection code in the pane passes the smaller
        // offset first.
        myStart = start;
        myEnd = end;
    }

    public int getEnd() {
        return myEnd;
    }

    public int getStart() {
        return myStart;
    }

    public void setEnd(int end) {
        this.myEnd = end;
    }

    public void setStart(int start) {
        this.myStart = start;
    }
}
