/*
 * Converts one CocEntity's integer codes and server rows into client catalog values: the COC type,
 * two server-failure policies, the port policy, VLAN tracking settings, and two shapes of server
 * array. Three static lookup maps, filled once when the class loads, back the type,
 * unavailable-server and port-policy conversions; the other code conversions compare the code
 * against DtoConstants in equals chains. Each method reads the entity on its own and keeps no
 * state, so callers may use them in any order. Most unrecognised codes raise a DataSrcException
 * built from the entity, but getPortPolicy never throws.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.Mac;
import com.brivilio.nms.client.common.address.URIName;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.LoadBalancingPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.NoServerAction;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceUnavailabilityAction;
import com.brivilio.nms.client.data.catalogs.content.coc.TrackingInterface;
import com.brivilio.nms.client.data.catalogs.content.coc.TrackingMethod;
import com.brivilio.nms.client.data.catalogs.content.coc.UnavailableServersPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanCocServer;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates COC transport entities into client catalog objects.
 * This is set of methods translator
 *
 */
public class Dto2Coc {
	
	/*					Maps 						       */
	private static Map cocTypeMap = new HashMap();
	
	static {
		
		// Keys are the entity's raw type codes and values are CocType constants; the maps are raw
		// types, so each lookup must cast its result.
		cocTypeMap.put(DtoConstants.COC_TYPE_PORT_REDIRECTION, CocType.PORT_REDIRECTION);
		cocTypeMap.put(DtoConstants.COC_TYPE_IP_REDIRECTION, CocType.IP_REDIRECTION);
		cocTypeMap.put(DtoConstants.COC_TYPE_URL_REDIRECTION, CocType.URL_REDIRECTION);
		cocTypeMap.put(DtoConstants.COC_TYPE_PASS_AS_IS, CocType.PASS_AS_IS);
		cocTypeMap.put(DtoConstants.COC_TYPE_VLAN_REDIRECTION, CocType.VLAN_REDIRECTION);
		// Unlike the other keys, this one is taken from CocEntity's own constant rather than from
		// DtoConstants.
		cocTypeMap.put(CocEntity.COC_TYPE_INTEGRATED_SERVICES, CocType.IS_REDIRECTION);
	}
	
	private static Map  crUnavailableServersPolicyMap = new HashMap ();
	
	static {
		// Keyed by the entity's server-unavailable action code; getNoServerAction reads the same
		// field but matches it against the VLAN no-server constants instead.
		crUnavailableServersPolicyMap.put(DtoConstants.COC_CR_DROP, UnavailableServersPolicy.UNAVAIL_DROP);
		crUnavailableServersPolicyMap.put(DtoConstants.COC_CR_PASS_AS_IS, UnavailableServersPolicy.UNAVAIL_PASS_AS_IS);
		crUnavailableServersPolicyMap.put(DtoConstants.COC_CR_REJECT, UnavailableServersPolicy.UNAVAIL_REJECT);
	}

	private static Map  lbPortPolicyTypeMap = new HashMap ();
	static {
		lbPortPolicyTypeMap.put(DtoConstants.COC_LB_PORT_POLICY_FIXED, PortPolicyType.FIXED_PORT);
		lbPortPolicyTypeMap.put(DtoConstants.COC_LB_PORT_POLICY_ORIGINAL, PortPolicyType.ORIGINAL_PORT);
		lbPortPolicyTypeMap.put(DtoConstants.COC_LB_PORT_POLICY_ASSIGNED_IN_SERVER, PortPolicyType.SERVER_DEFINITION);
	}
	
	/**
	 * A code missing from the map, including a null code, makes get return null, which is reported
	 * as an unsupported argument carrying the whole entity.
	 */
	public static CocType getCocType(CocEntity cocDTO) throws DataSrcException {
		CocType cocType  = (CocType)cocTypeMap.get(cocDTO.getType());
		if (cocType == null) {
			throw DataSrcException.createUnsupportedArgumentException(cocDTO);			
		}
		
		return cocType;
	}
	
	public static UnavailableServersPolicy getUnavailableServersPolicy(CocEntity cocDTO) throws DataSrcException {
		// Same lookup-or-throw rule as getCocType, applied to the server-unavailable action code.
		UnavailableServersPolicy unavailableServersPolicy  = (UnavailableServersPolicy)crUnavailableServersPolicyMap.get(cocDTO.getServerUnavailableAction());
		if (unavailableServersPolicy == null) {
			throw DataSrcException.createUnsupportedArgumentException(cocDTO);			
		}
		
		return unavailableServersPolicy;
	}	
	
