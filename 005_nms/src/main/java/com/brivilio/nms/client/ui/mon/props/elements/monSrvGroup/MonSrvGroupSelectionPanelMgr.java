/*
 * Builds the list of monitored service groups from the service catalog and supplies it to a
 * selection panel. Each constructor records the graph target and scope flags, then loads the
 * catalog items, stores the preselected list and creates the panel, in that order. The panel is
 * created last because the panel reads the orientation, label and items back from this manager.
 * Passing an orientation panel selects the Savvy panel variant; otherwise the plain panel is used.
 * Later queries for the selection, limits and labels are answered here or passed on to that panel.
 */
package com.brivilio.nms.client.ui.mon.props.elements.monSrvGroup;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppParamVal;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;

import java.util.ArrayList;
import java.util.Arrays;

public class MonSrvGroupSelectionPanelMgr extends ItemsSelectionPanelMgr{
	ItemsSelectionPanel monSrvGroupPanel = null;
	ArrayList preSelectedItems = null;
	ArrayList availableItems = null;
	GraphTarget graphTarget = null;
	GraphTemplateName templateName = null;
	public boolean isAllInScope = false;
	public GraphOrientationPanel orientation = null;

	/**
	 * isAllInScopeAvailable and filterType are inherited fields; this form leaves the template
	 * name and orientation null, so the plain panel is built.
	 */
	public MonSrvGroupSelectionPanelMgr(GraphTarget target,ArrayList preSelItems,boolean isAllInScopeAvailable,boolean isAllInScope, FilterType filterType) throws MonClientException{
		graphTarget = target;
		this.isAllInScopeAvailable = isAllInScopeAvailable;
		this.isAllInScope = isAllInScope;
        this.filterType = filterType;
        initAvailableItems();
        initPreSelectedItems(preSelItems);
        createItemsSelectionPanel();
	}

	/**
	 * Same as the first form, but also keeps the template name, which getRelevantServiceEntries
	 * checks for the VoIP template.
	 */
	public MonSrvGroupSelectionPanelMgr(GraphTemplateName templateName,GraphTarget target,ArrayList preSelItems,boolean isAllInScopeAvailable,boolean isAllInScope, FilterType filterType) throws MonClientException{
		graphTarget = target;
		this.templateName = templateName;
		this.isAllInScopeAvailable = isAllInScopeAvailable;
		this.isAllInScope = isAllInScope;
        this.filterType = filterType;
        initAvailableItems();
        initPreSelectedItems(preSelItems);
        createItemsSelectionPanel();
	}

	/**
	 * Setting the orientation makes createItemsSelectionPanel build the Savvy panel; filterType is
	 * not assigned here and keeps its inherited value.
	 */
	public MonSrvGroupSelectionPanelMgr(GraphTarget target,ArrayList preSelItems,boolean isAllInScopeAvailable,boolean isAllInScope, GraphOrientationPanel graphOrientation) throws MonClientException{
		graphTarget = target;
		this.isAllInScopeAvailable = isAllInScopeAvailable;
		this.isAllInScope = isAllInScope;
		this.orientation = graphOrientation;
        initAvailableItems();
        initPreSelectedItems(preSelItems);
        createItemsSelectionPanel();
	}

	/**
	 * Throws when the service catalog has no entries at all. Entries are sorted by name before
	 * filtering, so the definers keep name order: entries b (group), a (other type) and c (group)
	 * give definers for b then c.
	 */
	private void initAvailableItems() throws MonClientException {
		availableItems = new ArrayList();

   		DataController dataController = Controller.getInstance().getDataController();
       	CatalogsModel catalogsModel = dataController.getCatalogsModel();

    	CatalogEntry[] catEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);

    	if(catEntries.length == 0) {
    		throw new MonClientException("cannot load monitoredServiceGroup-catalog entries, because no available entries");
    	}

