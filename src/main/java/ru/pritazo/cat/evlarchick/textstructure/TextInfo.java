/*
 * Holds a reader with two lists of half-open text ranges, segments and dead zones, each filled in
 * start order by its add method and searched by text position. getCommonSegmentsList merges both
 * lists into one sequence ordered by start, relying on each list already being sorted.
 */
package ru.pritazo.cat.evlarchick.textstructure;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TextInfo implements ITextInfo {

    public TextInfo(Reader r) {
        this(r,new ArrayList<ISegment>(), new ArrayList<ISegment>());
    }
    
    /**
     * Both lists are copied into new ArrayLists, so later changes to the caller's lists do not
     * reach this object.
     */
    public TextInfo(Reader r, List<? extends ISegment> segments, List<ISegment> deadzones) {
        myReader = r;
        mySegments = new ArrayList<ISegment>(segments);
        myDeadZones = new ArrayList<ISegment>(deadzones);
    }

    public Reader getReader() {
        return myReader;
    }

    /**
     * Returns the internal list itself, so changes made through it skip the ordered insertion of
     * addSegment.
     */
    public List<ISegment> getSegments() {
        return mySegments;
    }

    /**
     * Inserts s before the first segment starting at or after s's end, which keeps start order
     * only for non-overlapping ranges: with [0,5) and [10,15), adding [6,9) lands at index 1.
     */
    public void addSegment(ISegment s) {
        for(int i=0; i<mySegments.size(); i++) {
            if(mySegments.get(i).getStart() >= s.getEnd()) {
                mySegments.add(i, s);
                return;
            }
        }
        mySegments.add(s);
    }

    public List<ISegment> getDeadZones() {
        return myDeadZones;
    }

    public void addDeadZone(ISegment dz) {
        for(int i=0; i<myDeadZones.size(); i++) {
            if(myDeadZones.get(i).getStart() >= dz.getEnd()) {
                myDeadZones.add(i, dz);
                return;
            }
        }
        myDeadZones.add(dz);
    }

    /**
     * Linear scan giving the list index of the first segment with start <= index < end, or -1;
     * position 5 is not inside [0,5).
     */
    public int getSegmentIndexByTextPosition(int index) {
        int idx = 0;
        for(ISegment s : mySegments) {
            if(s.getStart() <= index && s.getEnd() > index) return idx;
            idx++;
        }
        return -1;
    }

    public int getDeadZoneIndexByTextPosition(int index) {
        int idx = 0;
        for(ISegment s : myDeadZones) {
            if(s.getStart() <= index && s.getEnd() > index) return idx;
            idx++;
        }
        return -1;
    }
    
    public void clear() {
        mySegments.clear();
        myDeadZones.clear();
    }
    
    /**
     * Two-way merge by start; on equal starts the segment comes first, since a dead zone is taken
     * only when its start is strictly smaller. The result is a new list, empty when both inputs
     * are.
     */
    public List<ISegment> getCommonSegmentsList() {
        Iterator<ISegment> it1 = myDeadZones.iterator();
        Iterator<ISegment> it2 = mySegments.iterator();
        List<ISegment> commonList = new LinkedList<ISegment>();
        ISegment deadZone = it1.hasNext() ? it1.next() : null;
        ISegment segment = it2.hasNext() ? it2.next() : null;
        if(deadZone == null && segment == null) return commonList;
        while(true) {
            if(segment == null) {
                commonList.add(deadZone);
                deadZone = it1.hasNext() ? it1.next() : null;
                if(deadZone == null) return commonList;
            }
            else if (deadZone == null) {
                commonList.add(segment);
                segment = it2.hasNext() ? it2.next() : null;
                if(segment == null) return commonList;
            }
            else {
                if(deadZone.getStart() < segment.getStart()) {
                    commonList.add(deadZone);
                    deadZone = it1.hasNext() ? it1.next() : null;
                }
                else {
                    commonList.add(segment);
                    segment = it2.hasNext() ? it2.next() : null;
                }
            }
        }        
    }
    
    protected List<ISegment> mySegments;

    protected List<ISegment> myDeadZones;

    private Reader myReader;
}
