/*
 * Builds a fixed-layout dialog that lets the user type text, pick a column, and step backward or
 * forward through matches in the AlarmTable singleton. Each button click hands the search to that
 * table. The dialog then enables or disables Previous and Next from the table's first-cell and
 * last-cell state. A failed search shows a finished-search warning instead.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FindAlarmDialog extends JDialog implements ActionListener
{

	JLabel		findLabel			= new JLabel();
	JLabel		columnLabel			= new JLabel();
	JTextField 	findTextField		= new JTextField();
	JComboBox 	columnComboBox		= new JComboBox<>();
	JButton 	nextButton			= new JButton();
	JButton 	previousButton		= new JButton();
	JButton 	cancelButton		= new JButton();
	
	/**
	 * Direction codes passed to doSearch; any other value falls to the default branch and does
	 * nothing.
	 */
	private static final int			PREVIOUS	= 0;
	private static final int			NEXT				= 1;
	
	/**
	 * Constructor of FindAlarmDialog
	 */
	public FindAlarmDialog(Frame parent) 
	{
		super(parent);
		// With a null layout every control is placed by the absolute setBounds calls below, so the
		// 321 by 150 size must keep fitting them if controls move.
		getContentPane().setLayout( null );
		setSize( 321, 150 );
		setVisible( false );
		findLabel.setText( Msgi18n.getString("Alarm.Log.FindDlg.FIND") );
		getContentPane().add( findLabel );
		findLabel.setBounds( 12, 12, 80, 22 );
		columnLabel.setText( Msgi18n.getString("Alarm.Log.FindDlg.IN_COLUMN") );
		getContentPane().add( columnLabel );
		columnLabel.setBounds( 12, 39, 80, 22 );
		getContentPane().add( findTextField );
		findTextField.setBounds( 108, 12, 200, 22 );
		getContentPane().add( columnComboBox );
		columnComboBox.setBounds( 108, 39, 200, 22 );
		previousButton.setText( Msgi18n.getString("Alarm.Log.FindDlg.PREVIOUS") );
		getContentPane().add( previousButton );
		previousButton.setBounds( 20, 78, 95, 25 );
		nextButton.setText( Msgi18n.getString("Alarm.Log.FindDlg.NEXT") );
		getContentPane().add( nextButton );
		nextButton.setBounds( 118, 78, 95, 25 );
		cancelButton.setText( Msgi18n.getString("Alarm.Log.FindDlg.CANCEL") );
		getContentPane().add( cancelButton );
		cancelButton.setBounds( 216, 78, 95, 25 );
		setTitle( Msgi18n.getString("Alarm.Log.FindDlg.Title.FIND") );
		setResizable( false );

		//stuff the dialog 
		stuffColumnCombo();

		AppUtils.centerDialog(this);

		previousButton.addActionListener(this);
		nextButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// The buttons start disabled when the table already sits on the last or first cell, so a
		// search cannot begin past either end.
		if (AlarmTable.getInstance().isLastCell())
			nextButton.setEnabled(false);

		if (AlarmTable.getInstance().isFirstCell())
			previousButton.setEnabled(false);

	}

	
	/**
	 * Fills the combo with the six column labels and selects the first one, the date label, so a
	 * column is already chosen when a search starts.
	 */
	private void stuffColumnCombo( )
	{
		columnComboBox.addItem(AlarmsConsts.DATE_COLUMN_LABEL);
		columnComboBox.addItem(AlarmsConsts.TIME_COLUMN_LABEL);
		columnComboBox.addItem(AlarmsConsts.SEVERITY_COLUMN_LABEL);
		columnComboBox.addItem(AlarmsConsts.TCA_COLUMN_LABEL);
		columnComboBox.addItem(AlarmsConsts.SOURCE_COLUMN_LABEL);
		columnComboBox.addItem(AlarmsConsts.DESCRIPTION_COLUMN_LABEL);
		
		columnComboBox.setSelectedIndex(0);

	}
	
	/**
	 * Runs one search step in the chosen column using the trimmed text. After a hit it disables
	 * the button whose direction has reached the table's end. After a miss it shows the
	 * finished-search warning on the main frame. The opposite button has already been re-enabled
	 * by actionPerformed before this runs.
	 */
	private void doSearch(int direction)
	{
		switch (direction)
		{
			case PREVIOUS:
				if (AlarmTable.getInstance().findPreviousCell(findTextField.getText().trim(), (String)columnComboBox.getSelectedItem()))
				{
					if (AlarmTable.getInstance().isFirstCell())
						previousButton.setEnabled(false);
				}
				else
				{
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.ALM_009_FINISH_SEARCH_ALARM);
				}
				break;
				
			case NEXT:
				if (AlarmTable.getInstance().findNextCell(findTextField.getText().trim(), (String)columnComboBox.getSelectedItem()))
				{
					if (AlarmTable.getInstance().isLastCell())
						nextButton.setEnabled(false);
				}
				else
				{ 
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.ALM_009_FINISH_SEARCH_ALARM);

				}
				break;	

			default:
				break;				
		}

	}
	

	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The three source checks are independent. Cancel disposes the dialog, while Next and
		// Previous first re-enable the opposite button, since a step one way makes the other way
		// possible again.
		if ( e.getSource().equals(cancelButton) )
		{
			dispose();
		}

		if ( e.getSource().equals(nextButton) )
		{
			previousButton.setEnabled(true);
			doSearch(NEXT);	
		}

		if ( e.getSource().equals(previousButton) )
		{
			nextButton.setEnabled(true);
			doSearch(PREVIOUS);
		}
	}

	
}
