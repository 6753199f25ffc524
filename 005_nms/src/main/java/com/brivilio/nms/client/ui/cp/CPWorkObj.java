/*
 * Adapts a charging plan panel to the work-object interface, with the panel as the work pane and
 * the title and app source both taken from the given properties' source ID.
 */
package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;

/**
 * 
 * Work object wrapping the charging plan panel
 * 
 */
final class CPWorkObj extends AbstractWorkObj
{
	private CPPanel cpPanel;

	private String sTitle = "";
	
	public CPWorkObj(CPPanel cpPanel, AppProperties appProperties)
	{
		properties = appProperties;
		this.cpPanel = cpPanel;
		
		// The title is computed once here, so it keeps the source ID as it was when the object was
		// built.
		sTitle = appProperties.getAppSourceID().toString();
	}
	
	@Override
	public WorkPane getWorkPane() 
	{		
		return cpPanel;
	}

	@Override
	public AppProperties getAppProperties() 
	{		
		return null;
	}

	@Override
	public String getTitle() 
	{
		return sTitle;
	}
	
	@Override
	public Object getAppSource() 	
	{		
		// Reads the source ID afresh on each call.
		if (properties!=null) return properties.getAppSourceID(); 
		else
			return null;
		
	}

}
