/*
 * Manages the protocol selection step of a graph's properties. It holds the graph target, an
 * optional template, the pre-selected protocols and the scope flags, and creates either a
 * SavvyProtocolSelectionPanel or a ProtocolSelectionPanel depending on whether an orientation
 * panel was given. Each constructor sets its fields and stores the pre-selected list before
 * building the panel, because ProtocolSelectionPanel's constructor reads isAllInScopeAvailable,
 * isAllInScope, the target name and the items label back from this manager. Selected items come
 * from the panel, and the selection limit comes from the shared template registry. Catalog entries
 * are narrowed to VoIP services for the VoIP minutes-of-use template.
 */
package com.brivilio.nms.client.ui.mon.props.elements.protocol;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppParamVal;
import com.brivilio.nms.client.data.catalogs.content.service.member.SecondaryMemberData;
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
import com.brivilio.nms.monitor.common.ProtocolDefiner;

import java.util.ArrayList;
import java.util.Arrays;

public class ProtocolSelectionPanelMgr extends ItemsSelectionPanelMgr{
	ItemsSelectionPanel protocolPanel = null;
	ArrayList preSelectedItems = null;
	ArrayList availableItems = null;
	GraphTarget graphTarget = null;
	GraphTemplateName templateName = null;
	public boolean isAllInScope = false;
	public GraphOrientationPanel orientation = null;
	
	/**
	 * While this is true, the constructors skip building the flat availableItems list, so
	 * getAvailableItems returns null.
	 */
	boolean isAvailAsTree=true;

	
	//Constructor.
	public ProtocolSelectionPanelMgr(GraphTarget graphTarget, ArrayList preSelectedProtocols, boolean isAllInScopeAvailable, boolean isAllInScope, FilterType filterType) throws MonClientException {

		this.graphTarget = graphTarget;
		this.isAllInScopeAvailable = isAllInScopeAvailable;
		this.isAllInScope = isAllInScope;
		this.filterType = filterType;

		if (!isAvailAsTree){
			initAvailableItems(); 
		}
		initPreSelectedItems (preSelectedProtocols);
		createItemsSelectionPanel();
	}
	
	public ProtocolSelectionPanelMgr(GraphTemplateName templateName,GraphTarget graphTarget, ArrayList preSelectedProtocols, boolean isAllInScopeAvailable, boolean isAllInScope, FilterType filterType) throws MonClientException {

		// Only this constructor sets templateName, which getRelevantProtocolsEntries uses to
		// narrow entries to VoIP services.
		this.graphTarget = graphTarget;
		this.templateName = templateName;
		this.isAllInScopeAvailable = isAllInScopeAvailable;
		this.isAllInScope = isAllInScope;
		this.filterType = filterType;

		if (!isAvailAsTree){
			initAvailableItems(); 
		}
		initPreSelectedItems (preSelectedProtocols);
		createItemsSelectionPanel();
	}
	
	//for savvy
	public ProtocolSelectionPanelMgr(GraphTarget graphTarget, ArrayList preSelectedProtocols, boolean isAllInScopeAvailable, boolean isAllInScope, GraphOrientationPanel graphOrientation) throws MonClientException {

		this.graphTarget = graphTarget;
		this.isAllInScopeAvailable = isAllInScopeAvailable;
		this.isAllInScope = isAllInScope;
		// Only this constructor sets orientation, and a non-null value makes
		// createItemsSelectionPanel build the Savvy panel.
		this.orientation = graphOrientation;

		if (!isAvailAsTree){
			initAvailableItems(); 
		}
		initPreSelectedItems (preSelectedProtocols);
		createItemsSelectionPanel();
	}
	
	// Init list of all selectable Protocols (to be used for classic selection panel).
	private void initAvailableItems() throws MonClientException {
		// Turns each relevant service-catalog entry into a ProtocolDefiner with a member type.
		// Primary members get 1, secondary members 2 and groups 3. Monitoring groups, other
		// service types and the primaries named "All IP" or "All Service" are skipped. An empty
		// catalog raises MonClientException rather than yielding an empty list.
		availableItems = new ArrayList();
		DataController dataController = Controller.getInstance().getDataController();
		CatalogsModel catalogsModel = dataController.getCatalogsModel();
		CatalogEntry[] catEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);

		if (catEntries.length == 0) {
			throw new MonClientException(
					"cannot load service-catalog entries, because no available entries");
		}

