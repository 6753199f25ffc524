package com.brivilio.nms.client.ui.mon.props.elements.protocol;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ServiceTree extends JTree implements TreeSelectionListener, MouseListener
{
	ProtocolAvailSelSmallPanel parentPanel;
	
	public ServiceTree(DefaultTreeModel m, ProtocolAvailSelSmallPanel selectionPanel)
	{  
	    super(m);
	    parentPanel = selectionPanel;
	    addTreeSelectionListener(this);
	    addMouseListener(this);
	}
	
	
	/**
	 * Removes the root, absent and unselectable nodes from the selection.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{  
		TreePath[] paths =  getSelectionModel().getSelectionPaths();
		if( paths == null || paths.length == 0 ) return;
		
		if( paths.length == 1 )
		{
			/* If it's the root the remove it from the selection paths, but only if it's the only
			 * selection. It might be ONE of the selected, in which case it's just not selectable.
			 */
			if( ((DefaultMutableTreeNode) paths[0].getLastPathComponent()).isRoot() )
			{
				removeSelectionPath(paths[0]);
				return;
			}
		    ServiceTreeNode node = (ServiceTreeNode) paths[0].getLastPathComponent();
			// If the node can't be selected then it has to be removed
			if( node.isAbsent() || !node.isSelectable() )
			{
				removeSelectionPath(paths[0]);
			}
		}		

		else
		{ 	
			// Several paths are selected - remove the root and unselectable ones
			TreePath[] unselectablePaths = getUnselectablePaths(paths);
			// Null means every selected path may stay.
			if( unselectablePaths != null )
			{
			  removeSelectionPaths(unselectablePaths);
			}
		}
	}
  
  /*
   * Get only those paths that are NOT to be selected from the paths given
   */
  private TreePath[] getUnselectablePaths(TreePath[] selPaths)
  { 
	  	ArrayList notOkList = new ArrayList();
	  
	  	for( int i=0; i<selPaths.length; i++ )
	  	{
	  		if( ((DefaultMutableTreeNode) selPaths[i].getLastPathComponent()).isRoot() )
	  			notOkList.add(selPaths[i]);
	  		else
	  		{
	  			ServiceTreeNode n = (ServiceTreeNode) selPaths[i].getLastPathComponent();
	  			if( n.isAbsent() || !n.isSelectable() ) notOkList.add(selPaths[i]);
	  		}	
	  	}
	  	
	  	// Returns null rather than an empty array when nothing has to be removed.
	  	if( notOkList.isEmpty() ) return null;
	  	
	  	return (TreePath[]) notOkList.toArray(new TreePath[notOkList.size()]);
  }
  
  
  /*
   * Expands or collapses the whole tree; when collapsing, the root stays expanded.
   */
  protected void expandCollapseAll(boolean bExpand)
  {
  	  TreeNode root = (TreeNode)getModel().getRoot();
  	  
  	  // Traverse tree from root
  	  expandCollapseAll(new TreePath(root), bExpand);
  }
  

  /**
   * Recurses into the children before handling the parent, so the stack depth equals the tree
   * depth.
   */
  private void expandCollapseAll(TreePath parent, boolean bExpand)
  {  
	  TreeNode node = (TreeNode)parent.getLastPathComponent();
	  if(node.getChildCount()>=0)
	  {
		Enumeration e = node.children();
		while(e.hasMoreElements())
		{
			TreeNode n = (TreeNode)e.nextElement();
			TreePath path = parent.pathByAddingChild(n);
			expandCollapseAll(path, bExpand);
		}
	  }
	   
	  // Expand or collapse must to be done from bottom->up
	  if(bExpand)
		expandPath(parent);
	  else
	  {
		collapsePath(parent);
		// After each collapse the root is re-expanded, so its direct children stay visible.
		expandPath(new TreePath(getModel().getRoot()));
	  }
  }
  

  
  protected void collapseAll() 
  {
	  // getRowCount is read again on each pass, because collapsing a row removes the rows beneath
	  // it.
	  for(int i = 0; i < getRowCount(); i++) 
	  {
	    collapseRow(i);
	  }
  }
  

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent e)
  {  
	  // Before double click turn on the specific mode so double click will work
	  parentPanel.setSpecificMode(true);
	  // Specific mode is set on every click, even when nothing is selected.
	  TreePath path = getSelectionModel().getSelectionPath();
	  if( path == null ) return;
	  ServiceTreeNode node = (ServiceTreeNode) path.getLastPathComponent();
  
	  // Only a double click on a leaf moves it to the selected list.
	  if( e.getClickCount() == 2 && node.getChildCount() == 0 )
		 parentPanel.doAvailToSel();
	 
  }

  /**
   * These empty handlers exist only to satisfy MouseListener.
   */
  public void mousePressed(MouseEvent e)
  {
	  
  }

  public void mouseReleased(MouseEvent e)
  {
	  
  }


  public void mouseEntered(MouseEvent e)
  {
	  
  }


  public void mouseExited(MouseEvent e)
  {
	  
  }


}
