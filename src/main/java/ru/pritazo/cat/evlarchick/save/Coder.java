/*
 * Escapes and unescapes the four characters &, <, > and " as XML entities through one in-place
 * search-and-replace helper; the saver escapes paths and translations with code, and decode
 * reverses it.
 */
package ru.pritazo.cat.evlarchick.save;

public class Coder {
	
	public static String code(String textToCode) {
		StringBuffer sb = new StringBuffer(textToCode);
		// & is escaped first so that the ampersands of entities inserted by the later passes are
		// not escaped again.
		replace(sb, "&", "&amp;");
		replace(sb, "<", "&lt;");
		replace(sb, ">", "&gt;");
		replace(sb, "\"", "&quot;");		
		return sb.toString();
	}
	
	private static void replace(StringBuffer sb, String src, String rep) {
		int srcLength = src.length();
		int repLength = rep.length();
		int index = -1;
		while ((index = sb.indexOf(src, index)) != -1) {
			sb.replace(index, index + srcLength, rep);
			// Skipping past the inserted text keeps "&" from being found again inside its own
			// "&amp;", which would otherwise repeat without end.
			index += repLength;
		}
	}
	
	public static String decode(String decodedText) {
		StringBuffer sb = new StringBuffer(decodedText);
		replace(sb, "&lt;", "<");
		replace(sb, "&gt;", ">");
		replace(sb, "&quot;", "\"");
		// &amp; goes last, so "&amp;lt;" decodes to the literal text "&lt;" and not to "<".
		replace(sb, "&amp;", "&");
		return sb.toString();
	}
}
