/*
 * Holds the report wizard's graph target choice and also supplies the children for the link tree
 * on the target panel. At construction it takes the selected GraphTarget from the GraphDef and
 * sets the group or topology mode from it. Panel setters then replace that target with a group or
 * a single link subject. mgrToDef swaps the GraphDef for one rebuilt from the target, but only
 * after setPanelChanged(true). Tree expansion goes through one shared LinkTreeBuilderUtil with
 * enterprise scope, choosing single-policy or multiple-policy children from the monitor templates'
 * orthogonal QoS setting.
 */
package com.brivilio.nms.client.ui.report.view.wiz.mgr;

import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.concrete.remote.groups.GroupsDataSrc;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkChildrenI;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeBuilderUtil;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeElem;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.exception.MonitorException;

//manages the graph target selection of the report wizard and supplies the link tree children

public class TargetMgr implements WizGraphMgrI, LinkChildrenI {

	/**
	 * SummaryMgr.getTargetMode returns these same constants, so both managers report identical
	 * mode numbers.
	 */
	public static final int TOPOLOGY_TYPE = 1;
	public static final int GROUP_TYPE = 2;
	private GraphDef def = null;
	/**
	 * Stays TOPOLOGY_TYPE when the definition has no selected item.
	 */
	private int iTargetMode = TOPOLOGY_TYPE;
	private GraphTarget graphTarget = null;
	LinkTreeBuilderUtil linkTreeBuilder = null;
	/**
	 * While false, mgrToDef leaves the original GraphDef in place, including all its other
	 * settings.
	 */
	private boolean isPanelChanged = false ;

	public TargetMgr(Object def) {
		this.def = (GraphDef)def;

		linkTreeBuilder = new LinkTreeBuilderUtil();

		initVars();
	}

	/**
	 * Starts the panel in the mode that matches the stored selection. With no selection, both the
	 * target and the mode keep their defaults.
	 */
	private void initVars() {
		graphTarget = def.getGraphTreeSelectedItem();
		if (graphTarget == null) return;
		if (graphTarget.isGroup()) {
			iTargetMode = GROUP_TYPE;
		} else {
			iTargetMode = TOPOLOGY_TYPE;
		}
	}// initVars

	@Override
	public void mgrToDef() {
		// When the panel has changed, def becomes a new GraphDef built from graphTarget alone, and
		// getGraphDef returns that new object from then on.
		if (!this.isPanelChanged) return; 
		//recreate a graphdef object from graph target
		def = new GraphDef(graphTarget);
	}

	/**
	 * Records only the mode; graphTarget is not cleared, so it can still hold a target of the
	 * other kind until a setter replaces it.
	 */
	public void setTargetMode(int iTargetMode) {
		this.iTargetMode = iTargetMode;
	}

	public int getTargetMode() {
		return iTargetMode;
	}

	public GraphTarget getGraphTarget() {
		return graphTarget;
	}

	public void setGraphTargetByGroup(Group selGroup) throws MonClientException {
		graphTarget = new GraphTarget(selGroup);
	}

	public void setGraphTargetBySingleLink(Subject selLink) {
		graphTarget = new GraphTarget(selLink);
	}

	/**
	 * Returns null for a group or when no target is set; otherwise it returns a new Subject on
	 * each call.
	 */
	public Subject getSingleLinkGraphTarget() {
		if (graphTarget != null) {
			if (!graphTarget.isGroup())
				return new Subject(graphTarget.getGraphTargetType(), graphTarget.getSingleTargetDefiner());
		}
		return null;
	}

	/**
	 * Reloads the groups from a new data source on every call without caching, and lets
	 * MonitorException reach the caller.
	 */
	public Group[] getGroupsList() throws MonitorException {
		GroupsDataSrc groupsDataSrc = new GroupsDataSrc();
		Group[] groups = groupsDataSrc.reloadGroups();
		groupsDataSrc = null;
		return groups;
	}

	@Override
	public LinkTreeElem[] getNodeChildren(LinkTreeElem node, boolean isPrimaryPolicy) {
		try {
			// Always true, so every call asks the builder for a first-time expansion.
			boolean isFirstTimeExpansion = true;
			// Leaves return null rather than an empty array.
			if (isNodeLeaf(node)) {
				return null;
			}
			// without orthogonal policy use the single policy children
			if (!(OpenGraphFlowMgr.getInstance().getMonTemplates().isOrthoginalQosActivatedInNX())) {
				return linkTreeBuilder.getNodeChildren(node, isFirstTimeExpansion, ScopeLimiterType.ENTERPRISE, isPrimaryPolicy);
			} 
			// for orthogonal policy use the multiple policy children
			return linkTreeBuilder.getMultiplePolicyNodeChildren(node, isFirstTimeExpansion, ScopeLimiterType.ENTERPRISE);

		} catch (MonClientException e) {

			// The failure is logged and shown as a warning only when the topology has devices.
			// With an empty topology the exception is swallowed and the method returns null.
			if (doDevicesExist()) {
				LogUtils.error(getClass(), "node: " + node.toString(), e);
				LogUtils.error(this.getClass(),  "could not get node children, because " +  e, e);
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.RPT_004_CANT_RETRIEVE_NETWORK_TREE, e.getMessage());
			}
		}
		return null;
	}

	
	/**
	 * @return true is there is a least one device in the topology model
	 */
	private boolean doDevicesExist() {
		// Reads the current topology model and returns true when it holds at least one device.
		TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
		Device[] devices = topologyModel.getDevices();
		if (devices.length == 0) {
			// no devices to display
			return false;
		}
		return true;
	}
	
	/**
	 * Only subject elements can be selected.
	 */
	public boolean isNodeSelectable(LinkTreeElem node) {
		if (!node.isSubject()) {
			return false;
		}
		return true;

	}

	@Override
	public boolean isNodeLeaf(LinkTreeElem node) {
		// Non-subject elements are never leaves. Among subjects, only a VC-type subject whose
		// definer is not a template is a leaf, and the cast relies on VC subjects carrying a
		// LinkDefiner.
		if (!node.isSubject()) {
			return false;
		}
		SubjectType nodeType = node.getSubject().getType();
		//orthgonal policy that is not template - lazy render mode 
		if (nodeType.getValue() == SubjectType.SubjectTypeConstants.VC_VALUE && !(((LinkDefiner)node.getSubject().getDefiner()).isTemplate())) {
			return true;
		}
		return false;
	}

	/**
	 * Requires a target to be set already: it reads graphTarget without a null check.
	 */
	public Subject getPreSelectedTopologyNode() {
		if (graphTarget.isGroup()) {
			return null;
		}
		return new Subject(graphTarget.getGraphTargetType(), graphTarget.getSingleTargetDefiner());
	}

	@Override
	public GraphDef getGraphDef() {
		return def;
	}

	/**
	 * The panel calls this with true so that the next mgrToDef rebuilds the GraphDef from the
	 * chosen target.
	 */
	public void setPanelChanged(boolean isPanelChanged) {
		this.isPanelChanged = isPanelChanged;
	}

}//class
