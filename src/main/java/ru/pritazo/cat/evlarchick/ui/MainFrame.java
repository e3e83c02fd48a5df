/*
 * Shows the main window: a File menu to open, save and save-as a text structure through an
 * ITextStructureSaver, and an Edit menu that opens find and replace dialogs. Opening a file loads
 * the structure, gives it to the shared UIManager, and replaces the empty content panel with the
 * original-text and translation panes that UIManager builds. The loaded structure and the opened
 * file are kept in fields that the save paths and the close handler read. Saving goes back to the
 * opened file only when the saver reports that a CAT file was loaded; otherwise the user picks a
 * target file.
 */
package ru.pritazo.cat.evlarchick.ui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import ru.pritazo.cat.evlarchick.save.ITextStructureSaver;
import ru.pritazo.cat.evlarchick.save.SavingException;
import ru.pritazo.cat.evlarchick.save.TextStructureSaver;
import ru.pritazo.cat.evlarchick.textstructure.ITextStructure;

/**
 * GUI frame of the Application
 */
public class MainFrame extends JFrame {

    /**
     * {@link JFileChooser} we use to choose files
     */
    private JFileChooser myFileChoser = new JFileChooser();

    /**
     * {@link TextStructureSaver} text structure saver
     */
    private ITextStructureSaver mySaver = new TextStructureSaver();

    /**
     * {@link ITextStructure} the text structure that we are using now
     */
    private ITextStructure myTextStructure;

    /**
     * the {@link File} that is currently opened
     */
    private File myOpenedFile;

