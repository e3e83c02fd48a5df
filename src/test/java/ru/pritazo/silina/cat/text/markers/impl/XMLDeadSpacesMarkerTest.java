/*
 * Checks that XMLDeadSpacesMarker marks the markup of each tag as a dead space, leaving attribute
 * values and content without fragments. Running it twice fails because the second run's fragments
 * overlap the first's.
 */
package ru.pritazo.silina.cat.text.markers.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.pritazo.silina.cat.text.IDeadSpace;
import ru.pritazo.silina.cat.text.IFragment;
import ru.pritazo.silina.cat.text.impl.Text;

public class XMLDeadSpacesMarkerTest
{
  @Test
  public void marksMarkupAsDeadSpacesAndLeavesContentFree()
  {
    String source = "<a href=\"x\">Hi</a>";
    Text text = new Text(source);
    new XMLDeadSpacesMarker(text).markFragments();

    StringBuilder marked = new StringBuilder();
    for (IFragment fragment: text.getFragments())
    {
      assertTrue(fragment instanceof IDeadSpace);
      // Fragment ends are inclusive, so one is added for the exclusive append.
      marked.append(source, fragment.getStart(), fragment.getEnd()+1).append('|');
    }
    assertEquals("<a href=\"|\">|</a>|", marked.toString());
    // getFragment gives null for an offset no fragment covers.
    assertNull(text.getFragment(source.indexOf('x')));
    assertNull(text.getFragment(source.indexOf("Hi")));
  }

  @Test(expected = IllegalArgumentException.class)
  public void secondRunOverlapsTheFirst()
  {
    Text text = new Text("<a>b</a>");
    new XMLDeadSpacesMarker(text).markFragments();
    new XMLDeadSpacesMarker(text).markFragments();
  }
}
