/*
 * Holds a source string and its fragments in a list sorted by start, where no two inclusive ranges
 * share a character. getTargetText builds the translation by putting each translated fragment's
 * text in place of its range and copying every other character, dead spaces included, from the
 * source.
 */
package ru.pritazo.silina.cat.text.impl;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.pritazo.silina.cat.text.IFragment;
import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.ITranslatedFragment;

public class Text implements IText
{
  private final String mySourceText;
  private final List<IFragment> myFragments;

  public Text(String sourceText)
  {
    this.mySourceText = sourceText;
    this.myFragments = new LinkedList<IFragment>();
  }

  @Override
  public String getSourceText()
  {
    return mySourceText;
  }

  @Override
  public String getTargetText()
  {
    StringBuilder target = new StringBuilder();
    int beginIndex = 0;
    for (IFragment fragment: myFragments)
    {
      if (fragment instanceof ITranslatedFragment)
      {
        int start = fragment.getStart();
        if (start > 0)
        {
          target.append(mySourceText.substring(beginIndex, start));
        }
        target.append(((ITranslatedFragment)fragment).getTranslation());
        // Ends are inclusive, so copying resumes one past the end. Example: for source "Hello
        // world" with a translated fragment 0..4 whose translation is "Hi", there is no prefix,
        // then "Hi" is added, then " world" from index 5, giving "Hi world".
        beginIndex = fragment.getEnd()+1;
      }
    }
    target.append(mySourceText.substring(beginIndex, mySourceText.length()));
    return target.toString();
  }

  @Override
  public List<IFragment> getFragments()
  {
    // Read-only view over the live list; Fragment's setters use it to find neighbours.
    return Collections.unmodifiableList(myFragments);
  }

  @Override
  public void addFragment(IFragment newFragment)
  {
    // if sorted list is empty or MayBeFirst
    if (myFragments.size() == 0 || myFragments.size() > 0 && newFragment.getEnd() < myFragments.get(0).getStart())
    {
      myFragments.add(0, newFragment);
      return;
    }
    int firstAfter = 0; // index of the first fragment that is after newFragment
    // Counts fragments starting at or before the new start, which gives the insert index; with
    // 0..2 and 5..7, adding 3..4 gives 1 and fits, but adding 2..3 throws because index 2 would be
    // in both.
    for (IFragment fragment: myFragments)
    {
      if (newFragment.getStart() < fragment.getStart())
      {
        break;
      }
      ++firstAfter;
    }
    // Overlapping the preceding or the following fragment throws and leaves the list unchanged.
    if (firstAfter > 0 && myFragments.get(firstAfter-1).getEnd() >= newFragment.getStart()
        || firstAfter < myFragments.size() && myFragments.get(firstAfter).getStart() <= newFragment.getEnd())
    {
      throw new IllegalArgumentException();
    }
    myFragments.add(firstAfter, newFragment);
  }

  @Override
  public IFragment getFragment(int symbol)
  {
    IFragment ownerFragment = null;
    // Relies on the sorted order: the loop stops at the first fragment starting past symbol and
    // keeps the last one starting at or before it, which owns symbol only if its end reaches it.
    for (IFragment fragment: myFragments)
    {
      if (fragment.getStart() > symbol)
      {
        break;
      }
      ownerFragment = fragment;
    }
    if (ownerFragment != null && ownerFragment.getEnd() >= symbol)
    {
      return ownerFragment;
    }
    else
    {
      return null;
    }
  }

  @Override
  public boolean removeFragment(IFragment fragment)
  {
    return myFragments.remove(fragment);
  }
}
