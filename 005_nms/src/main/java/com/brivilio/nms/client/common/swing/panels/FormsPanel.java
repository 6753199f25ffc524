package com.brivilio.nms.client.common.swing.panels;

import java.awt.GridBagConstraints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

/**
 * FormsPanel - a two-column form: each row is a label and its field, the field taking the extra
 * width.
 */
public class FormsPanel extends GridbagPanel {

    private int rows = 0;

    public void addRow(String label, JComponent field) {
        // Labels keep their own size; with weight 100 only the field column takes the extra width.
        setNoneFill();
        constraints.anchor = GridBagConstraints.WEST;
        add(new JLabel(label), 0, rows, 1, 1, 0, 0);
        setHorizontalFill();
        add(field, 1, rows, 1, 1, 100, 0);
        rows++;
    }

    /**
     * Closes a group of rows with a line across both columns, under the title when one is given.
     */
    public void addSeparator(String title) {
        setHorizontalFill();
        // An empty title adds no row; a null title throws NullPointerException.
        if (title.length() > 0) {
            add(new JLabel(title), 0, rows, 2, 1, 0, 0);
            rows++;
        }
        add(new JSeparator(), 0, rows, 2, 1, 100, 0);
        // Advancing rows puts the next addRow below the line.
        rows++;
    }
}
