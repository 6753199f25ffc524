/*
 * Exposes subscriber search, session lookup, provisioning actions and usage statistics as Ext
 * Direct remote methods. Each call builds its own SubscriberHelper, SubscriberSmpClientHelper or
 * ServicePlanFacade, and the class keeps no fields, so calls share no state and need no order.
 * Query and statistics methods throw SmfWebException on failure, while the action methods always
 * return a message string: a fixed success text, or the error text in its place. getSpPopularity
 * builds on getSubscriberCountBySP, feeding it every plan name from the service plan catalog and
 * ranking the returned counts.
 */
package com.brivilio.nms.sms.client.web.facade;

import com.brivilio.nms.sms.jsf.exception.SmfWebException;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.exception.SubscriberException;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberSmpClientException;
import com.brivilio.nms.sms.subscriber.smfclient.client.SubscriberSmpClientHelper;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Published to Ext Direct under the action name SubscribersFacade; only methods marked
 * DirectMethod are callable from the client.
 */
@DirectAction(action = "SubscribersFacade")
public class SubscribersFacade
{

	/**
	 * Converts a loosely typed request value to the wanted class by switching on the simple class
	 * names of the value and the target. Value must not be null, since getClass is called on it
	 * first.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <T> T toT(Object value, Class<T> cls)
	{
		String classType = value.getClass().getSimpleName();
		switch (classType)
		{
		// A Double becomes String, Integer or Long; the numeric paths truncate, so 2.5 gives
		// Integer 2 and Long 2.
		case "Double":
		{
			switch (cls.getSimpleName())
			{
			case "String":
				return cls.cast(String.valueOf(((Double) value)));

			case "Integer":
				return cls.cast(((Double) value).intValue());

			case "Long":
				return cls.cast(((Double) value).longValue());
			}
		}
			// Reached when a Double is asked for any other type, such as Double itself; it then
			// falls to the final cast and comes back unchanged.
			break;
		case "Integer":
		{
			switch (cls.getSimpleName())
			{

			}
		}
		// A String value can only be kept as a String or parsed to a Boolean.
		case "String":
		{
			switch (cls.getSimpleName())
			{
			case "String":
				return cls.cast(value);
			case "Boolean":
				// Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1"
				// become false.
				return cls.cast((Boolean.valueOf((String) value)));
			}
		}

		}
		// Returns the value as it is when it already has the target class; for any other class the
		// cast throws ClassCastException.
		return cls.cast(value);
	}

	/**
	 * Prints five sample conversions with their result classes: 2 as Integer, "2.5" as String, 2.5
	 * as Double, "true" as String and true as Boolean.
	 */
	public static void main(String[] args)
	{

		Double vDouble = 2.5;
		String vString = "true";
		
		Object res = toT(vDouble, Integer.class);
		System.out.println(res + " (" + res.getClass().getName() +")");

		res = toT(vDouble, String.class);
		System.out.println(res + " ("+ res.getClass().getName() +")");
	
		
		res = toT(vDouble, Double.class);
		System.out.println(res + " ("+ res.getClass().getName() +")");

		res = toT(vString, String.class);
		System.out.println(res + " ("+ res.getClass().getName() +")");

		res = toT(vString, Boolean.class);
		System.out.println(res + " ("+ res.getClass().getName() +")");

	}

