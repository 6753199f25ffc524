/*
 * Persists one COC row together with its eagerly loaded child sets of VIPs, servers, applications,
 * L4 ports and websafe filter relations, and declares the integer code tables its columns hold.
 * Callers read and write plain properties, start a websafe service from websafeServiceTemplate,
 * and copy a whole graph with clone, which rebuilds each child set and points each copied server,
 * VIP, application and port back at the copy. Websafe filter order is edited through
 * setOrderedWebsafeFilterIds, which flags relations new, updated or deleted through their change
 * status instead of replacing the set, and getOrderedWebsafeFilterIds reads the order back. equals
 * and hashCode cover the same subset of configuration fields plus the server, VIP and websafe
 * sets, and leave out id, name, description and addresses.
 */
package com.brivilio.nms.catalog.coc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.websafe.ejb.WebsafeFilterToServiceEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name="COC")
@NamedQueries( {
		// Every query here adds admin <> 3, so rows whose ADMIN column holds 3 never come back
		// from any of them; the ?1 and ?2 queries bind by position, while findCocsByIds binds a
		// whole collection to the named :idList parameter.
		@NamedQuery(name="CocEntity.findAll", query="SELECT c FROM CocEntity c WHERE c.admin <> 3"),
		@NamedQuery(name="CocEntity.findByName", query="SELECT c FROM CocEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name="CocEntity.findCocByLocalId", query="SELECT c FROM CocEntity c WHERE c.localId = ?1 AND c.admin <> 3"),
		@NamedQuery(name="CocEntity.findPrivateCocsByDeviceId", query="SELECT c FROM CocEntity c WHERE c.deviceId = ?1 AND c.admin <> 3"),
		@NamedQuery(name="CocEntity.findCocsByIds", query="SELECT c FROM CocEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
		@NamedQuery(name="CocEntity.findCocsByDeviceIdAndLoadBalanceType", query="SELECT c FROM CocEntity c WHERE c.deviceId = ?1 AND c.loadBalanceType = ?2 AND c.admin <> 3"),
		@NamedQuery(name="CocEntity.getNameById", query="SELECT c.name FROM CocEntity c WHERE c.id = ?1 AND c.admin <> 3"),
		@NamedQuery(name="CocEntity.getNameByLocalId", query="SELECT c.name FROM CocEntity c WHERE c.localId = ?1 AND c.admin <> 3"),
		@NamedQuery(name="CocEntity.findByServiceType", query="SELECT c.id, c.localId, c.name FROM CocEntity c WHERE c.serviceType = ?1 AND c.admin <> 3"),
		@NamedQuery(name="CocEntity.countByServiceType", query="SELECT COUNT(1) FROM CocEntity c WHERE c.serviceType = ?1 AND c.admin <> 3"),
		@NamedQuery(name="CocEntity.getWebsafeServiceAdminStatus", query="SELECT c.websafeServiceAdminStatus "
				+ "FROM CocEntity c WHERE c.id = ?1 AND c.admin <> 3") })
public class CocEntity extends CommonEntity {

	private static final long serialVersionUID = 1177850404543237845L;

	// Each private array lists the codes of one column and the public constants read them by
	// index, so flowRedirectionAr gives BOTH 0, CLIENT_SERVER 1 and SERVER_CLIENT 2.
	private static final int[] flowRedirectionAr = { 0, 1, 2 };

	// Built with new Integer, so each constant is a separate instance: compare with equals, as
	// every method here does, because == against an autoboxed 0 is false even when the numbers
	// match.
	public static final Integer COC_FLOW_REDIRECTION_BOTH = new Integer(flowRedirectionAr[0]);

	public static final Integer COC_FLOW_REDIRECTION_CLIENT_SERVER = new Integer(flowRedirectionAr[1]);

	public static final Integer COC_FLOW_REDIRECTION_SERVER_CLIENT = new Integer(flowRedirectionAr[2]);

	private static final int[] capacityReachedActionsAr = { 0, 1, 2 };

	public static final Integer COC_SERVER_CAPACITY_REACHED_ACTION_BYPASS = new Integer(capacityReachedActionsAr[0]);

	public static final Integer COC_SERVER_CAPACITY_REACHED_ACTION_REDISPATCH = new Integer(capacityReachedActionsAr[1]);

	public static final Integer COC_SERVER_CAPACITY_REACHED_ACTION_BLOCK = new Integer(capacityReachedActionsAr[2]);

	private static final int[] trackingMethodAr = { 0, 1, 2, 3, 4, 5 };

	public static final Integer COC_TRACKING_METHOD_NONE = new Integer(trackingMethodAr[0]);

	public static final Integer COC_TRACKING_METHOD_PING = new Integer(trackingMethodAr[1]);

	public static final Integer COC_TRACKING_METHOD_TCP_80 = new Integer(trackingMethodAr[2]);

	public static final Integer COC_TRACKING_METHOD_HTTP_80_ = new Integer(trackingMethodAr[3]);

	public static final Integer COC_TRACKING_METHOD_BFD = new Integer(trackingMethodAr[4]);

	public static final Integer COC_TRACKING_METHOD_HTTP_1080 = new Integer(trackingMethodAr[5]);

	// Unlike the zero-based tables, tracking interface codes start at 1: MANAGEMENT is 1 and
	// INBAND is 2.
	private static final int[] trackingInterfaceAr = { 1, 2 };

	public static final Integer COC_TRACKING_IFC_MANAGEMENT = new Integer(trackingInterfaceAr[0]);

	public static final Integer COC_TRACKING_IFC_INBAND = new Integer(trackingInterfaceAr[1]);

	// Load balance codes 0 to 5; loadBalanceType defaults to FIRST_AVAILABLE (1) and
	// websafeServiceTemplate picks ROUND_ROBIN (2).
	private static final int[] loadBalanceTypeAr = { 0, 1, 2, 3, 4, 5 };

	public static final Integer COC_LOAD_BALANCE_TYPE_NONE = new Integer(loadBalanceTypeAr[0]);

	public static final Integer COC_LOAD_BALANCE_TYPE_FIRST_AVAILABLE = new Integer(loadBalanceTypeAr[1]);
	public static final Integer COC_LOAD_BALANCE_TYPE_ROUND_ROBIN = new Integer(loadBalanceTypeAr[2]);
	public static final Integer COC_LOAD_BALANCE_TYPE_HASH_BY_SOURCE_IP = new Integer(loadBalanceTypeAr[3]);

	public static final Integer COC_LOAD_BALANCE_TYPE_HASH_BY_DEST_IP = new Integer(loadBalanceTypeAr[4]);

	public static final Integer COC_LOAD_BALANCE_TYPE_HASH_BY_SUBS_NAME = new Integer(loadBalanceTypeAr[5]);
	private static final int[] portPolicyAr = { 0, 1, 2, 3 };

	public static final Integer COC_PORT_POLICY_ORIGINAL_PORT = new Integer(portPolicyAr[0]);

	public static final Integer COC_PORT_POLICY_FIXED_PORT = new Integer(portPolicyAr[1]);

	public static final Integer COC_PORT_POLICY_FIXED_ASSIGNED_IN_DEFINITIONS = new Integer(portPolicyAr[2]);

	public static final Integer COC_PORT_POLICY_NEW = new Integer(portPolicyAr[3]);

	// Service type codes equal their index: WEBSAFE is cocServiceTypes[3], i.e. 3, the value
	// isWebsafeService compares serviceType with.
	private static final int[] cocServiceTypes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

	public static final Integer COC_SERVICE_TYPE_GENERIC_REDIRECTION = new Integer(cocServiceTypes[0]);

	public static final Integer COC_SERVICE_TYPE_GENERIC_MIRRORING = new Integer(cocServiceTypes[1]);

	public static final Integer COC_SERVICE_TYPE_MEDIA_SWIFT = new Integer(cocServiceTypes[2]);

	public static final Integer COC_SERVICE_TYPE_WEBSAFE = new Integer(cocServiceTypes[3]);

	public static final Integer COC_SERVICE_TYPE_SERVICE_PROTECTOR = new Integer(cocServiceTypes[4]);

	public static final Integer COC_SERVICE_TYPE_URL_MONITORING = new Integer(cocServiceTypes[5]);

	public static final Integer COC_SERVICE_TYPE_PROXY_REDIRECTION = new Integer(cocServiceTypes[6]);

	public static final Integer COC_SERVICE_TYPE_MEDIA_SWIFT_E = new Integer(cocServiceTypes[7]);

	public static final Integer COC_SERVICE_TYPE_VIDEO_CLASS = new Integer(cocServiceTypes[8]);

	public static final Integer COC_SERVICE_TYPE_NON_TRANSPARENT_PROXY = new Integer(cocServiceTypes[9]);

	public static final Integer COC_SERVICE_TYPE_WEBSAFE_PERSONAL = new Integer(cocServiceTypes[10]);

	private static final int[] serviceUnavailableActions = { 0, 1, 2 };

	public static final Integer COC_SERVICE_UNAVAILABLE_ACTION_NONE = new Integer(serviceUnavailableActions[0]);

	public static final Integer COC_SERVICE_UNAVAILABLE_ACTION_DROP = new Integer(serviceUnavailableActions[1]);

	public static final Integer COC_SERVICE_UNAVAILABLE_ACTION_BYPASS = new Integer(serviceUnavailableActions[2]);

	private static final int[] cocTypes = { 0, 1, 2, 3, 4, 5 };

	public static final Integer COC_TYPE_PASS_AS_IS = new Integer(cocTypes[0]);

	public static final Integer COC_TYPE_IP_REDIRECT = new Integer(cocTypes[1]);

	public static final Integer COC_TYPE_URL_REDIRECT = new Integer(cocTypes[2]);

	public static final Integer COC_TYPE_PORT_REDIRECT = new Integer(cocTypes[3]);

	public static final Integer COC_TYPE_VLAN_REDIRECT = new Integer(cocTypes[4]);

	public static final Integer COC_TYPE_INTEGRATED_SERVICES = new Integer(cocTypes[5]);

	// Only two admin status codes, 0 and 1; toggleWebsafeService writes exactly these into
	// websafeServiceAdminStatus.
	private static final int[] cocAdminStatuses = { 0, 1 };

	public static final Integer COC_ADMIN_STATUS_UNACTIVE = new Integer(cocAdminStatuses[0]);

	public static final Integer COC_ADMIN_STATUS_ACTIVE = new Integer(cocAdminStatuses[1]);

	private static final int[] serverUnavailableActions = { 0, 1, 2, 3, 4, 5 };

	public static final Integer COC_SERVER_UNAVAILABLE_ACTION_PASS_AS_IS = new Integer(serverUnavailableActions[0]);

	public static final Integer COC_SERVER_UNAVAILABLE_ACTION_REJECT = new Integer(serverUnavailableActions[1]);

	public static final Integer COC_SERVER_UNAVAILABLE_ACTION_DROP = new Integer(serverUnavailableActions[2]);

	public static final Integer COC_SERVER_UNAVAILABLE_ACTION_REHASH = new Integer(serverUnavailableActions[3]);

	public static final Integer COC_SERVER_UNAVAILABLE_ACTION_BYPASS = new Integer(serverUnavailableActions[4]);

	public static final Integer COC_SERVER_UNAVAILABLE_ACTION_FOLLOW_SERVER = new Integer(serverUnavailableActions[5]);

	private static final int[] cocOverrideIdleTimes = { 0, 1 };

	public static final Integer COC_OVERRIDE_IDLE_TIME_DISABLE = new Integer(cocOverrideIdleTimes[0]);

	public static final Integer COC_OVERRIDE_IDLE_TIME_ENABLE = new Integer(cocOverrideIdleTimes[1]);

	// Support and tracking flags use 1 for on and 0 for off; ipv4Support and both tracking
	// statuses start at their on value while ipv6Support starts null.
	public static final Integer IP_V4_V6_SUPPORTED = Integer.valueOf(1);

	public static final Integer IP_V4_V6_NOT_SUPPORTED = Integer.valueOf(0);

	public static final Integer TRACKING_ENABLE = Integer.valueOf(1);

	public static final Integer TRACKING_DISABLE = Integer.valueOf(0);

	public static final int COC_MAX_VIP = 16;

	private static final int[] cocVlanRemove = { 0, 1 };

	public static final Integer COC_VLAN_REMOVE_DISABLE = new Integer(cocVlanRemove[0]);

	public static final Integer COC_VLAN_REMOVE_ENABLE = new Integer(cocVlanRemove[1]);

	public static final Integer CAPTIVE_PORTAL_MAX_ENTRIES = Integer.valueOf(16);

	// Prefix length range is 1 to 32 inclusive, with 23 as the default.
	public static final Integer MIN_NETWORK_PREFIX_LENGTH = Integer.valueOf(1);

	public static final Integer MAX_NETWORK_PREFIX_LENGTH = Integer.valueOf(32);

	public static final Integer DEFAULT_NETWORK_PREFIX_LENGTH = Integer.valueOf(23);

	public static final Integer MAX_APPLICATIONS_PER_COC = Integer.valueOf(256);

	public static final Integer MAX_l4_PORTS_PER_COC = Integer.valueOf(256);

	// The websafe service whose local id is 3 counts as the default one;
	// DEFAULT_WEBSAFE_SERVICE_ID is the very same Integer instance, not a second value.
	public static final Integer DEFAULT_WEBSAFE_SERVICE_LOCAL_ID = Integer.valueOf(3);

	public static final Integer DEFAULT_WEBSAFE_SERVICE_ID = DEFAULT_WEBSAFE_SERVICE_LOCAL_ID;

	/*############ The definitions of the default instance ############*/

	public static CocEntity websafeServiceTemplate() {
		// Returns a new, unsaved instance set up as a websafe service: provisioning-user access,
		// integrated services type, round robin, ping tracking with interval 1 and 3 retries, at
		// least 1 active server and both flow directions. Fields not set here keep their declared
		// defaults, so admin is ADMIN_ON, port policy is FIXED_PORT and websafeServiceAdminStatus
		// is active, while id, name and localId stay null.
		CocEntity websafeService = new CocEntity();
		websafeService.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
		websafeService.setType(CocEntity.COC_TYPE_INTEGRATED_SERVICES);
		websafeService.setServiceType(CocEntity.COC_SERVICE_TYPE_WEBSAFE);
		websafeService.setLoadBalanceType(CocEntity.COC_LOAD_BALANCE_TYPE_ROUND_ROBIN);
		websafeService.setServerUnavailableAction(CocEntity.COC_SERVER_UNAVAILABLE_ACTION_BYPASS);
		websafeService.setOperation(0);
		websafeService.setServiceUnavailabilityAction(CocEntity.COC_SERVER_UNAVAILABLE_ACTION_DROP);
		websafeService.setTrackingMethod(CocEntity.COC_TRACKING_METHOD_PING);
		websafeService.setTrackingRetries(3);
		websafeService.setMinActiveServers(1);
		websafeService.setFlowDirection(CocEntity.COC_FLOW_REDIRECTION_BOTH);
		websafeService.setTrackingInterval(1);
		websafeService.setServiceStatus(1);
		websafeService.setL4ConnectState(L4ConnectionStateEnum.IGNORE);
		// Only the server set is created, empty, so it accepts adds at once; cocVips,
		// cocApplicationDTOs and l4Ports are not created here and stay null on the template.
		websafeService.setCocServers(new HashSet<>(0));
		return websafeService;
	}

	public static boolean isWebsafeServiceEnabled(Integer websafeServiceAdminStatus) {
		// Static so a bare status from the getWebsafeServiceAdminStatus query can be tested; only
		// 1 gives true, and 0 or null give false because the constant is the receiver of equals.
		return CocEntity.COC_ADMIN_STATUS_ACTIVE.equals(websafeServiceAdminStatus);
	}

	// Package-private fields behind the getters; the initialisers give each new instance its
	// defaults, while settings without one start null until loaded or set.
	Integer cloneEnabled = null;

	Integer accessRight = DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER;
	Integer admin = DTOConstants.ADMIN_ON;
	Integer operation = null;
	Integer fixedPort = null;
	Integer loadBalanceType = CocEntity.COC_LOAD_BALANCE_TYPE_FIRST_AVAILABLE;
	Integer portPolicy = CocEntity.COC_PORT_POLICY_FIXED_PORT;
	Integer serverUnavailableAction = CocEntity.COC_SERVER_UNAVAILABLE_ACTION_REJECT;
	// Kept apart from serverUnavailableAction: new instances start with REJECT (1) there and
	// BYPASS (4) here, and clone, equals and hashCode treat the two separately.
	Integer serverUnavailableActionForOpenConn = CocEntity.COC_SERVER_UNAVAILABLE_ACTION_BYPASS;
	Integer type = null;
	String description;
	Integer localId;
	String localIp;
	String localIpv6;
	Integer ipv4Support = IP_V4_V6_SUPPORTED;
	Integer ipv6Support;
	String networkPrefix = null;
	Integer networkPrefixLength = null;
	Integer trackingInterface = null;
	Integer serviceUnavailabilityAction = null;
	Integer rateLimit = null;
	Integer numberOfRedundantServers = null;
	Integer trackingRetries = null;
	Integer trackingMethod = null;
	Integer minActiveServers = null;
	Integer flowDirection = null;
	Integer serviceStatus = null;
	Integer serviceType = null;
	Integer trackingInterval = null;
	Integer ipv4TrackingStatus = TRACKING_ENABLE;
	Integer ipv6TrackingStatus = TRACKING_ENABLE;
	Integer httpPort = null;
	String httpTrackingAgent = null;
	String httpTrackingHost = null;
	String externalIp;
	String externalIpv6;
	Integer overrideConnIdleTime = null;
	Integer connIdleTime = null;
	Integer vlanRemove = null;
	Integer deviceId = null;
	// Child collections start null; clone copies a null set as null rather than an empty one, so
	// null and empty stay distinguishable.
	Set<CocVipEntity> cocVips = null;
	Set<CocServerEntity> cocServers = null;
	Set<CocApplicationEntity> cocApplicationDTOs;
	Set<L4PortEntity> l4Ports;
	FallbackSteeringModeEnum fallbackSteeringMode = FallbackSteeringModeEnum.IGNORE;
	L4ConnectionStateEnum l4ConnectState;

	// These three are exposed through @Transient getters, so they live only in memory: clone
	// copies them, but they never reach the COC table.
	Integer executionOrder;
	Integer virtualServiceId;
	Integer isDynamicActivationEnabled = 0;
	private Integer websafeServiceAdminStatus = CocEntity.COC_ADMIN_STATUS_ACTIVE;
	// Starts as an empty set, unlike the other child sets, so clone and setOrderedWebsafeFilterIds
	// can stream over it on a freshly built instance.
	private Set<WebsafeFilterToServiceEntity> websafeFiltersToService = new HashSet<>(0);

	public CocEntity() {
	}

	@Override
	@Column(name="NAME")
	public String getName() {
		// Overridden only to attach the NAME column mapping to the inherited name field.
		return (name);
	}

	@Column(name="CLONE_ENABLED")
	public Integer getCloneEnabled() {
		return (cloneEnabled);
	}

	public void setCloneEnabled(Integer cloneEnabled) {
		this.cloneEnabled = cloneEnabled;
	}

	// Defaults to super provisioning user; websafeServiceTemplate sets provisioning user instead.
	@Column(name="A_RIGHT")
	public Integer getAccessRight() {
		return (accessRight);
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	// The ADMIN column is the one every named query filters with admin <> 3; new instances start
	// with DTOConstants.ADMIN_ON.
	@Column(name="ADMIN")
	public Integer getAdmin() {
		return (admin);
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Column(name="OPER")
	public Integer getOperation() {
		return (operation);
	}

	public void setOperation(Integer operation) {
		this.operation = operation;
	}

	@Column(name="FIXED_PORT")
	public Integer getFixedPort() {
		return (fixedPort);
	}

	public void setFixedPort(Integer fixedPort) {
		this.fixedPort = fixedPort;
	}

	// loadBalanceType lives in column POLICY and holds a COC_LOAD_BALANCE_TYPE code.
	@Column(name="POLICY")
	public Integer getLoadBalanceType() {
		return (loadBalanceType);
	}

	public void setLoadBalanceType(Integer loadBalanceType) {
		this.loadBalanceType = loadBalanceType;
	}

	@Column(name="PORT_POLICY")
	public Integer getPortPolicy() {
		return (portPolicy);
	}

	public void setPortPolicy(Integer portPolicy) {
		this.portPolicy = portPolicy;
	}

	// serverUnavailableAction lives in column NOSERVER_ACTION and holds a
	// COC_SERVER_UNAVAILABLE_ACTION code, 0 to 5.
	@Column(name="NOSERVER_ACTION")
	public Integer getServerUnavailableAction() {
		return (serverUnavailableAction);
	}

	public void setServerUnavailableAction(Integer serverUnavailableAction) {
		this.serverUnavailableAction = serverUnavailableAction;
	}

	@Column(name="TYPE")
	public Integer getType() {
		return (type);
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name="DESCRIPTION")
	public String getDescription() {
		return (description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="LOCAL_ID")
	public Integer getLocalId() {
		return (localId);
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	@Column(name="LOCAL_NETADDR")
	public String getLocalIp() {
		return (localIp);
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	@Column(name="LOCAL_NETADDR_V6")
	public String getLocalIpv6() {
		return (localIpv6);
	}

	public void setLocalIpv6(String localIpv6) {
		this.localIpv6 = localIpv6;
	}

	@Column(name="IPV4_SUPPORT")
	public Integer getIpv4Support() {
		return (ipv4Support);
	}

	public void setIpv4Support(Integer ipv4Support) {
		this.ipv4Support = ipv4Support;
	}

	@Column(name="IPV6_SUPPORT")
	public Integer getIpv6Support() {
		return (ipv6Support);
	}

	public void setIpv6Support(Integer ipv6Support) {
		this.ipv6Support = ipv6Support;
	}

	@Column(name="NETWORK_PREFIX")
	public String getNetworkPrefix() {
		return (networkPrefix);
	}

	public void setNetworkPrefix(String networkPrefix) {
		this.networkPrefix = networkPrefix;
	}

	@Column(name="NETWORK_PREFIX_LENGTH")
	public Integer getNetworkPrefixLength() {
		return (networkPrefixLength);
	}

	public void setNetworkPrefixLength(Integer networkPrefixLength) {
		this.networkPrefixLength = networkPrefixLength;
	}

	@Column(name="TRACKING_INTERFACE")
	public Integer getTrackingInterface() {
		return (trackingInterface);
	}

	public void setTrackingInterface(Integer trackingInterface) {
		this.trackingInterface = trackingInterface;
	}

	@Column(name="SERVICE_UNAVAILABILITY_ACTION")
	public Integer getServiceUnavailabilityAction() {
		return (serviceUnavailabilityAction);
	}

	public void setServiceUnavailabilityAction(Integer serviceUnavailabilityAction) {
		this.serviceUnavailabilityAction = serviceUnavailabilityAction;
	}

	@Column(name="RATE_LIMIT")
	public Integer getRateLimit() {
		return (rateLimit);
	}

	public void setRateLimit(Integer rateLimit) {
		this.rateLimit = rateLimit;
	}

	@Column(name="NUM_REDUND_SERVERS")
	public Integer getNumberOfRedundantServers() {
		return (numberOfRedundantServers);
	}

	public void setNumberOfRedundantServers(Integer numberOfRedundantServers) {
		this.numberOfRedundantServers = numberOfRedundantServers;
	}

	@Column(name="TRACKING_RETRIES")
	public Integer getTrackingRetries() {
		return (trackingRetries);
	}

	public void setTrackingRetries(Integer trackingRetries) {
		this.trackingRetries = trackingRetries;
	}

	@Column(name="TRACKING_METHOD")
	public Integer getTrackingMethod() {
		return (trackingMethod);
	}

	public void setTrackingMethod(Integer trackingMethod) {
		this.trackingMethod = trackingMethod;
	}

	@Column(name="MIN_ACTIVE_SERVERS")
	public Integer getMinActiveServers() {
		return (minActiveServers);
	}

	public void setMinActiveServers(Integer minActiveServers) {
		this.minActiveServers = minActiveServers;
	}

	@Column(name="FLOW_DIRECTION")
	public Integer getFlowDirection() {
		return (flowDirection);
	}

	public void setFlowDirection(Integer flowDirection) {
		this.flowDirection = flowDirection;
	}

	@Column(name="SERVICE_STATUS")
	public Integer getServiceStatus() {
		return (serviceStatus);
	}

	public void setServiceStatus(Integer serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	@Column(name="SERVICE_TYPE")
	public Integer getServiceType() {
		return (serviceType);
	}

	public void setServiceType(Integer serviceType) {
		this.serviceType = serviceType;
	}

	@Column(name="TRACKING_INTERVAL")
	public Integer getTrackingInterval() {
		return (trackingInterval);
	}

	public void setTrackingInterval(Integer trackingInterval) {
		this.trackingInterval = trackingInterval;
	}

	@Column(name="TRACKING_HTTP_PORT")
	public Integer getHttpPort() {
		return (httpPort);
	}

	public void setHttpPort(Integer httpPort) {
		this.httpPort = httpPort;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Builds the copy through a new instance and its setters rather than super.clone, carrying
		// over id, change status and last change too, so the copy keeps this entity's identity
		// fields; the child sets are then copied element by element below.
		CocEntity copy = new CocEntity();
		copy.setAccessRight(accessRight);
		copy.setAdmin(admin);
		copy.setChangeStatus(changeStatus);
		copy.setDescription(description);
		copy.setId(id);
		copy.setLastChange(lastChange);
		copy.setLocalId(localId);
		copy.setName(name);

		copy.setCloneEnabled(cloneEnabled);
		copy.setOperation(operation);
		copy.setFixedPort(fixedPort);
		copy.setLoadBalanceType(loadBalanceType);
		copy.setPortPolicy(portPolicy);
		copy.setServerUnavailableAction(serverUnavailableAction);
		copy.setServerUnavailableActionForOpenConn(getServerUnavailableActionForOpenConn());
		copy.setType(type);
		copy.setLocalIp(localIp);
		copy.setLocalIpv6(localIpv6);
		copy.setIpv4Support(ipv4Support);
		copy.setIpv6Support(ipv6Support);
		copy.setNetworkPrefix(networkPrefix);
		copy.setNetworkPrefixLength(networkPrefixLength);
		copy.setTrackingInterface(trackingInterface);
		copy.setServiceUnavailabilityAction(serviceUnavailabilityAction);
		copy.setRateLimit(rateLimit);
		copy.setNumberOfRedundantServers(numberOfRedundantServers);
		copy.setTrackingRetries(trackingRetries);
		copy.setTrackingMethod(trackingMethod);
		copy.setMinActiveServers(minActiveServers);
		copy.setFlowDirection(flowDirection);
		copy.setServiceStatus(serviceStatus);
		copy.setServiceType(serviceType);
		copy.setTrackingInterval(trackingInterval);
		copy.setHttpPort(httpPort);
		copy.setHttpTrackingAgent(httpTrackingAgent);
		copy.setHttpTrackingHost(httpTrackingHost);
		copy.setExternalIp(externalIp);
		copy.setExternalIpv6(externalIpv6);
		copy.setOverrideConnIdleTime(overrideConnIdleTime);
		copy.setConnIdleTime(connIdleTime);
		copy.setVlanRemove(vlanRemove);
		copy.setDeviceId(deviceId);
		copy.setIpv4TrackingStatus(ipv4TrackingStatus);
		copy.setIpv6TrackingStatus(ipv6TrackingStatus);
		copy.setL4ConnectState(l4ConnectState);
		copy.setExecutionOrder(executionOrder);
		copy.setVirtualServiceId(virtualServiceId);
		copy.setIsDynamicActivationEnabled(isDynamicActivationEnabled);
		copy.setFallbackSteeringMode(fallbackSteeringMode);
		// convert CocApplicationDTOs
		if (cocApplicationDTOs != null) {
			// Each application is cloned and its back-reference moved to the copy; with
			// mappedBy="cocEntity" the child's cocEntity is the owning side, so without
			// setCocEntity the cloned child would still point at this entity.
			Set<CocApplicationEntity> copyCocApplicationDTOs = new HashSet<>();
			for (CocApplicationEntity app : cocApplicationDTOs) {
				CocApplicationEntity copyApp = (CocApplicationEntity) app.clone();
				copyApp.setCocEntity(copy);
				copyCocApplicationDTOs.add(copyApp);
			}
			copy.setCocApplicationDTOs(copyCocApplicationDTOs);
		} else {
			// A null set stays null in the copy instead of becoming empty.
			copy.setCocApplicationDTOs(null);
		}

		// convert L4Ports
		if (l4Ports != null) {
			Set<L4PortEntity> copyL4Ports = new HashSet<>();
			for (L4PortEntity port : l4Ports) {
				// Ports follow the same clone and re-point pattern as applications.
				L4PortEntity copyPort = (L4PortEntity) port.clone();
				copyPort.setCocEntity(copy);
				copyL4Ports.add(copyPort);
			}
			copy.setL4Ports(copyL4Ports);
		} else {
			copy.setL4Ports(null);
		}

		// convert CocVipEntitys
		if (cocVips != null) {
			Set<CocVipEntity> copyCocVips = new HashSet<>();
			for (CocVipEntity vip : cocVips) {
				// VIPs follow the same pattern; because equals compares cocVips, the copy equals
				// this entity only while each cloned VIP equals its original.
				CocVipEntity copyVip = (CocVipEntity) vip.clone();
				copyVip.setCocEntity(copy);
				copyCocVips.add(copyVip);
			}
			copy.setCocVips(copyCocVips);
		} else {
			copy.setCocVips(null);
		}

		// convert CocServerEntitys
		if (cocServers != null) {
			Set<CocServerEntity> copyCocServers = new HashSet<>();
			for (CocServerEntity server : cocServers) {
				// Servers are copied the same way and cocServers also takes part in equals and
				// hashCode.
				CocServerEntity copyServer = (CocServerEntity) server.clone();
				copyServer.setCocEntity(copy);
				copyCocServers.add(copyServer);
			}
			copy.setCocServers(copyCocServers);
		} else {
			copy.setCocServers(null);
		}

		// Websafe relations are copied with the WebsafeFilterToServiceEntity constructor that
		// takes a relation, not via clone, and no back-reference is set because these relations
		// join through SERVICE_ID instead of mappedBy.
		final Set<WebsafeFilterToServiceEntity> websafeFiltersToServiceCopy = websafeFiltersToService.stream()
				.map(WebsafeFilterToServiceEntity::new)
				.collect(Collectors.toSet());
		copy.setWebsafeFiltersToService(websafeFiltersToServiceCopy);

		// The admin status is copied last, after the filter relations, and is part of equals and
		// hashCode.
		copy.setWebsafeServiceAdminStatus(websafeServiceAdminStatus);
		return (copy);
	}

	@Column(name="HTTP_TRACKING_AGENT")
	public String getHttpTrackingAgent() {
		return (httpTrackingAgent);
	}

	public void setHttpTrackingAgent(String httpTrackingAgent) {
		this.httpTrackingAgent = httpTrackingAgent;
	}

	@Column(name="HTTP_TRACKING_HOST")
	public String getHttpTrackingHost() {
		return (httpTrackingHost);
	}

	public void setHttpTrackingHost(String httpTrackingHost) {
		this.httpTrackingHost = httpTrackingHost;
	}

	@Column(name="EXTERNAL_NETADDR")
	public String getExternalIp() {
		return (externalIp);
	}

	public void setExternalIp(String externalIp) {
		this.externalIp = externalIp;
	}

	@Column(name="EXTERNAL_NETADDR_V6")
	public String getExternalIpv6() {
		return (externalIpv6);
	}

	public void setExternalIpv6(String externalIpv6) {
		this.externalIpv6 = externalIpv6;
	}

	@Column(name="OVERRIDE_CONN_IDLE_TIME")
	public Integer getOverrideConnIdleTime() {
		return (overrideConnIdleTime);
	}

	public void setOverrideConnIdleTime(Integer overrideConnIdleTime) {
		this.overrideConnIdleTime = overrideConnIdleTime;
	}

	@Column(name="CONN_IDLE_TIME")
	public Integer getConnIdleTime() {
		return (connIdleTime);
	}

	public void setConnIdleTime(Integer connIdleTime) {
		this.connIdleTime = connIdleTime;
	}

	@Column(name="VLAN_REMOVE")
	public Integer getVlanRemove() {
		return vlanRemove;
	}

	public void setVlanRemove(Integer vlanRemove) {
		this.vlanRemove = vlanRemove;
	}

	@Column(name="DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	// With no @Enumerated annotation JPA stores this enum by ordinal, so reordering the constants
	// of L4ConnectionStateEnum changes what stored rows mean; the same holds for
	// FALLBACK_STEERING_MODE below.
	@Column(name = "L4_CONNECTION_STATE")
	public L4ConnectionStateEnum getL4ConnectState() {
		return l4ConnectState;
	}

	public void setL4ConnectState(L4ConnectionStateEnum l4ConnectState) {
		this.l4ConnectState = l4ConnectState;
	}

	@Column(name = "FALLBACK_STEERING_MODE")
	public FallbackSteeringModeEnum getFallbackSteeringMode() {
		return fallbackSteeringMode;
	}

	public void setFallbackSteeringMode(FallbackSteeringModeEnum fallbackSteeringMode) {
		this.fallbackSteeringMode = fallbackSteeringMode;
	}

	@Transient
	public Integer getExecutionOrder() {
		return executionOrder;
	}

	public void setExecutionOrder(Integer executionOrder) {
		this.executionOrder = executionOrder;
	}

	@Transient
	public Integer getVirtualServiceId() {
		return virtualServiceId;
	}

	public void setVirtualServiceId(Integer virtualServiceId) {
		this.virtualServiceId = virtualServiceId;
	}

	@Transient
	public Integer getIsDynamicActivationEnabled() {
		return isDynamicActivationEnabled;
	}

	public void setIsDynamicActivationEnabled(Integer isDynamicActivationEnabled) {
		this.isDynamicActivationEnabled = isDynamicActivationEnabled;
	}

	// Eager with cascade ALL: loading a COC loads its VIPs, and persist, merge and remove on the
	// COC reach each VIP; CocVipEntity.cocEntity is the owning side that carries the foreign key.
	@OneToMany(cascade={CascadeType.ALL}, fetch=FetchType.EAGER, mappedBy="cocEntity")
	public Set<CocVipEntity> getCocVips() {
		return cocVips;
	}

	public void setCocVips(Set<CocVipEntity> cocVips) {
		this.cocVips = cocVips;
	}

	// Servers use the same eager, cascading mapping; hasInternalDeploy and toString iterate this
	// set and tolerate it being null.
	@OneToMany(cascade={CascadeType.ALL}, fetch=FetchType.EAGER, mappedBy="cocEntity")
	public Set<CocServerEntity> getCocServers() {
		return this.cocServers;
	}

	public void setCocServers(Set<CocServerEntity> cocServers) {
		this.cocServers = cocServers;
	}

	@OneToMany(cascade={CascadeType.ALL}, fetch=FetchType.EAGER, mappedBy="cocEntity")
	public Set<CocApplicationEntity> getCocApplicationDTOs() {
		return cocApplicationDTOs;
	}

	public void setCocApplicationDTOs(Set<CocApplicationEntity> cocApplicationDTOs) {
		this.cocApplicationDTOs = cocApplicationDTOs;
	}

	// L4 ports are mapped like the other child sets; addAllL4Ports appends into this set rather
	// than replacing it.
	@OneToMany(cascade={CascadeType.ALL}, fetch=FetchType.EAGER, mappedBy="cocEntity")
	public Set<L4PortEntity> getL4Ports() {
		return l4Ports;
	}

	public void setL4Ports(Set<L4PortEntity> l4Ports) {
		this.l4Ports = l4Ports;
	}

	// Column NOSERVER_ACTION_FOR_OPEN_CONN, taking the same COC_SERVER_UNAVAILABLE_ACTION codes as
	// NOSERVER_ACTION.
	@Column(name="NOSERVER_ACTION_FOR_OPEN_CONN")
	public Integer getServerUnavailableActionForOpenConn() {
		return serverUnavailableActionForOpenConn;
	}

	public void setServerUnavailableActionForOpenConn(Integer serverUnavailableActionForOpenConn) {
		this.serverUnavailableActionForOpenConn = serverUnavailableActionForOpenConn;
	}

	@Column(name="IPV4_TRACKING_STATUS")
	public Integer getIpv4TrackingStatus() {
		return ipv4TrackingStatus;
	}

	public void setIpv4TrackingStatus(Integer ipv4TrackingStatus) {
		this.ipv4TrackingStatus = ipv4TrackingStatus;
	}

	@Column(name="IPV6_TRACKING_STATUS")
	public Integer getIpv6TrackingStatus() {
		return ipv6TrackingStatus;
	}

	public void setIpv6TrackingStatus(Integer ipv6TrackingStatus) {
		this.ipv6TrackingStatus = ipv6TrackingStatus;
	}

	@Transient
	@XmlTransient
	public boolean isWebsafeService() {
		// True only when serviceType is 3; a null serviceType gives false because the constant is
		// the receiver of equals.
		return COC_SERVICE_TYPE_WEBSAFE.equals(serviceType);
	}

	@Transient
	@XmlTransient
	public boolean isDefaultWebsafeService() {
		// Compares localId with 3 through the getter; the template has no localId, so it gives
		// false until one is assigned.
		return DEFAULT_WEBSAFE_SERVICE_LOCAL_ID.equals(getLocalId());
	}

	@Column(name = "WEBSAFE_SERVICE_ADMIN_STATUS")
	public Integer getWebsafeServiceAdminStatus() {
		return websafeServiceAdminStatus;
	}

	public void setWebsafeServiceAdminStatus(Integer websafeServiceAdminStatus) {
		this.websafeServiceAdminStatus = websafeServiceAdminStatus;
	}

	@Transient
	@XmlTransient
	public boolean isWebsafeServiceEnabled() {
		return CocEntity.isWebsafeServiceEnabled(getWebsafeServiceAdminStatus());
	}

	@Transient
	@XmlTransient
	public void toggleWebsafeService(boolean enabled) {
		// true stores COC_ADMIN_STATUS_ACTIVE (1) and false stores COC_ADMIN_STATUS_UNACTIVE (0),
		// the values isWebsafeServiceEnabled tests.
		setWebsafeServiceAdminStatus(enabled
				? CocEntity.COC_ADMIN_STATUS_ACTIVE
				: CocEntity.COC_ADMIN_STATUS_UNACTIVE);
	}

	// Unidirectional one-to-many whose foreign key SERVICE_ID sits on the relation table;
	// orphanRemoval deletes a relation once it is taken out of the set, while
	// setOrderedWebsafeFilterIds keeps dropped relations in the set flagged deleted.
	@OneToMany(cascade={CascadeType.ALL}, fetch=FetchType.EAGER, orphanRemoval=true)
	@JoinColumn(name = "SERVICE_ID")
	public Set<WebsafeFilterToServiceEntity>
			getWebsafeFiltersToService() {
		return this.websafeFiltersToService;
	}

	public void setWebsafeFiltersToService(
			Set<WebsafeFilterToServiceEntity> websafeFiltersToService) {
		this.websafeFiltersToService = websafeFiltersToService;
	}

	@Transient
	@XmlTransient
	public List<Integer> getOrderedWebsafeFilterIds() {
		// Passes the relations through NMSUtils.getNonDeletedSet, sorts them by the natural
		// ordering of WebsafeFilterToServiceEntity, and maps each to its filter id; that type must
		// be Comparable or sorted() throws ClassCastException when the list is collected.
		return NMSUtils.getNonDeletedSet(getWebsafeFiltersToService()).stream()
				.sorted()
				.map(WebsafeFilterToServiceEntity::getFilterId)
				.collect(Collectors.toList());
	}

	@Transient
	@XmlTransient
	public void setOrderedWebsafeFilterIds(List<Integer> filterIds) {
		// Edits the loaded relation set in place so that ordinals follow the positions in
		// filterIds, recording each change in the relation's change status.
		final Set<WebsafeFilterToServiceEntity> websafeFiltersToService = getWebsafeFiltersToService();
		// Refuses to run once any relation is no longer CHANGE_STATUS_UNTOUCHED, e.g. after an
		// earlier call added or moved a filter; an empty set passes because allMatch over no
		// elements is true.
		final boolean unmodified = websafeFiltersToService.stream()
			.map(CommonDTO::getChangeStatus)
			.allMatch(changeStatus -> DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(changeStatus));
		if (!unmodified) {
			throw new IllegalArgumentException("Websafe Filters have already been modified");
		}

		// Duplicates are caught by size: [5, 5] gives a set of size 1 against a list of size 2 and
		// throws before any relation is touched.
		final Set<Integer> filterIdsSet = new HashSet<>(filterIds);
		if (filterIdsSet.size() != filterIds.size()) {
			throw new IllegalArgumentException("Duplicate Websafe Filter IDs");
		}

		// Relations whose filter id is missing from the new list are flagged deleted but stay in
		// the set.
		websafeFiltersToService.stream()
			.filter(oldRelation -> !filterIdsSet.contains(oldRelation.getFilterId()))
			.forEach(oldRelation -> oldRelation.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED));

		// Keyed by filter id over all relations, including those just flagged; their ids are not
		// in filterIds, so the loop never looks them up. toMap throws IllegalStateException if two
		// relations share a filter id.
		final Map<Integer, WebsafeFilterToServiceEntity> filterIdsToOldRelations = websafeFiltersToService.stream()
				.collect(Collectors.toMap(
						WebsafeFilterToServiceEntity::getFilterId,
						Function.identity()));

		// The list position becomes the ordinal. Example: relations 7 at 0 and 9 at 1, input [9,
		// 4]: 7 is flagged deleted, 9 moves to 0 and becomes UPDATED, and 4 is added at 1 as NEW.
		IntStream.range(0, filterIds.size())
			.forEach(newOrdinal -> {
				final Integer filterId = filterIds.get(newOrdinal);
				 final WebsafeFilterToServiceEntity oldRelation = filterIdsToOldRelations.get(filterId);
				 if (oldRelation == null) {
					 // A new relation is built from the filter id, this entity's id, the position
					 // and CHANGE_STATUS_NEW.
					 websafeFiltersToService.add(new WebsafeFilterToServiceEntity(
							 filterId,
							 id,
							 newOrdinal,
							 DTOConstants.CHANGE_STATUS_NEW));
				 } else if (!oldRelation.getOrdinal().equals(newOrdinal)) {
					 // A relation already at its position stays untouched, so passing the current
					 // order changes nothing and a later call still passes the untouched check.
					 oldRelation.setOrdinal(newOrdinal);
					 oldRelation.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				 }
			});

		// Stores back the same set instance that was just edited in place.
		setWebsafeFiltersToService(websafeFiltersToService);
	}

	@Override
	public String toString() {

		// Builds a single-line dump of the fields; networkPrefix and its length appear only when
		// set.
		StringBuffer result = new StringBuffer();
		result.append("******** [CocEntity] ********");
		result.append(" id : " + id);
		result.append(" name : " + name);
		result.append(" backup : " + cloneEnabled);
		result.append(" accessRight : " + accessRight);
		result.append(" admin : " + admin);
		result.append(" changeStatus : " + changeStatus);
		result.append(" fixedPort : " + fixedPort);
		result.append(" loadBalanceType : " + loadBalanceType);
		result.append(" operation : " + operation);
		result.append(" portPolicy : " + portPolicy);
		result.append(" serverUnavailableAction : " + serverUnavailableAction);
		result.append(" type : " + type);
		result.append(" last change : " + lastChange);
		result.append(" trackingInterface : " + trackingInterface);
		result.append(" serviceUnavailabilityAction : " + serviceUnavailabilityAction);
		result.append(" trackingMethod : " + trackingMethod);
		result.append(" rateLimit : " + rateLimit);
		result.append(" numRedundServers : " + numberOfRedundantServers);
		result.append(" localId : " + localId);
		result.append(" trackingRetries : " + trackingRetries);
		result.append(" trackingMethod : " + trackingMethod);
		result.append(" ipv4TrackingStatus : " + ipv4TrackingStatus);
		result.append(" ipv6TrackingStatus : " + ipv6TrackingStatus);
		result.append(" serviceStatus : " + serviceStatus);
		result.append(" serviceType : " + serviceType);
		result.append(" minActiveServers : " + minActiveServers);
		result.append(" flowDirection : " + flowDirection);
		result.append(" localIp : " + localIp);
		result.append(" localIpv6 : " + localIpv6);
		result.append(" externalIp : " + externalIp);
		result.append(" externalIpv6 : " + externalIpv6);
		result.append(" httpPort : " + httpPort);
		result.append(" httpTrackingAgent : " + httpTrackingAgent);
		result.append(" httpTrackingHost : " + httpTrackingHost);
		result.append(" overrideConnIdleTime : " + overrideConnIdleTime);
		result.append(" connIdleTime : " + connIdleTime);
		result.append(" ipv4Support : " + ipv4Support);
		result.append(" ipv6Support : " + ipv6Support);
		result.append(" vlanRemove : " + vlanRemove);
		if (networkPrefix != null) {
			result.append(" networkPrefix : " + networkPrefix);
		}
		if (networkPrefixLength != null) {
			result.append(" networkPrefixLength : " + networkPrefixLength);
		}
		// Each server and then each VIP is appended through its own toString with no separator
		// between elements.
		if (cocServers != null) {
			for (CocServerEntity element : cocServers) {
				result.append(element);
			}
		}
		if (cocVips != null) {
			for (CocVipEntity element : cocVips) {
				result.append(element);
			}
		}
		result.append(" websafeServiceAdminStatus : " + websafeServiceAdminStatus);
		// The websafe relations print through the set's own toString.
		result.append(" websafeFiltersToService : " + websafeFiltersToService);
		result.append("***************************************");
		return (result.toString());

	}

	public void addAllL4Ports(Set<L4PortEntity> l4Ports) {
		// Appends to the existing l4Ports set instead of replacing it; a null or empty argument is
		// ignored, and the added ports keep whatever cocEntity they already reference.
		if (l4Ports != null && !l4Ports.isEmpty()) {
			this.l4Ports.addAll(l4Ports);
		}
	}

	public void addAllCocApplications(Set<CocApplicationEntity> cocApplications) {
		// Same append rule for applications: null or empty input does nothing, otherwise the
		// elements join the existing cocApplicationDTOs set.
		if (cocApplications != null && !cocApplications.isEmpty()) {
			this.cocApplicationDTOs.addAll(cocApplications);
		}
	}

	public boolean hasInternalDeploy() {
		// Stops at the first server whose deployment type is COC_SERVER_DEPLOYMENT_INTERNAL and
		// whose change status is not deleted; a null or empty server set, or internal servers that
		// are all flagged deleted, give false.
		boolean hasInternal = false;
		if (cocServers != null) {
			for (CocServerEntity element : cocServers) {
				if (CocServerEntity.COC_SERVER_DEPLOYMENT_INTERNAL.equals(element.getDeploymentType()) &&
					!DTOConstants.CHANGE_STATUS_DELETED.equals(element.getChangeStatus())) {
					hasInternal = true;
					break;
				}
			}
		}

		return hasInternal;
	}

	@Override
	public boolean equals(Object obj) {
		// The getClass check means an instance of any subclass never equals a plain CocEntity, and
		// the reverse.
		if (obj == null || obj.getClass() != this.getClass()) {
			return false;
		}
		CocEntity coc = (CocEntity) obj;
		// Compares configuration only: id, name, description, localId, admin, addresses,
		// applications and L4 ports are ignored, so two rows that differ only in name compare
		// equal.
		return Objects.equals(coc.cloneEnabled, this.cloneEnabled) && Objects.equals(coc.accessRight, this.accessRight)
						&& Objects.equals(coc.fixedPort, this.fixedPort) && Objects.equals(coc.loadBalanceType, this.loadBalanceType)
						&& Objects.equals(coc.portPolicy, this.portPolicy)
						&& Objects.equals(coc.serverUnavailableAction, this.serverUnavailableAction)
						&& Objects.equals(coc.serverUnavailableActionForOpenConn, this.serverUnavailableActionForOpenConn)
						&& Objects.equals(coc.type, this.type) && Objects.equals(coc.trackingRetries, this.trackingRetries)
						&& Objects.equals(coc.trackingMethod, this.trackingMethod)
						&& Objects.equals(coc.ipv4TrackingStatus, this.ipv4TrackingStatus)
						&& Objects.equals(coc.ipv6TrackingStatus, this.ipv6TrackingStatus)
						&& Objects.equals(coc.minActiveServers, this.minActiveServers)
						&& Objects.equals(coc.flowDirection, this.flowDirection)
						&& Objects.equals(coc.serviceStatus, this.serviceStatus)
						&& Objects.equals(coc.serviceType, this.serviceType)
						&& Objects.equals(coc.networkPrefixLength, this.networkPrefixLength)
						&& Objects.equals(coc.networkPrefix, this.networkPrefix) && Objects.equals(coc.cocServers, this.cocServers)
						&& Objects.equals(coc.cocVips, this.cocVips)
						&& Objects.equals(coc.websafeServiceAdminStatus, websafeServiceAdminStatus)
						&& Objects.equals(coc.websafeFiltersToService, websafeFiltersToService);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal entities hash alike; as all of them
		// are mutable, changing one while the entity is a HashSet member or HashMap key leaves it
		// under its old hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cloneEnabled == null) ? 0 : cloneEnabled.hashCode());
		result = prime * result + ((accessRight == null) ? 0 : accessRight.hashCode());
		result = prime * result + ((fixedPort == null) ? 0 : fixedPort.hashCode());
		result = prime * result + ((loadBalanceType == null) ? 0 : loadBalanceType.hashCode());
		result = prime * result + ((portPolicy == null) ? 0 : portPolicy.hashCode());
		result = prime * result + ((serverUnavailableAction == null) ? 0 : serverUnavailableAction.hashCode());
		result = prime * result
				+ ((serverUnavailableActionForOpenConn == null) ? 0 : serverUnavailableActionForOpenConn.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((trackingRetries == null) ? 0 : trackingRetries.hashCode());
		result = prime * result + ((trackingMethod == null) ? 0 : trackingMethod.hashCode());
		result = prime * result + ((ipv4TrackingStatus == null) ? 0 : ipv4TrackingStatus.hashCode());
		result = prime * result + ((ipv6TrackingStatus == null) ? 0 : ipv6TrackingStatus.hashCode());
		result = prime * result + ((minActiveServers == null) ? 0 : minActiveServers.hashCode());
		result = prime * result + ((flowDirection == null) ? 0 : flowDirection.hashCode());
		result = prime * result + ((serviceStatus == null) ? 0 : serviceStatus.hashCode());
		result = prime * result + ((serviceType == null) ? 0 : serviceType.hashCode());
		result = prime * result + ((networkPrefixLength == null) ? 0 : networkPrefixLength.hashCode());
		result = prime * result + ((networkPrefix == null) ? 0 : networkPrefix.hashCode());
		result = prime * result + ((cocServers == null) ? 0 : cocServers.hashCode());
		result = prime * result + ((cocVips == null) ? 0 : cocVips.hashCode());
		// Objects.hashCode gives 0 for null, matching the explicit null checks on the lines above.
		result = prime * result + Objects.hashCode(websafeServiceAdminStatus);
		result = prime * result + Objects.hashCode(websafeFiltersToService);
		return result;
	}

}
