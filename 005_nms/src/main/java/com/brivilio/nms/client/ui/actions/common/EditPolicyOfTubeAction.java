/*
 * Takes the user from a tube to its policy. When the action fires, it selects the tube in the
 * system tree, switches to the network tree view, then launches the policy editor later on the
 * Swing event thread with a device id as the source. The enabled state depends only on whether a
 * TubeIdPath was given at construction. The source label is read from the application context's
 * topology path when the launch runs, not from the tube itself.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class EditPolicyOfTubeAction extends AppAbstractAction {
	/**
	 * Null when built with the no-argument or name-only constructor; a selection change then
	 * leaves the action disabled, as there is no tube to select.
	 */
	private TubeIdPath tubeToEdit = null;
	public EditPolicyOfTubeAction() {
		super("Edit",Images
				.getImageIcon("policy/policy16.png"));
		setEnabled(false);
	}
	
	/**
	 * The label is "Edit " followed by the tube name; for example "gold" gives "Edit gold".
	 */
	public EditPolicyOfTubeAction(String tubeName) {
		super("Edit " + tubeName, Images
				.getImageIcon("policy/policy16.png"));
	}

	public EditPolicyOfTubeAction(String sName , TubeIdPath tubeToEdit){
		this(sName);
		this.tubeToEdit = tubeToEdit;
		// With a tube given, the action is enabled at once, without waiting for a selection event.
		setEnabled(true);
	}


	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to edit policy entered.");
		try
		{
			// If the tree selection fails, the warning is shown and the launch is skipped.
			if (!selectInTree())
			{
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
						AppMsgs.PLC_019_FAILED_TO_OPEN_POLICY_ON_SELECT);
				return;
			};

			launchApp();
		}
		catch (Throwable t )
		{
			// Any other failure, whether in selection or in scheduling the launch, is logged and
			// gets the same warning as a failed selection.
			LogUtils.error(getClass(), "could not provide policy details "
					+ " because " + t.getMessage(), t);

			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
									AppMsgs.PLC_019_FAILED_TO_OPEN_POLICY_ON_SELECT);
		}

		LogUtils.info(getClass(), "Exiting user request to edit policy.");
	}
	
	public void selectionChanged(ModuleMgrI moduleMgr) {
		setEnabled(tubeToEdit != null);
	}
	public void applicationBusy(boolean bBusy) {// gonna be ignored...
	};
	public String getTooltip(){
		return "Edit Policy";
	}
	private boolean selectInTree() {
		try {
			// Only DataModelException is caught here; other exceptions propagate to the catch in
			// actionPerformed.
			TopologyObjI topologyObj = Controller.getInstance().getDataController().
				getTopologyObj(tubeToEdit);

			Controller.getInstance().getSystemModuleMgr().select(topologyObj);
			// After the selection, the system tree is switched to the network view.
			Controller.getInstance().selectSystemTreeButton(
				SysTreesPanel.NETWORK_BUTTON_LABEL,
				null);

		} catch (DataModelException e1) {
			LogUtils.error(getClass(), "Error attempting to show alarm source in topology tree", e1);
			return false;
		}
		LogUtils.info(getClass(), "Exiting user request to show alarm source in network tree.");
		return true;
	}

	/**
	 * Opens the Policy\Security Editor
	 */
	private void launchApp(){
		// Runs later on the Swing event thread, so getSourceLabel reads the topology path as it is
		// at that time.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// Open the Policy App
		        AppProperties props = new AppProperties();
				Integer appType = new Integer(AppConsts.APP_POLICY_EDITOR);
				props.put("PROP_APP_ID", appType);
				props.put("PROP_SOURCE_ID", getSourceLabel());
				Controller.getInstance().launchApp(props);

			}});

	}
	/**
	 * Returns the object id of the device on the current topology path as text, for example "42",
	 * or an empty string when the path has no last component.
	 */
	private String getSourceLabel(){
		String sName = "";
		TopologyPath path = AppContext.getInstance().getTopologyPath();
		TopologyObjI topObj = path.getLastPathComponent();
		if(topObj!=null){
			sName = String.valueOf(path.getDevice().getCmsObjId().getId());
		}
		return sName;
	}
}
