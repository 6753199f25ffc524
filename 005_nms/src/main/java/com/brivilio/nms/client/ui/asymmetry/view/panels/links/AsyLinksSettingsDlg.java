package com.brivilio.nms.client.ui.asymmetry.view.panels.links;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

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

/**
 *  The <code>AsyLinksSettingsDlg</code> is the dialog for editing the VLAN settings
 *  of an asymmetry group, with Save and Cancel buttons.
 */

public class AsyLinksSettingsDlg extends JDialog implements ActionListener {

	JPanel controlPanel;
	AsyLinksSettingsPanel mainPanel;

	/**
	 * The Save button; also passed as the default button for Enter.
	 */
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Set only when Save passes validation; Cancel and closing leave it false.
	 */
	private boolean bSave = false;
	
	/**
	 * Construct a dialog used to edit the links settings
	 */
	
	public AsyLinksSettingsDlg(AsyGroupDef groupDef) {

        //Set dialog title
		setTitle(Msgi18n.getString("Asymmetry.AsyGroupPropertiesPanel.VLANS_SETTINGS"));

        //Set dialog Layout
		getContentPane().setLayout(new BorderLayout(0, 0));

		//Prepare dialog area - links settings panel
		setLinksSettingsPanel(groupDef);

		//Set dialog control panel - 
		setControlPanel();

		//Make sure size will be as min as possible
		pack();	

		//Set the Icon for the dialog
		setIconImage(Images.getImageIcon("asymmetry/launchAsy.png").getImage());
		
		//Set default behaviour (Enter close dialog, Escape close dialog...)
		GuiUtils.installDefaultDialogBehavior(this, okButton);
	}
	
	private void setLinksSettingsPanel(AsyGroupDef groupDef) {

		//Prepare dialog area - links settings panel
		mainPanel = new AsyLinksSettingsPanel(groupDef);
		// Goes to the content pane's center, under the BorderLayout set in the constructor.
		this.add(mainPanel, BorderLayout.CENTER);
	}
	
	private void setControlPanel() {

        //Create Action Buttons
		controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		// Add the Cancel And Save Buttons
		cancelButton = new JButton(Msgi18n.getString("Monitoring.MonLabels.CANCEL"));
		cancelButton.setPreferredSize(new Dimension(80, 25));
		cancelButton.addActionListener(this);
		okButton = new JButton(Msgi18n.getString("Monitoring.MonLabels.SAVE"));
		okButton.setPreferredSize(new Dimension(80, 25));
		okButton.addActionListener(this);		
		controlPanel.add(okButton);
		controlPanel.add(Box.createHorizontalStrut(3));
		controlPanel.add(cancelButton);
		controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 11));
		
		//Add to Dialog
		this.getContentPane().add(controlPanel, BorderLayout.SOUTH);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();

		
		// Any other source, including Cancel, closes without saving.
		if (obj == okButton) {
			
			//If SAVE pressed then dialog will be closed only in case validation passed
			if (mainPanel.validatePanel()) {
				bSave = true;
				dispose();
			}
		} else {
			
			//Otherwise close the dialog without saving
			dispose();
		}
	}

	public boolean  isSave() {
		return bSave;
	}
	
	/**
	 * Returns the group given to the constructor, so callers read the edits the model made through
	 * that object.
	 */
	public AsyGroupDef getAsyGroup() {		
		return mainPanel.groupDef;
	}
}
