/*
 * Frames the mobile device model chooser: a padded, titled border labelled with the manager's item
 * type, prompt labels showing the graph's target, and an embedded MobModelAvailSelSmallPanel at
 * (6, 75) that does the actual selecting. Selected items are read straight from the embedded
 * panel. This panel's validatePanel only rejects an empty selection that the manager forbids. The
 * embedded panel calls setSpecificMode here after each move or click, which has no effect.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobDeviceModel;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MobModelSelectionPanel extends ItemsSelectionPanel {
	
	private MobModelAvailSelSmallPanel availSelPanel = null; 
	MobModelSelectionPanelMgr mgr = null; 
	public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
	
    private JLabel scopePromptLabel = null;
    private JLabel scopeValLabel = null;
    private JLabel selPromptLabel = null;
    private TitledBorder panelTitleBorder = null;

	/**
	 * Border and labels are set up before the embedded panel is built, and a MonClientException
	 * from building it, e.g. when the manager has no available models, leaves the constructor.
	 */
	public MobModelSelectionPanel(MobModelSelectionPanelMgr m) 
		throws MonClientException{
		
		super();
		mgr = m;
		
        setLayout(null);
        setSize(522, 402);
        
		setupBorder(); 
        setupPrompts(); 
		
		buildAvailSelPane();
	}
	
    private void setupBorder () {
    
        panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
        panelTitleBorder.setBorder( new EtchedBorder());
	    EmptyBorder emptyBorder = new EmptyBorder(7,2,7,2);
	    // The empty border is the outer part, so the 7-pixel top and bottom padding sits outside
	    // the etched title.
	    CompoundBorder compoundBorder = new CompoundBorder(emptyBorder, panelTitleBorder);
	    setBorder(compoundBorder);
    }
    
    private void setupPrompts() throws MonClientException{
    
        scopePromptLabel = new JLabel();
        scopePromptLabel.setText(MonLabels.SCOPE_OF_GRAPH_IS);
        scopePromptLabel.setLocation(12, 29);
        scopePromptLabel.setSize(120,22);
        add(scopePromptLabel);

        scopeValLabel = new JLabel();
        scopeValLabel.setText(mgr.getGraphTargetName());
        scopeValLabel.setLocation(124, 29);
        scopeValLabel.setSize(250,22);
        add(scopeValLabel);

        selPromptLabel = new JLabel();
        String suffix = " " + MonLabels.INCLUDED_IN_GRAPH;
        selPromptLabel.setText(MonLabels.SELECT_THE + MonLabels.MOBILE_DEVICE_MODEL_SUBJECT_TYPE_many + suffix);
        selPromptLabel.setLocation(12, 50);
        selPromptLabel.setSize(400, 22);
        add(selPromptLabel);
    }
    
    public ItemsSelectionPanelMgr getPanelMgr() {
    	
    	return mgr;
    }
	
	private void buildAvailSelPane() throws MonClientException{
		
		availSelPanel = new MobModelAvailSelSmallPanel(mgr, this);
		availSelPanel.setLocation(6, 75);
        add(availSelPanel);
	}
	
    public ArrayList getSelectedItems() {
    	
    	return availSelPanel.getSelectedItems();
    }

    public boolean validatePanel(boolean bMuteError) {

        ArrayList selItems = getSelectedItems();
     	
    	// Only emptiness is checked here. With bMuteError true the method still returns false but
    	// shows nothing, and a hidden panel is first made visible through the manager.
    	if ( ( (selItems == null) || selItems.isEmpty()) && !(mgr.isEmptySelectionAllowed()) ) {
     		
     		if (!bMuteError) {
                if (!isShowing())   
                   mgr.setItemsPanelVisible(true);

        	    AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
     		}
     		return false;
     	}
     	
		boolean isMobileSpTransits = (mgr.templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Service_Plans_Transits_VALUE);
     	return true;
    }
	
	/**
	 * Called by the embedded panel before every move and on every list click.
	 */
	public void setSpecificMode(boolean val) {
 
	// do nothing, already in specific
	}
    
    /**
     * Same case-insensitive name order as the embedded panel's comparator, e.g. "alpha" sorts
     * before "Beta".
     */
    private static class NameComparator implements Comparator {
   	   
        // Orders mobile device models by name, ignoring case
        public int compare(Object o1, Object o2) {
            MobileDeviceModelDefiner entry1 = (MobileDeviceModelDefiner) o1;
            MobileDeviceModelDefiner entry2 = (MobileDeviceModelDefiner) o2;
            return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
        }
     }
 	
    
    public boolean isMost(){
    
    	return false;
    }

}
