/*
 * Offers a three-way radio choice for what a data mediation excludes: no filtering, primary policy
 * or secondary policy. The choice is translated to and from a collection of policy codes, "0" for
 * primary and "1" for secondary. setPolicyToDMList loads the buttons from such a collection, and
 * getExcludePolicy reads them back into a new one. Any button click marks the panel changed and
 * notifies the parent EnterpriseDataMediationPolicyPanel. The load only ever sets the two cached
 * flags to true, so clearChanges, which resets them, needs to run before a fresh load.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DmPolicyTabPanel extends GridbagPanel implements ActionListener
{
    private JRadioButton primaryButton;
    private JRadioButton secondaryButton;
    private JRadioButton noFilteringButton;
    
    private boolean isOnlyPrimarySelected;	// (isOnlyPrimarySelected false, isOnlySecondarySelected false) - no filtering
    private boolean isOnlySecondarySelected;// (isOnlyPrimarySelected true, isOnlySecondarySelected false) - only primary
    
    /**
     * Set by any button action and cleared only by clearChanges; setSelected does not fire action
     * events, so loading the buttons never sets it.
     */
    private boolean hasChanged;
    
    private EnterpriseDataMediationPolicyPanel parentPanel;

    public DmPolicyTabPanel( EnterpriseDataMediationPolicyPanel enterpriseDataMediationPolicyPanel )
    {
        parentPanel = enterpriseDataMediationPolicyPanel;
        
        buildPanel();
    }

    private void buildPanel()
    {      
        GridbagPanel panel = new GridbagPanel();       
        
        TitledBorder titledBorder = new TitledBorder( new EtchedBorder() );
        
        //================ Policy exclude option ================//
        
        titledBorder.setTitle( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.POLICY_TO_EXCLUDE") );
        
        primaryButton = new JRadioButton( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.POLICY_TO_DM.PRIMARY") );
        secondaryButton = new JRadioButton( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.POLICY_TO_DM.SECONDARY") );
        noFilteringButton = new JRadioButton( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.POLICY_TO_DM.NO_FILTERING") );
        // The group makes the three buttons mutually exclusive, so once one is chosen, clicking
        // cannot leave all three unselected.
        ButtonGroup group = new ButtonGroup();
        group.add(noFilteringButton);
        group.add(primaryButton);        
        group.add(secondaryButton);
        
        GridbagPanel tempPanel = new GridbagPanel();
        tempPanel.add(noFilteringButton, 0, 0, 1, 1, 1, 1);

        GridbagPanel excludeTempPanel = new GridbagPanel();
        excludeTempPanel.add(primaryButton, 0, 0, 1, 1, 1, 1);
        excludeTempPanel.add(secondaryButton, 0, 1, 1, 1, 1, 1);
        
        // Only the primary and secondary buttons sit inside the titled exclude border; the
        // no-filtering button is outside it.
        excludeTempPanel.setBorder(titledBorder);
        tempPanel.add(excludeTempPanel, 0, 1, 1, 1, 1, 1);
        
        panel.setLayout(new BorderLayout());
        panel.add(tempPanel, BorderLayout.NORTH);       
        
        add( panel, 0, 0, 1, 1, 1, 1 );
        
        addPanelListeners();
    }

    private void addPanelListeners()
   {
        primaryButton.addActionListener(this);
        secondaryButton.addActionListener(this);
        noFilteringButton.addActionListener(this);
    }    

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Every click counts as a change, even a click on the button that is already selected.
        hasChanged = true; 
        //send parent a message that something has changed in this panel
        parentPanel.setChanged();
    }
    
    // got this PoliciesList from selected DM (all of them)
    public void setPolicyToDMList( Collection < String > policyNames )
    {
        // A null or empty collection means nothing is excluded.
        if ( policyNames == null || policyNames.isEmpty() )
        	noFilteringButton.setSelected(true);
        else
        {
        	// from UI getting "0" - primary, "1" - secondary, or nothing, 
        	// for now considering there is no other values from getPolicyToDMList()
        	for (String name : policyNames)
        	{
        		// Codes other than "0" and "1" are ignored; with {"0","1"} both flags become true,
        		// and none of the three calls below selects a button, so the previous selection
        		// stays.
        		if (name.equals("0"))
        				isOnlyPrimarySelected = true;
        		else if (name.equals("1"))
    				    isOnlySecondarySelected = true;
        	}
        	
        	// Example: {"0"} gives primary true and secondary false, so only the primary button is
        	// selected; {"1"} selects secondary instead.
        	primaryButton.setSelected(isOnlyPrimarySelected && !isOnlySecondarySelected);
           	secondaryButton.setSelected(!isOnlyPrimarySelected && isOnlySecondarySelected);
           	noFilteringButton.setSelected(!isOnlyPrimarySelected && !isOnlySecondarySelected);
        }
    }
    
    public Collection < String > getExcludePolicy()
    {  	
    	// The flags are refreshed from the buttons, so they reflect what is currently on screen
    	// rather than the last load.
    	isOnlyPrimarySelected = primaryButton.isSelected();
    	isOnlySecondarySelected = secondaryButton.isSelected();
    	
    	// At most one code is returned: ["0"], ["1"], or an empty collection for no filtering.
    	Collection < String > policyNames = new ArrayList<>();
    	// add "0" - primary, "1" - secondary, or nothing, 
    	if (isOnlyPrimarySelected)
    		policyNames.add( new String("0") );
    	else if (isOnlySecondarySelected)
    		policyNames.add( new String("1") );
    	
    	return policyNames;
    }   
    
    public boolean hasChanged()
    {
        return hasChanged;
    }
    
    public void clearChanges()
    {
        hasChanged = false;
        isOnlyPrimarySelected = false;
        isOnlySecondarySelected = false;
    }    
}
