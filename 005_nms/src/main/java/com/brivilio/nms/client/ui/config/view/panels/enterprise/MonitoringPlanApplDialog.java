/*
 * Shows the applications panel above OK and Cancel buttons and collects the chosen catalog
 * entries. OK starts disabled and is enabled by changeHasDone, which the panel calls after any
 * move. ok stores the panel's data and sets the OK flag before disposing; cancel only disposes,
 * leaving result null and isOK false. Callers read isOK and getResult after the dialog closes.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MonitoringPlanApplDialog extends JDialog implements ActionListener, KeyListener, ChangeObserverInterface {

	/**
	 * Stays null unless OK is pressed.
	 */
	List<CatalogEntry>result = null;
	
	MonitoringApplicationsPanel mPanel;
	
	private JButton okButton;
	private JButton cancelButton;

	private boolean mIsOK = false;
	
	public  MonitoringPlanApplDialog(List<CatalogEntry> confExistingEntries){
		setResizable(false);
		
	    build(confExistingEntries);
	}
	
	private void build(List<CatalogEntry> confExistingEntries){
		
	    this.setTitle(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.EDIT_MONITORING_APPL"));
	    
	    this.okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD_DIALOG.OK"));
	    this.cancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD_DIALOG.CANCEL"));
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton,cancelButton);

	    // The panel gets this dialog so its moves can call changeHasDone, which reaches okButton.
	    mPanel = new MonitoringApplicationsPanel(MonitoringPlanApplDialog.this,confExistingEntries);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(mPanel,BorderLayout.NORTH);
		getContentPane().add(okCancelPanel,BorderLayout.SOUTH);
		GuiUtils.installDefaultDialogBehavior(this, okButton);
		GuiUtils.installDefaultDialogBehavior(this, cancelButton);
		
		// OK stays off until the first move, so an unchanged selection can't be confirmed.
		okButton.setEnabled(false);
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		
		cancelButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		
		pack();
	}

	private void cancel() {
		dispose();
	}
	
	public boolean isOK(){
		return mIsOK;
	}
	
	private void ok() {
		mIsOK = true;
		// Data is read from the panel before dispose, while the panel's list models still hold the
		// user's choices.
		result = mPanel.getData();
		dispose();
	}

	public List<CatalogEntry> getResult() {
		return result;
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
		
	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}
	
	@Override
	public void changeHasDone() {
		// Once enabled, OK stays enabled, even if later moves restore the starting lists.
		okButton.setEnabled(true);
		
	}

	
}
