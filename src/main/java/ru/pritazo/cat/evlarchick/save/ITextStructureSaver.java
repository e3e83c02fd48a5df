/*
 * Contract for reading a text structure from a file and writing one to a file, with failures
 * reported as SavingException, plus a flag about .cat files.
 */
package ru.pritazo.cat.evlarchick.save;

import java.io.File;

import ru.pritazo.cat.evlarchick.textstructure.ITextStructure;

	public interface ITextStructureSaver {
		
		boolean wasCATFileLoaded();
		ITextStructure load(File f) throws SavingException;
		void save(ITextStructure tst, File f) throws SavingException;
}
