/*
 * Shows a modal dialog for one segment: its original text, read-only, sits above an editable area
 * filled with the current translation. OK writes the area's text back through setTranslation and
 * closes the dialog. Cancel or closing the window closes it without changing the segment. Because
 * the dialog is modal, a caller's setVisible(true) returns only after the dialog is closed, so the
 * caller can rely on the edit being finished.
 */
package ru.pritazo.cat.evlarchick.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import ru.pritazo.cat.evlarchick.textstructure.ISegmentWithTranslation;

/**
* Dialog to change translation of a segment with translation
*
*/
public class SegmentTranslationDialog extends JDialog {
    /**
     * The segment
     */
    private ISegmentWithTranslation mySegment;


    //Some Colors
    private Color myFColor = Color.PINK;
    /**
     * myFColor colours the button labels and the titled borders, myBColor the panel backgrounds,
     * and the other two colours the text areas.
     */
    private Color myBColor = Color.DARK_GRAY;
    private Color myTextColor = Color.BLACK;
    private Color myAreaColor = Color.WHITE;
    private Color myButtonColor = Color.DARK_GRAY;





    /**
     * Constructs the dialog
     * @param segment the segment whose translation is edited
     */
    public SegmentTranslationDialog(ISegmentWithTranslation segment) {

        // One monospaced font serves both text areas and both border titles.
        Font font = new Font("Monospaced", Font.PLAIN, 12);

        // Making Translation (Editable) Pane
        final JTextArea translation = new JTextArea(
                segment.getTranslation()
        );
        translation.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        translation.setFont(font);
        // Sixty columns by five rows set the preferred size of each area, which pack() then uses
        // to size the dialog.
        translation.setColumns(60);
        translation.setRows(5);
        translation.invalidate();
        translation.setForeground(myTextColor);
        translation.setBackground(myAreaColor);
        // Only the translation wraps long lines; the original keeps its lines as they are and
        // scrolls instead.
        translation.setLineWrap(true);
        // The area can take the focus only once the dialog is shown.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent we) {
                // The request is made only once the window is open, so typing goes straight into
                // the translation.
                translation.requestFocusInWindow();
            }
        });

        //Making Original (Not Editable) Pane
        JTextArea original = new JTextArea(
                segment.getText()
        );
        original.setEditable(false);
        original.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        original.setFont(font);
        original.setColumns(60);
        original.setRows(5);
        original.invalidate();
        original.setForeground(myTextColor);
        original.setBackground(myAreaColor);


        //Making buttons
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // Whatever the area holds is stored, including an empty string.
                segment.setTranslation(translation.getText());
                dispose();
            }
        });
        okButton.setForeground(myFColor);
        okButton.setBackground(myButtonColor);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                dispose();
            }
        });
        cancelButton.setForeground(myFColor);
        cancelButton.setBackground(myButtonColor);

        //Merging main Panel
        JPanel oPanel = new JPanel();
        // The scroll panes let text longer than five rows be scrolled inside the fixed-size areas.
        oPanel.add(new JScrollPane(original), BorderLayout.CENTER);
        oPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(myFColor),
                "Original Text", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, font, myFColor
        ));
        oPanel.setBackground(myBColor);
        JPanel tPanel = new JPanel();
        tPanel.add(new JScrollPane(translation), BorderLayout.CENTER);
        tPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(myFColor),
                "Translation", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, font, myFColor
        ));
        tPanel.setBackground(myBColor);
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BorderLayout());
        // The original is placed above the translation in the dialog.
        textPanel.add(oPanel, BorderLayout.NORTH);
        textPanel.add(tPanel, BorderLayout.SOUTH);
        textPanel.setBackground(myBColor);
        textPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton, BorderLayout.WEST);
        buttonPanel.add(cancelButton, BorderLayout.EAST);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        buttonPanel.setBackground(myBColor);


        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(textPanel, BorderLayout.NORTH);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.setBackground(myBColor);


        //Setting ContentPane
        setTitle("Traslation Making");
        setModal(true);
        // With resizing off, the dialog keeps the size that pack() gives it from the preferred
        // sizes.
        setResizable(false);
        // Closing from the title bar only disposes the dialog, which has the same effect as
        // Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setContentPane(mainPanel);
        pack();

    }
}
