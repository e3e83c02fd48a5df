/*
 * Keeps the selection the same in both panes: a click on a fragment in either pane selects that
 * fragment in both and repaints both, so Delete, which reads the source pane's selection, acts on
 * the clicked fragment.
 */
package ru.pritazo.silina.cat.ui;

import ru.pritazo.silina.cat.text.IFragment;
import ru.pritazo.silina.cat.ui.fragmentspane.IFragmentClickListener;
import ru.pritazo.silina.cat.ui.fragmentspane.JFragmentsPane;

public class FragmentClickListener implements IFragmentClickListener
{
  private JFragmentsPane mySourcePane;
  private JFragmentsPane myTargetPane;

  public FragmentClickListener(JFragmentsPane sourcePane, JFragmentsPane targetPane)
  {
    mySourcePane = sourcePane;
    myTargetPane = targetPane;
  }

  @Override
  public void fragmentClicked(IFragment fragment)
  {
    mySourcePane.setSelectedFragment(fragment);
    myTargetPane.setSelectedFragment(fragment);
    mySourcePane.repaint();
    myTargetPane.repaint();
  }
}
