package ru.pritazo.silina.cat.text;

/**
 * A range of the source text; both ends are inclusive source offsets.
 */
public interface IFragment
{
  public int getStart();

  public int getEnd();

  public void setStart(int start);

  public void setEnd(int end);
}
