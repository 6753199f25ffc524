package com.brivilio.nms.configuration.device.ejb;

import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;

import java.util.Collection;
import java.util.List;

import javax.ejb.Local;

/**
 * Local view holding every host-allowed operation; the remote interface inherits these unchanged.
 */
@Local
public interface HostAllowedControllerInternal {

	/**
	 * Returns the HostAllowed entity with the IpAddress that matches specified
	 * IpAddress.
	 * 
	 * @param ipAddress
	 *            HostAllowed IP Address.
	 * @return HostAllowedDTO
	 */
	HostAllowedDTO getAllowedHostByIpAddress(String ipAddress);

	/**
	 * Check if a host with given name and IP address exists
	 * 
	 * @param name
	 * @param ipAddress
	 * @return HostAllowedDTO which is found by name or IP address
	 */
	HostAllowedDTO findByNameAndIpAddress(String name, String ipAddress);

	/**
	 * Retrieves all the HostAllowed entities from DB
	 * 
	 * @return Collection<HostAllowedDTO> 
	 */
	Collection<HostAllowedDTO> getAllowedHosts();

	/**
	 * Returns allowed host entities specified by names.
	 * 
	 * @param hostNames
	 *            List of host allowed names which host should be retrieved
	 * @return retrieve host allowed entities by names
	 */
	Collection<HostAllowedDTO> getAllowedHostByNames(List<String> hostNames);

	/**
	 * This method receives collection of host-allowed entries and for each
	 * entry update the corresponding entry in DB. Those hosts that are not in
	 * the input collection will be deleted from DB. Those hosts that are not
	 * already in DB will be stored in DB. Hosts that are already in DB are
	 * updated.
	 * 
	 * @param hostAllowedEntries
	 *            Collection<HostAllowedDTO>
	 */
	void updateHostAllowedEntries(final Collection<HostAllowedDTO> hostAllowedEntries);

}
