/*
 * Checked exception the saver throws, carrying either a message or the I/O, SAX or parser-setup
 * error that caused it; toString adds nothing to the inherited one.
 */
package ru.pritazo.cat.evlarchick.save;

@SuppressWarnings("serial")
public class SavingException extends Exception {
	
	public SavingException() {
		super();
	}
	public SavingException(String message) {
		super(message);
	}
	public SavingException(Exception e) {
		super(e);
	}

	@Override
	public String toString() {
		return super.toString();
	}	
	
}
