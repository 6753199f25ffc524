/*
 * A JSpinner over a SpinnerDateModel whose editor shows and accepts only "hh:mm a" text and spins
 * by minutes. formatTime and getTimeElement convert between a 24-hour hour and minute and the
 * default locale's 12-hour text, and setSpinnerTime writes that text into the editor. The
 * no-argument constructor leaves the model and text field null, so setSpinnerTime and
 * getTimeElement work only on spinners built with a model.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.ui.common.TimeSpinnerKeyListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class ReportTimeSpinner extends JSpinner {

    private SpinnerDateModel timeModel;
    private JFormattedTextField timeText;

    public ReportTimeSpinner() {
    }

    public ReportTimeSpinner(SpinnerDateModel model) {
        super(model);
        this.timeModel = model;
        // The editor's text field is cached here because setSpinnerTime, which setupFormat calls,
        // writes to it.
        this.timeText = ((JSpinner.DefaultEditor) getEditor()).getTextField();
        setupFormat();
    }

    private void setupFormat() {
        JFormattedTextField tf = ((JSpinner.DefaultEditor) getEditor()).getTextField();

        tf.addKeyListener(new TimeSpinnerKeyListener(this));

        // With a SpinnerDateModel, JSpinner installs a date editor whose default formatter is a
        // DateFormatter, which is what these casts rely on.
        DefaultFormatterFactory factory = (DefaultFormatterFactory) tf.getFormatterFactory();
        DateFormatter formatter = (DateFormatter) factory.getDefaultFormatter();

        // Show hours, minutes and the AM/PM marker only
        formatter.setAllowsInvalid(false);
        formatter.setFormat(new SimpleDateFormat("hh:mm a"));

        // Spin by minutes
        timeModel.setCalendarField(Calendar.MINUTE);
        // advance the model to the displayed time
        setValue(timeModel.getNextValue());
        // formatTime(0, 0) gives "12:00" plus the locale's AM marker, so every new spinner starts
        // showing midnight.
        setSpinnerTime(0, 0);
    }

    public void setSpinnerTime(int iHr, int iMin) {
        String sTime = formatTime(iHr, iMin);
        timeText.setText(sTime);
    }

    /**
     * Traced examples: (13, 5) gives "01:05 PM", (12, 30) gives "12:30 PM", (0, 0) gives "12:00
     * AM", and (11, 7) gives "11:07 AM". The hour is zero-padded only in the branches shown, and
     * the markers come from the default locale.
     */
    public static String formatTime(int iHr, int iMin) {

        DateFormatSymbols localSymbols = new DateFormatSymbols();

        String amSymbol = localSymbols.getAmPmStrings()[0];
        String pmSymbol = localSymbols.getAmPmStrings()[1];

        String sHr = "";
        String sAmPm = amSymbol;
        if (iHr > 12) {
            iHr = iHr - 12;
            if (iHr < 10) {
                sHr = "0" + iHr;
            } else {
                sHr = "" + iHr;
            }
            sAmPm = pmSymbol;
        } else if (iHr < 10) {
            if (iHr == 0) {
                sHr = "12";
            }
            else {
                sHr = "0" + iHr;
            }
        } else if (iHr == 12) {
            sAmPm = pmSymbol;
            sHr = "" + iHr;
        } else {
            sHr = "" + iHr;
        }
        String sMin = "";
        if (iMin < 10) {
            sMin = "0" + iMin;
        } else {
            sMin = "" + iMin;
        }
        return sHr + ":" + sMin + " " + sAmPm;
    }

    /**
     * Splits the editor text on colons and spaces into hour, minute and marker. With bHour true it
     * returns a 24-hour value: "01:05 PM" gives 13, "12:10 PM" gives 12, and "12:10 AM" gives 0.
     * Text with fewer than three tokens makes nextToken throw NoSuchElementException.
     */
    public int getTimeElement(boolean bHour) {

        DateFormatSymbols localSymbols = new DateFormatSymbols();

        String pmSymbol = localSymbols.getAmPmStrings()[1];

        String sVal = timeText.getText();
        StringTokenizer st = new StringTokenizer(sVal, ": ");
        String sHrTok = st.nextToken();
        String sMinTok = st.nextToken();
        String sAmPmTok = st.nextToken();

        if (bHour) {
            int iVal = Integer.parseInt(sHrTok);
            if (sAmPmTok.equals(pmSymbol)) {
                if (iVal != 12) {
                    iVal += 12;
                }
            } else if (iVal == 12) {
                iVal = 0;
            }
            return iVal;
        }
        else {
            return Integer.parseInt(sMinTok);
        }

    }

}
