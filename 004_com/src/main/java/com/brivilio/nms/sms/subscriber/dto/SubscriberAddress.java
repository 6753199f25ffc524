package com.brivilio.nms.sms.subscriber.dto;

import java.io.Serializable;

/**
 * One address of a subscriber: a single IP, an IP range or a network subnet, as the type says;
 * the end IP is set for ranges and subnets only.
 */
public class SubscriberAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private String startIp;
	/**
	 * Read only for range and subnet types; startIp alone describes a single IP. Both addresses
	 * are kept as text and never parsed here.
	 */
	private String endIp;
	private SubscriberIpAddressType ipAddressType;

	public String getStartIp() {
		return startIp;
	}

	public void setStartIp(String startIp) {
		this.startIp = startIp;
	}

	public String getEndIp() {
		return endIp;
	}

	public void setEndIp(String endIp) {
		this.endIp = endIp;
	}

	public SubscriberIpAddressType getIpAddressType() {
		return ipAddressType;
	}

	public void setIpAddressType(SubscriberIpAddressType ipAddressType) {
		this.ipAddressType = ipAddressType;
	}
}
