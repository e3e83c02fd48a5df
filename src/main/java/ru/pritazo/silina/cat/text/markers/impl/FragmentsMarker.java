/*
 * Scans the text's source with one matcher built at construction. For each successive match that
 * find returns, it calls the subclass's addMarked, which reads that match from myMatcher; an
 * overlap thrown by addFragment ends the scan and leaves the earlier matches added.
 */
package ru.pritazo.silina.cat.text.markers.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pritazo.silina.cat.text.IText;

public abstract class FragmentsMarker
{
  protected final Matcher myMatcher;
  protected final IText myText;

  public FragmentsMarker(IText text, Pattern pattern)
  {
    this.myText = text;
    myMatcher = pattern.matcher(this.myText.getSourceText());
  }

  protected abstract void addMarked();

  public void markFragments() // throws IllegalArgumentException possibly
  {
    boolean fragmentFound = false;
    do
    {
      fragmentFound = myMatcher.find();
      if (fragmentFound)
      {
        addMarked();
      }
    } 
    while (fragmentFound);
  }
}
