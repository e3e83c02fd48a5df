package ru.pritazo.silina.cat.text;

import java.util.List;

/**
 * A source text with its fragments, sorted by start.
 */
public interface IText
{
  public String getSourceText();

  public String getTargetText();

  public List<IFragment> getFragments();

  public void addFragment(IFragment fragment);

  public IFragment getFragment(int symbol);

  public boolean removeFragment(IFragment fragment);
}
