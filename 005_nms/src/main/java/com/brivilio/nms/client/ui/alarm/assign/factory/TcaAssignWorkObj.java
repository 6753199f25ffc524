package com.brivilio.nms.client.ui.alarm.assign.factory;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.alarm.assign.view.TcaAssignPane;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;

/**
 * Work object for the TCA assignment view; its title is worked out lazily from the topology path
 * in the application context.
 */
public class TcaAssignWorkObj extends AbstractWorkObj {
	
	/**
	 * An empty string means no title is cached yet; getTitle fills it on first use.
	 */
	private String sTitle = "";
	
	private CatalogsModel catalogsModel = null;
	
    /**
     * Constructor
     */
    public TcaAssignWorkObj(AppProperties props,CatalogsModel catalogsModel) {
                
        properties = props;
        
        this.catalogsModel = catalogsModel;
         
        // Create a WorkPane for this type of entity...
        workPane = new TcaAssignPane(catalogsModel);
        
    }
    
    /**
     * returns the work pane of this object
     */
    public WorkPane getWorkPane() {
        return workPane;
    }

    /**
     * reuses the same object, but updates the properties.
     * note: !!! we are "throwing" the old properties away     
     * @param p - get new properties to use
     */
    public void updateWorkObj(AppProperties p) {
        properties = p;
        // Clearing the cached title makes getTitle derive it again for the new context.
        sTitle = "";
        // A fresh pane is built; the old pane and its state are dropped, not reused.
        workPane = new TcaAssignPane(catalogsModel);
    }

    /**
     * application properties are not provided by this object
     * 
     * @return always null.
     */
    public AppProperties getAppProperties() {
        return null;
    }
    
    /**
     * returns the title associated with the object.  Title is determined by the set topo path
     * in the application context as well as last topology obj selected
     *     
     */
    public String getTitle() {
    	AppContext appContext = AppContext.getInstance();
    	
    	TopologyPath path = null;
    	TopologyObjI topologyObj = null;
		
		// A cached title is returned as is, even if the application context has changed since.
		if (!sTitle.equals("")) {
			return sTitle;
		} else {
			path = appContext.getTopologyPath();
			// With no path or no last component an empty title is returned and nothing is cached,
			// so the next call tries again.
			if (path == null) 
				return "";
			topologyObj = path.getLastPathComponent();
			if (topologyObj == null)
				return "";
			
			CmsObjType objType =  topologyObj.getCmsObjType();
			
			// Only these five object types set a title; for any other type sTitle stays empty and
			// "" is returned.
			if (objType == CmsObjType.MEDIATOR) {
				sTitle = path.getCollector().getName();
			}
			
			if (objType == CmsObjType.DEVICE) {
				sTitle = path.getDevice().getName();
			}
			
			if (objType == CmsObjType.LINE) {
				sTitle = path.getLine().getName();
			}
			
			if (objType == CmsObjType.PIPE) {
				sTitle = path.getPipe().getName();
			}
			
			if (objType == CmsObjType.VC) {
				sTitle = path.getVc().getName();
			}
		}
		return sTitle;
	}
}
