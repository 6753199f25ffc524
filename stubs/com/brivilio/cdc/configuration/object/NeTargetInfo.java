/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

/**
 * A traffic device the external CDC commands.
 */
public class NeTargetInfo {

    private Integer port;
    private String ip;
    private Integer neId;
    private String neName;
    private String neGroupId;

    public NeTargetInfo(Integer port, String ip, Integer neId, String neName, String neGroupId) {
        this.port = port;
        this.ip = ip;
        this.neId = neId;
        this.neName = neName;
        this.neGroupId = neGroupId;
    }
}
