/*
 * Enables and runs single-row up and down moves of lines, pipes and VCs in the primary or
 * secondary policy editor. selectionChanged uses the editor's PolicyModel to work out whether the
 * selected tube has a neighbour in its direction that is not the fallback entry, and enables the
 * action accordingly. actionPerformed forwards the direction to the active PolicyModuleMgrI, which
 * performs the move. Each instance serves one direction fixed at construction, and the
 * DataController supplies the policy model keyed by the editor's source ID and policy name.
 */
package com.brivilio.nms.client.ui.actions.policy;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.PolicyModel;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.PolicyModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.policy.PolicyPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * 
 * Move selected tube. Supports UP and DOWN.
 *
 */
public class MoveTubeAction extends AppAbstractAction {

	/**
	 * These direction codes are passed unchanged to moveTubeRqst.
	 */
	public static final int UP = 0;
	public static final int DOWN = 1;

	private int direction = 1; // 0 = up ,1 = down
	private DataController dataController = null;
	private AppMgrI appMgr;

	/**
	 * 
	 * @param direction
	 * @param frame
	 * @param appMgr
	 * @param dataController
	 */
	public MoveTubeAction(int direction, Frame frame,AppMgrI appMgr,DataController dataController) {

		// The label is the move prefix joined with the up or down suffix; any direction other than
		// UP gets the down label and icon.
		super(
				Msgi18n.getString("Policy.Action.Prefix.MOVE") + (direction == UP ? Msgi18n.getString("Policy.Action.Suffix.UP") : Msgi18n.getString("Policy.Action.Suffix.DOWN")),
				Images.getImageIcon(direction == UP ? "policy/moveup16.png" : "policy/movedown16.png"));
		this.direction = direction;
		this.dataController = dataController;

		// The null checks run after super and the first field assignments, so a null argument
		// throws before appMgr is stored.
		if (frame == null) {
			throw new NullPointerException("frame");
		}
		
		if (appMgr == null) {
			throw new NullPointerException("appMgr");
		}
		
		if (dataController == null) {
			throw new NullPointerException("dataController");
		}
		
		this.appMgr = appMgr;
	}

	/**
	 * actionPerformed:
	 * 
	 * @param e
	 *            ActionEvent
	 */
	////////////////////////////////////////////////////////////////////

	public void actionPerformed(ActionEvent e) {
		
		LogUtils.info(getClass(), "Entered user request for moving the selected lines");
		
		// get source panel for policy editor
		ModuleMgrI policyModuleMgr = AppContext.getInstance().getActiveModuleMgr();

		// The move is forwarded only when the active module is a policy editor; otherwise the
		// click is logged on entry and then ignored.
		if (policyModuleMgr != null && policyModuleMgr instanceof PolicyModuleMgrI) {
			((PolicyModuleMgrI) policyModuleMgr).moveTubeRqst(direction);
			LogUtils.info(getClass(), "Exiting user request for moving the selected lines");
		}
	
	}

	public String getTooltip() {
		return null;
	}

