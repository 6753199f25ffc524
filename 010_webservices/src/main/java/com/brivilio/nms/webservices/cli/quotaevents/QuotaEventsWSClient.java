/*
 * Runs a parsed quota-events command against the web service bound from the "server" system
 * property. For LIST, it turns the parameters into a start and end time, a list of rule ids for
 * one service plan, and a subscriber list. It then fetches up to 2000 events and prints each as a
 * text block. Service plan names for printing come from a map of host-group ids to names, filled
 * from the server on first use.
 */
package com.brivilio.nms.webservices.cli.quotaevents;

import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.events.quota.dto.QuotaEventDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public class QuotaEventsWSClient {

	/**
	 * Stays null if binding in the constructor throws.
	 */
	protected WsNxServices binding = null;

	private static String lf = System.getProperty("line.separator");

	Hashtable params = null;
	
	QuotaEventsCommand.Actions currentAct = null;
	
	public enum Period {DAYS,WEEKS,MINUTES,HOURS};
	
	/**
	 * Compared by value with Integer.equals against the event's type id and quota type in
	 * printToLog.
	 */
	public final Integer QUOTA_VIOLATION = 401;
	public final Integer QUOTA_RECOVERY = 402;
	
	public final Integer QUOTA_TYPE_VOLUME = 1;
	public final Integer QUOTA_TYPE_TIME = 2;

	/**
	 * Passed to the server as the maximum number of events, and also quoted in the help text.
	 */
	private static final Integer LIMIT_EVENTS = 2000;
	private static final Integer LIMIT_SUBSCRIBERS = 10;
	
	/**
	 * "HH" is the 24-hour field, so "10:00:30" is read as morning and no AM/PM marker is accepted.
	 */
	private static final String format = "dd/MM/yyyy HH:mm:ss";
	
	/**
	 * Lazily filled cache of host-group id to name, shared by every printed event.
	 */
	private Map<Integer, String> hostGroupIdsToName = new HashMap<Integer, String>();
	
	/**
	 * Binding errors are caught and reported on standard output, and construction still completes.
	 */
	public QuotaEventsWSClient(QuotaEventsCommand command) {
		
		// ws binding
		String serverIp = null;
		try {
			serverIp = System.getProperty("server");
			WsNxClient wsClient = new WsNxClient();
			binding = wsClient.getService(serverIp);
		}
		catch (Exception e) {
			System.out.println("Cannot bind to the server ip:[" + serverIp + "]");
		}

		currentAct = command.action;
		params = command.params;
	}

	public void performAction() throws Exception{
		// If no action option was given, currentAct is null and the switch throws
		// NullPointerException.
		switch (currentAct) {

        	case LIST: 
        		getQuotaEvents();
        		break;
			case HELP : 
				printHelp();
				break;
            default:
                break;
		}
	}

	private void getQuotaEvents() throws Exception {
		// A from of 0 means no time option was given, so the range starts at the epoch.
		long from = 0;	
		long to = 0;	
		ArrayList<SubscriberInstance> subInstanceList = null;
		ArrayList<Integer> ruleIds = null;
		final String ALL_SERVICE_PLANS = "all";
		
        // Keys are the upper-cased option names produced by the parser.
        Set<String> keys = params.keySet();
        for(String key: keys){
            String value = (String)params.get(key);
            
            // all times are in format days,hours,minutes for which the search should take place
            if (key.equals(QuotaEventsOptionBuilder.globalOptions.LAST_DAYS.name())) {
        		from = parseFrom(value,Period.DAYS);
            }
            if (key.equals(QuotaEventsOptionBuilder.globalOptions.LAST_HOURS.name())) {
        		from = parseFrom(value,Period.HOURS);
            }
            if (key.equals(QuotaEventsOptionBuilder.globalOptions.LAST_MINUTES.name())) {
        		from = parseFrom(value,Period.MINUTES);
            }
            if (key.equals(QuotaEventsOptionBuilder.globalOptions.LAST_WEEKS.name())) {
        		from = parseFrom(value,Period.WEEKS);
            }
            // timemark is of the form dd/MM/yyyy HH:mm:ss: can be set with options from, to (if to omitted, current date)
            if (key.equals(QuotaEventsOptionBuilder.globalOptions.FROM.name())) {
                from = parseDate(value);
            }
            else if (key.equals(QuotaEventsOptionBuilder.globalOptions.TO.name())) {
                to = parseDate(value);
            }
            // service plan name
            else if (key.equals(QuotaEventsOptionBuilder.globalOptions.SERVICE_PLAN.name())) {
            	// Only the exact lower-case "all" is treated this way, which leaves ruleIds null
            	// so that no plan filter is sent.
            	if (!value.equals(ALL_SERVICE_PLANS)) { // if all, do not fill parameter, set to null. e.g. fetch events for all service plans
            		ruleIds = parseServicePlanToRuleId(value);
            	}
            }
            // subscribers list parameter
            else if (key.equals(QuotaEventsOptionBuilder.globalOptions.SUBSCRIBERS_LIST.name())){
            	subInstanceList = parseSubscribers(value);
            }
        }
        // A to of 0 means -to was absent, so the range ends now.
        if (to == 0) {
        	DateTime today = new DateTime();
        	to = today.getMillis();
        }
        // Null ruleIds or subInstanceList are passed through unchanged. The first filter argument
        // is always null.
        List<QuotaEventDTO> quotaEvents  = binding.getQuotaEvents((List<Integer>)null, ruleIds, subInstanceList, from, to, null, LIMIT_EVENTS);
        if(quotaEvents == null || quotaEvents.isEmpty()){
        	printNotFoundMessageToLog();
        }
        else {
	        for(QuotaEventDTO dto : quotaEvents){
	        	printToLog(dto);
	        }
        }
	}

	private void printNotFoundMessageToLog() {
		System.out.println("No events found!");
	}
	
	private String getServicePlanNameByRuleId(Integer ruleId) {
		// The fill runs only while the map is empty, so if the server returns no host groups it is
		// fetched again for every event.
		if (hostGroupIdsToName.isEmpty()) {
			HostGroupEntity[] hostGroups = binding.getHostGroups();
			for (int i = 0; i < hostGroups.length; i++) {
				hostGroupIdsToName.put(hostGroups[i].getId(), hostGroups[i].getName());
			}
		}
		// The rule id is mapped to its host group. An unknown group yields null, which is printed
		// as "null".
		Integer hostGroupId = NMSUtils.getHostGroupIdFromSmsRuleId(ruleId);
		return hostGroupIdsToName.get(hostGroupId);
	}

	private long parseDate(String value) throws Exception {
		Date result;
		try {
			// SimpleDateFormat is lenient by default and uses the local time zone. For example,
			// "04/08/2014 10:00:30" is read day first, as 4 August 2014 at 10:00:30 local time.
			DateFormat df = new SimpleDateFormat(format);
			result = df.parse(value);
		} catch (ParseException e) {
			throw new Exception("Cannot parse date string "+value);
		}
		return result.getTime();
	}

	/**
	 * Computes the start time by going back the given amount of the period from now
	 */
	private long parseFrom(String value, Period period) throws Exception {
		
		Integer val = null;
		try{
			val = Integer.parseInt(value);
		}catch(NumberFormatException e){
			throw new Exception("Wrong value was given as parameter");
		}
		
		DateTime from = new DateTime();
		switch(period){
			case DAYS:
				from = from.minusDays(val);
				break;
			case WEEKS: 
				from = from.minusWeeks(val);
				break;
			case HOURS:
				from = from.minusHours(val);
				break;
			case MINUTES:
				from = from.minusMinutes(val);
				break;
		}
		return from.getMillis();
	}
	
	private ArrayList<SubscriberInstance> parseSubscribers(String value) throws Exception {
		// Names are split on commas and not trimmed, so "sub1, sub2" keeps the leading space in "
		// sub2".
		String[] names = value.split(",");
		// With 11 or more names this throws before the server is called.
		if(names.length > LIMIT_SUBSCRIBERS){
			throw new Exception("Number of subscribers bigger than "+LIMIT_SUBSCRIBERS);
		}
		ArrayList<SubscriberInstance> subInstances = binding.getSubscriberInstances(names);
		if(subInstances == null || subInstances.isEmpty()){
			throw new Exception("Cannot find subscribers");
		}
		return subInstances;
	}
	
	private ArrayList<Integer> parseServicePlanToRuleId(String value) throws Exception{
		ArrayList<Integer> ruleIds = new ArrayList<Integer>();
		
		ServicePlanEntity servicePlan = binding.getServicePlanByName(value);
		
		if(servicePlan == null){
			throw new Exception("Cannot find service plan with name "+value);
		}
		// A VC plan yields the rule ids for sequence numbers 0 and 1 of its host group.
		if(servicePlan.getType().equals(ServicePlanEntity.ServicePlanType.TYPE_VC)){
			// if VC service plan - there are only two rule ids
			Integer hostGroupId = servicePlan.getHostGroupId();
			Integer seqNum = 0;
			ruleIds.add(NMSUtils.getSmsRuleId(hostGroupId, seqNum));
			seqNum = 1;
			ruleIds.add(NMSUtils.getSmsRuleId(hostGroupId, seqNum));
		}else{
			// if not VC - we need to iterate over pipe rules definitions, and collect all vc rules definitions ids
			Integer hostGroupId = servicePlan.getHostGroupId();
			Integer seqNum = 0;
			// Other plans yield the base rule, plus one rule per VC rule definition found in each
			// pipe rule. For example, host group 7 with VC sequence numbers 2 and 3 gives ids for
			// (7,0), (7,2) and (7,3). Duplicates are kept.
			ruleIds.add(NMSUtils.getSmsRuleId(hostGroupId, seqNum)); // add base rule id
			
			Set<PipeRuleDefinitionDTO> defs = servicePlan.getPipeRuleDefinitions();
			Iterator pipeRuleDefinitionIterator = defs.iterator();
			while(pipeRuleDefinitionIterator.hasNext()){
				PipeRuleDefinitionDTO pipeRuleDefinitionEntity = (PipeRuleDefinitionDTO) pipeRuleDefinitionIterator.next();
				for(VcRuleDefinitionDTO vcRuleDefinitionEntity : pipeRuleDefinitionEntity.getVcRuleDefinitions()){
					seqNum = vcRuleDefinitionEntity.getSeqNumber();
					ruleIds.add(NMSUtils.getSmsRuleId(hostGroupId, seqNum));
				}
			}
		}
		
		return ruleIds;
	}

	protected void printToLog(QuotaEventDTO dto) {
		String lf = System.getProperty("line.separator");
		
		StringBuffer result = new StringBuffer();
		
		result.append("----------------------------------------").append(lf);
		result.append(" Event Type :");
		// An event type matching neither constant appends no line break, so the next label
		// continues on the same line. The same holds for the quota type below.
		if(dto.getEventTypeId().equals(QUOTA_VIOLATION)){
			result.append("quota violation").append(lf);
		}else if(dto.getEventTypeId().equals(QUOTA_RECOVERY)){
			result.append("quota recovery").append(lf);
		}
		
			
		result.append(" Quota Type :");
		if(dto.getQuotaType().equals(QUOTA_TYPE_TIME)){
			result.append("time").append(lf);
		}else if(dto.getQuotaType().equals(QUOTA_TYPE_VOLUME)){
			result.append("volume").append(lf);
		}
		
		result.append(" Service Plan: "+ getServicePlanNameByRuleId(dto.getRuleId())).append(lf);
		// Date.toString prints the time in the JVM's default time zone.
		result.append(" Event Time : " + new Date(dto.getTimemark().longValue())).append(lf);
		result.append(" mesgText :");
		result.append((dto.getMsgText()!=null)?dto.getMsgText():"null").append(lf);
	
		System.out.println(result);
		
	}


	/**
	 * Static so that main can print help after a failure, without a client instance.
	 */
	public static void printHelp() {

		StringBuilder helpText = new StringBuilder();
		
		helpText.append("QuotaEventsCLI -action [-option]...").append(lf);

		helpText.append("-Action: " + optionsToString(QuotaEventsCommand.Actions.values())).append(lf);

		helpText.append("Options: " 	+ optionsToString(QuotaEventsOptionBuilder.globalOptions.values())).append(lf);
		helpText.append("Output format: ").append("\"Event Type; Quota Type; Service Plan; Event Time; MesgText\"").append(lf);
		helpText.append("Notes: ").append("1.Parameters of time and subscribers are MANDATORY!").append(lf);
		helpText.append("Notes: ").append("2.If service plan parameter is not passed, events for all service plans will be fetched").append(lf);
		helpText.append("Notes: ").append("3.Only ONE service plan name should be passed as parameter").append(lf);
		helpText.append("Notes: ").append("4.Result is limited to "+LIMIT_EVENTS+" events!").append(lf);
		helpText.append("Notes: ").append("5.Number of subcribers names parameter is limited to "+LIMIT_SUBSCRIBERS).append(lf);
		helpText.append("Notes: ").append("6.If parameter -from passed without -to, events will be fetched from given date and time until current date and time").append(lf);
		helpText.append("Notes: ").append("7.If some of subscribers names are not found, events for found subscribers only will be fetched. If none of subscribers found - exception will be thrown.").append(lf);
		helpText.append("Example1: quotaEventsCLI -list -last_days 1 -subscribers_list sub1").append(lf);
		helpText.append("Example2: -list -from 04/08/2014 10:00:30 -to 05/08/2014 10:00:00 -subscribers_list sub1,sub2,sub3").append(lf);

		System.out.println(helpText);

	}

	/*
	 * make string from the options enums
	 */
	private static String optionsToString(Enum[] optionsEnum) {

		StringBuffer optionsStr = new StringBuffer();
		for(Enum enumOption : optionsEnum){
			optionsStr.append(enumOption.name().toLowerCase()).append(", ");
		}
		return optionsStr.toString();
	}
}
