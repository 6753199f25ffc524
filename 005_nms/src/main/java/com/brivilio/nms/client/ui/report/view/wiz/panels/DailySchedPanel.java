/*
 * Daily schedule row: an "at" label and a time spinner placed in absolute positions. Every change
 * to the spinner notifies each registered SchedModeI with the DAILY mode, which tells the
 * listeners that the daily choice is in use. The chosen time is read back through getTimeElement,
 * and setSpinnerTime changes it; both delegate to ReportTimeSpinner.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DailySchedPanel extends JPanel implements ChangeListener {

	private JLabel atLabel = new JLabel(Msgi18n.getString("Report.DailySchedule.AT"));
	private ReportTimeSpinner timeSpinner = null;
	/**
	 * A raw Vector whose listeners are notified in registration order; a listener added twice is
	 * notified twice.
	 */
	private Vector listeners = new Vector();

	public DailySchedPanel() {
		buildPanel();
		addListeners();
	}

	private void buildPanel() {
		setLayout(null);
		setSize(237, 23);
		setVisible(true);
		atLabel.setBounds(1,1,25,22);
		add(atLabel);

		setupTimeSpinner();
		add(timeSpinner);
		timeSpinner.setBounds(22,1,80,22);
		timeSpinner.setFont(this.getFont());
	}

	private void addListeners() {
		timeSpinner.addChangeListener(this);
	}


	private void setupTimeSpinner()
	{
		//the spinner starts at the current time
		SpinnerDateModel dateModel = new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE);

		timeSpinner = new ReportTimeSpinner(dateModel);        
	}


	public void addSchedModeListener(SchedModeI listener) {
		listeners.add(listener);
	}

	/**
	 * Sends only the mode, not the time, so listeners must call getTimeElement for the value.
	 */
	public void stateChanged(ChangeEvent e) { //press on spinner has changed
		for (int i=0 ; i<listeners.size() ; i++) {
			SchedModeI listener = (SchedModeI)listeners.elementAt(i);
			listener.schedModeChanged(SchedModeI.DAILY);
		}
	}

	public void setSpinnerTime(int iHr, int iMin) {
		timeSpinner.setSpinnerTime(iHr, iMin);
	}

	public int getTimeElement(boolean bHr) {
		return timeSpinner.getTimeElement(bHr);
	}
}
