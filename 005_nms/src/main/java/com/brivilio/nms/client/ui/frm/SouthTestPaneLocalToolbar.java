/*
 * Toolbar whose constructor adds one ClearSelectedAction through addAction.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.actions.alarms.ClearSelectedAction;

public class SouthTestPaneLocalToolbar extends SouthWorkPaneToolbar
{
	public SouthTestPaneLocalToolbar()
	{
		super();
		addApplicButtons();
	}
	
	protected void addApplicButtons()
	{
		addAction(new ClearSelectedAction());
	}
}