	/**
	 * Reads the plan, paging and search-term values from the request map through toT and hands
	 * them to SubscriberHelper with fixed defaults for the rest.
	 */
	private SubscriberQueryResultDTO searchSubscribersByServicePlan(Map<String, String> params) throws SmfWebException
	{
		LogUtils.debug(this.getClass(), "Start searchSubscribersByServicePlan");

		SubscriberHelper subscriberHelper = new SubscriberHelper();

		try
		{

			// The value, beginIndex and limit entries must be present, because toT fails on null;
			// a Double such as 3.0 arrives here as 3.
			Integer _servicePlan = toT(params.get("value"), Integer.class);
			Integer _beginIndex = toT(params.get("beginIndex"), Integer.class);
			String _term = toT(params.get("term"), String.class);
			Integer _limit = toT(params.get("limit"), Integer.class);
			// Sorting is always ascending, plans of both source types are searched, and email and
			// extId are never used as filters here.
			boolean _ascending = true;
			DTOConstants.ServicePlanSourceType _servicePlanSourceType = DTOConstants.ServicePlanSourceType.BOTH;
			String _email = null;
			String _extId = null;

			// a service plan of 0 means no service plan filter
			if (_servicePlan == 0)
				_servicePlan = null;

			// beginIndex is shifted by one before the call, so a request index of 0 reaches the
			// helper as 1.
			SubscriberQueryResultDTO queryResult = subscriberHelper.getSubscribersByNameEmailServicePlan(_beginIndex + 1, _term, _email,
					_servicePlan, _limit, _extId, _ascending, _servicePlanSourceType, null);

			LogUtils.debug(this.getClass(), "End searchSubscribersByServicePlan");

			return (queryResult);

		} catch (SubscriberException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			throw new SmfWebException("Failed to search Subscribers", e.getErrorDescription());
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			throw new SmfWebException("Failed to search Subscribers", e.getMessage());
		}

	}

	private SubscriberQueryResultDTO searchSubscribersByType()
	{
		return null;

	}

	/**
	 * Dispatches a search on the "by" entry of the request map; servicePlan is the only filter
	 * type accepted.
	 */
	@DirectMethod
	public SubscriberQueryResultDTO searchSubscribers(Map<String, String> params) throws SmfWebException
	{

		LogUtils.debug(this.getClass(), "Start searchSubscribers");

		String by = params.get("by");

		// A missing "by" entry makes this switch on a null String throw NullPointerException
		// before any case is tried.
		switch (by)
		{
		case "servicePlan":
		{

			SubscriberQueryResultDTO result = searchSubscribersByServicePlan(params);

			LogUtils.debug(this.getClass(), "End searchSubscribers");

			return result;
		}

		// Any other filter name is logged and reported as an SmfWebException naming the rejected
		// value.
		default:

			String errorMessage = "Type of filter is unknown: Filter by '" + by + "' is not a known type of filter for searching subscribers";

			LogUtils.error(this.getClass(), errorMessage);

			throw new SmfWebException("Type of filter is unknown", "Filter by '" + by
					+ "' is not a known type of filter for searching subscribers");

		}
	}

	/**
	 * Looks up the live sessions of one subscriber and copies each into a SubSessionDTO holding
	 * its session, extId and quota usages.
	 */
	@DirectMethod
	public Collection<SubSessionDTO> getSubscriberSessionData(String extId, String key)
	{

		LogUtils.debug(this.getClass(), "Start getSubscriberSessionData");

		Collection<SubscriberSessionDataDTO> dto = null;
		ArrayList<SubSessionDTO> res = new ArrayList<SubSessionDTO>();

		try
		{
			SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();

			BigInteger biKey = null;

			// A null key is passed on as a null BigInteger to calculateSubscriberType; a key that
			// is not a decimal integer throws NumberFormatException here.
			if (key != null)
			{
				biKey = new BigInteger(key);
			}
			SubscriberName subName = new SubscriberName(extId, SubscriberInstance.calculateSubscriberType(biKey));
			dto = helper.getSubscriberSessionData(subName);

			// The result keeps the helper's order, one SubSessionDTO per session record.
			for (SubscriberSessionDataDTO s : dto)
			{
				res.add(new SubSessionDTO(s.getSubscriberSession(),s.getExtId(),s.getSubscriberQuotaUsages()));
			}

		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			throw e;
		}
		LogUtils.debug(this.getClass(), "End getSubscriberSessionData");

		return res;

	}

