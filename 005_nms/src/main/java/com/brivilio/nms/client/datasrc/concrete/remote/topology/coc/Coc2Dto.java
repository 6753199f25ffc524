/*
 * Translates client-side COC configuration objects into the integer codes and CocServerEntity
 * records used on the catalog DTO side. Most enum-like values go through static HashMaps filled
 * once in the static initializer; the VLAN redirection settings go through if/else chains instead.
 * A value with no mapping raises DataSrcException's unsupported-argument error rather than falling
 * back to a default; the one exception is a missing servers policy on port redirection, which
 * yields null. The three getServers overloads turn a server array into entities that all carry the
 * coc id passed in, and they skip servers in the NEW_DELETED state. All members are static, and
 * the maps are only read after class initialization.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.coc;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.content.coc.CocDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.LoadBalancingPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.NoServerAction;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.data.catalogs.content.coc.PrData;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceUnavailabilityAction;
import com.brivilio.nms.client.data.catalogs.content.coc.Technique;
import com.brivilio.nms.client.data.catalogs.content.coc.TrackingInterface;
import com.brivilio.nms.client.data.catalogs.content.coc.TrackingMethod;
import com.brivilio.nms.client.data.catalogs.content.coc.UnavailableServersPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.UrData;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanCocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanRedirData;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state: every method works only from its arguments and the read-only maps below.
 */
public class Coc2Dto
{
    // Translation maps
    private static Map cocTypeMap = new HashMap();
    /**
     * Maps the three UnavailableServersPolicy values to CR codes; getServerUnavailableAction reads
     * it, and a policy outside these three comes back as null from get.
     */
    private static Map crUnavailableServersPolicyMap;

    /**
     * Maps the three load-balancing Technique values to their LB type codes.
     */
    private static Map lbLoadBalanceType;
    /**
     * Maps PortPolicyType to LB port policy codes for getPortPolicy.
     */
    private static Map lbPortPolicy;

    // Initialize translation maps
    static
    {
        // Coc type map
        cocTypeMap.put(CocType.URL_REDIRECTION, DtoConstants.COC_TYPE_URL_REDIRECTION);
        cocTypeMap.put(CocType.PORT_REDIRECTION, DtoConstants.COC_TYPE_PORT_REDIRECTION);
        cocTypeMap.put(CocType.IP_REDIRECTION, DtoConstants.COC_TYPE_IP_REDIRECTION);
        cocTypeMap.put(CocType.PASS_AS_IS, DtoConstants.COC_TYPE_PASS_AS_IS);

        // CrData unavailable servers policy
        crUnavailableServersPolicyMap = new HashMap();
        crUnavailableServersPolicyMap.put(UnavailableServersPolicy.UNAVAIL_DROP, DtoConstants.COC_CR_DROP);
        crUnavailableServersPolicyMap.put(UnavailableServersPolicy.UNAVAIL_PASS_AS_IS, DtoConstants.COC_CR_PASS_AS_IS);
        crUnavailableServersPolicyMap.put(UnavailableServersPolicy.UNAVAIL_REJECT, DtoConstants.COC_CR_REJECT);

        // LbData helping maps
        lbLoadBalanceType = new HashMap();
        lbLoadBalanceType.put(Technique.FIRST_AVAILABLE, DtoConstants.COC_LB_TYPE_FIRST_AVAILABLE);
        lbLoadBalanceType.put(Technique.ROUND_ROBIN, DtoConstants.COC_LB_TYPE_ROUND_ROBIN);
        lbLoadBalanceType.put(Technique.WEIGHTED_ROUND_ROBIN, DtoConstants.COC_LB_TYPE_WEIGHTED_ROUND_ROBIN);

        lbPortPolicy = new HashMap();
        lbPortPolicy.put(PortPolicyType.FIXED_PORT, DtoConstants.COC_LB_PORT_POLICY_FIXED);
        lbPortPolicy.put(PortPolicyType.ORIGINAL_PORT, DtoConstants.COC_LB_PORT_POLICY_ORIGINAL);
        // SERVER_DEFINITION maps to the assigned-in-server code, meaning the port comes from each
        // server's own definition rather than a fixed or original port.
        lbPortPolicy.put(PortPolicyType.SERVER_DEFINITION, DtoConstants.COC_LB_PORT_POLICY_ASSIGNED_IN_SERVER);
    }

