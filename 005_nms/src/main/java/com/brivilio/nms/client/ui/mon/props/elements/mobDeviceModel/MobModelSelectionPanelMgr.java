/*
 * Builds the list of mobile device models a user can pick for a graph and hands it to a selection
 * panel. The constructor runs in a fixed order: store the target and template, load the model
 * names from the catalogs model, keep the preselected list, and only then create a
 * MobModelSelectionPanel with this manager, so the panel sees both lists filled. The limit on how
 * many models may be picked is read from the templates held by the OpenGraphFlowMgr singleton. The
 * current selection is always read back from the panel.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobDeviceModel;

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
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;

import java.util.ArrayList;
import java.util.Collections;

public class MobModelSelectionPanelMgr extends ItemsSelectionPanelMgr{

	ItemsSelectionPanel modelPanel = null;
	ArrayList preSelectedItems = null;
	ArrayList<MobileDeviceModelDefiner> availableItems = null;
	
	GraphTarget graphTarget = null; 
	
	GraphTemplateName templateName = null;

	
	/**
	 * Throws MonClientException when the catalog has no model names, and in that case no panel is
	 * created.
	 */
	public MobModelSelectionPanelMgr(GraphTemplateName templateName, GraphTarget graphTarget, ArrayList preSelected, boolean isAllInScopeAvailable, boolean isAllInScope ) throws MonClientException{
		this.graphTarget = graphTarget;
		this.templateName = templateName;
		this.isAllInScopeAvailable = isAllInScopeAvailable;
		initAvailableItems();
		initPreSelectedItems(preSelected);
		// The panel is built last because it is given this manager, and it would find
		// availableItems and preSelectedItems still null if it were created earlier.
		createItemsSelectionPanel();
		System.out.println("****  finished creating item selection panel");
	}
	
	
	/**
	 * Reads the names of the catalog's mobile entries of type Model, sorts them in natural String
	 * order and wraps each name in a MobileDeviceModelDefiner. For example, the names "b", "C" and
	 * "A" become definers in the order "A", "C", "b", because uppercase letters sort before
	 * lowercase ones. An empty name list throws instead of leaving the panel with nothing to show.
	 */
	private void initAvailableItems() throws MonClientException{
		availableItems = new ArrayList<MobileDeviceModelDefiner>();
		DataController dataController = Controller.getInstance().getDataController();
		CatalogsModel catalogsModel = dataController.getCatalogsModel();
		ArrayList<String> modelNames = catalogsModel.getMobileNamesPerType(MobileType.Model);
		 if (modelNames.isEmpty())
		  throw new MonClientException("cannot load Mobile Device Model entries, because no available entries");
		 Collections.sort(modelNames);
		int size = modelNames.size();
		for(int i=0; i< size; i++){
			availableItems.add(new MobileDeviceModelDefiner(modelNames.get(i)));
		}
	}
	
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show through getPreSelectedItems.
	 */
	private void initPreSelectedItems(ArrayList preSelecteds){
		preSelectedItems = preSelecteds;
	}
	
	@Override
	protected void createItemsSelectionPanel() throws MonClientException {
		modelPanel = new MobModelSelectionPanel(this);
	}

	@Override
	public ItemsSelectionPanel getItemsPanel() {
		return modelPanel;
	}

	@Override
	public ArrayList getPreSelectedItems() {
		return preSelectedItems;
	}
	
	public ArrayList<MobileDeviceModelDefiner> getAvailableItems(){
		return availableItems;
	}
	
	public String getGraphTargetName() throws MonClientException{
		return graphTarget.getGraphTargetName();
	}
	
	@Override
	public boolean isAllInScope(){
		return false;
	}
	
	@Override
	public ArrayList getSelectedItems(){
		return modelPanel.getSelectedItems();
	}
	
	/**
	 * A maximum of -1 means there is no limit, so any other value, such as 10, makes this return
	 * true.
	 */
	@Override
	public boolean isSelectionNumLimited(){
		if (getMaxAllowedSelections() != -1)
			return true;
		return false;
	}
	
	/**
	 * Asks the singleton on every call, so the value follows whichever templates it holds at the
	 * moment of the call.
	 */
	@Override
	public int getMaxAllowedSelections(){
		return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
		
	}
	
	@Override
	public String getItemsTypeLbl(){
		return MonLabels.MOBILE_DEVICE_MODEL_SUBJECT_TYPE_many;
	}
	
	@Override
	public String getMgrValidationStr(){
		return null;
	}

}
