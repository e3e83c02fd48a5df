/*
 * Contract for objects that scan a text and add fragments to it.
 */
package ru.pritazo.silina.cat.text.markers;

public interface IFragmentsMarker
{
  public void markFragments();
}
