package com.brivilio.nms.common.net.snmp;

import java.util.List;

import org.snmp4j.smi.OID;

/**
 * Generic interface to a SNMP stack.
 * All SNMP stacks implementation should implement this interface.
 */

public interface SNMPStack {
    /** 
     * Shuts down the protocol stack.
     * @throws Exception
     */
    public void shutdown() throws Exception;
    /** 
     * Sends a SNMP request.
     * @param request
     * @return SNMPResponse
     */
    public SNMPResponse sendSNMPRequest(SNMPRequest request) throws Exception;
    /** 
     * Sends a Get Table SNMP request.
     * @param request
     * @param columns
     * @param lowerIndex
     * @param upperIndex
     * @return List
     */
    public List sendSNMPGetTableRequest(SNMPRequest request, OID[] columns, OID lowerIndex, OID upperIndex) throws Exception;
    /** 
     * Sends a Get Table SNMP request.
     * @param request
     * @param columns
     * @param lowerIndex
     * @param upperIndex
     * @param maxRows
     * @return List
     */
    public List sendSNMPGetTableRequest(SNMPRequest request, OID[] columns, OID lowerIndex, OID upperIndex, int maxRows) throws Exception;
    
    /** 
     * Removes the users from SNMP V3 USM.
     * @throws Exception.
     */
    public void removeUsmUsers() throws Exception;

    /**
     * Closes the SNMP session.
     * @throws Exception
     */
    public void closeSNMP() throws Exception;

}
