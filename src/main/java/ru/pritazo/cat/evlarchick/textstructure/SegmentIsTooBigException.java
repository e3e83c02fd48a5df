/*
 * Thrown when a text structure refuses a segment's bounds; the message holds both refused indices.
 */
package ru.pritazo.cat.evlarchick.textstructure;

@SuppressWarnings("serial")
public class SegmentIsTooBigException extends Exception {
	private String myMessage;
	public SegmentIsTooBigException(int start, int end) {
		myMessage = "Indices " + start + " " + end + " can't be set";
	}
	public String getMessage() {
		return myMessage;
	}
}
