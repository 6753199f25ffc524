/*
 * A Swing panel for the alarm log filter dialog that limits alarms to those earlier or later than
 * a chosen date and time. The constructor places the controls at fixed coordinates, fills the date
 * and time combos, and only then attaches its listeners. After that, focusing or changing any
 * combo ticks the limit checkbox and calls filterDlg.selectFiltered(). setFilterDef copies a
 * FilterDef into the controls and getFilterDef writes them back, with each date and time part held
 * as a string such as "07".
 */
package com.brivilio.nms.client.ui.alarm.log.view.filter;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeFilterPanel extends JPanel
{ private int EARLIER_THAN_INDEX = 0;
	private int LATER_THAN_INDEX = 1;
	private JLabel dateHeaderLabel = new JLabel();

	private JCheckBox limitDatesCheckBox = new JCheckBox();
	private JComboBox directionComboBox = new JComboBox();
	private JLabel dateLabel = new JLabel();
	private JLabel timeLabel = new JLabel();
	private JComboBox dayComboBox = new JComboBox();
	private JComboBox monthComboBox = new JComboBox();
	private JComboBox yearComboBox = new JComboBox();
	private JComboBox hourComboBox = new JComboBox();
	private JComboBox minuteComboBox = new JComboBox();


	private JLabel colonLabel = new JLabel();
	private JLabel slash1Label = new JLabel();
	private JLabel slash2Label = new JLabel();
	/**
	 * Every wired handler calls selectFiltered on this field, so it must be set before any event
	 * fires; the no-argument constructor leaves it null.
	 */
	FilterDlg filterDlg;

	public TimeFilterPanel(FilterDlg dlg)
	{
		// this() builds and wires the controls first, so the dialog reference is assigned only
		// after the listeners exist.
		this();
		filterDlg = dlg;

	}
	public TimeFilterPanel()
	{
		// With a null layout, each control is placed by the setBounds call that follows it.
		setLayout(null);
		setSize(430,270);

		dateHeaderLabel.setText(Msgi18n.getString("Alarm.Log.FilterDlg.LIMIT_TO_ALARMS_WITHIN_DATES_AND_TIMES"));
		add(dateHeaderLabel);
		dateHeaderLabel.setForeground(Color.black);
		dateHeaderLabel.setBounds(12,12,300,22);

		limitDatesCheckBox.setText(Msgi18n.getString("Alarm.Log.FilterDlg.INCLUDE_DATES_AND_TIMES"));
		limitDatesCheckBox.setActionCommand(Msgi18n.getString("Alarm.Log.FilterDlg.LIMIT_TO_DATE_AND_TIME"));
		add(limitDatesCheckBox);
		limitDatesCheckBox.setBounds(24,36,160,22);

		add(directionComboBox);
		directionComboBox.setBounds(187,36,100,22);
		dateLabel.setText(Msgi18n.getString("Alarm.Log.FilterDlg.DATE_DD_MM_YY"));
		add(dateLabel);
		dateLabel.setForeground(Color.black);
		dateLabel.setBounds(72,66,112,22);

		timeLabel.setText(Msgi18n.getString("Alarm.Log.FilterDlg.TIME_HH_MM"));
		add(timeLabel);
		timeLabel.setForeground(Color.black);
		timeLabel.setBounds(72,98,112,22);

		add(dayComboBox);
		dayComboBox.setBounds(187,66,60,21);
		add(monthComboBox);
		monthComboBox.setBounds(260,66,60,21);
		add(yearComboBox);
		yearComboBox.setBounds(335,66,60,21);
		add(hourComboBox);
		hourComboBox.setBounds(187,98,60,21);
		add(minuteComboBox);
		minuteComboBox.setBounds(260,98,60,21);

		colonLabel.setText(":");
		add(colonLabel);
		colonLabel.setForeground(Color.black);
		colonLabel.setBounds(250,98,12,22);

		slash1Label.setText("/");
		add(slash1Label);
		slash1Label.setForeground(Color.black);
		slash1Label.setBounds(252,66,12,22);

		slash2Label.setText("/");
		add(slash2Label);
		slash2Label.setForeground(Color.black);
		slash2Label.setBounds(324,66,12,22);

		directionComboBox.addItem(Msgi18n.getString("Alarm.Log.FilterDlg.EARLIER_THAN"));
		directionComboBox.addItem(Msgi18n.getString("Alarm.Log.FilterDlg.LATER_THAN"));
		// This default is set before SymItem is registered, so choosing later-than here does not
		// tick the checkbox or call the dialog.
		directionComboBox.setSelectedIndex(LATER_THAN_INDEX);



		// Filling the combos before the listeners are added matters because adding the first item
		// to an empty combo selects it and fires an item event. Each combo therefore starts at its
		// first entry (day 01, month 01, year 2004, hour 00, minute 00) without running any
		// handler.
		stockCombos();


		// Only the checkbox gets an action listener; the direction and the five date and time
		// combos get both focus and item listeners.
		SymAction lSymAction = new SymAction();
		limitDatesCheckBox.addActionListener(lSymAction);
		SymFocus aSymFocus = new SymFocus();
		dayComboBox.addFocusListener(aSymFocus);
		monthComboBox.addFocusListener(aSymFocus);
		yearComboBox.addFocusListener(aSymFocus);
		directionComboBox.addFocusListener(aSymFocus);
		hourComboBox.addFocusListener(aSymFocus);
		minuteComboBox.addFocusListener(aSymFocus);
		SymItem lSymItem = new SymItem();
		directionComboBox.addItemListener(lSymItem);
		dayComboBox.addItemListener(lSymItem);
		monthComboBox.addItemListener(lSymItem);
		yearComboBox.addItemListener(lSymItem);
		hourComboBox.addItemListener(lSymItem);
		minuteComboBox.addItemListener(lSymItem);

	}


	// Fills the date and time combo boxes, padding single digits with a leading zero
	private void stockCombos()
	{
		int i;
		// Single digits get a leading zero, so 7 becomes "07" while 12 stays "12". setFilterDef
		// relies on this, because it can only select values stored in the same form.
		for (i = 1; i <= 31; i++)
		{ String s = "";
			s += i;
			if (s.length() == 1)
				s = "0" + s;
			dayComboBox.addItem(s);
		}
		for (i = 1; i <= 12; i++)
		{ String s = "";
			s += i;
			if (s.length() == 1)
				s = "0" + s;
			monthComboBox.addItem(s);
		}
		// The upper bound is read from the calendar on each pass, giving every year from 2004 to
		// the current year inclusive as unpadded four-digit strings.
		for (i = 2004; i <= Calendar.getInstance().get(Calendar.YEAR); i++)
		{ String s = "";
			s += i;
			yearComboBox.addItem(s);
		}
		for (i = 0; i <= 59; i++)
		{ String s = "";
			s += i;
			if (s.length() == 1)
				s = "0" + s;
			minuteComboBox.addItem(s);
		}
		for (i = 0; i <= 23; i++)
		{ String s = "";
			s += i;
			if (s.length() == 1)
				s = "0" + s;
			hourComboBox.addItem(s);
		}

	}


	/**
	 * Routes a click by comparing the event source with each control by identity.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == limitDatesCheckBox)
				limitDatesCheckBox_actionPerformed(event);
		}
	}

	void limitDatesCheckBox_actionPerformed(ActionEvent event)
	{
		// Either ticking or unticking the checkbox only notifies the dialog; the combos keep their
		// values.
		filterDlg.selectFiltered();
	}

	/**
	 * Just entering a combo, even without changing it, ticks the limit checkbox.
	 */
	class SymFocus extends FocusAdapter
	{
		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == dayComboBox)
				dayComboBox_focusGained(event);
			else if (object == monthComboBox)
				monthComboBox_focusGained(event);
			else if (object == yearComboBox)
				yearComboBox_focusGained(event);
			else if (object == directionComboBox)
				directionComboBox_focusGained(event);
			else if (object == hourComboBox)
				hourComboBox_focusGained(event);
			else if (object == minuteComboBox)
				minuteComboBox_focusGained(event);
		}
	}

	void allDatesRadioButton_focusGained(FocusEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void limitDatesRadioButton_focusGained(FocusEvent event)
	{
		filterDlg.selectFiltered();
	}

	void dayComboBox_focusGained(FocusEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void monthComboBox_focusGained(FocusEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void yearComboBox_focusGained(FocusEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void directionComboBox_focusGained(FocusEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void hourComboBox_focusGained(FocusEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void minuteComboBox_focusGained(FocusEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void directionComboBox_mouseReleased(MouseEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	/**
	 * A JComboBox sends one event for the deselected item and one for the newly selected item, so
	 * a single change reaches its handler twice. Each call sets the same checkbox state and calls
	 * selectFiltered again.
	 */
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == directionComboBox)
				directionComboBox_itemStateChanged(event);
			else if (object == dayComboBox)
				dayComboBox_itemStateChanged(event);
			else if (object == monthComboBox)
				monthComboBox_itemStateChanged(event);
			else if (object == yearComboBox)
				yearComboBox_itemStateChanged(event);
			else if (object == hourComboBox)
				hourComboBox_itemStateChanged(event);
			else if (object == minuteComboBox)
				minuteComboBox_itemStateChanged(event);
		}
	}

	void directionComboBox_itemStateChanged(ItemEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void dayComboBox_itemStateChanged(ItemEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void monthComboBox_itemStateChanged(ItemEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void yearComboBox_itemStateChanged(ItemEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void hourComboBox_itemStateChanged(ItemEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	void minuteComboBox_itemStateChanged(ItemEvent event)
	{
		limitDatesCheckBox.setSelected(true);
		filterDlg.selectFiltered();
	}

	/**
	 * Nothing changes unless the definition is filtered. Because SymItem is registered, each
	 * setSelectedItem that changes a selection also runs a handler, which ticks the checkbox and
	 * calls filterDlg.selectFiltered().
	 */
	public void setFilterDef(FilterDef filterDef)
	{ if (filterDef.getIsFiltered())
	{ if (filterDef.getShowLimitDates())
	{ limitDatesCheckBox.setSelected(true);

		// A value that is not one of the combo's strings, such as "7" or a year outside 2004 to
		// the current year, leaves that combo's current selection unchanged.
		dayComboBox.setSelectedItem(filterDef.getDay());
		monthComboBox.setSelectedItem(filterDef.getMonth());
		yearComboBox.setSelectedItem(filterDef.getYear());
		hourComboBox.setSelectedItem(filterDef.getHour());
		minuteComboBox.setSelectedItem(filterDef.getMinute());
		// The stored boolean picks the direction: true selects later-than (index 1) and false
		// selects earlier-than (index 0).
		if (filterDef.getDatesLaterThan())
			directionComboBox.setSelectedIndex(LATER_THAN_INDEX);
		else
			directionComboBox.setSelectedIndex(EARLIER_THAN_INDEX);
	}
	else
	{
		// Only the checkbox is cleared; the combos keep whatever they showed before.
		limitDatesCheckBox.setSelected(false);
	}
	}
	}

	/**
	 * Writes the panel state into filterDef. The date and time fields are written only when the
	 * definition is filtered and the checkbox is ticked; otherwise both date flags are set to
	 * false.
	 */
	public void getFilterDef(FilterDef filterDef)
	{ if (filterDef.getIsFiltered())
	{ if (limitDatesCheckBox.isSelected())
	{
		filterDef.setShowLimitDates(true);
		// Any index other than later-than, including -1 when nothing is selected, is stored as
		// earlier-than.
		int i = directionComboBox.getSelectedIndex();
		if (i == LATER_THAN_INDEX)
			filterDef.setDatesLaterThan(true);
		else
			filterDef.setDatesLaterThan(false);

		// The combos are not editable and hold the items from stockCombos, so each has a selection
		// here; the year combo has at least one item only while the current year is 2004 or later.
		filterDef.setYear(yearComboBox.getSelectedItem().toString());
		filterDef.setMonth(monthComboBox.getSelectedItem().toString());
		filterDef.setDay(dayComboBox.getSelectedItem().toString());
		filterDef.setHour(hourComboBox.getSelectedItem().toString());
		filterDef.setMinute(minuteComboBox.getSelectedItem().toString());
		filterDef.setAlarmInDateAndTimeFilterSelected(true );
	}
	else
	{
		filterDef.setShowLimitDates(false);
		filterDef.setAlarmInDateAndTimeFilterSelected(false );
	}
	}
		else
	{
		// An unfiltered definition clears both date flags whatever the checkbox shows.
		filterDef.setAlarmInDateAndTimeFilterSelected(false );
		filterDef.setShowLimitDates(false);
	}
	}
}
