package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * Panel that contains tree elements
 *
 */
public class EnterpriseTreePanel extends JPanel implements LinkSelectionPanelI {
	
	/**
	 * Stays null until setMgr is called, so every method that touches the tree either checks it or
	 * requires setMgr to have run first.
	 */
	private LinkTree linkTree = null;
	private JScrollPane linkScrollPane = null;
	private boolean isPrimaryPolicy = true;
	
	// mgr of tree
	private LinkChildrenI linkChildrenI = null;
	
	// external listener to tree open state so it may be synchronized with other components
	private TreeExpansionListener treeExpansionListener = null;
	// flag, that specifies, if the listener is already assigned to the tree
	private boolean bTreeExpansionAssigned = false;
	
	/**
	 * 
	 * @param isPrimaryPolicy
	 */
	public EnterpriseTreePanel(boolean isPrimaryPolicy) {
		this.setLayout(new BorderLayout());
		this.isPrimaryPolicy = isPrimaryPolicy;
	}


	/**
	 * Sets the children provider and builds the tree
	 * @param mgr
	 */
	public void setMgr(LinkChildrenI mgr) {
		linkChildrenI = mgr;
		buildTree();
	}
	
	/**
	 * Builds the tree once, rooted at the enterprise
	 */
	private void buildTree() {
		
		// build the root to the tree
		if (linkTree != null) {
			// already built
			return;
		}
		
		final String enterpriseLabel = MonUtil.getLabelForTypeName(SubjectType.ENTERPRISE.getName());
		// The enterprise root uses all-zero ids with only a label, so it spans the whole
		// enterprise rather than one element.
		LinkDefiner scopeSpec = new LinkDefiner(0, 0, 0, 0, enterpriseLabel);
		Subject enterprise = new Subject(SubjectType.ENTERPRISE, scopeSpec);
		LinkTreeElem linkTreeElem = new LinkTreeElem(enterprise);
		LinkSelTreeNode rootNode = new LinkSelTreeNode(linkTreeElem, this);
		
		// now build the initial children for the tree (should not expand it)
		addChildrenToParentNode(new LinkTreeElem(enterprise), rootNode, isPrimaryPolicy);
		
		// create the tree view
		linkTree = new LinkTree(this,  new DefaultTreeModel(rootNode), isPrimaryPolicy);
		
		// create a scroll pane panel for the tree
		linkScrollPane = new JScrollPane(linkTree);
		linkScrollPane.setSize(200, 276);
		linkScrollPane.setLocation(0, 0);
		
		// A listener set before the tree existed is attached here, and the flag stops it being
		// added twice when addTreeExpansionListener later runs with the tree present.
		if (!bTreeExpansionAssigned && treeExpansionListener != null) {
			linkTree.addTreeExpansionListener(treeExpansionListener);
			bTreeExpansionAssigned = true;
		}
		
		// add the tree
		add(BorderLayout.CENTER, linkScrollPane);
	}

	/**
	 * Requires setMgr first, since the children provider is read without a null check; a null
	 * child array leaves the parent node unchanged.
	 */
	public void addChildrenToParentNode(LinkTreeElem linkTreeElem, LinkSelTreeNode parentNode, boolean isPrimaryPolicy) {
		LinkTreeElem[] children = linkChildrenI.getNodeChildren(linkTreeElem, isPrimaryPolicy);
		
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				// add each of the children to the parent
				LinkSelTreeNode aNode = new LinkSelTreeNode(children[i], this);
				parentNode.add(aNode);
			}
		}
	}
	
	/**
	 * 
	 * @return the first selected subject, or null if nothing is selected
	 */
	public Subject getSelectedSubject() throws MonClientException {
		// Throws if called before the tree is built; an empty but non-null list would fail on
		// get(0), so callers rely on the tree returning null for no selection.
		ArrayList alist = linkTree.getSelectedSubjects();
		
		if (alist == null)
			return null;
		
		return (Subject) alist.get(0);
	}


	@Override
	public ItemsSelectionPanelMgr getPanelMgr() {
		return null;
	}

	@Override
	public void doAvailToSel() {}

	@Override
	public void setSpecificMode(boolean val) {
	}


	/**
	 * Any failure from the provider is logged and shown to the user, and the node is then treated
	 * as expandable instead of a leaf.
	 */
	@Override
	public boolean isNodeLeaf(LinkTreeElem linkTreeElem) {

		try {
			return linkChildrenI.isNodeLeaf(linkTreeElem);
		} catch (Exception e) {
			LogUtils.error(getClass(), "problem in validation of item", e);
			AppUtils.showWarningMessage(this, e.getMessage());
			return false;
		}
		
	}

	@Override
	public boolean isSubjectInTable(Subject subject) {
		return false;
	}

	public LinkTree getLinkTree() {
		return linkTree;
	}

	/**
	 * @param tel
	 */
	public void addTreeExpansionListener(TreeExpansionListener tel) {
		// Calling this again after the tree exists adds the new listener without removing the
		// earlier one, so both stay attached.
		treeExpansionListener = tel;
		
		if (linkTree != null) {
			// add the listener to the tree now
			linkTree.addTreeExpansionListener(treeExpansionListener);
			bTreeExpansionAssigned = true;
		}
	}
	
	public void repaintTree() {
		if (linkTree != null) {
			linkTree.repaint();
		}
	}

}
