/*
 * Turns the parsed command-line options into calls on the WsSubscriber service: searching
 * subscribers, and installing or removing a service plan add-on for a set of subscribers. The
 * constructor parses the arguments against the shared SubscriberOptionBuilder options and copies
 * each given option into a name-to-value map, which every later method reads. parseCommand picks
 * one operation from that map, and the caller then runs the matching public method. Invalid input
 * goes to printAndExit, which prints help and ends the process with status 1, so no code after
 * such a call runs.
 */
package com.brivilio.nms.webservices.cli.subscribeross;

import com.brivilio.nms.catalog.common.dto.DTOConstants.ServicePlanSourceType;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;
import com.brivilio.nms.webservices.services.WsSubscriber;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang.StringUtils;

/**
 * Parse the input arguments to the CLI
 */
public class SubscriberCLIParser
{
	private String command = null; 
	private CommandLineParser parser;   
	private CommandLine commandLine;
	
	/**
	 * Maps each option present on the command line to its first value, or to null for an option
	 * given without a value; the constructor fills it once.
	 */
	private HashMap<String,String> _params = null;
	
	private WsSubscriber service; 
	private String serverIp;
	
    /**
	 * @param args Command line arguments
	 */
	public SubscriberCLIParser(String[] args, WsSubscriber service, String serverIp) 
	{
		this.service = service;
		this.serverIp = serverIp;
		this.parser = new GnuParser();
		try {
			Options options = SubscriberOptionBuilder.getInstance().getOptions();
			// A ParseException is only printed, which leaves commandLine and _params null.
			commandLine = parser.parse(options, args);
			parseAllParams();    
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}	
	
	
	/**
	 * @return the command to run, "help" when none is given
	 */
	public String parseCommand() throws ParseException 
	{
		// Checked in a fixed order, so when several operations are given only the first of help,
		// searchSubscribers, installSubscribersAddOn and removeSubscribersAddOn is chosen; with
		// none of them, help is chosen.
		if (_params.containsKey("help"))
		{
			command = "help";	                
		}
    	else if (_params.containsKey("searchSubscribers"))
    	{
    		command = "searchSubscribers";	                
    	}
    	else if (_params.containsKey("installSubscribersAddOn"))
    	{
    		command = "installSubscribersAddOn";
    	}
    	else if (_params.containsKey("removeSubscribersAddOn"))
		{
			command = "removeSubscribersAddOn";	                
		}
    	else
    	{
    		command="help";
    	}
		
		return command;
	}

	/**
	 * Retrieve all options and put to a map
	 * @return
	 * @throws ParseException
	 */
	private HashMap<String,String> parseAllParams() throws ParseException
	{
		_params = new HashMap<String,String>();
		
		Option [] all = commandLine.getOptions();
		// Keys are the short option names, so a repeated option appears once, holding its first
		// value.
		for (Option option : all) {
			String opt = option.getOpt();
			String value = commandLine.getOptionValue(opt);
			_params.put(opt, value);			
		}
		
		return _params;
	}
	
	private String getParam(String param) 
	{
		return _params.get(param);
	}
	
	/**
	 * Returns only non-null values, because a missing parameter ends the process through
	 * printAndExit.
	 */
	private String checkAndResolveStringParam(String param) throws ParseException
	{
		if (commandLine==null)
		{
			printAndExit("commandLine is null");
		}
		String value = getParam(param);
		
		if (value==null)
		{
			printAndExit("'" + param + "' must be specified");
		}
        
		return value;
	}
	
	/**
	 * Exits with a non-zero status because the run failed.
	 */
	private void printAndExit(String message){
		// The reason is printed twice, once with the help text and once after it.
		SubscriberOptionBuilder.getInstance().printHelp("Failed.  Reason: " + message);
		System.out.println("\n\nFailed.  Reason: " + message);
        System.exit(1);
	}
	
	
	/**
	 * Print the Help message of the CLI
	 */
	public void printHelp() 
	{
		SubscriberOptionBuilder subscriberOptionBuildes = SubscriberOptionBuilder.getInstance();
		subscriberOptionBuildes.printHelp();
	}
    

	/**
	 * Call searchSubscribers API of the SMP
	 * @throws ParseException 
	 */
	public void searchSubscriber() throws ParseException
	{
		String subscriberId = null;
		String subscriberName = getParam("subscriberName");
		String email = null;
		String servicePlanName = getParam("servicePlanName");
		String servicePlanSource = getParam("servicePlanSource");
		String limit = getParam("limit");

		// This lookup only checks that the add-on exists; the name itself is what the search
		// receives.
		String servicePlanAddOnName = getParam("servicePlanAddOnName");
		if (servicePlanAddOnName != null) {
			try {
				service.getServicePlanAddOnIdByName(servicePlanAddOnName);
			} catch (SubscriberHandlerException e) {
				e.printStackTrace();
				printAndExit(e.getMessage());
			}
		}

		// Defaults to 1000 results; a non-numeric limit makes Integer.valueOf throw
		// NumberFormatException.
		int limitCount = (limit != null) ? Integer.valueOf(limit) : 1000;
		Integer servicePlanId = null;
		ServicePlanSourceType spSource = ServicePlanSourceType.BOTH;
		
		if (servicePlanName != null) 
		{
			ServicePlanEntity servicePlan = service.getServicePlanByName(servicePlanName);
			if(servicePlan == null){
				throw new ParseException("Service plan "+servicePlanName+" not found.");
			}
			servicePlanId = servicePlan.getId();
		}
		
		// Only the lower-case spellings basic, current and both are accepted, since each is
		// compared with a lower-cased enum name; "Basic", for example, is rejected with a
		// ParseException. When the option is absent, the source stays BOTH.
		if (servicePlanSource != null && (ServicePlanSourceType.BASIC.name().toLowerCase().equals(servicePlanSource)
				|| ServicePlanSourceType.CURRENT.name().toLowerCase().equals(servicePlanSource)
				|| ServicePlanSourceType.BOTH.name().toLowerCase().equals(servicePlanSource))) {
			spSource = ServicePlanSourceType.valueOf(servicePlanSource.toUpperCase());
		}
		else if (servicePlanSource != null) {
			throw new ParseException("ServicePlanSourceType contain invalid value, value can be: basic / current / both");
		}
		SubscriberQueryResultDTO subscriberResultDTO= service.searchSubscribers(1, subscriberName, email, servicePlanId, limitCount, subscriberId,true,spSource, servicePlanAddOnName);		
		Collection<SubscriberDTO> SubscriberList = subscriberResultDTO.getSubscribersList();

		if (SubscriberList != null && !SubscriberList.isEmpty()) {
			// Add-on names are fetched from a second service on the same host only when there are
			// results, and kept in an id-to-name map.
			WsNxClient wsClient = new WsNxClient();
			WsNxServices binding = wsClient.getService(serverIp);
			
			Collection<ServicePlanAddOnEntity> list = binding.getServicePlanAddOnEntries();
			Map<Integer, String> map = new HashMap<>();

			if (list != null) {
				for (ServicePlanAddOnEntity entity : list) 
				{
					map.put(entity.getId(), entity.getName());
				}
			}
			int i=0;
			for (SubscriberDTO subscriberDTO : SubscriberList) {
				if (i++>0)
				{
					System.out.println("\n");
				}
				System.out.println(subscriberDTO.toString());

				if (subscriberDTO.getServicePlanAddOnIds() != null && subscriberDTO.getServicePlanAddOnIds().size()>0) {
					StringBuilder sb = new StringBuilder();
					int j=0;
					for (Integer id : subscriberDTO.getServicePlanAddOnIds()) {
						if (j++>0){
							sb.append(", ");
						}

						// An id missing from the map is printed as null.
						sb.append(map.get(id));
					}
					System.out.println("servicePlanAddOnNames=" + sb);
				}
			}
		} else
			System.out.println("Subscribers not found.");
	}
	
	/**
	 * Passes true, so installing requires at least one subscriber name.
	 */
	public void installSubscribersAddOn() throws ParseException {
		manageSubscribersAddOn(true, (subscriberIdArr, servicePlanAddOnName) -> {
			service.installSubscribersAddOn(subscriberIdArr, servicePlanAddOnName);
		}
		);
	}
	
	
	/**
	 * Passes false, so removing may run with no names, in which case a null array reaches the
	 * service.
	 */
	public void removeSubscribersAddOn() throws ParseException {
		manageSubscribersAddOn(false, (subscriberIdArr, servicePlanAddOnName) -> {
			service.removeSubscribersAddOn(subscriberIdArr, servicePlanAddOnName);
		});
	}
	
	
	
	/**
	 * Names come from the comma-separated subscriberName option, then from the lines of the file
	 * option; each is trimmed, empty entries are dropped and duplicates are kept. For example,
	 * subscriberName "a, b," plus a file holding c and a blank line gives [a, b, c]. The add-on
	 * name is required and must resolve to an id before the consumer runs.
	 */
	private void manageSubscribersAddOn(boolean forceSubscriberList, SubscribersAddOnConsumer consumer) throws ParseException {

		List<String> subscriberNameList = new LinkedList<>();
		String subscriberName = getParam("subscriberName");
		if (subscriberName != null) {
			String[] names = subscriberName.split(",");
			for (String name : names){
				String sName = name.trim();
				if (!StringUtils.isEmpty(sName)){
					subscriberNameList.add(sName);
				}
			}
		}
		
		String fileName = getParam("file");
		if (fileName != null) {
			Path path = Paths.get(fileName);
			if (!Files.exists(path)){
				printAndExit("File " + fileName + " not found.");
			}
			List<String> lines = null;
			try {
				lines = Files.readAllLines(path);
			} catch (IOException e) {
				e.printStackTrace();
				printAndExit(e.getMessage());
			}
			if (lines != null && lines.size()>0) {
				for (String name : lines)
				{
					String sName = name.trim();
					if (!StringUtils.isEmpty(sName)){
						subscriberNameList.add(sName);
					}
				}
			}
		}
		
		if (subscriberNameList.size() == 0 && forceSubscriberList){
			printAndExit("'subscriberName' or 'file' must be specified.");
		}
		String[] extIds = subscriberNameList.size() == 0 ? null : subscriberNameList.toArray(new String[subscriberNameList.size()]);

		Integer servicePlanAddOnId = null;
		String servicePlanAddOnName = checkAndResolveStringParam("servicePlanAddOnName");
		try {
			servicePlanAddOnId = service.getServicePlanAddOnIdByName(servicePlanAddOnName);
		} catch (SubscriberHandlerException e) {
			e.printStackTrace();
			printAndExit(e.getMessage());
		}
		
		if (servicePlanAddOnId == null) {
			printAndExit("Service plan add on catalog was not found by the name: " + servicePlanAddOnName + " in DB");
		}
		
		try {
			consumer.accept(extIds, servicePlanAddOnName);
		} catch (SubscriberHandlerException e) {
			e.printStackTrace();
			printAndExit(e.getMessage());
		}
		
		System.out.println("Operation subscribers Add On completed.");
	}
	
	 @FunctionalInterface
	  private interface SubscribersAddOnConsumer {
	    /**
	     * Unlike BiConsumer, this lets the install and remove lambdas throw the checked
	     * SubscriberHandlerException.
	     */
	    void accept(String[] t, String u) throws SubscriberHandlerException;
	  }

}
