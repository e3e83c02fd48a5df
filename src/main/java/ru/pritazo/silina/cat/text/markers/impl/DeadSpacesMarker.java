/*
 * Turns each regular-expression match in the text's source into a dead space, converting the
 * matcher's exclusive end to the inclusive end that fragments use.
 */
package ru.pritazo.silina.cat.text.markers.impl;

import java.util.regex.Pattern;

import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.impl.DeadSpace;
import ru.pritazo.silina.cat.text.markers.IFragmentsMarker;

public class DeadSpacesMarker
  extends FragmentsMarker
  implements IFragmentsMarker
{
  public DeadSpacesMarker(IText text, Pattern pattern)
  {
    super(text, pattern);
  }

  @Override
  protected void addMarked()
  {
    myText.addFragment(new DeadSpace(myMatcher.start(), myMatcher.end()-1, myText));
  }
}
