/*
 * Supplies the data and rules for the mobile device category selector and builds its panel. At
 * construction it loads every category name from the catalog model, sorts the names ignoring case
 * and wraps each one in a MobileDeviceCategoryDefiner. It then keeps the caller's preselected list
 * and finally creates the panel, which reads both lists back from it. The selection limit comes
 * from the shared template settings; -1 means unlimited.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobCategory;

import com.brivilio.nms.client.data.catalogs.content.mobile.MobileType;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MobCategorySelectionPanelMgr extends ItemsSelectionPanelMgr { 
	
	ItemsSelectionPanel categoryPanel = null;
	/**
	 * Kept as the caller passed it and possibly null; the small panel treats null as nothing
	 * preselected.
	 */
	ArrayList preSelectedItems = null;
	ArrayList<MobileDeviceCategoryDefiner> availableItems = null;
	GraphTarget graphTarget = null;
	/**
	 * Only the panel's validatePanel reads this field.
	 */
	GraphTemplateName templateName = null;
	
	public MobCategorySelectionPanelMgr(GraphTemplateName tn,GraphTarget gt , 
										ArrayList preSelectedSPs,
										boolean od, boolean ias) throws MonClientException {
		
		super();
		
		graphTarget = gt;
		templateName = tn;
		// isAllInScopeAvailable is inherited from ItemsSelectionPanelMgr.
		isAllInScopeAvailable = od;
		
		// build the available categories
		initAvailableItems();

		// initialize with pre-selected items if supplied
		initPreSelectedItems(preSelectedSPs);
		
		// This must run last, because building the panel calls getAvailableItems and
		// getPreSelectedItems, and null available items would make the small panel throw.
		createItemsSelectionPanel();
		
	}
	
	private void initAvailableItems() throws MonClientException {
		
		availableItems = new ArrayList();
		
		// The catalog model is reached through the Controller singleton.
		DataController dataController = Controller.getInstance().getDataController();
		CatalogsModel catalogsModel = dataController.getCatalogsModel();
		ArrayList<String> catNames = catalogsModel.getMobileNamesPerType(MobileType.Category );
		// With no category names, construction stops with a MonClientException.
		if (catNames.isEmpty() )
			throw new MonClientException("cannot load Mobile Device Category entries, because no available entries");
		
		Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
            	String entry1 = (String) o1;
                String entry2 = (String) o2;
				return String.CASE_INSENSITIVE_ORDER.compare(entry1, entry2);
            }
        };
        
        // Collections.sort reorders the list returned by getMobileNamesPerType in place; for
        // example, beta, Alpha and gamma become Alpha, beta, gamma.
        Collections.sort(catNames, comparator);
        
		for (int i=0; i<catNames.size(); i++)
			availableItems.add(new MobileDeviceCategoryDefiner(catNames.get(i)));
		
	}
	
	private void initPreSelectedItems(ArrayList preSelectedSPs) {
		// No copy is made, so the panel sees the same list object the caller passed.
		preSelectedItems = preSelectedSPs;
	}

	protected void createItemsSelectionPanel() throws MonClientException {
		categoryPanel = new MobCategorySelectionPanel(this);
	}
	
	public ItemsSelectionPanel getItemsPanel() {
		return categoryPanel;
	}
	
	public ArrayList getPreSelectedItems() {
		return preSelectedItems;
	}
	
	public ArrayList getAvailableItems() {
		return availableItems;
	}
	
	public String getGraphTargetName() throws MonClientException {
		return graphTarget.getGraphTargetName();
	}
	
	public boolean isAllInScope() {
		return false;
	}
	
	public ArrayList getSelectedItems() {
		return categoryPanel.getSelectedItems();
	}
	
	public boolean isSelectionNumLimited() {
		// -1 from getMaxAllowedSelections is the no-limit sentinel; any other value, including 0,
		// turns on the count check.
		if (getMaxAllowedSelections() != -1) return true;
		return false;
	}
	
	
	public int getMaxAllowedSelections() {
		// The value is read again from the OpenGraphFlowMgr singleton on every call.
		return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
	}
	
	public String getItemsTypeLbl() {
		return MonLabels.MOBILE_DEVICE_MODEL_SUBJECT_TYPE_many;
	}

	public String getMgrValidationStr() {
		// Returning null means the small panel's validatePanel adds no extra rejection beyond the
		// count and empty checks.
		return null;
	}

}
