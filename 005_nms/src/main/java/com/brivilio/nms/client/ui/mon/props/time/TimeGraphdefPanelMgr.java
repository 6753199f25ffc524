/*
 * Carries the time panel's choices between the panel and the work graph definition: the
 * constructor copies the stored quota type from the definition, the panel then sets the date range
 * and quota type through the setters, and mgrToDef writes both back into the definition.
 */
package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.monitor.common.QuotaType;

public class TimeGraphdefPanelMgr extends GraphdefPanelMgr	

{
	
	private ModuleType appType = null;
	private MonDateRange dateRangeObj = null;
	/**
	 * A null quota type is a valid state; the panel shows it as monthly.
	 */
	private QuotaType     quotaType = null;

	public TimeGraphdefPanelMgr(WorkGraphDef graphDef, ModuleType appType )
			throws Exception {
		super(graphDef);
		this.appType = appType;
		// Runs after super so that workGraphDef is already set.
		initParams();
	}
	
	public TimeGraphdefPanelMgr(GraphDef graphDef)
	throws Exception {
		// Throws ClassCastException if graphDef is not a WorkGraphDef.
		this((WorkGraphDef)graphDef, graphDef.getAppType());
	}

	private void initParams() throws MonClientException 
	{
		// the quota choice is kept as part of graphdef
		quotaType = workGraphDef.getQuotaType();
		
	}
	
	@Override
    public void mgrToDef() throws Exception
    {
		// save the quota choice as part of graphdef
    	workGraphDef.setQuotaType(quotaType);
		
    	// set the graph definition from the monitor date range obj.
        workGraphDef.setTimeIndicationsFromDateRangeObj(dateRangeObj);
    }

	
	public ModuleType getAppType() {
		return appType;
	}

	public MonDateRange getDateRangeObj() {
		return dateRangeObj;
	}

	protected void setDateRangeObj(MonDateRange dateRangeObj) {
		this.dateRangeObj = dateRangeObj;
	}


	public QuotaType getQuotaType() {
		return quotaType;
	}

	public void setQuotaType(QuotaType quotaType) {
		this.quotaType = quotaType;
	}
	
}
