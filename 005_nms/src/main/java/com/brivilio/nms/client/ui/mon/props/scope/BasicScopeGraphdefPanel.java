/*
 * Wraps a single inner filter panel for the graph scope editor. initContent picks that panel from
 * the manager's flexible-mode flag: ScopeGraphdefPanel when the flag is off,
 * FlexibleScopeGraphdefPanel when it is on. The manager must be set through setGraphdefPanelMgr
 * before initContent runs. initContent must run before adjustToOutsideChanges, panelToMgr or
 * validatePanel, because each of them forwards to the inner panel that initContent creates.
 */
package com.brivilio.nms.client.ui.mon.props.scope;

import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.common.logging.LogUtils;

public class BasicScopeGraphdefPanel extends GraphdefPanel
{
	private ScopeGraphdefPanelMgr panelMgr;

	private GraphdefPanel filtersPanel;

	public BasicScopeGraphdefPanel()
	{
		buildPane();
	}

	private void buildPane()
	{

	}

	//fetch panel content and fit on panel
	protected void initContent() throws MonClientException
	{
		try
		{
			//determine if working in flexible mode ?
			//init the filtersPanel accordingly
			boolean isFlexiblePanel = panelMgr.getIsFlexibleMode();
			
			if (!isFlexiblePanel)
			{
				//non-flexible mode panel
				filtersPanel = new ScopeGraphdefPanel();
			}
			else
			{
				//create the new panel for flexible mode
				filtersPanel = new FlexibleScopeGraphdefPanel();
			}
			
			// The inner panel is given this panel's manager before it is added to this panel.
			filtersPanel.mgrToPanel(panelMgr);
			add(filtersPanel);
		}
		catch (Throwable t)
		{
			LogUtils.error(getClass(),"Error in initContent, because " + t.getMessage(), t);
			// Any failure is logged with its stack trace, including a null manager. It is then
			// rethrown as a MonClientException that keeps only the message.
			throw new MonClientException(t.getMessage());
			
		}

	}

	public void adjustToOutsideChanges() throws MonClientException
	{
		filtersPanel.adjustToOutsideChanges();
	}

	protected GraphdefPanelMgr getGraphdefPanelMgr()
	{
		return panelMgr;
	}

	protected void setGraphdefPanelMgr(GraphdefPanelMgr graphdefPanelMgr) throws MonClientException
	{
		// instanceof is also false for null, so a null manager is rejected here as well.
		if (!(graphdefPanelMgr instanceof ScopeGraphdefPanelMgr))
			throw new MonClientException("panel manager is not of the right type");
		panelMgr = (ScopeGraphdefPanelMgr) graphdefPanelMgr;
	}

	public void panelToMgr() throws Exception
	{
		filtersPanel.panelToMgr();
	}

	public void flushPanel()
	{
		removeAll();
		// The null check lets flushPanel run before initContent has created the inner panel.
		if (filtersPanel != null)
			filtersPanel.flushPanel();
	}

	public String getPanelName()
	{
		return "GraphScopePanel";
	}

	public String getPanelSubtitle()
	{
		return RptConsts.GRAPH_SCOPE_PANEL_SUBTITLE;
	}

	public String getPanelTitle()
	{
		return RptConsts.GRAPH_SCOPE_PANEL_TITLE;
	}

	public int getPanelType()
	{
		return 10;
	}

	public boolean validatePanel(boolean bMuteError)
	{
		return filtersPanel.validatePanel(bMuteError);
	}

}
