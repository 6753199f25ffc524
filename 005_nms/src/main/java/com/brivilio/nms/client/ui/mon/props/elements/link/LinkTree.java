/*
 * A lazily loaded Swing tree for choosing links, acting as its own expansion, selection and mouse
 * listener. When a node is about to expand with no children yet, it asks the owning panel to load
 * them and shows a wait cursor, which treeExpanded or treeCollapsed resets. A multi-node selection
 * is pruned with the panel manager's isNodeSelectable. A double-click on a childless node moves
 * the selection across through doAvailToSel. getSelectedSubjects turns the selected nodes into
 * Subjects and rewrites each definer's path name. expandCollapseAll walks the already loaded nodes
 * and expands or collapses them from the bottom up.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.link.select.LinkAvailSelSmallPanel;
import com.brivilio.nms.client.ui.mon.props.elements.link.select.LinkTreeSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.Subject;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class LinkTree extends JTree implements TreeWillExpandListener,
TreeSelectionListener, MouseListener, TreeExpansionListener
{
    //! parent panel
	private LinkSelectionPanelI	parentPanelI = null;
	/**
	 * Passed to addChildrenToParentNode so that lazily loaded children are built for the primary
	 * or the secondary policy.
	 */
	private boolean	isPrimaryPolicy = true;
	/**
	 * True only when the owning panel is the small available-selection panel. linkAvailSelPanel
	 * then holds the same object cast to that type, and expandCollapseAll uses it to skip
	 * templates. Otherwise the field stays null.
	 */
	boolean isLinkAvailSelSmallPanel;
	LinkAvailSelSmallPanel linkAvailSelPanel = null;

	/**
	 * Creates the tree over the given model and registers itself as its own listener.
	 */
	public LinkTree(LinkSelectionPanelI panel, DefaultTreeModel model, boolean isPrimaryPolicy)
	{
		super(model);

		this.parentPanelI = panel;

        isLinkAvailSelSmallPanel = parentPanelI instanceof LinkAvailSelSmallPanel;
        if(isLinkAvailSelSmallPanel)
        	linkAvailSelPanel = (LinkAvailSelSmallPanel)parentPanelI;

		this.isPrimaryPolicy = isPrimaryPolicy;

		// The tree registers itself for all four listener roles, so every event handler below runs
		// on this instance.
		this.addTreeWillExpandListener(this);
	    this.addTreeSelectionListener(this);
	    this.addMouseListener(this);
	    this.addTreeExpansionListener(this);

		// The renderer gets the panel so it can grey out subjects already in the selection table.
		this.setCellRenderer(new LinkTreeCellRenderer(panel));
	}

	/**
	 * Returns null, not an empty list, when nothing is selected. A policy element or a non-subject
	 * node throws and aborts the whole call, but subjects handled in earlier iterations keep their
	 * rewritten path names.
	 */
	public ArrayList getSelectedSubjects() throws MonClientException
	{
	    	TreePath [] selPaths = this.getSelectionPaths();
	    	if (selPaths == null || selPaths.length == 0)
	    	{
	    		return null;
	    	}

	        ArrayList selSubjects = new ArrayList();

	    	for (int i=0; i < selPaths.length; i++)
	        {
	    		LinkSelTreeNode treeNode = (LinkSelTreeNode)selPaths[i].getLastPathComponent();
	    		LinkTreeElem linkTreeElem = (LinkTreeElem)treeNode.getUserObject();
	            if (linkTreeElem instanceof PolicyLinkTreeElem)
	            {
	            	throw new MonClientException("POLICY ELEMENT");
	            }
	        	if (!linkTreeElem.isSubject())
	        	{
	        		throw new MonClientException("Selected tree-element is not a legitimate report target: " + linkTreeElem.getName());
	        	}
	        	// Change path for link to include the entity containing it
	        	Subject subject = linkTreeElem.getSubject();
	        	LinkTreeBuilderUtil linkBuilder = new LinkTreeBuilderUtil();
	        	String path = linkBuilder.getPathForItem(subject);
	        	// Turns the " /" separators into commas. For example, "A /B /C" becomes "A,B,C".
	        	String linkPath = path.replace(" /", ",");
	        	// The definer is changed in place, so every holder of this Subject sees the new
	        	// path that includes the containing entity.
	        	subject.getDefiner().setPathName(linkPath);
	        	selSubjects.add(linkTreeElem.getSubject());
	        }

	        return selSubjects;
	}

	public void treeWillCollapse(TreeExpansionEvent event)
	{
	}

	// JTree interface for dynamic dis-play of tree nodes
	public void treeWillExpand(TreeExpansionEvent event)
	{
        LinkSelTreeNode node = (LinkSelTreeNode) event.getPath().getLastPathComponent();
        if (node.isLeaf())
        {
        	return;
        }

        // A node whose load produced no children still has zero children, so the load is requested
        // again on every later expansion.
        if (node.getChildCount() > 0)
        { // we have already loaded children. nothing to do.
        	return;
        }

    	if ( parentPanelI != null )
    	{
    		JPanel parentPanel = null;
    		// Children are loaded only when the panel is also a JPanel. The wait cursor set here
    		// is reset by treeExpanded or treeCollapsed.
    		if ( parentPanelI instanceof JPanel )
    		{
    			parentPanel = (JPanel) parentPanelI;
    			parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );

    			// Load the children of the expanded node
    			LinkTreeElem nodeElem = (LinkTreeElem)node.getUserObject();
    			parentPanelI.addChildrenToParentNode(nodeElem, node, isPrimaryPolicy);
    		}
    	}
	}

	// TreeSelectionListener interface

	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath[] paths = getSelectionModel().getSelectionPaths();
		
		// A single selection is always accepted. Only selections of two or more paths are checked.
		if (paths == null || paths.length == 0)
		{
			return;
		}

		// Some nodes may not be selectable together with the others
		if (paths.length != 1)
			this.unselectNonSelectableItems(paths);
	}

	// MouseListener Interface
	public void mouseClicked(MouseEvent e)
	{
		// Specific mode is switched on for every click, even when nothing is selected.
		parentPanelI.setSpecificMode(true);

		// Ignore clicks when nothing is selected
		TreePath path = this.getSelectionModel().getSelectionPath();
		if (path == null)
		{
			return;
		}
		LinkSelTreeNode node = (LinkSelTreeNode)path.getLastPathComponent();
		// Children load lazily, so a non-leaf node that has never been expanded also has zero
		// children here and qualifies for the double-click transfer.
		if (e.getClickCount() == 2 && node.getChildCount() == 0
				&& areNodesSelectable())
		{
			parentPanelI.doAvailToSel();
		}
	}

	/**
	 * We enforce same-node type.
	 * if we find a node that is not selectable, remove it from the selection.
	 * Note: this routine may de-select some selected items.
	 */
	public void unselectNonSelectableItems(TreePath[] paths)
	{
		try
		{
			LinkTreeElem nodes[] = new LinkTreeElem[paths.length];

			for (int i=0; i< nodes.length; i++)
			{
				LinkSelTreeNode seltreeNode = (LinkSelTreeNode)paths[i].getLastPathComponent();
				nodes[i] = (LinkTreeElem)seltreeNode.getUserObject();
			}

			// With no manager the selection is left unchanged.
			LinkTreeSelectionPanelMgr mgr = (LinkTreeSelectionPanelMgr)parentPanelI.getPanelMgr();
			if (mgr == null)
			{
				return;
			}

			for (int i=0; i< nodes.length; i++)
			{
				if ( ! mgr.isNodeSelectable(nodes[i]))
				{
					// Relies on nodes[i] having come from paths[i]. Each removal fires
					// valueChanged again, which re-checks the smaller selection.
					this.removeSelectionPath(paths[i]);
				}
			}
		}
		catch (MonClientException e)
		{
			// A MonClientException is shown as a warning dialog instead of propagating, and the
			// selection may be left only partly pruned.
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage() );
		}
	}

	
	public boolean areNodesSelectable()
	{
		try
		{
			// Checks the current selection. The first node that fails stops the check with a
			// warning and false. With no manager every node counts as selectable.
			TreePath[] paths = getSelectionModel().getSelectionPaths();

			LinkTreeElem nodes[] = new LinkTreeElem[paths.length];

			for (int i=0; i< nodes.length; i++)
			{
				LinkSelTreeNode seltreeNode = (LinkSelTreeNode)paths[i].getLastPathComponent();
				nodes[i] = (LinkTreeElem)seltreeNode.getUserObject();
			}

			ItemsSelectionPanelMgr mgr = parentPanelI.getPanelMgr();
			if (mgr != null)
			{
				for (int i=0; i< nodes.length; i++)
				{
					if ( ! mgr.isNodeSelectable(nodes[i]))
					{
						// The message puts the manager's item-type label between the two label
						// parts and ends with the consistent-node suffix.
						String sMessage = MonLabels.PLEASE_SELECT_SPECIFIC_TYPE_ONLY_PART_1 + " "
						+ mgr.getItemsTypeLbl() + " "
						+ MonLabels.PLEASE_SELECT_SPECIFIC_TYPE_ONLY_PART_2 + AppMsgs.MON_005_SELECT_CONSISTENT_NODE_SUFFIX;
						AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sMessage );
						return false;
					}
				}
			}

			return true;
		}
		catch (MonClientException e)
		{
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage() );
			return false;
		}
	}

	// Not used
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	// TreeExpansionListener methods ----------------------

	public void treeExpanded(TreeExpansionEvent event)
	{
		// end long-time processing if present
		if ( parentPanelI != null && parentPanelI instanceof JPanel )
        {
        	JPanel parentPanel = (JPanel) parentPanelI;
            // Ends the wait cursor that treeWillExpand set before loading the children.
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
         }
	}

	public void treeCollapsed(TreeExpansionEvent event)
	{
		//end long-time processing if present
		if ( parentPanelI != null && parentPanelI instanceof JPanel )
        {
        	JPanel parentPanel = (JPanel) parentPanelI;
            // Also resets the cursor on collapse, so the panel is not left showing the wait
            // cursor.
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
         }
	}

	/**
	 * Expand or collapse all nodes in the tree
	 */
	public void expandCollapseAll(boolean bExpand)
	{
		TreeNode root = (TreeNode)getModel().getRoot(); 
        // Starts the recursive walk at the model's root.
        expandCollapseAll(new TreePath(root), bExpand);
	}
	
	private void expandCollapseAll(TreePath parent, boolean bExpand)
	{
        // Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		LinkSelTreeNode myNode = (LinkSelTreeNode)node;
		boolean handleNode = true;

		// On expansion, normally we don't enter templates
		if(bExpand && linkAvailSelPanel != null)
		{
			 // When the panel avoids expanding templates and is not searching templates, a
			 // template node's descendants are not visited. The node itself still reaches
			 // expandPath below.
			 if(linkAvailSelPanel.avoidExpandingTemplates && !linkAvailSelPanel.isSearchTemplates())
			 {
				 boolean isTemplate = ((LinkDefiner)((LinkTreeElem)myNode.getUserObject()).getSubject().getDefiner()).isTemplate();
				 if (isTemplate)
				 {
					 handleNode = false;
				 }
			}
		}
		
        if (handleNode && node.getChildCount() >= 0)
        {
            // Only children that are already loaded are visited. Expanding an unloaded node below
            // triggers the lazy load, but those new children are not walked.
            for (Enumeration e = node.children(); e.hasMoreElements();)
            {
            	TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandCollapseAll(path, bExpand);
            }
        }

        // Expansion or collapse must be done bottom-up
        if (bExpand)
        {
            // Children are handled before their parent, so expansion runs from the leaves upward.
            this.expandPath(parent);
        }
        else
        {
            this.collapsePath(parent);
            // After each collapse the root is expanded again, so its first level stays visible
            // once everything else is collapsed.
            this.expandPath(new TreePath(getModel().getRoot()));
        }
	}
}
