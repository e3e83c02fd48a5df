/*
 * Turns each pattern match in the source into a translated fragment with an empty translation, so
 * until a translation is set the target text leaves out the matched characters.
 */
package ru.pritazo.silina.cat.text.markers.impl;

import java.util.regex.Pattern;

import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.impl.TranslatedFragment;
import ru.pritazo.silina.cat.text.markers.IFragmentsMarker;

public class TranslatedFragmentsMarker
  extends FragmentsMarker
  implements IFragmentsMarker
{
  public TranslatedFragmentsMarker(IText text, Pattern pattern)
  {
    super(text, pattern);
  }

  @Override
  protected void addMarked()
  {
    myText.addFragment(new TranslatedFragment(myMatcher.start(), myMatcher.end()-1, "", myText));
  }
}
