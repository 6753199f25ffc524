/*
 * Enables the primary policy editor entry in the system trees panel and, when invoked, launches
 * the policy editor application for the current topology selection. selectionChanged decides
 * enablement from the last component of the shared TopologyPath held by AppContext.
 * actionPerformed rereads that same path, checks the object type again, and either hands
 * AppProperties to the AppMgrI or shows a warning. The source ID passed to the editor comes from
 * the same path through getSourceLabel, so the path must still point at the selection when the
 * action fires.
 */
package com.brivilio.nms.client.ui.actions.policy;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Policy;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Launches the Policy Editor application for the selected object
 */

public class LaunchPolicyAction extends AppAbstractAction {

	/**
	 * Parent window for the warning shown when the selected object type cannot be edited.
	 */
	private Frame frame;
	private AppMgrI appMgrI;

	public LaunchPolicyAction(Frame frame, AppMgrI appMgr, boolean isPrimaryPolicy) {

		// The flag only picks the label text; both variants launch the same editor application ID.
		super(isPrimaryPolicy ? Msgi18n.getString("Policy.Action.PRIMARY_POLICY_EDIT"): Msgi18n.getString("Policy.Action.POLICY_EDIT"),
				Images.getImageIcon("policy/policy16.png"));
		appMgrI = appMgr;
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request to launch policy editor");
		editPolicyRqst();
		LogUtils.info(getClass(), "Exiting user request to launch policy editor");

	}

	private void editPolicyRqst() {
		TopologyPath topologyPath = AppContext.getInstance().getTopologyPath();
		TopologyObjI obj = topologyPath.getLastPathComponent();
		CmsObjType cmsObjType = obj.getCmsObjType();
		// Policies, manual groups, devices and every tube type are accepted; anything else gets a
		// warning naming the object between the two message parts.
		if ((CmsObjType.POLICY == cmsObjType) || (CmsObjType.SG_GROUP == cmsObjType) || (CmsObjType.DEVICE == cmsObjType)
				|| TopologyUtils.isTubeType(cmsObjType)) {
			launchApp();
		} else {
			String sMessage = AppMsgs.PLC_014_CANT_OPEN_POLICY_EDITOR_ON_PREFIX + obj.getName()
					+ AppMsgs.PLC_014_CANT_OPEN_POLICY_EDITOR_ON_SUFFIX;
			AppUtils.showWarningMessage(frame, sMessage);
		}
	}

	private void launchApp() {
		AppProperties props = new AppProperties();
		// The app manager reads the editor type from PROP_APP_ID and the object to edit from
		// PROP_SOURCE_ID.
		Integer appId = new Integer(AppConsts.APP_POLICY_EDITOR);
		props.put("PROP_APP_ID", appId);
		props.put("PROP_SOURCE_ID", getSourceLabel());
		appMgrI.launchApp(props);
	}

	public String getSourceLabel() {
		
		String sName = "";
		TopologyPath path = AppContext.getInstance().getTopologyPath();
		TopologyObjI topologyObj = path.getLastPathComponent();

		if (topologyObj != null) {

			CmsObjType type = topologyObj.getCmsObjType();

			// A device or group yields its numeric object ID as text, so ID 42 gives "42"; tubes,
			// policies and a null last component give the empty string.
			if (type == CmsObjType.DEVICE)
				sName = String.valueOf(path.getDevice().getCmsObjId().getId());

			else if (type == CmsObjType.SG_GROUP) {
				sName = String.valueOf(path.getSgGroup().getCmsObjId().getId());
			}
		}
		return sName;
	}

	public String getTooltip() {
		return null;
	}

	/**
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged(ModuleMgrI)
	 */
	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		
		// Only selections made in the system trees panel can enable this action; any other module
		// disables it.
		if (moduleMgr instanceof SysTreesPanel) {
			Object selected = moduleMgr.getSelection();
			if (selected == null) {
				setEnabled(false);
			}
			else if(((CmsObjI) selected).getCmsObjType() == CmsObjType.LTM_COLLECTOR
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.STM_COLLECTOR
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.MEDIATOR
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.CS_BI
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.CS_DW
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.CS_BI_HA_GROUP)
				setEnabled(false);
			
			//get selected object
			TopologyPath dataPath = AppContext.getInstance().getTopologyPath();
			
			if (dataPath == null) {
				setEnabled(false);
				return;
			}
			CmsObjI cmsObjI = (CmsObjI) dataPath.getLastPathComponent();
			CmsObjType cmsObjType = cmsObjI.getCmsObjType();

			// Enablement follows the last path component: manual groups are enabled, devices only
			// when they are in no group, tubes and policies only when primary, and everything else
			// is disabled.
			if (CmsObjType.SG_GROUP == cmsObjType)//Manual Group Ok
				setEnabled(true);
			else if(CmsObjType.DEVICE == cmsObjType)//no grouping for device!
			{
				Device device = (Device) cmsObjI;
				setEnabled(!IsDeviceBelongsToAnyGroup(device));
			}
			else if(TopologyUtils.isTubeType(cmsObjType))//Only on primary lines Ok
			{
				Tube tube = (Tube)cmsObjI;
				setEnabled(tube.getTubeIdPath().isPrimary());
			}
			else if(CmsObjType.POLICY == cmsObjType) // Only primary policy
			{
				Policy policy = (Policy)cmsObjI;
				setEnabled(policy.isPrimary());
			}
			else
				setEnabled(false);
			}	
			
		else
			setEnabled(false);
	}
	
	//checks if a device belongs to some auto/manual group
	private boolean IsDeviceBelongsToAnyGroup(Device device) {
		TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();

		// getDeviceInGroup returns -1 for a device in no group, so any other value counts as
		// membership.
		return topologyModel.getDeviceInGroup(device.getDeviceId()) != -1;

	}

	/**
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy(boolean)
	 */

	@Override
	public void applicationBusy(boolean bBusy) {
	}
}
