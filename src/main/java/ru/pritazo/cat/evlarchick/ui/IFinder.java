/*
 * Declares a find taking text and an isDZ flag, and a pattern replacement.
 */
package ru.pritazo.cat.evlarchick.ui;

public interface IFinder {
	void processFind(String text, boolean isDZ);
	void processReplace(String pattern, String replacement);

}
