/*
 * Factory that hands out the TCA assignment work object, creating one on first use and otherwise
 * refreshing the given one in place.
 */
package com.brivilio.nms.client.ui.alarm.assign.factory;

import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

/**
 * Factory constructs graphical objects for the view.
 */
public class TcaAssignFactory extends AppFactory  {
	
	private CatalogsModel catalogsModel;
	
	/**
	 * Constructor
	 * 
	 */
	public TcaAssignFactory(CatalogsModel catalogsModel) {
		super();
		this.catalogsModel = catalogsModel;
	}

	/**
	 * create WorkObj for the specific object
	 * 
	 */
	public AbstractWorkObj getWorkObj(
	        AppProperties appProps, AbstractWorkObj workObj) {

        // Reuse casts to TcaAssignWorkObj, so passing another work object type throws
        // ClassCastException; updateWorkObj swaps in the new properties, clears the cached title
        // and builds a fresh pane.
        if (workObj == null)
            return new TcaAssignWorkObj(appProps, catalogsModel);
         else { // reuse old object 
             ((TcaAssignWorkObj)workObj).updateWorkObj(appProps);
             return workObj;
         }
    }
	
}
