/*
 * Client-side implementation of HostAllowedFacade. Each data method looks up the remote
 * HostAllowedController EJB, delegates the call to it, and wraps any failure in
 * ConfigurationException. isHostAllowed builds an access decision on these lookups: local
 * addresses first, then a wildcard entry, then an exact entry for the caller's address.
 */
package com.brivilio.nms.configuration.device.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;
import com.brivilio.nms.configuration.device.ejb.HostAllowedController;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.graphql.facade.HostAllowedFacade;

import java.net.InetAddress;
import java.util.Collection;
import java.util.List;

public class HostAllowedHelper implements HostAllowedFacade {


	/**
	 * Performs a fresh ServiceLocator lookup on every call; nothing is cached.
	 */
	private HostAllowedController getFacade() throws ServiceLocatorException {

		return ServiceLocator.getInstance().getRemoteEJB3(HostAllowedController.class);

	}


	public HostAllowedDTO getAllowedHostByIpAddress(String ip) throws ConfigurationException {
		HostAllowedDTO ret = null;
		try {
			HostAllowedController facade = getFacade();
			ret = facade.getAllowedHostByIpAddress(ip);
			return ret;
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}

	}

	@Override
	public Collection<HostAllowedDTO> getAllowedHostByNames(List<String> names) throws ConfigurationException {
		Collection<HostAllowedDTO> ret = null;
		try {
			HostAllowedController facade = getFacade();
			ret = facade.getAllowedHostByNames(names);
			return ret;
		} catch(Exception e){
			throw new ConfigurationException(e);
		}
	}


	public HostAllowedDTO findByNameAndIpAddress(String name, String ipAddress) throws ConfigurationException
	{
		HostAllowedDTO ret=null;
		try{
			HostAllowedController facade = getFacade();
			ret=facade.findByNameAndIpAddress(name, ipAddress);
			return ret;
		}catch(Exception e){
			throw new ConfigurationException(e);
		}
	}

	@Override
	public Collection<HostAllowedDTO> getAllowedHosts() throws ConfigurationException {
		Collection<HostAllowedDTO> retColl = null;
		try{
			HostAllowedController facade = getFacade();
			retColl = facade.getAllowedHosts();
			return retColl;
		}catch(Exception e){
			throw new ConfigurationException(e);
		}
	}

	@Override
	public void updateAllowedHosts(Collection<HostAllowedDTO> hosts) throws ConfigurationException {
		try{
			HostAllowedController facade = getFacade();
			facade.updateHostAllowedEntries(hosts);
			return;
		}catch(Exception e){
			throw new ConfigurationException(e);
		}
	}

	/**
	 * Accepts loopback or this machine's own IP outright. Otherwise it accepts any address when an
	 * entry for "*" exists. Failing that, it requires an entry for the exact address. Lookup
	 * exceptions are swallowed and count as "no entry", so a remote failure denies access. A null
	 * address throws NullPointerException at the first comparison.
	 */
	public Boolean isHostAllowed(String address){
		Boolean result = false;
		final String WILDCARD = "*";
		// getLocalMachineIp resolves the local address again on each request.
		if (address.equals("127.0.0.1") || address.equals(getLocalMachineIp())) {
			LogUtils.info(getClass(), "Remote request from " + address + " - accept: " + true);
			result = true;
		}else {
			HostAllowedDTO dto = null;
			try{
				dto = getAllowedHostByIpAddress(WILDCARD);
			}catch(ConfigurationException e){
			}
			if(dto!=null){
				LogUtils.info(getClass(), "Remote request -Wildcard policy applied");
				result = true;
			}else {

				try{
					dto = getAllowedHostByIpAddress(address);
				}catch(ConfigurationException e){
				}
				result = dto!=null;
			}

		}
		if (!result) {
			String err = "Remote request is not allowed from ip = " + address;
			LogUtils.error(getClass(), err);


		}
		return result;

	}

	public String getLocalMachineIp(){
		String ipAddrStr = "";
		InetAddress addr = NetAddr.getLocalInetAddress();
		byte[] ipAddr = addr.getAddress();

		for (int i = 0; i < ipAddr.length; i++) {
			if (i > 0) {
				ipAddrStr += ".";
			}
			ipAddrStr += ipAddr[i] & 0xFF;
		}
		return ipAddrStr;
	}

}