	public static VlanCocServer[] getVlanCocServers(CocEntity cocDTO) throws DataSrcException {
		
		// The array is sized from the server collection up front and filled in iteration order;
		// any failure throws, so a partly filled array is never returned.
		VlanCocServer[] servers = new VlanCocServer[cocDTO.getCocServers().size()];
		
		int i = 0;
		for (CocServerEntity serverDTO : cocDTO.getCocServers()){
			int  id = serverDTO.getId();
			int localId = serverDTO.getLocalId();
			State state = TranslationUtils.getState(serverDTO.getChangeStatus());				
			String addressS = serverDTO.getNetAddress();
			AddressI address = null;
			
			// The address is parsed as Ip first, then HostName, then Mac, then URIName, and the
			// first constructor that accepts the string wins, so a string valid in two forms takes
			// the earlier one. Only the last step catches every Exception, and its failure is
			// reported with the entity's string form.
			try{
				address = new Ip(addressS);
			} catch (IllegalAddressException e){
				 try{
					 address = new HostName(addressS);
				 } catch (IllegalAddressException e1){
					  try{
						   address = new Mac(addressS);
					  } catch(IllegalAddressException e2){
						  try{
							   address = new URIName(addressS);
						   } catch(Exception e3){
							   throw  DataSrcException.createUnsupportedArgumentException(cocDTO.toString());
						  }
					  }
				 }
			}
			// Any NullPointerException raised while reading the VLAN tag into an int or building
			// the server is rethrown as an illegal-argument DataSrcException for the entity.
			try {
				int vlanId = serverDTO.getVlanTag();
				servers[i] = new VlanCocServer(id, localId, state, address, vlanId);					
				// The index advances only after a successful construction, keeping slots in step
				// with the iteration.
				i = i+1;
			} catch (NullPointerException e) {
				throw DataSrcException.createIllegalArgumentException(cocDTO);							
			}									
		}
		return  servers;		
	}
	
	
	/**
	 * Follows the same sizing, ordering and address-parsing rules as getVlanCocServers, but each
	 * server carries a port and portal settings instead of a VLAN tag.
	 */
	public static CocServer[] getCocServers(CocEntity cocDTO) throws DataSrcException {
		
		CocServer[] servers = new CocServer[cocDTO.getCocServers().size()];
		
		int i = 0;
		for (CocServerEntity serverDTO : cocDTO.getCocServers()){
			int  id = serverDTO.getId();
			int localId = serverDTO.getLocalId();
			State state = TranslationUtils.getState(serverDTO.getChangeStatus());				
			String addressS = serverDTO.getNetAddress();
			AddressI address = null;
			
			try{
				address = new Ip(addressS);
			} catch (IllegalAddressException e){
				 try{
					 address = new HostName(addressS);
				 } catch (IllegalAddressException e1){
					  try{
						   address = new Mac(addressS);
					  } catch(IllegalAddressException e2){
						  try{
							   address = new URIName(addressS);
						   } catch(Exception e3){
							   throw  DataSrcException.createUnsupportedArgumentException(cocDTO.toString());
						  }
					  }
				 }
			}
			
			int port = serverDTO.getPort();
			// The portal IPv4 is kept as an Integer and the IPv6 as a String, and both are passed
			// to the constructor unchanged.
			Integer ipv4 = serverDTO.getPortalIpv4();
			String  ipv6 = serverDTO.getPortalIpv6();			
			String redirProt = serverDTO.getPortalRedirectProtocol();
			
			servers[i] = new CocServer(id, localId, state, address, port, redirProt,ipv4, ipv6 );
			i = i+1;					
		}
		return  servers;		
	}
	
	/**
	 * Only a FIXED_PORT policy reads getFixedPort. Every other type, including a code absent from
	 * the map (which yields a null type), goes to the one-argument constructor.
	 */
	public static PortPolicy getPortPolicy(CocEntity cocDTO) {
		PortPolicyType portPolicyType  = (PortPolicyType)lbPortPolicyTypeMap.get(cocDTO.getPortPolicy());
		PortPolicy portPolicy = null;
		if (PortPolicyType.FIXED_PORT == portPolicyType) {
			int port  = cocDTO.getFixedPort();
			portPolicy = new PortPolicy(portPolicyType,port);
		} else {
			portPolicy = new PortPolicy(portPolicyType);
		}
		
		return portPolicy;
		
	}
	
