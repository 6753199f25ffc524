/*
 * Holds shared string constants: one marker, two name suffixes, two XPath expressions, and SQL
 * fragments that callers join into full statements. A typical statement is a prefix ending in
 * "where ", then an origin suffix like "qos=?" naming the referencing column, then an optional
 * tail that starts with " and". The tail limits the count to rows still reachable from active
 * policies, tubes or devices. The origin names label those same kinds of reference. Most fields
 * are public static but not final, so any code can reassign them at run time.
 */
package com.brivilio.nms.policy.utils;

public class PolicyConstants 
{
	/**
	 * The text has no regex metacharacters, so used as a pattern it matches the literal empty
	 * check element.
	 */
	public static final String checkElementRegExp = "<check/>";

	public static final String FULL_EXPORT_SUFFIX = "_FE";

	public static final String UPDATE_SG_GROUP_SUFFIX = "_UP_SG_GR_";

	public static final String NONE_ANY_INTERNAL_XPATH = "//filters/filter/internal[not(@id='1')]";

	public static final String NONE_ANY_EXTERNAL_XPATH = "//filters/filter/external[not(@id='1')]";

	/**
	 * Joining this with an origin suffix gives, for example, "SELECT ID FROM ACTIONS where qos=?",
	 * which returns every action that uses the bound qos id.
	 */
	public static String ACTIONS_STATEMENT_PREFIX = "SELECT ID FROM ACTIONS where ";

	// should not include policy marked for delete (admin = 3)
	public static String ACTIONS_ACTIVE_COUNT_STATEMENT_PREFIX = "select ID from ACTIONS act where ";
	/**
	 * The leading " and" lets this follow an origin condition. It keeps an action only if some
	 * tube uses it with a POLICY2TUBE link whose ADMIN is 1, under a policy whose admin is not 4,
	 * on a device whose admin is not 3.
	 */
	public static String ACTIONS_ACTIVE_COUNT_STATEMENT_SUFFIX = " and exists ( select 1 from TUBE tub "
			+ ", POLICY2TUBE p2t where tub.ACTION_ID = act.ID and tub.ID = p2t.TUBE_ID "
			+ "and p2t.ADMIN=1 and exists (select 1 from policy pc where p2t.policy_id = pc.id  and pc.admin <>4 "
			+ "and  pc.device_id in " + "(select id from device dev where dev.id =pc.device_id and dev.admin <>3) ))";

	/**
	 * Each suffix has one placeholder, except the host and host group suffixes (two) and the
	 * autonomous system suffix (three). Each of those placeholders must be bound. The parentheses
	 * keep their OR from absorbing a trailing " and ..." tail.
	 */
	public static String QOS_ORIGIN_SUFFIX = "qos=?";
	public static String COC_ORIGIN_SUFFIX = "coc=?";
	public static String COC_GROUP_ORIGIN_SUFFIX = "coc_group=?";
	public static String VIRTUAL_SERVICE_ORIGIN_SUFFIX = "vs=?";
	public static String TOS_ORIGIN_SUFFIX = "tos=?";
	public static String HTTP_HEADER_ENRICHMENT_ORIGIN_SUFFIX = "hhe=?";
	public static String DOS_ORIGIN_SUFFIX = "dos=?";
	public static String VLAN_ORIGIN_SUFFIX = "vlan=?";
	public static String GRE_ORIGIN_SUFFIX = "gre=?";
	public static String VLAN_GROUP_ORIGIN_SUFFIX = "vlan_gr=?";
	public static String GRE_GROUP_ORIGIN_SUFFIX = "gre_gr=?";
	public static String IFC_PORT_ORIGIN_SUFFIX = "ifc_port=?";
	public static String IFC_GROUP_ORIGIN_SUFFIX = "ifc_gr=?";
	public static String TIME_ORIGIN_SUFFIX = "time_c=?";
	public static String DEVICE_ALERT_ORIGIN_SUFFIX = "alert_id=?";
	public static String DEVICE_ACTION_ORIGIN_SUFFIX = "action_id=?";
	/**
	 * The tube and device alert and action suffixes share the same text; only the prefix they are
	 * joined with picks the table.
	 */
	public static String TUBE_ALERT_ORIGIN_SUFFIX = "alert_id=?";
	public static String TUBE_ACTION_ORIGIN_SUFFIX = "action_id=?";
	public static String SERVICE_ORIGIN_SUFFIX = "service=?";
	public static String SERVICE_GROUP_ORIGIN_SUFFIX = "service_gr=?";
	public static String HOST_ORIGIN_SUFFIX = "(host_int=? or host_ext=?)";
	public static String HOST_GROUP_ORIGIN_SUFFIX = "(hostgr_int=? or hostgr_ext=?)";
	public static String AUTONOMOUS_SYSTEM_ORIGIN_SUFFIX = "(next_hop_as=? or destination_as=? or source_as_path=?)";

