package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CIPPropertiesConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSnmpConfDTO;
import com.brivilio.nms.configuration.management.dto.SnmpWorkServerDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean
        implements ConfigurationController, ConfigurationControllerInternal {
    @EJB
    private DeviceControllerInternal deviceController;
	
    @EJB
    private CollectorManagerControllerInternal collectorController;

    private CIPPropertiesConfDTO getCIPPropertiesConf(Integer deviceId)
            throws ConfigurationException {
        CIPPropertiesConfDTO dto = new CIPPropertiesConfDTO();
        DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(deviceId);
        DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(deviceId, false);
        
        Collection deviceInterfaceDTOs = deviceController.findInterfaceByIanaTypeAndDeviceId(6, deviceId); // 6 = ethernetCsmacd 
        dnetDTO.getIpInterface();
                        
        // check if it is new SMPs
        DevicePropertyHelper dph = new DevicePropertyHelper();
        ProductCapabilityDTO pdto = dph.getProperty(deviceId, Property.smpNewSnmpAgent);
        boolean isNewSmp = pdto!=null;
        
        // check if this is an instance with collector 
        Integer operational = collectorController.getCollectorOperByDeviceId(deviceId);
        
        if(isNewSmp) {
            pdto = dph.getProperty(deviceId, Property.IPv6MngSupport);
            if(pdto!=null) {
                String ip = dnetDTO.getNetAddress(); 
                if(ip!=null) {
                    // IPv4 addresses go into the integer field and anything else goes into the
                    // string network address, so a caller must check both fields.
                    IPAddress.IPAddressType type = NetAddr.getIPAddressType(dnetDTO.getNetAddress(), false);
                    if(type==IPAddress.IPAddressType.IPV4) {
                        dto.setIpAddress(NetAddr.toIntIpv4(ip));
                    }
                    else {
                        dto.setNetworkAddress(ip);
                    }
                }
            }
            else {
                // Without IPv6 management support the integer IP from the device net record is
                // used directly.
                dto.setIpAddress(dnetDTO.getIp());
            }
            
            // Defaults to 8 when the device has no ethernet interface (IANA type 6) or the first
            // one has no mask; only the first interface returned is looked at.
            Integer netmask = 8;
            if(deviceInterfaceDTOs!=null && !deviceInterfaceDTOs.isEmpty()) {
                InterfaceDTO ifc = (InterfaceDTO)deviceInterfaceDTOs.iterator().next();
                if(ifc.getNetMask()!=null) {
                    netmask = ifc.getNetMask();
                }
            }
            dto.setNetworkMask(netmask);
            // New SMP agents get no VLAN tag here, so -1 is used as the marker.
            dto.setVlanId(-1);
            
            // With the collector off or in an unknown state the device is not queried, and host
            // and domain come only from the database.
            if (operational.equals(DTOConstants.OPERATION_OFF) ||
                operational.equals(DTOConstants.OPERATION_UNKNOWN)) {
                // collector is off or unknown: dto keeps the values from the db
            }
            else {
                    // get the hostname from device 
                    List varsToSet = new ArrayList();
                    varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.smpHostname, null)); 
                    SNMPHelper helper = new SNMPHelper();
                    String sIP = deviceController.getDeviceNetAddrById(deviceId);
                    
                    try {
                        SNMPResponse r = helper.getRequest(sIP, varsToSet);                            
                        // setting the expected values: host name and domain name 
                        dto = setHostNameAndDomainForNewSMP(r, dto); 
                                                  
                        String hostName = dto.getHost(); 
                        String domainName = dto.getDomainName(); 
                         
                        // Both names must be present before anything is compared, so a partial
                        // answer never clears a stored name.
                        if(hostName != null && domainName != null) { 
                            boolean needChange = false;             
                            if(!domainName.equals(deviceDTO.getDomainName())) { 
                                needChange = true; 
                                deviceDTO.setDomainName(domainName); 
                            } 
                            if(!hostName.equals(deviceDTO.getHostName())) { 
                                needChange = true; 
                                deviceDTO.setHostName(hostName); 
                            } 
                             
                            if (needChange) { 
                                // saving the device. 
                                deviceController.modifyDevice(deviceDTO, false); 
                                LogUtils.debug(this.getClass(), "hostName or domainName has change, saved in DB.");                             
                            } 
                        } 
                    } 
                    catch (Exception e) { 
                        LogUtils.debug(this.getClass(), "This is problem in dynamical get hostname from device, but displayed value were taken from DB. Message:["+e.getMessage()+"]");                                                                                                                                 
                    } 
                } 
        }
        else {
            // Devices with the old agent take address, mask and VLAN from the out-of-band
            // interface.
            InterfaceDTO outbandDto = getVipiInterfaceOutband(deviceId);
            dto.setIpAddress(outbandDto.getIp());
            dto.setNetworkMask(outbandDto.getNetMask());
            dto.setVlanId(outbandDto.getVlanTag());
        }
        
        dto.setGateway(dnetDTO.getGatewayOB());
        // Host and domain are always taken from the device record at this point, replacing what
        // the SNMP read set above. When the read found a difference, the record was already
        // updated, so the fresh values still show.
        dto.setHost(deviceDTO.getHostName());
        dto.setDomainName(deviceDTO.getDomainName());

        // ------- DNS servers (type 1), sequence order 1..3 -------------------
        WorkServerHelper wsHelper = new WorkServerHelper();
        // Server type 1 is the DNS type; sequence orders 1 to 3 select the primary, secondary and
        // tertiary server for this device.
        dto.setDnsWorkServerDTOList(wsHelper.getAllWorkServersByType(new Integer(1)));
        dto.setPrimaryWorkServerDTO(wsHelper.getServerForDeviceByTypeAndSeqOrder(new Integer(1), deviceId, new Integer(1)));
        dto.setSecondaryWorkServerDTO(wsHelper.getServerForDeviceByTypeAndSeqOrder(new Integer(1), deviceId, new Integer(2)));
        dto.setTertiaryWorkServerDTO(wsHelper.getServerForDeviceByTypeAndSeqOrder(new Integer(1), deviceId, new Integer(3)));
		
        return dto;
    }
  
    private List getCIPPropertiesConfVarbinds(List varbindList)
            throws ConfigurationException {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.outbandGateway, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.hostName, null));

        SnmpWorkServerDTO snmpWSDTO = new SnmpWorkServerDTO();
        // The table indexes for the type 1 servers decide which rows are read, so each server's
        // address, status and description OIDs end in its row index.
        snmpWSDTO = getServerTableIndexByServerType(new Integer(1), snmpWSDTO);
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("."+ snmpWSDTO.getPrimaryIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+ snmpWSDTO.getPrimaryIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+ snmpWSDTO.getPrimaryIndex()), null));
        
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("."+ snmpWSDTO.getSecondaryIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+ snmpWSDTO.getSecondaryIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+ snmpWSDTO.getSecondaryIndex()), null));
                                       
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("."+ snmpWSDTO.getThirdIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+ snmpWSDTO.getThirdIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+ snmpWSDTO.getThirdIndex()), null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.domainName, null));

        return varbindList;
    }
	
    private List getCIPPropertiesConfVarbindsToSetToDevice(List varbindList, CIPPropertiesConfDTO ipConfDTO, Integer deviceId, boolean isNewSnmpAgent)
            throws ConfigurationException {
    	    	    	            
        if(isNewSnmpAgent) { // to the new SNMP agent diff code
            
            // setting new smp vars
            if(ipConfDTO.isHostChanged() || ipConfDTO.isDomainNameChanged()) {
                // The new agent takes a single fully qualified name, so a change to either part
                // sends host "." domain, for example "box" and "corp.local" become
                // "box.corp.local".
                String domainAndHost = (ipConfDTO.getHost() + "." + ipConfDTO.getDomainName());                
                varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpHostname, new OctetString(domainAndHost))); 
            }
        }
        else { // managed ip
            // setting up cip property params
            //   1. ip and netmask
            InterfaceDTO outBandVipi = getVipIByManagmentStatus(new Integer(1), deviceId);
            if (ipConfDTO.isIpAddressChanged() || ipConfDTO.isNetworkMaskChanged()){
                // The row updated is that of the interface whose management status is 1, and only
                // when the address or mask changed.
                varbindList = updateRecordInIpSnmpTable(varbindList, ipConfDTO, outBandVipi, 1);
            }

            //   2. gateway
            if(ipConfDTO.isGatewayChanged()) {
                String ipAsString = new String("0.0.0.0");
                if (ipConfDTO.getGateway() != null) {
                    ipAsString = NetAddr.toIpv4Addr(ipConfDTO.getGateway());
                }
                varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.outbandGateway, new IpAddress(ipAsString)));
            }

            //   3. host name
            if(ipConfDTO.isHostChanged()) {
                varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.hostName, new OctetString(ipConfDTO.getHost())));
            }

            //   4. domain name
            if(ipConfDTO.isDomainNameChanged()) {
                varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.domainName, new OctetString(ipConfDTO.getDomainName())));
            }
        }
        
        // setting up work servers - in any case we should send it
        SnmpWorkServerDTO snmpWSDTO = getSnmpWorkServerInfo(new Integer(1), deviceId, ipConfDTO);
        varbindList = updateWorkServerToDevice(varbindList, snmpWSDTO, ipConfDTO, deviceId);
        
        return varbindList;
    }
	
    private List getCIPPropertiesNewSMPConfVarbinds(List varbindList)
            throws ConfigurationException {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpHostname, null));

        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.domainName, null));

        return varbindList;
    }
    
    private Timestamp getColdstartUTCTime(SNMPResponse res) throws ConfigurationException {
        TimeTicks timeTicks = (TimeTicks) res.getVariableBindingValue(SNMPOidConstants.sysUpTime);
		
        long sysTimeup = timeTicks.getValue();
		
        TimeUtil timeUtil = TimeUtil.getInstance();
        long date = timeUtil.getCorrectUtcCurrentTime();
        // sysUpTime is in hundredths of a second
        long utcTime = date - (sysTimeup * 10);        
        Timestamp time = timeUtil.createUTCTimestampForUTCLong(utcTime);
        
        return time;
    }
    
    private Integer getCollectorGateway(List gwResult) {
    	String gwStr = null;
    	int index = 0;
        String columnIndex = ".4";
        String prefix = TopicDTOToSNMPConstants.smpGatewayTable+columnIndex;    
        int prefixSize = prefix.length();
        try {
        	// Only the first row of the walk is read, so a device with several gateway rows
        	// reports just the first one. An empty list throws here and is wrapped as a
        	// ConfigurationException below.
        	TableEvent event = (TableEvent) gwResult.get(0); // only the first event is used, all other events are ignored
        	// A non-zero status means the table walk failed; it is logged and thrown, and the
        	// catch below replaces it with a ConfigurationException that carries a message.
        	if (event.getStatus() != 0) {
				LogUtils.error(this.getClass(), "ERROR: TableEvent status is " + event.getStatus() + " instead of " + 0 + " in insertIfStackValuesFromDeviceToDB");
				throw new ConfigurationException();
			}
        	
        	VariableBinding[] resultObjectVarBinds = event.getColumns();
        	VariableBinding tempBinding = resultObjectVarBinds[index];

    	    String oid = tempBinding.getOid().toString();
    	    // The OID of the first column is the table column prefix followed by the index;
    	    // removing the prefix leaves the index, and its first dot-separated token is taken as
    	    // the gateway. If the OID does not start with the prefix, substring or nextToken
    	    // throws and the caller gets a ConfigurationException.
    	    oid = oid.substring(prefixSize);
    	    StringTokenizer tempTK = new StringTokenizer(oid, ".");
    	    gwStr = tempTK.nextToken(); // first token after the column prefix is the gateway 
    	      	    
    	   LogUtils.debug(this.getClass(), "Gateway =  " + gwStr);
    	       
		} catch (Exception e){
			String msg = "Exception was thrown in insertIfStackValuesFromDeviceToDB ";
		    LogUtils.error(this.getClass(), "ERROR: " +msg, e);
			throw new ConfigurationException(msg);
    	}
        
        Integer tempIp = new Integer(NetAddr.toIntIpv4(gwStr));
        if (tempIp.intValue() != 0) 
        	return tempIp;
        else
        	return null;
    }
    
    private List getConfigurationVars() {
        // Holds every configuration OID read from the device, grouped by screen area; order
        // follows the groups below.
        List allConfigurationVars = new ArrayList();
        
        //add Version elements
        allConfigurationVars.add(SNMPOidConstants.alActivationModel);
        allConfigurationVars.add(SNMPOidConstants.alSoftwareVersion);
        allConfigurationVars.add(SNMPOidConstants.alBackplaneVersion);
        allConfigurationVars.add(SNMPOidConstants.alBoxSerialNumber);
        allConfigurationVars.add(SNMPOidConstants.alActivationKey);
        
        //add SPT elements
        allConfigurationVars.add(SNMPOidConstants.alSPTStatus);
        allConfigurationVars.add(SNMPOidConstants.alLearningBridge);
        allConfigurationVars.add(SNMPOidConstants.alLcdConfigEnable);
        allConfigurationVars.add(SNMPOidConstants.DoubleSession);

        //add Accounts elements
        allConfigurationVars.add(SNMPOidConstants.alTelnetAccess);
        allConfigurationVars.add(SNMPOidConstants.alPingReply);
        allConfigurationVars.add(SNMPOidConstants.alConnectionTimeout);
        allConfigurationVars.add(SNMPOidConstants.alHTTPConnectionMode);
        
        //add Mode elements
        allConfigurationVars.add(SNMPOidConstants.alMode);

        //add Redundancy/Hot Standby elements
        allConfigurationVars.add(SNMPOidConstants.alRedunduncyMode);
        
        //add Hardware elements
        allConfigurationVars.add(SNMPOidConstants.alPower);
        allConfigurationVars.add(SNMPOidConstants.alFan);
        
        //add TimeServer elements
        allConfigurationVars.add(SNMPOidConstants.alTimeZone);
        
        //add NetConfiguration elements 
        allConfigurationVars.add(SNMPOidConstants.alInBandGateway);
        allConfigurationVars.add(SNMPOidConstants.alHostname);
        allConfigurationVars.add(SNMPOidConstants.alDomainName);
        allConfigurationVars.add(SNMPOidConstants.alOutOfBandGateway);
        
        //add Contact elements
        allConfigurationVars.add(SNMPOidConstants.sysContact);
        allConfigurationVars.add(SNMPOidConstants.sysLocation);
        allConfigurationVars.add(SNMPOidConstants.sysName);
        allConfigurationVars.add(SNMPOidConstants.sysDescr);

        //add Audit/Security elements
        allConfigurationVars.add(SNMPOidConstants.alSshSecurity);
        allConfigurationVars.add(SNMPOidConstants.alBypassUnit);
        allConfigurationVars.add(SNMPOidConstants.alEnhancedTcpSecurity);
        
        //add PGL Mode
        allConfigurationVars.add(SNMPOidConstants.alMode);

        // add B/W element
        allConfigurationVars.add(SNMPOidConstants.alDeviceBWLimitsType);
        allConfigurationVars.add(SNMPOidConstants.alDeviceBWLimitsInbound);
        allConfigurationVars.add(SNMPOidConstants.alDeviceBWLimitsOutbound);
        
        // COC Params 
        allConfigurationVars.add(SNMPOidConstants.alCocServerPeriod);
        allConfigurationVars.add(SNMPOidConstants.alCocServerRetries);
        allConfigurationVars.add(SNMPOidConstants.alCocServerTimeOut);
        allConfigurationVars.add(SNMPOidConstants.alCocServicerPeriod);
        allConfigurationVars.add(SNMPOidConstants.alCocServiceRetries);
        allConfigurationVars.add(SNMPOidConstants.alCocServiceTimeOut);
        allConfigurationVars.add(SNMPOidConstants.alCocRedirectionPort);
        
        allConfigurationVars.add(SNMPOidConstants.alCoreControllerDirectAccessEnable);
        
        // HTTP CDR generation param
        allConfigurationVars.add(SNMPOidConstants.alHttpCdrGenerationEnable);
        allConfigurationVars.add(SNMPOidConstants.alHttpCdrGenerationRatePerSecond);
        allConfigurationVars.add(SNMPOidConstants.alHttpCdrGenerationCompressionType);
        
        // VoIP Reporting Activation
        allConfigurationVars.add(SNMPOidConstants.alVoipReportingActivation);
        
        // Captive Portal vars
        allConfigurationVars.add(SNMPOidConstants.alCaptivePortalRedirectionTechnique);
        
        allConfigurationVars.add(SNMPOidConstants.alDynamicGroupingActivation);
        allConfigurationVars.add(SNMPOidConstants.alInternalDQosEnable);
        
        return allConfigurationVars;
    }
	
    private CSecurityConfDTO getCSecurityConf(Integer deviceId) {
        CSecurityConfDTO dto = new CSecurityConfDTO();
        DeviceNetDTO dnetDTO = getDeviceNetDTO(deviceId);
        // The status is fetched but not used; only the net record and the access list fill the
        // DTO.
        getDeviceStatusDTO(deviceId);
        dto.setIsTelnetEnabled(dnetDTO.getTelnet());
        dto.setIsPingEnabled(dnetDTO.getPing());
        dto.setConsoleTelnetTimeout(dnetDTO.getTimeout());
        dto.setAllowedHosts(deviceController.getDeviceAccessList(deviceId));
        dto.setEnhancedTcpSec(dnetDTO.getEnhancedTcpSec());
        dto.setSsh(dnetDTO.getSsh());
        return dto;
    }

    private List getCSecurityConfVarbinds(List varbindList)
            throws ConfigurationException {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.isTelnetEnabled, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.isPingEnabled, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.consoleTelnetTimeout, null));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.enhancedTcpSec, null)); 
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ssh, null));
        // The LCD flag is read with the security group but has no matching set in
        // getCSecurityConfVarbindsToSetToDevice.
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.lcdEnabled, null));

        return varbindList;
    }

    private List getCSecurityConfVarbindsToSetToDevice(List varbindList, CSecurityConfDTO cSecurityConf,
            Integer deviceId)
            throws ConfigurationException {

        if (cSecurityConf.isTelnetEnabledChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.isTelnetEnabled,
                    new Integer32(cSecurityConf.getIsTelnetEnabled().intValue())));
        }
        if (cSecurityConf.isPingEnabledChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.isPingEnabled,
                    new Integer32(cSecurityConf.getIsPingEnabled().intValue())));
        }
        if (cSecurityConf.isConsoleTelnetTimeoutChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.consoleTelnetTimeout,
                    new Integer32(cSecurityConf.getConsoleTelnetTimeout().intValue())));
            }

        if (cSecurityConf.isEnhancedTcpSecChanged()) {
                            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.enhancedTcpSec,
                                        new Integer32(cSecurityConf.getEnhancedTcpSec().intValue())));
        }
	
        if (cSecurityConf.isSshChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ssh,
                    new Integer32(cSecurityConf.getSsh().intValue())));
        }
		
        // handling the access list updating - here
        // entries that were in the db must be deleted from snmp before they are set again
        {
            // here will be put the varbinds of the entries to delete
            List varbindToDelete = new ArrayList();
             
            // getting old list from db
            Collection list = deviceController.getDeviceAccessList(deviceId);
            
            // passing through old list and setting it in map as DeviceAccessListDTO objects
            Map dtoMapFromDB = new HashMap();
            Iterator i = list.iterator();
            while (i.hasNext()) {
                DeviceAccessListDTO tempDTO = (DeviceAccessListDTO)i.next();
                tempDTO.setDeviceId(deviceId);
                dtoMapFromDB.put(tempDTO.getId(), tempDTO);
            }
            
            // passing through the changed\added to list received from client  
             if (cSecurityConf.isAllowedHostsChanged()) {
                Collection listFromClient = cSecurityConf.getAllowedHosts();
                Iterator iterator = listFromClient.iterator();
                while (iterator.hasNext()) {                
                    DeviceAccessListDTO deviceAccessListDTO = (DeviceAccessListDTO)iterator.next();
                    deviceAccessListDTO.setDeviceId(deviceId);
                    
                    // Clean entries already match the device and produce no varbinds.
                    if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN)) {
                        //in case it clean, it is exist in the device, so nothing to do
                        continue;
                    }
                    
                    if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_DELETED)) {
                        // should add deviceAccessListDTO to the delete list. 
                        varbindToDelete = this.deleteAccessListFromSnmpTable(varbindToDelete, deviceAccessListDTO); 
                    } else if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_NEW)) {
                        // should add deviceAccessListDTO to the new add list
                        varbindList = this.addNewAccessListFromSnmpTable(varbindList, deviceAccessListDTO);
                    } else if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)) { 
                        // first take from db what we have, delete it and then add the modified entry
                        DeviceAccessListDTO dbDTO = (DeviceAccessListDTO)dtoMapFromDB.get(deviceAccessListDTO.getId());
                        varbindToDelete = this.deleteAccessListFromSnmpTable(varbindToDelete, dbDTO); 
                        varbindList = this.addNewAccessListFromSnmpTable(varbindList, deviceAccessListDTO);
                    }
                }
                // Letting to collector new access list
                this.setConfToCollector(deviceId, varbindToDelete);
            }         
        }
        return varbindList;
    }

    private CSnmpConfDTO getCSnmpConf(Integer deviceId) {
        CSnmpConfDTO dto = new CSnmpConfDTO();
        DeviceDTO deciceDTO = getDeviceDTO(deviceId);
        dto.setContact(deciceDTO.getContact());
        dto.setLocation(deciceDTO.getLocation());
        dto.setSystemName(deciceDTO.getSystemName());
        dto.setSystemDescription(deciceDTO.getDescription());
        return dto;
    }
}
