/*
 * Command-line tool that reads subscriber commands from a comma-separated file and applies them to
 * an SMP host through SimpleSubscriberHandler, either one call per line or in batches. main first
 * loads certificates and authenticates when the security settings require it. It then builds the
 * Options, parses and validates the arguments, and streams the file line by line. In batch mode
 * lines accumulate until the command changes or the batch is full, and executeBulk sends each
 * batch; a failing line or batch is reported and skipped, and the run goes on. The process exits
 * with 0 on success and with 1 on any error or when help is requested.
 */
package com.brivilio.nms.webservices.cli.subscriber;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.handler.common.SimpleSubscriberHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DurationFormatUtils;

public class SMPSubscriberCLI 
{
	public static final String HELP_HEADER = SMPSubscriberCLI.class.getSimpleName();
	
	/**
	 * Each input line holds a command, an external id and a service plan name; the third field may
	 * be left out on any line, which gives a null plan name.
	 */
	public static final String HELP_FOOTER = "------------------------------------"+System.getProperty("line.separator")+
			"Input file commands(ADD, UPD, DEL):"+System.getProperty("line.separator")+
			"ADD,subscriber1,servicePlan1"+System.getProperty("line.separator")+
			"UPD,subscriber2,servicePlan2"+System.getProperty("line.separator")+
			"DEL,subscriber3,servicePlan3";
	
	private final static int DEFAULT_WIDTH = 100;
	/**
	 * Used when bulkSize is absent or blank, or when it is not made only of digits.
	 */
	private final static int DEFAULT_BULK_SIZE = 100;
	
	public static final String DELIMITER = ",";

	
	public static final String HELP_OPTION = "help";
	public static final String INPUT_FILE_OPTION = "inputFile";
	public static final String SMP_IP_OPTION = "smpIp";
	public static final String BULK_SIZE_OPTION = "bulkSize";
	
	
	/**
	 * main builds this before any of its printHelp calls, and printHelp renders it.
	 */
	private static Options _options;
	
	public enum Command{
		ADD,
		UPD,
		DEL
	}
	
	
	/**
	 * Print help to the console
	 */
	public static void printHelp(String message) 
	{
		HelpFormatter formatter = new HelpFormatter();
		formatter.defaultWidth = DEFAULT_WIDTH;
		formatter.printHelp(HELP_HEADER, message, _options, HELP_FOOTER);
	}
	
	/**
	 * A size of 1 sends each line on its own through the single-item handler calls; any larger
	 * size batches.
	 */
	private static boolean isBulk(int bulkSize){
		 return bulkSize > 1;
	}
	
	/**
	 * Failures are caught here and not rethrown, so the caller goes on with the following lines.
	 * The raw collection must hold only SubscriberEntity objects for ADD and UPD and only
	 * external-id strings for DEL, or the array casts fail. main keeps this rule by starting a new
	 * batch whenever the command changes.
	 */
	private static void executeBulk(SimpleSubscriberHandler simpleSubscriberHandler, Command command, Collection bulkObjects){
		String msg = "command="+command
					+" ; bulkSize="+bulkObjects.size();
		try{
			switch (command)
			{
			case ADD:
			case UPD:
				SubscriberEntity[] subscriberDTOBulkArray
				 = (SubscriberEntity[])bulkObjects.toArray(new SubscriberEntity[bulkObjects.size()]);

				switch (command)
				{
				case ADD:
					simpleSubscriberHandler.addSubscribers(subscriberDTOBulkArray,true);
					break;
					
				case UPD:
					simpleSubscriberHandler.modifySubscribers(subscriberDTOBulkArray,true);
					break;
				}
				break;
			
			case DEL:
				String[] externalIds = (String[])bulkObjects.toArray(new String[bulkObjects.size()]);
				simpleSubscriberHandler.removeSubscribers(externalIds);
				break;
			}

			msg+=" - PASSED";
			LogUtils.debug(SMPSubscriberCLI.class,msg );
		}
		catch (Exception e) {
			msg+=" - FAILED.  Reason: " + e.getMessage();
			LogUtils.debug(SMPSubscriberCLI.class,msg );
		}finally{
			System.out.println(msg);
		}	
	}
		
