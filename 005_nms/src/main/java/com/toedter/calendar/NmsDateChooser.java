package com.toedter.calendar;

import java.beans.PropertyChangeEvent;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/**
 * The date chooser of the client's date-range panels: the date is typed or stepped in a spinner
 * beside the button that opens the calendar.
 */
public class NmsDateChooser extends JDateChooser {

    public NmsDateChooser() {
        this(new NmsJCalendar());
    }

    public NmsDateChooser(JCalendar jcalendar) {
        // The spinner editor starts at the calendar's date and is the dateEditor that getSpinner
        // casts back.
        super(jcalendar, jcalendar.getDate(), null, new JSpinnerDateEditor());
    }

    public JSpinner getSpinner() {
        // Holds because the constructor always passes a JSpinnerDateEditor, which is a JSpinner.
        return (JSpinner) dateEditor;
    }

    public SpinnerModel getModel() {
        return getSpinner().getModel();
    }

    /** The chooser's own calendar, set to each new date; the date-range panels put the time of day into it. */
    public Calendar getCalendar() {
        return jcalendar.getCalendar();
    }

    /** A new date in the editor sets the calendar's year, month and day; its time of day stays. */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Only non-null dates from the editor itself; clearing the editor leaves the calendar as
        // it was.
        if (evt.getSource() == dateEditor && evt.getNewValue() != null) {
            Calendar date = Calendar.getInstance();
            date.setTime((Date) evt.getNewValue());
            // The fields are read in the default time zone of Calendar.getInstance(); hours and
            // minutes of the chooser's calendar are not touched.
            jcalendar.getCalendar().set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
    }
}
