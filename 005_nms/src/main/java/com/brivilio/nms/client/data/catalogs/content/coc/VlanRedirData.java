/*
 * Holds the data of a VLAN-redirection COC entry: load-balancing policy, tracking interface,
 * method, interval and timeout, rate limit, redundant-server count, the actions for service
 * unavailability and for no server, and an array of VlanCocServer. The CocDataI methods
 * getPortPolicy, getServersPolicy and getServers return null here, and the servers are reached
 * through getVlanServers instead. asNew copies the settings and re-creates each server that is not
 * deleted with fresh ids and NEW state.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.List;

public final class VlanRedirData implements CocDataI
{
    private final LoadBalancingPolicy loadBalancingPolicy;
    private final TrackingInterface trackingInterface;
    private final TrackingMethod trackingMethod;
    private final Integer rateLimit;
    private final Integer numOfRedundServers;
    private final ServiceUnavailabilityAction serviceUnavailabilityAction;
    private final NoServerAction noServerAction;
    private final VlanCocServer[] servers; 
    private final Integer trackingInterval;
    private final Integer trackingTimeout;

    /**
     * 10 * 1024 * 1024 = 10,485,760. The two constants that follow are reserved rate-limit values,
     * named for blocking a server (0) and for no limit (-1).
     */
    public final static int MAX_RATE_LIMIT = 10 * 1024 * 1024;
    public final static int RATE_LIMIT_BLOCK_SERVER_VALUE = 0;
    public final static int RATE_LIMIT_NO_LIMIT_VALUE = -1;


    /**
     * Stores every argument as given, with no checks. The Integer settings may be null, and the
     * servers array is kept without a copy. asNew reads servers.length, so it needs a non-null
     * array.
     */
    public VlanRedirData(LoadBalancingPolicy loadBalancingPolicy, TrackingInterface trackingInterface,
                      TrackingMethod trackingMethod, Integer rateLimit, Integer numOfRedund,
                      ServiceUnavailabilityAction serviceUnavailabilityAction,
                      NoServerAction noServerAction, Integer trackingInterval, Integer trackingTimeout,VlanCocServer[] servers)
    {
        this.loadBalancingPolicy = loadBalancingPolicy;
        this.trackingInterface = trackingInterface;
        this.trackingMethod = trackingMethod;
        this.rateLimit = rateLimit;
        this.numOfRedundServers = numOfRedund;
        this.serviceUnavailabilityAction = serviceUnavailabilityAction;
        this.noServerAction = noServerAction;
        this.servers = servers;
        this.trackingInterval = trackingInterval;
        this.trackingTimeout = trackingTimeout;
    }

    public PortPolicy getPortPolicy()
    {
        return null;
    }

    public UnavailableServersPolicy getServersPolicy()
    {
        return null;
    }

    /**
     * Returns null rather than the VLAN servers, which are VlanCocServer and not CocServer.
     * Callers use getVlanServers for this entry.
     */
    public CocServer[] getServers()
    {
        return null;
    }

    public String getIconIdentifier()
    {
        return "vlanr";
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.COC;
    }

    public boolean isCloneTraffic()
    {
        return false;
    }

    public CatalogSubType getCatalogSubType()
    {
        return CatalogSubType.IS_MEMBER;
    }

    /**
     * Unlike UrData, this data sets no minimum server count. If all servers are deleted, the copy
     * simply gets an empty array. Each kept server gets two new ids from IdGenerator and
     * State.NEW, and keeps its address and VLAN id. For example, servers on VLANs 10 and 20 with
     * 20 deleted give a copy with only VLAN 10.
     */
    public EntryDataI asNew()
    {
        List<VlanCocServer> list = new ArrayList<VlanCocServer>();
        for (int i = 0; i < servers.length; i++)
        {
            VlanCocServer server = servers[i];
            State state = server.getState();
            if(!state.isDeleted())
            {
                list.add(
                        new VlanCocServer(IdGenerator.getInstance().getId(),
                                          IdGenerator.getInstance().getId(),
                                          State.NEW, 
                                          server.getAddress(),
                                          server.getVlanId()
                                         )
                        );
            }
        }
        VlanCocServer[] newServers = new VlanCocServer[list.size()];
        list.toArray(newServers);
        return new VlanRedirData(loadBalancingPolicy,
                                 trackingInterface,
                                 trackingMethod,
                                 rateLimit,
                                 numOfRedundServers,
                                 serviceUnavailabilityAction,
                                 noServerAction,
                                 trackingInterval,
                                 trackingTimeout,
                                 newServers
                                );
    }

    public CocType getCocType()
    {
        return CocType.VLAN_REDIRECTION;
    }

    public LoadBalancingPolicy getLoadBalancingPolicy()
    {
        return loadBalancingPolicy;
    }

    public NoServerAction getNoServerAction()
    {
        return noServerAction;
    }

    public Integer getRateLimit()
    {
        return rateLimit;
    }

    /**
     * Returns the internal array, not a copy.
     */
    public VlanCocServer[] getVlanServers()
    {
        return servers;
    }

    public ServiceUnavailabilityAction getServiceUnavailabilityAction()
    {
        return serviceUnavailabilityAction;
    }

    public TrackingInterface getTrackingInterface()
    {
        return trackingInterface;
    }

    public TrackingMethod getTrackingMethod()
    {
        return trackingMethod;
    }

    public Integer getNumOfRedundServers()
    {
        return numOfRedundServers;
    }

    public Integer getTrackingInterval()
    {
        return trackingInterval;
    }

    public Integer getTrackingTimeout()
    {
        return trackingTimeout;
    }
}
