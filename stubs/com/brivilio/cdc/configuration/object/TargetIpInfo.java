/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

/**
 * An analytics-system target the external CDC reports to.
 */
public class TargetIpInfo {

    private String ip;
    private String site;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
