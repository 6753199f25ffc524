/*
 * Wraps a monitoring tab's desktop pane in a MonPane work pane and titles it with the tab type
 * string taken from the application properties.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.mon.util.MonUtil;

/**
 * this class represents the workobj used by the WorkPane.
 */

public class MonWorkObj extends AbstractWorkObj {
	String tabType=null;
	private String basicTitle="";
	
	public MonWorkObj(AppProperties props, MonDesktopPane monDesktop)	{
		// properties must be set before initBasicTitle, which reads it to build the title.
		properties=props;
		tabType=MonUtil.getTabTypeStr(props);
		
		workPane=new MonPane(monDesktop, tabType);
		
		initBasicTitle();
	}

	public AppProperties getAppProperties() {
		
		return null;
	}

	public WorkPane getWorkPane() {
		
		return workPane;
	}
	
	public void initBasicTitle(){
		basicTitle=MonUtil.getTabTypeStr(properties);	
	}
	
	public String getTitle(){
		return basicTitle;
		
	}
	

}
