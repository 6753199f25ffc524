/*
 * Holds absent, selectable, visible and bold flags next to its user object. It can check whether
 * it stands for the service a ProtocolDefiner names. Its getChildAt and getChildCount overloads
 * take a flag: false gives the plain DefaultMutableTreeNode view, and true gives a view that
 * counts and indexes only visible children. The filtered view casts each child to ServiceTreeNode.
 */
package com.brivilio.nms.client.ui.mon.props.elements.protocol;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;
import com.brivilio.nms.monitor.common.ProtocolDefiner;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ServiceTreeNode extends DefaultMutableTreeNode
{
  private boolean isAbsent = false;
  private boolean selectable = true;
  private boolean isVisible = true;
  private boolean isBold = false;
  
  public ServiceTreeNode()
  {
  	
  }
  
  
  public ServiceTreeNode(Object userObject)
  {
  	super(userObject);
  }
  
	
    public boolean isSame(ProtocolDefiner definer)
    {  
      // The user object must be a TreeUserObject, or the cast throws ClassCastException.
      TreeUserObject userObject = (TreeUserObject) getUserObject();
      if( !(userObject.getCmsObj() instanceof CatalogEntry) ) return false;
      
      CatalogEntry catEntry = (CatalogEntry) userObject.getCmsObj();
      
      // First id comparison
      if( catEntry.getLocalId() != definer.getServiceValue() ) return false;
      
      // Reached only when the ids match; the catalog entry's data must be a ServiceDataI.
      ServiceDataI serviceData = (ServiceDataI) catEntry.getData();
      
      // Each entry can be one of Service Group (3), Primary (1) or Secondary (2) Service Port
      if( definer.getMemberType() == 3 && serviceData.getServiceType() != ServiceType.GROUP) return false;
      // Member types other than 1, 2 or 3 skip the service type check, so an id match alone
      // returns true.
      if( definer.getMemberType() == 1 && serviceData.getServiceType() != ServiceType.PRIMARY_MEMBER) return false;
      if( definer.getMemberType() == 2 && serviceData.getServiceType() != ServiceType.SECONDARY_MEMBER) return false;
      
      return true;
    }
	
  	protected boolean isAbsent()
  	{
  		return isAbsent;
  	}

	protected void setAbsent(boolean isAbsent)
	{
		this.isAbsent = isAbsent;
	}
	

	protected boolean isSelectable()
	{
		return selectable;
	}
	

	protected void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}
	
	/* 
	 * When the filter is active the index counts only the visible children.
	 */
	public TreeNode getChildAt(int index, boolean filterIsActive)
	{
	   if ( !filterIsActive )
	   {
		 return super.getChildAt(index);
	   }
	   
	    // Distinct from an empty child list: an empty list skips the loop and throws "index
	    // unmatched" instead.
	    if (children == null) 
		{
	      throw new ArrayIndexOutOfBoundsException("node has no children");
	    }
	
		// Both counters start at -1 and rise as children are walked. For visibility [false, true,
		// true] and index 1: child 0 leaves visible at -1, child 1 makes it 0, and child 2 makes
		// it 1, so child 2 is returned.
		int realIndex = -1;
		int visibleIndex = -1;
		ServiceTreeNode node;
		Enumeration e = children.elements();
	    while (e.hasMoreElements()) 
		{
		  node = (ServiceTreeNode) e.nextElement();
		  if( node.isVisible ) visibleIndex++;
		  realIndex++;
		  if (visibleIndex == index) return children.elementAt(realIndex);
	    }
		
		throw new ArrayIndexOutOfBoundsException("index unmatched");
	}
	
	/* See getChildAt method
	 */
	public int getChildCount(boolean filterIsActive)
	{  
	 if ( !filterIsActive )
	 {
		return super.getChildCount();
	 }
	
	 // With no children vector, the filtered count is 0, which matches the plain count.
	 if ( children == null )
	 {
	   return 0;
	 }
		
		int count = 0;
		ServiceTreeNode node;
		Enumeration e = children.elements();
	    while (e.hasMoreElements()) 
		{
		  node = (ServiceTreeNode) e.nextElement();
		  if( node.isVisible ) count++;
	    }
		return count;
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	protected void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	public boolean isBold()
	{
		return isBold;
	}

	public void setBold(boolean isBold)
	{
		this.isBold = isBold;
	}

}
