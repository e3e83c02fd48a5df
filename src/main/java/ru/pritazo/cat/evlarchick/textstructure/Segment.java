/*
 * A start and end pair tied to a text structure that approves every bound through
 * isIndicesUseable. On refusal the public constructor throws SegmentIsTooBigException, while
 * setStart and setEnd return false and keep the old value.
 */
package ru.pritazo.cat.evlarchick.textstructure;

/**
 * 
 *         Segment without translation
 */

public class Segment implements ISegment {

	protected int myStart;
	protected int myEnd;
	protected final ITextStructure myTS;

	/**
	 * Builds an unchecked placeholder at -2 and -1; SimpleAnalyser starts from one, and an end of
	 * -1 can never equal a match start.
	 */
	protected Segment(ITextStructure ts) {
		myTS = ts;
		myStart = -2;
		myEnd = -1;
	}

	public Segment(int start, int end, ITextStructure ts)
			throws SegmentIsTooBigException {
		if (!ts.isIndicesUseable(this, start, end)) {
			throw new SegmentIsTooBigException(start, end);
		}
		myStart = start;
		myEnd = end;
		myTS = ts;
	}

	public static ISegment createSegment(ITextStructure ts) {
		return new Segment(ts);
	}

	public int getStart() {
		return myStart;
	}

	public boolean setStart(int start) {
		if (!myTS.isIndicesUseable(this, start, myEnd)) {
			return false;
		}
		myStart = start;
		return true;
	}

	public int getEnd() {
		return myEnd;
	}

	public boolean setEnd(int end) {
		if (!myTS.isIndicesUseable(this, myStart, end)) {
			return false;
		}
		myEnd = end;
		return true;
	}

	@Override
	public String toString() {
		return "[" + myStart + ", " + myEnd + "]";
	}
}
