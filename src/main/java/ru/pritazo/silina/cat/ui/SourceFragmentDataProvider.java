/*
 * Gives the source pane the unchanged source string and each fragment's own start and end, so its
 * positions never need recomputing.
 */
package ru.pritazo.silina.cat.ui;

import ru.pritazo.silina.cat.text.IFragment;
import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.ui.fragmentspane.IFragmentDataProvider;

public class SourceFragmentDataProvider implements IFragmentDataProvider
{
  private IText myText;

  public SourceFragmentDataProvider(IText text)
  {
    myText = text;
  }

  @Override
  public String getText()
  {
    return myText.getSourceText();
  }

  @Override
  public int getStart(IFragment fragment)
  {
    return fragment.getStart();
  }

  @Override
  public int getEnd(IFragment fragment)
  {
    return fragment.getEnd();
  }

  /**
   * Final and empty because the positions are read live from the fragments.
   */
  @Override
  final public void recalculateFragmentPositions()
  {
    return;
  }
  
}
