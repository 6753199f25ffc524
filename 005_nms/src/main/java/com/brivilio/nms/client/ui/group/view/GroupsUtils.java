/*
 * Builds the groups context menu and runs the edit of a group's name and members. The edit shows a
 * modal selection dialog built on a GroupItemSelectionMgr. From the user's choices it makes a new
 * Group that keeps the old group's id, element type, status, owner and last change. It then stores
 * that group through the GroupsDataController on a new thread, setting the application busy and
 * reporting on the status line or in a warning.
 */
package com.brivilio.nms.client.ui.group.view;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.groups.GroupsDataController;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.link.select.LinkTreeSelectionPanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.exception.MonitorException;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPopupMenu;

/**
 * Actions shared by the groups tree and the group content panel: their context menu, and editing
 * a group's name and members.
 */
public class GroupsUtils {

	/**
	 * The context menu of a groups-tree or group-content selection: adding a group always; for a
	 * group or a group member also its monitoring menus, and for a group its properties.
	 */
	public static JPopupMenu getPopupMenu(ActionsRepositoryI actionsRepository, CmsObjI obj) {
		JPopupMenu popup = new JPopupMenu();
		popup.add(actionsRepository.getAddGroupMenu());
		// No selection, or the groups root, gets only the add item, so the root never offers
		// monitoring menus or properties.
		if (obj == null || isGroupsRoot(obj)) {
			return popup;
		}
		popup.addSeparator();
		popup.add(actionsRepository.getShortTermMenu(obj));
		popup.add(actionsRepository.getLongTermMenu(obj));
		if (obj instanceof Group) {
			popup.addSeparator();
			popup.add(actionsRepository.getAction(ActionType.PROPERTIES));
		}
		return popup;
	}

	private static boolean isGroupsRoot(CmsObjI obj) {
		// A group counts as the root when its elements' object type is GROUP_ROOT.
		return (obj instanceof Group) && ((Group)obj).getElementsCmsObjType() == CmsObjType.GROUP_ROOT;
	}

	/**
	 * Lets the user change the group's name and members; the changed group is stored in a
	 * separate thread.
	 */
	public static void editGroup(CmsObjI group, GroupsModel groupsModel, final GroupsDataController dataController) {
		// Any selection other than a non-root Group is ignored, so callers may pass whatever the
		// tree has selected.
		if (!(group instanceof Group) || isGroupsRoot(group)) {
			return;
		}
		final Group oldGroup = (Group)group;
		GroupItemSelectionMgr panelMgr;
		try {
			panelMgr = new GroupItemSelectionMgr(oldGroup, groupsModel);
		} catch (MonClientException e) {
			// A failure to build the selection manager is only logged, and the edit ends without a
			// message to the user.
			LogUtils.error(GroupsUtils.class, "could not edit group " + oldGroup.getName(), e);
			return;
		}

		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), panelMgr, bCanEdit, false);
		dlg.setTitle(Msgi18n.getString("Groups.Action.GROUP_PROPERTIES"));
		dlg.setMinimumSize(new Dimension(LinkTreeSelectionPanel.MIN_WIDTH, (LinkTreeSelectionPanel.MIN_HEIGHT + 100)));
		dlg.setResizable(true);
		AppUtils.centerDialog(dlg);
		// Being modal, setVisible blocks until the dialog closes, so isOK and the selection below
		// are read after the user has finished.
		dlg.setModal(true);
		dlg.setVisible(true);

		if (!dlg.isOK()) {
			return;
		}
		ArrayList cmsObjList = dlg.getSelectedItems();
		// A null selection leaves the updated group with null members rather than an empty array.
		CmsObjI[] cmsObjs = null;
		if (cmsObjList != null) {
			cmsObjs = (CmsObjI[])cmsObjList.toArray(new CmsObjI[cmsObjList.size()]);
		}
		// Only the name and the members come from the dialog; the id, element type, status, owner
		// and last change are copied from the old group.
		final Group updatedGroup = new Group(panelMgr.getSelectedGroupName(), oldGroup.getCmsObjId().getId(),
				oldGroup.getElementsCmsObjType(), cmsObjs, oldGroup.getOperStatus(), oldGroup.getOwner(), oldGroup.getLastChange());

		// The store runs on its own thread, so this method returns as soon as the thread starts.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Groups.Statusline.UPDATING_GROUP_ENTRIES"), "", Images.getImageIcon("common/aniwait16.gif"));
				AppContext.getInstance().setBusy(true);
				try {
					dataController.updateGroup(oldGroup, updatedGroup);
					// Earlier status messages are cleared before the success text is written to
					// the first cell.
					Controller.getInstance().clearAllStatusLines();
					Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Groups.Statusline.GROUP_ENTRIES_SUCCESSFULLY_UPDATED"), "", null);
				} catch (DataSrcException e) {
					AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.GRP_006_FAILED_TO_UPDATE_GROUP, e.getDetailedMessage());
				} catch (MonitorException e) {
					// For example, description "D" and message "M" give "D", a blank line, then
					// "M"; a null description gives just "M".
					String detailedMessage = (e.getErrorDescription() == null ? "" : e.getErrorDescription() + "\n" + "\n") + e.getMessage();
					AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.GRP_006_FAILED_TO_UPDATE_GROUP, detailedMessage);
				} catch (Throwable t) {
					// A null message shows only the failure text; otherwise the message follows on
					// a new line.
					String detailedMessage = t.getMessage() == null ? "" : "\n" + t.getMessage();
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.GRP_006_FAILED_TO_UPDATE_GROUP + detailedMessage);
				} finally {
					// The busy flag is cleared whether the update succeeds or throws.
					AppContext.getInstance().setBusy(false);
				}
			}
		});
		thread.start();
	}
}
