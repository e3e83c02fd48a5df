package ru.pritazo.silina.cat.text;

/**
 * A fragment that is copied to the target text unchanged.
 */
public interface IDeadSpace extends IFragment
{
}
