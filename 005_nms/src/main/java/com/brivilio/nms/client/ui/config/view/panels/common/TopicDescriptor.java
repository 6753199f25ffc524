/*
 * Describes one topic tab by an integer id, a JLabel whose text is the tab title, and a
 * device-based flag, and holds the id and title constants that callers pair when building
 * descriptors. Ids are what tell topics apart, because several titles come from the same message
 * key and are therefore equal strings. Title strings are looked up once, when the class is
 * initialized, so they stay in the locale that was active at that moment.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.JLabel;

/**
 * TopicDescriptor point to a topic to be added to the topic pane
 *
 */
public class TopicDescriptor {
	
	/**
	 * All id constants below are distinct and increase in declaration order, but 18 is skipped, so
	 * a loop over a numeric range would meet a value that has no constant.
	 */
	public static final int ID_DEVICE_STATUS_TOPIC = 1;
	public static final int ID_PRODUCT_IDS_AND_KEY_TOPIC = 2;
	public static final int ID_SECURITY_TOPIC = 3;
	public static final int ID_SNMP_TOPIC = 4;	
	public static final int ID_NIC_TOPIC = 5;
	public static final int ID_NETWORKING_TOPIC = 6;
	public static final int ID_DEVICE_IDENTIFICATION_TOPIC = 7;	
	public static final int ID_DATE_TOPIC = 8;

	public static final int ID_ENTERPRISE_TOPIC = 9;
	public static final int ID_ENTERPRISE_SNMP_TOPIC = 10;
	public static final int ID_ENTERPRISE_SERVERS_TOPIC = 11;
	public static final int ID_REDIRECTION_TOPIC = 12;

	public static final int ID_STC_GENERAL_TOPIC = 13;
	public static final int ID_STC_SNMP_TOPIC = 14;
	public static final int ID_STC_DATE_TOPIC = 15;
	public static final int ID_STC_IDENTIFICATION_TOPIC = 16;
	public static final int ID_STC_SECURITY_TOPIC = 17;
	public static final int ID_COC_TOPIC = 19;
	public static final int ID_ENTERPRISE_ACCOUNTING_TOPIC = 20;
	public static final int ID_STC_ACCOUNTING_TOPIC = 21;
	public static final int ID_WEB_UPDATES_TOPIC = 22;
	public static final int ID_SERVICE_GATEWAY_TOPIC = 23;
	public static final int ID_ENTERPRISE_SP_TOPIC = 24;
	public static final int ID_ENTERPRISE_MOBILE_TOPIC = 25;
	public static final int ID_ENTERPRISE_NETMAP_TOPIC = 26;
	public static final int ID_ENTERPRISE_URL_FILTERING_TOPIC = 27;
	public static final int ID_ENTERPRISE_NET_AWARENESS_TOPIC = 28;
	public static final int ID_ENTERPRISE_MOBILE_REPORTS_TOPIC = 29;
	public static final int ID_ENTERPRISE_DATA_MEDIATION_TOPIC = 30;
	public static final int ID_PORTS_TOPIC		= 31;
	public static final int ID_ENTERPRISE_GENERAL_TOPIC	 = 32;
	public static final int ID_ENTERPRISE_CLEARSEE_TOPIC	 = 33;
	
	
	/**
	 * Ids 34 and 35 pair with the two titles further down that are fixed literals rather than
	 * message lookups.
	 */
	public static final int ID_DEVICE_TEST_SYSTEM_TOPIC = 34;
	public static final int ID_DEVICE_SYSTEM_TOPIC = 35;


	/**
	 * Each title is resolved through Msgi18n at class initialization; the device-status title
	 * reads the GENERAL key, the same key the enterprise-general title reads.
	 */
	public static final String  NAME_DEVICE_STATUS_TOPIC = Msgi18n.getString("Configuration.TabTopic.GENERAL");
	public static final String  NAME_PRODUCT_IDS_AND_KEY_TOPIC = Msgi18n.getString("Configuration.TabTopic.INDENTIFICATION_AND_KEY");
	public static final String  NAME_SECURITY_TOPIC = Msgi18n.getString("Configuration.TabTopic.SECURITY");
	public static final String  NAME_SNMP_TOPIC = Msgi18n.getString("Configuration.TabTopic.SNMP");
	public static final String  NAME_PORTS_TOPIC = Msgi18n.getString("Configuration.TabTopic.INTERFACE");
	public static final String  NAME_NIC_TOPIC = Msgi18n.getString("Configuration.TabTopic.NIC");
	public static final String  NAME_NETWORKING_TOPIC = Msgi18n.getString("Configuration.TabTopic.NETWORKING");
	public static final String  NAME_DEVICE_IDENTIFICATION_TOPIC = Msgi18n.getString("Configuration.TabTopic.IP_PROPERTIES");
	public static final String  NAME_DATE_TOPIC = Msgi18n.getString("Configuration.TabTopic.DATE_AND_TIME");

