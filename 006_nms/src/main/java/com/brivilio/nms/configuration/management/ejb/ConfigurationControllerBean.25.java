package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.device.dto.LagDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {
	
	
	/* **************************************************************  */
	/*  helper methods for VDR/Call configuration              		*/
	/* **************************************************************  */
	
	@SuppressWarnings("unchecked")
	private List addVdrConfTopicVarbindsToGetFromDeviceAtBootTime(List varbindList) {
        // Getters carry a null value, so only the OIDs are requested and the device fills in the
        // current values. The same pattern is used by the other boot-time helpers below.
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.vdrGenerationEnable, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.vdrGenerationRatePerSecond, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.vdrGenerationCompressionType, null));
		return (varbindList);
	}

	@SuppressWarnings("unchecked")
	private List addMmdrConfTopicVarbindsToGetFromDeviceAtBootTime(List varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.mmdrGenerationEnable, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.mmdrGenerationRatePerSecond, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.mmdrGenerationCompressionType, null));
		return (varbindList);
	}

	@SuppressWarnings("unchecked")
	private List addTopicSelBypassHLNetworkSideVarbindsToGetFromDeviceAtBootTime(List varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveHostListNetworkSide, null));
		return (varbindList);
	}

	@SuppressWarnings("unchecked")
	private List addIpv6SupportTopicVarbindsToGetFromDeviceAtBootTime(List varbindList) {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ipv6State, null));
		return (varbindList);
	}
	
	/* **************************************************************  */
	/*  helper methods for MultiHttpGet configuration              	*/
	/* **************************************************************  */	

	@SuppressWarnings("unchecked")
	private List addMultiplyHttpGetsTopicVarbindsToGetFromDeviceAtBootTime(List varbindList) {
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.multiHttpGets, null));
		return (varbindList);
	}
	
	/* **************************************************************  */
	/*  helper methods for Internal DQrules support configuration     */
	/* **************************************************************  */	

	@SuppressWarnings("unchecked")
	private List addInternalDQosSupportTopicVarbindsToGetFromDeviceAtBootTime(List varbindList) {
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.internalDQosSupport, null));
		return (varbindList);
	}
	
    /* **************************************************************  */
    /* helper methods for networking topic                                           */
    /* **************************************************************  */
	@SuppressWarnings("unchecked")
	private List addNetworkingTopicVarbindsToGetFromVideoDeviceAtBootTime(List<VariableBinding> varbindList){
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.doubleSession,null));		
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.redundancyMode,null));	
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.redundancyCap,null));	
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.bypassUnit,null));	
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.deviceMode,null));	
		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.internalRedundancy,null));
		return (varbindList);
	}
	
    @SuppressWarnings("unchecked")
    private List addNetworkingTopicVarbindsToSetToDevice(List varbindList, NetworkingTopicDTO networkingTopicDTO)
    {
        if (networkingTopicDTO.isSpanningTreeStatusChanged())
        {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.spanningTreeStatus, new Integer32(networkingTopicDTO
                    .getSpanningTreeStatus().intValue())));
        }
        if (networkingTopicDTO.isLearningBridgeEnabledChanged())
        {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.isLearningBridgeEnabled, new Integer32(networkingTopicDTO
                    .getIsLearningBridgeEnabled().intValue())));
        }     
        if (networkingTopicDTO.isDoubleSessionChanged())
        {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.doubleSession, new Integer32(networkingTopicDTO
                    .getDoubleSession().intValue())));
        }   
        if (networkingTopicDTO.isRedundencyModeChanged()){
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.redundancyMode, new Integer32(networkingTopicDTO
                    .getRedundencyMode().intValue())));
        }          
  
        if (networkingTopicDTO.isBypassUnitChanged()){
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.bypassUnit, new Integer32(networkingTopicDTO
                    .getBypassUnit().intValue())));
        }       
        if (networkingTopicDTO.isDeviceModeChanged()){
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.deviceMode, new Integer32(networkingTopicDTO
                    .getDeviceMode().intValue())));
        }
        
        if (networkingTopicDTO.isInternalRedundancyChanged()){
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.internalRedundancy, new Integer32(networkingTopicDTO
                    .getInternalRedundancy().intValue())));
        }
        if (networkingTopicDTO.isUdsStateChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.udsState,
                    new Integer32(networkingTopicDTO.getUdsState().intValue())));
        }
        if (networkingTopicDTO.isEnablePDPIChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.pdpiState,
                    new Integer32(networkingTopicDTO.getEnablePDPI().intValue())));
        }
        if (networkingTopicDTO.isSelectiveBypassChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveBypassState,
                    new Integer32(networkingTopicDTO.getSelectiveBypass().intValue())));
        }
        
        if (networkingTopicDTO.isVlanGroupIdChanged())
        {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveVlanGroup, new Integer32(networkingTopicDTO
                    .getVlanGroupId().intValue())));
        }
        
        if (networkingTopicDTO.isHostListIdChanged())
        {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveHostList, new Integer32(networkingTopicDTO
                    .getHostListId().intValue())));
        }     
        
        if (networkingTopicDTO.isBypassedHostListIdChanged())
        {
            // Unlike the other optional fields, the bypassed-host-list value goes to a literal OID
            // string rather than a TopicDTOToSNMPConstants entry, so renaming or moving constants
            // will not affect it.
            varbindList.add(getVariableBinding("1.3.6.1.4.1.2603.5.2.6.28.5.0", new Integer32(networkingTopicDTO
                    .getBypassedHostListId().intValue())));
        }   
        
        if (networkingTopicDTO.isBlockedHostListIdChanged())
        {
            // The blocked-host-list value likewise uses a literal OID string; it differs from the
            // bypassed one only in the column before the trailing ".0" scalar index.
            varbindList.add(getVariableBinding("1.3.6.1.4.1.2603.5.2.6.28.7.0", new Integer32(networkingTopicDTO
                    .getBlockedHostListId().intValue())));
        }   
        
        if (networkingTopicDTO.isTetherDetectStateChanged())
        {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.tetherDetectState, new Integer32(networkingTopicDTO
                    .getTetherDetectState().intValue())));
        }
        
        if (networkingTopicDTO.isIpv6SupportChanged())
        {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ipv6State, new Integer32(networkingTopicDTO
                    .getIpv6Support().intValue())));
        }
    
        if (networkingTopicDTO.isMultiHttpGetsSupportChanged())
        {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.multiHttpGets, new Integer32(networkingTopicDTO
                    .getMultiHttpGetsSupport().intValue())));
        }
        if (networkingTopicDTO.isInternalDQosSupportChanged())
        {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.internalDQosSupport, new Integer32(networkingTopicDTO
                    .getInternalDQosSupport().intValue())));
        }
        return varbindList;
    }
    
    @SuppressWarnings("unchecked")
	private List addHostListNetworkSideToNetworkingTopicVarbinds(List varbindList, NetworkingTopicDTO networkingTopicDTO)
    {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.selectiveHostListNetworkSide, new Integer32(networkingTopicDTO
                .getHostListNetworkSide().intValue())));
        return (varbindList);
    }

	
	/* **************************************************************  */
	/*  helper methods for access list                                 */
	/* **************************************************************  */

    @SuppressWarnings("unchecked")
	private List addNewAccessListFromSnmpTable(List varbindList, DeviceAccessListDTO srcDTO) throws ConfigurationException 
    {
        // row status 4 creates the row
        return changeAccessList(varbindList, srcDTO, 4);
	}
	
    /**
     * Builds one row-status varbind for an access-list entry, keyed by the address itself. The
     * address must be non-empty, and an IPv6 address is accepted only when the device reports IPv6
     * management support; both failures throw ConfigurationException before anything is added to
     * the list.
     */
    private List<VariableBinding> changeAccessList(List<VariableBinding> varBinds, DeviceAccessListDTO dto, int rowStatus) {
        String netaddress = dto.getNetAddr();
        Integer deviceId = dto.getDeviceId();

        // get deviceId parameter and use it to get device properties
        if (netaddress != null && !netaddress.isEmpty()) {
        	DevicePropertyHelper propertyHelper = new DevicePropertyHelper();
            boolean deviceSupportsIpv6 = propertyHelper.isSupported(deviceId, Property.IPv6MngSupport);
            boolean isIpv6 = NetAddr.isIPv6Address(netaddress);
			// when device supports IPv6 we can create IPs of all types.
            // Otherwise we can only create IPs of IPv4 type
			if (!deviceSupportsIpv6 && isIpv6) {
                throw new ConfigurationException(String.format("Invalid netaddress: %s, device with ID %d doesn't support IPv6", netaddress, deviceId));
            }
            
            String oid = String.format("%s.%s", TopicDTOToSNMPConstants.allowedHostsTableColumnRowStatus, netaddress);
            // Devices with IPv6 support use a different table whose index is the address type
            // followed by the address octets. IPv4 text still goes in unchanged, while IPv6 text
            // must first be turned into sixteen decimal octets.
            if (deviceSupportsIpv6) {
                String typeOid = SNMPOidConstants.InetAddressTypeIPv4;
                String netaddressOid = netaddress;
                if (isIpv6) {
                    typeOid = SNMPOidConstants.InetAddressTypeIPv6;
                    netaddressOid = ipv6ToOid(netaddress);
                }
                // The resulting OID has the form "<alACXRowStatus>.<type>.<octets>". It replaces
                // the default, so on devices with IPv6 support the allowedHosts column is never
                // used.
                oid = String.format("%s.%s.%s", TopicDTOToSNMPConstants.alACXRowStatus, typeOid, netaddressOid);
            }
            varBinds.add(getVariableBinding(oid, new Integer32(rowStatus)));
            return varBinds;
        }
        else {
            throw new ConfigurationException(String.format("Empty address in access list for device with ID %d", deviceId));
        }
    }

    private String ipv6ToOid(String ipv6Str) {
        // Renders each of the address's bytes in decimal, joined by '.'. For example, ::1 becomes
        // fifteen "0." parts followed by "1".
        return new OctetString(new IPAddress(ipv6Str).getIPAsByteArray()).toString('.', 10);
    }

    private String oidToIpv6(OID oid) {
        // This is the reverse of ipv6ToOid: the OID's sub-identifiers are read back as bytes and
        // printed as IPv6 text.
        return new IPAddress(oid.toByteArray(), 0).toString(IPAddress.IPAddressType.IPV6, false);
    }

    
    @SuppressWarnings("unchecked")	
    private List addNicTopicVarbidsToSetToDevice(List varbindList, Collection nicTopicDTOCollection, Integer deviceId)
	{
		// The suffix is reset for every NIC inside the loop. Without that reset, port numbers
		// would pile up, for example ".1" then ".12".
		String interfaceIndex = ".";
        boolean isPortUsageSupported = false;

		for (Iterator iterator = nicTopicDTOCollection.iterator(); iterator.hasNext();) 
		{
			interfaceIndex = ".";
			NicTopicDTO nicTopicDTO = (NicTopicDTO)iterator.next();
			// The first test is implied by the second, so in practice only NICs whose status is
			// UPDATED produce varbinds, and the others are skipped.
			if (!nicTopicDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN) && nicTopicDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED))
			{
				interfaceIndex = interfaceIndex + nicTopicDTO.getPortNumber().intValue();
				varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnMode + interfaceIndex, new Integer32(nicTopicDTO.getMode().intValue())));
				varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnSpeed + interfaceIndex, new Integer32(nicTopicDTO.getSpeedOption().intValue())));		
				varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnAction + interfaceIndex, new Integer32(nicTopicDTO.getAction().intValue())));
                // The property is looked up again for each updated NIC, even though the result
                // depends only on deviceId.
                isPortUsageSupported = DevicePropertyHelper
                    .isPropertySupportedByDevice(Property.portUsage, deviceId);
                // A usage value of 1 is never sent, and every other value is sent only when the
                // device supports port usage. getUsage() must not be null for updated NICs.
                if (isPortUsageSupported && nicTopicDTO.getUsage().intValue() != 1) {
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnUsage + interfaceIndex, new Integer32(nicTopicDTO.getUsage().intValue())));
                }
                boolean isPortRedundLagSupported = DevicePropertyHelper
                    .isPropertySupportedByDevice(Property.nePortRedundLagSupports, deviceId);
                // Unlike setNicVarbidsToSetToDevice, this path sends the active-LAG-member flag
                // whenever it is non-null, without checking isActiveLagMemberChanged().
                if (isPortRedundLagSupported && nicTopicDTO.getActiveLagMem() != null) { 
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnIsActiveLagMember + interfaceIndex, 
                            new Integer32(nicTopicDTO.getActiveLagMem().intValue()))); 
                }
            }
		}
		return varbindList;
	}
    
    
	
	@SuppressWarnings("unchecked")
	private List addPortsTopicDTOVarbidsToSetToDevice(List varbindList, PortsTopicDTO ports, Integer deviceId)
	{
        boolean isPortUsageSupported = DevicePropertyHelper
                .isPropertySupportedByDevice(Property.portUsage, deviceId);
        boolean isLagSupported = DevicePropertyHelper
                .isPropertySupportedByDevice(Property.neSupportLag, deviceId);
        boolean isPortRedundLagSupported = DevicePropertyHelper
                .isPropertySupportedByDevice(Property.nePortRedundLagSupports, deviceId);
        Collection<NicTopicDTO> nicsColl = ports.getNics();
        Iterator<NicTopicDTO> iterator = nicsColl.iterator();
		  
        String snmpOIDIndexSuffix;
        
		// Handling ports data
        while(iterator.hasNext())
		{
            snmpOIDIndexSuffix = ".";
            NicTopicDTO nicTopicDTO = iterator.next();
            if (!nicTopicDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN)
                    && nicTopicDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED))
            {
                snmpOIDIndexSuffix = snmpOIDIndexSuffix + nicTopicDTO.getPortNumber().intValue();
                varbindList = setNicVarbidsToSetToDevice(varbindList, nicTopicDTO, snmpOIDIndexSuffix, isPortUsageSupported, isPortRedundLagSupported);
			}	
		}
		//Handling LAG data
		Collection<LagTopicDTO> lagsColl = ports.getLags();
		
		// LAG handling needs both a non-null LAG collection and LAG support on the device. If
		// either is missing, only the plain NIC varbinds are produced.
		if (lagsColl != null && isLagSupported) 
		{
            boolean isVideoClassSupported = DevicePropertyHelper
                    .isPropertySupportedByDevice(Property.neVideoClassExSupport, deviceId);
            Iterator<LagTopicDTO> iterator1 = lagsColl.iterator();
            String snmpOIDLagIndexSuffix;
			 
            while (iterator1.hasNext())
			{ 
                snmpOIDLagIndexSuffix = ".";
                LagTopicDTO lagTopicDTO = iterator1.next();
                // A LAG is also a NIC. Its member-level fields are indexed by port number, while
                // its LAG properties below are indexed by getIfId(), so the same object can write
                // to two different table rows.
                NicTopicDTO nicTopicDTO = (NicTopicDTO)lagTopicDTO;
                if (nicTopicDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED))
                {
                    snmpOIDLagIndexSuffix = snmpOIDLagIndexSuffix + nicTopicDTO.getPortNumber().intValue();
                    varbindList = setLagNicVarbidsToSetToDevice(varbindList, nicTopicDTO, snmpOIDLagIndexSuffix, isPortUsageSupported, isPortRedundLagSupported);
                }
                //add lag properties to varbinds
                snmpOIDLagIndexSuffix = ".";
                if (lagTopicDTO.isPropChanged())
                {
                    snmpOIDLagIndexSuffix = snmpOIDLagIndexSuffix + lagTopicDTO.getIfId().intValue();
                    LagDTO dto = lagTopicDTO.getProp();

                    Integer lagMode = dto.getLagMode();
                    boolean isReadOnlyProp = false;
                    // When redundancy LAG is supported and the mode is active-backup, the
                    // distribution function, MAC address policy and primary member are held back,
                    // and the minimum active ports value is forced to the fixed value.
                    if(isPortRedundLagSupported && lagMode != null 
                            && lagMode.equals(LagDTO.LAG_MODE_ACTIVE_BACKUP))
                    {
                        isReadOnlyProp = true;
                    }
                    if (!isReadOnlyProp && dto.isDistributionFunctionChanged())
                    {
                        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.lagDistrbutionKey
                                + snmpOIDLagIndexSuffix, new Integer32(dto
                                .getDistributionFunction().intValue())));
                    }
                    
                    if (!isReadOnlyProp)
                    {
                        if (dto.isMinActivePortsChanged())
                        {
                            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.lagMinMembers
                                    + snmpOIDLagIndexSuffix, new Integer32(dto
                                    .getMinActivePorts().intValue())));
                        }
                    }
                    else
                    {
                        Integer minActPorts = dto.getMinActivePorts();
                        // In active-backup mode, a changed minimum that differs from the fixed
                        // value is replaced by that value and the change is logged. A minimum
                        // equal to the fixed value, or a null one, sends nothing.
                        if(minActPorts != null && !minActPorts.equals(LagDTO.MINIMUM_ACTIVE_PORTS_ACTIVE_BACKUP))
                        {
                            
                            if(dto.isMinActivePortsChanged())
                            {
                                varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.lagMinMembers
                                        + snmpOIDLagIndexSuffix, new Integer32(
                                        LagDTO.MINIMUM_ACTIVE_PORTS_ACTIVE_BACKUP
                                        .intValue())));
                                String msg = new String(
                                        "LAG mode defined as active-backup, change minimum active ports to:["
                                                + minActPorts
                                                + "] ignored, set default value:["
                                                + LagDTO.MINIMUM_ACTIVE_PORTS_ACTIVE_BACKUP
                                                + "]");
                                LogUtils.debug(getClass(), msg);
                            }
                        }
                    }
                    
                    if (dto.isMaxActivePortsChanged())
                    {
                        // The maximum active ports value is written only on devices that support
                        // the video class extension; on other devices the change is silently
                        // dropped.
                        if (isVideoClassSupported)
                            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.lagMaxActiveMembers
                                    + snmpOIDLagIndexSuffix, new Integer32(dto
                                    .getMaxActivePorts().intValue())));
                    }
                    
                    // The LAG mode is sent only on devices with redundancy LAG support and only
                    // when the mode is non-null, so the mode cannot be changed on other devices.
                    if (isPortRedundLagSupported && lagMode != null
                            && dto.isLagModeChanged())
                    {
                        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.lagMode
                                + snmpOIDLagIndexSuffix, new Integer32(dto
                                .getLagMode().intValue())));
                    }
                    
                    if (!isReadOnlyProp && dto.isMacAddrPolicyChanged())
                    {
                        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.macAddrPolicy
                                + snmpOIDLagIndexSuffix, new Integer32(dto
                                .getMacAddrPolicy().intValue())));
                    }
                    
                    if (!isReadOnlyProp && dto.isPrimaryMemberChanged())
                    {
                        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.primaryMember
                                + snmpOIDLagIndexSuffix, new Integer32(dto
                                .getPrimaryMember().intValue())));
                    }
                } // end of lag prop changed
            } // end of lag loop  
            
        } // end of lag handling
        return varbindList;
	}
	

	
    
    @SuppressWarnings("unchecked")    
    private List setNicVarbidsToSetToDevice(List vbList, NicTopicDTO dto, String snmpOIDPortSuffix,
            boolean isPortUsageSupported, boolean isPortRedundLagSupported)
    {
        vbList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnMode + snmpOIDPortSuffix, new Integer32(dto.getMode()
                .intValue())));
        vbList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnSpeed
                + snmpOIDPortSuffix, new Integer32(dto.getSpeedOption()
                .intValue())));
        vbList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnAction
                + snmpOIDPortSuffix, new Integer32(dto.getAction().intValue())));
        if (isPortUsageSupported)
        {
            if (dto.getUsage().intValue() != 1)
            {
                vbList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnUsage
                        + snmpOIDPortSuffix, new Integer32(dto.getUsage()
                        .intValue())));
            }
        }
        
        if(isPortRedundLagSupported && dto.getActiveLagMem() != null
                && dto.isActiveLagMemberChanged())
        {
            vbList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnIsActiveLagMember
                    + snmpOIDPortSuffix, new Integer32(dto.getActiveLagMem().intValue())));
        }
        
        return vbList;
    }
    
    @SuppressWarnings("unchecked")    
    private List setLagNicVarbidsToSetToDevice(List vbList, NicTopicDTO dto, String snmpOIDPortSuffix,
            boolean isPortUsageSupported, boolean isPortRedundLagSupported)
    {
        if (isPortUsageSupported)
        {
            if (dto.getUsage().intValue() != 1 && dto.isUsageChanged())
            {
                vbList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnUsage
                        + snmpOIDPortSuffix, new Integer32(dto.getUsage()
                        .intValue())));
            }
        }
        
        if(isPortRedundLagSupported && dto.getActiveLagMem() != null &&
                dto.isActiveLagMemberChanged())
        {
            vbList.add(getVariableBinding(TopicDTOToSNMPConstants.interfaceHelperTableColumnIsActiveLagMember
                    + snmpOIDPortSuffix, new Integer32(dto.getActiveLagMem().intValue())));
        }
        
        return vbList;
    }

    private List addURLMonitoringTopicVarbindsToSetToDevice(List varbindList, EnterpriseAddedServicesTopicDTO wsTopic) {        
        // Only the operation mode is sent, and only when it has changed.
        if (wsTopic.isUrlMonitoringOpModeChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.urlMonitoringOperationMode, new Integer32(wsTopic.getUrlMonitoringOpMode().intValue())));
        }
        return (varbindList);
    }    
}
