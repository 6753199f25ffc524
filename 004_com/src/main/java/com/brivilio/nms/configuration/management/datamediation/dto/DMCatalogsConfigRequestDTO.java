/*
 * Builds a catalogs configuration request for the data mediation unit at a given IP address, with
 * a loadFully flag and an optional map of Long tokens keyed by string.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;
import java.util.Map;

public class DMCatalogsConfigRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dmIpAddress;
    private Map<String, Long> tokensMap;
    private boolean loadFully;

    public DMCatalogsConfigRequestDTO(String dmIpAddress, boolean loadFully, Map<String, Long> tokensMap) {
        this.dmIpAddress = dmIpAddress;
        this.loadFully = loadFully;
        this.tokensMap = tokensMap;
    }

    /**
     * Leaves tokensMap null, so code reading it must handle a missing map; the other constructor
     * stores the given map by reference.
     */
    public DMCatalogsConfigRequestDTO(String dmIpAddress, boolean loadFully) {
        this.dmIpAddress = dmIpAddress;
        this.loadFully = loadFully;
    }

    public String getDmIpAddress() {
        return dmIpAddress;
    }

    public void setDmIpAddress(String dmIpAddress) {
        this.dmIpAddress = dmIpAddress;
    }

    public Map<String, Long> getTokensMap() {
        return tokensMap;
    }

    public void setTokensMap(Map<String, Long> tokensMap) {
        this.tokensMap = tokensMap;
    }

    public boolean isLoadFully() {
        return loadFully;
    }

    public void setLoadFully(boolean loadFully) {
        this.loadFully = loadFully;
    }

}
