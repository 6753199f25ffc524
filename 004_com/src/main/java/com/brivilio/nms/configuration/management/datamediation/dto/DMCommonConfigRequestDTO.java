/*
 * Requests common data mediation configuration for the unit at an IP address, with a loadFully
 * flag and an optional Long token.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;

public class DMCommonConfigRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private String dmIpAddress;
    private boolean loadFully;
    /**
     * A boxed Long, so an absent token is represented by null.
     */
    private Long token;
    
    public DMCommonConfigRequestDTO(String dmIpAddress, boolean loadFully, Long token) {
        this.dmIpAddress = dmIpAddress;
        this.loadFully = loadFully;
        this.token = token;
    }
    
    /**
     * Leaves token null, unlike DMCommonConfigDTO, whose token starts at 0; code calling getToken
     * here must handle null before unboxing.
     */
    public DMCommonConfigRequestDTO(String dmIpAddress, boolean loadFully) {
        this.dmIpAddress = dmIpAddress;
        this.loadFully = loadFully;
    }
    
    public String getDmIpAddress() {
        return this.dmIpAddress;
    }
    
    public void setDmIpAddress(String dmIpAddress) {
        this.dmIpAddress = dmIpAddress;
    }
    
    public Long getToken() {
        return token;
    }
    
    public void setToken(Long token) {
        this.token = token;
    }
    
    public boolean isLoadFully() {
        return loadFully;
    }
    
    public void setLoadFully(boolean loadFully) {
        this.loadFully = loadFully;
    }
    
}
