/*
 * Analysis pass that records its findings in a text structure, such as dead zones.
 */
package ru.pritazo.cat.evlarchick.textstructure;

public interface IAnalyser {
	void analyse(ITextStructure textStructure);
}
