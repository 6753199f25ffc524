/*
 * Client-side facade over the remote ServicePlanController EJB: most public methods look up the
 * controller through ServiceLocator, forward their arguments unchanged and return the controller's
 * result as is. getServicePlanById is the only method that adds logic: it builds a one-element id
 * list, reuses getServicePlansByIds and picks the single match. Every failure, including a failed
 * lookup, leaves as a CatalogException, which must be unchecked since most methods throw it
 * without declaring it. The add, delete and update methods let an incoming CatalogException
 * through and copy an NMSServerException error code. The read methods wrap every exception,
 * usually with the original as cause and the extracted message also set as the error description.
 */
package com.brivilio.nms.sms.serviceplan.client;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.common.dto.ExcludeListDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanController;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is a Helper class for Client ServicePlan Controller interface
 */
public class ServicePlanHelper {

    /**
     * Holds the controller from the most recent lookup. Each delegating method reassigns it just
     * before use and reads it only on the next line, so no call depends on a value left by an
     * earlier call.
     */
    private ServicePlanController controller;

    /**
     * A CatalogException from the lookup or the controller reaches the caller untouched. Any other
     * exception is replaced by a CatalogException that carries only the extracted message, so the
     * original exception is not attached as its cause.
     */
    public Collection<ServicePlanEntity> addServicePlanEntries(Collection<ServicePlanEntity> servicePlanDtos) throws CatalogException {
        Collection<ServicePlanEntity> result = null;
        try {
            controller = getController();
            result = controller.addServicePlanEntries(servicePlanDtos);
            return result;
        } catch (CatalogException ce) {
            throw ce;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            // Only an NMSServerException supplies a return code here; it is copied onto the new
            // exception so callers can branch on it. For any other exception this method sets no
            // error code.
            if (e instanceof NMSServerException) {
                NMSReturnCodeEnum errorCode = ((NMSServerException) e).getErrorCode();
                ce.setErrorCode(errorCode);
            }
            throw ce;
        }
    }

