/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.interfaces;

/**
 * A traffic device the CDC commands.
 */
public interface NeTargetInfoInterface extends TargetIpInfoInterface {
}
