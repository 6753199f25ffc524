/*
 * Lets the schedule step pick a monthly run time: either a day number from 1 to 31 or the last day
 * of the month, plus a time of day. The combo box switches between the two day modes and shows or
 * hides the day spinner through adjustView, and setDay does the same from a stored value. getDay
 * encodes the last-day choice as 100, which setDay recognises on the way back. Changes to either
 * spinner notify every registered SchedModeI listener with mode 2. The constructor must build the
 * components before calling addListeners, since both spinners are null until then.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 /**
 * A panel used by the Report wizard's schedule step
 */
public class MonthlySchedPanel extends JPanel implements ChangeListener, ActionListener {
    private static final String DAY_OF_MONTH_STR = Msgi18n.getString("Report.MonthlySchedulePanel.ON_DAY_OF_MONTH");
    private static final String LAST_DAY_OF_MONTH_STR = Msgi18n.getString("Report.MonthlySchedulePanel.ON_LAST_DAY_OF_MONTH");
    private JComboBox contextCombo = new JComboBox ();
    private JSpinner daySpinner = null;
    private JLabel atLabel = new JLabel (Msgi18n.getString("Report.MonthlySchedulePanel.AT"));
    private ReportTimeSpinner timeSpinner = null;
    private Vector listeners = new Vector ();

    public MonthlySchedPanel() {
        buildComponents ();
        addListeners ();
    }
    private void addListeners () {
        timeSpinner.addChangeListener (this);
        daySpinner.addChangeListener (this);
    }

    /**
     * Build panel... initialize sub components and layout
     */
    private void buildComponents () {
        setLayout (null);
        setSize (289, 23);
        setVisible (true);

		// Item order matters: index 0, selected below, is the specific-day mode, so a new panel
		// starts with the day spinner shown.
		contextCombo.addItem  (DAY_OF_MONTH_STR);
		contextCombo.addItem  (LAST_DAY_OF_MONTH_STR);
		contextCombo.setBounds (1, 1, 145, 22);
		contextCombo.setSelectedIndex (0);
		add (contextCombo);
		contextCombo.addActionListener (this);

		atLabel.setBounds (190, 1, 50, 22);
        add (atLabel);

        setupTimeSpinner ();
        add (timeSpinner);
        timeSpinner.setBounds (208, 1, 80, 22);

        // The day spinner is added to the panel inside setupDaySpinner, whereas the time spinner
        // is added here after it is built.
        setupDaySpinner ();
        daySpinner.setBounds (153, 1, 35, 22);
    }

    /**
     * Initializes the spinner used for specifying the day on which the report
     * should run.
     */
    private void setupDaySpinner () {
        Integer iValue = new Integer (1);
        Integer iMin = new Integer (1);
        Integer iMax = new Integer (31);
        Integer iStep = new Integer (1);

        // A plain number model, so the value stops at 1 and 31 rather than wrapping; a day the
        // month lacks, such as 31 in a 30-day month, is still accepted here.
        SpinnerNumberModel model = new SpinnerNumberModel (iValue, iMin, iMax, iStep);
        daySpinner = new JSpinner (model);

        add (daySpinner);
        daySpinner.setFont (getFont ());
    }

    /**
     * Initializes the spinner used for specifying the time of day at which
     * the report should run.
     */
    private void setupTimeSpinner () {
        // Starts at the current date and time with no lower or upper bound, and the arrows step by
        // one minute.
        SpinnerDateModel dateModel = new SpinnerDateModel (new Date (), null, null, Calendar.MINUTE);
        timeSpinner = new ReportTimeSpinner (dateModel);
        timeSpinner.setFont (getFont ());
    }

    public int getDay () {
        // The value returned for the last-day choice must match what setDay tests for; the day
        // spinner never exceeds 31, so 100 cannot collide with a real day.
        if (((String)contextCombo.getSelectedItem ()).equals (LAST_DAY_OF_MONTH_STR)) {
			return 100; // 100 is the Hack signifying last day of month
        }

        else {
	        Integer v = (Integer)daySpinner.getValue ();
	        return v.intValue ();
        }
    }

    /**
     * Showing or hiding the controls affects only the day spinner; the time spinner and its label
     * stay visible in last-day mode, since getTimeElement still reads it.
     */
    private void adjustView (boolean bShow) {
		daySpinner.setVisible (bShow);
		atLabel.setVisible (true);
		timeSpinner.setVisible (true);
    }

    public void setDay (int iDay) {
		boolean bShow = true;
		if (iDay == 100) {
			bShow = false;
		}

        adjustView (bShow);

		// The spinner keeps its previous day when 100 arrives, so switching back to a specific day
		// later shows that old value.
		if (iDay != 100) {
	        daySpinner.setValue (new Integer (iDay));
		}

		if (bShow) {
			contextCombo.setSelectedItem (DAY_OF_MONTH_STR);
		} else {
			contextCombo.setSelectedItem (LAST_DAY_OF_MONTH_STR);
		}
    }

    public void setSpinnerTime (int iHr, int iMin) {
        timeSpinner.setSpinnerTime (iHr, iMin);
    }

    public int getTimeElement (boolean bHr) {
        return timeSpinner.getTimeElement (bHr);
    }

    /**
     * Only spinner edits reach this method; switching the combo box goes through actionPerformed
     * and notifies no listener.
     */
    public void stateChanged (ChangeEvent e) {
        for (int i=0; i<listeners.size (); i++) {
            SchedModeI listener = (SchedModeI)listeners.elementAt (i);
            listener.schedModeChanged (2);
        }
    }

    public void addSchedModeListener (SchedModeI listener) {
        listeners.add (listener);
    }

	public void actionPerformed (ActionEvent e) {
		if (e.getSource ().equals (contextCombo)) {
			boolean bShow = false;

			// Any other selection, which can only be the last-day item, hides the day spinner.
			if (((String)contextCombo.getSelectedItem ()).equals (DAY_OF_MONTH_STR)) {
				bShow = true;
			}

			adjustView (bShow);
		}
	}

}
