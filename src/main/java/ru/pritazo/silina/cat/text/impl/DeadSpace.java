/*
 * Fragment kind for source text that stays untranslated; it adds nothing to Fragment's range
 * checks.
 */
package ru.pritazo.silina.cat.text.impl;

import ru.pritazo.silina.cat.text.IDeadSpace;
import ru.pritazo.silina.cat.text.IText;

public class DeadSpace extends Fragment implements IDeadSpace
{
  public DeadSpace(int start, int end, IText text)
  {
    super(start, end, text);
  }
}
