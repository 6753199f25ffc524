package com.brivilio.nms.configuration.servers.ejb;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

/**
 * Local business interface; WorkServerController extends it to expose the same operations
 * remotely.
 */
@Local
public interface WorkServerControllerInternal {

	
	/**
	 * @return collection of all WorkServerDTO
	 */
	public Collection<WorkServerDTO> getAllWorkServers() throws ConfigurationException;
	
	
	/**
	 * @param type
	 * @return collection of all WorkServerDTO
	 */
	public Collection<WorkServerDTO> getAllWorkServersByType(Integer type) throws ConfigurationException;
	
	
	/**
	 * Returns WorkServerDTO by primary key.
	 * @param pk
	 * @return WorkServerDTO
	 */
	public WorkServerDTO getWorkServerByPk(Integer pk) throws ConfigurationException;
	
	
	/**
	 * Add new WorkServer to database
	 * @param workServerDto
	 * @throws ConfigurationException
	 */
	public WorkServerDTO addWorkServer(WorkServerDTO workServerDto) throws ConfigurationException;
	
	
	/**
	 * Update workServer in database
	 * @param workServerDto
	 */
	public void updateWorkServer(WorkServerDTO workServerDto) throws ConfigurationException;
	
	
	
	/**
	 * delete workServer from database
	 * @param pk
	 */
	public void deleteWorkServer(Integer pk) throws ConfigurationException;
	
	
	/**
	 * return all the servers that are configured for the specific device
	 * @param type  - the server type
	 * @param deviceId    - the device id
	 * @return collection of WorkServerDTO
	 * @throws ConfigurationException
	 */
	public Collection<WorkServerDTO> getServerForDeviceByType(Integer type,Integer deviceId) throws ConfigurationException;
	
	
	/**
	 * add or update server for device . If the server is already exist in db, it will be updated. 
	 * If is not exist, a new entry will be added to the table DEVICE_2_WORK_SERVER table for the specific device, with the specific seq order
	 * @param deviceId - the device id
	 * @param server   The server DTO 
	 * @param seqOrder  - the server order for the device
	 * @throws ConfigurationException
	 * @throws RemoteException
	 */
	public void addUpdateWorkServerForDevice(Integer deviceId,WorkServerDTO server,Integer seqOrder) throws ConfigurationException, RemoteException;
	
	
	/**
	 * delete server from device
	 * @param deviceId - the device id
	 * @param type  - the server type
	 * @param seqOrder  - the server order for the device
	 * @throws ConfigurationException
	 */
	public void deleteServerFromDevice(Integer deviceId,Integer type,Integer seqOrder) throws ConfigurationException;
	
	
	/**
	 * 
	 * delete all servers with specific type
	 * @param deviceId
	 * @param type
	 * @throws ConfigurationException
	 */
	public void deleteServerFromDevice(Integer deviceId,Integer type) throws ConfigurationException; 
	
	/**
	 * return specific server  that are configured for the device , by type
	 * @param type  - the server type
	 * @param deviceId    - the device id
	 * @param seqOrder  - the server order for the device
	 * @return WorkServerDTO
	 * @throws ConfigurationException
	 */
	public WorkServerDTO getServerForDeviceByTypeAndSeqOrder(Integer type,Integer deviceId,Integer seqOrder) throws ConfigurationException;
	
	
	/**
	 * return all the servers that are connect to specific ClearSee Id by type
	 * @param type  - the server type
	 * @param csSystemId - the cs id
	 * @return collection of WorkServerDTO
	 * @throws ConfigurationException
	 */
	public Collection<WorkServerDTO> getServersByTypeAndCsId(Integer type,Integer csSystemId) throws ConfigurationException;
	
	/**
	 * Add new WorkServer to database
	 * @param workServerDto
	 * @throws ConfigurationException
	 */
	public WorkServerDTO addWorkServer(WorkServerDTO workServerDto, boolean enableNotification) throws ConfigurationException;
	
	
	/**
	 * Update workServer in database
	 * @param workServerDto
	 */
	public void updateWorkServer(WorkServerDTO workServerDto, boolean enableNotification) throws ConfigurationException;
	
	
	/**
	 * delete workServer from database
	 * @param pk
	 */
	public void deleteWorkServer(Integer pk, boolean enableNotification) throws ConfigurationException;
	
	/**
	 * @return	The map of local identifiers and names
	 */
	public Map<String, String> getLocalIdsToNamesMap();
	
	
	/**
	 * Update syslog servers
	 * @param svrList - collection of syslog servers
	 * @throws ConfigurationException
	 */
	public void updateSyslogServers(Collection<WorkServerDTO> svrList) throws ConfigurationException;
	
	/**
	 * Get the work server  entities by address and type
	 * @param svrNetAddr
	 * @param svrType
	 */
	public Collection<WorkServerEntity> getWorkServersByNetAddrAndType(String svrNetAddr,Integer svrType);
	
	
	
}