    /**
     * Uses the same exception policy as addServicePlanEntries. The method returns nothing, so a
     * caller learns of success only because no CatalogException was thrown.
     */
    public void deleteServicePlanEntries(Collection<ServicePlanEntity> servicePlanDtos) throws CatalogException {
        try {
            controller = getController();
            controller.deleteServicePlanEntries(servicePlanDtos);
            return;
        } catch (CatalogException ce) {
            throw ce;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException) {
                NMSReturnCodeEnum errorCode = ((NMSServerException) e).getErrorCode();
                ce.setErrorCode(errorCode);
            }
            throw ce;
        }
    }

    /**
     * Unlike the write methods, this catches every exception, including a CatalogException raised
     * by the controller. It wraps it in a new CatalogException with the original as cause, sets
     * the extracted message both as message and as error description, and copies no error code.
     */
    public Collection<ServicePlanEntity> getServicePlanEntries() {
        Collection<ServicePlanEntity> result = null;
        try {
            controller = getController();
            result = controller.getServicePlanEntries();
            return result;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    public Collection<ExcludeListDTO> getExcludeListDtos() {
        Collection<ExcludeListDTO> result = null;
        try {
            controller = getController();
            result = controller.getExcludeListDtos();
            return result;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Forwards the id unchanged; a null id is passed on to the controller as null and not checked
     * here.
     */
    public Integer getPlan2DefIdByRuleDefId(Integer ruleDefId) {
        Integer result = null;
        try {
            controller = getController();
            result = controller.getPlan2DefIdByRuleDefId(ruleDefId);
            return result;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * getServicePlanById is built on this method, so a change to its failure behaviour also
     * changes how single-id lookups fail.
     */
    public Collection<ServicePlanEntity> getServicePlansByIds(Collection<Integer> servicePlanIds) {
        Collection<ServicePlanEntity> result = null;
        try {
            controller = getController();
            result = controller.getServicePlansByIds(servicePlanIds);
            return result;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Same wrapping as the other read methods; the Integer returned comes straight from the
     * controller.
     */
    public Integer getServicePlanHostById(Integer servicePlanId) {
        Integer result = null;
        try {
            controller = getController();
            result = controller.getServicePlanHostById(servicePlanId);
            return result;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

    }

    /**
     * The id list is passed on untouched; the controller decides how ids without a matching plan
     * are treated.
     */
    public Collection<ServicePlanEntity> getServicePlansByIdsSupportNonExistingIds(Collection<Integer> servicePlanIds) {
        Collection<ServicePlanEntity> result = null;
        try {
            controller = getController();
            result = controller.getServicePlansByIdsSupportNonExistingIds(servicePlanIds);
            return result;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Looks up a single plan by its name through the controller; the wrapping below matches the
     * other read methods.
     */
    public ServicePlanEntity getServicePlansByName(String servicePlanName) {
        ServicePlanEntity result = null;
        try {
            controller = getController();
            result = controller.getServicePlansByName(servicePlanName);
            return result;
        } catch (UndeclaredThrowableException se) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(se);
            CatalogException ce = new CatalogException(errorMsg, se);
            ce.setErrorDescription(errorMsg);
            throw ce;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Single-id convenience over getServicePlansByIds, which means it takes one remote call and
     * one lookup.
     */
    public ServicePlanEntity getServicePlanById(Integer id) {
        // Wraps the id in a one-element list; for id 7 the controller receives [7].
        Collection<Integer> oneId = new ArrayList<Integer>();
        oneId.add(id);
        Collection<ServicePlanEntity> oneDto = getServicePlansByIds(oneId);

        // An empty result means no plan has that id. For id 7 the message reads "Service-Plan ID 7
        // was not found", and the exception carries no cause and no description.
        if (oneDto.isEmpty()) {
            throw new CatalogException("Service-Plan ID " + id + " was not found");
        }

        // Takes the first element the collection's iterator yields; if the controller ever
        // returned more than one plan for the id, the others would be dropped here.
        return oneDto.iterator().next();
    }

    public Collection<ServicePlanEntity> getServicePlansByType(Integer type) {
        return null;
    }

    /**
     * Returns the single plan the controller maps to the given host group; the result is not
     * checked for null here.
     */
    public ServicePlanEntity getServicePlanByHostGroup(Integer hostGroupId) {
        ServicePlanEntity result = null;
        try {
            controller = getController();
            result = controller.getServicePlanByHostGroup(hostGroupId);
            return result;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Bulk form of getServicePlanByHostGroup: the whole id collection goes over in one remote
     * call.
     */
    public Collection<ServicePlanEntity> getServicePlansByHostGroups(Collection<Integer> hostGroupIds) {
        Collection<ServicePlanEntity> result = null;
        try {
            controller = getController();
            result = controller.getServicePlansByHostGroups(hostGroupIds);
            return result;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Same exception policy as addServicePlanEntries: a CatalogException passes through, others
     * are rebuilt without a cause, and an NMSServerException return code is copied.
     */
    public Collection<ServicePlanEntity> updateServicePlanEntries(Collection<ServicePlanEntity> servicePlanDtos) throws CatalogException {
        Collection<ServicePlanEntity> result = null;
        try {
            controller = getController();
            result = controller.updateServicePlanEntries(servicePlanDtos);
            return result;
        } catch (CatalogException ce) {
            throw ce;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException) {
                NMSReturnCodeEnum errorCode = ((NMSServerException) e).getErrorCode();
                ce.setErrorCode(errorCode);
            }
            throw ce;
        }
    }

    /**
     * count how many pointers to this quota plan exists.
     *
     * @param quotaPlanId
     * @return number of pointers
     */
    public int countQuotaPointers(Integer quotaPlanId) {
        // Starts at 0 only until the controller answers; on any failure the method throws, so a
        // returned 0 always comes from the controller and never means an error.
        int result = 0;
        try {
            controller = getController();
            result = controller.countQuotaPointers(quotaPlanId);
            return result;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Forwards the device id and collector address unchanged. Nothing is returned, so a failure
     * shows only as a CatalogException carrying the extracted message and the cause.
     */
    public void distributeServicePlansToCollector(Integer deviceId, String collectorIP) {
        try {
            controller = getController();
            controller.distributeServicePlansToCollector(deviceId, collectorIP);
            return;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

	/**
	 * Overload that narrows the plan's quotas by type and by direction within the plan and returns
	 * an array. The one-argument overload below returns a Collection of the plan's quotas instead.
	 */
	public QuotaEntity[] getQuotasOfServicePlan(Integer ServicePlanId, Integer QuotaType, DTOConstants.QuotaDirectionInServicePlan QuotaDirection)
	{
		try
		{
			controller = getController();
			return controller.getQuotasOfServicePlan(ServicePlanId,  QuotaType, QuotaDirection);
		}catch (Exception e) {
                    String errorMsg = NMSUtils.extractErrorMessageFromException(e);
                    CatalogException ce = new CatalogException(errorMsg, e);
                    ce.setErrorDescription(errorMsg);
                    throw ce;
            }
	}
 

	/**
	 * Returns the quotas of one plan with no type or direction filter, in whatever order the
	 * controller provides.
	 */
	public Collection<QuotaEntity> getQuotasOfServicePlan(Integer ServicePlanId) {
		Collection<QuotaEntity> result = null;
		try {
			controller = getController();
			result = controller.getQuotasOfServicePlan(ServicePlanId);
		return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}
	
	/**
	 * Reverse lookup: from one quota to the ids of the plans that use it, returned as the
	 * controller's array.
	 */
	public Integer[] getServicePlanIdsOfQuota(QuotaEntity quotaEntity) {
		Integer[] result = null;
		
		try {
			controller = getController();
			result =  controller.getServicePlanIdsOfQuota(quotaEntity);
			
		return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}
	
	/**
	 * Each Object[] row comes straight from the controller; its columns are laid out by the
	 * controller, and this method does not interpret them.
	 */
	public Collection<Object[]> getSimpleServicePlansByQuotaPlanIds(Collection<Integer> qoutaPlanIdList) {
		Collection<Object[]> result = null;
		
		try {
			controller = getController();
			result =  controller.getSimpleServicePlansByQuotaPlanIds(qoutaPlanIdList);
			
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}
	
	/**
	 * Forwards the plan id, the mediation address and the SMF database parameters in one call.
	 * Nothing is returned, so success is known only when no CatalogException is thrown.
	 */
	public void checkAndSyncRulesOfServicePlan(int servicePlanId, String mediationIP, SyncSmfParamsEntity smfDbParams)
	{
		try {
			controller = getController();
			controller.checkAndSyncRulesOfServicePlan(servicePlanId, mediationIP, smfDbParams);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		} 
	}
	
	/**
	 * Not implemented; always throws a CatalogException.
	 * 
	 * @param quotaDto
	 */
	public void stampLastChangeByQuota(QuotaEntity quotaDto)
	{
		try {
			throw new CatalogException("stampLastChangeByQuota is not implemented !!!");
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		} 
	}
	
	/**
	 * Check if there is a host group and a service plan that have Qos ID in their config rules
	 * 
	 * @param qosId Id of Qos Profile 
	 * @return if there is a host group and a service plan that have Qos ID in their config rules
	 */
	public boolean isQosBelongToServicePlan(Integer qosId) {
		// Stays false only until the controller answers; any failure throws instead of returning,
		// so false always means the controller said no. The same holds for each boolean check
		// below.
		boolean result = false;
		try {
			controller = getController();
			result = controller.isQosBelongToServicePlan(qosId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		} 
		return result; 
	}
	
	/**
	 * Check if there is a host group and a service plan that have Coc ID in their config rules
	 * 
	 * @param cocId
	 * @return	if there is a host group and a service plan that have Coc ID in their config rules
	 */
	public boolean isCocBelongToServicePlan(Integer cocId) {
		// Same pattern as isQosBelongToServicePlan; only the controller method differs.
		boolean result = false;
		try {
			controller = getController();
			result = controller.isCocBelongToServicePlan(cocId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		} 
		return result; 
	}
	
	/**
	 * Check if there is a host group and a service plan that have virtual service ID in their config rules
	 * 
	 * @param vsId
	 * @return if there is a host group and a service plan that have virtual service ID in their config rules
	 */
	public boolean isVirtualServiceBelongToServicePlan(Integer vsId) {
		boolean result = false;
		try {
			controller = getController();
			result = controller.isVirtualServiceBelongToServicePlan(vsId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		} 
		return result; 
	}
	
	/**
	 * Check if there is a host group and a service plan that have coc chain ID in their config rules
	 * 
	 * @param cocChainId
	 * @return	if there is a host group and a service plan that have coc chain ID in their config rules
	 */
	public boolean isCocChainBelongToServicePlan(Integer cocChainId) {
		boolean result = false;
		try {
			controller = getController();
			result = controller.isCocChainBelongToServicePlan(cocChainId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		} 
		return result; 
	}
	
	/**
	 * Check if there is a host group and a service plan that have Ifc ID in their config rules
	 * 
	 * @param ifcId
	 * @return if there is a host group and a service plan that have Ifc ID in their config rules
	 */
	public boolean isIfcGroupBelongToServicePlan(Integer ifcId) {
		boolean result = false;
		try {
			controller = getController();
			result = controller.isIfcGroupBelongToServicePlan(ifcId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		} 
		return result; 
	}
	
	/**
	 * Check if there is a host group and a service plan that have Port ID in their config rules
	 * 
	 * @param ifcGrId
	 * @return if there is a host group and a service plan that have Port ID in their config rules
	 */
	public boolean isIfcPortBelongToServicePlan(Integer ifcGrId) {
		// The parameter is named ifcGrId but is forwarded unchanged as the port id argument of
		// isIfcPortBelongToServicePlan.
		boolean result = false;
		try {
			controller = getController();
			result = controller.isIfcPortBelongToServicePlan(ifcGrId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		} 
		return result; 
	}
	
	/**
	 * Check if there is a host group and a service plan that have the given encapsulation in their config rules
	 * 
	 * @param tlvType Encapsulation type
	 * @param tlvId Encapsulation ID
	 * @return True if the encapsulation belongs to a service plan 
	 */
	public boolean isEncapsulationBelongToServicePlan(int tlvType, Integer tlvId) {
		// tlvType is a primitive int, so unlike the Integer ids of the sibling checks it cannot be
		// null when forwarded; tlvId still can.
		boolean result = false;
		try {
			controller = getController();
			result = controller.isEncapsulationBelongToServicePlan(tlvType, tlvId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		} 
		return result; 
	}

	
	/**
	 * Check if there is a host group and a service plan that have ChargingApplication ID in their config rules
	 * 
	 * @param ChargingApplicationID
	 * @return if there is a host group and a service plan that have ChargingApplication ID in their config rules
	 */
	public boolean isChargingAplicationInServicePlan(Integer ChargingApplicationID)
	{
		// The extracted message is set as error description here, as in the checks above; the
		// checks that follow do not do this.
		boolean result = false;
		try {
			controller = getController();
			result = controller.isChargingAplicationInServicePlan(ChargingApplicationID);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		} 
		return result; 
	}

	public boolean isTosBelongToServicePlan(Integer tosId)
	{
		boolean result = false;
		try {
			controller = getController();
			result = controller.isTosBelongToServicePlan(tosId);
		
		} catch (Exception e) {
			// No setErrorDescription call here, so the thrown exception carries only the message
			// and cause. The same holds for the methods from here through
			// isHheBelongToServicePlan, and for isQuotaPlanBelongsToServicePlan.
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result;   
	}
	
	public boolean isDosBelongToServicePlan(Integer dosId)
	{
		boolean result = false;
		try {
			controller = getController();
			result = controller.isDosBelongToServicePlan(dosId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result;   
	}
	
	/**
	 * A Boolean key allows at most two entries, true and false, each mapping to a list of host
	 * ids. The map is returned as the controller produced it, with no empty-key defaults added
	 * here.
	 */
	public Map<Boolean, List<Integer>> partitionHostsByBelongingToServicePlan(Collection<Integer> hostIds)
	{
		try {
			controller = getController();
			return controller.partitionHostsByBelongingToServicePlan(hostIds);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
	}
	
	/**
	 * Single-host check. Use partitionHostsByBelongingToServicePlan above to classify many hosts
	 * in one remote call instead of one call per host.
	 */
	public boolean isHostBelongToServicePlan(Integer hostId)
	{
		boolean result = false;
		try {
			controller = getController();
			result = controller.isHostBelongToServicePlan(hostId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result;   
	}
	
	public boolean isHostGroupBelongToServicePlan(Integer hostGroupId)
	{
		boolean result = false;
		try {
			controller = getController();
			result = controller.isHostGroupBelongToServicePlan(hostGroupId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result;    
	}
	
	public boolean isTimeBelongToServicePlan(Integer TimeId)
	{
		boolean result = false;
		try {
			controller = getController();
			result = controller.isTimeBelongToServicePlan(TimeId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result;   
	}
	
	public boolean isServiceBelongToServicePlan(Integer serviceId) {
		boolean result = false;
		try {
			controller = getController();
			result = controller.isServiceBelongToServicePlan(serviceId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result;   
	}
	
	public boolean isServiceGroupBelongToServicePlan(Integer serviceGroupId) {
		boolean result = false;
		try {
			controller = getController();
			result = controller.isServiceGroupBelongToServicePlan(serviceGroupId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result;   
	}
	
	public boolean isAutoSystemBelongToServicePlan(Integer autoSystemId) {
		boolean result = false;
		try {
			controller = getController();
			result = controller.isAutoSystemBelongToServicePlan(autoSystemId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result;   
	}
	
	/**
	 * Calls the freshly looked-up controller directly without storing it in the field. A failure
	 * becomes a CatalogException with message and cause but no error description.
	 */
	public boolean isBGPBelongToServicePlan(Integer bgpId)
	{
		try {
			return getController().isBGPBelongToServicePlan(bgpId);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			throw new CatalogException(errorMsg, e);
		}
	}
	
	public boolean isUserSpecificServiceBelongToServicePlan(Integer UserSpecificServiceId) {
		boolean result = false;
		try {
			controller = getController();
			result = controller.isUserSpecificServiceBelongToServicePlan(UserSpecificServiceId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result;   
	}
	
	public boolean isClientDeviceBelongsToServicePlan(Integer clientDeviceId) {
		boolean result = false;
		try {
			controller = getController();
			result = controller.isClientDeviceBelongsToServicePlan(clientDeviceId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result; 
	}
	
	public boolean isClientDeviceGroupBelongsToServicePlan(Integer clientDeviceGroupId) {
		boolean result = false;
		try {
			controller = getController();
			result = controller.isClientDeviceGroupBelongsToServicePlan(clientDeviceGroupId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result; 
	}
	
	
	public boolean isHheBelongToServicePlan(Integer hheId) {
		boolean result = false;
		try {
			controller = getController();
			result = controller.isHheBelongToServicePlan(hheId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result; 
	}
	
    /**
     * Returns the controller's Integer-to-Integer map as is; on failure it throws a
     * CatalogException with cause and description rather than returning null.
     */
    public Map<Integer, Integer> getHostGroupToServicePlanMap()
    {
        Map<Integer, Integer> result = null;
        try 
        {
			controller = getController();
			result = controller.getHostGroupToServicePlanMap();
			return result;
		} 
        catch (Exception e) 
        {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
    }
    
    /**
     * Counterpart of getHostGroupToServicePlanMap: same wrapping, but it calls the controller's
     * getServicePlanToHostGroupMap.
     */
    public Map<Integer, Integer> getServicePlanToHostGroupMap() {
        Map<Integer, Integer> result = null;
        try 
        {
			controller = getController();
			result = controller.getServicePlanToHostGroupMap();
			return result;
		} 
        catch (Exception e) 
        {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
    }

	/**
	 * Runs a new ServiceLocator lookup on every call; nothing is cached in this class. A
	 * ServiceLocatorException thrown here is caught by each caller's catch(Exception) block and
	 * converted like any controller failure.
	 */
	private ServicePlanController getController() throws ServiceLocatorException {
		return ServiceLocator.getInstance().getRemoteEJB3(ServicePlanController.class);
	}

	/**
	 * Name-to-id lookup; the Integer comes from the controller unchanged and is not checked for
	 * null here.
	 */
	public Integer getIDByName(String servicePlanName) {
		Integer id = null;
		try {
			controller = getController();
			id = controller.getIDByName(servicePlanName);
			return id;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<String> getServicePlansNamesByIds(
			Collection<Integer> filtersIds) {
		// Replaced by the controller's collection on success; on failure the method throws, so
		// this empty list is never what a caller receives.
		Collection<String> result = new ArrayList<String>();
		try {
			controller = getController();
			result = controller.getServicePlansNamesByIds(filtersIds);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}
	
	/**
	 * is the given quotaID belongs to any servicePlan.  
	 * @param quotaPlanId
	 * @return boolean
	 */
	public boolean isQuotaPlanBelongsToServicePlan(Integer quotaPlanId) {
		// Same false-until-answered rule as the other checks, but the wrapped exception gets no
		// error description.
		boolean result = false;
		try {
			controller = getController();
			result = controller.isQuotaPlanBelongsToServicePlan(quotaPlanId);
		
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		} 
		return result; 
	}

	public Collection<String> getServicePlansNamesByNames(Collection<String> filterNames) {
		// As in getServicePlansNamesByIds, the initial empty list is overwritten by the controller
		// result or abandoned when the method throws.
		Collection<String> result = new ArrayList<String>();
		try {
			controller = getController();
			result = controller.getServicePlansNamesByNames(filterNames);
			return result;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}
	
	/**
	 * Declares CatalogException although the type is unchecked, so callers are not forced to catch
	 * it.
	 */
	public String getServicePlanNameById(Integer servicePlanId) throws CatalogException {
		String name = null;
		try {
			controller = getController();
			name = controller.getServicePlanNameById(servicePlanId);
			return name;
		} catch (Exception e) {
			// Unlike the other delegates, passes the exception straight to the CatalogException
			// constructor. No message is extracted and no description is set, so the message
			// depends on that constructor.
			CatalogException ce = new CatalogException(e);
			throw ce;
		}
	}

	/**
	 * The ids arrive as a Set, so the controller never receives duplicate ids. Each Object[] row
	 * is returned as the controller built it.
	 */
	public Collection<Object[]> findNamesAndIdsByIds(Set<Integer> uniqueServicePlanIdList) throws CatalogException {
		try {
			controller = getController();
			return controller.findNamesAndIdsByIds(uniqueServicePlanIdList);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			throw new CatalogException(errorMsg, e);
		}
	}

	/**
	 * Takes no arguments and wraps failures with the extracted message and cause, without an error
	 * description.
	 */
	public Collection<Object[]> findAllNamesAndDescriptions() throws CatalogException {
		try {
			controller = getController();
			return controller.findAllNamesAndDescriptions();
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			throw new CatalogException(errorMsg, e);
		}
	}
}
