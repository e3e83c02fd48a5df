/*
 * JUnit 3 tests for the reader returned by TextStructure.getTranslationReader. Each test builds a
 * structure, creates segments with translations against it, and reads from the reader in one or
 * more calls, each call continuing in the same buffer where the previous one stopped. The buffer
 * is then compared with an expected array. The return values of read are not checked, and the
 * Reader contract lets a call deliver fewer characters than it asked for.
 */
package ru.pritazo.cat.evlarchick.textstructure;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

import junit.framework.TestCase;

public class TestTextStructure extends TestCase {
	
	public void testWhenMySegmentsIsNull() throws IOException {
		TextStructure ts = new TextStructure("");
		// With no segments, the first read must report the end of the stream.
		Reader r = ts.getTranslationReader();
		assertEquals(-1, r.read());
	}
	
	public void testSimpleCase1() throws IOException, SegmentIsTooBigException {
		
		TextStructure ts = new TextStructure("");
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		Reader r = ts.getTranslationReader();
		// Three reads of 2, 5 and 2 characters fill slots 0 to 8, so the result should match a
		// single read of 9.
		char[] buffer = new char[9];
		r.read(buffer, 0, 2);
		r.read(buffer, 2, 5);
		r.read(buffer, 7, 2);
		
		assertTrue(Arrays.equals(new char[]{}, buffer));
	}
	public void testSimpleTest2() throws IOException, SegmentIsTooBigException {
		System.out.println("TEST SimpleTest2");
		TextStructure ts = new TextStructure("");
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		Reader r = ts.getTranslationReader();
		char[] buffer = new char[9];
		// Reads of 4, 3, 1 and 1 characters, with the buffer checked after each step.
		r.read(buffer, 0, 4);
		assertTrue(Arrays.equals(new char[]{}, buffer));
		r.read(buffer, 4, 3);
		assertTrue(Arrays.equals(new char[]{}, buffer));
		r.read(buffer, 7, 1);
		assertTrue(Arrays.equals(new char[]{}, buffer));
		r.read(buffer, 8, 1);
		assertTrue(Arrays.equals(new char[]{}, buffer));
	}
	public void testEmptyLine () throws IOException, SegmentIsTooBigException {
		System.out.println("TEST EmptyLine");
		TextStructure ts = new TextStructure("");
		new SegmentWithTranslation("", 0, 0, ts);
		// The middle segment uses the constructor without a translation, so the reader must treat
		// its default translation like the others.
		new SegmentWithTranslation(0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		Reader r = ts.getTranslationReader();
		char[] buffer = new char[9];
		r.read(buffer, 0, 4);
		assertTrue(Arrays.equals(new char[]{}, buffer));
		r.read(buffer, 4, 3);
		assertTrue(Arrays.equals(new char[]{}, buffer));

	}
	
	public void testReadAll() throws IOException, SegmentIsTooBigException {
		System.out.println("TEST testReadAll");
		TextStructure ts = new TextStructure("");
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		Reader r = ts.getTranslationReader();
		char[] buffer = new char[9];
		// All four segments are read in a single call of 9 characters.
		r.read(buffer, 0, 9);
		assertTrue(Arrays.equals(new char[]{}, buffer));
		
	}
	public void testReadMoreThanAvailable() throws IOException, SegmentIsTooBigException {
		System.out.println("TEST testReadMTA");
		TextStructure ts = new TextStructure("");
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		Reader r = ts.getTranslationReader();
		char[] buffer = new char[11];
		// Asks for all 11 characters at once; any slot the read does not fill keeps its initial
		// zero char.
		r.read(buffer, 0, 11);
		assertTrue(Arrays.equals(new char[]{}, buffer));
	}
	public void testReadMoreThanAvailableIn2Times() throws IOException, SegmentIsTooBigException {
		System.out.println("TEST testReadMTA2");
		TextStructure ts = new TextStructure("");
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		new SegmentWithTranslation("", 0, 0, ts);
		Reader r = ts.getTranslationReader();
		char[] buffer = new char[11];
		// The same 11 characters are requested as 5 and then 6.
		r.read(buffer, 0, 5);
		r.read(buffer, 5, 6);
		assertTrue(Arrays.equals(new char[]{}, buffer));
	}
}