	/**
	 * Main function
	 */
	public static void main(String[] args) throws Exception 
	{
		
		try{
			// A failure to load the certificates is only logged, and the run continues.
			boolean sslMode = SecurityTransportManager.getInstance().isSecure();
			if (sslMode) {
				try {
					SecurityUtils.getClientSecurityManager().loadCustomCertificates();
				} catch (Throwable e) {
					LogUtils.error(SMPSubscriberCLI.class, "Cannot load local trust store for SSL comunication");
				}
			}
	
			if (SecurityUtils.isAuthenticationMode()){
				// Credentials come from the user and password system properties, which have
				// built-in defaults; the password is RSA-encrypted before authenticating.
				String username = System.getProperty("user", "guest");
				String password = System.getProperty("password", "password");
				String encPwd = SecurityUtils.getClientSecurityManager().encryptRSA(password);
				SecurityUtils.authenticate(username,encPwd);
			}
			
			try
			{
				_options = new Options();
				
				// a simple Help option
				Option optionHelp = new Option( HELP_OPTION,HELP_OPTION);
				optionHelp.setRequired(false);
				optionHelp.setArgs(0);
				_options.addOption(optionHelp);
	
				// inputFile
				Option optionInputFile = new Option( INPUT_FILE_OPTION, "Input file");
				optionInputFile.setRequired(false);
				optionInputFile.setArgName("file");
				optionInputFile.setArgs(1);
				_options.addOption(optionInputFile);
				
				// smpIp
				Option optionSmpIp = new Option( SMP_IP_OPTION, "The SMP IP");
				optionSmpIp.setRequired(false);
				optionSmpIp.setArgName("IP");
				optionSmpIp.setArgs(1);
				_options.addOption(optionSmpIp);
				
				// bulk
				Option optionBulk = new Option( BULK_SIZE_OPTION, "Subscriber bulk size (default "+DEFAULT_BULK_SIZE+")");
				optionBulk.setRequired(false);
				optionBulk.setArgName("size");
				optionBulk.setArgs(1);
				_options.addOption(optionBulk);
				
				// params
				String inputFileName = null;
				String smpIP = null;
				int bulkSize = DEFAULT_BULK_SIZE;
				String msg = "";
				
				CommandLineParser parser = new GnuParser();
				try
				{
					CommandLine line = parser.parse(_options, args);
					
					// help
					boolean isPrintHelpOption = line.hasOption(HELP_OPTION);
					
					if (isPrintHelpOption)
					{
						printHelp("");						
						// Asking for help ends the process with status 1 before any file is read.
						System.exit(1);
						return;
					}
					else
					{
						// inputFile
						inputFileName = line.getOptionValue(INPUT_FILE_OPTION);
						
						// smpIp
						smpIP = line.getOptionValue(SMP_IP_OPTION);

						msg = INPUT_FILE_OPTION+"="+inputFileName
								+" , "
								+SMP_IP_OPTION+"="+smpIP;

						// Both options are declared optional so that help can run without them,
						// and they are enforced here instead. MissingOptionException is a
						// ParseException, so it lands in the handler below.
						if (inputFileName == null || smpIP==null)
						{
							throw new MissingOptionException("Required option has not been provided: "+INPUT_FILE_OPTION+" & "+SMP_IP_OPTION+" are Required options"+" ("+msg+")");
						}
						
						// bulkSize
						String userOption = line.getOptionValue(BULK_SIZE_OPTION);

						// Only an all-digit value is used: "-5" or "abc" is ignored and the
						// default stays, while "0" passes isNumeric and is rejected below. A digit
						// string too large for an int makes Integer.valueOf throw, and the outer
						// handler reports it.
						if (!StringUtils.isBlank(userOption) && StringUtils.isNumeric(userOption)){										
							bulkSize = Integer.valueOf(userOption).intValue();
							if (bulkSize <= 0)
							{
								throw new IllegalArgumentException(BULK_SIZE_OPTION+" must be greater then 0");						
							}
						}
					}
				} 
				catch (ParseException exp) 
				{
					// The exception is rethrown so that the outer handler also reports it and main
					// exits with 1.
					msg = "Parsing failed.  Reason: " + exp.getMessage();
					printHelp(msg);
					LogUtils.error(SMPSubscriberCLI.class, msg);
					throw exp;
				}
				
				msg = INPUT_FILE_OPTION+"="+inputFileName
						+" , "
						+SMP_IP_OPTION+"="+smpIP
						+" , "
						+BULK_SIZE_OPTION+"="+bulkSize;
				
				System.out.println(msg);
				LogUtils.debug(SMPSubscriberCLI.class, msg);

				// This start time feeds the summary in the finally block, which is printed even
				// when reading fails.
				long startTime = System.currentTimeMillis();
				
				if (inputFileName != null && smpIP != null)
				{
					BufferedReader bufferedReader = null;
					
					Collection bulkObjects = new ArrayList();
					boolean isBulk = isBulk(bulkSize);
					
					try
					{
						SimpleSubscriberHandler simpleSubscriberHandler = new SimpleSubscriberHandler(smpIP);
						
						bufferedReader = new BufferedReader(new FileReader(inputFileName));
						
						String line = bufferedReader.readLine();
						
						Command previousCommand = null;
						
						while(line != null)
						{
							try
							{
								// Fields are split on commas without trimming, so " ADD" or "add"
								// makes Enum.valueOf throw and that line is reported as failed.
								String[] lineArgs = line.split(DELIMITER);
								
								msg = "command="+lineArgs[0]
										+" ; externalId="+lineArgs[1]
										+" ; servicePlanName="+(lineArgs.length > 2 ? lineArgs[2]:null);
								
								Command command = Enum.valueOf(Command.class, lineArgs[0]);
								String externalId = lineArgs[1];
								String servicePlanName = lineArgs.length > 2 ? lineArgs[2]:null;
								
								// A batch is flushed before the current line is added when the
								// command differs or the batch already holds bulkSize items.
								// Example with bulkSize 2 and lines ADD a, ADD b, ADD c, DEL d: a
								// and b are collected. c finds the batch full, so [a,b] is sent as
								// ADD. d changes the command, so [c] is sent as ADD, and [d] waits
								// for the final flush.
								if (isBulk)
								{
									if (previousCommand==null)
									{
										previousCommand=command;
									}
									else if (!previousCommand.equals(command) 
											 ||
											 bulkObjects.size() == bulkSize
											) 
									{
										executeBulk(simpleSubscriberHandler, previousCommand, bulkObjects);
										
										bulkObjects = new ArrayList();
										previousCommand = command;
									}									
								}
								
								switch (command)
								{
								case ADD:
								case UPD:
									SubscriberEntity subscriberDTO = new SubscriberEntity();
									subscriberDTO.setExtId(externalId);
									subscriberDTO.setBasicHostGroupName(servicePlanName);
									subscriberDTO.setCurrHostGroupName(servicePlanName);
									
									if (isBulk)
									{
										bulkObjects.add(subscriberDTO);
										msg+=" - ADDED TO BULK";
									}
									else
									{
										switch (command)
										{
										case ADD:
											simpleSubscriberHandler.addSubscriber(subscriberDTO,true);
											break;
											
										case UPD:
											// A single-line update passes the id and the plan name
											// directly, while a batch sends SubscriberEntity
											// objects to modifySubscribers.
											simpleSubscriberHandler.modifySubscriber(externalId,servicePlanName,null);
											break;
										}
										
										msg+=" - PASSED";										
									}
									break;
									
								case DEL:
									if (isBulk)
									{
										bulkObjects.add(externalId);
										msg+=" - ADDED TO BULK";
									}
									else
									{
										simpleSubscriberHandler.removeSubscriber(externalId);
										msg+=" - PASSED";
									}
									break;
								}														
								
								LogUtils.debug(SMPSubscriberCLI.class,msg );
							}
							catch (Exception e) {
								msg+=" - FAILED.  Reason: " + e.getMessage();
								LogUtils.debug(SMPSubscriberCLI.class,msg );
							}finally{
								System.out.println(msg);
							}
							
							line = bufferedReader.readLine();
						}
						
						// Sends the last partial batch, which the loop never flushes itself.
						if (isBulk)
						{							
							if (previousCommand != null && bulkObjects.isEmpty()==false)
							{
								executeBulk(simpleSubscriberHandler, previousCommand, bulkObjects);
							}
						}
					}
					catch (Exception e) {
						LogUtils.debug(SMPSubscriberCLI.class, "FAILED, "+e.getMessage() );
						throw e;
					}
					finally
					{
						if (bufferedReader != null)
						{
							bufferedReader.close();
						}
						
						long endTime = System.currentTimeMillis();
						msg = "startTime="+DateFormatUtils.format(startTime, "dd-MM-yyyy HH:mm:ss")
								+ System.getProperty("line.separator")
								+ "endTime="+DateFormatUtils.format(endTime, "dd-MM-yyyy HH:mm:ss")
								+ System.getProperty("line.separator")
								+ "duration="+DurationFormatUtils.formatPeriod(startTime, endTime, "H:mm:ss.SSS");
						
						System.out.println(msg);
						
						LogUtils.debug(SMPSubscriberCLI.class,msg );	
					}
				}
			}
			catch (Exception e) 
			{
				// Any error from option setup, parsing, validation or processing is shown with the
				// help text and rethrown, so main exits with 1.
				printHelp("CLI failed.  Reason: " + e.getMessage());						
				LogUtils.debug(SMPSubscriberCLI.class, "FAILED "+e.getMessage());
				throw e;
			}
			
			System.exit(0);
		}catch (Throwable t){
			System.exit(1);
		}	
	}
}
