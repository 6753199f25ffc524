/*
 * Read-only table model of SNMP trap destinations, each a WorkServerDTO whose port is kept in a
 * work-server parameter named "port". init builds an original list and a view list from the same
 * input. add, editRow and deleteRow change only the view, and deletions of existing rows are also
 * recorded, while an address:port key set is kept in step for duplicate checks through
 * ipPortKeyExists. getChangeList folds the view's NEW and UPDATED rows and the recorded deletions
 * back into the original list, matched by id, and returns it; clearChanges reloads the whole table
 * through ConfigurationHelper.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.config.view.panels.common.WorkServerUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Table model for SNMP agent trap destinations (address and port)
 *  
 */
public class SnmpAgentTrapTableModel extends DefaultTableModel {

	private ArrayList<WorkServerDTO> workServerListView;
	private ArrayList<WorkServerDTO> workServerListOrg;
	private ArrayList<WorkServerDTO> workServerListToDelete;
	
	/**
	 * Used as a set: only whether a key is present matters, and every stored value is true; keys
	 * come from getIpPortKeyFromWS.
	 */
	private Map<String, Boolean> ipPortExists = new HashMap<String, Boolean>();
	private String[] headers = { "Address", "Port" };
	
	public void init(Collection<WorkServerDTO> workServerList){
		workServerListOrg = WorkServerUtils.makeNewWorkServerDTOList(workServerList);
		workServerListView = WorkServerUtils.makeNewWorkServerDTOList(workServerList);
		workServerListToDelete = new ArrayList<WorkServerDTO>();
		ipPortExists.clear();
		// The key set is built from the original list, which right after init holds the same
		// destinations as the view.
		initIpPortMap(workServerListOrg);
		fireTableDataChanged();
	}
	
	private void initIpPortMap(ArrayList<WorkServerDTO> workServerList){
		for(WorkServerDTO serverDTO : workServerList){
			String key = getIpPortKeyFromWS(serverDTO);
			ipPortExists.put(key, true);
		}
	}

	public String getIpPortKeyFromWS(WorkServerDTO serverDTO) {
		String port = getPortFromWs(serverDTO);
		return serverDTO.getNetAddr()+":"+port;
	}
	
	private String getPortFromWs(WorkServerDTO serverDTO) {
		String port = "";
		// Scans every parameter, so the last one named "port" wins; the result is "" when there is
		// none.
		for (Iterator iter = serverDTO.getWorkServerParams().iterator(); iter.hasNext();) {
			WorkServerParamDTO element = (WorkServerParamDTO) iter.next();
			if (element.getName().equals("port")) {
				port = element.getValue();
			}
		}
		return port;
	}
	
	public boolean ipPortKeyExists(String key){
		Boolean result = ipPortExists.get(key);
		if(result==null){
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		// A column outside 0 and 1 throws from the array access.
		return headers[column];
	}

	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return headers.length;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		if (workServerListView==null) return 0; 
		return workServerListView.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0: return workServerListView.get(rowIndex).getNetAddr();
		case 1: 
				// Returns the first "port" parameter; the raw casts let the parameter collection
				// be iterated as WorkServerParamDTO.
				for (WorkServerParamDTO dto : (ArrayList<WorkServerParamDTO>) (ArrayList) workServerListView.get(rowIndex).getWorkServerParams()) {
					if (dto.getName().equals("port")) {
						return dto.getValue();
					}
				}
		}
		
		// Reached when column 1 has no port parameter or the column is outside 0 and 1.
		throw new ArrayIndexOutOfBoundsException(getClass()+": WorkServerDTO Attribut PORT not found");
	}
		
	public void add(WorkServerDTO dto) {
		workServerListView.add(dto);
		// Registers the key so that later duplicate checks count the new destination.
		ipPortExists.put(getIpPortKeyFromWS(dto), true);
	}
	
	public Collection<WorkServerDTO> get() {
		return workServerListView;
	}
	
	public Collection<WorkServerDTO> getChangeList() {
		// Indexes the original rows by id so that view rows can be matched back; each deleted or
		// UPDATED row needs an id that is present in the original list.
		Map<Integer, WorkServerDTO> ipPortMap = buildId2WsMap(workServerListOrg);
		for(WorkServerDTO deleteWS : workServerListToDelete){
			WorkServerDTO serverDTO = ipPortMap.get(deleteWS.getId());
			serverDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		}
		for(WorkServerDTO elementWS : workServerListView){
			// Changes go into workServerListOrg itself: NEW rows are appended to it, and UPDATED
			// rows overwrite the matching original's address, ip and parameters.
			if(elementWS.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
				workServerListOrg.add(elementWS);
			} else if(elementWS.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)){
				WorkServerDTO serverDTO = ipPortMap.get(elementWS.getId());
				serverDTO.setNetAddr(elementWS.getNetAddr());
				serverDTO.setIp(elementWS.getIp());
				serverDTO.setWorkServerParams(elementWS.getWorkServerParams());
				serverDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			}
		}
		return workServerListOrg;
	}

	private Map<Integer, WorkServerDTO> buildId2WsMap(
			ArrayList<WorkServerDTO> workServerList) {
		Map<Integer, WorkServerDTO> ipPortMap = new HashMap<Integer, WorkServerDTO>();
		for(WorkServerDTO serverDTO : workServerList){
			ipPortMap.put(serverDTO.getId(), serverDTO);
		}
		return ipPortMap;
	}
	
	public void deleteRow(int deleteRow) {
		WorkServerDTO deleteDto = getWorkServerByIndex(deleteRow);
		workServerListView.remove(deleteRow);
		ipPortExists.remove(getIpPortKeyFromWS(deleteDto));
		// A NEW row never existed in the original list, so dropping it from the view is enough;
		// any other row is queued so that getChangeList marks it DELETED.
		if (!deleteDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
			workServerListToDelete.add(deleteDto);
		}
	}

	public WorkServerDTO getWorkServerByIndex(int index) {
		return workServerListView.get(index); 
	}

	public void editRow(WorkServerDTO resultWsDTO, int row) {
		WorkServerDTO source = getWorkServerByIndex(row);
		// The old key is removed before the fields change, because the key is derived from the
		// current address and port; once the fields are copied the new key is added.
		ipPortExists.remove(getIpPortKeyFromWS(source));
		source.setNetAddr(resultWsDTO.getNetAddr());
		source.setIp(resultWsDTO.getIp());
		source.setWorkServerParams(resultWsDTO.getWorkServerParams());
		if (!source.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
			source.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		}
		ipPortExists.put(getIpPortKeyFromWS(source), true);
		fireTableDataChanged();
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// table model is not editable
		return false;
	}
	
	@Override
	public void fireTableDataChanged() { 
		// An event built from the source alone signals that all row data changed, so the table
		// re-reads every row.
		super.fireTableChanged(new TableModelEvent(this));
	}

	public void clearChanges() {
		refetchTrapTable();
	}
	
	/**
	 * Discards local edits by fetching the current SNMP topic and passing its list to init; on
	 * ConfigurationException the error is logged and the model keeps its current rows.
	 */
	private void refetchTrapTable() { 
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		try {
			EnterpriseSnmpTopicDTO enterpriseSnmpDTO = configurationHelper .getEnterpriseSnmpTopicDTO();
			Collection agentTrapTable = enterpriseSnmpDTO.getSnmpWorkServerDTOList();
			init(agentTrapTable);
		} catch (ConfigurationException e) {
			LogUtils.error(getClass(),"Exception refreshing SnmpAgentTrapTable",e);
			e.printStackTrace();
		}
	}

}