		// The array is sorted in place before the loop, so availableItems comes out in name order.
		Arrays.sort(catEntries, CmsObjI.NAME_ORDER);
		for (int i = 0; i < catEntries.length; i++){
			CatalogEntry catEntry = catEntries[i];
			ServiceDataI serviceData = (ServiceDataI) catEntry.getData();

			if (serviceData.getServiceType() == ServiceType.MON_GROUP) {
				// ignore them
			} 
			else if (serviceData.getServiceType() == ServiceType.PRIMARY_MEMBER) {// add primaries except all IP & all Service
				if (catEntry.getName().equals(
						"All IP")
						|| catEntry.getName().equals(
								"All Service")) {
				} else {
					ProtocolDefiner protocolDefiner = new ProtocolDefiner(
							0, catEntry.getLocalId(), catEntry
									.getName());
					protocolDefiner.setMemberType(1);
					availableItems.add(protocolDefiner);
				}
			} else {// secondaries or protocol-groups
				ServiceType serviceType = serviceData.getServiceType();
				// Stays -1 for any service type other than secondary member or group, and the
				// check below then drops that entry.
				int protocolType = -1;
				if (serviceType == ServiceType.SECONDARY_MEMBER) {
					protocolType = 2;
				}
				if (serviceType == ServiceType.GROUP) {
					protocolType = 3;
				}
				if (protocolType == 2 || protocolType == 3 ) {
					ProtocolDefiner protocolDefiner = new ProtocolDefiner(
							0, catEntry.getLocalId(), catEntry
									.getName());
					protocolDefiner.setMemberType(protocolType);
					// Only secondary member data can report UDS, so groups always get false from
					// isUds.
					protocolDefiner.setUds(ProtocolSelectionPanelMgr.isUds(serviceData));
					availableItems.add(protocolDefiner);
				}
			}
		}
	}
	
    public static boolean isUds (ServiceDataI serviceData){
    	// Returns false for null or for anything that is not SecondaryMemberData, so callers may
    	// pass any service data without checking its type first.
    	if (serviceData==null || !(serviceData instanceof SecondaryMemberData)) return false;
    	SecondaryMemberData smd = (SecondaryMemberData)serviceData;
    	return smd.isUds();
    }
			
	//Init set of pre-selected Protocols.
	private void initPreSelectedItems (ArrayList preSelectedProtocols){
		// Keeps the caller's list reference as is, and getPreSelectedItems returns that same list.
		preSelectedItems = preSelectedProtocols;
	}
	
	
	//Create/init a protocol selection panel attached to the current manager.
	protected void createItemsSelectionPanel()throws MonClientException {
		// Picks the panel by whether an orientation panel was given, which only the Savvy
		// constructor supplies.
		if (orientation!=null)
			protocolPanel = new SavvyProtocolSelectionPanel(this);
		else
			protocolPanel = new ProtocolSelectionPanel(this);
	}
	
	//Return protocols selection-panel.
	public ItemsSelectionPanel getItemsPanel(){
		return protocolPanel;
	}
	
	@Override
	public ArrayList getPreSelectedItems() {
		return preSelectedItems;
	}
	
	public String getMgrValidationStr() {
		// Null tells ProtocolSelectionPanel.validatePanel that the manager sees no error, so
		// validation rests on the selection panel alone.
		return null;
	}
	
	public ArrayList getAvailableItems() {
		return availableItems;
	}
	
	public String getGraphTargetName() throws MonClientException{
		return graphTarget.getGraphTargetName();
	}
	
	public boolean isAllInScope() {
		return false;
	}
	
	public ArrayList getSelectedItems() {
		// Delegates to the panel created in the constructor.
		return protocolPanel.getSelectedItems();
	}
	@Override
	public boolean isSelectionNumLimited() {
		
		// A value of -1 from the template registry means no limit; any other value, for example
		// 10, makes this return true.
		if (this.getMaxAllowedSelections() != -1) {
			return true;
		}else{
			return false;
		}
	}
	@Override
	public int getMaxAllowedSelections() {
		return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
	}
	@Override
	public String getItemsTypeLbl() {
		return MonLabels.PROTOCOL_SUBJECT_TYPE_many;
	}

	public GraphOrientationPanel getOrientation() {
		return orientation;
	}
	
	/**
	 *     
	 * @param catalogsModel
	 * @return all service protocols, or only the VoIP protocols for the VoIP template
	 */
	protected CatalogEntry[] getRelevantProtocolsEntries(CatalogsModel catalogsModel){
		boolean isVoipProtocolsOnly = false;
		if(templateName != null){
			// Only the VoIP minutes-of-use template restricts entries. A null template name, as
			// left by the first and third constructors, keeps every service entry.
			isVoipProtocolsOnly = templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.VOIP_Minutes_of_Use_VALUE;
		}
		if(!isVoipProtocolsOnly){
			return catalogsModel.getCatalogEntries(CatalogType.SERVICE);
		}else{
			// Keeps the services whose VoIP parameter value is "1", then copies the list into an
			// array of exactly its size.
			ArrayList<CatalogEntry>voipEntries = Controller.getInstance().getDataController().getCatalogsModel().getServicesByParamValue(AppParamVal.VOIP_PARAM, "1");
			return voipEntries.toArray(new CatalogEntry[voipEntries.size()]);
		}
	}

}
