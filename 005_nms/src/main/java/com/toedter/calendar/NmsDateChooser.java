package com.toedter.calendar;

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
        super(jcalendar, jcalendar.getDate(), null, new JSpinnerDateEditor());
    }

    public JSpinner getSpinner() {
        return (JSpinner) dateEditor;
    }

    public SpinnerModel getModel() {
        return getSpinner().getModel();
    }
}
