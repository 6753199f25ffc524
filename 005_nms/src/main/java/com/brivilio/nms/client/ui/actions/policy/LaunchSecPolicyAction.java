/*
 * Offers the secondary policy editor for the current topology selection and launches it with the
 * owning device as its source. selectionChanged enables the action for ungrouped devices and for
 * secondary tubes, but only when the device supports orthogonal policy and has secondary enabled;
 * it also enables it for non-primary policies. actionPerformed re-checks the type of the last path
 * component and either passes AppProperties to the AppMgrI or shows a warning. Both steps read the
 * shared TopologyPath from AppContext, so the path must still reflect the selection when the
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
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Launches the Secondary Policy Editor application for the selected object
 */

public class LaunchSecPolicyAction extends AppAbstractAction {

	private Frame frame;
	private AppMgrI appMgrI;

	/**
	 * Unlike the primary action, the label and icon here are fixed, and the constructor takes no
	 * primary flag.
	 */
	public LaunchSecPolicyAction(Frame frame, AppMgrI appMgr) {
		super(Msgi18n.getString("Policy.Action.SECONDARY_POLICY_EDIT"), Images.getImageIcon("policy/sec_policy16.png"));
		appMgrI = appMgr;
		this.frame = frame;
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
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

			if(TopologyUtils.isTubeType(cmsObjType))//Secondary Group enabled 
				setEnabled(true);

			if (CmsObjType.DEVICE == cmsObjType)//Secondary Group Only on device 
			{
				// All three conditions must hold: the device is in no group, supports
				// orthogonalPolicySupport, and has secondary enabled; a grouped device stays
				// disabled even when it has the capability.
				setEnabled(isDeviceInNoGroup((Device)cmsObjI) && 
						dataPath.getDevice().isCapabilitySupported(Property.orthogonalPolicySupport) &&
						dataPath.getDevice().isSecEnabled()); 
			}
			else if(TopologyUtils.isTubeType(cmsObjType))//Only on secondary lines Ok 
			{
				Tube tube = (Tube)cmsObjI;
				Device dev = dataPath.getDevice();
				// A tube qualifies only on a non-primary line, and the device taken from the path
				// must pass the same capability and secondary-enabled checks as a selected device.
				setEnabled(!tube.getTubeIdPath().isPrimary() && 
						dev.isCapabilitySupported(Property.orthogonalPolicySupport) &&
						dev.isSecEnabled());
				}
			else if(CmsObjType.POLICY == cmsObjType) // Only secondary policy
			{
				Policy policy = (Policy)cmsObjI;
				// Policies are enabled only when they are secondary.
				setEnabled(!policy.isPrimary());
			}
			else
				setEnabled(false);
			
		}	
		else
			setEnabled(false);
		
	}
	
	//true if the device doesn't belong to any auto/manual group
	private boolean isDeviceInNoGroup(Device device) {
		
		TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
		// true means -1 from getDeviceInGroup, that is, the device is in no group.
		return topologyModel.getDeviceInGroup(device.getDeviceId()) == -1;
	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request to launch secondary policy editor");
		editPolicyRqst();
		LogUtils.info(getClass(), "Exiting user request to launch secondary policy editor");

	}

	private void editPolicyRqst() {
		TopologyPath topologyPath = AppContext.getInstance().getTopologyPath();
		TopologyObjI obj = topologyPath.getLastPathComponent();
		CmsObjType cmsObjType = obj.getCmsObjType();
		// Unlike the primary editor, this check rejects manual groups, which get the warning.
		if ((CmsObjType.POLICY == cmsObjType) || (CmsObjType.DEVICE == cmsObjType)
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
		// Uses the same property keys as the primary launcher but the secondary editor application
		// ID.
		Integer appId = new Integer(AppConsts.APP_SEC_POLICY_EDITOR);
		props.put("PROP_APP_ID", appId);
		props.put("PROP_SOURCE_ID", getSourceLabel());
		appMgrI.launchApp(props);
	}

	private Object getSourceLabel() {
		String sName = "";
		TopologyPath path = AppContext.getInstance().getTopologyPath();
		TopologyObjI topologyObj = path.getLastPathComponent();

		if (topologyObj != null) {
			// For any non-null last component the source is the device ID from the path; the empty
			// string is returned only when the last component is null.
			sName = String.valueOf(path.getDevice().getCmsObjId().getId());
		}
		return sName;
	}

	public String getTooltip() {
		return null;
	}
}
