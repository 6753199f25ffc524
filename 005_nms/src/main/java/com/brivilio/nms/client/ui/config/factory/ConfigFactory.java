package com.brivilio.nms.client.ui.config.factory;

import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

/**
 * This factory is responsible to create the Work Object in 
 * NEs working pane.
 * 
 */
public class ConfigFactory extends AppFactory {

	/**
	 * Returns a new ConfigWorkObj for null. Otherwise it reuses the given object with new
	 * properties, or returns null when the current pane refuses to close.
	 */
	public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj) {
		// returns the work object with the given properties
		if(workObj == null) {
			return (new ConfigWorkObj(appProps));
		} 
		// The cast assumes workObj is a ConfigWorkObj whose pane is a ConfigPane.
		ConfigPane curPane = (ConfigPane) ((ConfigWorkObj)workObj).getWorkPane();
		if(curPane.canClose()) {
			((ConfigWorkObj)workObj).updateWorkObj(appProps);
		} else {
			return null; //meaning the user don't save the changes
		}
		
		return workObj;
	}
}
