/*
 * Read-only table model that shows one CmtsInterfaceStatus per row and one CmtsIfcStatusType
 * constant per column. getValueAt fetches the row object, then getValByCol turns the column index
 * into a constant with getEnumById and returns the matching field, using getLabel() for the
 * enum-like fields. Headers come from getLabelById with the same index, so headers and cells line
 * up as long as both lookups use the same ids. The row list is held by reference, not copied.
 */
package com.brivilio.nms.client.ui.cmts;

import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class CmtsStatusTableModel extends AbstractTableModel { 
	/**
	 * This is the caller's list, so row order and count follow it directly.
	 */
	ArrayList<CmtsInterfaceStatus> data ;
	  
	public CmtsStatusTableModel(ArrayList<CmtsInterfaceStatus> data) {
		  this.data = data ; 	   
	    } 
	  @Override
	     public int getColumnCount() {
	          // There is one column per enum constant, so a new constant adds a column that shows
	          // "" unless getValByCol has a case for it.
	          return CmtsIfcStatusType.values().length ; 
	     }

	   @Override
	     public int getRowCount() {
		   if ( data == null)
		   { return 0 ; }
		   else {
			   return data.size() ; 
		   }
	   }

	   @Override
	     public Object getValueAt(int row, int col) { 
		   CmtsInterfaceStatus v = data.get(row) ; 
		   
		   return getValByCol(v , col) ; 
		   
	     }
	   private Object getValByCol(CmtsInterfaceStatus v, int col)
		{  
		   
		   CmtsIfcStatusType type = CmtsIfcStatusType.getEnumById(col) ; 
		   
		   // An index with no matching constant yields an empty cell instead of an exception.
		   if(type  == null)
		    {
		    	return "" ; 
		    } else {
			   
		    	 switch (type) {
		    	
		    	   case cmts_name:  
		    		   return v.getCmtsName(); 
		    	   case congestion_clear_treshold :
                  	            return   v.getClearThreshold();   
                  	   case congestion_treshold  :
                     	            return   v.getCongestionThreshold();   
                     case 	dir :
                     	  return v.getDirection().getLabel();  
                     case 	ifc_name :
 	                  return v.getInterfaceName(); 
                     case 	net_unit_id :
  	                  return v.getNetUnitId(); 
                        	 
		    	   case speed :
		    		   return   v.getInterfaceSpeed() ; 
		    	   case ch_idlist : return  v.getInterfaceChannelId() ; 
		    	                
		    	  case status :
		    		  return v.getInterfaceStatus().getLabel(); 
		    	   case ifc_type :
		    		   return v.getInterfaceType().getLabel(); 
		    	   case util :
			    		   return v.getInterfaceUtilization(); 
		    	    case action : 
		    		   return v.getCongestionAction().getLabel() ; 
		    	   case mdii :
		    		   return v.getMacDomainIfIndex() ; 
		    	   case mdn :
		    		   return v.getMacDomainName() ; 
		    	   default: return "" ; 
		    	}
		    	
		    }
		    
		} 
	    
	  @Override 
	     public String getColumnName(int col) {
		   return CmtsIfcStatusType.getLabelById(col) ;
	        
	  }  

	   
	 @Override
	     public boolean isCellEditable(int row, int col)
	     {
	         // Every cell is read-only; the model only displays the report.
	         return false ;
	     }

	   @Override
	     public Class<?> getColumnClass(int columnIndex)
	     { 
		   // With no rows there is no sample value, so String is reported, and TableRowSorter then
		   // compares that column with a Collator.
		   if ( data.size() == 0)
		   {
	         return String.class;
		   }
		   // Uses the runtime class of row 0's value; a null in that cell falls back to Object.
		   Object value = getValueAt(0, columnIndex) ;
		   return value == null ? Object.class : value.getClass() ;
	     } 
	 	
}
