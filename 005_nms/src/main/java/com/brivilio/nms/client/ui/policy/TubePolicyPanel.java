/*
 * Builds the policy part of the tube properties view, which is a template row for choosing how the
 * tube is expanded, a conditions table and an actions panel, stacked top to bottom. The
 * constructor lays out the components, and init gives both sub-panels one filter context built
 * from the dialog context. updateView then shapes the template row to the given tube's expand mode
 * and sets the conditions' access rights. getExpandMode reads the chosen mode back from the
 * controls, and each radio click pushes that mode to the conditions table so the table follows the
 * selection.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * This class responsible for showing policy tube object.
 */
final class TubePolicyPanel extends GridbagPanel {

    private ActionPanel    actionPanel;
    private FiltersTablePanel filtersTablePanel;
    private GridbagPanel templatePanel;
    private JLabel expandByLabel;
    
    private PolicyPanel parentPanel;

    private JRadioButton internalRadio; 
    private JRadioButton externalRadio;
    private JCheckBox netUnitExpandCB;

    public TubePolicyPanel(CatalogsModel catalogsModel, PolicyPanel parentPanel)
    {
      super();
      // catalogsModel is only checked here and not stored; init receives it again.
      if (catalogsModel == null) {
  			throw new NullPointerException("catalogsModel");
  		}

      this.parentPanel = parentPanel;
      
      expandByLabel = new JLabel(Msgi18n.getString("Policy.PropertiesDlg.Policy.EXPAND_BY"));
      
      // The parent policy panel decides whether the conditions table supports full multi-line
      // editing, and it is also handed to the table.
      filtersTablePanel = 
        new FiltersTablePanel(parentPanel.isFullMultiLineEditingSupport(), parentPanel);
      
      // How the actions panel is set up depends on whether the parent panel shows the primary
      // policy.
      actionPanel    = new ActionPanel(parentPanel.isPrimaryPolicy());      
      templatePanel = new GridbagPanel();
      
      // Fill is set before the adds so every section stretches. The conditions table and the
      // actions panel take extra width with weight 100, but only the conditions table takes extra
      // height.
      setBothFill();
      add(templatePanel,  0, 0, 1, 1);	      
      add(filtersTablePanel,  0, 1, 1, 1, 100, 100);	
      add(actionPanel,        0, 2, 1, 1, 100,   0);
            
      
      //layout goes from left to right, top to bottom
      internalRadio    = new JRadioButton(Msgi18n.getString("Policy.PropertiesDlg.Policy.INTERNAL"));
      externalRadio    = new JRadioButton(Msgi18n.getString("Policy.PropertiesDlg.Policy.EXTERNAL"));
      netUnitExpandCB = new JCheckBox("Network Unit");
      
      // The insets are set on the shared constraints before the adds, so each control in the
      // template row gets 2 pixels of vertical and 5 of horizontal padding.
      templatePanel.constraints.insets = new Insets(2,5,2,5);
      templatePanel.add(expandByLabel,     0, 0, 1,1,100,100);
      templatePanel.add(internalRadio,     1, 0, 1,1);
      templatePanel.add(externalRadio,     2, 0, 1,1);
      templatePanel.add(netUnitExpandCB,  3, 0, 1,1);
      
      // The group makes the two radios exclusive. Internal is selected by default, which
      // getExpandMode maps to EXPAND_SRC until updateView picks another.
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(internalRadio);
      buttonGroup.add(externalRadio);
      internalRadio.setSelected(true);
      
      //titles must be below!!!
      filtersTablePanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Policy.PropertiesDlg.Policy.CONDITIONS")));
      actionPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Policy.PropertiesDlg.Policy.ACTIONS")));
      templatePanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Policy.PropertiesDlg.Policy.TEMPLATE_SETTINGS")));
      
      // Only the radios get this listener, so toggling the Network Unit checkbox does not push a
      // mode to the conditions table.
      ExpandActionListener expandListener = new ExpandActionListener();
      internalRadio.addActionListener(expandListener);
      externalRadio.addActionListener(expandListener);      
    }

