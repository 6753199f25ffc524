/*
 * Local EJB contract for managing service plan add-on entities. It covers reading them all,
 * deleting, adding and updating batches, and resolving an id from a name. It also finds the
 * add-ons linked to a given TOS, QoS, charging application or COC id, or matching a set of ids.
 * The batch add and update calls hand back a collection of entities, and all three batch
 * operations declare ServiceLocatorException and FinderException.
 */
package com.brivilio.nms.catalog.serviceplanaddon.ejb;

import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;

import javax.ejb.FinderException;
import javax.ejb.Local;

@Local
public interface ServicePlanAddOnControllerInternal {

    public Collection<ServicePlanAddOnEntity> getServicePlanAddOnEntities();

    public void deleteServicePlanAddOnEntities(Collection<ServicePlanAddOnEntity> bEntries)
            throws ServiceLocatorException, FinderException;

    public Collection<ServicePlanAddOnEntity> addServicePlanAddOnEntities(Collection<ServicePlanAddOnEntity> bEntries)
            throws ServiceLocatorException, FinderException;

    public Collection<ServicePlanAddOnEntity> updateServicePlanAddOnEntities(
            Collection<ServicePlanAddOnEntity> bEntries) throws ServiceLocatorException, FinderException;

    public Integer getIDByName(String name);

    public Collection<ServicePlanAddOnEntity> getServicePlanAddOnsByTos(Integer TosId);

    public Collection<ServicePlanAddOnEntity> getServicePlanAddOnsByChargingApp(Integer chargingAppId);

    public Collection<ServicePlanAddOnEntity> getServicePlanAddOnsByQos(Integer qosId);

    public Collection<ServicePlanAddOnEntity> getServicePlanAddOnsByCoc(Integer cocId);
    
	public Collection<ServicePlanAddOnEntity> getServicePlanAddOnEntriesByIds(Collection<Integer> ids);

}
