/*
 * Client-side facade over the remote SubscriberController EJB for reading, adding, updating and
 * deleting subscribers, subscriber IDs and their name mappings. Most public methods look up the
 * controller through getController on each call, forward their arguments unchanged, and wrap any
 * failure, whether from the lookup or from the remote call, in a SubscriberException. The class
 * holds no fields, so calls share no state and need no set-up order. The three-argument
 * updateSubscriberIdFromSmf is the one method that chains several calls: it resolves a host group
 * to a plan ID through ServicePlanHelper, loads the ID record by allot ID, stamps its change
 * status and time, and writes it back.
 */
package com.brivilio.nms.sms.subscriber.client;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.smf.SubscriberMappingException;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.dto.IpasSubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTOManager;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.ejb.SubscriberController;
import com.brivilio.nms.sms.subscriber.exception.SubscriberException;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.ejb.FinderException;

public class SubscriberHelper {

	/**
	 * The pattern shared by the plain forwarders below is that a failed controller lookup
	 * (ServiceLocatorException) and any exception from the remote call land in the same catch, so
	 * callers see SubscriberException with the original as its cause.
	 */
	public Collection<SubscriberDTO> getSubscribersBySubsInstances(Collection<SubscriberInstance> subscriberInstances) throws SubscriberException {
	    Collection<SubscriberDTO> result = null;
	    try {
	        SubscriberController controller = getController();
	    	result = controller.getSubscribersBySubsInstances(subscriberInstances);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
		return result;
    }
    
    /**
     * Unlike its neighbours, this logs a fixed error line first and then rethrows with only the
     * cause's message text, so the original exception and its stack trace are not attached.
     */
    public Map<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceForAccounting(Collection<SubscriberInstance> subscriberInstances) throws SubscriberMappingException {
        Map<SubscriberInstance, SubscriberName> result = null;
        try {
            SubscriberController controller = getController();
            result = controller.getSubsNamesBySubsInstanceForAccounting(subscriberInstances);
        } catch(Exception e) {
            LogUtils.error (this.getClass(), "Error was occur when tring to getSubsNamesBySubsInstanceForAccounting." );
            throw new SubscriberException(e.getMessage());
        }
        return result;
    }

    /**
     * The instance type and the SMF ID set go to the controller unchanged, with no filtering or
     * null check here.
     */
    public Map<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceByType(SubscriberInstanceType type,
            Set<Integer> smfIds) throws SubscriberMappingException {
        Map<SubscriberInstance, SubscriberName> result = null;
        try {
            SubscriberController controller = getController();
            result = controller.getSubsNamesBySubsInstanceByType(type, smfIds);
        } catch(Exception e) {
            throw new SubscriberException(e);
        }
        return result;
    }
    
	public Collection<SubscriberStatusDTO> getStatusBySubscriberNames(Collection<SubscriberName> subscriberNames) throws SubscriberException {
	    Collection<SubscriberStatusDTO> result = null;
	    try {
	        SubscriberController controller = getController();
	    	result = controller.getStatusBySubscriberNames(subscriberNames);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
		return result;
    }

    /**
     * Same wrapping as getStatusBySubscriberNames, but the controller returns session status DTOs.
     */
    public Collection<SubscriberSessionStatusDTO> getSessionStatusBySubscriberNames(Collection<SubscriberName> subscriberNames) throws SubscriberException {
        Collection<SubscriberSessionStatusDTO> result = null;
        try {
            SubscriberController controller = getController();
            result = controller.getSessionStatusBySubscriberNames(subscriberNames);
        } catch(Exception e) {
            throw new SubscriberException(e);
        }
        return result;
    }

	public Collection<SubscriberDTO> getSubscribersByServicePlanId(Integer servicePlanId) throws SubscriberException {
	    Collection<SubscriberDTO> result = null;
	    try {
	        SubscriberController controller = getController();
	    	result = controller.getSubscribersByServicePlanId(servicePlanId);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
		return result;
    }

	/**
	 * The key is passed to the controller as is; however the controller reports a missing record,
	 * it arrives wrapped in SubscriberException.
	 */
	public SubscriberDTO getSubscriber(Integer pk) throws SubscriberException {
	    SubscriberDTO result = null;
	    try {
	        SubscriberController controller = getController();
	    	result = controller.getSubscriber(pk);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
		return result;
    }

    public SubscriberDTO getSubscriberMappingBySubsInstance(SubscriberInstance subsInstance) throws SubscriberException {
        SubscriberDTO result = null;
        try {
            SubscriberController controller = getController();
            result = controller.getSubscriberMappingBySubsInstance(subsInstance);
        } catch(Exception e) {
            throw new SubscriberException(e);
        }
        return result;
    }

	public SubscriberIdDTO getSubscriberId(Integer pk) throws SubscriberException {
	    SubscriberIdDTO result = null;
	    try {
	        SubscriberController controller = getController();
	    	result = controller.getSubscriberId(pk);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
		return result;
    }

	public SubscriberIdDTO getSubscriberIdByAllotId(Integer allotId) throws SubscriberException {
	    SubscriberIdDTO result = null;
	    try {
	        SubscriberController controller = getController();
	    	// Looks up by allot ID rather than primary key; the three-argument
	    	// updateSubscriberIdFromSmf relies on this to find the record it edits.
	    	result = controller.getSubscriberIdByAllotId(allotId);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
		return result;
    }

	public Collection<SubscriberDTO> getSubscribersByName(SubscriberName subName)
			throws SubscriberException {
	    Collection<SubscriberDTO> result = null;
	    try {
	        SubscriberController controller = getController();
	    	result = controller.getSubscribersByName(subName);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
		return result;
    }

	/**
	 * offset and count are forwarded for paging; the collection the controller returns is turned
	 * into an array below.
	 */
	public SubscriberDTO[] getSubscribersByWildcard(String prefix, Integer offset, Integer count) throws SubscriberException {
	    Collection<SubscriberDTO> result = null;
	    try {
	        SubscriberController controller = getController();
	    	result = controller.getSubscribersByWildcard(prefix, offset, count);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}

	    // A null collection gives a null array rather than an empty one, and an empty collection
	    // gives a zero-length array sized by result.size().
	    SubscriberDTO[] subscriberArray = (result == null)? null: result.toArray(new SubscriberDTO[result.size()]);
		return subscriberArray;
    }

	public SubscriberDTO addSubscriber(SubscriberDTO dto) throws SubscriberException {
	    SubscriberDTO result = null;
	    try {
	        SubscriberController controller = getController();
	    	result = controller.addSubscriber(dto);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
		return result;
    }

	/**
	 * All six values, including changeStatus, go to the controller in this order; no defaults are
	 * filled in here.
	 */
	public void addSubscriberIdFromSmf(Integer smf_id, String externalId, Integer idType,
			Integer allotId, Integer hostGroupId, Integer changeStatus) throws SubscriberException {
	    try {
	        SubscriberController controller = getController();
	    	 controller.addSubscriberIdFromSmf(smf_id, externalId, idType, allotId, hostGroupId, changeStatus);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
    }

	public void addSubscribersFromSmf(SubscriberIdDTO[] dtos) throws SubscriberException {
	    try {
	        SubscriberController controller = getController();
	    	controller.addSubscribersFromSmf(dtos);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
    }

    /**
     * The whole collection goes to the controller in one remote call, with no per-item handling
     * here.
     */
    public void addIpasSubscribers(Collection<IpasSubscriberDTO> subscribers) throws SubscriberException {
        try {
            SubscriberController controller = getController();
            controller.addIpasSubscribers(subscribers);
        } catch(Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Counterpart of addIpasSubscribers for removal, using the same single remote call.
     */
    public void removeIpasSubscribers(Collection<IpasSubscriberDTO> subscribers) throws SubscriberException {
        try {
            SubscriberController controller = getController();
            controller.removeIpasSubscribers(subscribers);
        } catch(Exception e) {
            throw new SubscriberException(e);
        }
    }

	public void deleteSubscriberIdFromSmf(Integer allotId) throws SubscriberException {
	    try {
	        SubscriberController controller = getController();
	    	 controller.deleteSubscriberIdFromSmf(allotId);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
    }

	/**
	 * Writes the given DTO back through the controller; the three-argument overload below builds
	 * such a DTO and ends by calling this.
	 */
	public void updateSubscriberIdFromSmf(SubscriberIdDTO dto) throws SubscriberException {
	    try {
	        SubscriberController controller = getController();
	    	 controller.updateSubscriberIdFromSmf(dto);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
    }

    /**
     * The method updates the subscriberId Entity in the database, marking it as deleted or updated.
     * If a current host group is given, this method finds the ID of its service plan.
     */
	public void updateSubscriberIdFromSmf(Integer allotId, Integer currentHostGroup, Integer admin) {

        // Stays null when no host group is given, so the setCurrentPlanId call below then writes
        // null into the DTO.
        Integer currentPlanId = null;
        if (currentHostGroup != null) {
            try {
                ServicePlanHelper helper = new ServicePlanHelper();
                // Any failure here, including a null entity making getId throw, is replaced by a
                // SubscriberException whose message names neither the host group nor the cause.
                ServicePlanEntity curPlanDTO = helper.getServicePlanByHostGroup(currentHostGroup);
                currentPlanId = curPlanDTO.getId();
            } catch (Exception e) {
                // The method declares no throws clause, so this exception type is unchecked and
                // reaches callers without being declared.
                throw new SubscriberException ("Unable to find Service Plan by ID");
            }
        }

        // Find the subscriberID DTO to be updated
        SubscriberHelper helper = new SubscriberHelper();
        // A separate helper instance behaves like this one, since the class keeps no fields; a
        // failed lookup propagates as SubscriberException.
        SubscriberIdDTO dto = helper.getSubscriberIdByAllotId(allotId);

        // Admin, when delete - delete
        if (admin.equals(SubscriberDTOManager.ADMIN_DELETED)) {
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        } else {
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        dto.setCurrentPlanId(currentPlanId);
        // Stamps the change time from the server clock at the moment of this call, after the plan
        // lookup has run.
        dto.setLastChange(new Timestamp(System.currentTimeMillis()));

        // Update the Entity
        helper.updateSubscriberIdFromSmf(dto);

    }

	public SubscriberDTO updateSubscriber(SubscriberDTO dto) throws SubscriberException {
	    SubscriberDTO result = null;
	    try {
	        SubscriberController controller = getController();
	    	result = controller.updateSubscriber(dto);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
		return result;
    }

	public void deleteSubscribers(ArrayList<SubscriberDTO> dtos) throws SubscriberException {
	    try {
	        SubscriberController controller = getController();
	    	controller.deleteSubscribers(dtos);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
    }

	public void deleteSubscriber(SubscriberDTO dto) throws SubscriberException {
	    try {
	        SubscriberController controller = getController();
	    	 controller.deleteSubscriber(dto);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
    }

	/**
	 * Every failure, including a ServiceLocatorException from getController, reaches the caller as
	 * SubscriberException rather than as one of the declared checked types.
	 */
	public SubscriberIdDTO getSubscriberIdByExternalId(String extId) throws ServiceLocatorException, FinderException {
	    SubscriberIdDTO result = null;
	    try {
	        SubscriberController controller = getController();
	    	result = controller.getSubscriberIdByExternalId(extId);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
		return result;
	}

	/**
	 * smfParams may be null, and the two-argument overload below passes null for it; the deleted
	 * host group IDs and the replacement plan ID are forwarded unchanged.
	 */
	public void deleteServicePlanByHostGroup(Collection<Integer> deletedHostGroupsIds, Integer newServicePlan,
			SyncSmfParamsEntity smfParams) {

		try {
			SubscriberController controller = getController();
			controller.deleteServicePlanByHostGroup(deletedHostGroupsIds, newServicePlan, smfParams);
		} catch (Exception e) {
			throw new SubscriberException(e);
		}
	}

	/**
	 * Same as above, without SMF sync parameters.
	 */
	public void deleteServicePlanByHostGroup(Collection<Integer> deletedHostGroupsIds, Integer newServicePlan) {

		deleteServicePlanByHostGroup(deletedHostGroupsIds,newServicePlan,null);
	}

	/**
	 * Search filters, paging start (beginIndex), page size (limit), sort direction and plan source
	 * all go to the controller in one call, and the query result is returned directly from inside
	 * the try block.
	 */
	public SubscriberQueryResultDTO getSubscribersByNameEmailServicePlan(
			Integer beginIndex, String name, String email, Integer servicePlan,
			Integer limit, String extId, boolean ascending, DTOConstants.ServicePlanSourceType servicePlanSource,
			String servicePlanAddOnName) throws SubscriberException {

	    try {
	    	SubscriberController controller = getController();
	    	return controller.getSubscribersByNameEmailServicePlan(beginIndex,
	    																	name, email, servicePlan, limit,
	    																	extId, ascending, servicePlanSource,
	    																	servicePlanAddOnName);
	    } catch(Exception e) {
			throw new SubscriberException(e);
		}
	}

	/**
	 * Searches by basic service plan, without an add-on name.
	 */
    public SubscriberQueryResultDTO getSubscribersByNameEmailServicePlan(
            Integer beginIndex, String name, String email, Integer servicePlan,
            Integer limit, String extId, boolean ascending)
            throws SubscriberException {
        // Defaults the plan source to BASIC and the add-on name to null.
        return getSubscribersByNameEmailServicePlan(beginIndex,  name,  email,
                servicePlan,   limit,  extId,  ascending, DTOConstants.ServicePlanSourceType.BASIC, null);
    }
	
	@Deprecated
	public Map<Integer, String> getSubscribersByAllotIdsForAccounting(Set<Integer> allotIdWrapper) {
		// Throws for every input, null included, without contacting the controller.
		throw new RuntimeException("Method not supported");
	}

	/**
	 * Looks up the remote SubscriberController on each call through the ServiceLocator singleton;
	 * nothing is cached in this class, so each public method makes its own lookup.
	 */
	private SubscriberController getController()
			throws ServiceLocatorException {
		return ServiceLocator.getInstance().getRemoteEJB3(SubscriberController.class);
	}

	/**
	 * Returns the smfclient SubscriberEntity for a plain string name, unlike getSubscribersByName,
	 * which takes a SubscriberName and returns DTOs.
	 */
	public SubscriberEntity getSubscriberByName(String name) throws SubscriberException{
		SubscriberEntity sub = null;
		try {
			SubscriberController controller = getController();
			sub = controller.getSubscriberByName(name);
		} catch (Exception e) {
			throw new SubscriberException(e);
		}
		return sub;
	}

}
