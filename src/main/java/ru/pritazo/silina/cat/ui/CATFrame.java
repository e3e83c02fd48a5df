/*
 * Main window of the editor: a source pane and a target pane side by side, both showing the same
 * IText through different data providers. Its menus open and save files, delete fragments, mark
 * XML markup as dead space and choose whether a marked range becomes a translated fragment or a
 * dead space. The frame owns the current text, the file it came from and a changed flag. Listeners
 * and actions edit the text, set that flag and have the target provider recalculate positions
 * before repainting. Open and Save clear the flag only when reading or writing succeeds.
 */
package ru.pritazo.silina.cat.ui;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.xml.sax.SAXException;

import ru.pritazo.silina.cat.serialize.Deserializer;
import ru.pritazo.silina.cat.serialize.Serializer;
import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.markers.impl.XMLDeadSpacesMarker;
import ru.pritazo.silina.cat.ui.fragmentspane.JFragmentsPane;

public class CATFrame extends JFrame
{
  /**
   * Current text; Open replaces it, and every action reads it at the moment it runs.
   */
  private IText myText;
  /**
   * Set by edits here and, through setIsChanged, by FragmentMarkListener; Open asks whether to
   * save only when it is true.
   */
  private boolean myIsChanged = false;
  /**
   * Read by FragmentMarkListener through addsTranslated; true picks a translated fragment, false a
   * dead space.
   */
  private boolean myAddsTranslated = true;

  /**
   * Null until Open or Save as picks a file; while it is null, Save falls back to the Save as
   * dialog.
   */
  private File myFile = null;

  private JFragmentsPane myTarget;
  private JFragmentsPane mySource;


