package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.IfStackDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.LicenseLimitValueDTO;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.device.ejb.InterfaceEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CIPPropertiesConfDTO;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainControllerBean;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    /**
     * Device controller internal
     */
    @EJB
    private DeviceControllerInternal deviceController;
    /**
     * Topology controller internal
     */
    @EJB
    private TopologyControllerInternal topologyController;


    /**
     * An entity manager
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;
    /**
     * The session context
     */
    @Resource
    private SessionContext ctx;

    /**
     * Both changed flags are set on every path, so the dto always reports host and domain as
     * changed, even when they end up empty.
     */
    private CIPPropertiesConfDTO setHostNameAndDomainForNewSMP(SNMPResponse r, CIPPropertiesConfDTO dto) {
        String tempString = r.getVariableBindingValue(TopicDTOToSNMPConstants.smpHostname).toString();
        // r's value is converted with toString() before the null test, so a null value object
        // fails here and the null check below only covers a null string; "noSuchObject" is the
        // SNMP marker for an absent OID and yields empty host and domain.
        String hostName = "";
        String domain = "";
        if ((tempString == null) || tempString.equals("noSuchObject")) {
            dto.setHost(hostName);
            dto.setHostChanged(true);
            dto.setDomainName(domain);
            dto.setDomainNameChanged(true);
            String msg = "<hostname>.<domain> from collector: [" + tempString + "], set hostname:[] " + hostName + " set domain name: [" + domain + "]";
            LogUtils.debug(this.getClass(), msg);
            return dto;
        }

        // Splits at the first dot only: "smp1.lab.example" gives host "smp1" and domain
        // "lab.example". A leading dot (index 0) or no dot keeps the whole string as host with an
        // empty domain.
        int ind = tempString.indexOf(".");
        if ((ind == -1) || (ind == 0)) {
            if ((tempString != null) && !tempString.equals("")) { // hostname is without domain
                hostName = tempString;
                dto.setHost(hostName);
                dto.setHostChanged(true);
                dto.setDomainName(domain);
                dto.setDomainNameChanged(true);
            } else {
                dto.setHost(hostName);
                dto.setHostChanged(true);
                dto.setDomainName(domain);
                dto.setDomainNameChanged(true);
            }
        } else {
            hostName = tempString.substring(0, ind);
            dto.setHost(hostName);
            dto.setHostChanged(true);
            domain = tempString.substring(ind + 1);
            dto.setDomainName(domain);
            dto.setDomainNameChanged(true);
        }

        String msg = "<hostname>.<domain> from collector: [" + tempString + "], set hostname:[] " + hostName + " set domain name: [" + domain + "]";
        LogUtils.debug(this.getClass(), msg);
        return dto;
    }

    /**
     * Set Lag members device configuration to the device.
     *
     * @param pk    - The device pk
     * @param ports - PortsTopicDTO
     * @throws Exception - the exception.
     */
    private void setLagMembersConfigurationToDevice(Integer pk, PortsTopicDTO ports) throws Exception {
        final String signature = "setLagMembersConfigurationToDevice";
        LogUtils.debug(this.getClass(), signature + " begins");
        // Returns before the null check on ports below, so a null ports throws here; an empty or
        // missing LAG collection sends nothing.
        if ((ports.getLags() == null) || (ports.getLags().size() <= 0)) {
            LogUtils.debug(this.getClass(), signature + " ends");
            return;
        }
        String index;
        List<VariableBinding> varbindListToDelete = new ArrayList<VariableBinding>();
        List<VariableBinding> varbindListToAdd = new ArrayList<VariableBinding>();
        if (ports != null) {
            Collection<LagTopicDTO> lagTopicDTOs = ports.getLags();
            for (LagTopicDTO lag : lagTopicDTOs) {
                if (lag.isMemberIdsChanged()) {
                    Integer lagIfId = lag.getIfId();
                    String higher = lagIfId.toString();
                    index = "." + higher + ".";
                    // The old membership is read from the stored if-stack for this LAG and device,
                    // not from the DTO, so it must reflect the device state before this change.
                    Collection<IfStackDTO> lagMembers = deviceController.findIfStackByHigherLayerAndDeviceId(lagIfId, pk);
                    List<Integer> ifcPrevIfIdList = new ArrayList<Integer>();
                    for (IfStackDTO obj : lagMembers) {
                        ifcPrevIfIdList.add(obj.getLowerLayer());
                    }

                    // A previous member list holding only the placeholder 0 means the LAG had no
                    // real members before.
                    boolean isOldListEmpty = false; // old list means the previous list in the MD || device.
                    if ((ifcPrevIfIdList != null) && (ifcPrevIfIdList.size() == 1)) {
                        Integer vv = ifcPrevIfIdList.iterator().next();
                        if (vv == 0) {
                            isOldListEmpty = true;
                        }
                    }

                    List<Integer> ifcIdListNew = new ArrayList<Integer>(lag.getMemberIds()); // new list means that the user decided to select new members.

                    boolean isNewListEmpty = false;
                    if ((ifcIdListNew != null) && (ifcIdListNew.size() == 0)) {
                        isNewListEmpty = true;
                    }


                    // Members present in both the old and the new list are dropped from both, so
                    // only real differences are sent; an unchanged member is neither deleted nor
                    // re-added.
                    Set<Integer> delHS = new HashSet<Integer>();

                    for (Integer i : ifcPrevIfIdList) {
                        if (ifcIdListNew.contains(i)) {
                            delHS.add(i);
                        }
                    }

                    for (Integer i : delHS) {
                        // remove(Integer) removes by object, not by position, because i is boxed.
                        ifcPrevIfIdList.remove(i);
                        ifcIdListNew.remove(i);
                    }
                    //in this case, we are disconnecting or connecting the lag members
                    for (Integer ifcId : ifcPrevIfIdList) {
                        if ((ifcId == 0) && !isNewListEmpty) {//delete the value 0
                            varbindListToDelete.add(getVariableBinding(TopicDTOToSNMPConstants.ifStackStatus + index + ifcId, new Integer32(6)));
                        } else {
                            varbindListToDelete.add(getVariableBinding(TopicDTOToSNMPConstants.ifStackStatus + index + ifcId, new Integer32(6)));
                        }
                    }

                    // An empty new selection is written as a single row for lower layer 0 with
                    // status 4 (createAndGo), and only if the old list was not already that
                    // placeholder, so no duplicate row is created.
                    if (isNewListEmpty) {
                        if (!isOldListEmpty) { // in this case there is a change, the old config was not associted with the value "0"
                            varbindListToAdd.add(getVariableBinding(TopicDTOToSNMPConstants.ifStackStatus + index + 0, new Integer32(4)));
                        }
                    } else {
                        for (Integer ifcId : ifcIdListNew) {
                            varbindListToAdd.add(getVariableBinding(TopicDTOToSNMPConstants.ifStackStatus + index + ifcId, new Integer32(4)));
                        }
                    }
                }
            }
            // Deletions are placed ahead of additions in one SET request, so old stack rows are
            // removed before new ones are created.
            ArrayList<VariableBinding> varbindListToSend = new ArrayList<VariableBinding>();
            if (varbindListToDelete.size() > 0) {
                varbindListToSend.addAll(varbindListToDelete);
            }
            if (varbindListToAdd.size() > 0) {
                varbindListToSend.addAll(varbindListToAdd);
            }
            if (varbindListToSend.size() > 0) {
                setConfigurationToDeviceWithSNMP(pk, varbindListToSend);
            } else {
                LogUtils.debug(this.getClass(), signature + " - nothing to send to device");
            }
        }
        LogUtils.debug(this.getClass(), signature + " ends");
    }

    /**
     * Only the first limit value of the DTO is filled in; any further entries are left untouched.
     * An inactive license, or a missing attribute, sets the limit to 0, and a value that is
     * neither Integer nor Long leaves it unchanged.
     */
    private LicenseMonitoringDTO setLicenseLimit(Integer key, LicenseMonitoringDTO lMonDto, LicenseAdapter la) {
        //Iterate the limit values
        Iterator<LicenseLimitValueDTO> it = lMonDto.getLimitValues().iterator();
        LicenseLimitValueDTO tmp = null;
        if (it.hasNext()) {
            tmp = it.next();
            Integer limitTypeToAdd = tmp.getLicenseLimitType();
            if (la.isActive(key)) {
                Object obj = la.getAttributeValue(key, LimitParamTypes.valueOf(limitTypeToAdd));
                if (obj != null) {
                    if (obj instanceof Integer) {
                        tmp.setLimitValue(((Integer) obj).longValue());
                    } else if (obj instanceof Long) {
                        tmp.setLimitValue(((Long) obj));
                    }
                } else {
                    //Add zero to the limit value
                    tmp.setLimitValue(0L);
                }
            } else {
                //Add zero to the limit value
                tmp.setLimitValue(0L);
            }
        }
        return lMonDto;
    }

    private void setNtpIpForNewSMP(Integer deviceId, String asIP) {
        try {
            deviceController.getDeviceNetDTO(deviceId);
            SNMPHelper snmpHelper = new SNMPHelper();
            List varbindList = new ArrayList();
            IPAddress.IPAddressType type = NetAddr.getIPAddressType(asIP, false);
            // Devices with IPv6 management support take the address type plus the address as an
            // octet string. Other devices take only the IPv4 IpAddress column, so an IPv6 NTP
            // address is rejected for them.
            boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
            if (isIPv6Supported) {
                if (type == IPAddress.IPAddressType.IPV4) {
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpNtpIpvType, new Integer32(Integer.valueOf(SNMPOidConstants.InetAddressTypeIPv4))));
                } else if (type == IPAddress.IPAddressType.IPV6) {
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpNtpIpvType, new Integer32(Integer.valueOf(SNMPOidConstants.InetAddressTypeIPv6))));
                } else {
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpNtpIpvType, new Integer32(Integer.valueOf(SNMPOidConstants.InetAddressTypeUnknown))));
                }
                varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpNtpIpv6, new OctetString(asIP)));
            } else {
                //case new SMP - not support IPv6
                if (type == IPAddress.IPAddressType.IPV6) {
                    String msg = new String("Set NTP IP to MD failed, not supported IPv6, NX IP has IPv6 type : [" + asIP + "]");
                    LogUtils.debug(this.getClass(), msg);
                    ConfigurationException ce = new ConfigurationException();
                    ce.setErrorDescription(msg);
                    throw ce;
                }
                varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.smpNtpIp, new IpAddress(asIP)));
            }

            //send to snmp
            String deviceIpAsString = deviceController.getDeviceNetAddrById(deviceId);
            SNMPResponse r = snmpHelper.setRequest(deviceIpAsString, varbindList);
            LogUtils.debug(this.getClass(), "Set NTP IP to new SMP: response is " + r);

        } catch (Exception e) {
            String msg = new String("Set NTP IP to MD failed ");
            LogUtils.debug(this.getClass(), msg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(msg + e.getMessage());
            throw ce;
        }

    }

    /**
     * Stores the previous port usage of each updated NIC before it is changed in the db.
     *
     * @param pk                 - The device pk
     * @param nicTopicCollection - collection of NicTopicDTO
     */
    private void testAndSavePreviousPortUsageInNic(Integer pk, Collection nicTopicCollection) {
        //Get usagePreviousValue before updating in db
        Iterator iterator = nicTopicCollection.iterator();
        while (iterator.hasNext()) {
            NicTopicDTO nicTopicDTO = (NicTopicDTO) iterator.next();
            // Only NICs with status UPDATED are processed; the CLEAN test is covered by the second
            // condition.
            if (nicTopicDTO.getStatus().equals(DeviceDTOConstants.STATUS_CLEAN) || !nicTopicDTO.getStatus().equals(DeviceDTOConstants.STATUS_UPDATED)) {
                continue;
            }
            InterfaceEntity interfaceLocal;
            try {
                interfaceLocal = manager.find(InterfaceEntity.class, nicTopicDTO.getId());
            } catch (Exception e) {
                LogUtils.error(this.getClass(), "testAndSavePreviousPortUsageInNic: Cannot be invoked Interface objects. Return without action.");
                return;
            }
            DevicePropertyHelper dph = new DevicePropertyHelper();
            ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.portUsage);
            // The previous usage is recorded only when the device has the portUsage property.
            if (pcDto != null) {
                // Set the usage previous value.
                nicTopicDTO.setUsagePreviousValue(interfaceLocal.getUsage());
            }
        }
    }

    private void updateCollectorStatisticsExportStatus(Integer deviceId, Integer statisticsExportStatus) {
        new CollectorManagerHelper();
        DeviceHelper deviceHelper = new DeviceHelper();

        Collection<Integer> collDevIds = topologyController.getCollectorDeviceIds(deviceId);
        Integer collDevId = null;
        DeviceDTO devDTO = null;
        Integer collType = null;
        CollectorDTO collector = null;
        if (((collDevIds != null) && !collDevIds.isEmpty())) {
            collDevId = collDevIds.iterator().next();
        }
        if (collDevId != null) {
            collType = deviceHelper.getDeviceMdTypeByDeviceId(collDevId);
        }
        //check if it points to collector handling statistics. If not points, do nothing.
        if ((collType != null) && (collType.equals(7) || collType.equals(10))) {
            String collectorIp = deviceHelper.getDeviceNetAddrById(collDevId);
            try {
                // The call goes through the business object and not through this, so the container
                // applies the transaction attributes of updateSTCInETCDeviceEntry. Failures are
                // only logged.
                ConfigurationControllerInternal bo = (ConfigurationControllerInternal) ctx.getBusinessObject(ConfigurationControllerInternal.class);
                bo.updateSTCInETCDeviceEntry(collectorIp, deviceId, statisticsExportStatus);
            } catch (Exception ex) {
                LogUtils.debug(this.getClass(), "Cannot update collector device table for statistics export at ip:[" + collectorIp + "]");
            }
        }
    }

    /**
     * Runs in its own transaction, so a failure here does not roll back the caller's transaction.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
    @Override
    public void updateFupEntry(String smfIp, Integer fupId, boolean isMobileReports, boolean isStatisticsExport) throws Exception {
        DeviceHelper deviceHelper = new DeviceHelper();
        // make sure that the SMP supports domain SOAP interface. If not, use the traditional smarte mode
        Integer smpDeviceId = deviceHelper.getDeviceIdByNetAddr(smfIp);
        NetworkDomainHelper networkDomainHelper = new NetworkDomainHelper();
        Integer deviceId = networkDomainHelper.getDeviceIdByRoutingMapToDeviceId(fupId);
        String deviceName = deviceHelper.getUINameById(deviceId);

        // SMPs with the domain SOAP interface get the FUP update asynchronously on the
        // "collectors" pool, so errors there are only logged and never reach the caller. Other
        // SMPs get a direct update to their database.
        if (NetworkDomainControllerBean.isSMPSupportDomainSOAPInterface(smpDeviceId)) {
            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
            final Integer deviceIdConst = deviceId;
            final Integer fupIdConst = fupId;
            final boolean isMobileReportsConst = isMobileReports;
            final boolean isStatisticsExportConst = isStatisticsExport;
            final Integer smpDeviceIdConst = smpDeviceId;
            final String smfIpConst = smfIp;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    SMPConfigHandler smpConfigHandler = new SMPConfigHandler(smfIpConst, deviceHelper.isEnforceSSLConnectionToDevice(smpDeviceIdConst));
                    try {
                        smpConfigHandler.setFUP(fupIdConst, deviceIdConst, isMobileReportsConst, isStatisticsExportConst);
                    } catch (Exception e) {
                        LogUtils.error(this.getClass(), "method:sendToSmp failed to send network domains, Error connecting SMP with url:" + smfIpConst + " , message:" + e.getMessage());
                    }
                }
            };

            try {
                pool.execute(task);
            } catch (Exception e) {
                LogUtils.error(this.getClass(), "problem in method of send FUP could not distribute data to SMP=" + smfIp);
            }
        } else {
            PreparedStatement pstmt = null;
            StringBuffer qry = new StringBuffer();
            Connection connection = null;
            boolean isAutoCommit = true;
            try {
                CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory.getInstance();
                CollectorDBCP collectorDBCP = collectorDBCPFactory.getCollectorDBCP(smfIp, CollectorDBCP.Type.SMF);
                connection = collectorDBCP.getConnection();
                // Auto-commit is turned off so the update is committed or rolled back explicitly;
                // the finally block restores the original setting before the connection is closed.
                isAutoCommit = connection.getAutoCommit();
                if (isAutoCommit) {
                    DBUtils.setAutoCommit(connection, false);
                }

                // Rows with ADMIN 3 are excluded, and the flags are stored as 1 or 0.
                qry.append("UPDATE FUP SET MOBILE_REPORTS_STATUS=?, STATISTICS_EXPORT_STATUS=?,LAST_CHANGE=CURRENT UTC TIMESTAMP WHERE PRIMARY_NE_NAME=? AND ADMIN <> 3");
                pstmt = connection.prepareStatement(qry.toString());
                pstmt.setInt(1, (isMobileReports ? 1 : 0));
                pstmt.setInt(2, (isStatisticsExport ? 1 : 0));
                pstmt.setString(3, deviceName);
                pstmt.executeUpdate();
                connection.commit();
            } catch (Exception e) {
                if (connection != null) {
                    connection.rollback();
                }
                throw e;
            } finally {
                DBUtils.setAutoCommitQuietly(connection, isAutoCommit);
                DBUtils.closeQuietly(connection);
            }
        }
    }

    //update de_network with new IP after IP changed in NX
    private void updateIpChangeInSystem(EntityEventDTO entityEventDTO) {
        DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(entityEventDTO.getDeviceId());
        // Variables 16 and 18 of the event carry the interface index and the new IP as an int.
        Integer interfaceIndex = (Integer) entityEventDTO.getVarFromMap(new Integer(16));
        Integer ipAsInt = (Integer) entityEventDTO.getVarFromMap(new Integer(18));
        boolean updateIp = false;
        //check if we should update the IP
        if (dnetDTO.getIpInterface() == 1) { //out-of-band
            InterfaceDTO outBandVipi = getVipIByManagmentStatus(new Integer(1), entityEventDTO.getDeviceId());
            Integer outBandIfIndex = outBandVipi.getIfId();
            if (interfaceIndex.equals(outBandIfIndex)) {
                updateIp = true;
            }
        } else {
            InterfaceDTO inBandVipi = getVipIByManagmentStatus(new Integer(0), entityEventDTO.getDeviceId());
            Integer inBandIfIndex = inBandVipi.getIfId();
            if (interfaceIndex.equals(inBandIfIndex)) {
                updateIp = true;
            }

        }
        if (updateIp) {
            dnetDTO.setIp(ipAsInt);
            deviceController.setDeviceNetDTO(entityEventDTO.getDeviceId(), dnetDTO);
            CollectorManagerHelper colHelper = new CollectorManagerHelper();
            // Notifies the collectors that the device changed, so they pick up the new address.
            colHelper.deviceChanged(dnetDTO.getDeviceId());
        }

    }

    /*
     * update ipSnmp with IP, Netmask and VlanId
     */
    private List updateRecordInIpSnmpTable(List varbindList, CIPPropertiesConfDTO ipConfDTO, InterfaceDTO interfaceDTO, int vipiType) {
        String ipAsString = null;
        Integer tempNetMask = null;
        String netmaskAsString = null;
        Integer vipiIfId = interfaceDTO.getIfId();
        int ifId = vipiIfId.intValue();
        int vlanId = 0;
        // IP, mask and VLAN are filled only for vipiType 1. For any other type the IP and mask
        // stay null, and the VLAN stays 0.
        if (vipiType == 1) {
            ipAsString = NetAddr.toIpv4Addr(ipConfDTO.getIpAddress());
            tempNetMask = ipConfDTO.getNetworkMask();
            // Mask bits become a dotted mask, for example 24 gives 255.255.255.0.
            netmaskAsString = NetAddr.maskBits2Ipv4Addr(tempNetMask);
            vlanId = ipConfDTO.getVlanId();
        }

        // The row is first set to status 2 (notInService), its columns are changed, and then it is
        // set back to 1 (active), all in one list, so the order of these bindings must be kept.
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnEntryStatus + "." + ifId, new Integer32(2)));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnIp + "." + ifId, new IpAddress(ipAsString)));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnNetMask + "." + ifId, new IpAddress(netmaskAsString)));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnVlanTag + "." + ifId, new Integer32(vlanId)));
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnEntryStatus + "." + ifId, new Integer32(1)));
        return varbindList;
    }

}
