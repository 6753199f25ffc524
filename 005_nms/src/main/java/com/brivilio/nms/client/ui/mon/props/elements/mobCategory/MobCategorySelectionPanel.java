/*
 * Frames the category selector with a titled border, a line naming the graph's scope, a prompt
 * line, and an embedded MobCategoryAvailSelSmallPanel that holds the actual lists. The manager
 * supplies the border title and the scope name. Calls for selected items go to the embedded panel.
 * Validation accepts any non-empty selection or an empty one when the manager allows it.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobCategory;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MobCategorySelectionPanel extends ItemsSelectionPanel {
	
	private MobCategoryAvailSelSmallPanel availSelPanel = null;
	MobCategorySelectionPanelMgr mgr = null;

	/**
	 * Orders MobileDeviceCategoryDefiner entries by name ignoring case, in the same way as the
	 * small panel's comparator.
	 */
	public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
	
	private JLabel scopePromptLabel = null;  // prompt for the graph scope
	private JLabel scopeValLabel = null;  // graph target name
	private JLabel selPromptLabel = null;  // prompt for categories
	private TitledBorder panelTitleBorder = null;
    
    public MobCategorySelectionPanel(MobCategorySelectionPanelMgr m) throws MonClientException {
		
    	super();
		mgr = m;
		
		// The null layout means the labels and the embedded panel are placed by the fixed
		// coordinates below, inside a panel 522 by 402.
		setLayout(null);
		setSize(522, 402);
		
		setupBorder();
		setupPrompts();
		buildAvailSelPane();
	}
    
    private void setupBorder() {
    	
    	panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
    	panelTitleBorder.setBorder(new EtchedBorder());
    	
    	// Seven pixels of space above and below and two at the sides sit outside the etched titled
    	// border.
    	EmptyBorder emptyBorder = new EmptyBorder(7, 2, 7, 2);
    	CompoundBorder compoundBorder = new CompoundBorder(emptyBorder,panelTitleBorder);
        
        setBorder(compoundBorder);
    	
    }
    
    
    private void setupPrompts() throws MonClientException {
    	scopePromptLabel = new JLabel();
    	scopePromptLabel.setText(MonLabels.SCOPE_OF_GRAPH_IS);
        scopePromptLabel.setLocation(12,29);
        scopePromptLabel.setSize(120,22);
        add(scopePromptLabel);
        scopeValLabel = new JLabel();
        // getGraphTargetName can throw MonClientException, which propagates out of the
        // constructor.
        scopeValLabel.setText(mgr.getGraphTargetName());
        scopeValLabel.setLocation(124,29);
        scopeValLabel.setSize(250,22);
        add(scopeValLabel);
        
        selPromptLabel = new JLabel();
    	String suffix = " " + MonLabels.INCLUDED_IN_GRAPH;
    	selPromptLabel.setText(MonLabels.SELECT_THE + MonLabels.MOBILE_DEVICE_CATEGORY_SUBJECT_TYPE_many + suffix);
        selPromptLabel.setLocation(12,62);
        selPromptLabel.setSize(400,22);
        add(selPromptLabel);
    	
    }
    
    public ItemsSelectionPanelMgr getPanelMgr() {
    	return mgr;
    }
    
    private void buildAvailSelPane() throws MonClientException {
    	// Passing this as the parent means the small panel's specific-mode calls arrive at the
    	// empty setSpecificMode below.
    	availSelPanel = new MobCategoryAvailSelSmallPanel(mgr,this);
    	availSelPanel.setLocation(6,100);
        add(availSelPanel);
    }
    
    /**
     * This reads the small panel's selected model; the manager's getSelectedItems also reads it
     * through this method.
     */
    public ArrayList getSelectedItems() {
    	return availSelPanel.getSelectedItems();
    }
    
    // if invalidate panel, system alert, and focus on invalidate panel
	public boolean validatePanel(boolean bMuteError) {
		
		ArrayList selItems = getSelectedItems();		
		
		// Unlike the small panel's validatePanel, this check ignores the selection limit and the
		// manager's validation text.
		if ((selItems != null && !selItems.isEmpty()) || mgr.isEmptySelectionAllowed()
				) {
			boolean isMobileSpTransits = mgr.templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Service_Plans_Transits_VALUE;
			return true;
		}
		else {
			if (!bMuteError) {
				if (!this.isShowing()) mgr.setItemsPanelVisible(true);  // focus on me
				AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
			}
			return false;
		}
		
	}
	
	/**
	 * Always reports false.
	 */
	public boolean isMost() {
		return false;
	}
	
	private static class NameComparator implements Comparator {
		public int compare(Object o1,Object o2) {
			MobileDeviceCategoryDefiner entry1 = (MobileDeviceCategoryDefiner) o1;
			MobileDeviceCategoryDefiner entry2 = (MobileDeviceCategoryDefiner) o2;
			return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(),entry2.getName());
		}
	}
	
	/**
	 * An empty body, so button and mouse actions in the small panel cause no mode change here.
	 */
	public void setSpecificMode(boolean val) {}
	
} // MobCategorySelectionPanel
