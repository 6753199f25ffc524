/*
 * Shows an ETL group editor panel above right-aligned OK and Cancel buttons, titled as new or
 * update depending on whether a group was passed in. OK asks the panel to save; on success it
 * records that and closes, and on a false result or an exception it stays open. Callers read
 * isSave and then getEtlGroup once the dialog is gone.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlGroupDef;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CsEtlPropertiesDlg  extends JDialog implements ActionListener
{
	JPanel controlPanel;
	CsEtlPropertiesPanel mainPanel;
	
	private JButton okButton;
	private JButton cancelButton;
	
	/**
	 * Stays false unless OK led to a successful save; Cancel leaves it false.
	 */
	private boolean bSave = false;
	
	CsAllETLsPanel parentAllEtlsPanel;

	public CsEtlPropertiesDlg(CsEtlGroupDef etlDef, boolean isAddMode, Collector selectedSingleNodeBi, 
			String selectedBiName, ClearSeeDeviceProperties biProps, CsAllETLsPanel parentAllEtlsPanel)
	{
		String newStr = Msgi18n.getString("Catalog.Menu.NEW");
		String updateStr = Msgi18n.getString("ClearSee.CsSystemPropertiesDlg.UPDATE");
		String etlGroupStr = Msgi18n.getString("ClearSee.CsEtlPropertiesDlg.ETL_GROUP");
		
		// A null etlDef means a new group and any other value an update, whatever isAddMode says.
		String titleSuffix = (etlDef == null ? newStr : updateStr) ;
		this.setTitle(etlGroupStr + " - " + titleSuffix);
		
		this.parentAllEtlsPanel = parentAllEtlsPanel;

		// Both panels are added before pack so the packed size fits them, and okButton must exist
		// before it is handed to installDefaultDialogBehavior.
		setEtlPropertiesPanel(etlDef, isAddMode, selectedSingleNodeBi, selectedBiName, biProps, parentAllEtlsPanel);

		setControlPanel();
		
		pack();
		
	    setResizable(false);

	    GuiUtils.installDefaultDialogBehavior(this,okButton);
	}
	
	// add Main Panel
	private void setEtlPropertiesPanel(CsEtlGroupDef etlDef, boolean isAddMode, Collector selectedSingleNodeBi, 
			String selectedBiName, ClearSeeDeviceProperties biProps, CsAllETLsPanel parentAllEtlsPanel)
	{
		getContentPane().setLayout(new BorderLayout());
		// The dialog passes itself to the panel along with the caller's arguments.
		mainPanel= new CsEtlPropertiesPanel(etlDef, isAddMode, selectedSingleNodeBi, selectedBiName, biProps, parentAllEtlsPanel, this);

		add(mainPanel, BorderLayout.CENTER);
		add(mainPanel);
	}
	
	// construct and populate control panel
	private void setControlPanel()
	{
		controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		cancelButton = new JButton(Msgi18n.getString("ClearSee.CANCEL"));
		cancelButton.setPreferredSize(new Dimension(80,25));
		cancelButton.addActionListener(this);

		okButton = new JButton(Msgi18n.getString("ClearSee.OK"));
		okButton.setPreferredSize(new Dimension(80,25));
		okButton.addActionListener(this);

		controlPanel.add(okButton);
		controlPanel.add(Box.createHorizontalStrut(3));
		controlPanel.add(cancelButton);

		controlPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		getContentPane().add(controlPanel,BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent e) 
	{	
		Object obj = e.getSource();
		
		if (obj == okButton)
		{
			try {
				// A false return keeps the dialog open so the input can be corrected.
				if (mainPanel.saveEtlGroup()) {
					bSave = true;
					dispose();
				}
			}
			catch(Throwable t) {
				// Any Throwable, errors included, is logged and shown with its message, and the
				// dialog stays open.
				LogUtils.error(getClass(), "Cannot create ETL Group: " + t.getMessage());

				AppUtils.showWarningMessage(this, Msgi18n.getString("ClearSee.CsEtlPropertiesDlg.CANNOT_CREATE_ETL") + "; " + t.getMessage());
			}
		}
		else {
			// The only other registered source is Cancel, which closes without setting bSave.
			dispose();
		}
	}

	public boolean isSave() 
	{
		return bSave;
	}


	public CsEtlGroupDef getEtlGroup() throws ValidationException 
	{
		// Delegates to the panel, which may throw ValidationException.
		return mainPanel.getEtlDef();
	}

}
