/*
 * Hosts a system properties panel above a right-aligned OK/Cancel bar, and turns an OK press into
 * a save of the panel's system definition. The constructor builds the panel, then the button bar,
 * then packs, so the window is sized to both. OK asks the panel to validate and commit. Only a
 * successful save closes the dialog with the save flag set; a failure shows a warning and keeps
 * the dialog open. Callers read isSave and getCsSystem after the dialog is disposed.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog for properties of a new or existing CS System 
 *
 */
public class CsSystemPropertiesDlg extends JDialog implements ActionListener {
	
	JPanel controlPanel;
	CsSystemPropertiesPanel mainPanel; 
	private JButton okButton,cancelButton;

	/**
	 * Set only when OK leads to a successful save; Cancel leaves it false, so callers can tell a
	 * save from a dismissal.
	 */
	private boolean bSave=false;
	
	public CsSystemPropertiesDlg(CsSystemDef systemDef, 
			                       boolean isAddMode, 
					               ArrayList  availableBIs, 
					               ArrayList<CsSystemDef> systemsToSave, 
					               Collection<DmOutputProfileEntity> dmProfiles) {
		String newStr = Msgi18n.getString("Catalog.Menu.NEW");
		String updateStr = Msgi18n.getString("ClearSee.CsSystemPropertiesDlg.UPDATE");
		String clearSeeSystemStr = Msgi18n.getString("ClearSee.CsSystemPropertiesDlg.ClearSee_SYSTEM");
		// The title depends on whether a definition was passed in, not on the add-mode flag: a
		// null definition gives the New suffix.
		String titleSuffix = (systemDef == null) ? newStr : updateStr;
		
		setTitle(clearSeeSystemStr+" - "+titleSuffix);
		setSystemPropertiesPanel(systemDef, isAddMode, availableBIs, systemsToSave, dmProfiles);
		setControlPanel();
		pack();
		this.setResizable(true);
		// Called last because it needs okButton, which setControlPanel creates.
		GuiUtils.installDefaultDialogBehavior(this, okButton);
	}

	
	private void setSystemPropertiesPanel(CsSystemDef systemDef, 
			                                boolean isAddMode, 
            						        ArrayList  availableBIs, 
            						        ArrayList<CsSystemDef> systemsToSave, 
            						        Collection<DmOutputProfileEntity> dmProfiles)
	{

		getContentPane().setLayout( new BorderLayout() );
		mainPanel  = new CsSystemPropertiesPanel(systemDef, isAddMode, availableBIs, systemsToSave, dmProfiles);
		add(mainPanel, BorderLayout.CENTER);
		add(mainPanel);
	}
	                                                              
	
	// set control panel with 'cancel' and 'ok' buttons
	private void setControlPanel() {
		
		controlPanel = new JPanel();
		{// create panel with 'cancel' and 'ok' buttons			
		controlPanel.setLayout(new FlowLayout( FlowLayout.RIGHT ));
	    cancelButton = new JButton(Msgi18n.getString("ClearSee.CANCEL"));
		cancelButton.setPreferredSize( new Dimension(80, 25));
		cancelButton.addActionListener(this);
		okButton = new JButton(Msgi18n.getString("ClearSee.OK"));
		okButton.setPreferredSize( new Dimension(80, 25));
		okButton.addActionListener(this);
		}
		
		controlPanel.add(okButton);
	    controlPanel.add(Box.createHorizontalStrut(3));
		controlPanel.add(cancelButton);
		controlPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 )) ;	
		getContentPane().add(controlPanel, BorderLayout.SOUTH);
		
	}
	
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		
		if (obj == okButton) {
			try {
				// saveSystem returns false when tab validation fails, which leaves the dialog open
				// with no message from here. A thrown ValidationException, such as the one for an
				// empty system name, lands in the catch below and its message is shown to the
				// user.
				if (mainPanel.saveSystem()) {
					bSave=true;
					dispose();	
				}
			}
			catch(Throwable t) {
				LogUtils.error(getClass(), "Cannot create ClearSee system: "+t.getMessage(), t);
				AppUtils.showWarningMessage(this, Msgi18n.getString("ClearSee.CsSystemPropertiesDlg.CANNOT_CREATE_CLEARSEE_SYSTEM")+": "+t.getMessage());
			}
		}
		else {
			// Any other source, in practice the Cancel button, closes the dialog without setting
			// the save flag.
			dispose();
		}		
	}



    public boolean isSave() {
		return bSave;
    }
	
	public CsSystemDef getCsSystem() {
		// Returns the panel's definition. In add mode with no definition passed, this is the one
		// the panel created. UI values are committed into it only by an OK press.
		return mainPanel.systemDef;
	}
}
