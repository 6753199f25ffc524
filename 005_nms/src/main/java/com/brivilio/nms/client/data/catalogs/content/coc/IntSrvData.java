/*
 * Holds the settings of one COC catalog entry: load balancing, failure and unavailability actions,
 * tracking, local addresses, port, timeouts, servers and virtual IPv4 entries. It can also produce
 * a fresh copy of itself for saving as a new entry. Most settings are fixed by the constructor.
 * The pre-classification app rules, L4 port rules, L4 connection state, fallback rule, execution
 * order and isId are set afterwards through setters. asNew passes every constructor value through
 * its getter, rebuilds the server, virtual-address and rule lists, and then applies the
 * setter-held values to the result.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.FallbackSteeringModeEnum;
import com.brivilio.nms.catalog.coc.ejb.L4ConnectionStateEnum;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

import java.util.ArrayList;

public class IntSrvData implements EntryDataI {
    private final Integer deviceId;
    private final ServiceType srvType;
    private final SrvAdminStatus srvAdminStatus;
    private final LoadBalancing loadBalancing;
    private final SrvFailureAction srvFailureAction;
    private final ISServiceUnavailabilityAction srvUnavailAction;
    private final ISServiceUnavailabilityActionOpenCon srvUnavailActionOpenCon;
    private final ISTrackingMethod trackingMethod;
    private final ISTrackingInterface trackingInterface;
    private final Integer trackingInterval;
    private final Integer trackingRetries;
    private final String localIpv4Int;
    private final String localIpv4Ext;
    private final String localIpv6Int;
    private final String localIpv6Ext;
    private final Integer minActiveServers;
    private final FlowDirection flowDirection;
    private final Integer port;
    private final Integer connTimeoutStatus;
    private final Long connTimeout;
    /**
     * asNew iterates this list without a null check, so it must be non-null whenever a copy is
     * made; getServers returns this same list, so changes made through it alter this entry.
     */
    private final ArrayList<IsCocServer> servers;
    private final boolean ipv4support;
    private final boolean ipv6support;
    private final boolean ipv4tracking;
    private final boolean ipv6tracking;
    /**
     * May be null; asNew keeps a null list as null in the copy and otherwise rebuilds it.
     */
    private final ArrayList<IsCocVipEntry> virtualIpv4s;
    private final Integer vlanRemoved;
    private final String networkPrefix;
    private final Integer networkPrefixLength;
	/**
	 * Starts as an empty list; setPreClassAppRules may replace it, and asNew walks it item by
	 * item, so it must not be null when a copy is made.
	 */
	private ArrayList<AppGroupItem> preClassAppRules = new ArrayList<AppGroupItem>();
    private ArrayList<L4PortRule> l4portRules = new ArrayList<L4PortRule>();
	/**
	 * Both this and fallbackRule default to IGNORE until a setter or asNew supplies another value.
	 */
	private L4ConnectionStateEnum l4conState = com.brivilio.nms.catalog.coc.ejb.L4ConnectionStateEnum.IGNORE;
    private FallbackSteeringModeEnum fallbackRule = FallbackSteeringModeEnum.IGNORE;
	/**
	 * execOrder and isId stay null until set; asNew copies execOrder but not isId, so a copy's
	 * isId is null.
	 */
	private Integer execOrder = null;
	private Integer isId = null;
    
    /**
     * Parameter order differs from field order: trackingInterval comes before trackingInterface,
     * and the local addresses follow minActiveServers and flowDirection. asNew passes its getters
     * in this same order, so any change here must be matched there. Lists and strings are stored
     * as given.
     */
    public IntSrvData(Integer deviceId, ServiceType srvType, SrvAdminStatus admStatus, 
    		LoadBalancing loadBalancing, SrvFailureAction srvFailureAction, 
    		ISServiceUnavailabilityAction srvUnavailAction, ISServiceUnavailabilityActionOpenCon srvUnavailActionOpenCon,
    		ISTrackingMethod trackingMethod, Integer trackingInterval, 
			ISTrackingInterface trackingInterface, Integer trackingRetries,
    		Integer minActiveServers, FlowDirection flowDirection, String localIpv4Int, String localIpv4Ext,
    		String localIpv6Int, String localIpv6Ext, Integer port, Integer connTimeoutStatus, Long connTimeout,
    		boolean ipv4support, boolean ipv6support, boolean ipv4tracking, boolean ipv6tracking,
    		ArrayList<IsCocServer> servers, ArrayList<IsCocVipEntry> virtualIpv4s, Integer vlanRemoved,
    		String networkPrefix, Integer networkPrefixLength) {
        super();
        this.deviceId = deviceId;
        this.srvType = srvType;
        this.srvAdminStatus = admStatus;
        this.loadBalancing = loadBalancing;
        this.srvFailureAction = srvFailureAction;
        this.srvUnavailAction = srvUnavailAction;
        this.srvUnavailActionOpenCon = srvUnavailActionOpenCon;
        this.trackingMethod = trackingMethod;
        this.trackingInterface = trackingInterface;
        this.trackingInterval = trackingInterval;
        this.trackingRetries = trackingRetries;
        this.minActiveServers = minActiveServers;
        this.flowDirection = flowDirection;
        this.servers = servers;
        this.localIpv4Int = localIpv4Int;
        this.localIpv4Ext = localIpv4Ext;
        this.localIpv6Int = localIpv6Int;
        this.localIpv6Ext = localIpv6Ext;
        this.connTimeoutStatus = connTimeoutStatus;
        this.connTimeout = connTimeout;
        this.port = port;
        this.ipv4support = ipv4support;
        this.ipv6support = ipv6support;
        this.ipv4tracking = ipv4tracking;
        this.ipv6tracking = ipv6tracking;
        this.virtualIpv4s = virtualIpv4s;
        this.vlanRemoved = vlanRemoved;
        this.networkPrefix = networkPrefix;
        this.networkPrefixLength = networkPrefixLength;
    }

    public SrvAdminStatus getSrvAdminStatus() {
        return srvAdminStatus;
    }

    @Override
    public EntryDataI asNew() {
        // Servers marked deleted are dropped and the rest are cloned. For example, with three
        // servers of which one is deleted, the copy holds two.
        ArrayList<IsCocServer> newServers = new ArrayList<IsCocServer>();
        try {
            for (IsCocServer srv : servers) {
                if (srv.getState().isDeleted()) {
                    continue;
                }

                newServers.add(srv.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        
        ArrayList<IsCocVipEntry> newVirtualIpv4s = null;
        if (virtualIpv4s != null) {
            newVirtualIpv4s = new ArrayList<IsCocVipEntry>();
            for (IsCocVipEntry vip : virtualIpv4s) {
                if (vip.getState().isDeleted()) {
                    continue;
                }
                // Each kept virtual address gets a fresh id from IdGenerator, State.NEW and the
                // same IP, so the copy carries no ids of the source entries.
                newVirtualIpv4s.add(new IsCocVipEntry(IdGenerator.getInstance().getId(), State.NEW, vip.getIp(), null));
            }
        }


        IntSrvData res = new IntSrvData(getDeviceId(), getSrvType(), getSrvAdminStatus(), getLoadBalancing(), getSrvFailureAction(),
                getSrvUnavailAction(), getSrvUnavailActionOpenCon(), getTrackingMethod(), getTrackingInterval(), getTrackingInterface(), getTrackingRetries(), 
                getMinActiveServers(), getFlowDirection(), getLocalIpv4Int(), getLocalIpv4Ext(),
                getLocalIpv6Int(), getLocalIpv6Ext(), getPort(), getConnTimeoutStatus(), getConnTimeout(),
                isIpv4support(), isIpv6support(), isIpv4tracking(), isIpv6tracking(),
                newServers, newVirtualIpv4s, getVlanRemoved(), getNetworkPrefix(), getNetworkPrefixLength());
		// Rule lists are rebuilt through each item's own asNew. The connection state, fallback
		// rule and execution order are copied as values, and isId is left unset.
		ArrayList<AppGroupItem> newPreClassAppRules = preClassAppRulesAsNew();
		res.setPreClassAppRules(newPreClassAppRules);
		ArrayList<L4PortRule> newl4portRules = l4portRulesAsNew();
		res.setL4portRules(newl4portRules);
		res.setL4conState(l4conState);
		res.setFallbackRule(fallbackRule);
		res.setExecOrder(execOrder);
        return res;
    }
    
	/**
	 * Builds a list of the same length and order from each L4 port rule's asNew; unlike the server
	 * and address loops, this loop drops no item.
	 */
	private ArrayList<L4PortRule> l4portRulesAsNew() {
		ArrayList<L4PortRule> res = new ArrayList<L4PortRule>();
		for(L4PortRule i : l4portRules) {
			L4PortRule newItem = i.asNew();
			res.add(newItem);
		}
		return res;
	}



/**
 * Works like l4portRulesAsNew but for the pre-classification app rules; an empty list yields an
 * empty list.
 */
private ArrayList<AppGroupItem> preClassAppRulesAsNew() {
		ArrayList<AppGroupItem> res = new ArrayList<AppGroupItem>();
		for(AppGroupItem i : preClassAppRules) {
			AppGroupItem newItem = i.asNew();
			res.add(newItem);
		}
		return res;
	}

	@Override
	public CatalogSubType getCatalogSubType() {
		return CatalogSubType.IS_MEMBER;
	}

	@Override
	public CatalogType getCatalogType() {
		return CatalogType.COC;
	}

	@Override
	public String getIconIdentifier() {
		return ViewType.COC_INT_SRV.getIconIdentifier();
	}

    public Integer getDeviceId() {
        return deviceId;
    }


    public FlowDirection getFlowDirection() {
        return flowDirection;
    }

    public LoadBalancing getLoadBalancing() {
        return loadBalancing;
    }

    public Integer getMinActiveServers() {
        return minActiveServers;
    }

    /**
     * Returns the live list held by this entry, not a copy.
     */
    public ArrayList<IsCocServer> getServers() {
        return servers;
    }

    public SrvFailureAction getSrvFailureAction() {
        return srvFailureAction;
    }

    public ServiceType getSrvType() {
        return srvType;
    }

    public ISServiceUnavailabilityAction getSrvUnavailAction() {
        return srvUnavailAction;
    }

    public Integer getTrackingInterval() {
        return trackingInterval;
    }

    public ISTrackingMethod getTrackingMethod() {
        return trackingMethod;
    }

    public Integer getTrackingRetries() {
        return trackingRetries;
    }
    
    public ISTrackingInterface getTrackingInterface() {
        return trackingInterface;
    }

    public String getLocalIpv4Int() {
        return localIpv4Int;
    }

    public String getLocalIpv4Ext() {
        return localIpv4Ext;
    }

    public String getLocalIpv6Int() {
        return localIpv6Int;
    }

    public String getLocalIpv6Ext() {
        return localIpv6Ext;
    }
    
    public Integer getPort () {
        return port;
    }
    
    public Integer getConnTimeoutStatus () {
        return connTimeoutStatus;
    }
    
    public Long getConnTimeout () {
        return connTimeout;
    }

    public boolean isIpv4support () {
        return ipv4support;
    }

    public boolean isIpv6support () {
        return ipv6support;
    }

    public boolean isIpv4tracking () {
        return ipv4tracking;
    }

    public boolean isIpv6tracking () {
        return ipv6tracking;
    }

    public ArrayList<IsCocVipEntry> getVirtualIpv4s () {
        return virtualIpv4s;
    }

    public Integer getVlanRemoved () {
        return vlanRemoved;
    }
    
    public ISServiceUnavailabilityActionOpenCon getSrvUnavailActionOpenCon () {
        return srvUnavailActionOpenCon;
    }

    public String getNetworkPrefix () {
        return networkPrefix;
    }

    public Integer getNetworkPrefixLength () {
        return networkPrefixLength;
    }
    
	/**
	 * Returns the live list; items added here are included by asNew.
	 */
	public ArrayList<AppGroupItem> getPreClassAppRules() {
		return preClassAppRules;
	}

	/**
	 * Stores the reference as given; a null value would make asNew fail when it walks the list.
	 */
	public void setPreClassAppRules(ArrayList<AppGroupItem> preClassAppRules) {
		this.preClassAppRules = preClassAppRules;
	}

	public ArrayList<L4PortRule> getL4portRules() {
		return l4portRules;
	}

	public void setL4portRules(ArrayList<L4PortRule> l4portRules) {
		this.l4portRules = l4portRules;
	}

	public L4ConnectionStateEnum getL4conState() {
		return l4conState;
	}

	public void setL4conState(L4ConnectionStateEnum l4conState) {
		this.l4conState = l4conState;
	}
	
	public Integer getExecOrder() {
		return execOrder;
	}

	public void setExecOrder(Integer execOrder) {
		this.execOrder = execOrder;
	}

	/**
	 * Not carried over by asNew, so it must be set again on a copy if needed.
	 */
	public Integer getIsId() {
		return isId;
	}

	public void setIsId(Integer isId) {
		this.isId = isId;
	}

	public FallbackSteeringModeEnum getFallbackRule() {
		return fallbackRule;
	}

	public void setFallbackRule(FallbackSteeringModeEnum fallbackRule) {
		this.fallbackRule = fallbackRule;
	}
    
}