	public static String BGP_COMMUNITY_ORIGIN_SUFFIX = "bgp_community=?";

	// user-specific-service.
	public static String USER_SPECIFIC_SERVICE_ORIGIN_SUFFIX = "(user_specific_service=?)";
	// end user-specific-service.
	
	// client device.
	public static String CLIENT_DEVICE_ORIGIN_SUFFIX = "client_device=?";
	
	// client device group.
	public static String CLIENT_DEVICE_GROUP_ORIGIN_SUFFIX = "client_device_group=?";

	
	// QOE rule definition.
	public static String QOE_RULE_DEF_ORIGIN_SUFFIX = "qoe_rule_def=?";
	
	/**
	 * These names do not always equal the column in the matching suffix: the VLAN group name is
	 * "vlan_group" but its suffix column is vlan_gr. Pairing comes from the field names, not the
	 * values.
	 */
	public static String QOS_ORIGIN_NAME = "qos";
	public static String COC_ORIGIN_NAME = "coc";
	public static String COC_GROUP_ORIGIN_NAME = "coc_group";
	public static String VIRTUAL_SERVICE_ORIGIN_NAME = "vs";
	public static String TOS_ORIGIN_NAME = "tos";
	public static String HTTP_HEADER_ENRICHMENT_ORIGIN_NAME = "hhe";
	public static String DOS_ORIGIN_NAME = "dos";
	public static String VLAN_ORIGIN_NAME = "vlan";
	public static String VLAN_GROUP_ORIGIN_NAME = "vlan_group";
	public static String GRE_ORIGIN_NAME = "gre";
	public static String GRE_GROUP_ORIGIN_NAME = "gre_group";
	public static String IFC_PORT_ORIGIN_NAME = "ifc_port";
	public static String IFC_GROUP_ORIGIN_NAME = "ifc_gr";
	public static String TIME_ORIGIN_NAME = "time";
	public static String DEVICE_ALERT_ORIGIN_NAME = "device_alert";
	public static String DEVICE_ACTION_ORIGIN_NAME = "device_action";
	public static String TUBE_ALERT_ORIGIN_NAME = "tube_alert";
	public static String TUBE_ACTION_ORIGIN_NAME = "tube_action";
	public static String SERVICE_ORIGIN_NAME = "service";
	public static String SERVICE_GROUP_ORIGIN_NAME = "serviceGroup";
	public static String HOST_ORIGIN_NAME = "host";
	public static String HOST_GROUP_ORIGIN_NAME = "hostGroup";
	public static String AUTONOMOUS_SYSTEM_ORIGIN_NAME = "autonomousSystem";

	public static String BGP_COMMUNITY_ORIGIN_NAME = "bgpCommunity";

	// user-specific-service.
	public static String USER_SPECIFIC_SERVICE_ORIGIN_NAME = "userSpecificService";
	// end user-specific-service.

	// client device.
	public static String CLIENT_DEVICE_ORIGIN_NAME = "clientDevice";
	// client device group
	public static String CLIENT_DEVICE_GROUP_ORIGIN_NAME = "clientDeviceGroup";

	// QOE rule definition.
	public static String QOE_RULE_DEF_ORIGIN_NAME = "qoerule";
	
	
	/**
	 * Both tube prefixes read the same table. Either END tail keeps rows whose tube has a
	 * POLICY2TUBE link with admin 1 to a POLICY with ADMIN 1.
	 */
	public static String TUBE_ALERT_STATEMENT_PREFIX = "SELECT ID FROM TUBE2ALERT_2_ACTION where ";
	public static String TUBE_ACTION_STATEMENT_PREFIX = "SELECT ID FROM TUBE2ALERT_2_ACTION where ";
	public static String TUBE_ALERT_STATEMENT_END = " and (tube_id IN (select  tube_id from policy2tube p2t where p2t.admin=1 and "
			+ "exists(select 1 from POLICY where  POLICY.ID=p2t.POLICY_ID and POLICY.ADMIN=1 )) )";
	public static String TUBE_ACTION_STATEMENT_END = " and (tube_id IN (select  tube_id from policy2tube p2t where p2t.admin=1 and "
			+ "exists(select 1 from POLICY where  POLICY.ID=p2t.POLICY_ID and POLICY.ADMIN=1 )) )";

	public static String DEVICE_ALERT_STATEMENT_PREFIX = "SELECT ID FROM DEVICE2ALERT_2_ACTION where ";
	public static String DEVICE_ACTION_STATEMENT_PREFIX = "SELECT ID FROM DEVICE2ALERT_2_ACTION where ";

	public static String FILTER_STATEMENT_PREFIX = "SELECT ID FROM FILTER where ";
	public static String FILTER_DEVICE_SPECIFIC_STATEMENT_PREFIX = "SELECT ID FROM FILTER filtr where ";
	/**
	 * This tail adds one more placeholder for the tube's device id. It comes after the origin
	 * placeholders, so it is bound last.
	 */
	public static String FILTER_DEVICE_SPECIFIC_STATEMENT_SUFFIX = " and exists ( select 1 from TUBE2FILTER t2f where t2f.FILTER_ID = filtr.ID and exists ( select 1 from tube where tube.id=t2f.tube_id and device_id=? ))";



