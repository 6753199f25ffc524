/*
 * Offers a dialog showing the OID of a primary tube selected in the system trees panel.
 * selectionChanged enables the action only for primary tube types found at the end of the shared
 * TopologyPath. actionPerformed switches the system tree to the network view, then opens a
 * TubeOidDialog for the path's last component, using the DataController's topology model. Failures
 * while building the dialog are logged and reported as a warning instead of escaping the event
 * handler.
 */
package com.brivilio.nms.client.ui.actions.policy;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.topology.panel.TubeOidDialog;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Shows the OID of the selected tube
 */
public class ShowTubeOidAction extends AppAbstractAction {

	private Frame frame;
	private DataController dataController;
	private AppMgrI appMgr;

	/**
	 * frame and appMgr are required; the DataController is stored as given and is used only when
	 * the dialog opens.
	 */
	public ShowTubeOidAction(Frame frame, AppMgrI appMgr, DataController dataController) {
		super(Msgi18n.getString("Policy.Action.SHOW_OID"));
		if (frame == null) {
			throw new NullPointerException("frame");
		}
		if (appMgr == null) {
			throw new NullPointerException("appMgr");
		}

		this.frame = frame;
		this.dataController = dataController;
		this.appMgr = appMgr;
	}

	public String getTooltip() {
		return null;
	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}

	/**
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged(ModuleMgrI)
	 */
	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		if (moduleMgr instanceof SysTreesPanel) {

			Object selected = moduleMgr.getSelection();
			// Service plans are ruled out before any cast or path lookup.
			if (selected instanceof ServicePlan) {
				setEnabled(false);
				return;
			}

			else if (selected == null) {
				setEnabled(false);
			}
			else if(((CmsObjI) selected).getCmsObjType() == CmsObjType.LTM_COLLECTOR
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.STM_COLLECTOR
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.MEDIATOR
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.DEVICE
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.CS_BI
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.CS_DW
					||((CmsObjI) selected).getCmsObjType() == CmsObjType.CS_BI_HA_GROUP)
				setEnabled(false);

			
			TopologyPath dataPath = AppContext.getInstance().getTopologyPath();
			
			if (dataPath == null) {
				setEnabled(false);
				return;
			}
			CmsObjI obj = (CmsObjI) dataPath.getLastPathComponent();
			CmsObjType cmsObjType = obj.getCmsObjType();
	
			// secondary tubes are not supported
			if (obj instanceof Tube && !((Tube) obj).getTubeIdPath().isPrimary()) {
				setEnabled(false);
				return;
			}
			if (TopologyUtils.isTubeType(cmsObjType)) // tubes only
				setEnabled(true);
			else
				setEnabled(false);
			

		} // if(moduleMgr instanceof SysTreesPanel)
		else
			setEnabled(false);
	}

	private void showTubeOidRqst() {

		try {
			TopologyPath topologyPath = AppContext.getInstance().getTopologyPath();
			TopologyObjI obj = topologyPath.getLastPathComponent();
			new TubeOidDialog(frame, obj, dataController.getTopologyModel());
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error when showing oid", t);
			// The warning places the exception message between the two message parts and uses the
			// controller's frame rather than the stored one.
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.DSC_019_FAILED_TO_SHOW_OID_PREFIX
					+ t.getMessage() + " " + AppMsgs.DSC_019_FAILED_TO_SHOW_OID_SUFFIX);
		}
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "Entered user request to show tube oid");
		// The network tree is selected first, so the topology path is read only after that switch.
		Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL, null);
		showTubeOidRqst();
		LogUtils.info(getClass(), "Exiting user request to show tube oid");

	}
}