    	Arrays.sort(catEntries, CmsObjI.NAME_ORDER);
    	for(int i=0; i<catEntries.length; i++) {
    		CatalogEntry catEntry = catEntries[i];
    		// Assumes every service catalog entry carries ServiceDataI data; any other type fails
    		// the cast.
    		ServiceDataI serviceData = (ServiceDataI) catEntry.getData();
    		if(serviceData.getServiceType() == ServiceType.MON_GROUP) {
		   		MonitoredServiceGroupDefiner definer = new MonitoredServiceGroupDefiner(catEntry.getId(), catEntry.getLocalId(), catEntry.getName(),catEntry.getName());
		   	    availableItems.add(definer);
    		}
    	}
	}

	/**
	 * Keeps the caller's list itself, not a copy, and may store null.
	 */
	private void initPreSelectedItems(ArrayList preSelItems) {
		preSelectedItems = preSelItems;
	}

	/**
	 * Must run after orientation is set, because that field decides the panel class.
	 */
	protected void createItemsSelectionPanel() throws MonClientException{
		if(orientation!=null)
		    monSrvGroupPanel = new SavvyMonSrvGroupSelectionPanel(this);
		else
			monSrvGroupPanel = new MonSrvGroupSelectionPanel(this);
	}

	public ItemsSelectionPanel getItemsPanel() {
		return monSrvGroupPanel;
	}

	public ArrayList getPreSelectedItems() {
		return preSelectedItems;
	}

	/**
	 * Null means there is no manager-level error; the Savvy panel shows a warning only for a
	 * non-null string.
	 */
	public String getMgrValidationStr() {
		return null;
	}

	public ArrayList getAvailableItems() {
		boolean isTest = false;
		if(isTest) {
			ArrayList definers = new ArrayList();
			for(int i=0; i<15; i++) {
				definers.add(new MonitoredServiceGroupDefiner(i, i+1, "Service " + i));
			}
			return definers;
		}

    	// Returns the shared list built at construction, not a copy.
    	return availableItems;
	}

	public String getGraphTargetName() throws MonClientException {
		return graphTarget.getGraphTargetName();
	}

	public boolean isAllInScope() {
		return false;
	}

	/**
	 * With the Savvy panel this is null when the all-in-scope option is selected.
	 */
	public ArrayList getSelectedItems(){
		return monSrvGroupPanel.getSelectedItems();
	}

	/**
	 * -1 marks no limit, so a maximum of 5 gives true and -1 gives false.
	 */
	public boolean isSelectionNumLimited() {
		if(getMaxAllowedSelections() != -1) {
			return true;
		}
		return false;
	}

	/**
	 * The limit comes from the global template set, not from this manager's own template name.
	 */
	public int getMaxAllowedSelections() {
		return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
	}

	public String getItemsTypeLbl() {
		return MonLabels.MONITORED_SERVICE_GROUPS_SUBJECT_TYPE_many;
	}


    public GraphOrientationPanel getOrientation() {
        return this.orientation;
    }

	/**
	 * Returns every service entry unless the template is the VoIP one, in which case only services
	 * whose VoIP parameter equals "1" are returned.
	 */
	protected CatalogEntry[] getRelevantServiceEntries(CatalogsModel catalogsModel) {
        boolean isVoipProtocolsOnly = false;
        // With no template name, the VoIP filter cannot apply and all service entries are
        // returned.
        if (templateName != null) {
            // 110 is the VoIP protocols template
            isVoipProtocolsOnly = (templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.VOIP_Minutes_of_Use_VALUE);
        }
        if (!isVoipProtocolsOnly) {
            return catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        } else {
    		DataController dataController = Controller.getInstance().getDataController();
    		ArrayList<CatalogEntry> voipEntries = dataController.getCatalogsModel().getServicesByParamValue(AppParamVal.VOIP_PARAM, "1");
            return voipEntries.toArray(new CatalogEntry[voipEntries.size()]);
        }
	}
	

}
