package com.brivilio.nms.npp.ejb;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.common.NMSIllegalStateException;
import com.brivilio.nms.npp.dto.NppAccountDTO;
import com.brivilio.nms.npp.dto.NppUserDTO;
import com.brivilio.nms.npp.exception.NppException;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

/**
 * The local view declares all operations; the remote view exposes the same set.
 */
@Local
public interface NppControllerInternal {

	public abstract NppAccountDTO addAccount(NppAccountDTO accountTransferData);

	public abstract Collection<NppAccountDTO> getAllAccounts();
	
	public abstract Collection<NppAccountDTO> getAllActiveAccounts();
	
	/**
	 * @param id
	 * @param isDetailedView if set to <code>true</code> the method 
	 * will populate also the active tubes belonging to the given 
	 * account. Set this parameter to <code>false</code> when only 
	 * account properties are needed
	 */
	public NppAccountDTO getAccount(Integer id, boolean isDetailedView);	

	/**
	 * mainLineId is passed alongside the account when the tube is created.
	 */
	public TubeDTO createNewVc(NppAccountDTO account, TubeDTO transferdata,  Integer mainLineId);
	
	public void deleteDeviceTubes(Integer deviceId);
	
	/**
	 * @param accountTransferData
	 * @return NppAccountDTO
	 */
	public NppAccountDTO updateAccount(NppAccountDTO accountTransferData);

	/**
	 * Requires an ArrayList specifically, not any Collection.
	 */
	public void deleteAccounts (ArrayList<NppAccountDTO> accountDTOlist);
	
	public Collection<TubeDTO> getAccountTubes(Integer accountId, boolean detailedView);
			
	/**
	 * retrieve an NPP account hosts  
	 * @param accountId
	 */
	public Collection<HostEntity> getAccountHosts(Integer accountId);
	
	
	/**
	 * verify if the current user is allowed to enter the system 
	 */
	public NppUserDTO getAuthenticatedUser(String userName,
			                     String password);
	
	
	/**
	 * return all NPP hosts 
	 */
	public Collection<HostEntity> getAllNppHosts();
	
	
	/**
	 * return all NPP tubes 
	 */
	public Collection<TubeDTO> getAllNppTubes();
	
	/**
	 * verify if an object is part of NPP 
	 * @param object
	 */
	public boolean getIsNppObject (Object object);
    
	/**
	 * delete NPP tube
	 * @param tubeId
	 */
	public void deleteNppTube(Integer tubeId);
	
	
	/**
	 * delete NPP host
	 */
	public void deleteNppHost(Integer hostId);


	/**
	 * @param urlType
	 * @throws NppException
	 */
	public String getWebUrl(int urlType) throws NppException;
	
	/**
	 * @param urlType
	 * @param url
	 * @throws NppException
	 */
	public void setWebUrl(int urlType, String url) throws NppException;
	
	
	/**
	 * @param exportType
	 */
	public void exportNppPolicy(Integer accountId, List<TubeDTO> tubes , Integer exportType);
	
	
	/**
	 * Throws NMSIllegalStateException as a checked exception.
	 */
	public Collection<HostEntity> handleAccountHosts(Integer accountId, Collection<HostEntity> allHosts)throws NMSIllegalStateException;	
		
	/**
	 * 
	 * @param accountName
	 * @return accountDTO - <code>null</code> if not found
	 */
	public NppAccountDTO findAccountByName(String accountName);
	
	/**
	 * Keyed by host id; may throw NppException.
	 */
	public Map<Integer, List<Integer>> findNppHostIdsByHostIds(Collection<Integer> hostIds) throws NppException;
}
