/*
 * Integer spinner whose editor accepts only keystrokes that leave a valid number, with each valid
 * edit pushed to the model at once.
 */
package com.brivilio.nms.client.common.swing.spinner;

import java.awt.Dimension;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.NumberFormatter;

public class NumericSpinner extends JSpinner {

    public NumericSpinner(int value, int min, int max, int step) {
        super(new SpinnerNumberModel(value, min, max, step));

        JSpinner.NumberEditor numEdt = new JSpinner.NumberEditor(this, String.valueOf(0));
        super.setEditor(numEdt);
        JFormattedTextField editorField =
                numEdt.getTextField();
        NumberFormatter formatter =
                (NumberFormatter) editorField.getFormatter();
        // The "0" editor pattern shows whole numbers without grouping, and insert mode with
        // invalid text refused keeps the field and the model in step as the user types.
        formatter.setOverwriteMode(false);
        formatter.setAllowsInvalid(false);
        formatter.setCommitsOnValidEdit(true);
    }

    public void setPreferredSize(int width) {
        setPreferredSize(new Dimension(width, 20));
    }
}
