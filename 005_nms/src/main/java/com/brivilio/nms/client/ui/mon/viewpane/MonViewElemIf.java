package com.brivilio.nms.client.ui.mon.viewpane;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;

/**
 *  Interface used by Mon graphs libraries to do callbacks to the Monitoring engine
 *
 */
public interface MonViewElemIf {

	/**
	 * Callbacks that graph view elements use to tell the monitoring engine about closing, layout,
	 * saving and changes.
	 */
	public void closeViewElem() ;
	public void setBounds();
	ReportPanel getReportPanel();
	void displayPanelChanged();
	
	void save(); 
	public void reportReconstructed(GraphDef graphDef);
	
	/**
	 * Returns the module manager for the given application type and selected object.
	 */
	ModuleMgrI getModuleMgr(ModuleType appType, Object selectedObj);
	void changeOccured();
}
