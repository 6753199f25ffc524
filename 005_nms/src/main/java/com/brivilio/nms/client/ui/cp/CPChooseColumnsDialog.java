package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

/**
 * Choose Connection table columns to be displayed 
 */
final class CPChooseColumnsDialog extends JDialog
{
	/**
	 * Stays null when the dialog is cancelled or closed without OK; getColumns returns that null.
	 */
	private TableColumn[] result;
	
	private ArrayList<JCheckBox> cbColumns = new ArrayList<JCheckBox>();
	
	private TableColumn[] availColumns;
	
	/**
	 * Constructs a ChooseColumns dialog for the specified parent.
	 *
	 * @param  parentFrame	The parent frame used to position the new dialog.
	 */
	public CPChooseColumnsDialog(Frame parentFrame, TableColumn[] availableColumns, JTable table)
	{
		// The dialog is modal, so setVisible in getColumns blocks until ok or cancel disposes it.
		super(parentFrame, Msgi18n.getString("CP.ChooseColumsnDlg.POLICY_COLUMNS_VISIBILITY"), true);
		setResizable(false);
		
		availColumns = availableColumns;
		JButton okButton = new JButton(Msgi18n.getString("Policy.ChooseColumsnDlg.SAVE"));
		JButton cancelButton = new JButton(Msgi18n.getString("Policy.ChooseColumsnDlg.CANCEL"));
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		
		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setHorizontalFill();
		
		JPanel pId = new JPanel(new GridLayout(0, 1));
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("CP.ChooseColumns.ID"));//$NON-NLS-1$
		titledBorder.setBorder(new EtchedBorder());
		pId.setBorder(titledBorder);

		JPanel pCond = new JPanel(new GridLayout(0, 1));
		titledBorder = new TitledBorder(Msgi18n.getString("CP.ChooseColumns.COND"));//$NON-NLS-1$
		titledBorder.setBorder(new EtchedBorder());
		pCond.setBorder(titledBorder);

		JPanel pAct = new JPanel(new GridLayout(0, 1));
		titledBorder = new TitledBorder(Msgi18n.getString("CP.ChooseColumns.ACT"));//$NON-NLS-1$
		titledBorder.setBorder(new EtchedBorder());
		pAct.setBorder(titledBorder);
		
		mainPanel.add(pId, 0, 0, 1, 1, 1, 1);
		mainPanel.add(pAct, 0, 1, 1, 1);
		mainPanel.add(pCond, 0, 2, 1, 1);
		
		for (TableColumn tc : availableColumns)
		{
			// Every column identifier must be a ColumnType, otherwise the cast fails. A column
			// that is not an id, condition or action type gets a check box that is never shown but
			// is still counted in the result.
			ColumnType ct = (ColumnType)tc.getIdentifier();
			JCheckBox cb = new JCheckBox(ct.getName());
			cb.setSelected(CPPreferences.getInstance().columnAppears(ct));
			// User cant hide name column
			if (ct.equals(ColumnType.NAME))
			{
				// The name box is disabled but keeps the preference state, so it is selected only
				// if preferences report the name column as appearing.
				cb.setEnabled(false);
			}
			
			if (Settings.isIdType(ct))
			{
				pId.add(cb);
			}
			else 
			if (Settings.isConditionType(ct))
			{
				pCond.add(cb);
			}
			else
			if (Settings.isActionType(ct))
			{
				pAct.add(cb);
			}
			
			cbColumns.add(cb);
		}
		
		getContentPane().setLayout(new BorderLayout(5,5));
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		
		getContentPane().add(okCancelPanel,BorderLayout.SOUTH);
		GuiUtils.installDefaultDialogBehavior(this, okButton);
		okButton.addActionListener(new OkActionListener());
		cancelButton.addActionListener(new CancelActionListener());
		
		pack();
	}


	/**
	 * @return Returns the result.
	 */
	public TableColumn[] getResult()
	{
		return result;
	}

	
	/**
	 * OK
	 */
	private void ok()
	{
		result = createResult();
		dispose();
	}


	/**
	 * @return the columns whose check boxes are selected
	 */
	private TableColumn[] createResult()
	{
		ArrayList<TableColumn> res = new ArrayList<TableColumn>();
		for (JCheckBox cb : cbColumns)
			if (cb.isSelected())
				res.add(findColumn(cb.getText()));		
		
		return res.toArray(new TableColumn[res.size()]);
	}


	/**
	 * @param text the column name
	 * @return the available column with that name, or null
	 */
	private TableColumn findColumn(String text)
	{
		for (TableColumn tc : availColumns)
		{
			ColumnType ct = (ColumnType)tc.getIdentifier();
			if (ct.getName().equals(text))
				return tc;
		}
		// Reached only if no available column has the given name.
		return null;
	}

	/**
	 *  Ignore all our changes and close the dialog.
	 */
	private void cancel()
	{
		result = null;
		dispose();
	}




	/**
	 * 
	 * Return the dialog instance.
	 * <br><b>Note:<br>The dialog is allocated in its constructor, and has its parent. 
	 * So if it will not be disposed, it may produce "memory leaks".
	 * Therefore the code should be carefully written!!!
	 * 
	 * @param  parentComponent The parent Component for the dialog.
	 * The method throws a NullPointerException if the parent frame is null.
	 * @return Table Columns array
	 */
	public static TableColumn[] getColumns(Component parentComponent, TableColumn[] availableColumns, JTable table)
	{
		// The table argument is checked but the dialog does not use it.
		if (parentComponent == null)
		{
		    throw new NullPointerException("parentFrame"); //$NON-NLS-1$
		}
		if (availableColumns == null)
		{
		    throw new NullPointerException("availableColumns"); //$NON-NLS-1$
		}
		if (table == null)
		{
		    throw new NullPointerException("table"); //$NON-NLS-1$
		}
	    Frame frame = JOptionPane.getFrameForComponent(parentComponent);
	    CPChooseColumnsDialog chooseColumnsDialog = new CPChooseColumnsDialog(frame, availableColumns, table);
	    // The constructor already packs. This repeat does no harm.
	    chooseColumnsDialog.pack();
	    AppUtils.centerDialog(chooseColumnsDialog);
	    chooseColumnsDialog.setVisible(true);
		return chooseColumnsDialog.getResult();
	}
	

	
	// Action listeners
	private class OkActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			ok();
		}
	}

	private class CancelActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			cancel();
		}
	}

}