  public CATFrame(IText text)
  {
    super("CATUI");

    myText = text;
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setSize(800, 500);

    Container c = getContentPane();

    c.setLayout(new BoxLayout(c, BoxLayout.X_AXIS));

    JMenuBar menuBar = new JMenuBar();
    setJMenuBar(menuBar);

    
    JMenu fileMenu = new JMenu("File");
    menuBar.add(fileMenu);

    fileMenu.add(new OpenAction(this, "Open..."));
    fileMenu.add(new SaveAction(this, "Save"));
    fileMenu.add(new SaveAsAction(this, "Save as..."));
    fileMenu.add(new JSeparator());
    fileMenu.add(new AbstractAction("Exit")
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        System.exit(0);
      }
    });
    
    
    JMenu editMenu = new JMenu("Edit");
    menuBar.add(editMenu);

    JMenuItem delete = new JMenuItem(new DeleteAction("Delete selected fragment"));
    delete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    editMenu.add(delete);

    JMenuItem markXML = new JMenuItem(new markXMLAction("Parse XML and add deadspaces"));
    editMenu.add(markXML);
    
    JMenu typeMenu = new JMenu("New fragment type");
    editMenu.add(typeMenu);

    ButtonGroup bg = new ButtonGroup();
    JRadioButtonMenuItem selectTranslated =
        new JRadioButtonMenuItem(new UseTranslatedAction("Add translated fragment"));
    // Matches the initial true value of myAddsTranslated, so the menu and the flag agree at start.
    selectTranslated.setSelected(true);
    bg.add(selectTranslated);
    typeMenu.add(selectTranslated);
    
    JRadioButtonMenuItem selectDeadSpace =
        new JRadioButtonMenuItem(new UseDeadSpaceAction("Add dead space"));
    bg.add(selectDeadSpace);
    typeMenu.add(selectDeadSpace);

    
    // Both panes share the text; the providers decide which string and which positions each pane
    // shows.
    myTarget = new JFragmentsPane(this, text, new TargetFragmentDataProvider(text));
    mySource = new JFragmentsPane(this, text, new SourceFragmentDataProvider(text));

    // Each pane gets its own listener instance, but all of them point at the same two panes, so a
    // click or a mark in either pane updates both.
    myTarget.addFragmentClickListener(new FragmentClickListener(mySource, myTarget));
    mySource.addFragmentClickListener(new FragmentClickListener(mySource, myTarget));
    mySource.addFragmentMarkListener(new FragmentMarkListener(mySource, myTarget, this));
    myTarget.addFragmentMarkListener(new FragmentMarkListener(mySource, myTarget, this));

    c.add(mySource);
    c.add(Box.createHorizontalStrut(12));
    c.add(myTarget);

  }
  
  /**
   * Lets listeners outside the frame record edits, so that Open then offers to save.
   */
  public void setIsChanged(boolean isChanged)
  {
    myIsChanged = isChanged;
  }
  

  private class UseTranslatedAction extends AbstractAction
  {
    public UseTranslatedAction(String name)
    {
      super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      myAddsTranslated = true;
    }
  }

  private class UseDeadSpaceAction extends AbstractAction
  {
    public UseDeadSpaceAction(String name)
    {
      super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      myAddsTranslated = false;
    }
  }
  
  private class OpenAction extends AbstractAction
  {
    private CATFrame myFrame;

    public OpenAction(CATFrame frame, String name)
    {
      super(name);
      myFrame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Stays NO_OPTION when nothing changed, so the file dialog opens without asking; NO skips
      // saving and CANCEL stops the whole open.
      int confirmed = JOptionPane.NO_OPTION;
      if (myIsChanged)
      {
        confirmed = JOptionPane.showConfirmDialog(myFrame, "Do you want to save your changes?");
      }
      JFileChooser fc = new JFileChooser();

      // Opening goes on afterwards whether or not the save dialog was approved.
      if (confirmed == JOptionPane.YES_OPTION)
      {
        saveAs(myFrame, fc);
      }

      if (confirmed != JOptionPane.CANCEL_OPTION)
      {
        int res = fc.showOpenDialog(myFrame);
        if (res == JFileChooser.APPROVE_OPTION)
        {
          Deserializer deserializer = new Deserializer();
          File file = fc.getSelectedFile();
          try
          {
            myText = deserializer.deserialize(new FileInputStream(file));
            // Both panes get new providers because each provider keeps the text it was built with.
            mySource.loadText(myText, new SourceFragmentDataProvider(myText));
            myTarget.loadText(myText, new TargetFragmentDataProvider(myText));
            // Set only when reading succeeded; on any error the previous text and file stay.
            myFile = file;
            myIsChanged = false;
          }
          catch (FileNotFoundException e1)
          {
            JOptionPane.showMessageDialog(myFrame, "Can't open file: " + e1.getMessage());
          }
          catch (ParserConfigurationException e1)
          {
            JOptionPane.showMessageDialog(myFrame, "Can't read XML: " + e1.getMessage());
          }
          catch (SAXException e1)
          {
            JOptionPane.showMessageDialog(myFrame, "Can't read XML: " + e1.getMessage());
          }
          catch (IOException e1)
          {
            JOptionPane.showMessageDialog(myFrame, "Can't open file: " + e1.getMessage());
          }
        }
      }
    }
  }


  private class SaveAsAction extends AbstractAction
  {
    private CATFrame myFrame;

    public SaveAsAction(CATFrame frame, String name)
    {
      super(name);
      myFrame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      JFileChooser fc = new JFileChooser();
      saveAs(myFrame, fc);
    }
  }

  private class SaveAction extends AbstractAction
  {
    private CATFrame myFrame;

    public SaveAction(CATFrame frame, String name)
    {
      super(name);
      myFrame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // With no file yet there is nowhere to write, so the user picks one as in Save as.
      if (myFile == null)
      {
        JFileChooser fc = new JFileChooser();
        saveAs(myFrame, fc);
      }
      else
      {
        Serializer serializer = new Serializer();
        try
        {
          serializer.serialize(myText, new FileOutputStream(myFile));
          myIsChanged = false;
        }
        catch (FileNotFoundException e1)
        {
          JOptionPane.showMessageDialog(myFrame, "Can't write to file: " + e1.getMessage());
        }
        catch (XMLStreamException e1)
        {
          JOptionPane.showMessageDialog(myFrame, "Can't write to file: " + e1.getMessage());
        }
      }

    }
  }

  /**
   * Read on each mark, so switching the radio item affects only later marks.
   */
  public boolean addsTranslated()
  {
    return myAddsTranslated;
  }

  /**
   * Shared by Open, Save and Save as: the chosen file becomes the Save target before writing, and
   * the changed flag clears only after the serializer finishes.
   */
  private void saveAs(CATFrame frame, JFileChooser fc)
  {
    int res = fc.showSaveDialog(frame);
    if (res == JFileChooser.APPROVE_OPTION)
    {
      Serializer serializer = new Serializer();
      myFile = fc.getSelectedFile();
      try
      {
        serializer.serialize(myText, new FileOutputStream(myFile));
        myIsChanged = false;
      }
      catch (FileNotFoundException e1)
      {
        JOptionPane.showMessageDialog(frame, "Can't write to file: " + e1.getMessage());
      }
      catch (XMLStreamException e1)
      {
        JOptionPane.showMessageDialog(frame, "Can't write to file: " + e1.getMessage());
      }
    }
  }

  private class DeleteAction extends AbstractAction
  {
    public DeleteAction(String name)
    {
      super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Removes the fragment selected in the source pane; clicks keep the selections of both panes
      // equal.
      myText.removeFragment(mySource.getSelectedFragment());
      mySource.setSelectedFragment(null);
      /*
       * Do this when a fragment is added or deleted:
       */
      myTarget.getFragmentDataProvider().recalculateFragmentPositions();
      // Only the target provider recalculates, since the source provider reads positions straight
      // from the fragments.
      myIsChanged = true;
      repaint();
    }
  }
  
  private class markXMLAction extends AbstractAction
  {
    public markXMLAction(String name)
    {
      super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Scans the text current at click time, so after Open it marks the newly loaded source.
      XMLDeadSpacesMarker marker = new XMLDeadSpacesMarker(myText);
      // An overlapping match throws IllegalArgumentException here and stops the marking. Matches
      // added before it stay in the text, so the steps below still run.
      try
      {
        marker.markFragments();
      }
      catch (IllegalArgumentException e1)
      {
        JOptionPane.showMessageDialog(CATFrame.this, "Marking stopped at markup that overlaps a fragment");
      }
      /*
       * Do this when a fragment is added or deleted:
       */
      myTarget.getFragmentDataProvider().recalculateFragmentPositions();
      // Set even when no markup matched.
      myIsChanged = true;
      repaint();
    }
  }
  

}
