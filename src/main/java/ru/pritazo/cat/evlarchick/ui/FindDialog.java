/*
 * Modal dialog that collects search text, and in replace mode replacement text, then hands them to
 * UIManager.getInstance() when Find is pressed. The policy fixed at construction picks the mode:
 * FIND greys out the replace field and uses the segment-type radio buttons, while any other value
 * calls processReplace with both fields. The dialog disposes itself after a successful call or on
 * Cancel, and stays open when the pattern fails to compile.
 */
package ru.pritazo.cat.evlarchick.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class FindDialog extends JDialog {
    /**
     * Values compared with the constructor's policy argument.
     */
    public static int FIND = 0;
    public static int REPLACE = 1;
        
    public FindDialog(JFrame owner, final int policy) {
        super(owner);
        myTextToFind = new JTextField(15);
        myTextToFind.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        
        myReplaceWith = new JTextField(15);
        myReplaceWith.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        
        JLabel findLabel = new JLabel("Text to find");
        findLabel.setForeground(myFColor);
        findLabel.setBackground(myBColor);
        findLabel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        
        JLabel replaceLabel = new JLabel("Replace with");
        replaceLabel.setForeground(myFColor);
        replaceLabel.setBackground(myBColor);
        replaceLabel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        
        if(policy == FIND) {
            replaceLabel.setEnabled(false);
            myReplaceWith.setEnabled(false);
        }
        
        
        // One shared preferred size makes both buttons equal.
        Dimension dimesion = new Dimension(90, 25);
        
        JButton findButton = new JButton("Find");
        findButton.setForeground(myFColor);
        findButton.setBackground(myButtonColor);
        findButton.setPreferredSize(dimesion);
        
        JButton cancelButton = new JButton("Cancel"); 
        // Cancel disposes the dialog without calling UIManager.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                dispose();
            }
            
        });
        cancelButton.setForeground(myFColor);
        cancelButton.setBackground(myButtonColor);
        cancelButton.setPreferredSize(dimesion);
        
        JCheckBox regular = new JCheckBox("Regular Expression");
        regular.setForeground(myFColor);
        regular.setBackground(myBColor);
        
        
        JPanel textPanel = new JPanel();
        // Two rows by two columns pair each label with its field, 10 pixels between rows.
        textPanel.setLayout(new GridLayout(2,2,0,10));
        textPanel.add(findLabel);
        textPanel.add(myTextToFind);
        textPanel.add(replaceLabel);
        textPanel.add(myReplaceWith);
        textPanel.setBorder(BorderFactory.createEmptyBorder(15,10,10,10));
        textPanel.setBackground(myBColor);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(findButton, BorderLayout.EAST);
        buttonPanel.add(cancelButton, BorderLayout.EAST);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
        buttonPanel.setBackground(myBColor);
        
        final JRadioButton segment = new JRadioButton("With translation");
        segment.setBackground(myBColor);
        segment.setForeground(myFColor);
        segment.setSelected(true);
        
        JRadioButton deadZone = new JRadioButton("Dead Zone");
        deadZone.setBackground(myBColor);
        deadZone.setForeground(myFColor);
        // The group makes the choices exclusive; "With translation" starts selected, so a plain
        // Find searches segments.
        ButtonGroup bg = new ButtonGroup();
        bg.add(segment);
        bg.add(deadZone);
        
        JPanel radioPanel = new JPanel(new GridLayout(1, 3));
        radioPanel.add(segment);
        radioPanel.add(deadZone);
        radioPanel.setBorder(
        		BorderFactory.createCompoundBorder(
        				BorderFactory.createEmptyBorder(5,5,5,5),
        				BorderFactory.createCompoundBorder(
        						BorderFactory.createTitledBorder(
        								BorderFactory.createLineBorder(myFColor),"Segment type",
        									TitledBorder.DEFAULT_JUSTIFICATION,
        									TitledBorder.DEFAULT_POSITION,null, myFColor),BorderFactory.createEmptyBorder(5,10,5,10)
        						)));
        radioPanel.setBackground(myBColor);
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(textPanel, BorderLayout.NORTH);
        mainPanel.add(radioPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.setBackground(myBColor);

        // In FIND mode the flag is true when "Dead Zone" is chosen and false for "With
        // translation"; replace mode reads neither radio button.
        findButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    if (policy == FIND) {
                        if (!segment.isSelected()) {
                            UIManager.getInstance().processFind(myTextToFind.getText(), true);
                        } else {                        
                            UIManager.getInstance().processFind(myTextToFind.getText(), false);
                        }
                    } else {                    
                        UIManager.getInstance().processReplace(myTextToFind.getText(), myReplaceWith.getText());
                    }
                } catch (PatternSyntaxException e) {
                    // The text to find is a regular expression; the dialog stays open to mend it.
                    JOptionPane.showMessageDialog(FindDialog.this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Reached only when processing threw no PatternSyntaxException; other exceptions
                // leave the listener before this point.
                dispose();
            }            
        });
        
        setTitle("Find...");
        // Modal, so input to the owner frame is blocked until the dialog is disposed.
        setModal(true);
        setResizable(false);
        // Closing by the window button disposes like Cancel, with no search.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setContentPane(mainPanel);
        pack();        
    }
    /**
     * Field initializers run after super(owner) and before the constructor body, so these colours
     * are set when the components are styled.
     */
    private Color myFColor = Color.PINK;
    private Color myBColor = Color.DARK_GRAY;
    private Color myButtonColor = Color.DARK_GRAY;    
    
    private JTextField myTextToFind;
    private JTextField myReplaceWith;
}
