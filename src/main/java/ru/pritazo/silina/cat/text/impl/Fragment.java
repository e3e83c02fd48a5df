/*
 * Base for ranges of a text, held as inclusive start and end indexes into the owning text's
 * source. The constructor and both setters check that start is not negative and is below end. The
 * setters also find this fragment in the text's sorted fragment list and reject a new edge that
 * would touch or cross the neighbouring fragment. A fragment that is not in that list passes only
 * the edge check.
 */
package ru.pritazo.silina.cat.text.impl;

import java.util.ListIterator;

import ru.pritazo.silina.cat.text.IFragment;
import ru.pritazo.silina.cat.text.IText;

public abstract class Fragment implements IFragment
{
  protected static final String NEGATIVE_FRAGMENT_LENGTH_ERROR_MESSAGE = "End of a fragment must not be less or equal to start";
  protected static final String NEGATIVE_FRAGMENT_START_ERROR_MESSAGE = "Start of a fragment must not be negative";
  protected static final String FRAGMENTS_INTERSECT_ERROR_MESSAGE = "Fragments must not intersect";
  protected static final String END_OF_FRAGMENT_OUTSIDE_THE_TEXT_ERROR_MESSAGE = "End of fragment must not be more than the source text length";

  /**
   * Inclusive indexes: end is the last covered character, so a fragment covers end - start + 1
   * characters.
   */
  private int myStart;
  private int myEnd;
  private final IText myText;

  public Fragment(int start, int end, IText text)
  {
    this.myStart = start;
    this.myEnd = end;
    this.myText = text;
    // Runs after the fields are set because the check reads myText.
    checkFragmentEdges(start, end);
  }

  private void checkFragmentEdges(int start, int end)
  {
    if (start < 0)
    {
      throw new IllegalArgumentException(NEGATIVE_FRAGMENT_START_ERROR_MESSAGE);
    }
    if (start >= end)
    {
      throw new IllegalArgumentException(NEGATIVE_FRAGMENT_LENGTH_ERROR_MESSAGE);
    }
    myText.getSourceText().length();
  }

  @Override
  public int getStart()
  {
    return myStart;
  }

  @Override
  public int getEnd()
  {
    return myEnd;
  }

  @Override
  public void setStart(int start)
  {
    checkFragmentEdges(start, myEnd);
    ListIterator<IFragment> iter = myText.getFragments().listIterator();
    while (iter.hasNext())
    {
      if (!(iter.next() == this))
      {
        continue;
      }
      iter.previous();
      if (iter.hasPrevious())
      {
        // Stepping back past this fragment yields the one before it; with neighbours 0..2 and
        // 5..7, moving the second start to 2 throws, while moving it to 3 passes.
        IFragment previous = iter.previous();
        if (previous.getEnd() >= start)
        {
          throw new IllegalArgumentException(FRAGMENTS_INTERSECT_ERROR_MESSAGE);
        }
      }
      break;
    }
    this.myStart = start;
  }

  @Override
  public void setEnd(int end)
  {
    checkFragmentEdges(myStart, end);

    ListIterator<IFragment> iter = myText.getFragments().listIterator();
    while (iter.hasNext())
    {
      if (!(iter.next() == this))
      {
        continue;
      }
      if (iter.hasNext())
      {
        IFragment next = iter.next();
        if (next.getStart() <= end)
        {
          throw new IllegalArgumentException(FRAGMENTS_INTERSECT_ERROR_MESSAGE);
        }
      }
      break;
    }
    this.myEnd = end;
  }
}
