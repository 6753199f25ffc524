/*
 * Lets a monitor enumeration report which kind of entity a constant refers to, with one yes-or-no
 * query for each kind.
 */
package com.brivilio.nms.monitor.common;

public interface MonitorEnum {

	public boolean isRule();
	public boolean isProtocol();
	public boolean isHost();
	public boolean isConversation();
	public boolean isSubscriber();
	public boolean isServicePlan();
	public boolean isServicePlanSubscriber();
	public boolean isQuotaInSP();
	
}
