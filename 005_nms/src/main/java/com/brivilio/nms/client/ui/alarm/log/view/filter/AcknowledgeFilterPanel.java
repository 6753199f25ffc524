/*
 * Panel of two check boxes that edits the acknowledgement part of a FilterDef: setFilterDef loads
 * the boxes from it and getFilterDef writes them back. Focusing either box calls the owning
 * FilterDlg's selectFiltered. The FilterDlg constructor must therefore be used wherever focus
 * events can occur, since the no-argument one leaves filterDlg unset.
 */
package com.brivilio.nms.client.ui.alarm.log.view.filter;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AcknowledgeFilterPanel extends JPanel
{

	private JLabel acknowledgementHeaderLabel;
	private JCheckBox acknowledgedCheckBox;
	private JCheckBox unacknowledgedCheckBox;
	private FilterDlg filterDlg;
	
	/**
	 * Runs the no-argument constructor to build the controls, then keeps the dialog that the focus
	 * handlers call back into.
	 */
	public AcknowledgeFilterPanel(FilterDlg filterArgDlg)
	{
		this();
		filterDlg = filterArgDlg;
	}
	
	
	
	public AcknowledgeFilterPanel() 
	{
		acknowledgementHeaderLabel = new JLabel();
		acknowledgedCheckBox = new JCheckBox();
		unacknowledgedCheckBox = new JCheckBox();
		setLayout( null );
		setSize( 415, 203);
		acknowledgementHeaderLabel.setText( Msgi18n.getString("Alarm.Log.FilterDlg.LIMIT_TO_ALARMS_WITH_ACKNOWLEDGEMENT") );
		add( acknowledgementHeaderLabel );
		acknowledgementHeaderLabel.setForeground( Color.black );
		acknowledgementHeaderLabel.setBounds( 12, 12, 300, 21 );
		acknowledgedCheckBox.setText( Msgi18n.getString("Alarm.Log.FilterDlg.ACKNOWLEDGED") );
		add( acknowledgedCheckBox );
		acknowledgedCheckBox.setBounds( 12, 36, 300, 22 );
		unacknowledgedCheckBox.setText( Msgi18n.getString("Alarm.Log.FilterDlg.UNACKNOWLEDGED") );
		add( unacknowledgedCheckBox );
		unacknowledgedCheckBox.setBounds( 12, 68, 300, 22 );
		
		SymFocus aSymFocus = new SymFocus();
		acknowledgedCheckBox.addFocusListener( aSymFocus );
		unacknowledgedCheckBox.addFocusListener( aSymFocus );		
		
	}

	/**
	 * One listener shared by both boxes, dispatching on the event source.
	 */
	class SymFocus extends FocusAdapter
	{
		@Override
		public void focusGained(FocusEvent event)
		{
			Object object = event.getSource();
			if (object == acknowledgedCheckBox)
				acknowledgedCheckBox_focusGained(event);
			else if (object == unacknowledgedCheckBox)
				unacknowledgedCheckBox_focusGained(event);
		}
	}
	
	void acknowledgedCheckBox_focusGained(FocusEvent event)
	{
		filterDlg.selectFiltered();
	}
	
	void unacknowledgedCheckBox_focusGained(FocusEvent event)
	{
		filterDlg.selectFiltered();
	}

	
	/**
	 * Clears both boxes first so an unfiltered definition shows neither checked; the stored flags
	 * are copied in only when filtering is on.
	 */
	public void setFilterDef(FilterDef filterDef)
	{
		acknowledgedCheckBox.setSelected(false);
		unacknowledgedCheckBox.setSelected(false);

		if (filterDef.getIsFiltered())
		{
			acknowledgedCheckBox.setSelected(filterDef.getShowAcknowledged());
			unacknowledgedCheckBox.setSelected(filterDef.getShowUnacknowledged());
		}
	}

	/**
	 * When filtering is on, this copies both boxes and marks the acknowledgement filter selected
	 * only if at least one is checked. Otherwise all three flags are cleared. For example, only
	 * Unacknowledged checked gives showAcknowledged false, showUnacknowledged true, selected true.
	 */
	public void getFilterDef(FilterDef filterDef)
	{
		if (filterDef.getIsFiltered())
		{
			filterDef.setShowAcknowledged(acknowledgedCheckBox.isSelected());
			filterDef.setShowUnacknowledged(unacknowledgedCheckBox.isSelected());
			filterDef.setInAckOrUnackFilterSelected(acknowledgedCheckBox.isSelected() || unacknowledgedCheckBox.isSelected());
		}
		else
		{
			filterDef.setInAckOrUnackFilterSelected(false);
			filterDef.setShowAcknowledged(false);
			filterDef.setShowUnacknowledged(false);
		}
	}



}