	// should not include policy marked for delete (admin = 3)
	public static String FILTER_ACTIVE_COUNT_STATEMENT_PREFIX = "select ID from  FILTER filtr where ";
	public static String FILTER_ACTIVE_COUNT_STATEMENT_SUFFIX = " and exists ( select 1 from TUBE2FILTER, POLICY2TUBE pol2tube where "
			+ "TUBE2FILTER.FILTER_ID = filtr.ID and TUBE2FILTER.TUBE_ID = pol2tube.TUBE_ID and pol2tube.ADMIN=1 and "
			+ "exists(select 1 from POLICY where  POLICY.ID=pol2tube.POLICY_ID and POLICY.ADMIN=1 ))";

	/**
	 * The device placeholder sits inside the POLICY subquery, so it limits matches to active
	 * policies of that device, not to the tube's device.
	 */
	public static String FILTER_DEVICE_SPECIFIC_ACTIVE_COUNT_STATEMENT_SUFFIX = " and exists ( select 1 from TUBE2FILTER, POLICY2TUBE pol2tube where "
			+ "TUBE2FILTER.FILTER_ID = filtr.ID and TUBE2FILTER.TUBE_ID = pol2tube.TUBE_ID and pol2tube.ADMIN=1 and "
			+ "exists(select 1 from POLICY where  POLICY.ID=pol2tube.POLICY_ID and POLICY.ADMIN=1 and device_id=? ))";

	/**
	 * Usable after any prefix whose table has a DEVICE_ID column, it drops rows on devices whose
	 * admin is not 1.
	 */
	public static String DEVICE_ON_SUFFIX = " and DEVICE_ID in (select id from device where admin=1)";

	/**
	 * A filter linked to several tubes yields one name row per tube.
	 */
	public static final String TUBE_NAME_BY_FILTER_ID_STATEMENT = "SELECT t.NAME FROM TUBE t, TUBE2FILTER t2f "
			+ "where t.id = t2f.TUBE_ID and t2f.filter_id = ?";

	/**
	 * Takes two parameters, the coc id and then a group admin value. It counts the coc's
	 * memberships in groups with that admin value, so zero means no such group references it.
	 */
	public static final String COC_REF_STATEMENT = "select count(cmg.coc_id) from COC_GRP_MEMBER cmg where cmg.coc_id=? "
			+ "and exists ( select 1 from COC_GROUP cg where cg.admin=? and cg.id=cmg.group_id)";
	
    /**
     * Returns (device_id, tube_id) pairs for tubes whose action uses the bound qos. A tube is kept
     * only if it has a POLICY2TUBE link with admin other than 3 and its device's admin is other
     * than 3.
     */
    public static final String QOS_INTO_POLICY_QUERY = "select tb.device_id, tb.id from TUBE tb where " +
            		"EXISTS ( select 1 from ACTIONS ac where tb.action_id=ac.id and ac.qos = ?) and " +
            		"EXISTS ( select 1 from POLICY2TUBE pt where pt.tube_id=tb.id and pt.admin <>3) and "
            		+ "EXISTS (select 1 from device dv where tb.device_id=dv.id and dv.admin <>3)";
    
	/**
	 * The next two statements follow the same two-parameter pattern: a member id, then the admin
	 * value of the containing virtual service or group.
	 */
	public static final String COC_REF_VS_STATEMENT = "select count(cmg.coc_id) from VS_MEMBER cmg where cmg.coc_id=? "
			+ "and exists ( select 1 from VS_CAT cg where cg.admin=? and cg.id=cmg.vs_id)";

	public static final String VS_REF_COC_GROUP_STATEMENT = "select count(cmg.vs_id) from COC_GRP_MEMBER cmg where cmg.vs_id=? "
			+ "and exists ( select 1 from COC_GROUP cg where cg.admin=? and cg.id=cmg.group_id)";

	public static final String IFC_PORT_REF_GROUP_STATEMENT = "select count(cmg.IFC_GRP_ID) from IFC_GRP_MEMBER cmg where cmg.IFC_PORT_ID=? "
			+ "and exists ( select 1 from IFC_GROUP_CAT cg where cg.admin=? and cg.id=cmg.IFC_GRP_ID)";

	
	/**
	 * The # is not a JDBC placeholder. Callers must replace it with literal action ids, for
	 * example "3,7", before running the query, because a single ? inside IN binds only one value.
	 * The count then covers tubes whose line has any bit set in the top byte mask 0xFF000000.
	 */
	public static final String QOS_SECONDARY_POLICY_COUNT="SELECT count(*) FROM TUBE where action_id in (#) and (line & 0xFF000000 >0)";


}