    /**
     * One filter context carries the device, tube, tube type, expand mode and SG-group flag, and
     * the same instance goes to both sub-panels.
     */
    public void init(CatalogsModel catalogsModel, TubePropertiesDialog.Context context){
      Device    device = context.getDevice();
      CmsObjType tubeType = context.getTube().getCmsObjType();
      ExpandMode expandMode = context.getTube().getExpandMode();
      EntriesFilterI.Context filterContext = 
        new EntriesFilterI.Context(device, context.getTube(), tubeType, expandMode, context.isInSgGroup());
      filtersTablePanel.init(catalogsModel, filterContext);
      actionPanel.init(catalogsModel, filterContext);
    }

    /**
     * DO_NOT_EXPAND removes the whole template row. EXPAND_NETUNIT removes both radios and leaves
     * a checked, disabled checkbox. Any other mode removes the checkbox and selects the radio that
     * matches EXPAND_SRC or EXPAND_DEST.
     */
    private void updateExpansionView(Tube tube) {
   		ExpandMode expandMode = tube.getExpandMode();
    	if (expandMode.equals(ExpandMode.DO_NOT_EXPAND)){
    		remove(templatePanel);
    	}
    	else if (expandMode.equals(ExpandMode.EXPAND_NETUNIT)){
	    	templatePanel.remove(internalRadio);
	    	templatePanel.remove(externalRadio);
	    	netUnitExpandCB.setSelected(true);
	    	// Because the checkbox is checked, getExpandMode returns EXPAND_NETUNIT whatever the
	    	// radios show.
	    	netUnitExpandCB.setEnabled(false); // hard-coded. not editable
    	}
    	else
    	{
	    	templatePanel.remove(netUnitExpandCB);
	      if (expandMode.equals(ExpandMode.EXPAND_SRC))
	      	internalRadio.setSelected(true);
	      if (expandMode.equals(ExpandMode.EXPAND_DEST))
	      	externalRadio.setSelected(true);
	      
	      // A fallback tube keeps its expansion choice fixed, so both radios are disabled; for any
	      // other tube they are enabled.
	      boolean bEnableExpansion = !tube.isFallback();
	      internalRadio.setEnabled(bEnableExpansion);
	      externalRadio.setEnabled(bEnableExpansion);
    	}
    }
    
    /**
	   * Update the view according to given tube.
	   */
    public void updateView(Tube tube){
    	updateExpansionView(tube);
    	
    	filtersTablePanel.updateView(tube);
    	// Fallback tubes get read-only conditions; every other tube gets editable ones.
    	AccessRights accessRights = tube.isFallback() ? AccessRights.READ_ONLY : AccessRights.READ_WRITE;
    	filtersTablePanel.setAccessRights(accessRights);
    	
      actionPanel.updateView(tube, parentPanel);
      

    }
    
    /**
     * A checked net-unit checkbox wins. Otherwise the selected radio decides, and EXPAND_SRC is
     * the default when neither radio is selected. For example, with externalRadio selected and the
     * checkbox clear, the result is EXPAND_DEST.
     */
    public ExpandMode getExpandMode(){
    	ExpandMode expandMode = ExpandMode.EXPAND_SRC;
    	if (netUnitExpandCB.isSelected())
    		return ExpandMode.EXPAND_NETUNIT; // overrides. cannot be changed
    	
    	if (internalRadio.isSelected())
    		expandMode = ExpandMode.EXPAND_SRC;
    	if (externalRadio.isSelected())
    		expandMode = ExpandMode.EXPAND_DEST;
    	return expandMode;
    }

    /**
     * Returns the TubeAction taken from the actions panel.
     */
    public TubeAction getTubeAction(){
      return actionPanel.getTubeAction();
    }

    /**
     * Returns the filter representing filters panel each row represents single filter.
     * @return Filter[].
     */
    public Filter[] getFilters(){
      return filtersTablePanel.getFilters();
    }
    
    /**
     * Runs on each radio click and forwards the resolved mode to the conditions table.
     */
    private class ExpandActionListener implements ActionListener {
			@Override
			public void actionPerformed(ActionEvent e) {
        ExpandMode expandMode = getExpandMode();
        filtersTablePanel.setExpandMode(expandMode);
			}
    }

}
