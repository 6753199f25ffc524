package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.asymmetric.ejb.AsymDeviceEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetAwareUnitDto;
import com.brivilio.nms.configuration.management.dto.SnmpWorkServerDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.dto.WorkServerBaseClassDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collection;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Stateless session bean; every business method joins the caller's transaction unless it overrides
 * the attribute, as updateSTCInETCDeviceEntry does with REQUIRES_NEW.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
/**
 * <h1>ConfigurationController</h1>
 * <p/>
 * <B>Class Responsibility</B>: Concentrates Configuration related operations.
 * This is the session bean of the ConfigurationController module.
 */
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {
    @EJB
    private DeviceControllerInternal deviceController;
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    public static final Integer IP_TYPE_IPV6 = Integer.valueOf(SNMPOidConstants.InetAddressTypeIPv6);

    /**
     * update alIpXAddrTable (and the IPv6 extension table when supported) for the given interface
     *
     * @param oids - variable bindings list
     * @param topicDTO - TopicDTO
     * @param interfaceDTO - interface of this device
     * @param vipiType - 1 for outband, otherwise inband
     * @return Variables list.
     */
    private List updateRecordInIpSnmpTable(List oids, DeviceIdentificationTopicDTO topicDTO,
                                           InterfaceDTO interfaceDTO, int vipiType) {
        String ipAsString = null;
        Integer tempNetMask = null;
        String netmaskAsString = null;
        int vlanId;
        Integer vipiIfId = interfaceDTO.getIfId();
        int ifId = vipiIfId.intValue();
        boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport,
                                                                                   interfaceDTO.getDeviceId());
        if (vipiType == 1) {
            ipAsString = NetAddr.toIpv4Addr(topicDTO.getIpAddressOutband());
            tempNetMask = topicDTO.getNetworkMaskOutband();
            netmaskAsString = NetAddr.maskBits2Ipv4Addr(tempNetMask);
            vlanId = topicDTO.getVlanIdOutband();
        } else {
            // In-band fields may be null; a missing address or mask is written as 0.0.0.0. The
            // out-band branch above has no such guard, so out-band values must be present.
            if (topicDTO.getIpAddressInband() != null) {
                ipAsString = NetAddr.toIpv4Addr(topicDTO.getIpAddressInband());
            } else {
                ipAsString = new String("0.0.0.0");
            }
            tempNetMask = topicDTO.getNetworkMaskInband();
            if (tempNetMask != null) {
                netmaskAsString = NetAddr.maskBits2Ipv4Addr(tempNetMask);
            } else {
                netmaskAsString = new String("0.0.0.0");
            }
            vlanId = topicDTO.getVlanIdInband();
        }

        // Set entry status to invalid
        oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnEntryStatus + "." + ifId, new Integer32(
                2)));
        // Update table with IP and netmask
        oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnIp + "." + ifId, new IpAddress(ipAsString)));
        oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnNetMask + "." + ifId, new IpAddress(
                netmaskAsString)));
        // Update table with VLAN TAG
        oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnVlanTag + "." + ifId, new Integer32(vlanId)));
        // Set entry status back to valid
        oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpXAddrTableColumnEntryStatus + "." + ifId, new Integer32(
                1)));

        // On devices that support IPv6 management the extension table is rewritten with the same
        // invalid/write/valid pattern, keyed by the same ifId.
        if (isIPv6Supported) {
            String ipv6IpStr = null;
            String netMaskIpv6 = null;
            Integer vlanIdIpv6 = null;
            // IPv6 values are filled only for out-band (vipiType 1). For in-band, vlanIdIpv6 stays
            // null and the intValue() call below throws, so callers must not reach this block
            // in-band on an IPv6-capable device.
            if (vipiType == 1) {
                ipv6IpStr = topicDTO.getNetAddressOutband();
                netMaskIpv6 = topicDTO.getNetMaskOutband();
                vlanIdIpv6 = topicDTO.getNetVlanIdOutband().intValue();
            }
            // Set entry status to invalid
            oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtEntryStatus + "." + ifId, new Integer32(2)));

            // Update table with IPv6 and netmask
            oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtAddrType + "." + ifId, new Integer32(IP_TYPE_IPV6.intValue())));
            oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtAddrEntry + "." + ifId, new OctetString(ipv6IpStr)));
            oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtNetMaskType + "." + ifId, new Integer32(
                    IP_TYPE_IPV6.intValue())));
            oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtNetMask + "." + ifId, new OctetString(netMaskIpv6)));
            // Update table with VLAN TAG
            oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtVlan + "." + ifId, new Integer32(
                    vlanIdIpv6.intValue())));
            // Set entry status back to valid
            oids.add(getVariableBinding(TopicDTOToSNMPConstants.alIpExtEntryStatus + "." + ifId, new Integer32(1))); // RowStatus.valid
        }
        return oids;
    }

    /**
     * Updates the statistics export status of a device in the STC collector database.
     *
     * @param collectorIp STC Collector ip
     * @param neId device id
     * @param statisticsExportStatus new statistics export status
     * @throws Exception in case of DB failure
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void updateSTCInETCDeviceEntry(String collectorIp, Integer neId, Integer statisticsExportStatus)
        throws Exception {

        PreparedStatement pstmt = null;
        StringBuffer qry = new StringBuffer();
        Connection connection = null;
        //save the original auto commit value
        boolean isAutoCommit = true;
        try {
            CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory.getInstance();
            //getting db connection from collector pool
            CollectorDBCP collectorDBCP = collectorDBCPFactory.getCollectorDBCP(collectorIp, CollectorDBCP.Type.STC);
            connection = collectorDBCP.getConnection();
            // The pool connection's own auto-commit setting is saved so the finally block can put
            // it back before the connection is returned.
            isAutoCommit = connection.getAutoCommit();
            if (isAutoCommit)
                DBUtils.setAutoCommit(connection, false);
            //updates the statisticsExportStatus
            qry.append("UPDATE DEVICE SET STATISTICS_EXPORT_STATUS=? WHERE ID=?");
            pstmt = connection.prepareStatement(qry.toString());
            pstmt.setInt(1, statisticsExportStatus);
            pstmt.setInt(2, neId);
            int ret = pstmt.executeUpdate();
            // Zero updated rows means no DEVICE row has that ID; this is only logged and the empty
            // transaction still commits.
            if (ret == 0)
                LogUtils.error(this.getClass(), "Error in update ETC collector data at IP:[" + collectorIp + "]");
            connection.commit();
        } catch (Exception e) {
            if (connection != null)
                connection.rollback();
            throw e;
        } finally {
            // Restoring auto-commit must come before the close, since closing gives the connection
            // back to the collector pool.
            DBUtils.setAutoCommitQuietly(connection, isAutoCommit);
            DBUtils.closeQuietly(connection);
        }
    }

    /**
     * Updates the work server IP address into device
     *
     * @return the variable bindings list
     */
    private List updateWorkServerToDevice(List oids, SnmpWorkServerDTO snmpWSDTO, WorkServerBaseClassDTO topicDTO,
                                          Integer deviceId) {
        boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);

        // For each of the three server slots: if a server is given and changed, an existing row is
        // updated (status 2, write, status 1) and a missing row is created with status 4. If no
        // server is given but the slot changed and a row exists, the row is removed with status 6.
        // An unchanged slot adds no bindings.
        if ((topicDTO.getPrimaryWorkServerDTO() != null) && (topicDTO.isPrimaryWorkServerDTOChanged())) {
            if (snmpWSDTO.getPrimaryWSExists()) {
                // set status to update
                oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus + "." +
                                                     snmpWSDTO.getPrimaryIndex(), new Integer32(2)));
                // On IPv6-capable devices only the IPv6 address columns are written, and nothing
                // is written when the IPv6 address is null. The status bindings are still added
                // around it.
                if (isIPv6Supported) {
                    String ipToSet = snmpWSDTO.getPrimaryIPv6Address();
                    if (ipToSet != null) {
                        oids = setWS4Update(oids, snmpWSDTO.getPrimaryIndex(), ipToSet);
                    }
                } else {
                    oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr + "." +
                                                         snmpWSDTO.getPrimaryIndex(), snmpWSDTO.getPrimaryIPAddress()));
                }
                // set status to active
                oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus + "." +
                                                     snmpWSDTO.getPrimaryIndex(), new Integer32(1)));

            } else {
                //set as active
                oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus + "." +
                                                     snmpWSDTO.getPrimaryIndex(), new Integer32(4)));
                if (isIPv6Supported) {
                    String ipToSet = snmpWSDTO.getPrimaryIPv6Address();
                    if (ipToSet != null) {
                        oids = setWS4Update(oids, snmpWSDTO.getPrimaryIndex(), ipToSet);
                    }
                } else {
                    oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr + "." +
                                                         snmpWSDTO.getPrimaryIndex(), snmpWSDTO.getPrimaryIPAddress()));
                }
            }
        } else if (snmpWSDTO.getPrimaryWSExists() && topicDTO.isPrimaryWorkServerDTOChanged()) {
            oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus + "." +
                                                 snmpWSDTO.getPrimaryIndex(), new Integer32(6)));
        }

        if ((topicDTO.getSecondaryWorkServerDTO() != null) && (topicDTO.isSecondaryWorkServerChanged())) {
            if (snmpWSDTO.getSecondaryWSExists()) {
                // set status to update
                oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus + "." +
                                                     snmpWSDTO.getSecondaryIndex(), new Integer32(2)));
                if (isIPv6Supported) {
                    String ipToSet = snmpWSDTO.getSecondaryIPv6Address();
                    if (ipToSet != null) {
                        oids = setWS4Update(oids, snmpWSDTO.getSecondaryIndex(), ipToSet);
                    }
                } else {
                    oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr + "." +
                                                         snmpWSDTO.getSecondaryIndex(), snmpWSDTO.getSecondaryIPAddress()));
                }
                // set status to active
                oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus + "." +
                                                     snmpWSDTO.getSecondaryIndex(), new Integer32(1)));

            } else {
                if (isIPv6Supported) {
                    String ipToSet = snmpWSDTO.getSecondaryIPv6Address();
                    if (ipToSet != null) {
                        oids = setWS4Update(oids, snmpWSDTO.getSecondaryIndex(), ipToSet);
                    }
                } else {
                    oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr + "." +
                                                         snmpWSDTO.getSecondaryIndex(), snmpWSDTO.getSecondaryIPAddress()));
                }
            }
        } else if (snmpWSDTO.getSecondaryWSExists() && topicDTO.isSecondaryWorkServerChanged()) {
            oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus + "." +
                                                 snmpWSDTO.getSecondaryIndex(), new Integer32(6)));
        }
        if ((topicDTO.getTertiaryWorkServerDTO() != null) && (topicDTO.isTertiaryWorkServerChanged())) {
            if (snmpWSDTO.getThirdWSExists()) {
                // set status to update
                oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus + "." +
                                                     snmpWSDTO.getThirdIndex(), new Integer32(2)));
                if (isIPv6Supported) {
                    String ipToSet = snmpWSDTO.getThirdIPv6Address();
                    if (ipToSet != null) {
                        oids = setWS4Update(oids, snmpWSDTO.getThirdIndex(), ipToSet);
                    }
                } else {
                    oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr + "." +
                                                         snmpWSDTO.getThirdIndex(), snmpWSDTO.getThirdIPAddress()));
                }
                // set status to active
                oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus + "." +
                                                     snmpWSDTO.getThirdIndex(), new Integer32(1)));

            } else {
                if (isIPv6Supported) {
                    String ipToSet = snmpWSDTO.getThirdIPv6Address();
                    if (ipToSet != null) {
                        oids = setWS4Update(oids, snmpWSDTO.getThirdIndex(), ipToSet);
                    }
                } else {
                    oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr + "." +
                                                         snmpWSDTO.getThirdIndex(), snmpWSDTO.getThirdIPAddress()));
                }
            }
        } else if (snmpWSDTO.getThirdWSExists() && topicDTO.isTertiaryWorkServerChanged()) {
            oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnRowStatus + "." +
                                                 snmpWSDTO.getThirdIndex(), new Integer32(6)));
        }
        return oids;
    }

    private List setWS4Update(List oids, String index, String ipToSet) {
        IPAddress.IPAddressType type = NetAddr.getIPAddressType(ipToSet, false);
        OctetString ipAddress = new OctetString(ipToSet);
        // The address type is 2 for an IPv6 string and 1 otherwise, so an IPv4 string given as the
        // IPv6 address is still tagged with its own type.
        Integer32 ipType = type == IPAddress.IPAddressType.IPV6 ? new Integer32(2) : new Integer32(1);
        oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType + "." + index, ipType));
        oids.add(getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr + "." + index, ipToSet));
        return oids;
    }

    private void updateWuCounters(SNMPResponse snmpResponse, Integer deviceId) {
        // This value is read but never used; the same binding is read again below as an
        // OctetString.
        Variable variable = (Variable)snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.wuBaseCounter);
        String baseCounter = ((OctetString)snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.wuBaseCounter)).toString();
        Integer32 currentCounter =
            (Integer32)snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.wuCurrentCounter);
        // The stored counter record is loaded and changed in place, so fields not set here keep
        // their database values.
        DeviceEventCounterDTO counterDTODB = deviceController.findDeviceEventCounterDTOByDeviceId(deviceId);

        counterDTODB.setWuBaseCounter(baseCounter);
        counterDTODB.setWuCurrentCounter(new Integer(currentCounter.getValue()));
        DevicePropertyHelper dpHelper = new DevicePropertyHelper();
        ProductCapabilityDTO pcDTO = dpHelper.getProperty(deviceId, Property.neSupportRedistributeSignatures);
        // Major and patch counters are read only when the device has the redistribute-signatures
        // property; otherwise the stored values are left as they were.
        if (pcDTO != null) {
            Integer32 majorCounter =
                (Integer32)snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.wuCurrentMajorCounter);
            counterDTODB.setWuCurrentMajorCounter(new Integer(majorCounter.getValue()));
            Integer32 patchCounter =
                (Integer32)snmpResponse.getVariableBindingValue(TopicDTOToSNMPConstants.wuCurrentPatchCounter);
            counterDTODB.setWuCurrentPatchCounter(new Integer(patchCounter.getValue()));
        }
        counterDTODB.setDeviceId(deviceId);
        deviceController.updateDeviceEventCounterEntry(counterDTODB);
    }

    private void validateActiveRedundancy(Integer pk,
                                          Integer redundancyMode) throws ConfigurationException {
        // mode 4 is active redundancy; port usage 7 marks ports assigned for asymmetry
        if (redundancyMode != null && redundancyMode.equals(4)) {
            DeviceHelper dh = new DeviceHelper();
            // Both the port lookup and the asymmetry-group lookup run before the check. A failed
            // group lookup is only logged at debug level and is treated as not in a group.
            Collection<?> coll = dh.findInterfaceByDeviceIdAndPortUsage(pk, 7);
            AsymDeviceEntity dev = null;
            try {
                Query query = manager.createNamedQuery("AsymDevice.findByDeviceId");
                query.setParameter(1, pk);
                dev =
(AsymDeviceEntity)EJBUtils.getSingleResult(query.getResultList(), AsymDeviceEntity.class);
            } catch (Exception ex) {
                LogUtils.debug(this.getClass(), "Cannot find device id:[" + pk + "] in asymmetry configuration");
            }
            // Active redundancy is refused if the device owns any asymmetry port or belongs to an
            // asymmetry group; either one alone is enough.
            if (!coll.isEmpty() || dev != null) {
                String err =
                    "This device id=[" + pk + "] cannot move to active redundancy mode. Device is included in an asymmetry group or has a port assigned for asymmetry. Please change" +
                    " and try again.";
                LogUtils.error(this.getClass(), err);
                // The same message is set as the error description so it reaches the client along
                // with the exception.
                ConfigurationException ce = new ConfigurationException(err);
                ce.setErrorDescription(err);
                throw ce;
            }
        }
    }

    /**
     * Validate values in NetAware Unit DTO
     * @param unit - NetAwareUnitDto to examine
     * @throws NMSServerException - if group id is null or empty
     */
    private void validateCellUnit(NetAwareUnitDto unit) throws NMSServerException {
        boolean isInvalid = false;
        // A missing or empty group id is the only rejection; every other bad field is defaulted
        // and the unit is downgraded instead of refused.
        if (unit.getGroupID() == null || unit.getGroupID().equals("")) {
            LogUtils.error(this.getClass(), "Group_id can not be null");
            throw new NMSServerException("Group_id can not be null");
        } else {
            // Only a null unit id is defaulted, to the first unit, and this does not mark the unit
            // invalid.
            if (unit.getUnitID() == null)
                unit.setUnitID("0001"); //default first unit
            if (unit.getLabel() == null) {
                LogUtils.debug(this.getClass(), "getLabel is Invalid");
                unit.setLabel("");
                isInvalid = true;
            }
            // A capacity of zero counts as invalid because values must be strictly positive; rates
            // must fall in 1..100.
            if (unit.getCapacityIn() == null || unit.getCapacityIn() <= 0) {
                unit.setCapacityIn(0);
                isInvalid = true;
                LogUtils.debug(this.getClass(), "getCapacityIn is Invalid");
            }
            if (unit.getCapacityOut() == null || unit.getCapacityOut() <= 0) {
                unit.setCapacityOut(0);
                isInvalid = true;
                LogUtils.debug(this.getClass(), "getCapacityOut is Invalid");
            }
            if (unit.getInCongestionRate() == null || unit.getInCongestionRate() <= 0 ||
                unit.getInCongestionRate() > 100) {
                unit.setInCongestionRate(0);
                isInvalid = true;
                LogUtils.debug(this.getClass(), "getInCongestionRate is Invalid");
            }
            if (unit.getOutCongestionsRate() == null || unit.getOutCongestionsRate() <= 0 ||
                unit.getOutCongestionsRate() > 100) {
                unit.setOutCongestionsRate(0);
                isInvalid = true;
                LogUtils.debug(this.getClass(), "getOutCongestionsRate is Invalid");
            }
            if (unit.getInCongestionClearRate() == null || unit.getInCongestionClearRate() <= 0 ||
                unit.getInCongestionClearRate() > 100) {
                unit.setInCongestionClearRate(0);
                isInvalid = true;
                LogUtils.debug(this.getClass(), "getInCongestionClearRate is Invalid");
            }
            if (unit.getOutCongestionClearRate() == null) {
                unit.setOutCongestionClearRate(0);
                isInvalid = true;
                LogUtils.debug(this.getClass(), "getOutCongestionClearRate is Invalid");
            }
            // Runs after the null checks above have replaced nulls with 0, so the comparisons
            // cannot unbox null; an out clear rate is only null-checked, so a negative or
            // above-100 value passes through to this comparison.
            if ((unit.getInCongestionRate() <= unit.getInCongestionClearRate()) ||
                (unit.getOutCongestionsRate() <= unit.getOutCongestionClearRate())) {
                isInvalid = true;
                LogUtils.debug(this.getClass(), "congestion <= clear rates- Invalid");
            }
            // getAction is compared as a number with no null check; a null action would fail here
            // while unboxing.
            if (unit.getAction() != 1 && unit.getAction() != 0) {
                isInvalid = true;
                LogUtils.debug(this.getClass(), "getAction is Invalid");
            }
            // Any invalid field forces action 0, which the log message calls monitoring_only mode;
            // the defaulted values set above are still kept on the unit.
            if (isInvalid) {
                LogUtils.error(this.getClass(), "Unit " + unit.getGroupID() +
                                                " will work in monitoring_only mode since one or more parameters is null or invalid");
                unit.setAction(0);
            }
        }
    }
}
