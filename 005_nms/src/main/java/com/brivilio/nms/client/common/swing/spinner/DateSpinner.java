package com.brivilio.nms.client.common.swing.spinner;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.text.DateFormatter;

public class DateSpinner extends JSpinner {

    public DateSpinner(SpinnerDateModel model) {
        super(model);
    }

    public void setPreferredSize(int width) {
        setPreferredSize(new Dimension(width, 20));
    }

    /**
     * The pattern must be one SimpleDateFormat accepts; the cast relies on getDateInstance
     * returning a SimpleDateFormat for the English locale.
     */
    public void setFormattedDateEditorTextField(String pattern) {

        // A new editor is built each call and replaces the current one when setEditor runs at the
        // end.
        JSpinner.DateEditor dateEditor = new JSpinner.DateEditor(this);
        JFormattedTextField jFormattedTextField = dateEditor.getTextField();

        // Make the field read-only
        jFormattedTextField.setEditable(false);

        // Use a white background for the text field
        jFormattedTextField.setBackground(Color.WHITE);

        // Use the English locale for the text field
        jFormattedTextField.setLocale(Locale.ENGLISH);

        // And now change the look
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        ((SimpleDateFormat) dateFormat).applyPattern(pattern);
        ((DateFormatter) jFormattedTextField.getFormatter()).setFormat(dateFormat);

        // Reinstall the formatter so the new format is applied
        jFormattedTextField.getFormatterFactory().getFormatter(jFormattedTextField).install(jFormattedTextField);


        setEditor(dateEditor);
        // Gives the spinner the default label font so it matches the plain labels around it.
        setFont( (new JLabel()).getFont() ) ;
    }
}
