/*
 * Builds the data behind the integrated-service picker. It reads the device id from the graph's
 * single link target and fetches that device's active services from the catalog. It wraps each one
 * as an IntegratedSrvDefiner in name order, keeps the caller's pre-selected list, then creates one
 * of two selection panels depending on whether an orientation panel was given. The panels call
 * back into it for the available and pre-selected items, the selection limit and the validation
 * string.
 */
package com.brivilio.nms.client.ui.mon.props.elements.integratedSrv;

import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.client.common.utils.CommonDtoNameComparator;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.LinkDefiner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * manager for selection of integrated services.
 */
public class IntegratedSrvSelectionPanelMgr extends ItemsSelectionPanelMgr {

	ItemsSelectionPanel servicesPanel = null;
	ArrayList preSelectedItems = null;
	ArrayList availableItems = null;
	GraphTarget graphTarget = null;	
	
	public boolean isAllInScope = false;
	
	public GraphOrientationPanel orientation = null;
	
	/**
	 * Services selection panel creator/controller.
	 */
	public IntegratedSrvSelectionPanelMgr(GraphTarget graphTarget, ArrayList preSelectedServices, boolean isAllInScopeAvailable, boolean isAllInScope) throws MonClientException {
		
		// Fields are set and both item lists filled before createItemsSelectionPanel runs, so the
		// panel receiving this manager finds them ready.
		this.graphTarget = graphTarget;
		
		this.isAllInScopeAvailable = isAllInScopeAvailable;
	
		this.isAllInScope = isAllInScope;
		
		initAvailableItems();
		
		initPreSelectedItems(preSelectedServices);
		
		createItemsSelectionPanel();
	}
	
    /**
     * 
     * Services selection panel creator/controller.
     */
    public IntegratedSrvSelectionPanelMgr(GraphTarget graphTarget, ArrayList preSelectedServices, boolean isAllInScopeAvailable, boolean isAllInScope, GraphOrientationPanel graphOrientation) throws MonClientException {
        
        this.graphTarget = graphTarget;
        
        this.isAllInScopeAvailable = isAllInScopeAvailable;
    
        this.isAllInScope = isAllInScope;

        this.orientation = graphOrientation;
        
        initAvailableItems();
        
        initPreSelectedItems(preSelectedServices);
        
        createItemsSelectionPanel();
    }
    
    /**
	 * inits available items to list.
	 */
	private void initAvailableItems() throws MonClientException {
		
		// The list is created before anything can fail, so after a successful build it is never
		// null, just empty when the device has no services.
		availableItems = new ArrayList();
		
		// The graph target must hold a LinkDefiner, otherwise the cast throws; its device id
		// selects which services are listed.
		int deviceId = ((LinkDefiner)graphTarget.getSingleTargetDefiner()).getNetEnforcerId();
		
		Collection<CocEntity> cocDTOs = new ArrayList<CocEntity>();
		
		// simulate VAS services
		boolean isTrueMode = true;
		
		if (isTrueMode) {
		    	try {
			    	CocCatalogHelper cocHelper = new CocCatalogHelper();
			    	cocDTOs = cocHelper.getActiveVasListByDeviceID(deviceId);
		    	} catch (Throwable t) {
		    		// Any failure from the catalog, including errors, is logged with its cause and
		    		// rethrown as MonClientException, aborting the constructor.
		    		LogUtils.error(getClass(), "could not get a list of available Integrated Services, because "+t.getMessage(), t);
		    		throw new MonClientException("could not get a list of available Integrated Services, because "+t.getMessage());
		    	}
		} else {

			for(int index = 0; index < 3; index++) {
				CocEntity dto = new CocEntity();
				dto.setId(index == 0 ? 3 : index);
				dto.setLocalId(index == 0 ? 3 : index + 10);
				dto.setName(index == 0 ? "vasExample" : "testService " + (index + 1));
				dto.setServiceType(ServiceType.getEnumValueByInt(index).getValue());
				cocDTOs.add(dto);
			}
		}

		if (cocDTOs.isEmpty()) {
			return;
		}

	    CommonDtoNameComparator nameComparator = new CommonDtoNameComparator ();

	    // Sorting before wrapping keeps availableItems in the same name order the catalog DTOs
	    // were sorted into.
	    Collections.sort((List) cocDTOs, nameComparator);
			
		Iterator dtoIt = cocDTOs.iterator();
		
		while(dtoIt.hasNext()) {
		
            CocEntity coc = (CocEntity)dtoIt.next();
		    	
            // The definer keeps the catalog id, local id, service type and name; the panel matches
            // pre-selected entries by this id.
            IntegratedSrvDefiner srvDefiner = new IntegratedSrvDefiner(coc.getId(), coc.getLocalId(), coc.getServiceType(),coc.getName());
				
            availableItems.add(srvDefiner);				
		}
	}

    private void initPreSelectedItems(ArrayList preSelectedServices) {
        
        // The caller's list is kept as given, not copied, and may be null, which the small panel
        // treats as nothing pre-selected.
        preSelectedItems = preSelectedServices;
	}

	/**
	 * creates the services selection panel.
	 */
	protected void createItemsSelectionPanel() throws MonClientException {
		
		// An orientation panel passed to the second constructor selects the savvy panel; without
		// one, the single-selection panel is used.
		if (this.orientation != null) { // Savvy mode
		    servicesPanel = new SavvyIntegratedSrvSelectionPanel(this);
		} else {
		    servicesPanel = new IntegratedSrvSingleSelectionPanel(this);
		}	
	}
	
	/**
	 * returns the services selection panel
	 */
	public ItemsSelectionPanel getItemsPanel() {
		return servicesPanel;
	}

	/**
	 * returns pre-selected items
	 */
	public ArrayList getPreSelectedItems() {
		return preSelectedItems;
	}
	
	/**
	 * provides validation string, always null
	 */
	public String getMgrValidationStr() {
		return null;
	}
	
	public ArrayList getAvailableItems() {

		return availableItems;
	}
	
	public String getGraphTargetName() throws MonClientException {
		
		return graphTarget.getGraphTargetName();		
	}
    
    
	
	/**
	 * indicates whether selectedTarget is set to "All in scope", always false
	 */
	public boolean isAllInScope() {
	    return false;
	}
	
	/**
	 * returns services selected on the panel
	 */
	public ArrayList getSelectedItems() {
		
		return servicesPanel.getSelectedItems();
	}
	
	
    /**
     * 
     * indicates if there is a limit on selected objects number.
     */
    public boolean isSelectionNumLimited() {
        
        // A maximum of -1 means no limit; any other value, such as 10, makes the panel enforce a
        // cap.
        if (getMaxAllowedSelections() != -1) {
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Maximal number of items that might be selected.
     */
    public int getMaxAllowedSelections() {
        
        // The limit is read from the shared graph templates on every call, so a change there
        // applies at the next validation.
        return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
    }

    public String getItemsTypeLbl() {
        return MonLabels.INTEGRATED_SRV_SUBJECT_TYPE_many;
    }

    public GraphOrientationPanel getOrientation() {
        return orientation;
    }
}
