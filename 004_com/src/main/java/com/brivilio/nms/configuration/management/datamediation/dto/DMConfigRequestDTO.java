/*
 * Holds a data mediation configuration request: the unit's IP address, a loadFully flag, the
 * subscriber ids to resolve and, optionally, hashes of the client device and client device OS XML
 * texts.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;

/**
 * Holds Data Mediation configuration service request
 * 
 *
 */
public class DMConfigRequestDTO implements Serializable {
    
    private static final long serialVersionUID = 600910456714422502L;
    
    private boolean loadFully;
    private String dmIpAddress;

    /**
     * The array is stored and returned by reference, so changes the caller makes after
     * construction show up in the request.
     */
    private long[] subscriberIDsToResolve;
    private String clientDeviceIDsXmlHash;
    private String clientDeviceOsIDsXmlHash;


    /**
     * Parameters start with loadFully, then the IP address, while the other request DTOs in this
     * package take the IP address first; the types differ, so a swapped call does not compile.
     */
    public DMConfigRequestDTO(boolean loadFully, String dmIpAddress, long[] subscriberIDsToResolve,
            String clientDeviceIDsXmlHash, String clientDeviceOsIDsXmlHash) {
        
        super();
        this.loadFully = loadFully;
        this.dmIpAddress = dmIpAddress;
        this.subscriberIDsToResolve = subscriberIDsToResolve;
        this.clientDeviceIDsXmlHash = clientDeviceIDsXmlHash;
        this.clientDeviceOsIDsXmlHash = clientDeviceOsIDsXmlHash;
    }

    /**
     * Leaves both XML hash fields null, so readers must treat null as no hash supplied.
     */
    public DMConfigRequestDTO(boolean _loadFully, String _dmIpAddress, long[] _subscriberIDsToResolve) {
        super();
        this.loadFully = _loadFully;
        this.dmIpAddress = _dmIpAddress;
        this.subscriberIDsToResolve = _subscriberIDsToResolve;
    }

    public boolean getLoadFully() {
        return loadFully;
    }

    public void setLoadFully(boolean loadFully) {
        this.loadFully = loadFully;
    }

    public String getDmIpAddress() {
        return dmIpAddress;
    }

    public void setDmIpAddress(String dmIpAddress) {
        this.dmIpAddress = dmIpAddress;
    }

    public long[] getSubscriberIDsToResolve() {
        return subscriberIDsToResolve;
    }

    public void setSubscriberIDsToResolve(long[] subscriberIDsToResolve) {
        this.subscriberIDsToResolve = subscriberIDsToResolve;
    }

    public String getClientDeviceIDsXmlHash() {
        return clientDeviceIDsXmlHash;
    }

    public void setClientDeviceIDsXmlHash(String clientDeviceIDsXmlHash) {
        this.clientDeviceIDsXmlHash = clientDeviceIDsXmlHash;
    }

    public String getClientDeviceOsIDsXmlHash() {
        return clientDeviceOsIDsXmlHash;
    }

    public void setClientDeviceOsIDsXmlHash(String clientDeviceOsIDsXmlHash) {
        this.clientDeviceOsIDsXmlHash = clientDeviceOsIDsXmlHash;
    }
}
