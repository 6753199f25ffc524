/*
 * Reads and replaces allowed-host entries as HostAllowedDTO objects; reading all, reading by a
 * list of names and updating may each throw ConfigurationException.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.util.Collection;
import java.util.List;

public interface HostAllowedFacade {
    Collection<HostAllowedDTO> getAllowedHosts() throws ConfigurationException;

    void updateAllowedHosts(Collection<HostAllowedDTO> hosts) throws ConfigurationException;

    Collection<HostAllowedDTO> getAllowedHostByNames(List<String> names) throws ConfigurationException;
}
