package ru.pritazo.silina.cat.text;

/**
 * A fragment whose translation replaces its range in the target text.
 */
public interface ITranslatedFragment extends IFragment
{
  public String getTranslation();

  public void setTranslation(String translation);
}
