/*
 * Receives the selected system; CsSystemDetailsPanel treats null as clearing the selection.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.main;

import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;

public interface CsSystemSelectionListener {
	public void setSelectedSystem(CsSystemDef systemDef);
}
