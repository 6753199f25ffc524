/*
 * Holds the two topic keys, SMF and Domain, each with an enum of its sub-names; KEYS lists the
 * same two strings that SMF_NAME and DOMAIN_NAME hold.
 */
package com.brivilio.nms.configuration.management.dto;

public interface MobileTopicConstants {
    public static final String KEYS[] = {"SMF", "Domain"};
    public enum SMF_SUBNAMES_ENUM{Working_Environment,
		Default_group_id,
		timeout,
		lease_time,
		Send_Trap_On_Timeout,
		block_new_subscribers,
		max_sub_inactivity_time,
		SingleIpMode,
		Default_captive_portal};
	public static final String SMF_NAME="SMF";
	
	public enum DOMAIN_SUBNAMES_ENUM{Type, Default_Domain};
	public static final String DOMAIN_NAME="Domain";


}