    public static Integer getType(CocDataI cocData) throws DataSrcException
    {
        // A null CocType and a CocType missing from the map both make get return null, so both
        // cases end in the unsupported-argument exception.
        Integer cocTypeInteger = (Integer)cocTypeMap.get(cocData.getCocType());
        if (cocTypeInteger == null)
            throw DataSrcException.createUnsupportedArgumentException(cocData);
        else
            return cocTypeInteger;
    }

    // CrData servers
    public static Collection getServers(int id, PrData crData) throws DataSrcException
    {
        // Builds a list that holds only non-deleted servers, so its size can be smaller than the
        // input array and it never holds null entries. This overload sets no portal, host or VLAN
        // fields.
        CocServer[] crServers = crData.getServers();
        List list = new ArrayList();
        for (int i = 0; i < crServers.length; i++)
        {
            CocServer crServer = crServers[i];
            State state = crServer.getState();
            // Reference comparison is enough here because State constants are compared by
            // identity; servers marked NEW_DELETED get no entity at all.
            if (State.NEW_DELETED != state)
            {
                CocServerEntity cocServerDTO = new CocServerEntity();
                cocServerDTO.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
                // The change status is derived from the server's State through TranslationUtils,
                // not copied.
                Integer changeStatus = TranslationUtils.getChangeStatus(crServer.getState());
                cocServerDTO.setChangeStatus(changeStatus);
                cocServerDTO.setCocId(new Integer(id));
                cocServerDTO.setId(new Integer(crServer.getStatableObjId().getId()));
                cocServerDTO.setLocalId(new Integer(crServer.getLocalId()));
                // Name and network address are both set to the same address string.
                cocServerDTO.setName(crServer.getAddress().toString());
                cocServerDTO.setNetAddress(crServer.getAddress().toString());
                cocServerDTO.setOperation(DtoConstants.COMMON_OPER_ENALBED);
                cocServerDTO.setPort(new Integer(crServer.getPort()));
                list.add(cocServerDTO);
            }
        }
        return list;
    }

    /**
     * Returns an empty array when the data has no server array. Otherwise the result has the same
     * length as the input, and the slot of each NEW_DELETED server is left null. For example,
     * three servers whose second one is NEW_DELETED give [entity, null, entity], so callers must
     * skip nulls.
     */
    public static CocServerEntity[] getServers(int id, CocDataI cocData) throws DataSrcException
    {
        CocServer[] cocServers = cocData.getServers();
        if (cocServers == null)
        {
            return new CocServerEntity[0];
        }
        
        CocServerEntity[] CocServerDTOs = new CocServerEntity[cocServers.length];
        
        for (int i = 0; i < cocServers.length; i++)
        {
        	CocServer cocServer = cocServers[i];
            State state = cocServer.getState();
            if (State.NEW_DELETED != state)
            {
                CocServerEntity cocServerDTO = new CocServerEntity();
                cocServerDTO.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
                Integer changeStatus = TranslationUtils.getChangeStatus(cocServer.getState());
                cocServerDTO.setChangeStatus(changeStatus);
                cocServerDTO.setCocId(new Integer(id));
                cocServerDTO.setId(new Integer(cocServer.getStatableObjId().getId()));
                cocServerDTO.setLocalId(new Integer(cocServer.getLocalId()));
                cocServerDTO.setName(cocServer.getAddress().toString());
                cocServerDTO.setNetAddress(cocServer.getAddress().toString());
                cocServerDTO.setOperation(DtoConstants.COMMON_OPER_ENALBED);
                cocServerDTO.setPort(new Integer(cocServer.getPort()));
                // The portal redirect protocol and the IPv4 and IPv6 portal addresses are copied
                // per server and are set only in this overload.
                cocServerDTO.setPortalRedirectProtocol(cocServer.getPortalRedirProtocol());
                cocServerDTO.setPortalIpv4(cocServer.getIpv4Addr());
                cocServerDTO.setPortalIpv6(cocServer.getIpv6Addr());
                
                // Only URL-redirection data (UrData) adds the auto-connectivity flag and the
                // allowed-server host reference; other CocDataI types leave those fields unset.
                if (cocData instanceof UrData)
                {
                	UrData urData = (UrData) cocData;
                	
                	
                	cocServerDTO.setIsAutoConnectivityEnablementTraffic(urData.isAutoDetect());
                	
                	CatalogEntry allowedServer = urData.getAllowedServer();
                	
                	// NONE_CAT_ENTRY means no allowed server was chosen, so the host type and host
                	// id stay unset.
                	if (CatalogEntry.NONE_CAT_ENTRY.equals(allowedServer) == false)
                	{
                		CatalogSubType subType = allowedServer.getData().getCatalogSubType();
                		// Any subtype other than HOST_MEMBER is recorded as a host group, so a new
                		// subtype would silently be treated as a group.
                		if (subType.equals(CatalogSubType.HOST_MEMBER))
                			cocServerDTO.setHostType(Catalogs.ID_HOST_CATALOG);
                		else
                			cocServerDTO.setHostType(Catalogs.ID_HOSTGROUP_CATALOG);

                		cocServerDTO.setHostId(allowedServer.getId());
                	}                	
                }
                
                CocServerDTOs[i] = cocServerDTO;
            }
        }
        return CocServerDTOs;
    }