	public static final String  NAME_ENTERPRISE_TOPIC = Msgi18n.getString("Configuration.TabTopic.NETWORK_ENTERPRISE");
	/**
	 * Reads the same SNMP key as the device and STC SNMP titles, so the three strings compare
	 * equal; find topics by id, not by title.
	 */
	public static final String  NAME_ENTERPRISE_SNMP_TOPIC = Msgi18n.getString("Configuration.TabTopic.SNMP");
	public static final String  NAME_ENTERPRISE_SERVERS_TOPIC = Msgi18n.getString("Configuration.TabTopic.SERVERS");
	public static final String  NAME_WEB_UPDATES_TOPIC = Msgi18n.getString("Configuration.TabTopic.SERVICE_CATALOG_WEB_UPDATES");
	/**
	 * The redirection title and NAME_COC_TOPIC both read the CONNECTION_CONTROL key.
	 */
	public static final String  NAME_REDIRECTION_TOPIC = Msgi18n.getString("Configuration.TabTopic.CONNECTION_CONTROL");

	/**
	 * The STC general title reads the identification key, while the device and STC identification
	 * titles read IP_PROPERTIES.
	 */
	public static final String  NAME_STC_GENERAL_TOPIC = Msgi18n.getString("Configuration.TabTopic.INDENTIFICATION");
	public static final String  NAME_STC_SNMP_TOPIC = Msgi18n.getString("Configuration.TabTopic.SNMP");
	public static final String  NAME_STC_DATE_TOPIC = Msgi18n.getString("Configuration.TabTopic.DATE_AND_TIME");
	public static final String  NAME_STC_IDENTIFICATION_TOPIC = Msgi18n.getString("Configuration.TabTopic.IP_PROPERTIES");
	public static final String  NAME_STC_SECURITY_TOPIC = Msgi18n.getString("Configuration.TabTopic.SECURITY");
	public static final String  NAME_COC_TOPIC = Msgi18n.getString("Configuration.TabTopic.CONNECTION_CONTROL");

	public static final String  NAME_ENTERPRISE_ACCOUNTING_TOPIC = Msgi18n.getString("Configuration.TabTopic.ACCOUNTING");
	public static final String  NAME_STC_ACCOUNTING_TOPIC = Msgi18n.getString("Configuration.TabTopic.ACCOUNTING");
	public static final String  NAME_SERVICE_GATEWAY_TOPIC = Msgi18n.getString("Configuration.TabTopic.SERVICE_GATEWAY");
	public static final String  NAME_ENTERPRISE_SP_TOPIC = Msgi18n.getString("Configuration.TabTopic.SERVICE_PROTECTOR");
	public static final String  NAME_ENTERPRISE_MOBILE_TOPIC = Msgi18n.getString("Configuration.TabTopic.MOBILE");
	public static final String  NAME_ENTERPRISE_NETMAP_TOPIC = Msgi18n.getString("Configuration.TabTopic.NETMAP");
	public static final String  NAME_ENTERPRISE_URL_FILTERING_TOPIC = Msgi18n.getString("Configuration.TabTopic.URL_FILTERING");
	public static final String  NAME_ENTERPRISE_NET_AWARENESS_TOPIC = Msgi18n.getString("Configuration.TabTopic.NET_AWARENESS");
	public static final String  NAME_ENTERPRISE_MOBILE_REPORTS_TOPIC = Msgi18n.getString("Configuration.TabTopic.MOBILE_REPORTS");
	public static final String  NAME_ENTERPRISE_DATA_MEDIATION_TOPIC = Msgi18n.getString("Configuration.TabTopic.DATA_MEDIATION");	
	public static final String  NAME_ENTERPRISE_GENERAL_TOPIC = Msgi18n.getString("Configuration.TabTopic.GENERAL");	
	public static final String  NAME_ENTERPRISE_CLEARSEE_TOPIC = Msgi18n.getString("Configuration.TabTopic.CLEARSEE");
	
	/**
	 * Plain literals that do not pass through Msgi18n, so they are not translated.
	 */
	public static final String  NAME_DEVICE_TEST_SYSTEM_TOPIC = "System Properties";
	public static final String  NAME_DEVICE_SYSTEM_TOPIC = "System";
	
		

	/** topic id*/
	private int topicId;
	/** topic name (label) */
	private JLabel topicLabel;
	/** is relevant to Device*/
	private boolean topicDeviceBased;

	/**
	 * @param id topic id
	 * @param label topic label
	 * @param descrip description (not stored)
	 * @param bDeviceBased deviceBased / configuration base
	 */
	public TopicDescriptor(int id,JLabel label,String descrip,boolean bDeviceBased){
		// descrip is dropped; getDescription reads the label's component name instead, so set that
		// on the label to give a description.
		topicId = id;
		// The label is kept by reference, so later setText or setName calls on it change what
		// getName and getDescription return; a null label makes both getters throw
		// NullPointerException.
		topicLabel = label;
		topicDeviceBased = bDeviceBased;
	}

	public int getId(){
		return topicId;
	}
	public String getName(){
		// Returns the label's current text; for example, labels built from NAME_SNMP_TOPIC and
		// NAME_STC_SNMP_TOPIC give the same text.
		return topicLabel.getText();
	}
	public String getDescription(){
		// The Swing component name set through setName, which is null if the label was never
		// named.
		return topicLabel.getName();
	}
	public JLabel getLabel(){
		return topicLabel;
	}
	/**
	 * True for device-based topics and false for configuration-based ones, exactly as passed to
	 * the constructor.
	 */
	public boolean isDeviceBased(){
		return topicDeviceBased;
	}

}
