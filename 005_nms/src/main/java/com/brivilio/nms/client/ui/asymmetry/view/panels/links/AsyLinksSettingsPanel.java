/*
 * Stacks a header above an AsyLinksPanel built for the same group: the header shows the group
 * name, a separator and an instruction label. It only passes validation through to the links
 * panel.
 */
package com.brivilio.nms.client.ui.asymmetry.view.panels.links;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class AsyLinksSettingsPanel extends JPanel {

	AsyGroupDef groupDef = null;

	GridbagPanel upperPanel;
	AsyLinksPanel linksPanel;

	public AsyLinksSettingsPanel(AsyGroupDef groupDef) {
	
		this.groupDef = groupDef;
		buildPanel();
	}

	private void buildPanel() {
		
		//Set Layout
		setLayout(new BorderLayout(0, 0));

		//Set border
		setBorder(BorderFactory.createEtchedBorder());  
			
		// Both child panels must exist before the add calls below, which place the header at the
		// top and the links table in the centre.
		buildUpperPanel();	
		buildLinksPanel();
		
		add(upperPanel, BorderLayout.NORTH);
		add(linksPanel, BorderLayout.CENTER);
		
		// Re-runs the sizing now that the links panel is inside this container, after the call it
		// already made in its own constructor.
		linksPanel.adjustTable();
	}
	
	private void buildUpperPanel() {
		
		//Build a label for the dialog with group name 
		upperPanel = new GridbagPanel();
		
		upperPanel.setBorder(new EmptyBorder(5, 12, 5, 12));  
		upperPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
		upperPanel.constraints.anchor = GridBagConstraints.PAGE_START;
		
		String asymmetryGroupStr = Msgi18n.getString("Asymmetry.AsyGroupPropertiesDlg.ASYMMETRY_GROUP");
		JLabel groupNameLbl = new JLabel(asymmetryGroupStr + ": " + groupDef.getGroupName());
		upperPanel.add(groupNameLbl, 0, 0, 1, 1, 0, 0);
			
		//Add separator to clear visualy control panel from enother panels
		JSeparator separator = new JSeparator();
		upperPanel.add(separator, 0, 1, 2, 1, 1, 0);
		
		JLabel instructLbl = new JLabel(Msgi18n.getString("Asymmetry.AsyLinksSettingsPanel.TO_SET_DIFFERENT_VALUES") + ".");
		upperPanel.add(instructLbl, 0, 2, 1, 1, 0, 0);

	}
	
	private void buildLinksPanel() {

		//Init variables
		linksPanel = new AsyLinksPanel(groupDef);

	}
	
	/**
	 * Whatever the links panel returns decides whether the enclosing dialog may close on Save.
	 */
	protected boolean validatePanel()
	{
		return linksPanel.validatePanel();			
	}
}
