package ru.pritazo.cat.evlarchick.textstructure;

/**
 * 
 * This interface represents segment in text, i.e. Object with two fields start and end, 
 * which are indices of some substring of some text(original or translation). 
 * substring(start, end)
 */

public interface ISegment {
	
	int getStart();
	int getEnd();
	boolean setStart(int start);
	boolean setEnd(int end);
}
