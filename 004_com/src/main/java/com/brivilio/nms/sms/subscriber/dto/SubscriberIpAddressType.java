/*
 * Ways an IP address can be given: none, single IP, range or subnet.
 */
package com.brivilio.nms.sms.subscriber.dto;

public enum SubscriberIpAddressType {
	NONE,
	SINGLE_IP,
	IP_RANGE,
	NETWORK_SUBNET
}
