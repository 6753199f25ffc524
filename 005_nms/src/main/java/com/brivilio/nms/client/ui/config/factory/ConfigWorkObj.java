/*
 * Holds the AppProperties and ConfigPane for one configuration work area. updateWorkObj swaps in
 * new properties and a fresh ConfigPane for the new source, and clears the cached title. getTitle
 * builds the title lazily from the current topology path in AppContext and caches it in sTitle.
 */
package com.brivilio.nms.client.ui.config.factory;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;

/** 
 * This object is responsible for NEs work pane
 * 
 * 
 */
public class ConfigWorkObj extends AbstractWorkObj {

	/**
	 * An empty string means the title is not computed yet, so a title that resolves to "" is
	 * recomputed on every call.
	 */
	private String sTitle = "";
   
	public ConfigWorkObj(AppProperties props) {
        // properties and workPane are inherited fields; the pane is built from the source ID and
        // object type in the properties.
        properties = props;
        workPane = new ConfigPane(properties.getAppSourceID(), 
                properties.getAppCmsObjType());
    }
    
    public AppProperties getAppProperties() {
        //Never use...
    	return null;
    }
    
    public WorkPane getWorkPane() {
        return workPane;
    }
    
    public void updateWorkObj(AppProperties p) {
        properties = p;
        // Clearing the cache makes the next getTitle recompute the title for the new selection.
        sTitle = "";
        workPane = new ConfigPane(properties.getAppSourceID(), 
                properties.getAppCmsObjType());
    }
    
    public Object getAppSource() {
    	if (properties != null) {
    		return properties.getAppSourceID();
    	}
        return null;
    }
    
    public String getTitle() {
    
    	// The title comes from AppContext's current topology path, not from the stored properties.
    	if(!sTitle.equals("")){
    		return sTitle;
    	}
    	AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath();
		
		if (path == null){
			return "";
		}
		
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null){
			return "";
		}
		
		// A device gives the device's name, the listed collector-like types give the collector's
		// name, and DEVICES_ROOT gives "Network". Any other type leaves sTitle as "", so "" is
		// returned and the title is worked out again on the next call.
		if (CmsObjType.DEVICE == topologyObj.getCmsObjType()) {
			sTitle = path.getDevice().getName();
		}
		
		if(CmsObjType.STM_COLLECTOR == topologyObj.getCmsObjType()||
		   CmsObjType.MEDIATOR == topologyObj.getCmsObjType() ||
		   CmsObjType.VDC == topologyObj.getCmsObjType() ||
		   CmsObjType.CS_BI == topologyObj.getCmsObjType() ||
		   CmsObjType.CS_DW == topologyObj.getCmsObjType() ||
		   CmsObjType.CDC == topologyObj.getCmsObjType() ||
		   CmsObjType.DDOS_SECURE == topologyObj.getCmsObjType()){
			sTitle = path.getCollector().getName();
			
		}
		

		
		if (CmsObjType.DEVICES_ROOT == topologyObj.getCmsObjType()) {//device root
			sTitle = "Network";
		}
		
		
        return sTitle;
    }
    
}
