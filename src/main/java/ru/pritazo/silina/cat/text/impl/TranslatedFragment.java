/*
 * Fragment carrying replacement text for its source range; Text.getTargetText puts this
 * translation in place of the range, and the translation can be changed at any time without any
 * range check.
 */
package ru.pritazo.silina.cat.text.impl;

import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.ITranslatedFragment;

public class TranslatedFragment extends Fragment implements ITranslatedFragment
{
  private String myTranslation;
  
  public TranslatedFragment(int start, int end, String translation, IText text)
  {
    super(start, end, text);
    myTranslation = translation;
  }

  @Override
  public String getTranslation()
  {
    return myTranslation;
  }

  @Override
  public void setTranslation(String translation)
  {
    myTranslation = translation;
  }
}
