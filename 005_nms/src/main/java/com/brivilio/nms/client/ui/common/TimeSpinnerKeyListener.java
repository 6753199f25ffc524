/*
 * Edits a formatted time field in place as digits and A/P letters are typed, rewriting text
 * positions 0-1 (hour), 3-4 (minute) and 6 (marker). For each handled key it builds the whole new
 * text, moves the caret past the edited digit, pushes the new string into the spinner's model and
 * commits the field's edit. Any exception in that path consumes the key event.
 */
package com.brivilio.nms.client.ui.common;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

public class TimeSpinnerKeyListener  extends KeyAdapter
{
    /**
     * Characters handled as digits; any other key is left to the field's normal handling.
     */
    private static final String NUM_STR = "0123456789";
    private static final String AMPM_STR = "APap";

    private JSpinner spinner = null;


    public TimeSpinnerKeyListener(JSpinner spinner)
    {
        this.spinner = spinner;
    }

    public void keyTyped(KeyEvent event)
    {
        // Sits outside the try block, so a source that is not a JFormattedTextField throws
        // ClassCastException out of this method.
        JFormattedTextField field = (JFormattedTextField) event.getSource();

        try
        {
            char ch = event.getKeyChar();
            if (NUM_STR.indexOf(ch) != -1)
            {
                int selStart = field.getSelectionStart();
                int selEnd = field.getSelectionEnd();

                String text = field.getText();
                int pos;

                // With a selection, the edit position is where the selection starts, not the
                // caret.
                if (selStart != selEnd)
                    pos = selStart;
                else
                    pos = field.getCaretPosition();

                // Positions 2, 5 and beyond go to the default case, which keeps the text and moves
                // the caret to 6.
                switch (pos)
                {
                    case 0:
                        String newText = "";
                        // A leading 0 never yields hour 00: "00:30 A" with 0 typed becomes "01:30
                        // A".
                        if (ch == '0')
                        {
                            if (text.charAt(1) == '0')
                                newText = "" + ch + "1" + text.substring(2);
                            else
                                newText = "" + ch + text.substring(1);
                            field.setText(newText);
                            field.setCaretPosition(1);
                        }
                        else if (ch == '1')
                        {
                            // Throws NumberFormatException if the second character is not a digit;
                            // the outer catch then consumes the key.
                            int i = Integer.parseInt(text.substring(1, 2));

                            newText = "";

                            // Keeps the second digit only if it is 0-2: "02" with 1 typed gives
                            // "12", but "05" gives "10".
                            if (i < 3)
                                newText = "" + ch + text.substring(1);
                            else
                                newText = "" + ch + "0" + text.substring(2);

                            field.setText(newText);
                            field.setCaretPosition(1);
                        }
                        else
                        {
                            // A digit 2-9 becomes the second hour digit after a 0, so 7 gives
                            // "07", and the caret jumps to 3, past the separator.
                            newText = "0" + ch + text.substring(2);
                            field.setText(newText);
                            field.setCaretPosition(3);
                        }
                        // SpinnerModel.setValue throws IllegalArgumentException for a value it
                        // rejects, which the outer catch handles.
                        spinner.getModel().setValue(newText);

                        break;

                    case 1:
                        char fchar = text.charAt(0);
                        newText = "";
                        // After a leading 0 any digit is taken; after a leading 1 only 0-2.
                        // Otherwise the hour becomes 0 plus the digit, so "1" then 5 gives "05".
                        if (fchar == '0')
                        {
                            newText = "" + fchar + ch + text.substring(2);
                        }
                        else if (fchar == '1')
                        {
                            if (ch == '0' || ch == '1' || ch == '2')
                                newText = "" + fchar + ch + text.substring(2);
                            else
                                newText = "0" + ch + text.substring(2);
                        }
                        else
                        {
                            newText = "0" + ch + text.substring(2);
                        }
                        field.setText(newText);
                        field.setCaretPosition(3);
                        spinner.getModel().setValue(newText);

                        break;


                    case 3:
                        int val = Integer.parseInt("" + ch);
                        newText = "";

                        // Minute tens digit 0-5 stays at position 3, caret 4; 6-9 is written as
                        // the units digit after a 0, so 7 gives "07" with the caret at 5.
                        if (val < 6)
                        {
                            newText = text.substring(0, 3) + ch + text.substring(4);
                            field.setText(newText);
                            field.setCaretPosition(4);
                        }
                        else
                        {
                            newText = text.substring(0, 3) + "0" + ch + text.substring(5);
                            field.setText(newText);
                            field.setCaretPosition(5);
                        }
                        spinner.getModel().setValue(newText);

                        break;

                    case 4:
                        fchar = text.charAt(3);
                        val = Integer.parseInt("" + fchar);
                        newText = "";

                        // Keeps the existing tens digit if it is below 6, otherwise replaces it
                        // with 0.
                        if (val < 6)
                        {
                            newText = text.substring(0, 3) + fchar + ch + text.substring(5);
                        }
                        else
                        {
                            newText = text.substring(0, 3) + "0" + ch + text.substring(5);
                        }
                        field.setText(newText);
                        field.setCaretPosition(5);
                        spinner.getModel().setValue(newText);

                        break;

                    default:
                        field.setText(text);
                        field.setCaretPosition(6);
                        spinner.getModel().setValue(text);

                        break;
                }
                // Parses the new text into the field's value; a parse failure is only printed, and
                // the value stays uncommitted.
                try
                {
                    field.commitEdit();
                }
                catch (ParseException pe)
                {
                    pe.printStackTrace();
                }
            }

            else if (AMPM_STR.indexOf(ch) != -1)
            {
                int selStart = field.getSelectionStart();
                int selEnd = field.getSelectionEnd();

                String text = field.getText();
                int pos;

                if (selStart != selEnd)
                    pos = selStart;
                else
                    pos = field.getCaretPosition();

                // The marker is taken only at position 6 or 7 and always replaces the character at
                // 6. Text shorter than 7 characters makes substring throw into the outer catch.
                if (pos == 6 || pos == 7)
                {
                    if (ch == 'A' || ch == 'a')
                    {
                        String newText = text.substring(0, 6) + "A" + text.substring(7);
                        field.setText(newText);
                        spinner.getModel().setValue(newText);
                    }
                    else if (ch == 'P' || ch == 'p')
                    {
                        String newText = text.substring(0, 6) + "P" + text.substring(7);
                        field.setText(newText);
                        spinner.getModel().setValue(newText);
                    }
                    try
                    {
                        field.commitEdit();
                    }
                    catch (ParseException pe)
                    {
                        pe.printStackTrace();
                    }
                }
            }
        } catch (Exception e)
        {
            // Consumes the key event after any failure above, such as text that is too short or
            // non-digit characters where digits are expected.
            event.consume();
        }

    }

}
