/*
 * Turns a range marked in a pane into a fragment. The frame's addsTranslated flag chooses either a
 * translated fragment, after asking for its translation, or a dead space. The ends are put in
 * order so a backwards drag works. The fragment is then added to the source pane's text, the frame
 * is flagged as changed, and the target provider recalculates before both panes repaint.
 */
package ru.pritazo.silina.cat.ui;

import javax.swing.JOptionPane;

import ru.pritazo.silina.cat.text.IFragment;
import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.impl.DeadSpace;
import ru.pritazo.silina.cat.text.impl.TranslatedFragment;
import ru.pritazo.silina.cat.ui.fragmentspane.IFragmentMarkListener;
import ru.pritazo.silina.cat.ui.fragmentspane.JFragmentsPane;

public class FragmentMarkListener implements IFragmentMarkListener
{
  private JFragmentsPane mySourcePane;
  private JFragmentsPane myTargetPane;
  private CATFrame myFrame;

  public FragmentMarkListener(JFragmentsPane sourcePane, JFragmentsPane targetPane, CATFrame frame)
  {
    mySourcePane = sourcePane;
    myTargetPane = targetPane;
    myFrame = frame;
  }

  @Override
  public void fragmentMarked(int start, int end)
  {
    if (myFrame.addsTranslated())
    {
      String translation = JOptionPane.showInputDialog("Input translation for your fragment");

      // Null means the dialog was cancelled; then the marked selection is cleared from both panes
      // and nothing is added.
      if (translation != null)
      {
        IText text = mySourcePane.getText();
        IFragment f = null;
        // A drag from right to left gives start above end, so the two are swapped; equal ends
        // reach the constructor unchanged, and it throws IllegalArgumentException.
        if (start < end)
        {
          f = new TranslatedFragment(start, end, translation, text);
        }
        else
        {
          f = new TranslatedFragment(end, start, translation, text);
        }
        // Throws IllegalArgumentException if the range overlaps an existing fragment; nothing here
        // catches it.
        text.addFragment(f);
        myFrame.setIsChanged(true);
        /*
         * Do this when a fragment is added or deleted:
         */
        myTargetPane.getFragmentDataProvider().recalculateFragmentPositions();
        mySourcePane.repaint();
        myTargetPane.repaint();
      }
      else
      {
        myTargetPane.removeSelection();
        mySourcePane.removeSelection();
        mySourcePane.repaint();
        myTargetPane.repaint();
      }
    }
    else
    {
      IText text = mySourcePane.getText();
      IFragment f = null;
      if (start < end)
      {
        f = new DeadSpace(start, end, text);
      }
      else
      {
        f = new DeadSpace(end, start, text);
      }
      text.addFragment(f);
      myFrame.setIsChanged(true);
      /*
       * Do this when a fragment is added or deleted:
       */
      myTargetPane.getFragmentDataProvider().recalculateFragmentPositions();
      mySourcePane.repaint();
      myTargetPane.repaint();
    }
  }
}
