/*
 * Wraps a PolicyPanel as a work object and derives its title from the topology path selected in
 * the application context. A title, once found, is cached in sTitle and returned on later calls.
 * Selections that give no title leave the cache empty, so the path is read again next time.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;

public class SecPolicyWorkObj extends AbstractWorkObj
{
	private PolicyPanel policyPanel;
	/**
	 * An empty string means no title has been cached yet.
	 */
	private String sTitle = "";

	public SecPolicyWorkObj(PolicyPanel policyPanel, AppProperties appProps)
	{
		this.properties = appProps;
		this.policyPanel = policyPanel;
	}

	public WorkPane getWorkPane()
	{
		return policyPanel;
	}

	public AppProperties getAppProperties()
	{
		// Returns null; the properties stored by the constructor are read directly by getAppSource
		// instead.
		return null;
	}

	public String getTitle()
	{
		if (!sTitle.equals(""))
		{
			return sTitle;
		}

		AppContext appContext = AppContext.getInstance();
		TopologyPath path = appContext.getTopologyPath();
		// With no path the empty title is returned and nothing is cached.
		if (path == null)
		{
			return sTitle;
		}
		TopologyObjI topologyObj = path.getLastPathComponent();
		if (topologyObj == null)
		{
			return "";
		}
		// Devices, tubes and service-plan tubes all take their title from the path's device name.
		if (CmsObjType.DEVICE == topologyObj.getCmsObjType() || CmsObjType.LINE == topologyObj.getCmsObjType()
			|| CmsObjType.PIPE == topologyObj.getCmsObjType() || CmsObjType.VC == topologyObj.getCmsObjType()
			|| CmsObjType.SERVICE_PLAN_PIPE == topologyObj.getCmsObjType() || CmsObjType.SERVICE_PLAN_VC == topologyObj.getCmsObjType())
		{
			sTitle = path.getDevice().getName();
		}
		else if (CmsObjType.STM_COLLECTOR == topologyObj.getCmsObjType())
		{
			sTitle = path.getCollector().getName();
		}
		else if (CmsObjType.DEVICES_ROOT == topologyObj.getCmsObjType())
		{
			sTitle = Msgi18n.getString("Policy.NETWORK");
		}
		return sTitle;
	}

	/**
	 * Null when no properties were given to the constructor.
	 */
	public Object getAppSource()
	{
		if (properties != null)
		{
			return properties.getAppSourceID();
		}
		return null;
	}
}
