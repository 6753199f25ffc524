/*
 * A date spinner and a time spinner, placed at fixed pixel positions, together give the scheduled
 * moment. Callers read the date through getCalendar and the hour and minute separately through
 * getTimeElement, and set them the same two ways. Edits in either spinner reach this panel as
 * their ChangeListener, and it passes them on to each registered SchedModeI.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Picker of the one date and time a report is scheduled for; any change notifies listeners with
 * the specific mode.
 */
public class SpecificSchedPanel extends JPanel implements ChangeListener {

	private JSpinner dateSpinner = null;
	private JLabel atLabel = new JLabel(Msgi18n.getString("Report.DailySchedule.AT"));
	private ReportTimeSpinner timeSpinner = null;
	private Vector listeners = new Vector();

	public SpecificSchedPanel() {
		buildPanel();
		// Listeners are attached only after buildPanel, because the spinners do not exist until it
		// has run.
		dateSpinner.addChangeListener(this);
		timeSpinner.addChangeListener(this);
	}

	private void buildPanel() {
		setLayout(null);
		setSize(260, 23);
		setVisible(true);

		// The model has no minimum or maximum, so any date can be chosen; the arrows step one day
		// at a time from today.
		dateSpinner = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH));
		dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "MMM d, yyyy"));
		dateSpinner.setFont(getFont());
		dateSpinner.setBounds(1, 1, 130, 22);
		add(dateSpinner);

		atLabel.setBounds(136, 1, 25, 22);
		add(atLabel);

		// The time spinner starts at the current time and steps by minute.
		SpinnerDateModel timeModel = new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE);
		timeSpinner = new ReportTimeSpinner(timeModel);
		timeSpinner.setFont(getFont());
		timeSpinner.setBounds(157, 1, 80, 22);
		add(timeSpinner);
	}

	public void addSchedModeListener(SchedModeI listener) {
		listeners.add(listener);
	}

	public void stateChanged(ChangeEvent e) {
		// Each listener is told SPECIFIC whichever spinner changed, including changes made through
		// setCalendar and setSpinnerTime.
		for (int i = 0; i < listeners.size(); i++) {
			((SchedModeI)listeners.elementAt(i)).schedModeChanged(SchedModeI.SPECIFIC);
		}
	}

	/**
	 * The chosen date, at midnight; the time is read with getTimeElement.
	 */
	public Calendar getCalendar() {
		Calendar chosen = new GregorianCalendar();
		chosen.setTime((Date)dateSpinner.getValue());
		// Building a new calendar from year, month and day drops the time of day that the spinner
		// value carries; for example, a value of 14:37 on some day gives 00:00 on that same day.
		return new GregorianCalendar(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Sets the date; the month is 0-based as in Calendar.
	 */
	public void setCalendar(int iYear, int iMonth, int iDay) {
		dateSpinner.setValue(new GregorianCalendar(iYear, iMonth, iDay).getTime());
	}

	public void setSpinnerTime(int iHr, int iMin) {
		timeSpinner.setSpinnerTime(iHr, iMin);
	}

	public int getTimeElement(boolean bHr) {
		return timeSpinner.getTimeElement(bHr);
	}
}