    /**
     * Constructs the frame
     */
    public MainFrame() {
        addMenuBar();
        // The listener runs before EXIT_ON_CLOSE ends the program, so the confirm dialog and any
        // save finish first; a No answer or a closed dialog simply lets the exit go ahead.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // With nothing loaded there is nothing to save, so the window closes without
                // asking.
                if (myTextStructure == null) {
                    return;
                }
                int answer = JOptionPane.showConfirmDialog(
                        MainFrame.this,
                        "Do you wanna save the changes?", "Confirm Exit",
                        JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE
                );
                if (answer == JOptionPane.YES_OPTION) {
                    processSaving();
                }
            }
        });
        // Until a file is opened, the frame shows an empty dark panel so that pack() has a size to
        // work with.
        setContentPane(new MainTextPanel());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
        setVisible(true);
    }

    /**
     * Initiates the menu bar of this frame
     */
    private void addMenuBar() {
        JMenuBar menu = new JMenuBar();
        JMenu file = new JMenu("File");

        // Ctrl+O opens a file chooser and, after a successful load, rebuilds the content pane
        // around the loaded structure.
        AbstractAction open = new AbstractAction("Open...") {
            {
                putValue(AbstractAction.MNEMONIC_KEY, (int) 'o');
                putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
            }

            public void actionPerformed(ActionEvent ae) {
                myFileChoser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                // Directories pass the filter so the user can browse into them; file names are
                // matched case-sensitively, so "a.TXT" is hidden.
                myFileChoser.setFileFilter(new FileFilter() {
                    public boolean accept(File f) {
                        final String filepath = f.getName();
                        return filepath.endsWith(".txt") || filepath.endsWith(".cat") || f.isDirectory();
                    }

                    public String getDescription() {
                        return "";
                    }
                });
                int returnValue = myFileChoser.showOpenDialog(MainFrame.this);
                if (returnValue == JFileChooser.APPROVE_OPTION) {
                    // The chosen file is stored before loading, so it stays recorded even when
                    // loading throws or returns null.
                    myOpenedFile = myFileChoser.getSelectedFile();
                    try {
                        myTextStructure = mySaver.load(myOpenedFile);
                        if (myTextStructure != null) {
                            MainTextPanel mtp = new MainTextPanel();
                            // The structure must reach UIManager before either pane is created,
                            // because both panes are built from it.
                            UIManager.getInstance().setTextStructure(myTextStructure);
                            // The original-text pane is added first, so it fills the left cell of
                            // the one-row, two-column grid and the translation the right.
                            mtp.add(UIManager.getInstance().createInitialTextPanel());
                            mtp.add(UIManager.getInstance().createTranslationPanel());
                            setContentPane(mtp);
                            // pack() is needed again because the content pane was replaced.
                            pack();
                        }
                    } catch (SavingException e) {
                        JOptionPane.showMessageDialog(MainFrame.this, "Bad file", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };

        // Ctrl+Shift+S always asks for a target file.
        AbstractAction saveAs = new AbstractAction("Save as...") {
            {
                putValue(AbstractAction.MNEMONIC_KEY, (int) 's');
                putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control shift S"));
            }
            public void actionPerformed(ActionEvent ae) {
                processSaveToNewFile();
            }
        };
        
        // Ctrl+S writes back to the opened file when possible.
        AbstractAction save = new AbstractAction("Save...") {
            {
                putValue(AbstractAction.MNEMONIC_KEY, (int) 's');
                putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control S"));
            }
            public void actionPerformed(ActionEvent e) {
                processSaving();
            }
        };

        file.add(open);
        file.add(save);
        file.add(saveAs);
        menu.add(file);
        
        JMenu edit = new JMenu("Edit");

        // FIND
        AbstractAction find = new AbstractAction("Find...") {
            {
                putValue(AbstractAction.MNEMONIC_KEY, (int) 'f');
                putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
            }
            public void actionPerformed(ActionEvent ae) {
                new FindDialog(MainFrame.this, FindDialog.FIND).setVisible(true);
            }
        };

        // REPLACE
        AbstractAction replace = new AbstractAction("Replace...") {
            {
                putValue(AbstractAction.MNEMONIC_KEY, (int) 'r');
                putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
            }
            public void actionPerformed(ActionEvent ae) {
                new FindDialog(MainFrame.this, FindDialog.REPLACE).setVisible(true);
            }
        };

        edit.add(find);
        edit.add(replace);
        menu.add(edit);
        setJMenuBar(menu);
    }

    /**
     * Proccess saving. If a CAT file was loaded, saves to the opened file.
     * Otherwilse, asks for the file to save
     */
    private void processSaving() {
        // The saver decides the target: only when a CAT file was loaded is the opened file
        // overwritten, because any other loaded file goes through the file chooser instead.
        boolean saveToOpenedFile = mySaver.wasCATFileLoaded();
        if (saveToOpenedFile) {
            try {
                mySaver.save(myTextStructure, myOpenedFile);
                savedSuccesfully();
            } catch (SavingException e) {
                JOptionPane.showMessageDialog(this, "Cannot save", "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            processSaveToNewFile();
        }
    }

    /**
     * Shows "Saved Succesfully"
     */
    private void savedSuccesfully() {
        JOptionPane.showMessageDialog(this, "Saved Succesfully");
    }

    /**
     * Proccess saving text structure to a new file
     */
    private void processSaveToNewFile() {
        // Without an opened file there is no structure to write, so no dialog is shown.
        if (myOpenedFile == null) {
            return;
        }
        myFileChoser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        myFileChoser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                final String filepath = f.getName();
                return filepath.endsWith(".txt") || filepath.endsWith(".cat") || f.isDirectory();
            }

            public String getDescription() {
                return "";
            }
        });
        int returnValue = myFileChoser.showSaveDialog(MainFrame.this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File f = myFileChoser.getSelectedFile();
            try {
                // A missing target is created first; an IOException from that step and a
                // SavingException from the saver both lead to the same "Bad file" message.
                if (!f.exists()) {
                    f.createNewFile();
                }
                mySaver.save(myTextStructure, f);
                // On success the new file becomes the opened file, so a later save that goes to
                // the opened file writes here.
                myOpenedFile = f;
                savedSuccesfully();
            } catch (IOException e) {
                JOptionPane.showMessageDialog(MainFrame.this, "Bad file", "Error", JOptionPane.ERROR_MESSAGE);
            } catch (SavingException e) {
                JOptionPane.showMessageDialog(MainFrame.this, "Bad file", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
