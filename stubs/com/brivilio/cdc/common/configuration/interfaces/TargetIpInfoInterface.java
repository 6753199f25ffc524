/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.interfaces;

/**
 * A target the CDC reports to, by address.
 */
public interface TargetIpInfoInterface {
    void setIp(String ip);
}
