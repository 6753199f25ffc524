/*
 * Holds one policy filter's match conditions, mostly as Integer identifiers, plus an enum
 * congestion state and bookkeeping fields such as admin state, change status, last-change time and
 * a net unit group id. JSON carries only eleven display-label strings. Every other field is
 * excluded by @JsonIgnore, so the numeric values move only through Java calls or Java
 * serialization. Callers fill a numeric value and its label through separate setters, and nothing
 * in the class keeps the two in step. toString reports the numeric side for logging.
 */
package com.brivilio.nms.policy.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Transient;

/**
 * With NON_NULL, a label left null is dropped from the JSON output instead of being written as
 * null. For example, a filter with only directionName set serializes to an object with the single
 * key direction.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilterDTO implements Serializable {
	/**
	 * Fixed at 1, so adding or removing fields does not change the stream version check. Fields
	 * missing from an older stream come back null rather than with the initializer defaults below,
	 * because field initializers do not run during Java deserialization.
	 */
	private static final long serialVersionUID = 1L;
	

	/**
	 * These fields have package access, so any class in this package can read or write them
	 * directly without going through the accessors.
	 */
	@JsonIgnore
	Integer id;
	@JsonIgnore
	Integer ifIndex;
	@JsonIgnore
	Integer direction;

	
	/**
	 * Holds the label for the direction condition. The Integer direction above carries the numeric
	 * value and is kept out of JSON, so a JSON client sees and sends only this string.
	 */
	@Transient
	@JsonProperty("direction")
	@Schema(example = "Bidirectional",
	name = "direction",
	description = "The direction of the traffic between the selected source and destination (bidirectional, 'Internal to External', or 'External to Internal')." +			
			"The default value is bidirectional.")
	String directionName;
	
	@JsonIgnore
	Integer service;
	@Transient
	@JsonProperty("service")
	@Schema(example = "All IP", name = "service",
	description = ": Defines the protocols relevant to a connection. Protocols may be TCP and UDP IP type, non-TCP and non-UDP type or non-IP type. " +			
			"TCP and UDP IP protocols are defined based on port type. HTTP protocols may include content definitions, such as specific Web directories, pages, or URL patterns. " +			
			"The default value is All which covers all protocols."	)
	String serviceName;
	/**
	 * serviceGroup has no label of its own. serviceName is the only JSON form for both service and
	 * serviceGroup.
	 */
	@JsonIgnore
	Integer serviceGroup;

	/**
	 * The external side has both a group id and a single id, but only one label, hostExternalName.
	 * Reading the JSON therefore does not tell which of the two ids is filled.
	 */
	@JsonIgnore
	Integer hostGroupExternal;
	@Transient
	@JsonProperty("host_external")
	@Schema(example = "Any", name = "host_external",
	description = ": Defines the destination of the traffic." +			
			" For example, specific IPs, MAC addresses, a range of IP addresses, IP Subnet addresses, or host names. " +			
			"The default value is Any which covers traffic to any destination.")
	String hostExternalName;
	@JsonIgnore
	Integer hostExternal;
	
	/**
	 * Same split as on the external side: hostGroupInternal and hostInternal share the single
	 * label hostInternalName.
	 */
	@JsonIgnore
	Integer hostGroupInternal;
	@JsonIgnore
	Integer hostInternal;
	
	
	@Transient
	@JsonProperty("host_internal")
	@Schema(example = "Any", name = "host_internal",
	description = "Defines the source of the traffic. For example, specific IPs, MAC addresses, a range of IP addresses, IP Subnet addresses, or host names. The default value is Any which covers traffic from any source.")
	
	String hostInternalName;
	@JsonIgnore
	Integer timeCatalog;
	
	@Transient
	@JsonProperty("time")
	@Schema(example = "Anytime", name = "time",
	description = "Defines the time period during which the traffic is received. For example daily between 8.00 AM and 6.00 PM, " + 
			"Sundays between 12.00 AM and 12.00 PM or on the 1st and 15th of the month. " +			 
			"The default value is Anytime which covers traffic at any time")
	String timeName;
	@JsonIgnore
	Integer tos;
	@Transient
	@JsonProperty("type_of_service")
	@Schema(example = "Ignore ToS", name = "type_of_service",
	description = " Defines the ToS byte contained in the IP headers of the traffic. The default value is Any which covers any ToS value.")
	
	String tosName;
	@JsonIgnore
	Integer vlan;
	
	@Transient
	@JsonProperty("encapsulation")
	@Schema(example = "Ignore", name = "encapsulation",
	description = "Defines VLAN traffic classification according to VLAN ID (VLAN Identifier) tags, consisting of 12 bits, " +			
			"and according to tagging priority bits, consisting of three bits. Alternatively can be used to classify by GRE tunnel.")
	
	String vlanName;
	/**
	 * vlanGroup, gre and greGroup have no labels, so vlanName is the only JSON form for the whole
	 * encapsulation condition.
	 */
	@JsonIgnore
	Integer vlanGroup;
	@JsonIgnore
	Integer gre;
	@JsonIgnore
	Integer greGroup;
	
	@JsonIgnore
	Integer ifcPort;
	
	
	@Transient
	@JsonProperty("interface")
	@Schema(example = "Any", name = "interface",
	description = "Defines the physical interface or group of interfaces on the Inline platform")
	
	String ifcName;
	/**
	 * ifcGroup shares the ifcName label with ifcPort.
	 */
	@JsonIgnore
	Integer ifcGroup;
	/**
	 * Starts at DTOConstants.TETHERING_IGNORE instead of null, so a DTO built with new already
	 * carries that value. Calling setTethering(null) replaces it with null.
	 */
	@JsonIgnore
	Integer tethering = DTOConstants.TETHERING_IGNORE;
	@Transient
	@JsonProperty("tethering")
	
	@Schema(example = "Ignore", name = "tethering",
	description = "This condition does not appear by default and must be added by right clicking in the Enforcement Policy Table, choosing " +
	"the Table Column Configuration"  + "\u2026 menu item and selecting the Tethering checkbox. " +	
			"In addition, this option will only appear if supported by the in-line platform and will be greyed out if the in-line platform\u2019s current license does not support tethering. " +
			"If selected, tethering appears as a column in the policy table with the following three possible values for each Line, Pipe or VC: " +
			"Yes i.e: if this traffic is tethered, No i.e: if this traffic is not tethered or Ignore i.e: not a condition.")
	String tetheringName;
	
	/**
	 * nextHopAS, destinationAS and sourceASPath all start at the same AUTONOMOUS_SYSTEM_DEFAULT
	 * constant, so a new DTO holds equal values in all three until a setter changes them.
	 */
	@JsonIgnore
	Integer nextHopAS = DTOConstants.AUTONOMOUS_SYSTEM_DEFAULT;
	@Transient
	@JsonProperty("next_hop_as")
	@Schema(example = "Any", name = "next_hop_as",
	description = "Defines the first autonomous system which the external traffic is routed through in its way to its destination AS. The default value is Any. This condition requires an appropriate license key.")
	String nextHopASName;
	@JsonIgnore
	Integer destinationAS = DTOConstants.AUTONOMOUS_SYSTEM_DEFAULT;
	@Transient
	@JsonProperty("destination_as")
	@Schema(example = "Any", name = "destination_as",
	description = "Defines the autonomous system to which the external traffic is routed. The default value is Any. This condition requires an appropriate license key.")
	String destinationASName;
	
	
	/**
	 * sourceASPath has no label and no JSON key. It reaches other code only through its accessors
	 * and toString.
	 */
	@JsonIgnore
	Integer sourceASPath = DTOConstants.AUTONOMOUS_SYSTEM_DEFAULT;
	
	/**
	 * userSpecificService, clientDevice, qoeRuleDef and bgpCommunity each start at their own
	 * DTOConstants default, while clientDeviceGroup starts null.
	 */
	@JsonIgnore
	Integer userSpecificService = DTOConstants.USER_SPECIFIC_SERVICE_DEFAULT;

	@JsonIgnore
	Integer clientDevice = DTOConstants.CLIENT_DEVICE_DEFAULT;

	@JsonIgnore
	Integer clientDeviceGroup;
		
	@JsonIgnore
	Integer qoeRuleDef = DTOConstants.QOE_RULE_DEF_DEFAULT;
	
	@JsonIgnore
	Integer bgpCommunity = DTOConstants.BGP_COMMUNITY_DEFAULT;

	/**
	 * Starts at IGNORED rather than null, so getCongestionState on a new DTO never returns null
	 * unless a caller has set null.
	 */
	@JsonIgnore
	CongestionStateEnum congestionState = CongestionStateEnum.IGNORED;

	/**
	 * lastChange, changeStatus, admin and netUnitGroupId are internal state with no JSON key.
	 */
	@JsonIgnore
	Date lastChange;
	@JsonIgnore
	Integer changeStatus;

	/**
	 * Defaults to DTOConstants.ADMIN_ON, so a freshly built filter carries the on value until
	 * setAdmin changes it.
	 */
	@JsonIgnore
	Integer admin = DTOConstants.ADMIN_ON;
		
	/**
	 * netUnitGroupId is the only Long id here. Callers must pass a Long, not an Integer.
	 */
	@JsonIgnore
	Long netUnitGroupId;

	public Integer getChangeStatus() {
		return changeStatus;
	}

	public Integer getDirection() {
		return direction;
	}

	public Integer getHostExternal() {
		return hostExternal;
	}

	public Integer getHostGroupExternal() {
		return hostGroupExternal;
	}

	public Integer getHostGroupInternal() {
		return hostGroupInternal;
	}

	public Integer getHostInternal() {
		return hostInternal;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIfIndex() {
		return ifIndex;
	}

	public Date getLastChange() {
		return lastChange;
	}

	public Integer getService() {
		return service;
	}

	public Integer getServiceGroup() {
		return serviceGroup;
	}

	public Integer getTimeCatalog() {
		return timeCatalog;
	}

	public Integer getTos() {
		return tos;
	}

	public Integer getVlan() {
		return vlan;
	}

	public void setChangeStatus(Integer value) {
		changeStatus = value;
	}

	public void setDirection(Integer value) {
		direction = value;
	}

	public void setHostExternal(Integer value) {
		hostExternal = value;
	}

	public void setHostGroupExternal(Integer value) {
		hostGroupExternal = value;
	}

	public void setHostGroupInternal(Integer value) {
		hostGroupInternal = value;
	}

	public void setHostInternal(Integer value) {
		hostInternal = value;
	}

	public void setId(Integer value) {
		id = value;
	}

	public void setIfIndex(Integer value) {
		ifIndex = value;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to that object also show up through
	 * getLastChange and toString.
	 */
	public void setLastChange(Date timestamp) {
		lastChange = timestamp;
	}

	public void setService(Integer value) {
		service = value;
	}

	public void setServiceGroup(Integer value) {
		serviceGroup = value;
	}

	public void setTimeCatalog(Integer value) {
		timeCatalog = value;
	}

	public void setTos(Integer value) {
		tos = value;
	}

	public void setVlan(Integer value) {
		vlan = value;
	}

	public Integer getGre() {
		return gre;
	}

	public void setGre(Integer gre) {
		this.gre = gre;
	}

	public Integer getVlanGroup() {
		return vlanGroup;
	}

	public void setVlanGroup(Integer vlanGroup) {
		this.vlanGroup = vlanGroup;
	}

	public Integer getGreGroup() {
		return greGroup;
	}

	public void setGreGroup(Integer greGroup) {
		this.greGroup = greGroup;
	}

	public Integer getIfcPort() {
		return ifcPort;
	}

	public void setIfcPort(Integer ifcPort) {
		this.ifcPort = ifcPort;
	}

	public Integer getIfcGroup() {
		return ifcGroup;
	}

	public void setIfcGroup(Integer ifcGroup) {
		this.ifcGroup = ifcGroup;
	}

	public Integer getTethering() {
		return tethering;
	}

	public void setTethering(Integer tethering) {
		this.tethering = tethering;
	}

	public Integer getNextHopAS() {
		return nextHopAS;
	}

	public void setNextHopAS(Integer nextHopAS) {
		this.nextHopAS = nextHopAS;
	}

	public Integer getDestinationAS() {
		return destinationAS;
	}

	public void setDestinationAS(Integer destinationAS) {
		this.destinationAS = destinationAS;
	}

	public Integer getSourceASPath() {
		return sourceASPath;
	}

	public void setSourceASPath(Integer sourceASPath) {
		this.sourceASPath = sourceASPath;
	}
	

	public Integer getUserSpecificService() {
		return userSpecificService;
	}

	public void setUserSpecificService(Integer userSpecificService) {
		this.userSpecificService = userSpecificService;
	}

	public Integer getClientDevice() {
		return clientDevice;
	}

	public void setClientDevice(Integer clientDevice) {
		this.clientDevice = clientDevice;
	}

	public Integer getClientDeviceGroup() {
		return clientDeviceGroup;
	}

	public void setClientDeviceGroup(Integer clientDeviceGroup) {
		this.clientDeviceGroup = clientDeviceGroup;
	}

	public Integer getQoeRuleDef() {
		return qoeRuleDef;
	}

	public void setQoeRuleDef(Integer qoeRuleDef) {
		this.qoeRuleDef = qoeRuleDef;
	}

	public Integer getBgpCommunity() {
		return bgpCommunity;
	}

	public void setBgpCommunity(Integer bgpCommunity) {
		this.bgpCommunity = bgpCommunity;
	}

	public CongestionStateEnum getCongestionState() {
		return congestionState;
	}

	public void setCongestionState(CongestionStateEnum congestionState) {
		this.congestionState = congestionState;
	}

	public Long getNetUnitGroupId() {
		return netUnitGroupId;
	}

	public void setNetUnitGroupId(Long netUnitGroupId) {
		this.netUnitGroupId = netUnitGroupId;
	}


	@Transient
	public String getDirectionName() {
		return directionName;
	}

	public void setDirectionName(String directionName) {
		this.directionName = directionName;
	}

	
	@Transient
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	
	@Transient
	public String getHostExternalName() {
		return hostExternalName;
	}

	public void setHostExternalName(String hostExternalName) {
		this.hostExternalName = hostExternalName;
	}

	
	@Transient
	public String getHostInternalName() {
		return hostInternalName;
	}

	public void setHostInternalName(String hostInternalName) {
		this.hostInternalName = hostInternalName;
	}

	
	@Transient
	public String getTimeName() {
		return timeName;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	
	@Transient
	public String getTosName() {
		return tosName;
	}

	public void setTosName(String tosName) {
		this.tosName = tosName;
	}

	
	@Transient
	public String getVlanName() {
		return vlanName;
	}

	public void setVlanName(String vlanName) {
		this.vlanName = vlanName;
	}

	
	@Transient
	public String getIfcName() {
		return ifcName;
	}

	public void setIfcName(String ifcName) {
		this.ifcName = ifcName;
	}

	@Transient
	public String getTetheringName() {
		return tetheringName;
	}

	public void setTetheringName(String tetheringName) {
		this.tetheringName = tetheringName;
	}
	
	@Transient
	public String getNextHopASName() {
		return nextHopASName;
	}

	public void setNextHopASName(String nextHopASName) {
		this.nextHopASName = nextHopASName;
	}
	
	@Transient
	public String getDestinationASName() {
		return destinationASName;
	}

	public void setDestinationASName(String destinationASName) {
		this.destinationASName = destinationASName;
	}
	

	@Override
	public String toString() {
		// Builds a single line: an opening banner, then " name : value" pairs for the numeric,
		// enum and date fields, then a closing banner. Null values print as the word null. The
		// label strings, clientDevice and clientDeviceGroup are not included. For a new DTO with
		// only id 7 set, the output starts "******** [FilterDTO] ******** id : 7 direction : null"
		// and ends with "admin : " followed by the ADMIN_ON value, joined directly to the closing
		// asterisks with no space between them.
		StringBuilder result = new StringBuilder();
		result.append("******** [FilterDTO] ********");
		
		result.append(" id : " + id);
		result.append(" direction : " + direction);
		result.append(" hostExternal : " + hostExternal);
		result.append(" hostGroupExternal : " + hostGroupExternal);
		result.append(" hostGroupInternal : " + hostGroupInternal);
		result.append(" hostInternal : " + hostInternal);
		result.append(" ifIndex : " + ifIndex);
		result.append(" service : " + service);
		result.append(" serviceGroup : " + serviceGroup);
		result.append(" timeCatalog : " + timeCatalog);
		result.append(" tos : " + tos);
		result.append(" vlan : " + vlan);
		result.append(" vlanGroup : " + vlanGroup);
		result.append(" gre : " + gre);
		result.append(" greGroup : " + greGroup);
		result.append(" ifcPort : " + ifcPort);
		result.append(" ifcGroup : " + ifcGroup);
		result.append(" tethering : " + tethering);
		result.append(" next hop AS : " + nextHopAS);
		result.append(" destination AS : " + destinationAS);
		result.append(" source AS-path : " + sourceASPath);
		result.append(" user specific service : " + userSpecificService);
		result.append(" qoe rule def: " + qoeRuleDef);
		result.append(" bgp community: " + bgpCommunity);
		result.append(" congestion state: " + congestionState);
		result.append(" netUnitGroupId: " + netUnitGroupId);
		
		// The Date is printed through Date.toString, which uses the JVM default time zone.
		result.append(" lastchange : " + lastChange);
		result.append(" admin : " + admin);
		result.append("***************************************");

		return result.toString();
	}

	/**
	 * admin is reachable only through these accessors and toString. It has no JSON key.
	 */
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer value) {
		admin = value;
	}


}
