/*
 * Each instance talks to one remote admin web service, found through the IP address given at
 * construction, and forwards subscriber operations to its port: counts, quota resets and boosts,
 * adding, removing and modifying subscribers, suspension, quarantine, lookups and add-on install
 * or removal. Most methods make one port call, log at debug level, and on failure log the error
 * and rethrow it as SubscriberHandlerException. Adding, removing and several modify calls are
 * handed to a new SimpleSubscriberHandler built on the same port, so this class keeps no state of
 * its own beyond the port and address. Lookups by subscriber name or by IP choose, on every call,
 * between a legacy call keyed by a plain external id and a newer call keyed by typed name info;
 * isLegacySMP decides by scanning the topology for a device at this handler's address.
 */
package com.brivilio.nms.sms.subscriber.smfclient.handler;

import com.brivilio.nms.catalog.serviceplanaddon.client.ServicePlanAddOnHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.dto.DetailedSubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;
import com.brivilio.nms.sms.subscriber.smfclient.dto.ArrayListOfSubscriberQuotaEntity;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberQuotaEntity;
import com.brivilio.nms.sms.subscriber.smfclient.handler.common.SimpleSubscriberHandler;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberConverter;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.smf.ws.ArrayOfString;
import com.brivilio.smf.ws.SMFAdmin;
import com.brivilio.smf.ws.SMFAdminPortType;
import com.brivilio.smf.ws.SmpException;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberQuotaUsage;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberSessionData;
import com.brivilio.smf.ws.dataobject.ObjectFactory;
import com.brivilio.smf.ws.dataobject.SubscriberData;
import com.brivilio.smf.ws.dataobject.SubscriberNameInfo;
import com.brivilio.smf.ws.dataobject.SubscriberQuotaUsage;
import com.brivilio.smp.data.enums.SubscriberIdType;
import com.brivilio.smp.data.objects.remote.ArrayOfSubscriberInfo;
import com.brivilio.smp.data.objects.remote.SubscriberInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SubscriberHandler {

    String url = null;
    /**
     * Service object built from the WSDL location; it is only used in the constructor to obtain
     * the port.
     */
    SMFAdmin server;
    /**
     * Port shared by every method and by each SimpleSubscriberHandler created here; it is assigned
     * only in the constructor.
     */
    SMFAdminPortType smfAdminPortType;

    /**
     * Address of the remote device, not of a subscriber; isLegacySMP matches it against topology
     * addresses, and the add-on methods write it to their logs.
     */
    private String ipAddress;

    public SubscriberHandler(String ipAddress)  {

        try {
        	
        	 this.ipAddress = ipAddress;
             // The same SSL decision picks the WSDL URL scheme and is later passed to
             // disableSOAPValidations, so both steps agree on the transport.
             boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(ipAddress);
             server = new SMFAdmin(new URL(SimpleSubscriberHandler.getWsdlUrl(ipAddress, enforceSSL)));
             // The port must exist before its SOAP validations can be turned off on the next line.
             smfAdminPortType = server.getSMFAdminHttpPort();
             SimpleSubscriberHandler.disableSOAPValidations(smfAdminPortType, enforceSSL);

        } catch (MalformedURLException me) {
            // Only a malformed URL is caught; it is logged and construction still completes with
            // server and port unassigned.
            LogUtils.error(this.getClass(), me.getMessage(), me);
        }
    }

    /**
	 * Gets the Registered Subscribers count
	 */
	public Integer getRegisteredSubscribersCount() throws SubscriberHandlerException {

		// The port returns a primitive int, which is boxed below; the initial zeros are only
		// returned if no exception escapes, which cannot happen without the call succeeding.
		int tempRes = 0;

		Integer ret = 0;
		
		try {
			
			tempRes = smfAdminPortType.getCountRegisteredSubscribers();
			
			ret = new Integer(tempRes);
			
			LogUtils.debug(this.getClass(), "getRegisteredSubscribersCount:[" + ret + "]");

		} catch (SmpException se) {
			String errMsg = se.getMessage();
			LogUtils.error(this.getClass(), errMsg, se);
			// The wrapper keeps the remote exception's message and the exception itself as cause,
			// so callers can still inspect the original SmpException.
			throw new SubscriberHandlerException(errMsg, se);
		}

		return ret;

	}

	 /**
		 * Gets the getRegisteredSubscribersByCurrentSPCount
		 */
		public Integer getRegisteredSubscribersByCurrentSPCount(String servicePlanName) throws SubscriberHandlerException {

			int tempRes = 0;

			Integer ret = 0;

			try {
				
				// Same flow as the total count, but filtered by the service plan name, which is
				// passed to the port unchanged.
				tempRes = smfAdminPortType.getCountRegisteredSubscribersByCurrentServicePlan(servicePlanName);
				
				ret = new Integer(tempRes);
				
				LogUtils.debug(this.getClass(), "getRegisteredSubscribersPerCurrentSPCount, service plan:[" + servicePlanName + "] [" +ret + "]");

			} catch (SmpException se) {
				String errMsg = se.getMessage();
				LogUtils.error(this.getClass(), errMsg, se);
				throw new SubscriberHandlerException(errMsg, se);
			}

			return ret;

		}
		
		 /**
		 * Gets the getRegisteredSubscribersByProvisionedSPCount
		 */
		public Integer getRegisteredSubscribersByProvisionedSPCount(String servicePlanName) throws SubscriberHandlerException {

			int tempRes = 0;

			Integer ret = 0;

			try {
				
				// Same as the previous method except that the remote call filters on the
				// provisioned plan rather than the current one.
				tempRes = smfAdminPortType.getCountRegisteredSubscribersByProvisionedServicePlan(servicePlanName);
    			
				ret = new Integer(tempRes);
				
				LogUtils.debug(this.getClass(), "getRegisteredSubscribersPerProvisionedSPCount, service plan:[" + servicePlanName + "] [" +ret + "]");

			} catch (SmpException se) {
				String errMsg = se.getMessage();
				LogUtils.error(this.getClass(), errMsg, se);
				throw new SubscriberHandlerException(errMsg, se);
			}

			return ret;

		}
		

    /**
     * Gets the Logged In Subscribers count
     */
    public Integer getLoggedInSubscribersCount() throws SubscriberHandlerException {

        int tempRes = 0;

        Integer ret = 0;

        try {

            // Counts logged-in subscribers rather than registered ones; the error handling matches
            // the registered counts.
            tempRes = smfAdminPortType.getCountLoggedInSubscribers();

            ret = new Integer(tempRes);

            LogUtils.debug(this.getClass(), "getLoggedInSubscribersCount:[" + ret + "]");

        } catch (SmpException se) {
            String errMsg = se.getMessage();
            LogUtils.error(this.getClass(), errMsg, se);
            throw new SubscriberHandlerException(errMsg, se);
        }

        return ret;

    }
    
	 /**
	 * Gets the getCountLoggedInSubscribersByCurrentServicePlan
	 */
	public Integer getCountLoggedInSubscribersByCurrentServicePlan(String servicePlanName) throws SubscriberHandlerException {

		int tempRes = 0;

		Integer ret = 0;

		try {
			
			// Logged-in count filtered by the current service plan name, passed through as given.
			tempRes = smfAdminPortType.getCountLoggedInSubscribersByCurrentServicePlan(servicePlanName);
			
			ret = new Integer(tempRes);
			
			LogUtils.debug(this.getClass(), "getCountLoggedInSubscribersByCurrentServicePlan, service plan:[" + servicePlanName + "] [" +ret + "]");

		} catch (SmpException se) {
			String errMsg = se.getMessage();
			LogUtils.error(this.getClass(), errMsg, se);
			throw new SubscriberHandlerException(errMsg, se);
		}

		return ret;

	}
	
	 /**
	 * Gets the getCountLoggedInSubscribersByProvisionedServicePlan
	 */
	public Integer getCountLoggedInSubscribersByProvisionedServicePlan(String servicePlanName) throws SubscriberHandlerException {

		int tempRes = 0;

		Integer ret = 0;

		try {
			
			// Logged-in count filtered by the provisioned service plan name.
			tempRes = smfAdminPortType.getCountLoggedInSubscribersByProvisionedServicePlan(servicePlanName);
			
			ret = new Integer(tempRes);
			
			LogUtils.debug(this.getClass(), "getCountLoggedInSubscribersByProvisionedServicePlan, service plan:[" + servicePlanName + "] [" +ret + "]");

		} catch (SmpException se) {
			String errMsg = se.getMessage();
			LogUtils.error(this.getClass(), errMsg, se);
			throw new SubscriberHandlerException(errMsg, se);
		}

		return ret;

	}

    /**
     * Resets the Subscriber Quota
     */
    public void resetSubscriberQuota(String extId) throws SubscriberHandlerException {

        try {

            smfAdminPortType.resetSubscriberQuota(extId);

            // The debug line runs after the call, so it is written only when the reset succeeded.
            LogUtils.debug(this.getClass(), "resetSubscriberQuota, extId:[" + extId + "]");

        } catch (SmpException se) {
            String errMsg = se.getMessage();
            LogUtils.error(this.getClass(), errMsg, se);
            throw new SubscriberHandlerException(errMsg, se);
        }

    }

    /**
     * Boosts Subscribers Service Plan
     */
    public void boostSubscribersServicePlan(String[] extIds,
            String servicePlan, int minutes) throws SubscriberHandlerException {

        // The conversion runs before the try block, so anything it throws reaches the caller
        // unwrapped instead of as SubscriberHandlerException.
        ArrayOfString externalIds = SubscriberConverter.toArrayOfString(extIds);

        try {
            // All ids go in one remote call with the same plan and duration in minutes; no per-id
            // result comes back.
            smfAdminPortType.boostSubscribersServicePlan(externalIds, servicePlan, minutes);

            LogUtils.debug(this.getClass(), "boostSubscriberServicePlan, service plan:[" + servicePlan + "]");

        } catch (SmpException se) {
            String errMsg = se.getMessage();
            LogUtils.error(this.getClass(), errMsg, se);
            throw new SubscriberHandlerException(errMsg, se);
        }

    }
    
	/**
	 * boosts Subscribers Time Quota
	 */
	public void boostSubscribersTimeQuota(String[] extIds, int minutes) throws SubscriberHandlerException {

		// As in the plan boost, conversion sits outside the try block.
		ArrayOfString externalIds = SubscriberConverter.toArrayOfString(extIds);
        try {
        	
        	// Adds the given number of minutes to every listed subscriber in a single call.
        	smfAdminPortType.boostSubscribersTimeQuota(externalIds, minutes);

            LogUtils.debug(this.getClass(), "boostSubscriberTimeQuota, minutes:[" + minutes + "]");

        } catch (SmpException se) {
            String errMsg = se.getMessage();
            LogUtils.error(this.getClass(), errMsg, se);
            throw new SubscriberHandlerException(errMsg, se);
        }

	}

	/**
	 * boosts Subscribers Volume Quota
	 */
	public void boostSubscribersVolumeQuota(String[] extIds, long bytes) throws SubscriberHandlerException {

		// Conversion again precedes the try block, so only the remote call's SmpException is
		// wrapped.
		ArrayOfString externalIds = SubscriberConverter.toArrayOfString(extIds);
        try {
        	
        	// The byte amount is a long and is passed through without scaling.
        	smfAdminPortType.boostSubscribersVolumeQuota(externalIds, bytes);

            LogUtils.debug(this.getClass(), "boostSubscriberVolumeQuota, bytes:[" + bytes + "]");

        } catch (SmpException se) {
            String errMsg = se.getMessage();
            LogUtils.error(this.getClass(), errMsg, se);
            throw new SubscriberHandlerException(errMsg, se);
        }

	}
	
    public void addSubscriber(SubscriberEntity dto, boolean isIpDomainEnv) throws SubscriberHandlerException {
        // A fresh delegate is made for every call; it holds only the shared port, so creating it
        // is cheap and nothing carries over between calls.
        SimpleSubscriberHandler simpleSubscriberHandler = new SimpleSubscriberHandler(smfAdminPortType);

        simpleSubscriberHandler.addSubscriber(dto, isIpDomainEnv);
    }

     public void addSubscribers(SubscriberEntity[] dtos, boolean isIpDomainEnv) throws SubscriberHandlerException {
        // Batch variant; the array and the isIpDomainEnv flag are passed through unchanged to the
        // delegate.
        SimpleSubscriberHandler simpleSubscriberHandler = new SimpleSubscriberHandler(smfAdminPortType);

        simpleSubscriberHandler.addSubscribers(dtos, isIpDomainEnv);
    }


    /**
     * Removes a Subscriber
     */
    public void removeSubscriber(String extId) throws SubscriberHandlerException {
        // Removal is done entirely by the delegate, including its own error handling.
        SimpleSubscriberHandler simpleSubscriberHandler = new SimpleSubscriberHandler(smfAdminPortType);

        simpleSubscriberHandler.removeSubscriber(extId);
    }

    public void removeSubscribers(String[] extIds) throws SubscriberHandlerException {
         // Batch removal by external ids, delegated the same way.
         SimpleSubscriberHandler simpleSubscriberHandler = new SimpleSubscriberHandler(smfAdminPortType);

         simpleSubscriberHandler.removeSubscribers(extIds);
    }

    /**
     * Suspends a Subscriber
     */
    public void suspendSubscriber(String extId) throws SubscriberHandlerException {

        // Logged before the call, so the attempt appears in the debug log even when the suspend
        // fails.
        LogUtils.debug(this.getClass(), "suspending subscriber: " + extId);

        try {
            smfAdminPortType.suspendSubscriber(extId);
        } catch (Exception e) {

            // Unlike the count methods, this catches any Exception, not only SmpException, and
            // puts the external id in the message.
            String errMsg = "failed to suspend subscriber " + extId + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }

    }

    public void suspendSubscribers(String[] extIds) throws SubscriberHandlerException {
        // Only the first id is logged; this line is outside the try, so an empty or null array
        // throws here without being wrapped.
        LogUtils.debug(this.getClass(), "suspending subscribers: " + extIds[0]);
        try {
            // Here the conversion sits inside the try block, so its failures are wrapped, unlike
            // in the boost methods.
            ArrayOfString externalIds = SubscriberConverter.toArrayOfString(extIds);
            smfAdminPortType.suspendSubscribers(externalIds);
        } catch (Exception e) {
            // The message is only the cause's message, without the list of ids.
            String errMsg = e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }
    }

    /**
     * Activates a Subscriber
     */
    public void activateSubscriber(String extId) throws SubscriberHandlerException {

        LogUtils.debug(this.getClass(), "activating subscriber: " + extId);

        try {
            // Any failure, remote or local, is wrapped below with the external id in the message.
            smfAdminPortType.activateSubscriber(extId);
        } catch (Exception e) {

            String errMsg = "failed to activate subscriber " + extId + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }

    }

    /**
     * Modifies a SubsriberService
     */
    public void modifySubscriberService(String extId, String serviceName)
            throws SubscriberHandlerException {

        LogUtils.debug(this.getClass(), "modifying subscriber: " + extId + " to service " + serviceName);

        try {
            // Changes only the service; domain and billing cycle day are left to the variants
            // below.
            smfAdminPortType.modifySubscriberService(extId, serviceName);
        } catch (Exception e) {

            String errMsg = "failed to modify subscriber " + extId + " to service " + serviceName + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }
    }

    /**
     * Modifies a SubsriberService and Domain
     */
    public void modifySubscriber(String extId, String serviceName, String domain)
            throws SubscriberHandlerException {

        // The domain change is done by the delegate together with the service change.
        SimpleSubscriberHandler simpleSubscriberHandler = new SimpleSubscriberHandler(smfAdminPortType);

        simpleSubscriberHandler.modifySubscriber(extId, serviceName, domain);

    }

    /**
     * Modifies a SubsriberService and BillingCycleDay
     */
    public void modifySubscriberServiceBc(String extid, String serviceName, int billingCycleDay)
            throws SubscriberHandlerException {

        // The billing cycle day is passed through as given; this class does not check its range.
        SimpleSubscriberHandler simpleSubscriberHandler = new SimpleSubscriberHandler(smfAdminPortType);

        simpleSubscriberHandler.modifySubscriberServiceBc(extid, serviceName, billingCycleDay);

    }

    /**
     * Modifies a SubsriberService and BillingCycleDay by IP
     */
    public void modifySubscriberServiceByIPBc(String ipAddress, String serviceName, int billingCycleDay)
            throws SubscriberHandlerException {

        // The parameter shadows the ipAddress field: here it is the subscriber's IP, not the
        // device address this handler was built for.
        SimpleSubscriberHandler simpleSubscriberHandler = new SimpleSubscriberHandler(smfAdminPortType);

        simpleSubscriberHandler.modifySubscriberServiceByIPBc(ipAddress, serviceName, billingCycleDay);

    }

    /**
     * Modifies a SubsriberService, Domain and BillingCycleDay
     */
    public void modifySubscriberBc(String extId, String serviceName, String domain, int billingCycleDay)
            throws SubscriberHandlerException {

        // Combines service, domain and billing cycle day in one delegated call.
        SimpleSubscriberHandler simpleSubscriberHandler = new SimpleSubscriberHandler(smfAdminPortType);

        simpleSubscriberHandler.modifySubscriberBc(extId, serviceName, domain, billingCycleDay);

    }

    /**
     * Modifies MultipleSubscribers
     */
     public void modifySubscribers(SubscriberEntity[] dtos, boolean isIpDomainEnv) throws SubscriberHandlerException {
        // Batch modification of full entities, delegated like the batch add.
        SimpleSubscriberHandler simpleSubscriberHandler = new SimpleSubscriberHandler(smfAdminPortType);

        simpleSubscriberHandler.modifySubscribers(dtos, isIpDomainEnv);
     }

    /**
     * modifySubscriberByIP
     */
    public void modifySubscriberServiceByIp(String ipAddress, String serviceName) throws SubscriberHandlerException {

        LogUtils.debug(this.getClass(), "modifySubscriberServiceByIP: " + ipAddress + " and " + serviceName);

        try {
            // Again the parameter is the subscriber's IP, so the field holding the device address
            // is not used here.
            smfAdminPortType.modifySubscriberServiceByIP(ipAddress, serviceName);
        } catch (Exception e) {

            String errMsg = "failed to modifySubscriberServiceByIP for " + ipAddress + " and " + serviceName + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }

    }

    /**
     * returns a DetailedSubscriberStatusDTO by externalId
     */
    public DetailedSubscriberStatusDTO getDetailedSubscriberStatus(String externalId) throws SubscriberHandlerException {

        LogUtils.debug(this.getClass(), "DetailedSubscriberStatus : " + externalId);

        DetailedSubscriberStatusDTO detailedSubscriberStatusDTO = null;

        try {
            // Fetch and conversion both sit inside the try block, so a conversion failure is also
            // reported as a failure to get subscriber data.
            SubscriberData wsSubscriberData = smfAdminPortType.getSubscriberData(externalId);
            detailedSubscriberStatusDTO = SubscriberConverter.toDetailedSubscriberStatusDTO(wsSubscriberData);
        } catch (Exception e) {

            String errMsg = "failed to getSubscriberData for externalId " + externalId + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }

        return detailedSubscriberStatusDTO;
    }

    /**
     * returns a subscriberDTO by name
     */
    public SubscriberEntity getSubscriber(SubscriberName subName) throws SubscriberHandlerException{

        SubscriberEntity subscriberDTO = null;

        LogUtils.debug(this.getClass(), "getting subscriber: " + subName);

        try {
        	
            // The lookup by name returns the first match or null; the result goes straight to the
            // converter.
            subscriberDTO = SubscriberConverter.toSubscriberDTO(getSubscriberByName(smfAdminPortType,subName));
        } catch (Exception e) {

            String errMsg = "failed to get subscriber " + subName + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }

        // Reached only when the lookup and conversion did not throw.
        LogUtils.debug(this.getClass(), "subscriber is: " + subscriberDTO.toString());

        return subscriberDTO;
    }

        /**
     * returns ArrayListOfSubscriberQuotaDTO by extId
     */
    public ArrayListOfSubscriberQuotaEntity getSubscriberQuotaUsage(String extId) throws SubscriberHandlerException {

        LogUtils.debug(this.getClass(), "getting subscriber quota usage for " + extId);

        // Created before the call so the same object is returned filled with the converted list on
        // success.
        ArrayListOfSubscriberQuotaEntity arrayListOfSubscriberQuotaDTO = new ArrayListOfSubscriberQuotaEntity();
        ArrayOfSubscriberQuotaUsage arrayOfSubscriberQuotaUsage = null;

        try {
            arrayOfSubscriberQuotaUsage = smfAdminPortType.getSubscriberQuotaUsage(extId);

            ArrayList<SubscriberQuotaEntity> quotaDTOs = new ArrayList<SubscriberQuotaEntity>();
            // A null response from the port fails here with a NullPointerException, which the
            // catch below wraps like any other failure.
            List<SubscriberQuotaUsage> quotas = arrayOfSubscriberQuotaUsage.getSubscriberQuotaUsage();

            // Each usage record is converted one to one, keeping the order the port returned.
            for (SubscriberQuotaUsage wsSubscriberQuotaUsage : quotas) {
                SubscriberQuotaEntity subscriberQuotaDTO = SubscriberConverter.toSubscriberQuotaDTO(wsSubscriberQuotaUsage);
                quotaDTOs.add(subscriberQuotaDTO);
            }


            // The list is set once, after every record has been converted.
            arrayListOfSubscriberQuotaDTO.setList(quotaDTOs);

        } catch (Exception e) {

            String errMsg = "failed to getSubscriberQuotaUsage for " + extId + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }

        LogUtils.debug(this.getClass(), "subscriber quota usage is: " + arrayListOfSubscriberQuotaDTO.toString());

        return arrayListOfSubscriberQuotaDTO;
    }

    /**
     * returns the SubscriberName of the subscriber using the given IP, or null if none
     */
    public SubscriberName getSubscriberNameByIp(String ipAddress) throws SubscriberHandlerException{
        SubscriberName result = null;

        LogUtils.debug(this.getClass(), "getting SubscriberName by IP for " + ipAddress);

        try {
            // Decided anew on every call by scanning the topology, so this lookup also costs one
            // topology query.
            if (isLegacySMP()){
                String extId = smfAdminPortType.getExtIDByIP(ipAddress);
                // A null or empty external id both mean no subscriber uses this IP, leaving the
                // result null.
                if ((extId != null) && (!extId.isEmpty())){
                    result = new SubscriberName(extId);
                }
            } else {
                // The newer call returns typed name info, or null when no subscriber uses the IP.
                SubscriberNameInfo sibInfor = smfAdminPortType.getSubscriberNameInfoByIP(ipAddress);
                if (sibInfor != null){
                    // The remote type is mapped by constant name, so both enums must share
                    // constant names; an unknown name throws IllegalArgumentException, which the
                    // catch wraps.
                    result = new SubscriberName(sibInfor.getName().getValue(),
                        Enum.valueOf(SubscriberInstanceType.class, ( sibInfor.getType().getValue() ).toString() ) );
                }

            }
        } catch (Exception e) {

            // The same message text is used for both the legacy and the newer lookup.
            String errMsg = "failed to getExtIdByIp for " + ipAddress + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }

        // Logs the literal text null when no subscriber was found, instead of calling toString on
        // a null result.
        LogUtils.debug(this.getClass(), "extId by IP for " + ipAddress + ", is : " +  ((result != null) ? result : "null") );

        return result;

    }

    /**
     * Quarantines a Subscriber
     */
    public void quarantineSubscriber(String extId, String servicePlan) throws SubscriberHandlerException {

        LogUtils.debug(this.getClass(), "quarantineSubscriber for " + extId + " and " + servicePlan);

        try {
            smfAdminPortType.quarantineSubscriber(extId, servicePlan);
        } catch (Exception e) {

            String errMsg = "failed to quarantineSubscriber for " + extId + " and " + servicePlan + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }

    }

    /**
     * unQuarantines a Subscriber
     */
    public void unQuarantineSubscriber(String extId) throws SubscriberHandlerException {

        LogUtils.debug(this.getClass(), "UnQuarantineSubscriber for " + extId);

        try {
            smfAdminPortType.unQuarantineSubscriber(extId);
        } catch (Exception e) {

            String errMsg = "failed to unQuarantineSubscriber for " + extId + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }

    }

    public Collection<SubscriberSessionDataDTO> getSubscriberSessionData(SubscriberName subName )
            throws SubscriberHandlerException {

        LogUtils.debug(this.getClass(), "getSubscriberSessionData : " + subName);

        Collection<SubscriberSessionDataDTO> subscriberSessionDataDTOArray = new ArrayList<SubscriberSessionDataDTO>();

        try {
            ArrayOfSubscriberSessionData wsSubscriberSessionData;

            // The legacy call takes only the bare name string; the newer one takes name and type,
            // built by convertToSubscriberNameInfo.
            if (isLegacySMP())
                wsSubscriberSessionData = smfAdminPortType.getSubscriberSessionData(subName.getName());
            else
                wsSubscriberSessionData = smfAdminPortType.getSubscriberSessionDataByNameInfo(convertToSubscriberNameInfo(subName));

            // The converter's collection replaces the empty list created above; that empty list is
            // never returned, because failures throw instead.
            subscriberSessionDataDTOArray = SubscriberConverter.toSubscriberSessionDataDTOArray(wsSubscriberSessionData);
        } catch (Exception e) {

            String errMsg = "failed to getSubscriberSessionData for externalId " + subName + ", reason: " + e.getMessage();
            LogUtils.error(this.getClass(), errMsg, e);
            throw new SubscriberHandlerException(errMsg, e);
        }

        return subscriberSessionDataDTOArray;
    }

    /**
     * utility method for getting a single subscriber by his name
     * @param port
     * @param subName
     * @return
     * @throws SmpException
     */
	private SubscriberInfo getSubscriberByName(SMFAdminPortType port, SubscriberName subName) throws SmpException {
		// Stays null when the response, its list, or the list contents are missing.
		SubscriberInfo result = null;
		// The name is first turned into typed name info, so a name whose type has no matching
		// SubscriberIdType constant throws before the remote call.
		ArrayOfSubscriberInfo subscribersArray = port.getSubscribers(convertToSubscriberNameInfo(subName));
		if ( subscribersArray != null && subscribersArray.getSubscriberInfo() != null && !subscribersArray.getSubscriberInfo().isEmpty()){
			// Only the first subscriber is used; any further matches are ignored.
			result = subscribersArray.getSubscriberInfo().get(0);
		}

		return result;
	}

    /**
     * utility method for getting a single subscriber by his extId
     * @param port
     * @param extId
     * @return
     * @throws SmpException
     */
	private SubscriberInfo getSubscriberByExtId(SMFAdminPortType port, Long extId) throws SmpException {
		SubscriberInfo result = null;
		ArrayOfSubscriberInfo subscribersArray = port.getSubscribers2(extId);
		if ( subscribersArray != null && subscribersArray.getSubscriberInfo() != null && !subscribersArray.getSubscriberInfo().isEmpty()){
			result = subscribersArray.getSubscriberInfo().get(0);
		}

		return result;
	}
	
	private SubscriberNameInfo convertToSubscriberNameInfo(SubscriberName subName){
		// A new factory is made per call; it builds the element wrappers that the name and type
		// fields need.
		ObjectFactory objectFactory = new ObjectFactory();
		SubscriberNameInfo subscriberName = objectFactory.createSubscriberNameInfo();
		subscriberName.setName(objectFactory.createSubscriberNameInfoName(subName.getName()));
		// Maps the type by constant name from the monitor enum to SubscriberIdType; this is the
		// reverse of the mapping in getSubscriberNameByIp.
		subscriberName.setType(objectFactory.createSubscriberNameInfoType(
						Enum.valueOf(SubscriberIdType.class, subName.getType().toString())));

		return subscriberName;
	}

	
	// The SMP is non-legacy if a topology SMF matching this address (directly or by VIP) supports IPv6 collection
	private boolean isLegacySMP(){
		// Starts as legacy; only a matching entry that supports the property can change it.
		boolean result = true;
		// New helpers are built on every call, so each name or IP lookup triggers a fresh topology
		// and device query.
		TopologyHelper topologyHelper = new TopologyHelper();
		DeviceHelper dh = new DeviceHelper();
		Collection<Object[]> allSMFEntries = topologyHelper.getLightTopologySMFsEntries();
		// The loop never breaks and never sets the result back to true, so it ends false if any
		// entry matches, whatever the order.
		for(Object[] smp : allSMFEntries){
			// The first element of each topology entry is read as the device id.
			Integer deviceId = (Integer)smp[0];
			String netAddress = dh.getDeviceNetAddrById(deviceId);
			String vip = null;
			 //get the VIP for devices
            Collection<RedundantUnitDTO> redundentUnits = new RedundantHelper().getRedundantUnitByDevice(deviceId);
            if ((redundentUnits != null) && (!redundentUnits.isEmpty())) {
                // When a device has several redundant units, only the first unit's VIP is
                // compared.
                vip = redundentUnits.iterator().next().getVipNetAddr();
            }
			// Either the device address or its VIP may match; for example, a handler built for a
			// VIP address matches a device whose own address differs but whose first redundant
			// unit has that VIP, and it still also needs the IPv6 collector property.
			if ((netAddress.equals(ipAddress) || ( vip != null && vip.equals(ipAddress))) && 
					DevicePropertyHelper.isPropertySupportedByDevice(Property.collectorIPv6Support, deviceId) )
				result = false;
		}
		return result;
	}

	public void installSubscribersAddOn(String[] extIds, String servicePlanAddOnName) throws SubscriberHandlerException {
		
		try {
			
			// The add-on name is resolved to a catalog id before contacting the remote service,
			// which needs the id rather than the name.
			ServicePlanAddOnHelper helper = new ServicePlanAddOnHelper();
			
			Integer servicePlanAddOnId = helper.getServicePlanAddOnIdByName(servicePlanAddOnName);
			
			// If no id is found, an error is logged and the method returns normally without any
			// remote call and without throwing.
			if (servicePlanAddOnId != null){
				
		       // Reading the array length here means a null array fails inside the try and is
		       // wrapped as SubscriberHandlerException.
		       LogUtils.debug(this.getClass(), "Try to install " + extIds.length + " subscribers for service plan add on '" + servicePlanAddOnName + "' on smp ip " + this.ipAddress);
		       
		       // All ids are sent in one call together with the resolved add-on id.
		       smfAdminPortType.installSubscribersAddOn(
	        		  SubscriberConverter.toArrayOfString(extIds), servicePlanAddOnId);
		       
		       LogUtils.debug(this.getClass(), "Subscribers were installed for service plan add on '" + servicePlanAddOnName + "' on smp ip " + this.ipAddress);
		       
			} else{
				// A missing add-on is reported only in the log, so callers cannot tell this case
				// from success.
				LogUtils.error(this.getClass(), "Service plan add on catalog was not found by the name: " + servicePlanAddOnName + " in DB.");
			}

		} catch(Exception e) {
			String errMsg = e.getMessage();
	        LogUtils.error(this.getClass(),errMsg, e);
	        throw new SubscriberHandlerException(errMsg, e);			
		}
		
	}

	/**
	 * Same name-to-id resolution as the install method, with the same silent return when the name
	 * is unknown.
	 */
	public void removeSubscribersAddOn(String[] extIds, String servicePlanAddOnName) throws SubscriberHandlerException {
		
		try {
			
			ServicePlanAddOnHelper helper = new ServicePlanAddOnHelper();
			
			Integer servicePlanAddOnId = helper.getServicePlanAddOnIdByName(servicePlanAddOnName);
			
			if (servicePlanAddOnId != null){
				// A null array means remove the add-on from every subscriber; an empty array
				// instead goes to the per-list call below.
				if (extIds == null){
			       LogUtils.debug(this.getClass(), "Try to remove all subscribers for service plan add on '" + servicePlanAddOnName + "' on smp ip " + this.ipAddress);
			       
			       // Removes the add-on for all subscribers on the device, keyed only by the
			       // add-on id.
			       smfAdminPortType.removeAllSubscribersAddOn(servicePlanAddOnId);
				} else {
				    LogUtils.debug(this.getClass(), "Try to remove " + extIds.length + " subscribers for service plan add on '" + servicePlanAddOnName + "' on smp ip " + this.ipAddress);
				       
					// Removes the add-on only for the listed external ids.
					smfAdminPortType.removeSubscribersAddOn(
		        		  SubscriberConverter.toArrayOfString(extIds), servicePlanAddOnId);
				}
		       // Logged after either branch, so the same success message covers both the
		       // remove-all and the list case.
		       LogUtils.debug(this.getClass(), "Subscribers were removed for service plan add on '" + servicePlanAddOnName + "' on smp ip " + this.ipAddress);
		       
			} else{
				LogUtils.error(this.getClass(), "Service plan add on catalog was not found by the name: " + servicePlanAddOnName + " in DB.");
			}

		} catch(Exception e) {
			// Any failure, including the catalog lookup, is wrapped with only the cause's message.
			String errMsg = e.getMessage();
	        LogUtils.error(this.getClass(),errMsg, e);
	        throw new SubscriberHandlerException(errMsg, e);			
		}
		
	}
		
}
