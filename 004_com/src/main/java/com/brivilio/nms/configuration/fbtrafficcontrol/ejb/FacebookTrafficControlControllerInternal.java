/*
 * Local business interface for the traffic control controller. It declares feature and
 * periodic-update flags, a settable interval, reporting and polling of revision entities, host and
 * host-list updates, and reading or writing the configuration DTOs. The remote interface extends
 * it, so anything added here also becomes remotely callable.
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.ejb;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;

import java.io.IOException;

import javax.ejb.Local;

@Local
public interface FacebookTrafficControlControllerInternal {
	public boolean isFeatureEnabled();
    public boolean isPeriodicUpdate();
    public int getTimeInterval();
    /**
     * The setter takes an Integer while the getter returns int, so a caller can pass null here.
     */
    public void setTimeInterval(Integer timeInterval);
	public void report(FacebookRevisionEntity revisionEntity);
	public void poll();
	/**
	 * This method and updateDeployedFacebookRevisionEntity declare IOException, which every caller
	 * must catch or propagate.
	 */
	public void updateHostLists(FacebookRevisionEntity revision) throws IOException;
	public FacebookTrafficControlDTO getFacebookTrafficControlDTO();
	public void updateFacebookTrafficControlDTO(FacebookTrafficControlDTO dto);
	public FacebookRevisionConfigurationDTO getFacebookRevisionConfigurationDTO(String category);
	public FacebookRevisionEntity updateDeployedFacebookRevisionEntity(
	        FacebookRevisionEntity facebookRevisionEntity) throws IOException;
    public void updateHost(HostEntity hostEntity);
}