	public static boolean getCloneEnabled(CocEntity cocDTO) {
		// The null check comes first so that equals is never called on null. A value of 1 gives
		// true, while null, 0 or 2 give false.
		return cocDTO.getCloneEnabled() != null && cocDTO.getCloneEnabled().equals(1);
	}
	
	public static TrackingInterface getTrackingInterface(CocEntity cocDTO) throws DataSrcException {
		// The code must be non-null, because equals is called on it. Any value other than the two
		// constants raises an illegal-argument DataSrcException.
		Integer  i = cocDTO.getTrackingInterface();
		if(i.equals(DtoConstants.COC_VLAN_TRACKING_INTERFACE_MANAGEMENT)) {
			return TrackingInterface.Management;
		} else if (i.equals(DtoConstants.COC_VLAN_TRACKING_INTERFACE_IN_BAND)) {
			return TrackingInterface.InBand;
		}
		
		throw DataSrcException.createIllegalArgumentException(cocDTO);		
	}
	
	public static TrackingMethod getTrackingIMethod(CocEntity cocDTO) throws DataSrcException {
		// Recognises four tracking codes. Like getTrackingInterface, it needs a non-null code and
		// throws for anything else.
		Integer  i = cocDTO.getTrackingMethod();
		if(i.equals(DtoConstants.COC_VLAN_TRACKING_METHOD_NONE)) {
			return TrackingMethod.None;
		} else if (i.equals(DtoConstants.COC_VLAN_TRACKING_METHOD_PING)){
			return TrackingMethod.Ping;
		} else if (i.equals(DtoConstants.COC_VLAN_TRACKING_METHOD_TCP80)){
			return TrackingMethod.TCPport80;
		} else if (i.equals(DtoConstants.COC_VLAN_TRACKING_METHOD_HTTP80)){
			return TrackingMethod.HTTPrequestPort80;
		}
		
		throw DataSrcException.createIllegalArgumentException(cocDTO);		
	}
	
	public static LoadBalancingPolicy getLoadBalancingPolicy(CocEntity cocDTO) throws DataSrcException {
		// Only the source-IP and destination-IP hash codes are accepted; every other code throws.
		Integer  i = cocDTO.getLoadBalanceType();
		if(i.equals(DtoConstants.COC_VLAN_LB_POLICY_HASH_BY_SRC)) {
			return LoadBalancingPolicy.HashBySourceIp;
		} else if (i.equals(DtoConstants.COC_VLAN_LB_POLICY_HASH_BY_DST)){
			return LoadBalancingPolicy.HashByDestIp;
		} 
		
		throw DataSrcException.createIllegalArgumentException(cocDTO);		
	}
	
	public static ServiceUnavailabilityAction getServiceUnavailAction(CocEntity cocDTO) throws DataSrcException {
		// Maps the code to Drop or Bypass; a null code fails on equals, and any other value
		// throws.
		Integer  i = cocDTO.getServiceUnavailabilityAction();
		if(i.equals(DtoConstants.COC_VLAN_SERVICE_UNAVAIL_ACTION_DROP)) {
			return ServiceUnavailabilityAction.Drop;
		} else if (i.equals(DtoConstants.COC_VLAN_SERVICE_UNAVAIL_ACTION_BYPASS)){
			return ServiceUnavailabilityAction.Bypass;
		} 
		
		throw DataSrcException.createIllegalArgumentException(cocDTO);		
	}
	
	public static NoServerAction getNoServerAction(CocEntity cocDTO) throws DataSrcException {
		// Reads the same field as getUnavailableServersPolicy, so the entity's one code is read
		// against two different constant sets. The DEROP constant maps to Drop.
		Integer  i = cocDTO.getServerUnavailableAction();
		if(i.equals(DtoConstants.COC_VLAN_NO_SERVER_ACTION_BYPASS)) {
			return NoServerAction.Bypass;
		} else if (i.equals(DtoConstants.COC_VLAN_NO_SERVER_ACTION_DEROP)){
			return NoServerAction.Drop;
		} else if (i.equals(DtoConstants.COC_VLAN_NO_SERVER_ACTION_REHASH_FOR_AVAIL)){
			return NoServerAction.RehashByAvailableServers;
		} 
		
		throw DataSrcException.createIllegalArgumentException(cocDTO);		
	}
}
