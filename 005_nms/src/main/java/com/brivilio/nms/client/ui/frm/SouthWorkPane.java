/*
 * Abstract base for south-area panes: subclasses supply toolbar, tab title, activation and
 * status-line hooks, while it holds one module manager, null until set, and isClosable returns
 * true unless overridden.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.app.ModuleMgrI;

public abstract class SouthWorkPane extends WorkPane
{
	private ModuleMgrI selectableAppPane = null;
	public abstract SouthWorkPaneToolbar getLocalToolbar();
	public abstract String getTabTitle();
	public abstract void activate(boolean activate);
	public abstract void updateStatusLine();
	
	public void setSelectableAppPane(ModuleMgrI selectablePane) { selectableAppPane = selectablePane; }

	public ModuleMgrI getSelectableAppPane() { return selectableAppPane; }  
	
	public boolean isClosable() { return true; } 

}
