/*
 * JUnit 3 tests that run an analyser on a text structure and compare the text, marked at each dead
 * zone by buildString, with an expected string.
 */
package ru.pritazo.cat.evlarchick.textstructure;

import java.util.regex.Pattern;

import junit.framework.TestCase;

public class TestAnalyser extends TestCase {
	
	public String buildString(ITextStructure ts) {
		StringBuilder sb = new StringBuilder(ts.getOriginalText());
		// k counts the markers already inserted and shifts later positions past them, which holds
		// when the dead zones come in text order.
		int k = 0;
		for (ISegment deadZone : ts.getDeadZones()) {
			sb.insert(deadZone.getStart() + k, "");
			k++;
			sb.insert(deadZone.getEnd() + k, "");
			k++;
		}
		return sb.toString();		
	}
	
	public void testSimpleCase() {
		System.out.println("SimpleCase");
		ITextStructure ts = new TextStructure("");
		IAnalyser a = new SimpleAnalyser(Pattern.compile(""));
		a.analyse(ts);
		
		assertEquals("", buildString(ts));
	}
	
	public void testSimpleCaseWithNearDeadZones() {
		System.out.println("SimpleCaseWithNearDeadZones");
		ITextStructure ts = new TextStructure("");		
		IAnalyser a = new SimpleAnalyser(Pattern.compile(""));
		a.analyse(ts);
	
		assertEquals("", buildString(ts));		
	}
	
	
	public void testXMLCase() {
		System.out.println("Test XMLCase");
		ITextStructure ts = new TextStructure("    <exclude />\n");
		// Runs XMLAnalyser on a line holding a self-closing tag.
		IAnalyser a = new XMLAnalyser();
		a.analyse(ts);
		
		assertEquals("", buildString(ts));
	}
}
