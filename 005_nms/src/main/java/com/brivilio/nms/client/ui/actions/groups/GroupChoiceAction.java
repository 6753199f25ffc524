package com.brivilio.nms.client.ui.actions.groups;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.groups.GroupsDataController;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.group.view.GroupItemSelectionMgr;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.link.select.LinkTreeSelectionPanel;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.exception.MonitorException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Menu actions for adding groups.
 */
public class GroupChoiceAction extends  AppAbstractAction {

	/**
	 * The CMS Object type: network, protocol, application, etc.
	 */
	public CmsObjType		objType;

	/**
	 * The data controller for adding the group to the database.
	 */
	private GroupsDataController dataController;

	/**
	 * The groups model.
	 */
	private GroupsModel	groupsModel;

	/**
	 * The name of the action, also used as its tooltip.
	 */
	private String			name;

	/**
	 * This stays 0 when no principal is logged in, and it keeps the last value across later
	 * invocations.
	 */
	private int userId = 0;
	
	/**
	 * Creates the action.  One instance is created for each
	 * object type.
	 * @param name The name of the action.
	 * @param icon
	 * @param objType  The CMS object type.
	 * @param dataController  The data controller responsible for adding the group.
	 * @param groupsModel The groups model.
	 */
	public GroupChoiceAction(String name, ImageIcon icon, CmsObjType objType, GroupsDataController dataController, GroupsModel groupsModel)	{

		super(name, icon);
		this.objType = objType;
	  this.dataController = dataController;
	  this.name = name;
	  this.groupsModel = groupsModel;
	}

	
	/**
	 * The action to be performed when the group choice
	 * item is pressed.  The method displays the dialog window
	 * in which the user can add objects to be included into a
	 * group that is to describe them.  The data controller we have
	 * inserts the group into the database.
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		
		LogUtils.info(getClass(), "Entered user request to create group.");

	  GroupItemSelectionMgr	panelMgr;
		try {
			// The placeholder group gets a fresh id and an empty name; if the selection manager
			// cannot be built, the request ends silently without a message or log entry.
			panelMgr = new GroupItemSelectionMgr(new Group("", IdGenerator.getInstance().getId(), objType, null, null), this.groupsModel);
		} catch (MonClientException ex) {
			return;
		}
		
		// the group tree is shown so that the user can choose objects to insert in the group
		Controller.getInstance().selectSystemTreeButton(SysTreesPanel.GROUPS_BUTTON_LABEL, null);

	  boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
	  ItemsSelectionDlg dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), panelMgr, bCanEdit, false);

		dlg.setTitle(Msgi18n.getString("Groups.Action.GROUP_PROPERTIES"));
	  dlg.setMinimumSize(new Dimension(LinkTreeSelectionPanel.MIN_WIDTH, (LinkTreeSelectionPanel.MIN_HEIGHT + 100)));
		dlg.setResizable(true);
		AppUtils.centerDialog(dlg);
	  // Because the dialog is modal, show() blocks until the user closes it, and isOK is read only
	  // afterwards.
	  dlg.setModal(true);

	  dlg.show();

	  if (dlg.isOK())	{
			String name = panelMgr.getSelectedGroupName();
			ArrayList cmsObjList = dlg.getSelectedItems();

			AppPrincipal principal = Controller.getInstance().getUserPrincipal();
			if (principal != null) {
				userId = principal.getUserId();
			}
			
			Group	group;

			// A null selection builds a group with no members; an empty list takes the array path
			// with length 0.
			if (cmsObjList == null)
			  group = new Group(name, -1, objType, null,  new Integer(userId));
			else	{
				CmsObjI[]	cmsObjs = new CmsObjI[cmsObjList.size()];
			  cmsObjs = (CmsObjI[]) cmsObjList.toArray(cmsObjs);
				group = new Group(name, -1, objType, cmsObjs, null, new Integer(userId), null);
			}

      // The database write runs off the event thread, so the action returns before the group is
      // actually added.
      Thread thread = new Thread(new AddGroup(group));
      thread.start();
	  }
		LogUtils.info(getClass(), "Exiting user request to create group.");
	}

	
	/**
	 * This class is used for adding the new group (with the selected objects)
	 * in a separate thread.
	 * <p>Writes a message to the status line that we are adding a group and
	 * sets the application busy.
	 * <p>Then invokes the adding of the group using the addGroup method of
	 * the GroupsDataController class, clears the status lines and writes
	 * a message to the status line indicating that the group was added.  If
	 * during the adding of the group an error occurs, a warning is
	 * displayed to the user with the details of the error.  In all cases
	 * the application is no longer busy at the end.
	 */
	public class AddGroup implements Runnable {
	
		private Group groupToAdd;
		
		public AddGroup(Group groupToAdd) {
		  this.groupToAdd = groupToAdd;
		}
		
		public void run() {
						
	    // The status line and busy flag are set before the try block, so the finally block always
	    // clears the busy flag.
	    Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Groups.Statusline.ADDING_GROUP"), "", Images.getImageIcon("common/aniwait16.gif"));
	    AppContext.getInstance().setBusy(true);
	
	    try {
	    	// GroupsDataController.addGroup adds the group to the database.  If an error
	    	// occurs, a DataSrcException or MonitorException is thrown
	      dataController.addGroup(groupToAdd);

	      Controller.getInstance().clearAllStatusLines();

	      Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Groups.Statusline.GROUP_ADDED"), "", null);
	  }
	    catch(DataSrcException e1) {
			
		AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),AppMsgs.GRP_005_GROUP_FAILED_TO_ADD, e1.getDetailedMessage());
			
		
	    // On failure the adding message stays on the status line because clearAllStatusLines is
	    // skipped.
	    return;
	  }
	  catch (MonitorException e) {
	      // Example: description "X" and message "Y" give "X\n\nY"; with no description the text
	      // is just "Y".
	      String detailedMessage =  (e.getErrorDescription() == null ? "" :  e.getErrorDescription()  + "\n" + "\n") + e.getMessage();
		  AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),AppMsgs.GRP_005_GROUP_FAILED_TO_ADD, detailedMessage);
	    return;
	  }

	  catch (Throwable t) {
		// A null message leaves just the fixed text; otherwise the message goes on a new line
		// after it.
		String detailedMessage = t.getMessage() == null ? "" : "\n" + t.getMessage();
		AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.GRP_005_GROUP_FAILED_TO_ADD + detailedMessage);
	    return;
	  }
	    finally {
	      AppContext.getInstance().setBusy(false);
	    }

		}
		
	}

	/**
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#getTooltip()
	 */
	public String getTooltip() {

		return name;
	}
	
	
	/**
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy(boolean)
	 */
	public void applicationBusy(boolean bBusy) {}

	
	/**
	 * Enables the action only if the user is allowed to edit.
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged(ModuleMgrI)
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {
		
		boolean bCanUserEdit = Controller.getInstance().isUserEditingAllowed();
		// Enabling depends only on edit permission, not on the current selection.
		setEnabled(bCanUserEdit);
		
	}
	
}
