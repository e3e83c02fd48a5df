/*
 * Gives a 900x600 dark gray panel whose one-row, two-column grid places its two added components
 * side by side.
 */
package ru.pritazo.cat.evlarchick.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class MainTextPanel extends JPanel {
    public MainTextPanel() {
        setLayout(new GridLayout(1, 2));
        setPreferredSize(new Dimension(900, 600));
        setBackground(Color.DARK_GRAY);

    }
}
