package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress.IPAddressType;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.attribute.dto.SmpAvpAttributeDTO;
import com.brivilio.nms.configuration.attribute.ejb.SmpAvpAttributeEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceCocDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfBase;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.DateTimeDTO;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAccountingTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.enumeration.ConfTopicType;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;

@Stateless
@TransactionAttribute (TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal
{

    @EJB private DeviceControllerInternal deviceController;
    @PersistenceContext(unitName="nms") private EntityManager manager;
    private String EMPTY_STRING=String.valueOf("");
	@Override
	public Collection<DeviceTopologyDTO> findAllCollectorTopologyDevices(Integer collectorId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery("Device.findAllCollectorDevices");
            query.setParameter(1, collectorId);
            List<DeviceEntity> selected = query.getResultList();

            List<DeviceTopologyDTO> retval = new ArrayList<DeviceTopologyDTO>(selected.size());
            for ( Iterator<DeviceEntity> i = selected.iterator(); i.hasNext(); ) {
                DeviceEntity local = i.next();
                DeviceTopologyDTO dto = deviceController.getTopologyDeviceDTO(local);
                retval.add(dto);
            }

            return retval;
        }
        catch (Exception e) {
        	// Any failure, including one in the per-device DTO conversion, is reported with this
        	// single message.
        	String errMsg = "failed to look up all collectors";
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
	}

	@Override
	public Collection<SmpAvpAttributeDTO> findAllSmpAvpAttributes()  throws ConfigurationException
    {
		Collection<SmpAvpAttributeDTO> retval = null;
        try {
            Query query = manager.createNamedQuery("SmpAvpAttribute.findAll");
            Collection<SmpAvpAttributeEntity> selected = query.getResultList();

            retval = new ArrayList<SmpAvpAttributeDTO>(selected.size());
            for ( Iterator<SmpAvpAttributeEntity> i = selected.iterator(); i.hasNext(); )
            {
            	SmpAvpAttributeEntity local = i.next();
            	SmpAvpAttributeDTO dto = convertSmpAvpAttributeEntity(local);
                retval.add(dto);
            }
            return retval;
        }
        catch (Exception e)
        {
        	// Only logged at debug level, without the cause, and the original exception is not
        	// chained.
        	String errMsg = "find All SmpAvpAttributes failed";
            LogUtils.debug(getClass(), errMsg);
            throw new ConfigurationException(errMsg);
        }
	}

	// Devices without IPv6 management support get the three legacy address-table columns (ip,
	// mask, vlan). Supporting devices get five extended columns, in which each address and mask is
	// preceded by its type column, so callers must index results by this layout.
	private OID[] getAlIpXAddrTableColumnsOIDs(Integer deviceId) 
	{
		OID[] columnOIDs = null;
		boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
		if (!isIPv6Supported) {
			columnOIDs = new OID[3];
			columnOIDs[0]=new OID(TopicDTOToSNMPConstants.alIpXAddrTableColumnIp);
			columnOIDs[1]=new OID(TopicDTOToSNMPConstants.alIpXAddrTableColumnNetMask);
			columnOIDs[2]=new OID(TopicDTOToSNMPConstants.alIpXAddrTableColumnVlanTag);
		}
		else {
			columnOIDs = new OID[5];
			columnOIDs[0]=new OID(TopicDTOToSNMPConstants.alIpExtAddrType);
			columnOIDs[1]=new OID(TopicDTOToSNMPConstants.alIpExtAddr);
			columnOIDs[2]=new OID(TopicDTOToSNMPConstants.alIpExtNetMaskType);
			columnOIDs[3]=new OID(TopicDTOToSNMPConstants.alIpExtNetMask);
			columnOIDs[4]=new OID(TopicDTOToSNMPConstants.alIpExtVlan);
		}
		
		return columnOIDs;
	}

	
	private OID[] getAlIpXAddrTableSMPColumnsOIDs() 
	{
		OID[] columnOIDs = new OID[3];
		columnOIDs[0] = new OID(TopicDTOToSNMPConstants.ipSMP);
		columnOIDs[1] = new OID(TopicDTOToSNMPConstants.ifIndexSMP);
		columnOIDs[2] = new OID(TopicDTOToSNMPConstants.netMaskSMP);

		return columnOIDs;
	}


	// Always returns a single description column. The choice between the legacy allowed-host table
	// and the extended one follows the device's IPv6 management support.
	private OID[] getAllowedHostTableColumnsOIDs(Integer deviceId) 
	{
		OID[] columnOIDs = new OID[1];		
		boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
		if (!isIPv6Supported) {
			columnOIDs[0] = new OID(TopicDTOToSNMPConstants.allowedHostsTableColumnDescription);
		}
		else {
			columnOIDs[0] = new OID(TopicDTOToSNMPConstants.alACXDescr);		
		}
		return columnOIDs;
	}
	
	@Override
	public Map<IPAddressType, String> getASIP() throws ConfigurationException {
		ParameterDTO parameter = getParameterDTO(ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME, ConfigurationDTOConstants.AS_TRAP_IP);
		return getASIP(parameter);
	}
	
	
	/**
	 * In case we have IPv6 and IPv4 in table description for two parameters, we will insert: 
	 * (IPAddressType.IPV4, ipv4 value), (IPAddressType.IPV6, ipv6 value)
	 * @param asTrapIpParam the AS trap IP parameter
	 * @return the AS IP addresses by address type
	 */
	public static Map<IPAddressType, String> getASIP(ParameterDTO asTrapIpParam) throws ConfigurationException
	{
		String ipStr = null;
		HashMap<IPAddressType, String> map = new HashMap<IPAddressType, String>(); 
        // Falls back to the local server's addresses only when both the string and text values are
        // null. If either one is set, only the configured values are used.
        if (asTrapIpParam.getStrVal() == null && asTrapIpParam.getTextVal() == null) 
        {
        	//AS is not configured in the MyDevice -> bring the IPs of the server we are running from and keep one IPv4 and one IPv6
            ipStr = NetAddr.LOCAL_IP;
            // A loopback result is treated as a lookup failure. Null is logged, but the method
            // still returns an empty map, not null.
            if (ipStr.equals("127.0.0.1"))
            {
                ipStr = null;
                String msg = "ERROR: AS IP equals 127.0.0.1 (localhost), it could be a network problem, returning AS IP  null";
                LogUtils.error(ConfigurationControllerBean.class, msg);
            }
            else
            {
            	// Keeps at most one address per type, because each later address of the same type
            	// overwrites the earlier one in the map. IPv6 addresses are normalized before they
            	// are stored, and addresses of unknown type are skipped.
            	ArrayList<String> ips = NetAddr.getAllNetAddr(ipStr);
            	for (String ip : ips) {
            		IPAddressType type = NetAddr.getIPAddressType(ip, false);
            		if (type == IPAddressType.UNKNOWN) {continue;}
            		if (type == IPAddressType.IPV4) {map.put(type, ip);}
            		if (type == IPAddressType.IPV6) {
            			ip = NetAddr.normalizeInetAddress(ip);
            			map.put(type, ip);
            		}
            	}
            }
        } 
        else 
        {
        	//AS is configured in the MyDevice
        	ipStr = asTrapIpParam.getStrVal();
        	// The string value and the text value are each classified by their own address type.
        	// If both are the same type, the text value overwrites the string value, and an
        	// unrecognized address is stored under its UNKNOWN type.
        	if (ipStr != null) {
        		IPAddressType type = NetAddr.getIPAddressType(ipStr, false);
        		map.put(type, ipStr);
        	}
        	
        	String ipv6Str = asTrapIpParam.getTextVal();
        	if (ipv6Str != null) {
        		IPAddressType type = NetAddr.getIPAddressType(ipv6Str, false);
        		map.put(type, ipv6Str);
        	}
        }
        return map;
	}

	@Override
	public CollectorConfBase getCollectorConf(Integer deviceId, ConfTopicType topicType) throws ConfigurationException
	{
		Object o = null;
		try
		{
			// get appropriate configuration by ConfTopicType argument
			switch (topicType)
			{
			case General:
				o = getCGeneralConf(deviceId); break;
				
			case Snmp:
				o = getCSnmpConf(deviceId); break;
				
			case Security:
				o = getCSecurityConf(deviceId); break;
				
			case IPProperties:
				o = getCIPPropertiesConf(deviceId); break;
				
			case Date:
				o = getCDateConf(deviceId); break;
			default:
				break;
			}
			// The cast assumes each getter returns a CollectorConfBase. Any failure, including a
			// ClassCastException, is wrapped in a ConfigurationException carrying the cause's
			// message.
			return (CollectorConfBase) o;
		}
		catch(Exception e)
		{
			// catch general exception and rethrow ConfigurationException
			String errorMsg = "ERROR when trying to get collector configuration for collector with device ID = " + deviceId + ": " + e.getMessage();
			LogUtils.error(getClass(), errorMsg, e);
			ConfigurationException ce = new ConfigurationException(errorMsg);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	@Override
	public DateTopicDTO getDateTopicDTO(Integer pk) throws ConfigurationException {
		DateTopicDTO dateTopicDTO =  new DateTopicDTO();
		try
		{
			// The returned net DTO is not used. The call still throws for an unknown pk, which
			// leads to the ConfigurationException below before any other lookup runs.
			deviceController.getDeviceNetDTO(pk);

			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(pk, false);

			String sIP = deviceController.getDeviceNetAddrById(pk);


			DateTimeDTO dateTime = null;
			// Date and time are read from the device only when its operational value is not 4.
			// Otherwise the topic carries a null DateTime.
			if (!deviceDTO.getOperational().equals(4))
			{
				dateTime = getDateFromDevice(sIP);
			}

			dateTopicDTO.setDateTime(dateTime);
			dateTopicDTO.setTimeZone(deviceDTO.getTimeZone());

			// WorkServer List
			WorkServerHelper wsHelper = new WorkServerHelper();
			// Returns the server with type id 6 and sequence order 1 for this device.
			dateTopicDTO.setPrimaryWorkServerDTO(wsHelper.getServerForDeviceByTypeAndSeqOrder(new Integer(6), pk,
					new Integer(1)));

		}
		catch(Exception e)
		{
			String errorMsg = "ERROR in getDateTopicDTO with pk=" + pk + " due to: "+e.getMessage();
			LogUtils.error(getClass(), errorMsg, e);
			ConfigurationException ce = new ConfigurationException(errorMsg);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return dateTopicDTO;
	}

	@Override
	public DeviceCOCTopicDTO getDeviceCOCTopicDTO(Integer pk) throws ConfigurationException
	{
		DeviceCOCTopicDTO cocTopic = new DeviceCOCTopicDTO();
		try
		{
			DeviceCocDTO cocDTO = deviceController.getDeviceCocDTO(pk);

			cocTopic.setServerPeriod(cocDTO.getServerPeriod());

			// The server retries field is filled from the server period, not from a retries
			// getter, so both topic fields carry the same value.
			cocTopic.setServerRetries(cocDTO.getServerPeriod());

			cocTopic.setServerTout(cocDTO.getServerTout());

			cocTopic.setServicePeriod(cocDTO.getServicePeriod());

			cocTopic.setServiceRetries(cocDTO.getServiceRetries());

			cocTopic.setServiceTout(cocDTO.getServiceTout());

			cocTopic.setPortRedirection(cocDTO.getPortRedirection());

			cocTopic.setRedirectionTechnique(cocDTO.getRedirectionTechnique());

			cocTopic.setCaptivePortalPassPhrase(cocDTO.getCaptivePortalPassPrase());
			cocTopic.setEmbeddedSensorActivation(cocDTO.getEmbeddedSensorActivation());
			cocTopic.setVoipReportsActivation(cocDTO.getVoipReportsActivation());
			cocTopic.setEmbeddedSensorAvailable(deviceController.isEmbeddedSensorEnable(pk));

			cocTopic.setHttpCdrGenerationEnable(cocDTO.getHttpCdrGenerationEnable());
			cocTopic.setHttpCdrGenerationRatePerSecond(cocDTO.getHttpCdrGenerationRatePerSecond());
			cocTopic.setHttpCdrGenerationCompressionType(cocDTO.getHttpCdrGenerationCompressionType());
			cocTopic.setVdrGenerationEnable(cocDTO.getVdrGenerationEnable());
			cocTopic.setVdrGenerationRatePerSecond(cocDTO.getVdrGenerationRatePerSecond());
			cocTopic.setVdrGenerationCompressionType(cocDTO.getVdrGenerationCompressionType());
			cocTopic.setIntegratedServiceDynamicGroupingEnable(cocDTO.getIntegratedServiceDynamicGrouping());
			cocTopic.setMmdrGenerationEnable(cocDTO.getMmdrGenerationEnable());
			cocTopic.setMmdrGenerationRatePerSecond(cocDTO.getMmdrGenerationRatePerSecond());
			cocTopic.setMmdrGenerationCompressionType(cocDTO.getMmdrGenerationCompressionType());


			return cocTopic;
		}
		catch(Exception e)
		{
			String errorMsg = "ERROR in getDeviceCOCTopicDTO with pk=" + pk + " due to: "+e.getMessage();
			LogUtils.error(getClass(), errorMsg, e);
			ConfigurationException ce = new ConfigurationException(errorMsg);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	@Override
	public DeviceIdentificationTopicDTO getDeviceIdentificationTopicDTO(Integer pk) throws ConfigurationException
	{
		DeviceIdentificationTopicDTO deviceIdentificationTopicDTO =  new DeviceIdentificationTopicDTO();
		try
		{
			DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(pk);

			DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(pk, false);

			Integer managementStatus = dnetDTO.getIpInterface();
			deviceIdentificationTopicDTO.setManagmentStatus(managementStatus);

			boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, pk);
			if (!isIPv6Supported) {
				// Without IPv6 support, the outband IP, mask and vlan come from the stored
				// interface and the gateway comes from the net DTO.
				InterfaceDTO outbandDto = getVipiInterfaceOutband(pk);

				deviceIdentificationTopicDTO.setIpAddressOutband(outbandDto.getIp());
				deviceIdentificationTopicDTO.setNetworkMaskOutband(outbandDto.getNetMask());
				deviceIdentificationTopicDTO.setVlanIdOutband(outbandDto.getVlanTag());
				deviceIdentificationTopicDTO.setGatewayOutband(dnetDTO.getGatewayOB());
				
			}
			else { //IPv6 supported
				String deviceIp = null;
				// Devices whose operational value is 4 are never queried over SNMP. An SNMP
				// failure is only logged, and the stored address is used instead.
				if (!deviceDTO.getOperational().equals(4)) {
					try {
						deviceIp = getDeviceIpDynamicallyFromEncTable(pk);
					} catch (Exception e) {
						LogUtils.error(getClass(), e.getMessage(), e);
					}
				}

				String addr = dnetDTO.getGatewayOBX();
				// A device address read over SNMP replaces the stored outband gateway address only
				// when it is non-empty and differs from it. The entity is then saved and reread,
				// so the address reported below is the persisted one.
				if (deviceIp != null && !EMPTY_STRING.equals(deviceIp)) {
					if (!deviceIp.equals(addr)) {
						DeviceDTO dto = new DeviceHelper().getDevice(pk, true);
						dto.getDeviceNet().setGatewayOBX(deviceIp);
						deviceController.modifyDeviceForDeviceIdentificationTopic(dto);
						dnetDTO = deviceController.getDeviceNetDTO(pk);
						addr = dnetDTO.getGatewayOBX();
					}
				}
				if (addr != null) {
					IPAddressType type = NetAddr.getIPAddressType(addr, false);
					if (type == IPAddressType.IPV6) {
						deviceIdentificationTopicDTO.setNetAddressOutband(dnetDTO.getGatewayOBX());	
					}
					else if (type == IPAddressType.IPV4) {
						// An IPv4 address that converts to 0 is reported as no outband address
						// (null) rather than as the value 0.
						Integer tempIp = new Integer(NetAddr.toIntIpv4(addr));
						if (tempIp.intValue() == 0) {
							deviceIdentificationTopicDTO.setIpAddressOutband(null);
						}
						else {
							deviceIdentificationTopicDTO.setIpAddressOutband(tempIp);
						}
					}
				}				
			}


			deviceIdentificationTopicDTO.setHost(deviceDTO.getHostName());

			deviceIdentificationTopicDTO.setDomainName(deviceDTO.getDomainName());

			deviceIdentificationTopicDTO.setDirectAccess(dnetDTO.getDirectAccessStatus());



			// DNS WorkServer List
			WorkServerHelper wsHelper = new WorkServerHelper();

			// DNS servers are work servers with type id 1. The primary, secondary and tertiary
			// servers below are sequence orders 1 to 3 for this device.
			deviceIdentificationTopicDTO.setDnsWorkServerDTOList(wsHelper.getAllWorkServersByType(new Integer(1)));

			deviceIdentificationTopicDTO.setPrimaryWorkServerDTO(wsHelper.getServerForDeviceByTypeAndSeqOrder(new Integer(1),
					pk, new Integer(1)));

			deviceIdentificationTopicDTO.setSecondaryWorkServerDTO(wsHelper.getServerForDeviceByTypeAndSeqOrder(new Integer(1),
					pk, new Integer(2)));

			deviceIdentificationTopicDTO.setTertiaryWorkServerDTO(wsHelper.getServerForDeviceByTypeAndSeqOrder(new Integer(1),
					pk, new Integer(3)));

		}
		catch(Exception e)
		{
			String errorMsg = "ERROR in getDeviceIdentificationTopicDTO with pk=" + pk + " due to: "+e.getMessage();
			LogUtils.error(getClass(), errorMsg, e);
			ConfigurationException ce = new ConfigurationException(errorMsg);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return deviceIdentificationTopicDTO;

	}

	/**
	 * Reads the outband IP of the device from its IP address table over SNMP.
	 * @return device ip
	 * @throws ConfigurationException 
	 * @throws ReportException 
	 * @throws DeviceUnReachableException 
	 * @throws SNMPManagerException 
	 */
	@SuppressWarnings("null")
	public String getDeviceIpDynamicallyFromEncTable(Integer deviceId) throws ConfigurationException, SNMPManagerException, DeviceUnReachableException, ReportException{
		
		// Returns the empty string, not null, when the interface or its ifId is missing or the
		// agent has no usable address. Callers test for both null and empty.
		String ip = EMPTY_STRING;
		List varbindList = new ArrayList();
		InterfaceDTO ifc = getVipiInterfaceOutband(deviceId);
		if(ifc != null){
			Integer index = ifc.getIfId();
			if(index != null){
				// Both columns are requested for the single row keyed by the interface's ifId, so
				// the returned values are looked up with the same "<column>.<index>" OID strings.
				varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtAddrType + "." + index, null));
				varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtAddr + "." + index, null));

				SNMPHelper helper = new SNMPHelper();
				String sIP = new DeviceHelper().getDeviceNetAddrById(deviceId);
				SNMPResponse r = helper.getRequest(sIP, varbindList);

				// The address type is read and boxed but the result is discarded. The cast still
				// throws ClassCastException if the agent returns something other than an Integer32
				// for the type column, so removing this line changes which responses fail.
				Integer.valueOf(((Integer32) r.getVariableBindingValue(TopicDTOToSNMPConstants.alIpExtAddrType + "." + index)).getValue());
				String tempIpEnc = r.getVariableBindingValue(TopicDTOToSNMPConstants.alIpExtAddr + "." + index).toString();
				// Keeps the value only if it is non-empty and is not a trailing part of the
				// literal "noSuchObject". The literal is the receiver of endsWith, so any suffix
				// of that word (for example "Object") is also rejected, while a longer string that
				// ends in "noSuchObject" is kept.
				if(tempIpEnc != null && !tempIpEnc.isEmpty() && !"noSuchObject".endsWith(tempIpEnc)){
					ip = tempIpEnc;
				}
			}			
		}
		return ip;
	}
	@Override
	public EnterpriseAccountingTopicDTO  getEnterpriseAccountingTopicDTO() throws ConfigurationException
	{
		EnterpriseAccountingTopicDTO enterpriseTopicDTO =  new EnterpriseAccountingTopicDTO();
		try
		{
			// Each value is a parameter of the "Accounting" topic. A missing parameter makes the
			// getter chain fail, and the failure is rethrown as a ConfigurationException.
			enterpriseTopicDTO.setMode(getParameterDTO("Accounting", "mode").getIntVal());
			
			enterpriseTopicDTO.setExportRootDir(getParameterDTO("Accounting", "export_root_dir").getStrVal());

			enterpriseTopicDTO.setInterval(getParameterDTO("Accounting", "interval").getIntVal());
			
			enterpriseTopicDTO.setTimeToKeepFiles(getParameterDTO("Accounting", "time_to_keep_files").getIntVal());

		}
		catch(Exception e)
		{
			String errorMsg = "ERROR in getDeviceIdentificationTopicDTO due to: "+e.getMessage();
			LogUtils.error(getClass(), errorMsg, e);
			ConfigurationException ce = new ConfigurationException(errorMsg);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return enterpriseTopicDTO;
	
	}


	@Override
	public EnterpriseAddedServicesTopicDTO getEnterpriseAddedServicesTopicDTO()
	{
		// The no-argument form always passes false.
		return getEnterpriseAddedServicesTopicDTO(false);
	}
	

}
