/*
 * Checks that Text refuses a fragment overlapping one already added, with IllegalArgumentException
 * and an unchanged list. Also checks that a fragment cannot be made with equal start and end.
 */
package ru.pritazo.silina.cat.text.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TextTest
{
  @Test
  public void overlappingOrEmptyFragmentsAreRefused()
  {
    Text text = new Text("hello world");
    text.addFragment(new TranslatedFragment(6, 10, "mir", text));
    try
    {
      // 8 to 9 lies inside 6 to 10.
      text.addFragment(new DeadSpace(8, 9, text));
      fail("a fragment starting inside another was added");
    }
    catch (IllegalArgumentException e)
    {
      assertEquals(1, text.getFragments().size());
    }
    try
    {
      text.addFragment(new DeadSpace(3, 7, text));
      fail("a fragment ending inside another was added");
    }
    catch (IllegalArgumentException e)
    {
      assertEquals(1, text.getFragments().size());
    }
    try
    {
      new TranslatedFragment(3, 3, "", text);
      fail("a one-character fragment was made");
    }
    catch (IllegalArgumentException e)
    {
      // The target text is still "hello " followed by the translation of 6 to 10.
      assertEquals("hello mir", text.getTargetText());
    }
  }
}
