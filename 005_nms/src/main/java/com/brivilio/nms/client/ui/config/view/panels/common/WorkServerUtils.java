package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JComboBox;

/**
 * common utilities for the workserver selection. 
 */
public class WorkServerUtils {

    /**
     * Function translate WorkServerDTO to IpServerItem
     * NOTE! This function make a trasition by compering ID of 
     * dto to the DTOiD of every item in list.
     * if not found return null
     * @param serverDTO WorkServerDTO
     * @param comboBox
     * @return IpServerItem object
     */
    static public IpServerItem dtoToComboItem(WorkServerDTO serverDTO, JComboBox comboBox) {
        if (serverDTO == null)
            return null;
        int dtoId = serverDTO.getId().intValue();
        // The search starts at 1, so the item at index 0 is never matched.
        for (int i=1; i<comboBox.getItemCount(); i++) {
            IpServerItem item = (IpServerItem)comboBox.getItemAt(i);
            Integer itemId = item.getDtoID();
            // items added but not yet saved have no DTO id
            if (itemId == null)
                continue;
            int serverId = itemId.intValue();
            if (serverId == dtoId)
                return item;
        }

        return null;
    }
    

    /**
     * Function translate IpServerItem to WorkServerDTO
     *  NOTE! This function make a trasition by compering DTO ID
     *  to SID of every item in list.
     * if not found return null
     * @param ipServerComboItem
     * @return WorkServerDTO object
     */
    static public WorkServerDTO comboItemToDTO(IpServerItem ipServerComboItem, ArrayList serverChoices) {
        // A null DTO ID yields null without scanning the list.
        Integer SID = ipServerComboItem.getDtoID();
        if (SID == null)
            return null;
        int serverId = SID.intValue();
        for (int i=0; i<serverChoices.size(); i++) {
            WorkServerDTO wrkDTO = (WorkServerDTO)serverChoices.get(i);
            int dtoId = wrkDTO.getId().intValue();
            if (serverId == dtoId)
                return wrkDTO;
        }
        return null;
}
    

    /**
     * Function will make new WorkServerDTO object from IpServerItem object
     *
     */
    static public WorkServerDTO makeNewWorkServerDTO(IpServerItem ipServerComboItem, int serverType) {
        WorkServerDTO dto = new WorkServerDTO();
        dto.setType(new Integer(serverType));
        dto.setIp(ipServerComboItem.getIpAsInt());
        dto.setNetAddr(ipServerComboItem.getIpAsString());
        // Oper is always set to 1 for a newly made server.
        dto.setOper(new Integer(1));
        dto.setLastChange(new Timestamp((new Date()).getTime()));
        return dto;
    }
    

    /**
     * Check if specific text is already in the list
     * @param sIp test string
     */
    static public boolean itemAlreadyExists(String sIp, JComboBox comboBox)
    {
    	// Index 0 is skipped, as in the other combo lookups here.
    	for ( int i=1 ; i < comboBox.getItemCount() ; i++ ) {
    		IpServerItem item = (IpServerItem)comboBox.getItemAt(i);
    		if ( sIp.equals(item.getIpAsString()) ) {
    			return true;
    		}
    	}
    	return false;
    }
    
    static private IpServerItem getItemFromCombo(String sIp, JComboBox comboBox) {
    	for ( int i=1 ; i < comboBox.getItemCount() ; i++ ) {
    		IpServerItem item = (IpServerItem)comboBox.getItemAt(i);
    		if ( sIp.equals(item.getIpAsString()) )
    			return item;
    	}
    	return null;
    }

    /**
     * Show "add a new server dialog"
     * Don't add the new item to the combo; only return it
     * If an item with the entered IP is already in the combo, that item is returned.
     * @return the existing or newly created (but NOT added) item, or null if the dialog was cancelled
     */
    static public IpServerItem getServerForCombo(String szDlgTitle, JComboBox comboBox)
    {
        IpServerItem newComboItem = null;
        AddServerDlg dlg = new AddServerDlg(szDlgTitle);
        dlg.setModal(true);
        dlg.setVisible(true);
        if (dlg.isOK()) {
			String sIPAddress = dlg.getIpAddress();
			// A new item has a null DTO ID until it is saved.
			newComboItem = new IpServerItem(sIPAddress, null);
			// be sure that this item is not already in our list
			if (itemAlreadyExists(sIPAddress, comboBox)) {
				return getItemFromCombo(sIPAddress, comboBox); // return existing item
			}
			return newComboItem;
		}
        return null;    	
    }
    
	/**
	 * Builds a copy field by field with fresh parameter objects, so changes to the copy do not
	 * touch wsSrc's parameter DTOs; the last change time is set to now, not copied.
	 */
	static public WorkServerDTO makeNewWorkServerDTO(WorkServerDTO wsSrc)
	{
		WorkServerDTO newWS = new WorkServerDTO();
        newWS.setChangeStatus(wsSrc.getChangeStatus());
        newWS.setDescription(wsSrc.getDescription());
        newWS.setId(wsSrc.getId());
        newWS.setIp(wsSrc.getIp());
        newWS.setNetAddr(wsSrc.getNetAddr());
        newWS.setNetName(wsSrc.getNetName());
        newWS.setOper(wsSrc.getOper());
        newWS.setType(wsSrc.getType());
        newWS.setLastChange(new Timestamp((new Date()).getTime()));
        newWS.setWorkServerParams(getWorkServersParam(wsSrc.getWorkServerParams()));

        return newWS;
	}
	

	/**
	 * Each parameter DTO is copied field by field; an empty input gives an empty list.
	 */
	static public Collection getWorkServersParam(Collection orgWsParam)
	{
		Collection result = new ArrayList(orgWsParam.size());
		Iterator iter = orgWsParam.iterator();
		while (iter.hasNext()) {
			WorkServerParamDTO element = (WorkServerParamDTO) iter.next();
			WorkServerParamDTO newElement = new WorkServerParamDTO();
			newElement.setId(element.getId());
			newElement.setName(element.getName());
			newElement.setServerId(element.getServerId());
			newElement.setValue(element.getValue());
			
			result.add(newElement);
		}
		return result;
	}
	
	/**
	 * Copies every server through makeNewWorkServerDTO, keeping the input order.
	 */
	static public ArrayList<WorkServerDTO> makeNewWorkServerDTOList(Collection<WorkServerDTO> workServerList)
	{
		ArrayList<WorkServerDTO> result = new ArrayList<WorkServerDTO>(workServerList.size());
		for (WorkServerDTO serverDTO : workServerList) {
			WorkServerDTO newWS = makeNewWorkServerDTO(serverDTO);
			result.add(newWS);
		}
		return result;
	}
}
