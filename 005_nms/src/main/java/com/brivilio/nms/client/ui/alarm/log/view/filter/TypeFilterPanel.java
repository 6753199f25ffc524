/*
 * A Swing panel for the alarm log filter dialog that limits alarms by type: threshold-crossing
 * alarms (all, or only those whose name contains given text) and non-threshold alarms. The two
 * radio buttons are not in a ButtonGroup, so the action handlers keep them mutually exclusive and
 * keep the TCA checkbox consistent with them. setFilterDef loads the controls from a FilterDef,
 * getFilterDef writes them back, and validateContent blocks a name limit that has no text.
 */
package com.brivilio.nms.client.ui.alarm.log.view.filter;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TypeFilterPanel extends JPanel
{
	private JLabel acknowledgementHeaderLabel = new JLabel();
	private JCheckBox tcaCheckBox = new JCheckBox();
	private JCheckBox nonTcaCheckBox = new JCheckBox();
	/**
	 * These two radios share no ButtonGroup, so exclusivity depends on the handlers below and on
	 * setFilterDef.
	 */
	private JRadioButton includeAllTcasRadioButton = new JRadioButton();
	private JRadioButton limitTcasRadioButton = new JRadioButton();
	private JTextField tcaTextField = new JTextField();

	private FilterDlg filterDlg;

	public TypeFilterPanel(FilterDlg dlg)
	{
		this();
		filterDlg = dlg;
	}

	public TypeFilterPanel()
	{
		setLayout(null);
		setSize(415,203);

		acknowledgementHeaderLabel.setText(Msgi18n.getString("Alarm.Log.FilterDlg.LIMIT_TO_ALARMS_OF_TYPE"));
		add(acknowledgementHeaderLabel);
		acknowledgementHeaderLabel.setForeground(Color.black);
		acknowledgementHeaderLabel.setBounds(12,12,300,21);
		tcaCheckBox.setText(Msgi18n.getString("Alarm.Log.FilterDlg.TCA_THRESHOLD_CROSSING_ALARMS"));
		add(tcaCheckBox);
		tcaCheckBox.setBounds(12,36,280,22);
		nonTcaCheckBox.setText(Msgi18n.getString("Alarm.Log.FilterDlg.NON_TCA"));
		add(nonTcaCheckBox);
		nonTcaCheckBox.setBounds(12,130,80,22);

		includeAllTcasRadioButton.setText(Msgi18n.getString("Alarm.Log.FilterDlg.INCLUDE_ALL_TCAS"));
		add(includeAllTcasRadioButton);
		includeAllTcasRadioButton.setBounds(35,58,230,22);
		// The label is built from a prefix string, the CatalogType.ALERT value, and a suffix
		// string.
		limitTcasRadioButton.setText(Msgi18n.getString("Alarm.Log.FilterDlg.Prefix.LIMIT_TO") + CatalogType.ALERT + Msgi18n.getString("Alarm.Log.FilterDlg.Suffix.S_CONTAINING"));
		add(limitTcasRadioButton);
		limitTcasRadioButton.setBounds(35,90,245,22);

		add(tcaTextField);
		tcaTextField.setBounds(280,90,157,22);

		// The non-TCA checkbox gets only a focus listener, so ticking it changes no other control.
		SymAction lSymAction = new SymAction();
		includeAllTcasRadioButton.addActionListener(lSymAction);
		limitTcasRadioButton.addActionListener(lSymAction);
		SymFocus aSymFocus = new SymFocus();
		tcaTextField.addFocusListener(aSymFocus);
		tcaCheckBox.addActionListener(lSymAction);
		tcaCheckBox.addFocusListener(aSymFocus);
		includeAllTcasRadioButton.addFocusListener(aSymFocus);
		limitTcasRadioButton.addFocusListener(aSymFocus);
		nonTcaCheckBox.addFocusListener(aSymFocus);

	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == includeAllTcasRadioButton)
				includeAllTcasRadioButton_actionPerformed(event);
			else if (object == limitTcasRadioButton)
				limitTcasRadioButton_actionPerformed(event);
			else if (object == tcaCheckBox)
				tcaCheckBox_actionPerformed(event);
		}
	}

	/**
	 * Without a group, clicking an already selected radio turns it off, and the first branch turns
	 * it back on. A click on an unselected radio leaves it on, so the else branch clears the other
	 * radio. Either way, the TCA checkbox ends up ticked.
	 */
	void includeAllTcasRadioButton_actionPerformed(ActionEvent event)
	{
		tcaCheckBox.setSelected(true);
		if (!includeAllTcasRadioButton.isSelected())
			includeAllTcasRadioButton.setSelected (true);
		else
			limitTcasRadioButton.setSelected(false);
	}

	/**
	 * This mirrors the include-all handler, with the roles of the two radios swapped.
	 */
	void limitTcasRadioButton_actionPerformed(ActionEvent event)
	{
		tcaCheckBox.setSelected(true);
		if (!limitTcasRadioButton.isSelected())
			limitTcasRadioButton.setSelected(true);
		else
			includeAllTcasRadioButton.setSelected(false);
	}

	class SymFocus extends FocusAdapter
	{
		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == tcaTextField)
				tcaTextField_focusGained(event);
			else if (object == tcaCheckBox)
				tcaCheckBox_focusGained(event);
			else if (object == includeAllTcasRadioButton)
				includeAllTcasRadioButton_focusGained(event);
			else if (object == limitTcasRadioButton)
				limitTcasRadioButton_focusGained(event);
			else if (object == nonTcaCheckBox)
				nonTcaCheckBox_focusGained(event);
		}
	}

	/**
	 * Entering the name field switches to the limit-by-name mode, even before anything is typed.
	 */
	void tcaTextField_focusGained(FocusEvent event)
	{
		tcaCheckBox.setSelected(true);
		limitTcasRadioButton.setSelected(true);
		includeAllTcasRadioButton.setSelected(false);
		filterDlg.selectFiltered();
	}

	/**
	 * Unticking the TCA checkbox clears both radios and the name text; ticking it changes nothing
	 * else.
	 */
	void tcaCheckBox_actionPerformed(ActionEvent event)
	{
		if (!tcaCheckBox.isSelected())
		{
			limitTcasRadioButton.setSelected(false);
			includeAllTcasRadioButton.setSelected(false);
			tcaTextField.setText("");
		}
	}

	/**
	 * Returns false, after showing a warning, only when the limit-by-name radio is on and the
	 * field is exactly empty; text made only of spaces passes.
	 */
	public boolean validateContent()
	{
		if (includeAllTcasRadioButton.isSelected())
			return true;
		else if (limitTcasRadioButton.isSelected() && tcaTextField.getText().equals(""))
		{
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.ALM_006_NO_FILTER_NAME);
			return false;
		}
		else
			return true;
	}

	void tcaCheckBox_focusGained(FocusEvent event)
	{
		filterDlg.selectFiltered();
	}

	void includeAllTcasRadioButton_focusGained(FocusEvent event)
	{
		filterDlg.selectFiltered();
	}

	void limitTcasRadioButton_focusGained(FocusEvent event)
	{
		filterDlg.selectFiltered();
	}

	void nonTcaCheckBox_focusGained(FocusEvent event)
	{
		filterDlg.selectFiltered();
	}

	/**
	 * Every control is reset first, so an unfiltered definition leaves the panel blank.
	 */
	public void setFilterDef(FilterDef filterDef)
	{ tcaCheckBox.setSelected(false);
		nonTcaCheckBox.setSelected(false);
		includeAllTcasRadioButton.setSelected(false);
		limitTcasRadioButton.setSelected(false);
		tcaTextField.setText("");

		if (filterDef.getIsFiltered())
		{
			tcaCheckBox.setSelected(filterDef.getShowTca());
			limitTcasRadioButton.setSelected(filterDef.getShowTCANames());
			if (filterDef.getShowTCANames())
				tcaTextField.setText(filterDef.getTcaName());
			// The two radios always end up opposite each other, even when getShowTca is false and
			// the TCA checkbox stays unticked.
			includeAllTcasRadioButton.setSelected(!filterDef.getShowTCANames());
			nonTcaCheckBox.setSelected(filterDef.getShowNonTca());
		}
	}

	/**
	 * Reads the panel into filterDef when it is filtered; the name is stored only in limit mode
	 * and is "" otherwise.
	 */
	public void getFilterDef(FilterDef filterDef)
	{ if (filterDef.getIsFiltered())
	{ filterDef.setShowTca(tcaCheckBox.isSelected());
		filterDef.setShowTCANames(limitTcasRadioButton.isSelected());
		if (limitTcasRadioButton.isSelected())
			filterDef.setTcaName(tcaTextField.getText());
		else
			filterDef.setTcaName("");

		filterDef.setShowNonTca(nonTcaCheckBox.isSelected());
		// The type filter counts as selected when any of the three controls is on, including the
		// limit radio alone.
		filterDef.setAlarmInTypeFilterSelected( (tcaCheckBox.isSelected()) || (limitTcasRadioButton.isSelected() || (nonTcaCheckBox.isSelected())));
	}
	else
	{ filterDef.setAlarmInTypeFilterSelected(false);
		filterDef.setShowTca(false);
		filterDef.setShowTCANames(false);
		filterDef.setShowNonTca(false);
		filterDef.setTcaName("");
	}
	}
}