    // LbData
    public static Integer getFixedPort(CocDataI cocData)
    {
        // Reads the port from the port policy whatever the policy type is, so a caller gets a
        // value even when the policy is not a fixed port.
        return new Integer(cocData.getPortPolicy().getPort());
    }

    public static Integer getPortPolicy(CocDataI cocData) throws DataSrcException
    {
        // Translates the port policy type through lbPortPolicy; an unmapped or null type throws.
        Integer integer = (Integer)lbPortPolicy.get(cocData.getPortPolicy().getType());
        if (integer == null)
            throw DataSrcException.createUnsupportedArgumentException(cocData);
        else
            return integer;
    }

    // CrData & LbData cloneEnabled
    public static Integer getCloneEnabled(CocDataI cocData)
    {
        // Returns the clone-traffic flag as the integer 1 or 0, autoboxed to Integer.
        if (cocData.isCloneTraffic())
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    // CrData
    public static Integer getServerUnavailableAction(CocDataI cocData) throws DataSrcException
    {
        // A servers policy with no mapping is tolerated only for PORT_REDIRECTION, which returns
        // null. Every other COC type throws instead.
        Integer integer = (Integer)crUnavailableServersPolicyMap.get(cocData.getServersPolicy());
        if (integer == null)
        {
            // For port redirection this field is not relevant, so no value is returned
            if (cocData.getCocType().equals(CocType.PORT_REDIRECTION))
                return null;
            // For other types, this field must be set
            else
                throw DataSrcException.createUnsupportedArgumentException(cocData);
        }
        else
            return integer;
    }
    
    /**
     * Each VLAN setting below is translated by an explicit equals chain. A value that matches none
     * of the branches falls through to the unsupported-argument exception.
     */
    public static Integer getTrackingInterface(VlanRedirData data) throws DataSrcException
    {
    	TrackingInterface trackingInterface = data.getTrackingInterface();
    	if (trackingInterface.equals(TrackingInterface.Management))
    		return DtoConstants.COC_VLAN_TRACKING_INTERFACE_MANAGEMENT;
    	else if (trackingInterface.equals(TrackingInterface.InBand))
    		return DtoConstants.COC_VLAN_TRACKING_INTERFACE_IN_BAND;
    	
    	// Else, if unknown throw an error
    	throw DataSrcException.createUnsupportedArgumentException(data);
    }

    /**
     * Maps four tracking methods (None, Ping, TCP port 80 and HTTP request on port 80) to their
     * VLAN tracking codes.
     */
    public static Integer getTrackingIMethod(VlanRedirData data) throws DataSrcException
    {
    	TrackingMethod trackingMethod = data.getTrackingMethod();
    	if (trackingMethod.equals(TrackingMethod.None))
    		return DtoConstants.COC_VLAN_TRACKING_METHOD_NONE;
    	else if (trackingMethod.equals(TrackingMethod.Ping))
    		return DtoConstants.COC_VLAN_TRACKING_METHOD_PING;
    	else if (trackingMethod.equals(TrackingMethod.TCPport80))
    		return DtoConstants.COC_VLAN_TRACKING_METHOD_TCP80;
    	else if (trackingMethod.equals(TrackingMethod.HTTPrequestPort80))
    		return DtoConstants.COC_VLAN_TRACKING_METHOD_HTTP80;
    	
    	// Else, if unknown throw an error
    	throw DataSrcException.createUnsupportedArgumentException(data);
    }

    /**
     * Only source-IP and destination-IP hashing are supported; any other policy throws.
     */
    public static Integer getLoadBalancingPolicy(VlanRedirData data) throws DataSrcException
    {
    	LoadBalancingPolicy loadBalancingPolicy = data.getLoadBalancingPolicy();
    	if (loadBalancingPolicy.equals(LoadBalancingPolicy.HashBySourceIp))
    		return DtoConstants.COC_VLAN_LB_POLICY_HASH_BY_SRC;
    	else if (loadBalancingPolicy.equals(LoadBalancingPolicy.HashByDestIp))
    		return DtoConstants.COC_VLAN_LB_POLICY_HASH_BY_DST;
    	
    	// Else, if unknown throw an error
    	throw DataSrcException.createUnsupportedArgumentException(data);
    }

    /**
     * Drop and Bypass are the only accepted service-unavailability actions.
     */
    public static Integer getServiceUnavailAction(VlanRedirData data) throws DataSrcException
    {
		ServiceUnavailabilityAction serviceUnavailabilityAction = data.getServiceUnavailabilityAction();

		if (serviceUnavailabilityAction.equals(ServiceUnavailabilityAction.Drop))
    		return DtoConstants.COC_VLAN_SERVICE_UNAVAIL_ACTION_DROP;
    	else if (serviceUnavailabilityAction.equals(ServiceUnavailabilityAction.Bypass))
    		return DtoConstants.COC_VLAN_SERVICE_UNAVAIL_ACTION_BYPASS;
    	
    	// Else, if unknown throw an error
    	throw DataSrcException.createUnsupportedArgumentException(data);
    }

    /**
     * Bypass, Drop and rehash over the remaining available servers are the accepted actions; Drop
     * maps to the constant spelled DEROP.
     */
    public static Integer getNoServerAction(VlanRedirData data) throws DataSrcException
    {
		NoServerAction noServerAction = data.getNoServerAction();
		if (noServerAction.equals(NoServerAction.Bypass))
    		return DtoConstants.COC_VLAN_NO_SERVER_ACTION_BYPASS;
    	else if (noServerAction.equals(NoServerAction.Drop))
    		return DtoConstants.COC_VLAN_NO_SERVER_ACTION_DEROP;
    	else if (noServerAction.equals(NoServerAction.RehashByAvailableServers))
    		return DtoConstants.COC_VLAN_NO_SERVER_ACTION_REHASH_FOR_AVAIL;
    	
    	// Else, if unknown throw an error
    	throw DataSrcException.createUnsupportedArgumentException(data);
    }

    /**
     * Follows the same null-slot rule as the CocDataI overload. The tracking interval and timeout
     * come from the parent VLAN data, so every server entity gets the same values, while the VLAN
     * tag comes from each server. No port is set.
     */
    public static CocServerEntity[] getServers(int id, VlanRedirData cocData) throws DataSrcException
    {
        VlanCocServer[] cocServers = cocData.getVlanServers();
        if (cocServers == null)
        {
            return new CocServerEntity[0];
        }
        
        CocServerEntity[] CocServerDTOs = new CocServerEntity[cocServers.length];
        
        for (int i = 0; i < cocServers.length; i++)
        {
        	VlanCocServer cocServer = cocServers[i];
            State state = cocServer.getState();
            if (State.NEW_DELETED != state)
            {
                CocServerEntity cocServerDTO = new CocServerEntity();
                cocServerDTO.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
                Integer changeStatus = TranslationUtils.getChangeStatus(cocServer.getState());
                cocServerDTO.setChangeStatus(changeStatus);
                cocServerDTO.setCocId(new Integer(id));
                cocServerDTO.setId(new Integer(cocServer.getStatableObjId().getId()));
                cocServerDTO.setLocalId(new Integer(cocServer.getLocalId()));
                cocServerDTO.setName(cocServer.getAddress().toString());
                cocServerDTO.setNetAddress(cocServer.getAddress().toString());
                cocServerDTO.setOperation(DtoConstants.COMMON_OPER_ENALBED);
                cocServerDTO.setSampleInterval(cocData.getTrackingInterval());
                cocServerDTO.setTrackTimeout(cocData.getTrackingTimeout());
                cocServerDTO.setVlanTag(cocServer.getVlanId());
                
                CocServerDTOs[i] = cocServerDTO;
            }
        }
        return CocServerDTOs;
    }
}
