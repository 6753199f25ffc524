package com.brivilio.nms.common.net.snmp;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;

import java.util.List;

import org.snmp4j.smi.OID;

/**
 * Utilities commonly used to communicate with an SNMP agent. 
 * 
 *
 */
public class SNMPManager { 


	// single instance of <code>SnmpManager</code>.  Will be accessible via
	// getInstance() method.
	private static SNMPManager instance = null;
	
	// SNMP4J stack
	private SNMPStack snmpStackImpl = null;
	
	static {
		// The instance is built when the class is first loaded. A failure becomes a
		// RuntimeException, which fails class initialization and makes every later use of
		// SNMPManager fail too.
		try{
			instance = new SNMPManager();
		}catch(SNMPManagerException se){
			LogUtils.error(SNMPManager.class, "Could Not Initialize SNMPManager", se);
			throw new RuntimeException("Could Not Initialize SNMPManager", se);
		}
	}

	private SNMPManager() throws SNMPManagerException {
		super();
		try {			
    		ClassLoader currentCL = Thread.currentThread().getContextClassLoader();    		
    		// The stack class is loaded by name through the thread's context class loader, so it
    		// must be visible to that loader and have a public no-arg constructor. Any failure is
    		// wrapped in SNMPManagerException.
    		Class snmpStackClass = currentCL.loadClass("com.brivilio.nms.common.net.snmp.SNMP4JStackImpl");
    		snmpStackImpl = (SNMPStack)snmpStackClass.newInstance();			
		} catch (Exception e) {			
			throw new SNMPManagerException(e);
		}

	}

	/**
	 * Returns an instance of <code>SnmpManager</code>
	 * @return <code>SnmpManager</code>
	 */
	public static SNMPManager getInstance()  {
		// Never null once the class has initialized, since a failed construction stops
		// initialization.
		return instance;
	}

	/**
	 * Closes the SNMP stack.
	 * 
	 * @throws Exception
	 */
	public void closeSnmp() throws Exception {

		snmpStackImpl.closeSNMP();

	}

	/**
	 * To clear all SNMPUsers from the SNMPStack 
	 * @throws Exception
	 */
	public void removeUsers() throws Exception {
		snmpStackImpl.removeUsmUsers();

	}


	/**
	 * Sends a SNMP request through the SNMP stack.
	 */	
	public SNMPResponse sendSNMPRequest(final SNMPRequest request) throws SNMPManagerException , DeviceUnReachableException, ReportException {
	    SNMPResponse result = null;       
		try {		   
			// Unreachable-device and report errors are rethrown unchanged so callers can tell them
			// apart; every other failure is wrapped in SNMPManagerException.
			result = snmpStackImpl.sendSNMPRequest(request);  
		} catch(DeviceUnReachableException udbe){
			LogUtils.info(this.getClass(), "DeviceUnReachableException: ");
			throw udbe;
		} catch(ReportException r){
			LogUtils.info(this.getClass(), "Report Exception");
			throw r;

		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in sendSNMPRequest " , e);
			throw new SNMPManagerException("unable to execute SNMP request", e);
		}
		return result;
	}

	/**
	 * Retrieves SNMP table rows through the SNMP stack.
	 * @param request - the SNMP request
	 * @param columnOIDs - column oids to query
	 * @param lowerBoundIndex - lower bound row index
	 * @param upperBoundIndex - upper bound row index
	 * @return - list of retrieved rows
	 * @throws SNMPManagerException
	 */
	@SuppressWarnings("unchecked")
	public List sendSNMPGetTableRequest(final SNMPRequest request, final OID[] columnOIDs, final OID lowerBoundIndex, final OID upperBoundIndex) throws SNMPManagerException {
		List result = null;
	    try {

	    	// Every failure, including an unreachable device, is wrapped in SNMPManagerException
	    	// here.
	    	result = snmpStackImpl.sendSNMPGetTableRequest(request, columnOIDs, lowerBoundIndex, upperBoundIndex);       		
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in sendSNMPGetTableRequest " , e);
			throw new SNMPManagerException("unable to execute sendSNMPGetTableRequest", e);
		}
		return result;
	}

	/**
	 * Retrieves SNMP table rows through the SNMP stack.
	 * @param request - the SNMP request
	 * @param columnOIDs - column oids to query
	 * @param lowerBoundIndex - lower bound row index
	 * @param upperBoundIndex - upper bound row index
	 * @param len - passed on to the SNMP stack
	 * @return - list of retrieved rows
	 * @throws SNMPManagerException
	 */
	@SuppressWarnings("unchecked")
	public List sendSNMPGetTableRequest(final SNMPRequest request, final OID[] columnOIDs, final OID lowerBoundIndex, final OID upperBoundIndex, 
			final int len) throws SNMPManagerException {
		List result = null;
	    try {	    	
	    	// Same as the four-argument form, with len also passed to the stack.
	    	result = snmpStackImpl.sendSNMPGetTableRequest(request, columnOIDs, lowerBoundIndex, upperBoundIndex, len);       		
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "ERROR: Exception was thrown in sendSNMPGetTableRequest " , e);
			throw new SNMPManagerException("unable to execute sendSNMPGetTableRequest", e);
		}
		return result;
	}
	   
}
