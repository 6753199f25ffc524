package com.brivilio.nms.client.ui.report.view.wiz.mgr;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;

//manages the dialog info, syncs it with the user defs
public interface WizGraphMgrI extends WizMgrI {

	/**
	 * The definition being edited; after mgrToDef it may be a new object.
	 */
	public GraphDef getGraphDef();

}
