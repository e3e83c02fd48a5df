package ru.pritazo.silina.cat.text.markers.impl;

import java.util.regex.Pattern;

import ru.pritazo.silina.cat.text.IText;

/**
 * Each match becomes a DeadSpace through the parent marker, so it must not overlap fragments
 * already in the text.
 */
public class XMLDeadSpacesMarker extends DeadSpacesMarker
{
  public XMLDeadSpacesMarker(IText text)
  {
    // Markup outside attribute values: tags without quotes, closing tags,
    // tag ends after a value and the parts up to the next attribute value
    super(text, Pattern.compile("(<[^\"]*?>|</.*?>|\" *(|/|\\?) *>|(<|\").*?= *\")"));
  }
}
