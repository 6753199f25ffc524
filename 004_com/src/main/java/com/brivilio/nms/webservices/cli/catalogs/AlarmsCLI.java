/*
 * Entry point of the alarms command-line tool. In SSL mode it loads local certificates, and in
 * authentication mode it authenticates. It then parses the arguments into an AlarmCommand and
 * hands it to AlarmsWSClient to run. The process exits with 0 on success and 1 after any failure.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.webservices.cli.WsClientUtils;

import java.rmi.RemoteException;

public class AlarmsCLI {

	public static void main(String[] args){
    	try {
    		
        	WsClientUtils.printArgs(args);

        	boolean sslMode = SecurityTransportManager.getInstance().isSecure();
        	
    		if (sslMode) {
    			// Load the local trust store
				try {
					// A trust-store failure is only logged, and the run continues.
					SecurityUtils.getClientSecurityManager().loadCustomCertificates();
				} catch (Throwable e) {
					LogUtils.error(AlarmsCLI.class, "Cannot load local trust store for SSL comunication");
				}
    		}
    		
        	try{
        		
				// Attempt to authenticate the user credentials
        		if(SecurityUtils.isAuthenticationMode()) {
					
        			// Credentials come from the user and password system properties, defaulting to
        			// guest and password; the password is RSA-encrypted before authenticating.
        			String username = System.getProperty("user", "guest");
        			String password = SecurityUtils.getClientSecurityManager().encryptRSA(System.getProperty("password", "password"));
					SecurityUtils.authenticate(username, password);
				}
        		
				AlarmsCLIParser parser = new AlarmsCLIParser(args);
				AlarmCommand command = parser.parse();
				AlarmsWSClient client = new AlarmsWSClient(command);
		        client.performAction();
		       
	    	} catch(Throwable e) {
	    		// The rethrow lands in the outer catch, which discards it, leaving the finally
	    		// block to exit with 1.
	    		e.printStackTrace();
				AlarmsWSClient.printHelp();		  
				throw e;		
	    	} 
	        // System.exit does not return, so the finally block's exit(1) runs only when an
	        // exception skips this line.
	        System.exit(0);
    	} catch (Throwable t) {
    		
    	} finally {
    		System.exit(1);
    	}
	}
	
	void getAlarms(AlarmCommand command) throws RemoteException,CatalogsClientException {
		AlarmsWSClient client =  new AlarmsWSClient(command);
        client.getAlarms();
	}

}
