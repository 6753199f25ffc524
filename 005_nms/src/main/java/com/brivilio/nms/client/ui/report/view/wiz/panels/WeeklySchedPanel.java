/*
 * Lays out a day combo, an "at" label and a time spinner at fixed pixel positions, and reports
 * every edit of either control to the registered schedule-mode listeners as SchedModeI.WEEKLY. The
 * combo holds the seven day names in Calendar order, so a combo index and a Calendar.DAY_OF_WEEK
 * value differ by Calendar.SUNDAY. Hour and minute reads and writes go straight to the
 * ReportTimeSpinner.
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
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Weekly schedule picker: a day of the week (numbered as Calendar.DAY_OF_WEEK) and a time; any
 * change notifies listeners with the weekly mode.
 */
public class WeeklySchedPanel extends JPanel implements ChangeListener, ActionListener {

	private JComboBox dayCombo = new JComboBox();
	private JLabel atLabel = new JLabel(Msgi18n.getString("Report.DailySchedule.AT"));
	private ReportTimeSpinner timeSpinner = null;
	private Vector listeners = new Vector();

	public WeeklySchedPanel() {
		buildPanel();
		// The spinner only exists after buildPanel has run. The listeners are attached after the
		// combo is filled, so filling it fires no mode change.
		timeSpinner.addChangeListener(this);
		dayCombo.addActionListener(this);
	}

	private void buildPanel() {
		setLayout(null);
		setSize(237, 23);
		setVisible(true);

		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			dayCombo.addItem(WeekdayUtils.getWeekDayFromNum(day));
		}
		dayCombo.setBounds(1, 1, 110, 22);
		add(dayCombo);

		atLabel.setBounds(116, 1, 25, 22);
		add(atLabel);

		// Starts at the current time with no lower or upper bound; Calendar.MINUTE is the field
		// the model steps by default.
		SpinnerDateModel dateModel = new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE);
		timeSpinner = new ReportTimeSpinner(dateModel);
		timeSpinner.setFont(getFont());
		timeSpinner.setBounds(137, 1, 80, 22);
		add(timeSpinner);
	}

	public void addSchedModeListener(SchedModeI listener) {
		listeners.add(listener);
	}

	/**
	 * Every listener gets WEEKLY whichever control changed, and a listener added twice is called
	 * twice.
	 */
	private void fireModeChanged() {
		for (int i = 0; i < listeners.size(); i++) {
			((SchedModeI)listeners.elementAt(i)).schedModeChanged(SchedModeI.WEEKLY);
		}
	}

	public void stateChanged(ChangeEvent e) {
		fireModeChanged();
	}

	public void actionPerformed(ActionEvent e) {
		fireModeChanged();
	}

	/**
	 * Index plus Calendar.SUNDAY (1): the fourth item, index 3, gives 4, which is
	 * Calendar.WEDNESDAY.
	 */
	public int getDayOfWeek() {
		return Calendar.SUNDAY + dayCombo.getSelectedIndex();
	}

	/**
	 * A value outside 1..7 is ignored and the current day stays selected.
	 */
	public void setDayOfWeek(int iDayOfWeek) {
		if (iDayOfWeek >= Calendar.SUNDAY && iDayOfWeek <= Calendar.SATURDAY) {
			dayCombo.setSelectedIndex(iDayOfWeek - Calendar.SUNDAY);
		}
	}

	public void setSpinnerTime(int iHr, int iMin) {
		timeSpinner.setSpinnerTime(iHr, iMin);
	}

	public int getTimeElement(boolean bHr) {
		return timeSpinner.getTimeElement(bHr);
	}
}
