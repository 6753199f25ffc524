/*
 * Shows the groups from a GroupsModel as a one-level Swing tree under a synthetic root node, and
 * keeps that tree in step with the model through a listener that rebuilds, adds, removes or
 * replaces child nodes. A mouse release, or the release of an arrow key or Enter, reports this
 * panel's system module manager to AppContext. It then launches the group-content app with the
 * selected group's user object through showGroupContent. Focus gain only reports the selection
 * change, and every selection change swaps the tree's popup menu to match the selected object or
 * the root. Selection queries read user objects off the selected tree paths and cast them to Group
 * or CmsObjI.
 */
package com.brivilio.nms.client.ui.tree.view.groups;

import com.brivilio.nms.client.common.swing.print.PrintTree;
import com.brivilio.nms.client.common.swing.tree.QuickTreeSearch;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.model.groups.GroupsDataController;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.model.groups.GroupsModelListener;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.group.view.GroupsUtils;
import com.brivilio.nms.client.ui.tree.view.TabI;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class GroupsTreePanel extends JPanel implements TabI, KeyListener{
	private GroupsModel groupsModel = null;
	private GroupsTree groupsTree = null;
	private AppMgrI appMgr = null;
	private ActionsRepositoryI actionsRepository = null;
	private SystemModuleMgrI systemModuleMgr = null;
	private DefaultTreeModel treeModel = null;
	private DefaultMutableTreeNode root = null;
	private GroupsDataController dataController = null;
	
	public GroupsTreePanel(GroupsModel groupsModel, ActionsRepositoryI actionsRepository, AppMgrI appMgr,
			SystemModuleMgrI systemModuleMgr, GroupsDataController dataController) {
		LogUtils.info(getClass(), "Creating GroupsTreePanel...");
		this.systemModuleMgr = systemModuleMgr;
		this.appMgr = appMgr;
		this.actionsRepository = actionsRepository;
		this.groupsModel = groupsModel;
		this.dataController = dataController;
		setLayout(new BorderLayout());
		// The root carries its own Group of type GROUP_ROOT with a fresh IdGenerator id.
		// findGroupNode searches only the root's direct children, so groups sit one level deep.
		root = new DefaultMutableTreeNode(new Group("Groups", IdGenerator.getInstance().getId(), CmsObjType.GROUP_ROOT,null, null));
		treeModel = new DefaultTreeModel(root);
		groupsTree = new GroupsTree(treeModel);
		groupsTree.setCellRenderer(new GroupsTreeRenderer());
		JScrollPane scrollPane = new JScrollPane(groupsTree);
		add(scrollPane);
		
		groupsTree.addTreeSelectionListener(new MyTreeSelectionListener());
		groupsTree.addMouseListener(new MyMouseAdapter());
		groupsTree.addFocusListener(new MyFocusAdapter());
		QuickTreeSearch quickSearch = new QuickTreeSearch(groupsTree);
		groupsTree.addKeyListener(quickSearch);
		// Turning off focus traversal keys lets Tab reach keyReleased instead of Swing moving
		// focus itself; keyReleased then hands focus to the work-apps area through Controller.
		groupsTree.setFocusTraversalKeysEnabled(false);
		groupsTree.addKeyListener(this);
		groupsModel.addGroupsModelListener(new MyTreeListener());
		
		// With nothing selected, the menu is built from the root's user object, so the tree still
		// gets a root menu.
		groupsTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				CmsObjI obj = getFirstSelected();
				JPopupMenu pm=null;
				if(obj == null)
					pm=GroupsUtils.getPopupMenu(actionsRepository, (CmsObjI)root.getUserObject());
				else
					pm=GroupsUtils.getPopupMenu(actionsRepository, obj);
				groupsTree.setComponentPopupMenu(pm);
			}
		});
		LogUtils.info(getClass(), "*** finished creating GroupsTreePanel");
	}

	private void showGroupContent(){
		AppProperties props = new AppProperties();
		// The launch properties carry the fixed app id 21 under PROP_APP_ID and the selected
		// node's user object under "selection".
		Integer groupID = Integer.valueOf(21);
		props.put("PROP_APP_ID", groupID);
		TreePath treePath = groupsTree.getSelectionPath();
		// Without a selection nothing is launched, even when a model event triggered this call.
		if(treePath==null)
			return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
		props.put("selection", node.getUserObject());
		appMgr.launchApp(props);
	}

	public CmsObjI[] getSelectedCmsObj() {
		TreePath[] selectedGroups = groupsTree.getSelectionPaths();
		if (selectedGroups == null || selectedGroups.length == 0)
			return new CmsObjI[0];
		CmsObjI[] selected = null;
		// Row 0 shows the root, which the loop below skips, so the array is one shorter when it is
		// selected. For example, three selected paths including the root give an array of two
		// groups.
		if (groupsTree.isRowSelected(0))
			selected = new CmsObjI[selectedGroups.length - 1];
		else
			selected = new CmsObjI[selectedGroups.length];
		int j = 0;
		for (int i = 0; i < selectedGroups.length; i++) {
			if (selectedGroups[i].getLastPathComponent() != treeModel.getRoot()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedGroups[i]
						.getLastPathComponent();
				selected[j] = (CmsObjI) node.getUserObject();
				j++;
			}
		}
		return selected;
	}

	/**
	 * Finds first group in tree corresponding to specified group
	 * @param grp
	 */
	public DefaultMutableTreeNode findGroupNode(Group grp) {
		Enumeration<?> children = root.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			// Matches on the CmsObjId ids with ==, returns the first matching child, and returns
			// null when no child matches.
			if (((Group) child.getUserObject()).getCmsObjId().getId() == grp.getCmsObjId().getId()) {
				return child;
			}
		}
		return null;
	}

	public CmsObjI getFirstSelected() {
		TreePath[] selectedGroups = groupsTree.getSelectionPaths();
		if (selectedGroups == null || selectedGroups.length < 1) 
			return null;
		// A selected root returns the root's own Group, not null.
		return (Group) ((DefaultMutableTreeNode)selectedGroups[0].getLastPathComponent()).getUserObject();
	}

	public Component getPanel() {
		return this;
	}

	public CmsObjI getFocusedCmsObj() {
		return getFirstSelected();
	}

	public CmsObjI[] getSelectedCmsObjs() {
		return getSelectedCmsObj();
	}

	public void findRqst() {
		// Each call builds a fresh QuickTreeSearch, separate from the one registered as a key
		// listener in the constructor.
		QuickTreeSearch quickSearch = new QuickTreeSearch(groupsTree);
		quickSearch.showPopup(true);

	}

	public void paste() {
	
	}

	public Transferable copy() {
		return null;
	}

	public Transferable cut() {
		return null;
	}

	private class MyTreeSelectionListener implements TreeSelectionListener{
		
		public void valueChanged(TreeSelectionEvent e) {
			//Event is registered in @link MyMouseAdapter
		}

	}
	private Group getSelectedItem(){
		TreePath[] selectedGroups = groupsTree.getSelectionPaths();
			
		if (selectedGroups == null || selectedGroups.length == 0)
			return null;
		CmsObjI selected = null;
		// Only the first selected path counts, and it may be the root.
		selected = (Group) ((DefaultMutableTreeNode)selectedGroups[0].getLastPathComponent()).getUserObject();
	
		return (Group)selected;
	}
	private class MyTreeListener implements GroupsModelListener{

		public MyTreeListener() {
		}

		public void setRootSelected(){
		}

		public void groupsChanged(CmsObjI[] groups) {
			// Rebuilds every child in the order of the given array; nodeStructureChanged makes the
			// JTree reload from the root. setRootSelected is empty, so no selection is restored.
			root.removeAllChildren();
			for(int i = 0; i < groups.length; i ++)
				root.add(new DefaultMutableTreeNode(groups[i]));
			treeModel.nodeStructureChanged(root);
			setRootSelected();
		}

		public void groupsDeleted(CmsObjI group) {
			DefaultMutableTreeNode node = findGroupNode((Group)group);
			((DefaultMutableTreeNode)treeModel.getRoot()).remove(node);
			treeModel.nodeStructureChanged(root);
			setRootSelected();
			Controller.getInstance().writeStatusCell(0,group.getName() +Msgi18n.getString("Groups.Tree.Statusline.Suffix.HAS_BEEN_DELETED"));
		}

		public void groupAdded(CmsObjI group) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(group);
			root.add(node);
			treeModel.nodeStructureChanged(root);
			// The new node's index among the root's children is shifted by one for the root row.
			// With the root at row 0 and its children listed under it, child index 2 becomes row
			// 3. The selection then drives showGroupContent.
			int ind = treeModel.getIndexOfChild(treeModel.getRoot(),node);
			groupsTree.setSelectionRow(ind + 1);
			showGroupContent();
			Controller.getInstance().writeStatusCell(0,group.getName() +Msgi18n.getString("Groups.Tree.Statusline.Suffix.HAS_BEEN_CREATED"));
		}

		public void groupContentChanged(CmsObjI oldObj, CmsObjI newObj) {
			DefaultMutableTreeNode node = findGroupNode((Group)oldObj);
			if (node==null)
				return;
			// Swapping the user object keeps the node in place. The nodeChanged event that
			// repaints its label is posted to the event queue through UpdateTreeNode.
			node.setUserObject(newObj);
			showGroupContent();
			SwingUtilities.invokeLater(new UpdateTreeNode(node));
			groupsTree.invalidate();
			Controller.getInstance().writeStatusCell(0,newObj.getName() +Msgi18n.getString("Groups.Tree.Statusline.Suffix.HAS_BEEN_UPDATED"));
		}
	}
	/**
	 * Runnable that fires nodeChanged for one node once it is run from the Swing event queue.
	 */
	private class UpdateTreeNode implements Runnable {
		private MutableTreeNode node = null;
		private UpdateTreeNode(MutableTreeNode node){
			this.node = node;
		}

		public void run() {
			treeModel.nodeChanged(node);
		}

	}
	
	
	private class MyMouseAdapter extends MouseAdapter{

		public void mouseReleased(MouseEvent e){
			ModuleMgrI moduleMgrI = AppContext.getInstance().getActiveModuleMgr();
			// With no active module manager the system module manager is reported directly. When
			// another module type is active, the tree first takes focus; when the system tree
			// module is already active, only loadGroupPanel runs.
			if(moduleMgrI == null){
				AppContext.getInstance().selectionChanged(systemModuleMgr);
			}else if(ModuleType.SYSTEM_TREE != moduleMgrI.getAppType()){
				groupsTree.requestFocus(true);
				AppContext.getInstance().selectionChanged(systemModuleMgr);
			}
			loadGroupPanel();
		}
	}


	public void select(CmsObjI cmsObjI) {
		//do nothing
	}

	private class GroupsTree extends JTree implements Printable{

		public GroupsTree(DefaultTreeModel treeModel){
			super(treeModel);
		}
		public int print(Graphics g, PageFormat pageFormat, int pageIndex)
		{
			// Page layout and rendering are delegated entirely to PrintTree with this tree.
			return PrintTree.print(this,g,pageFormat,pageIndex);
		}
	}
	public void editSelectedGroup(){
		GroupsUtils.editGroup((Group)getFirstSelected(), groupsModel,dataController);
	}

	public void keyPressed(KeyEvent e) {
		//do nothing
		
	}

	public void keyReleased(KeyEvent e) {
		int iKeyCode = e.getKeyCode();
		// Tab moves to the work-apps area; it matches no case in the switch below.
		if(iKeyCode == KeyEvent.VK_TAB){
			Controller.getInstance().tabToArea(AppConsts.TAB_WORK_APPS);
		}
		// Handled on release, so the tree's own key bindings have already moved the selection that
		// loadGroupPanel reads.
		switch( iKeyCode ) {
        case KeyEvent.VK_UP:
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_ENTER:
        	loadGroupPanel();
        break;
		}
	
		
	}

	public void keyTyped(KeyEvent e) {
		//do nothing
	}
	
	public void printContents(){
		PageFormat pg = new PageFormat();
		// The tree prints in landscape, and only after the user confirms the print dialog.
		pg.setOrientation(PageFormat.LANDSCAPE);
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(groupsTree, pg);
		if (printJob.printDialog()) 
		{
			try {
				printJob.print();
			} catch (Exception ex) {
				LogUtils.error(this.getClass(), "Error printing group panel", ex);
			    ex.printStackTrace();
			}
		}
	}
	private void loadGroupPanel(){
		Group selGroup = getSelectedItem();
    	if(selGroup == null)
    		return;
		AppContext.getInstance().selectionChanged(systemModuleMgr);
		CmsObjType type = selGroup.getElementsCmsObjType();
		// A selected group whose element type is GROUP_ROOT launches nothing, but its name still
		// goes to status cell 0.
		if(!type.equals(CmsObjType.GROUP_ROOT))
			showGroupContent();
		Controller.getInstance().writeStatusCell(0,selGroup.getName());
	}
	private class MyFocusAdapter extends FocusAdapter{

		public void focusGained(FocusEvent e){
			// Focus gain only reports the selection change and does not load group content.
			AppContext.getInstance().selectionChanged(systemModuleMgr);
		}
	}
}
