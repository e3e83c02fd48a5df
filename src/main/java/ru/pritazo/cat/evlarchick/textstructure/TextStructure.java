/*
 * Keeps an original text with a list of translated segments and a list of dead zones, all
 * half-open ranges into that text. Ranges are inserted in start order, checked for clashes by
 * isIndicesUseable, and looked up by position or merged into one sequence. The inner
 * TranslationReader streams the text with each segment's range replaced by its translation. It
 * reads the outer fields directly, so its counted length matches what it produces only if segments
 * are sorted, non-overlapping and inside the text.
 */
package ru.pritazo.cat.evlarchick.textstructure;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TextStructure implements ITextStructure {
    public TextStructure(String originalText) {
        this(originalText, Collections.<ISegmentWithTranslation>emptyList());
    }

    public TextStructure(String originalText, String filepath) {
        this(originalText, Collections.<ISegmentWithTranslation>emptyList(), filepath);
    }

    
    public TextStructure(String originalText, List<ISegmentWithTranslation> list) {
        this(originalText, list, null);
    }
    /**
     * The list is copied; dead zones start empty for every constructor.
     */
    public TextStructure(String originalText, List<ISegmentWithTranslation> list, String filePath) {
        myOriginalText = originalText;
        mySegments = new ArrayList<ISegmentWithTranslation>(list);
        myDeadZones = new ArrayList<ISegment>();
    }

    /**
     * Segments are searched before dead zones, so a position covered by both yields the segment;
     * null when neither covers it.
     */
    public ISegment getSegmentByIndex(int index) {
        for(ISegmentWithTranslation s : mySegments) {
            if(s.getStart() <= index && s.getEnd() > index) return s;
        }
        for(ISegment s : myDeadZones) {
            if(s.getStart() <= index && s.getEnd() > index) return s;
        }
        return null;
    }

    public String getOriginalText() {
        return myOriginalText;
    }

    /**
     * Read-only view over the live list, so later additions show through it.
     */
    public List<ISegmentWithTranslation> getSegments() {
        return Collections.unmodifiableList(mySegments);
    }

    public Reader getTranslationReader() {
        return new TranslationReader();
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
    
    public List<ISegment> getCommonSegmentList() {
        Iterator<ISegment> it1 = myDeadZones.iterator();
        Iterator<ISegmentWithTranslation> it2 = mySegments.iterator();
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

    
    public List<ISegment> getDeadZones() {
        return Collections.unmodifiableList(myDeadZones);
    }
    
    /**
     * False when [start,end) is empty or reversed, or starts inside, ends inside or encloses any
     * range other than toChange, which equals skips so a range can be moved past its own old
     * bounds. Touching passes: against [10,20), [20,25) is accepted while [5,12) and [5,25) are
     * refused.
     */
    public boolean isIndicesUseable(ISegment toChange, int start, int end) {
        for(ISegment dz:myDeadZones) {
            if(dz.equals(toChange)) continue;
            int dzStart = dz.getStart();
            int dzEnd = dz.getEnd();
            if(start>=end || (! ((start<dzStart) || (start>=dzEnd))) || (! ((end<=dzStart) || (end>dzEnd))) || (start<dzStart && end>=dzEnd)) return false;
        }
        for(ISegment s:mySegments) {
            if(s.equals(toChange)) continue;
            int dzStart = s.getStart();
            int dzEnd = s.getEnd();
            if(start>=end || ((start>=dzStart) && (start<dzEnd)) || ((end>dzStart) && (end<=dzEnd)) || (start<dzStart && end>=dzEnd)) return false;
        }
        return true;
    }
    
    public void addSegmentWithTranslation(ISegmentWithTranslation s) {
        for(int i=0; i<mySegments.size(); i++) {
            if(mySegments.get(i).getStart() >= s.getEnd()) {
                mySegments.add(i, s);
                return;
            }
        }
        mySegments.add(s);
    }

    
    
    /**
     * Segment bounds are kept and are then measured against the new text.
     */
    public void setText(String text) {
        myOriginalText = text;
    }

    private class TranslationReader extends Reader {
        TranslationReader() {
            init();
        }

        /**
         * Recounts the length and restarts from the first segment; at zero length no piece is
         * fetched and read returns -1 at once.
         */
        private void init() {
            myReadAlredy = 0;
            myCurrentRead = 0;
            myInSegment = true;
            myCounter = 0;
            myCurrentSegment = null;
            myLength = countLength();
            if (myLength > 0) {
                myIterator = mySegments.iterator();
                myCurrentString = nextString();
            }
        }

        /**
         * Gaps plus translations plus the tail. With "Hello world" and segment [0,5) translated as
         * "Privet": 0 + 6, then tail 11 - 5 = 6, total 12 for "Privet world".
         */
        private int countLength() {
            int length = 0;
            int currentEnd = 0;
            for (ISegmentWithTranslation segment : mySegments) {
                length += segment.getStart() - currentEnd;
                length += segment.getTranslation().length();
                currentEnd = segment.getEnd();
            }
            length += myOriginalText.length() - currentEnd;
            return length;
        }

        @Override
        public int read(char[] cbuf, int off, int len) {
            // The check off + len < 0 catches int overflow.
            if (off < 0 || off > cbuf.length || len < 0
                    || off + len > cbuf.length || off + len < 0) {
                throw new IndexOutOfBoundsException();
            } else if (len == 0) {
                return 0;
            }

            if (myReadAlredy >= myLength) {
                return -1;
            } else {
                int n = Math.min(myLength - myReadAlredy, len), result = n;
                // The loop copies whole pieces only while strictly shorter than n; a piece of
                // exactly n is copied by the final step, and the next call finds zero left and
                // moves on. With "Privet world", reading 4 gives "Priv"; then reading 10 takes n =
                // 8, copies "et" in the loop, " world" at the end, and returns 8.
                int toRead;
                // ^n - это оставшаяся длина, которую надо прочитать.

                while (n - (toRead = myCurrentString.length() - myCurrentRead) > 0) {
                    // Пока хватает прочитать целиком текущую строку.
                    myCurrentString.getChars(myCurrentRead, myCurrentRead
                            + toRead, cbuf, off);
                    n -= toRead;
                    off += toRead;
                    myReadAlredy += toRead;
                    myCurrentString = nextString();
                    myCurrentRead = 0;
                }

                myCurrentString.getChars(myCurrentRead, n + myCurrentRead,
                        cbuf, off);
                // Когда дошли до конца
                myCurrentRead += n;
                myReadAlredy += n;
                return result;
            }
        }

        /**
         * When myInSegment is true, takes the next segment and returns its translation if it
         * starts at myCounter, otherwise the gap up to its start, holding the segment so the next
         * call returns its translation; past the last segment it returns the tail.
         */
        private String nextString() {
            String result;

            if (myInSegment) {
                myCurrentSegment = myIterator.hasNext() ? myIterator.next()
                        : null;
                if (myCurrentSegment == null) {
                    myInSegment = false;
                    result = myOriginalText.substring(myCounter, myOriginalText
                            .length());
                    myCounter += result.length();
                } else if (myCurrentSegment.getStart() == myCounter) {
                    result = myCurrentSegment.getTranslation();
                    myCounter += myCurrentSegment.getEnd()
                            - myCurrentSegment.getStart();
                } else {
                    myInSegment = false;
                    result = myOriginalText.substring(myCounter,
                            myCurrentSegment.getStart());
                    myCounter = myCurrentSegment.getStart();
                }
            } else {
                myInSegment = true;
                result = myCurrentSegment.getTranslation();
                myCounter = myCurrentSegment.getEnd();
            }

            return result;
        }

        @Override
        public void close() throws IOException {
            // Reads after close return -1, as myReadAlredy is never negative, until reset.
            myLength = 0;
        }

        @Override
        public void reset() {
            // Restarts from the beginning without needing a mark.
            init();
        }

        /**
         * Characters delivered so far, compared with myLength.
         */
        private int myReadAlredy;

        private int myCurrentRead;

        private int myLength;

        private String myCurrentString;

        private boolean myInSegment;

        /**
         * Position in the original text consumed by pieces so far.
         */
        private int myCounter;

        private Iterator<ISegmentWithTranslation> myIterator;

        private ISegmentWithTranslation myCurrentSegment;
    }

    private String myOriginalText;

    private List<ISegmentWithTranslation> mySegments;

    private List<ISegment> myDeadZones;

}