	/**
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged(ModuleMgrI)
	 */
	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {

		if (!appMgr.isUserEditingAllowed()) {
			setEnabled(false);
			return;
		}
		
		// Enabled by default; the branches below either disable it or leave it true, as with a
		// pipe that has a following sibling when moving down.
		setEnabled(true);

		ModuleType applicationType = moduleMgr.getAppType();

		Object selected = moduleMgr.getSelection();
		if (selected == null) {
			setEnabled(false);
		}
		else if(applicationType != ModuleType.POLICY_EDITOR &&
				applicationType != ModuleType.SEC_POLICY_EDITOR) {
			setEnabled(false);
		}
		//if multi selection disable buttons
		else if (!(moduleMgr.getSelection() instanceof Object[])) {
			Tube tube = (Tube) selected;

			if (!tube.isFallback() && tube.getCmsObjType() != CmsObjType.SERVICE_PLAN_VC) {

				Tube treeParentTube = null; // the pipe or line containing the tube
				// Policy name "0" selects the primary model and "1" the secondary model for the
				// editor's source ID.
				String policyName = applicationType == ModuleType.POLICY_EDITOR ? "0" : applicationType
						== ModuleType.SEC_POLICY_EDITOR ? "1" : "0";

				PolicyModel policyModel = dataController.getPolicyModel(moduleMgr.getAppSourceId(), policyName);
				Line[] lines = new Line[0];
				Vc[] vcs = new Vc[0];

				// Primary models rank lines at the top level and secondary models rank VCs; the
				// other array stays empty.
				if (policyModel.isPrimaryPolicy()) {

					lines = policyModel.getLines();

				} else {
					vcs = policyModel.getSecVcs();
				}

				//if a filter don't enabled this button 
				boolean isFilter = ((PolicyPanel)moduleMgr).isSelectedRowAFilter(tube);
				// Filter rows cannot be moved in either direction.
				if(isFilter)
				{
					setEnabled(false);
					return;
				}
				try {

					if (tube.getCmsObjType() == CmsObjType.VC_APPLICATION) {
						setEnabled(false);
						return;
					} else if (tube.getCmsObjType() == CmsObjType.LINE) {

						// The last top-level entry is the fallback, so the second-to-last entry
						// cannot move down: with five lines, index 3 disables DOWN and index 0
						// disables UP. Fewer than two entries raise an index error, which the
						// catch below turns into disabled.
						if (direction == DOWN && lines[lines.length - 2].equals(tube)) {// this line is before fallback.
							setEnabled(false);
						}
						else if (direction == UP && lines[0].equals(tube)) {
							setEnabled(false);
						} else {
							setEnabled(true);
						}
						return;
					}
					// wish to get root lineParent;
					else if (tube.getCmsObjType() == CmsObjType.PIPE || tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_PIPE) {
						// A pipe's siblings are the children of its parent line, which is found by
						// matching the line ID from the tube's parent path.
						StatableObjId id = tube.getTubeIdPath().getParentPath().getLineId();
						for (Line line : policyModel.getLines()) {
							if (line.getStatableObjId().equals(id)) {
								treeParentTube = line;
								break;
							}
						}
					}

					else if (tube.getCmsObjType() == CmsObjType.VC && policyName.equals("1")) {

						// Applies the same top-level rule as for lines, here to secondary VCs.
						if (direction == DOWN && vcs[vcs.length - 2].equals(tube)) {// this line is before fallback.
							setEnabled(false);
						}
						else if (direction == UP && vcs[0].equals(tube)) {
							setEnabled(false);
						} else {
							setEnabled(true);
						}
						return;

					} else if (tube.getCmsObjType() == CmsObjType.VC || tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_VC) {
						Tube tubeParent = null;

						// A primary VC's siblings are the children of its pipe: the code first
						// finds the line, then scans that line's children for the pipe ID.
						StatableObjId lineId = tube.getTubeIdPath().getParentPath().getLineId();
						StatableObjId pipeId = tube.getTubeIdPath().getParentPath().getPipeId();

						for (Line line : policyModel.getLines()) {
							if (line.getStatableObjId().equals(lineId)) {
								treeParentTube = line;
								break;
							}
						}

						Enumeration pipes1 = policyModel.getSubTree(treeParentTube).children();
						while (pipes1.hasMoreElements()) {
							tubeParent = ((PolicyDataNode) pipes1.nextElement()).getTube();
							if (tubeParent.getStatableObjId().equals(pipeId)) {
								break;
							}
						}

						treeParentTube = tubeParent;// the pipe containing the vc

					}

					// Walks the parent's children up to the selected tube; first stays true only
					// when the tube is the first child.
					Enumeration childs = policyModel.getSubTree(treeParentTube).children();

					boolean first = true;

					while (childs.hasMoreElements()) {
						Tube tubeParent = ((PolicyDataNode) childs.nextElement()).getTube();
						if (tube.equals(tubeParent)) {
							break;
						}
						if (first)
							first = false;

					}

					Tube nextTube = null;

					// Because the enumeration stopped at the selected tube, the next element is
					// its following sibling; if there is none, the tube is last.
					if (direction == DOWN) {
						try {
							nextTube = ((PolicyDataNode) childs.nextElement()).getTube();
						} catch (NoSuchElementException e) {
							nextTube = null;
						}
					}

					if (first && direction == UP) { // we are first in pipe-
													// disable move up
						setEnabled(false);
					} else if (direction == DOWN && (nextTube == null || nextTube.getName().equals("Fallback"))) {
						setEnabled(false);
					}

				} catch (Throwable t) {
					// Any failure, such as a missing parent or a too-short array, leaves the
					// action disabled instead of propagating.
					setEnabled(false);
				}
			} else {
				setEnabled(false);
			}

		} else { // multi-selection
			setEnabled(false); // single selection !
		}

	}

	/**
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy(boolean)
	 */
	@Override
	public void applicationBusy(boolean bBusy) {
		// do nothing
	}
}
