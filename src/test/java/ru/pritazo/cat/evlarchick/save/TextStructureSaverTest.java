/*
 * Tests TextStructureSaver in both directions. A .txt file loads as its plain text, with no
 * segments or dead zones and without the CAT flag. A structure that is saved and loaded again
 * keeps its text, translated segments and dead zones. A truncated .cat file makes load throw
 * SavingException.
 */
package ru.pritazo.cat.evlarchick.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.pritazo.cat.evlarchick.textstructure.ISegment;
import ru.pritazo.cat.evlarchick.textstructure.ISegmentWithTranslation;
import ru.pritazo.cat.evlarchick.textstructure.ITextStructure;
import ru.pritazo.cat.evlarchick.textstructure.Segment;
import ru.pritazo.cat.evlarchick.textstructure.SegmentWithTranslation;
import ru.pritazo.cat.evlarchick.textstructure.TextStructure;

public class TextStructureSaverTest {
	/**
	 * TemporaryFolder makes a fresh folder before each test and deletes it afterwards, so tests
	 * never see each other's files.
	 */
	@Rule
	public TemporaryFolder myFolder = new TemporaryFolder();

	private File write(String name, String text) throws IOException {
		File f = myFolder.newFile(name);
		FileWriter fw = new FileWriter(f);
		fw.write(text);
		// Closing flushes the writer, which has to happen before load reads the file.
		fw.close();
		return f;
	}

	@Test
	public void openOfATxtGivesItsTextWithoutSegments() throws Exception {
		TextStructureSaver saver = new TextStructureSaver();
		ITextStructure ts = saver.load(write("notes.txt", "Hello world\nsecond line\n"));
		assertEquals("Hello world\nsecond line\n", ts.getOriginalText());
		assertTrue(ts.getSegments().isEmpty());
		assertTrue(ts.getDeadZones().isEmpty());
		assertFalse(saver.wasCATFileLoaded());
	}

	@Test
	public void saveThenOpenGivesSegmentsDeadZonesAndTranslations() throws Exception {
		ITextStructure ts = new TextStructure("The cat & the dog.\nEnd\n");
		// The translation holds a literal &amp;, markup and quotes, so it comes back equal only if
		// escaping is applied exactly once on save and undone exactly once on load.
		ts.addSegmentWithTranslation(new SegmentWithTranslation("Kot & &amp; <b>\"x\"</b>", 4, 7, ts));
		ts.addSegmentWithTranslation(new SegmentWithTranslation(" пёс\n", 14, 17, ts));
		ts.addDeadZone(new Segment(19, 22, ts));
		// saved without the extension, the file gets .cat and the text a .txt beside it
		File folder = myFolder.newFolder("a & <b>");
		new TextStructureSaver().save(ts, new File(folder, "work"));

		TextStructureSaver saver = new TextStructureSaver();
		ITextStructure read = saver.load(new File(folder, "work.cat"));
		assertTrue(saver.wasCATFileLoaded());
		assertEquals(ts.getOriginalText(), read.getOriginalText());
		List<ISegmentWithTranslation> segments = read.getSegments();
		assertEquals(2, segments.size());
		// A segment's toString gives its start and end in brackets, which is what these checks
		// compare.
		assertEquals("[4, 7]", segments.get(0).toString());
		assertEquals("Kot & &amp; <b>\"x\"</b>", segments.get(0).getTranslation());
		assertEquals("[14, 17]", segments.get(1).toString());
		assertEquals(" пёс\n", segments.get(1).getTranslation());
		List<ISegment> deadZones = read.getDeadZones();
		assertEquals(1, deadZones.size());
		assertEquals("[19, 22]", deadZones.get(0).toString());
	}

	@Test(expected = SavingException.class)
	public void openOfAMalformedCatFails() throws Exception {
		// The root and segment elements are never closed, so the file is not well-formed XML.
		new TextStructureSaver().load(write("bad.cat", "<file><segment start=\"0\" end=\"1\">"));
	}
}
