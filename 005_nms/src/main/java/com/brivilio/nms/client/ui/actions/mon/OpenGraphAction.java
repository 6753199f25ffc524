/*
 * Builds a Swing menu action that opens one monitoring graph on a chosen target, and decides once,
 * at construction, whether that graph may be offered. Each constructor stores the graph's display
 * name, target and module type, then calls setEnableState. That method compares the name against
 * fixed issue and template display names, checks device capabilities through MonUtil and the quota
 * licence through TopologyUtils, and sets the enabled flag. When fired, actionPerformed hands the
 * stored target, module type, issue and isTODgraph flag to OpenGraphFlowMgr. setIssueName and
 * setTODgraph change state later without re-running the enable check.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class OpenGraphAction extends AppAbstractAction
{
	/**
	 * Display name matched in setEnableState and returned by toString for issue-based actions;
	 * setIssueName can replace it later, but only when graphIssue is non-null.
	 */
	String graphName;
	GraphTarget selectedItem;
	ModuleType appType;
	/**
	 * Forwarded unchanged to openSpecificIssueOnTarget and changed only through setTODgraph, so
	 * callers must set it before the action fires.
	 */
	boolean isTODgraph = false;
	/**
	 * Stays null when the name-and-icon constructor is used; toString and setIssueName branch on
	 * it, and actionPerformed forwards it as it is.
	 */
	GraphIssue graphIssue = null;

	public OpenGraphAction(GraphIssue graphIssue, GraphTarget selectedItem, ModuleType appType)
	{
		// The issue's display name serves as both the Swing label and graphName, so this label
		// carries no trailing "..." unlike the other constructor.
		super(graphIssue.getIssueDisplayName(), true);
		this.graphName = graphIssue.getIssueDisplayName();
		this.selectedItem = selectedItem;
		this.appType = appType;
		this.graphIssue = graphIssue;
		// Must run after every field is assigned, because the enable rules read graphName, appType
		// and selectedItem.
		setEnableState();
	}

	public OpenGraphAction(String graphName, GraphTarget selectedItem, ModuleType appType, ImageIcon imageIcon)
	{
		// Only the label gets "..." appended; graphName keeps the bare name so the equality checks
		// in setEnableState still match.
		super(graphName+"...", imageIcon, true);
		this.graphName = graphName;
		this.selectedItem = selectedItem;
		this.appType = appType;
		setEnableState();
	}

	/**
	 * Starts from enabled and lets any matching rule switch it off; no rule switches it back on,
	 * so the order of the checks does not change the result. Example: a short-term Service_Plans
	 * issue ends disabled even when the quota licence check succeeds.
	 */
	private void setEnableState()
	{
		boolean toEnable = true;
		// In the short-term module the protocol, pipe and VC popularity graphs and all
		// service-plan graphs are disabled, whatever the target.
		if(appType == ModuleType.SHORT_TERM){
			if (graphName.equals(GraphTemplateName.Protocols_Popularity_Distribution.getGraphDisplayName())
					|| graphName.equals(GraphTemplateName.Most_Popular_Protocols.getGraphDisplayName())
					|| graphName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getGraphDisplayName())
					|| graphName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getGraphDisplayName()))
				toEnable = false;
			if (graphName.equals(GraphIssueName.Protocols_Popularity.getIssueDisplayName())
					|| graphName.equals(GraphIssueName.Average_Protocols_Popularity.getIssueDisplayName())
					|| graphName.equals(GraphIssueName.Pipes_Popularity.getIssueDisplayName())
					|| graphName.equals(GraphIssueName.VCs_Popularity.getIssueDisplayName()))
				toEnable = false;

			if (graphName.equals(GraphIssueName.Service_Plans.getIssueDisplayName())
					|| graphName.equals(GraphIssueName.Service_Plan_Subscribers.getIssueDisplayName())
					|| graphName.equals(GraphTemplateName.A_Service_Plan_Usage_Analysis.getGraphDisplayName())
					|| graphName.equals(GraphTemplateName.A_Service_Plan_Volume_Analysis.getGraphDisplayName())
					|| graphName.equals(GraphTemplateName.A_Service_Plan_Popularity_Analysis.getGraphDisplayName()))
				toEnable = false;

			if (graphName.equals(GraphIssueName.Service_Plans.getIssueDisplayName())
					|| graphName.equals(GraphIssueName.Service_Plan_Subscribers.getIssueDisplayName())
					|| graphName.equals(GraphIssueName.A_Service_Plan_Usage_Analysis.getIssueDisplayName())
					|| graphName.equals(GraphIssueName.A_Service_Plan_Volume_Analysis.getIssueDisplayName())
					|| graphName.equals(GraphIssueName.A_Service_Plan_Popularity_Analysis.getIssueDisplayName()))
				toEnable = false;
		}
		// In every module type these two protocol templates and the Protocols_Popularity issue are
		// disabled.
		if (graphName.equals(GraphTemplateName.Protocols_Popularity_Distribution.getGraphDisplayName())
				|| graphName.equals(GraphTemplateName.Most_Popular_Protocols.getGraphDisplayName())
				)
			toEnable = false;
		if (graphName.equals(GraphIssueName.Protocols_Popularity.getIssueDisplayName()))
			toEnable = false;

		if(graphName.equals(GraphIssueName.Integrated_Services.getIssueDisplayName()) ||
			graphName.equals(GraphIssueName.Integrated_Service_Servers.getIssueDisplayName()))
		{
			// Assumes the target's single definer is a LinkDefiner; any other definer type throws
			// ClassCastException out of the constructor. The device id selects whose capability
			// list is consulted.
			int deviceId = ((LinkDefiner)selectedItem.getSingleTargetDefiner()).getNetEnforcerId();
			if(!MonUtil.isDeviceSupportProperty(deviceId,Property.integratedService))
				toEnable = false;
		}
		if(graphName.equals(GraphIssueName.Asymmetry_Bandwidth.getIssueDisplayName()))
		{
			int deviceId = ((LinkDefiner)selectedItem.getSingleTargetDefiner()).getNetEnforcerId();
			if(!MonUtil.isDeviceSupportProperty(deviceId,Property.asymmetry))
				toEnable = false;
		}

        if(graphName.equals(GraphIssueName.Websafe_Traffic.getIssueDisplayName()))
		{
			int deviceId = ((LinkDefiner)selectedItem.getSingleTargetDefiner()).getNetEnforcerId();
			// Unlike the integrated-service and asymmetry checks, the capability test here is
			// skipped when the device id is zero or negative, so such targets stay enabled; the
			// HTTP and VOIP checks below do the same.
			if(deviceId >0 && !MonUtil.isDeviceSupportProperty(deviceId,Property.websafe))
				toEnable = false;
		}
		if(graphName.equals(GraphIssueName.HTTP.getIssueDisplayName()))
		{
			int deviceId = ((LinkDefiner)selectedItem.getSingleTargetDefiner()).getNetEnforcerId();
			if(deviceId >0 && !MonUtil.isDeviceSupportProperty(deviceId,Property.urlMonitoring))
				toEnable = false;
		}
		if(graphName.equals(GraphIssueName.Service_Plans.getIssueDisplayName()) ||
				graphName.equals(GraphIssueName.Service_Plan_Subscribers.getIssueDisplayName()) ||
				graphName.equals(GraphIssueName.A_Service_Plan_Usage_Analysis.getIssueDisplayName()) ||
				graphName.equals(GraphIssueName.A_Service_Plan_Volume_Analysis.getIssueDisplayName()) ||
				graphName.equals(GraphIssueName.A_Service_Plan_Popularity_Analysis.getIssueDisplayName()))
		{
			boolean isQuotaInLicense = false;
            // Any failure of the licence query is logged at info level and counted as not
            // licensed, because isQuotaInLicense keeps its false default.
            try {
                isQuotaInLicense = TopologyUtils.isAttrEnabledInLicense(NMSAttrTypes.QuotaManagement);
            } catch (Throwable t) {
                LogUtils.info(getClass(),"could not check if quota enabled in license, because " + t.getMessage());
            }
            if (!isQuotaInLicense) toEnable = false;
		}
		
		if(graphName.equals(GraphIssueName.VOIP_Minutes_of_Use.getIssueDisplayName()))
		{
			int deviceId = ((LinkDefiner)selectedItem.getSingleTargetDefiner()).getNetEnforcerId();
			if(deviceId >0 && !MonUtil.isDeviceSupportProperty(deviceId,Property.voipReportsSupport))
				toEnable = false;
		}
		// In mobile monitoring only enterprise targets may open a graph.
		if(appType == ModuleType.MOBILE_MON && selectedItem.getGraphTargetType().getValue() != SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE)
			toEnable = false;
		// setEnabled is called exactly once, with the combined result of all rules.
		if(toEnable) {
			setEnabled(true);
		} else
			setEnabled(false);
		
	}

	public String getTooltip()
	{
		return null;
	}

	/**
	 * Enablement is fixed at construction, so selection changes are ignored here.
	 */
	public void selectionChanged(ModuleMgrI ctrl)
	{
	}

	public void applicationBusy(boolean bBusy)
	{
	}

	/**
	 * This method is called when this action is performed. and is the core
	 * functionality of the object.
	 *
	 * @param e the ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		LogUtils.info(getClass(), "Entered user request for open graph action");
		// Uses the target and module type captured when the action was built, not the current
		// selection.
		OpenGraphFlowMgr.getInstance().openSpecificIssueOnTarget(this.selectedItem, appType, graphIssue, isTODgraph);
		LogUtils.info(getClass(), "Exiting user request for open graph action");
	}

	public boolean isTODgraph() {
		return isTODgraph;
	}

	public void setTODgraph(boolean isTODgraph) {
		this.isTODgraph = isTODgraph;
	}

	/**
	 * Issue-based actions report graphName, which setIssueName may have changed; name-based ones
	 * report the Swing NAME value, which includes the "..." suffix.
	 */
	public String toString()
	{
		if(this.graphIssue!=null)
		{
			return graphName;
		}
		else
		{
			return (String)getValue(AbstractAction.NAME);
		}
	}
	
	/**
	 * Has no effect on actions without an issue; it changes only the toString text, not the Swing
	 * label, and does not re-run setEnableState.
	 */
	public void setIssueName(String issueName)
	{
		if(this.graphIssue!=null)
		{
			graphName = issueName;
		}
	}

	public GraphIssue getGraphIssue() {
		return graphIssue;
	}
}
