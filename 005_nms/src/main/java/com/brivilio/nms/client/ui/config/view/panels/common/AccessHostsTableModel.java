/*
 * Table model for a device's allowed hosts that also records edits for saving. Rows hold
 * DeviceAccessListDTOs. A removed row that was not new is marked deleted and kept aside. The entry
 * matching the application server's own host is held apart and never shown as a row. addHost is
 * the main entry path: it diverts the app-server entry, rejects duplicates by host name or by IP
 * or network address, and appends everything else. getAllItems returns the deleted, current and
 * app-server entries together with their statuses. After a save, clearStatusChanges marks them all
 * clean and reloads them when any entry lacks an id.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpValidator;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class AccessHostsTableModel extends AbstractTableModel
{
	/**
	 * Stays null after the device constructor until addHost or refetchHosts creates it, which is
	 * why many methods check for null. getHostAt, getValueAt, removeRow and resetHostItems assume
	 * it is already set.
	 */
	private Vector hostItems=null;
	/**
	 * Entries removed while not new, kept with deleted status so getAllItems still reports them.
	 */
	private Vector deletedHosts=new Vector();
	private Integer deviceId = null;
	/**
	 * Server host name or IP string, compared against entries by isAppServer and used by
	 * establishAppServerIfNeeded.
	 */
	private String appServerHostReference = null;
	/**
	 * Kept outside hostItems, so it never shows as a row but is included in getAllItems.
	 */
	private DeviceAccessListDTO appServer = null;
	
	/**
	 * to add the possibility to add the server as allowed automatic
	 * we need the host reference that is our server host
	 * 
	 * @param deviceId
	 * @param appServerHostReference
	 */
	
	public AccessHostsTableModel(Integer deviceId,String appServerHostReference) 
	{
		this.deviceId = deviceId;
		// Loopback forms are replaced by the address from ipOfLocalhost. That address can be null,
		// and a null reference makes isAppServer match nothing and establishAppServerIfNeeded
		// create nothing.
		if(appServerHostReference!=null){
			if(appServerHostReference.equals("localhost") || appServerHostReference.equals("127.0.0.1") || appServerHostReference.equals("0:0:0:0:0:0:0:1") ||
					appServerHostReference.equals("::1"))
				
				this.appServerHostReference  = ipOfLocalhost();
			else
				this.appServerHostReference = appServerHostReference;
		}else{
			this.appServerHostReference = appServerHostReference;
		}
		
	}
	
	
  /**
   * Returns the textual address of InetAddress.getLocalHost(), or null when the local host name
   * cannot be resolved.
   */
  private String ipOfLocalhost() {
	  String hostaddr;
	  
    try {
    	
    		InetAddress addr = InetAddress.getLocalHost();
    		hostaddr = addr.getHostAddress();
    		return hostaddr;
    		
	} catch (UnknownHostException e) {  
	}
    
    return null;
    }

	/**
	 * Remove row at given index and notify table view.
	 * 
	 * @param index
	 *            - index of row to be deleted.
	 */
	public void removeRow(int index)
	{
	  //save this item in deleted list if it is not a new one
	  DeviceAccessListDTO deletedAccessItem=(DeviceAccessListDTO)hostItems.elementAt(index);
	  
	  // A new entry is simply dropped. Any other entry is marked deleted and kept, so its removal
	  // can still be reported.
	  Integer curStatus=deletedAccessItem.getStatus();
	  if (!curStatus.equals(DeviceDTOConstants.STATUS_NEW))
	  {
	  	deletedAccessItem.setStatus(DeviceDTOConstants.STATUS_DELETED);
		deletedHosts.addElement(deletedAccessItem);
	  }  
	  
	  
	  hostItems.removeElementAt(index);
	  fireTableRowsDeleted(index, index);
	}
	public void deleteAllEntries()
	{
	  	if (hostItems!=null)
	  	{
		  	int iLen=hostItems.size();
		  	
		  	// Runs from last to first so each index stays valid while removeRow fires one deletion
		  	// per row.
		  	for (int i=iLen-1;i>=0;i--)
		  	{
		  		removeRow(i);
		  	}
	  	}
	  	
	  	// The app-server entry is not a row, so it is marked deleted separately.
	  	// establishAppServerIfNeeded can turn it back to clean.
	  	if(appServer!=null)
	  		appServer.setStatus(DeviceDTOConstants.STATUS_DELETED);
	  		
	}	
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	/**
	 * A named entry matches rows by host name only, and any other entry matches by IP or network
	 * address. indexUnderEdit skips the row being replaced, and -1 skips nothing. Example:
	 * replacing row 2 with a DTO that has row 2's name is not a duplicate.
	 */
	public boolean hasDuplicate(DeviceAccessListDTO anObj,int indexUnderEdit)
	{
		
		String sHostName=anObj.getHostName();
		Integer IP=anObj.getIp();
		String netAddr=anObj.getNetAddr();
		boolean bIsHost=true;
		
		if (sHostName==null)
			bIsHost=false;
		else if (sHostName.equals(""))
			bIsHost=false;
			
		
		// If no items list items cannot be duplicated
		if (hostItems==null)
			return false;
		
		for (int i=0;i<hostItems.size();i++)
		{
			DeviceAccessListDTO tblHostObj=(DeviceAccessListDTO)hostItems.elementAt(i);
			if (bIsHost)
			{
				if (tblHostObj.getHostName()!=null)
				{
					if (tblHostObj.getHostName().equals(sHostName) && i!=indexUnderEdit)
						return true;
				}
			}
			else
			{
				// A row with an IP is compared only by IP. A row without an IP is compared by
				// network address through hasSameNetaddress.
				if (tblHostObj.getIp()!= null){
					if(tblHostObj.getIp().equals(IP) && i!=indexUnderEdit)
						return true;
				}
				else if (tblHostObj.getNetAddr() != null ){
					if(tblHostObj.hasSameNetaddress(netAddr) && i!=indexUnderEdit)
						return true;
				}
					
			}
				
		}
		

		return false;				
	}
	
	public DeviceAccessListDTO getHostAt(int index)
	{
		return (DeviceAccessListDTO)hostItems.elementAt(index);
	}

	 /**
	  * a method to identify that the requested host which must be inserted as an allowed host is the application server
	  *  
	  * @param  hostObj - the requested host which must be inserted as an allowed host
	  * 
	  *         
	  * @return a value that indicate whether the requested host is the application server or not
	  * 
	  *         true - if it is the application server
	  *         false - if it is not the application server
	  * 
	  * 
	 */

	private boolean isAppServer(DeviceAccessListDTO hostObj){
		
		 String sHostName=null;
	     Integer ipAddress=null;	
	     String netAddr = null;
	     
	     boolean bIsHost=true;
	 	
		 // Without a reference, no entry counts as the app server.
		 if (appServerHostReference==null)
			   return false;
		 
		 sHostName=hostObj.getHostName();
		 ipAddress=hostObj.getIp();
	     netAddr = hostObj.getNetAddr();
		 
		 if (sHostName==null)
			bIsHost=false;
		 else if (sHostName.equals(""))
			bIsHost=false;
		
		 // A named entry must equal the reference exactly, with case significant. It is never
		 // compared by IP.
		 if (bIsHost)
		 {
			 if (appServerHostReference.equals(sHostName))
				 return true; 
			 else
				 return false;
		 }
		 
		Ip IP=null;
		if (ipAddress!=null)	
			IP=new Ip(ipAddress.intValue());
		
		if ((IP!=null) && IP.getIpString().equals(appServerHostReference))
			return true;
		
		if (netAddr != null && netAddr.equals(appServerHostReference))
			return true;
		
		return false;
		
	}
	
	/**
	 *  add host object to list - check duplicate first
	 * 
	 * @param hostObj
	 * @return -1 - if duplicate
	 *         the number of listed hosts otherwise
	 */
	public int addHost(DeviceAccessListDTO hostObj)
	{
		
		// A matching entry replaces any earlier app-server entry and is not added as a row. The
		// return value mirrors the current row count, so the caller does not see -1.
		if (isAppServer(hostObj))
		{
			this.appServer=hostObj;
			if (hostItems==null)
				return 0;
			else
				return hostItems.size();
		}
			
		
		if (hasDuplicate(hostObj,-1))
			return -1;
			
		if (hostItems==null)
			hostItems=new Vector();

		hostItems.add(hostObj);
		int iSize=hostItems.size();
		// Reports the one appended row. For example, adding the third row fires an insert for
		// index 2 and returns 3.
		fireTableRowsInserted(iSize-1,iSize-1);
		return iSize;
	}	

	/**
	 * Replace entry in host items collection at given index
	 * 
	 * @param indx
	 * @param hostObj
	 */
	public void updateHostItem(int indx,DeviceAccessListDTO hostObj)
	{
		// A duplicate is ignored without any signal to the caller.
		if (hasDuplicate(hostObj,indx))
			return;
		
		hostItems.setElementAt(hostObj,indx);
		
	}
	
	public void resetHostItems(Vector items)
	{
		int iLen=hostItems.size();
		hostItems.removeAllElements();
		if (iLen>0)
			fireTableRowsDeleted(0,iLen-1);
		
		// Vector.clone is shallow, so later changes to the caller's Vector do not affect the rows,
		// but the DTOs themselves are shared.
		hostItems=(Vector)items.clone();
		fireTableDataChanged();
	}
      
  	public AccessHostsTableModel(Vector items)
  	{
  		// The given Vector is used directly, not copied.
  		hostItems=items;
  	}
  
  	public AccessHostsTableModel()
  	{
  		hostItems=new Vector();
  	}
  
  	public int getColumnCount()
  	{
  		return 1;
  	}
  
  	public Class getColumnClass(int index)
  	{
  		return String.class;
  	}
  
  
  	public String getColumnName(int column)
  	{
  		switch(column)
  		{
  			case 0:return Msgi18n.getString("Configuration.AccessHostsTable.ALLOWED_HOSTS");
  			default:return null;
  		}
	}

	public int getRowCount()
	{
		if (hostItems==null)
			return 0;
		else	
			return hostItems.size();
	}


	public Object getValueAt(int rowIndex, int columnIndex)
	{
	
		if (rowIndex>=hostItems.size())
			return null;

		DeviceAccessListDTO hostObj=(DeviceAccessListDTO)hostItems.elementAt(rowIndex);
		
		String sHost=hostObj.getHostName();
		Integer Ip=hostObj.getIp();
		String netAddr = hostObj.getNetAddr();
			
				
	    // Shows the host name when it is not blank. Otherwise it shows the dotted IPv4 form of the
	    // integer IP, then the network address. If all are absent, it returns the blank or null
	    // name.
	    if (sHost==null  ||  sHost.trim().isEmpty())
	    {
	    	if (Ip!=null)
	    		return NetAddr.toIpv4Addr(Ip);
	    	
	    	else if (netAddr!=null)
		    	 return netAddr;
	    }
	
	    return sHost;
	  
	}

	
  	public Collection getAllItems()
  	{
  		// The order is deleted entries, then current rows, then the app-server entry.
  		Vector allItems=new Vector();
  		
  		// Add deleted items
  		for (int i=0;i<deletedHosts.size();i++)
  			allItems.addElement(deletedHosts.elementAt(i));
  		

  		
  		if (hostItems!=null)
  		{
  			for (int i=0;i<hostItems.size();i++)
  				allItems.addElement(hostItems.elementAt(i));
  		}
  		

  		if (appServer!=null)
  			allItems.addElement(appServer);
  		
  		dumpAllItems(allItems);
  		return allItems;
  	}
  	
  	public void updateAppServerState(boolean isPrevUnlimitedAccess, boolean isCurrentUnlimitedAccess){
		// Only the change from unlimited to limited access marks the app-server entry new again.
		if(isPrevUnlimitedAccess && !isCurrentUnlimitedAccess  && appServer != null){
			 appServer.setStatus(DeviceDTOConstants.STATUS_NEW);
		 }
  			
		
	}
	
	
	
  	private void dumpAllItems(Vector allItems)
  	{
  		LogUtils.info(getClass(), "All items access list count=" + allItems.size());
  		for (int i=0;i<allItems.size();i++)
  		{
  			DeviceAccessListDTO hostObj=(DeviceAccessListDTO)allItems.elementAt(i);
  			Integer ipAddr =hostObj.getIp();
  			String netAddr = hostObj.getNetAddr();
  			Ip ipObj=null;
  			
  			
  			if (ipAddr!=null){
  				 ipObj=new Ip(ipAddr.intValue());
  				LogUtils.info(getClass(), "host access item #" + i + "=" + hostObj.toString() + ", IP=" + ipObj.toString());
  			}
  			else if (netAddr!=null)
  					LogUtils.info(getClass(), "host access item #" + i + "=" + hostObj.toString() + ", net Address =" + netAddr);
  			else
  			{
  				LogUtils.info(getClass(), "host access item #" + i + "=" + hostObj.toString() + ", IP=null");
  			}
  			
  		}
  		
  	}
	
  	public void establishAppServerIfNeeded()
  	{
  	
  		boolean bIsIp=false;
  		IpValidator ipValidator=new IpValidator();
  		if (appServer!=null)
  		{
  			// An existing entry is only revived from deleted to clean; in any other state it is
  			// left as it is.
  			if (appServer.getStatus().equals(DeviceDTOConstants.STATUS_DELETED))
  				appServer.setStatus(DeviceDTOConstants.STATUS_CLEAN);

  			return;
  		}
  		
  		if (appServerHostReference==null)
  			return;

  		
  		// The validator returning null counts as a valid IP. That value is stored as an integer
  		// through toIntIpv4, and anything else is stored as a host name.
  		if (ipValidator.validate(appServerHostReference)==null)
  			bIsIp=true;
  		
  		appServer=new DeviceAccessListDTO();
  		
  		if (!bIsIp)
  		{
  			appServer.setHostName(appServerHostReference);
  			appServer.setIp(null);
  		}
  		else
  		{
  			appServer.setIp(new Integer(NetAddr.toIntIpv4(appServerHostReference)));
  			appServer.setHostName(null);
  		}
  		appServer.setStatus(DeviceDTOConstants.STATUS_NEW);
  		
  	}
  	
  	public boolean isAppServerEstablished()
  	{
  		if (appServer==null)
  			return false;
  		else
  			return true;
  		
  	}
  	

  	private boolean hasAddedHostsWithoutId()
  	{
  		if (hostItems!=null)
  		{	
  			for (int i=0;i<hostItems.size();i++)
  			{
  				DeviceAccessListDTO hostObj=(DeviceAccessListDTO)hostItems.elementAt(i);
  				if (hostObj.getId()==null)
  					return true;
  			}
  		}
  		
  		// An entry without an id counts as added since the last load.
  		if (appServer!=null && appServer.getId()==null)
  			return true;
  		
  		return false;
  	}
  	public void clearStatusChanges()
	{
		
  		// Runs after a save: the deleted list is emptied and every remaining entry is marked
  		// clean.
  		if (deletedHosts!=null)
  			deletedHosts.removeAllElements();
  		
  		if (hostItems!=null)
  		{	
  			for (int i=0;i<hostItems.size();i++)
  			{
  				DeviceAccessListDTO hostObj=(DeviceAccessListDTO)hostItems.elementAt(i);
  				 hostObj.setStatus(DeviceDTOConstants.STATUS_CLEAN);
  			}
  		}
  		
  		if (appServer!=null)
  			appServer.setStatus(DeviceDTOConstants.STATUS_CLEAN);
  		
  		// Need to refetch hosts as we might have added ones without id
  		if (hasAddedHostsWithoutId())
  			refetchHosts();
  		
	}	
  	
  	private void refetchHosts()
  	{
  		// Loads the security topic for deviceId again. On ConfigurationException the error is
  		// logged and the current rows stay unchanged.
  		ConfigurationHelper configurationHelper=new ConfigurationHelper();
  		try
  		{
  			SecurityTopicDTO securityDTO = configurationHelper.getSecurityTopicDTO(deviceId);
  			Collection allowedHosts=securityDTO.getAllowedHosts();
  			if (allowedHosts!=null)
  			{
  				// The rows are rebuilt through addHost, so the app server is split off again and
  				// duplicates are dropped; the view is told the old rows are gone, then each new
  				// row is reported by addHost.
  				hostItems=new Vector();
  				fireTableDataChanged();
  				Iterator iterator=allowedHosts.iterator();
  				while (iterator.hasNext())
  				{
  					DeviceAccessListDTO hostObj=(DeviceAccessListDTO)iterator.next();
  					addHost(hostObj);
  				}
  			}
  			
  		}catch(ConfigurationException e)
  		{
  			LogUtils.error(getClass(),"Exception refreshing configuration hosts",e);
  			e.printStackTrace();
  		}
  	}
}
