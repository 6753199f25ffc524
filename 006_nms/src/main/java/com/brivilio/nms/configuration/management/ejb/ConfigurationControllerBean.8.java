package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SGTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;

    /**
     * Builds the SNMP set for the security topic. Only fields flagged as changed are added, so an
     * unchanged field is never rewritten on the device. Access-list row deletions are sent to the
     * device here, before this method returns. Additions are only appended to the returned list,
     * so the device sees every delete before any add.
     */
    private List getSecurityTopicVarbindsToSetToDevice(List varbindList, SecurityTopicDTO topicDTO, Integer deviceId) throws ConfigurationException {

        if (topicDTO.isTelnetEnabledChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.isTelnetEnabled, new Integer32(topicDTO.getIsTelnetEnabled().intValue())));
        }

        if (topicDTO.isPingEnabledChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.isPingEnabled, new Integer32(topicDTO.getIsPingEnabled().intValue())));
        }

        if (topicDTO.isConsoleTelnetTimeoutChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.consoleTelnetTimeout, new Integer32(topicDTO.getConsoleTelnetTimeout().intValue())));
        }

        if (topicDTO.isHttpChanged())
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.http, new Integer32(topicDTO.getHttp().intValue())));

        if (topicDTO.isEnhancedTcpSecChanged())
           varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.enhancedTcpSec, new Integer32(topicDTO.getEnhancedTcpSec().intValue())));

        if(topicDTO.isSshChanged())
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ssh, new Integer32((topicDTO.getSsh().intValue()))));

        if (topicDTO.isLcdEnabledChanged()) {
            varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.lcdEnabled, new Integer32(topicDTO.getLcdEnabled().intValue())));
        }

        // Deletions are collected separately from the returned list because they go out in their
        // own SNMP set below.
        List varbindToDelete = new ArrayList();
        Collection list = deviceController.getDeviceAccessList(deviceId);
        // Current access-list rows from the database, keyed by id. If two rows share an id, the
        // later one wins. An UPDATED client entry finds its old address through this map.
        Map dtoMapFromDB = new HashMap();
        for (Iterator i = list.iterator(); i.hasNext();) {
            DeviceAccessListDTO tempDTO = (DeviceAccessListDTO)i.next();
            // The device id is stamped on each row so that the delete varbinds built from these
            // rows address the right device.
            tempDTO.setDeviceId(deviceId);
            dtoMapFromDB.put(tempDTO.getId(), tempDTO);
        }

        if (topicDTO.isAllowedHostsChanged()) {

          // This may replace or extend the client's allowed hosts, so it must run before the
          // client list is read on the next line.
          setAccessListForDevice(topicDTO, (Collection<DeviceAccessListDTO>) dtoMapFromDB.values());

            Collection listFromClient = topicDTO.getAllowedHosts();

            for (Iterator iterator = listFromClient.iterator(); iterator.hasNext();) {
                DeviceAccessListDTO deviceAccessListDTO = (DeviceAccessListDTO)iterator.next();
                deviceAccessListDTO.setDeviceId(deviceId);

                // Each client row carries a change status. CLEAN rows need no SNMP work. DELETED
                // and NEW rows map to one delete or one add. UPDATED rows map to both.
                if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN)) {
                    continue;
                } else if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_DELETED)) {
                    varbindToDelete = deleteAccessListFromSnmpTable(varbindToDelete, deviceAccessListDTO);
                    continue;
                } else if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_NEW)) {
                    varbindList = addNewAccessListFromSnmpTable(varbindList, deviceAccessListDTO);
                    continue;
                } else if (deviceAccessListDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)) {
                    // for updated ip, we have to delete the old (from db) and add the new.
                    DeviceAccessListDTO dbDTO = (DeviceAccessListDTO)dtoMapFromDB.get(deviceAccessListDTO.getId());
                    varbindToDelete = deleteAccessListFromSnmpTable(varbindToDelete, dbDTO);
                    varbindList = addNewAccessListFromSnmpTable(varbindList, deviceAccessListDTO);
                }
            }
            // Deletes are applied now, ahead of the caller's set that carries the additions.
            // Reversing this order would let an add and a delete of the same table row clash.
            setConfigurationToDeviceWithSNMP(deviceId, varbindToDelete);
        }
        return varbindList;
    }

    /**
     * Adjusts the client's allowed-host list in place before it is turned into SNMP varbinds.
     */
    private void setAccessListForDevice(SecurityTopicDTO securityTopic, Collection<DeviceAccessListDTO> existingIps) {
        // Unlimited access is expressed by deleting every existing row. The client's list is
        // replaced with the database rows, each marked DELETED.
        if (securityTopic.isUnLimitedAccess()) {
            existingIps.forEach(ip -> ip.setStatus(DTOConstants.CHANGE_STATUS_DELETED));
            securityTopic.setAllowedHosts(existingIps);
        } else {
            // first restriction on the device: make sure this server's own address stays allowed
            if (existingIps.isEmpty()) {
                // When the device has no rows yet, the first restriction would otherwise block
                // this management server. The server's own address is therefore added as a NEW
                // entry, unless the client already adds a matching address.
                String serverAddress;
                try {
                    serverAddress = InetAddress.getLocalHost().getHostAddress();
                } catch (UnknownHostException e) {
                    // Without the local address, the server entry cannot be built, so the whole
                    // change is aborted.
                    throw new ConfigurationException(e);
                }
                Collection<DeviceAccessListDTO> clientIps = securityTopic.getAllowedHosts();
                // Only NEW client entries count here, since with an empty database list there is
                // nothing to keep or update.
                boolean hasServerIp = clientIps.stream().filter(ip -> ip.getStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
                    .anyMatch(ip -> ip.hasSameNetaddress(serverAddress));
                if (!hasServerIp) {
                    DeviceAccessListDTO server = new DeviceAccessListDTO();
                    server.setNetAddr(serverAddress);
                    server.setStatus(DTOConstants.CHANGE_STATUS_NEW);
                    // This mutates the collection held by the security topic itself. The caller
                    // relies on that when it re-reads the allowed hosts.
                    clientIps.add(server);
                }
            }
        }
    }

    /**
     * Returns 1 when the device does not support the boards table. Otherwise the count is read
     * from a bulk walk of the board columns. Any failure becomes a ConfigurationException. Its
     * message carries the device address, which is null if the failure came before the address
     * lookup.
     */
    public Integer getSgccDynamicCount(final Integer deviceId) throws ConfigurationException {
        Integer sgccNum = new Integer(1);
        String sIP = null;
        try {
            boolean boardsTableSupports = DevicePropertyHelper.isPropertySupportedByDevice(Property.boardsTable, deviceId);
			if(boardsTableSupports){
				SNMPHelper helper = new SNMPHelper();
				sIP = new DeviceHelper().getDeviceNetAddrById(deviceId);

				OID[] boardsColumnOIDs = getBoardsTableColumnsOIDs(deviceId);

				List list = helper.getBulkRequest(sIP, boardsColumnOIDs, null, null);
				sgccNum = getNumberOfSGCC(list);
			}

			return sgccNum;
        } catch (Exception e) {
            String msg = "Cannot count SGCC number at ip:[" + sIP + "]" + e.getMessage();
            ConfigurationException ce = new ConfigurationException(msg);
            ce.setErrorDescription(msg);
            LogUtils.error(this.getClass(), msg);
            throw ce;
        }
    }

    /**
     * Failures are logged and swallowed. The caller then gets a topic whose boards and sensors may
     * be unset rather than an exception.
     */
    public SGTopicDTO getSGTopicDTO(Integer neDeviceId) throws ConfigurationException {
        SGTopicDTO sgTopic = new SGTopicDTO();
        try {
            // Boards and sensors are refreshed from the device first, so the reads below return
            // current data.
            refreshSensorsAndBoardsByNEDeviceId(neDeviceId);
            sgTopic.setBoards(deviceController.getDeviceBoards(neDeviceId));
            sgTopic.setSensors(deviceController.getDeviceSensore(neDeviceId));
        } 
        catch (Exception e)
        {
            LogUtils.error(this.getClass(), "ERROR: Exception was thrown in getSGTopicDTO", e);
        }
        return sgTopic;
    }

    /**
     * Fills the networking topic from one SNMP get. Each optional field is requested only when the
     * device reports the matching capability, and it is read back only under that same capability.
     * The request list and the reads must stay in step: reading a value that was not requested
     * fails the Integer32 cast and surfaces as a ConfigurationException.
     */
    private NetworkingTopicDTO getSNMPNetworkingTopicDTOVars(Integer pk, NetworkingTopicDTO nDTO) throws ConfigurationException {
        deviceController.getDeviceNetDTO(pk);
        List varsToSet = new ArrayList();
        // Holds the last field being read, so an error message can name the value that failed.
        String oid = String.valueOf("");


        try {
            varsToSet = addNetworkingTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            DevicePropertyHelper dph = new DevicePropertyHelper();
            boolean isIpv6Support = false;
            boolean isMultiHttpGetsSupport = false;
            boolean isInternalDQosSupport = false;
            boolean isSelectiveBypassHostListNetworkSide = false;
                ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.ipv6Support);
            if (null != pcDto) {
                isIpv6Support = true;
                varsToSet = addIpv6SupportTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

                pcDto = dph.getProperty(pk, Property.multipleHttpGetsSupport);
            if (null != pcDto) {
                isMultiHttpGetsSupport = true;
                varsToSet = addMultiplyHttpGetsTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            pcDto = dph.getProperty(pk, Property.deviceInternalDQOSSupport);
            if (null != pcDto) {
                isInternalDQosSupport = true;
                varsToSet = addInternalDQosSupportTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            pcDto = dph.getProperty(pk, Property.neSelectiveHostListNetworkSide);
            if (null != pcDto) {
                isSelectiveBypassHostListNetworkSide = true;
                varsToSet = addTopicSelBypassHLNetworkSideVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            SNMPHelper helper = new SNMPHelper();
            String sIP = deviceController.getDeviceNetAddrById(pk);
            SNMPResponse r = helper.getRequest(sIP, varsToSet);
            LogUtils.debug(this.getClass(),"getSNMPNetworkingTopicDTOVars: response is " + r);
            // The redundancy capability is read on every call, so the boot-time varbind list has
            // to include it.
            int tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.redundancyCap)).getValue();

            nDTO.setRedundencyCap(new Integer(tempInt));

                // These capabilities are checked only after the response arrives. Their OIDs must
                // therefore already be covered by the boot-time varbind list.
                pcDto = dph.getProperty(pk, Property.userDefinedSignature);
            if (null != pcDto) {
                oid = TopicDTOToSNMPConstants.udsState;
                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.udsState)).getValue();
                nDTO.setUdsState(new Integer(tempInt));
                }

                pcDto = dph.getProperty(pk, Property.PDPI);
            if (null != pcDto) {
                oid = TopicDTOToSNMPConstants.pdpiState;
                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.pdpiState)).getValue();
                nDTO.setEnablePDPI(new Integer(tempInt));
                }

                pcDto = dph.getProperty(pk, Property.selectiveBypass);
            if (null != pcDto) {
                oid = TopicDTOToSNMPConstants.selectiveBypassState;
                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.selectiveBypassState)).getValue();
                nDTO.setSelectiveBypass(new Integer(tempInt));

                oid = TopicDTOToSNMPConstants.selectiveVlanGroup;
                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.selectiveVlanGroup)).getValue();
                nDTO.setVlanGroupId(new Integer(tempInt));
                }

                pcDto = dph.getProperty(pk, Property.selectiveBypassEnhancedSupport);
            if (null != pcDto) {
                oid = TopicDTOToSNMPConstants.selectiveHostList;
                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.selectiveHostList)).getValue();
                nDTO.setHostListId(new Integer(tempInt));
                }

                pcDto = dph.getProperty(pk, Property.tethering);
            if (null != pcDto) {
                oid = TopicDTOToSNMPConstants.tetherDetectState;
                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.tetherDetectState)).getValue();
                nDTO.setTetherDetectState(new Integer(tempInt));
            }

            if (isIpv6Support) {
                oid = TopicDTOToSNMPConstants.ipv6State;
            tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.ipv6State)).getValue();
                nDTO.setIpv6Support(new Integer(tempInt));
            }

            if (isMultiHttpGetsSupport) {
                oid = TopicDTOToSNMPConstants.multiHttpGets;
            tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.multiHttpGets)).getValue();
                nDTO.setMultiHttpGetsSupport(new Integer(tempInt));
            }

            if (isInternalDQosSupport) {
                oid = TopicDTOToSNMPConstants.internalDQosSupport;
                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.internalDQosSupport)).getValue();
                nDTO.setInternalDQosSupport(new Integer(tempInt));
            }

            // Unlike the other fields, this one does not update the oid, so an error here names
            // the previously read field.
            if (isSelectiveBypassHostListNetworkSide) {
                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.selectiveHostListNetworkSide)).getValue();
                nDTO.setHostListNetworkSide(new Integer(tempInt));
            }

            return nDTO;
        } catch (SNMPManagerException e) {
            LogUtils.error(this.getClass(),"ERROR: SNMPManagerException was thrown in getSNMPNetworkingTopicDTOVars " + oid + " " + e.getMessage(), e);
            throw new ConfigurationException(e.getMessage() + " oid=" + oid);
        } catch (Exception e) {
            LogUtils.error(this.getClass(),"ERROR: Exception was thrown in getSNMPNetworkingTopicDTOVars " + oid + " " + e.getMessage(), e);
            throw new ConfigurationException(e.getMessage() + " oid=" + oid);
        }
    }

    /**
     * Reads product-key data from the device. With an old-style license the per-feature flags and
     * the expiration date come from scalar varbinds. With a new license they are skipped, and the
     * system limits come from an SNMP table for the given key version.
     */
    private ProductIDKeyTopicDTO getSNMPProductIDKeyTopicDTOVars(Integer pk, ProductIDKeyTopicDTO pkDTO, boolean isNewLicense, final KeyVersionEnum licVer) throws ConfigurationException {
        deviceController.getDeviceNetDTO(pk);
        List varsToSet = new ArrayList();
        try {
            varsToSet = getProductIDKeyTopicVarbindsToGetFromDevice(isNewLicense);

            Integer modelType = deviceController.getDeviceDTO(pk).getModelType();
            // The vCPU count is requested only for this model type and decoded further below under
            // the same check.
            if (modelType.equals(DeviceModelType.SGVE.getModelTypeId())) {
                varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.numVCpu, null));
            }

            // The hardware revision is requested only for these model types, and it is read back
            // under the same flag.
            Boolean is9KModelType =  modelType.equals(DeviceModelType.SG9500.getModelTypeId())
                    || modelType.equals(DeviceModelType.SG9100.getModelTypeId())
                    || modelType.equals(DeviceModelType.SG9008.getModelTypeId())
                    || modelType.equals(DeviceModelType.SG9700.getModelTypeId())
                    || modelType.equals(DeviceModelType.SSG500.getModelTypeId())
                    || modelType.equals(DeviceModelType.SSG600.getModelTypeId())
                    || modelType.equals(DeviceModelType.SSG800.getModelTypeId());
            if (is9KModelType) {
                varsToSet.add(getVariableBinding(TopicDTOToSNMPConstants.hwRevision, null));

            }

            SNMPHelper helper = new SNMPHelper();
            String sIP = deviceController.getDeviceNetAddrById(pk);
            SNMPResponse r = helper.getRequest(sIP, varsToSet);
            LogUtils.debug(this.getClass(),"getSNMPProductIDKeyTopicDTOVars: response is " + r);
            Boolean isQosKeyEnabled;
            Boolean isCacheKeyEnabled;
            Boolean isLoadBalancingEnabled;

            Boolean isQosKeyExpire;
            Boolean isCacheKeyExpire;
            Boolean isLoadBalancingExpire;
            // Every flag follows the same rule: the device value 1 means true, and any other value
            // means false.
            if (!isNewLicense) {
                int tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.IsQosKeyEnabled)).getValue();
                boolean tempBoolean = (tempInt == 1);
                isQosKeyEnabled = new Boolean(tempBoolean);

                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.IsCacheKeyEnabled)).getValue();
                tempBoolean = (tempInt == 1);

                isCacheKeyEnabled = new Boolean(tempBoolean);
                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.IsLoadBalancingEnabled)).getValue();
                tempBoolean = (tempInt == 1);
                isLoadBalancingEnabled = new Boolean(tempBoolean);

                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.IsQosKeyExpiration)).getValue();
                tempBoolean = (tempInt == 1);
                isQosKeyExpire = new Boolean(tempBoolean);

                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.IsCacheKeyExpiration)).getValue();
                tempBoolean = (tempInt == 1);
                isCacheKeyExpire = new Boolean(tempBoolean);

                tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.IsLoadBalancingExpiration)).getValue();
                tempBoolean = (tempInt == 1);
                isLoadBalancingExpire = new Boolean(tempBoolean);

                boolean wuSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.webUpdates, pk);

                // The web-update values are requested in the varbind list, but they are read only
                // if the device supports the feature. Otherwise the two DTO fields are left
                // untouched.
                if (wuSupported) {
                    Boolean isWuEnabled;
                    Boolean isWuExpireDateEnabled;
                    tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.wuEnabled)).getValue();
                    tempBoolean = (tempInt == 1);
                    isWuEnabled = new Boolean(tempBoolean);

                    tempInt = ((Integer32)r.getVariableBindingValue(TopicDTOToSNMPConstants.wuExpireDate)).getValue();
                    tempBoolean = (tempInt == 1);
                    isWuExpireDateEnabled = new Boolean(tempBoolean);

                    pkDTO.setIsWuEnabled(isWuEnabled);
                    pkDTO.setIsWuExpireDateEnabled(isWuExpireDateEnabled);
                }

                // The date arrives as an octet string rendered in hex and is converted by
                // parseDateHexToCalendar.
                String date = r.getVariableBindingValue(TopicDTOToSNMPConstants.expirationDate).toString();

                Calendar expirationDate = parseDateHexToCalendar(date);

                pkDTO.setIsQosKeyEnabled(isQosKeyEnabled);
                pkDTO.setIsCacheKeyEnabled(isCacheKeyEnabled);
                pkDTO.setIsLoadBalancingEnabled(isLoadBalancingEnabled);

                pkDTO.setIsQosKeyExpire(isQosKeyExpire);
                pkDTO.setIsCacheKeyExpire(isCacheKeyExpire);
                pkDTO.setIsLoadBalancingExpire(isLoadBalancingExpire);

                pkDTO.setExpirationDate(expirationDate);
            }

            if (!isNewLicense) {
                pkDTO.setSystemLimitsTopicDTO(createSystemLimitsTopicFromSnmpResponse(r, pk));
            } else {
                pkDTO.setSystemLimitsTopicDTO(getSystemLimitsTopicDTOFromSnmpTable(pk, licVer));
            }
            
            DevicePropertyHelper dph = new DevicePropertyHelper();
            ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.licenseMonitoringSupport);
            if (null != pcDto) {
                List<LicenseMonitoringDTO> listInfo = (List<LicenseMonitoringDTO>)getLicenseInfoById(pk);
                pkDTO.setLicenseInfo(listInfo);
            }

            if(modelType.equals(DeviceModelType.SGVE.getModelTypeId())){
                Object obj = r.getVariableBindingValue(TopicDTOToSNMPConstants.numVCpu);
                // An agent without the value answers with Null, and then the product model is left
                // as is. Either integer type is accepted. For example, a value of 4 becomes
                // "4*vCPUs".
                if(!(obj instanceof Null)){
                    if(obj instanceof Integer32 || obj instanceof Gauge32){
                        Integer cpuCount = new Integer(obj instanceof Integer32 ? ((Integer32) obj).getValue()
                                : (int) ((Gauge32) obj).getValue());
                        pkDTO.setProductModel(cpuCount + "*vCPUs");
                    }
                }
            }

            if(is9KModelType) {
                Object obj = r.getVariableBindingValue(TopicDTOToSNMPConstants.hwRevision);
                // The hardware revision is stored only when the agent returns an octet string.
                // Null or any other type leaves it unset.
                if(!(obj instanceof Null)){
                    if(obj instanceof OctetString){
                        String hwRevision = r.getVariableBindingValue(TopicDTOToSNMPConstants.hwRevision).toString();
                        pkDTO.setHwRevision(hwRevision);
                    }
                }
            }

            return pkDTO;
        } catch (SNMPManagerException e) {
            // Both branches wrap the cause with the method name so the caller gets a single
            // exception type.
            throw new ConfigurationException("getSNMPProductIDKeyTopicDTOVars: " + e.getMessage(), e);
        } catch (Exception e) {
            throw new ConfigurationException("getSNMPProductIDKeyTopicDTOVars: " + e.getMessage(), e);
        }
    }

}
