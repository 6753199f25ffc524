/*
 * Categories tagged on audited actions; Policy, Configuration and DeviceConfig select special log
 * splitting in ParamsExtractorUtils.
 */
package com.brivilio.nms.common.enterprise.audit;

public enum TransactionGroup {
	Common
	,Users
	,Catalogs
	, Policy
	, EventsAlarms
	, ProtocolUpdate
	, Analytics
	, Unknown
	, License
	, Configuration
	, DeviceConfig
	, NmsConfig 
	, Devices
	, DeviceGroups
	, WebsafeDistribution 
	, Subscribers
	, GdprRequests
	, Websafe;
}
