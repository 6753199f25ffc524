/*
 * Menu action that opens a drill-down graph for one graph issue, starting from a clicked entity in
 * a parent graph and reusing that graph's definition and time/resolution. The constructor names
 * the action after the issue. It decides once, from the parent graph's module type and the issue's
 * display name, whether the action is enabled; selection and busy events do not change this later.
 * When fired, it hands everything to OpenGraphFlowMgr and then tries to return keyboard focus to
 * the desktop pane of the selected internal frame.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.TimeAndResolutionObj;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewElemIf;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.Subject;

import java.awt.event.ActionEvent;

/**
 * Open child graph action
 */
public class OpenDrillDownGraphAction extends AppAbstractAction {
	String graphName;
	Subject[] pressedEntity;
	GraphDef orgGraphDef;
	TimeAndResolutionObj timeAndResObj;
	GraphIssue graphIssue=null;


	public OpenDrillDownGraphAction (GraphIssue graphIssue, Subject[] pressedEntity, GraphDef orgGraphDef, TimeAndResolutionObj timeAndResObj) {
		super (graphIssue.getIssueDisplayName(),true);
		this.graphName = graphIssue.getIssueDisplayName();
		this.pressedEntity = pressedEntity;
		this.orgGraphDef = orgGraphDef;
		this.timeAndResObj = timeAndResObj;
		this.graphIssue=graphIssue;
		// Called only here, so the enabled state is computed once per action.
		setEnableState(orgGraphDef.getAppType());
	}

	/**
	 * The checks run in sequence and each can only clear toEnable, except the Subscribers check,
	 * which assigns the mode result and so replaces any earlier outcome for that name.
	 */
	private void setEnableState(ModuleType appType) {
		boolean toEnable = true;
		//Short term - dont show Protocols_Popularity_Distribution
		if (appType == ModuleType.SHORT_TERM){
			if (graphName.equals(GraphTemplateName.Protocols_Popularity_Distribution.getGraphDisplayName()) ||
				graphName.equals(GraphTemplateName.Most_Popular_Protocols.getGraphDisplayName()) ||
				graphName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getGraphDisplayName()) ||
				graphName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getGraphDisplayName()))
				toEnable = false;

			if (graphName.equals(GraphIssueName.Protocols_Popularity.getIssueDisplayName()) ||
				graphName.equals(GraphIssueName.Average_Protocols_Popularity.getIssueDisplayName())	||
				graphName.equals(GraphIssueName.Pipes_Popularity.getIssueDisplayName())	||
				graphName.equals(GraphIssueName.VCs_Popularity.getIssueDisplayName())	)
				toEnable = false;
			
			if (graphName.equals(GraphIssueName.Service_Plans.getIssueDisplayName()) ||
				graphName.equals(GraphIssueName.Service_Plan_Subscribers.getIssueDisplayName())	)
				toEnable = false;
		}
		//All - dont show Protocols_Popularity_Distribution & Protocols_Popularity
		if (graphName.equals(GraphTemplateName.Protocols_Popularity_Distribution.getGraphDisplayName()) ||
		    graphName.equals(GraphTemplateName.Most_Popular_Protocols.getGraphDisplayName()))
			toEnable = false;
		if (graphName.equals(GraphIssueName.Protocols_Popularity.getIssueDisplayName()))
			toEnable = false;
		//For asymmetry
		if (graphName.equals(GraphIssueName.Asymmetry_Bandwidth.getIssueDisplayName())) {
			// pressedEntity[0] must carry a LinkDefiner; any other definer makes this cast throw
			// out of the constructor.
			int deviceId=((LinkDefiner)pressedEntity[0].getDefiner()).getNetEnforcerId();
			if (!MonUtil.isDeviceSupportProperty(deviceId, Property.asymmetry))
				toEnable = false;
		}
		//For websafe
		if (graphName.equals(GraphIssueName.Websafe_Traffic.getIssueDisplayName())) {
			int deviceId = ((LinkDefiner)pressedEntity[0].getDefiner()).getNetEnforcerId();
			// A device id of 0 or less skips the support check and keeps the action enabled; the
			// asymmetry check above has no such guard.
			if (deviceId>0)
				if (!MonUtil.isDeviceSupportProperty(deviceId, Property.websafe))
					toEnable = false;
		}
		//Subscribers Most Advanced part
		if (graphName.equals(GraphIssueName.Subscribers.getIssueDisplayName())) { 
			toEnable = isSubscribersMostModeAvailable();
		}

		if (toEnable)
			setEnabled(true);
		else
			setEnabled (false);
	}

	/**
	 * Example: outside session mode it returns true; in session mode it returns true only when
	 * sessions per subscriber equals SINGLE_IP_SESS_PER_SUBSCR; any error returns false.
	 */
	public boolean isSubscribersMostModeAvailable() {
		boolean isSession = ParamCacheMGR.getInstance().isSessionMode();
		if (!isSession)
			return true;

		ConfigurationHelper configurationHelper;
		try {
			// Each call builds a new ConfigurationHelper, so every Subscribers action constructed
			// in session mode repeats this lookup.
			configurationHelper = new ConfigurationHelper();
			EnterpriseMobileTopicDTO mobileTopicDTO = configurationHelper.getEnterpriseMobileTopicDTO();
			if (mobileTopicDTO.getSessionsPerSubscr().equals(EnterpriseMobileTopicDTO.SINGLE_IP_SESS_PER_SUBSCR)) {
				return true;
			}
			else
				return false;
		} catch (Throwable t){
			LogUtils.error(this.getClass(),"error in 'isMostModeAvailable' when trying get ipSesstionsPerSubcriber mode from server. setting availability to false", t);
			return false;
		} 
	}

	@Override
	public String getTooltip() 
	{
		//We do not use tooltip here, the name is there.
		return null;
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgrI) {
	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}


/**
 * Open drill down graph action
 */
	@Override
	public void actionPerformed(ActionEvent event) {
		LogUtils.info (this.getClass(), "Entered user request for drill down action");
		// The selection is read after this call, so it reflects any change openDrillDownIssue made
		// to MonContext.
		OpenGraphFlowMgr.getInstance().openDrillDownIssue(graphIssue, pressedEntity, orgGraphDef, timeAndResObj);

		Object selection = MonContext.getInstance().getCurrentSelection();
		if (selection instanceof ReportPanel) {
			MonViewElemIf wrapper = ((ReportPanel)selection).getCurrentViewWrapper();
			if (wrapper instanceof MoInternalFrameObj) {
				try {
					MoInternalFrameObj moFrame = (MoInternalFrameObj)wrapper;
					// Focus is best effort: exceptions are swallowed and do not affect the graph
					// already opened.
					moFrame.getDesktopPane().requestFocusInWindow();
				}catch(Exception e){}
			}
		}

		LogUtils.info (this.getClass(), "Exiting user request for drill down action");
	}
	/**
	 * Returns the issue given to the constructor.
	 */
	public GraphIssue getGraphIssue(){
		return graphIssue;
	}
}
