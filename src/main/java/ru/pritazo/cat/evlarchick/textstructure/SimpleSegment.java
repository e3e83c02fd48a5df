/*
 * A free-standing start and end pair not tied to any text structure; its setters accept any value
 * without checks and return true.
 */
package ru.pritazo.cat.evlarchick.textstructure;

public class SimpleSegment implements ISegment {
	private int myStart;
	private int myEnd;
	public SimpleSegment(int start, int end) {
		myStart = start;
		myEnd = end;
	}
	

	public int getStart() {
		return myStart;
	}

	public int getEnd() {
		return myEnd;
	}
	
	public boolean setStart(int start) {
		myStart = start;
		return true;
	}


	public boolean setEnd(int end) {
		myEnd = end;
		return true;
	}
	
	@Override
	public String toString() {
		return "[" + myStart + ", " + myEnd + "]";
	}
	

}
