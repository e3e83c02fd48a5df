/*
 * An empty JUnit 3 test case for the saver, with no test methods.
 */
package ru.pritazo.cat.evlarchick.save;

import junit.framework.TestCase;

public class TestTextStructureSaver extends TestCase {
}
