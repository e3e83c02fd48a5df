/*
 * Passes SimpleAnalyser a regular expression matching tag openings, attribute names with their
 * opening quote, and tag endings.
 */
package ru.pritazo.cat.evlarchick.textstructure;

import java.util.regex.Pattern;

public class XMLAnalyser extends SimpleAnalyser implements IAnalyser{
	public XMLAnalyser () {
		super(XML_PATTERN);
	}
	public static final Pattern XML_PATTERN = Pattern.compile("((\\s)*<(/){0,1}[a-zA-Z-_]+[ >])|((\")*(\\s)*[a-zA-Z-_]+(\\s)*=\")|((\"){0,1}(\\s)*+(/){0,1}>)");
}
