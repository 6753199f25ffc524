/*
 * Entry point that runs one subscriber web-service command chosen from the arguments. main sets up
 * SSL certificates and authentication when they are configured. It then builds a SubscriberCLI,
 * which obtains the WsSubscriber service for the host named in the server system property. launch
 * asks SubscriberCLIParser for the command and calls the matching parser method.
 */
package com.brivilio.nms.webservices.cli.subscribeross;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.webservices.cli.WsSubscriberClient;
import com.brivilio.nms.webservices.services.WsSubscriber;

public class SubscriberCLI
{
    private String[] args = null;
    private SubscriberCLIParser parser = null;   
	
    private WsSubscriberClient client = null; 
    private WsSubscriber service = null;

    
    /**
     * If the client or the service cannot be created, the error is printed and construction still
     * finishes, handing a null service to the parser.
     */
    public SubscriberCLI(String[] arguments){
		this.args = arguments;
		String serverIp = System.getProperty("server");
		try {
		    client = new WsSubscriberClient();
		    service = client.getService(serverIp);
		} catch (Exception e) {
		    System.out.println("Failed to initialize SubscriberCLI.");
			e.printStackTrace();
		}
	    parser = new SubscriberCLIParser(arguments, service, serverIp);
    }

    /**
     * Lanuch the CLI
     */
    public void launch()
    {
    	try {
    	    String command = parser.parseCommand();
    	    if (command==null) return;
    	    
    	    // Any other command string falls to the default and does nothing.
    	    switch (command) {
    		case "help":
    			parser.printHelp();
    			break;
    		case "searchSubscribers":
    			parser.searchSubscriber();
    			break;
    		case "installSubscribersAddOn":
    			parser.installSubscribersAddOn();
    			break;
    		case "removeSubscribersAddOn":
    			parser.removeSubscribersAddOn();
    			break;
    		default:
    			break;
		    }
    	} catch (Throwable e) {
    		SubscriberOptionBuilder subscriberOptionBuildes = SubscriberOptionBuilder.getInstance();
    		subscriberOptionBuildes.printHelp("Failed.  Reason: " + e.getMessage());
    		throw new RuntimeException(e);
    	}
    }

	/**
	 * Main interface function
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {

			printArgs(args);
			
			boolean sslMode = SecurityTransportManager.getInstance().isSecure();
			if (sslMode) {
				try {
					SecurityUtils.getClientSecurityManager().loadCustomCertificates();
				} catch (Throwable e) {
					LogUtils.error(SubscriberCLI.class, "Cannot load local trust store for SSL comunication");
				}
			}

			if (SecurityUtils.isAuthenticationMode()) {
				String username = System.getProperty("user", "guest");
				String password = System.getProperty("password", "password");
				String encPwd = SecurityUtils.getClientSecurityManager().encryptRSA(password);
				SecurityUtils.authenticate(username, encPwd);
			}

			SubscriberCLI cli = new SubscriberCLI(args);
			cli.launch();
			// System.exit does not return, so on success the finally block never runs. Any
			// Throwable is swallowed without output, and the finally block then exits with 1.
			System.exit(0);
		} catch (Throwable t) {
		} finally {
			System.exit(1);
		}
	}

	/**
	 * Echoes the raw arguments, separated by spaces, between two line separators.
	 */
	private static void printArgs(String[] args) {
		StringBuffer helpText = new StringBuffer();
		String lf = System.getProperty("line.separator");
		helpText.append(lf);
		helpText.append("ARGS received:").append(lf);
		for (int i = 0; i < args.length; ++i) {
			helpText.append(args[i] + " ");
		}
		helpText.append(lf);
		System.out.println(helpText);
	}

}