	/**
	 * Action methods never throw: the returned string is either the success text or the failure's
	 * description, so the client must compare it against the success text to tell the two apart.
	 */
	@DirectMethod
	public String addSubscriber(SubscriberEntity dto)
	{

		LogUtils.debug(this.getClass(), "Start addSubscriber");

		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscriber added successfully";

		try
		{
			helper.addSubscriber(dto);
		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.debug(this.getClass(), "End addSubscriber");

		return result;

	}

	/**
	 * Removes all listed subscribers in one helper call; a failure yields one error string for the
	 * whole batch.
	 */
	@DirectMethod
	public String removeSubscribers(String[] extIds)
	{

		LogUtils.debug(this.getClass(), "Start removeSubscribers");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscribers removed successfully";

		try
		{
			helper.removeSubscribers(extIds);
		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.debug(this.getClass(), "End removeSubscribers");

		return result;
	}

	/**
	 * Suspends all listed subscribers in one helper call, reporting success or a single error text
	 * as in addSubscriber.
	 */
	@DirectMethod
	public String suspendSubscribers(String[] extIds)
	{

		LogUtils.debug(this.getClass(), "Start suspendSubscribers");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscribers suspended successfully";

		try
		{
			helper.suspendSubscribers(extIds);

		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.debug(this.getClass(), "End suspendSubscribers");

		return result;

	}

	/**
	 * Activates one subscriber by extId, reporting success or the error text as in addSubscriber.
	 */
	@DirectMethod
	public String activateSubscriber(String extId)
	{

		LogUtils.debug(this.getClass(), "Start activateSubscriber");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscriber activated successfully";

		try
		{
			helper.activateSubscriber(extId);

		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.debug(this.getClass(), "End activateSubscriber");

		return result;
	}

	/**
	 * Passes extId, service name and domain to the helper unchanged; no argument is checked here.
	 */
	@DirectMethod
	public String modifySubscriber(String extId, String serviceName, String domain)
	{

		LogUtils.debug(this.getClass(), "Start modifySubscriber");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscriber modified successfully";

		try
		{
			helper.modifySubscriber(extId, serviceName, domain);
		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.debug(this.getClass(), "End modifySubscriber");

		return result;

	}

	/**
	 * Places one subscriber under the given service plan as quarantine, reporting success or the
	 * error text.
	 */
	@DirectMethod
	public String quarantineSubscriber(String extId, String servicePlan)
	{

		LogUtils.debug(this.getClass(), "Start quarantineSubscriber");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscriber quarantined successfully";

		try
		{
			helper.quarantineSubscriber(extId, servicePlan);
		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.debug(this.getClass(), "End quarantineSubscriber");

		return result;

	}

	/**
	 * Lifts the quarantine of one subscriber through unQuarantineSubscriber, reporting success or
	 * the error text.
	 */
	@DirectMethod
	public String unquarantineSubscriber(String extId)
	{

		LogUtils.error(this.getClass(), "Start unquarantineSubscriber");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscriber unquarantined successfully";

		try
		{
			helper.unQuarantineSubscriber(extId);
		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.error(this.getClass(), "End unquarantineSubscriber");

		return result;
	}

	/**
	 * Resets the quota of one subscriber, reporting success or the error text.
	 */
	@DirectMethod
	public String resetQuota(String extId)
	{

		LogUtils.debug(this.getClass(), "Start resetQuota");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscriber quota reseted successfully";

		try
		{
			helper.resetSubscriberQuota(extId);

		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.debug(this.getClass(), "End resetQuota");

		return result;
	}

	/**
	 * Applies the named service plan to every listed subscriber for the given number of minutes in
	 * one helper call.
	 */
	@DirectMethod
	public String boostSubscribersServicePlan(String[] extIds, String servicePlan, int minutes)
	{

		LogUtils.debug(this.getClass(), "Start boostSubscribersServicePlan");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscribers boosted successfully";

		try
		{
			helper.boostSubscribersServicePlan(extIds, servicePlan, minutes);
		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.debug(this.getClass(), "End boostSubscribersServicePlan");

		return result;
	}

	/**
	 * Adds the given minutes of time quota to every listed subscriber in one helper call.
	 */
	@DirectMethod
	public String boostSubscribersTimeQuota(String[] extIds, int minutes)
	{

		LogUtils.debug(this.getClass(), "Start boostSubscribersTimeQuota");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscribers boosted successfully";

		try
		{
			helper.boostSubscribersTimeQuota(extIds, minutes);
		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.debug(this.getClass(), "End boostSubscribersTimeQuota");

		return result;
	}

	/**
	 * Adds the given number of bytes of volume quota to every listed subscriber; bytes is a long,
	 * so amounts beyond the int range are accepted.
	 */
	@DirectMethod
	public String boostSubscribersVolumeQuota(String[] extIds, long bytes)
	{

		LogUtils.debug(this.getClass(), "Start boostSubscribersVolumeQuota");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		String result = "Subscribers boosted successfully";

		try
		{
			helper.boostSubscribersVolumeQuota(extIds, bytes);

		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getErrorDescription();
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			result = e.getMessage();
		}

		LogUtils.debug(this.getClass(), "End boostSubscribersVolumeQuota");

		return result;
	}

	/**
	 * Returns the registered and logged-in subscriber totals, fetched one after the other in that
	 * order.
	 */
	@DirectMethod
	public SysStatisticsDTO getSystemStatistics() throws SmfWebException
	{
		LogUtils.debug(this.getClass(), "Start getSystemStatistics");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		// The -1 defaults are never returned, because the method either returns both fetched
		// counts or throws.
		Integer count1 = -1, count2 = -1;

		try
		{
			count1 = helper.getRegisteredSubscribersCount();
			count2 = helper.getLoggedInSubscribersCount();
			LogUtils.debug(this.getClass(), "End getSystemStatistics");

			return new SysStatisticsDTO(count1, count2);
		} catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			throw new SmfWebException("Failed to get System Statistics", e.getErrorDescription());
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			throw new SmfWebException("Failed to get System Statistics", e.getMessage());
		}
	}

	/**
	 * Builds one SysStatisticsDTO per plan name in spList, in input order, filling only the counts
	 * whose flag is set.
	 */
	@DirectMethod
	public List<SysStatisticsDTO> getSubscriberCountBySP(String[] spList, boolean provRegistered, boolean currentRegistered, boolean provLoggedIn, boolean currentLoggedIn)
			throws SmfWebException
	{
		LogUtils.debug(this.getClass(), "Start getSubscriberCountBySP");
		SubscriberSmpClientHelper helper = new SubscriberSmpClientHelper();
		// A count whose flag is false is never assigned, so it stays null in every entry; an empty
		// spList gives an empty list.
		Integer provRegisteredCount = null;
		Integer currentRegisteredCount = null;
		Integer provLoggedInCount = null;
		Integer currentLoggedInCount = null;
		SysStatisticsDTO statisticsDTO;

		List<SysStatisticsDTO> entries = new ArrayList<SysStatisticsDTO>(spList.length);

		try
		{
			// Any failure stops the loop and discards the entries built so far, surfacing as a
			// single SmfWebException.
			for (String sp : spList)
			{

				if (provRegistered)
					provRegisteredCount = helper.getRegisteredSubscribersByProvisionedSPCount(sp);
				if (currentRegistered)
					currentRegisteredCount = helper.getRegisteredSubscribersByCurrentSPCount(sp);
				if (provLoggedIn)
					provLoggedInCount = helper.getCountLoggedInSubscribersByProvisionedServicePlan(sp);
				if (currentLoggedIn)
					currentLoggedInCount = helper.getCountLoggedInSubscribersByCurrentServicePlan(sp);

				// The constructor takes the provisioned pair before the current pair, in a
				// different order from the method's boolean parameters.
				statisticsDTO = new SysStatisticsDTO(provRegisteredCount, provLoggedInCount, currentRegisteredCount, currentLoggedInCount, sp);

				entries.add(statisticsDTO);

			}
		}

		catch (SubscriberSmpClientException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			throw new SmfWebException("Failed to get Subscribers Count by SP", e.getErrorDescription());
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			throw new SmfWebException("Failed to get Subscribers Count by SP", e.getMessage());
		}

		LogUtils.debug(this.getClass(), "End getSubscriberCountBySP");
		return entries;
	}
	
	/**
	 * Ranks the catalog's service plans by each of four counts and returns the top plans for each
	 * ranking, up to five per ranking.
	 */
	@DirectMethod
	public List<SysStatisticsDTO> getSpPopularity() throws SmfWebException
	{
		LogUtils.debug(this.getClass(), "Start getSpPopularity");
		ServicePlanFacade spFacade = new ServicePlanFacade();
		Collection<ServicePlanEntity> sps;
		List<SysStatisticsDTO> allEntries;
		List<SysStatisticsDTO> entries = new ArrayList<SysStatisticsDTO>();

		int counter, i;
		int maxSP = 5;

		try
		{
			// Plan names are copied in the catalog's iteration order; counter ends equal to the
			// catalog size.
			sps = spFacade.getServicePlanCatalog();
			String[] spNames = new String[sps.size()];

			counter = 0;
			for (ServicePlanEntity sp : sps)
			{
				spNames[counter] = sp.getName();
				counter++;
			}
			
			// maxSP is the smaller of 5 and the plan count, so the top-N loops never index past
			// the list; an empty catalog gives an empty result.
			if(spNames.length < 5)
				maxSP = spNames.length;

			// All four flags are set, so every entry carries all four counts for the comparators
			// below.
			allEntries = getSubscriberCountBySP(spNames, true, true, true, true);
			
			// after each ascending sort, the top entries are taken from the end of the list
			allEntries.sort(new Comparator<SysStatisticsDTO>()
				{
				public int compare(SysStatisticsDTO o1, SysStatisticsDTO o2)
				{
					return o1.getProvisionedRegisteredCount() - o2.getProvisionedRegisteredCount();
				}
				});
			
			// Taking from the end of the ascending list adds the highest provisioned-registered
			// plans first; with seven plans and maxSP 5 this adds indexes 6 down to 2.
			for (i = 0; i < maxSP; i++)
			{
				entries.add(allEntries.get(allEntries.size()-1-i));
			}
			
			// Sorting again reorders allEntries in place; the same DTO objects can therefore
			// appear in more than one block of the result.
			allEntries.sort(new Comparator<SysStatisticsDTO>()
			{
			public int compare(SysStatisticsDTO o1, SysStatisticsDTO o2)
			{
				return o1.getCurrentRegisteredCount() - o2.getCurrentRegisteredCount();
			}
			});

			// The second block of maxSP entries holds the highest current-registered plans.
			for (i = 0; i < maxSP; i++)
			{
				entries.add(allEntries.get(allEntries.size()-1-i));
			}
			
			allEntries.sort(new Comparator<SysStatisticsDTO>()
			{
			public int compare(SysStatisticsDTO o1, SysStatisticsDTO o2)
			{
				return o1.getProvisionedLoggedInCount() - o2.getProvisionedLoggedInCount();
			}
			});
			
		    // The third block holds the highest provisioned-logged-in plans.
		    for (i = 0; i < maxSP; i++)
			{
				entries.add(allEntries.get(allEntries.size()-1-i));
			}
		    
		    allEntries.sort(new Comparator<SysStatisticsDTO>()
			{
			public int compare(SysStatisticsDTO o1, SysStatisticsDTO o2)
			{
				return o1.getCurrentLoggedInCount() - o2.getCurrentLoggedInCount();
			}
			});
		    
		    // The fourth block holds the highest current-logged-in plans, so the result has 4
		    // times maxSP entries: 20 for seven plans, 12 for three.
		    for (i = 0; i < maxSP; i++)
			{
				entries.add(allEntries.get(allEntries.size()-1-i));
			}
		    
			
		} catch (NMSServerException e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			throw new SmfWebException("Failed to get Subscribers Count by SP", e.getErrorDescription());
		} catch (Exception e)
		{
			LogUtils.error(this.getClass(), e.getMessage(), e);
			throw new SmfWebException("getSpPopularity: Failed to get Subscribers Count by SP: ", e.getMessage());
		}

		LogUtils.debug(this.getClass(), "End getSpPopularity");
		return entries;
	}

}
