/*
 * Pushes asymmetric-group configuration to network devices through SNMP set requests. createGroup
 * and deleteGroup first read each device's operational state, and createGroup also reads its port.
 * Then, for each operational device, they write device-level scalar bindings and one table row per
 * peer, keyed by the remote device's asymmetric id. setVars4Device and setVars4Peer build the
 * binding lists, and getVariableBinding and getVariable turn OID strings and values into SNMP4J
 * bindings. Devices whose operational value is not 1 only get a debug log. switchDeviceStatus
 * changes one device's enable state, then updates the matching peer row on every other device in
 * the group and the stored status through AsymHelper.
 */
package com.brivilio.nms.configuration.asymmetric.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

public class AsymSNMPManager {

    /**
     * Sentinel put on a peer when its device has no asymmetry port; setVars4Peer leaves the port
     * binding out when it sees it.
     */
    private static final Integer PORT_NOT_DEFINED_VALUE = new Integer(-1);

    /**
     * Pushes the group to its devices. A null deviceId processes every device, while a non-null
     * one processes only that device, though the lookup maps are still built from all devices. Per
     * device the order is: destroy the device-level settings, write the new ones, clear the peer
     * table when deviceId is given, then create one row per peer. Only a failure of the write step
     * is rethrown; a peer failure marks that peer off and the loop continues.
     */
    public void createGroup(AsymGroupDTO group, Integer deviceId) {
        SNMPHelper hlp = new SNMPHelper();
        DevicePropertyHelper dph = new DevicePropertyHelper();
        ProductCapabilityDTO pcDto = null;
        Map<Integer, Integer> deviceId2Port = new HashMap<Integer, Integer>();

        // Collecting
        Collection<AsymDeviceDTO> devs = group.getDevices();
        // Keyed by asymmetric id rather than device id, so each peer can find its remote device
        // through getPeerAsymId.
        Hashtable<Integer, AsymDeviceDTO> htDev = new Hashtable<Integer, AsymDeviceDTO>();
        Map<Integer, Integer> deviceId2Oper = new HashMap<Integer, Integer>();
        for (AsymDeviceDTO dev : devs) {
            htDev.put(dev.getAsymId(), dev);
            // Ports and operational states are fetched for every device up front, including
            // devices the deviceId filter later skips.
            Integer port = new DeviceHelper().getAsymPort(dev.getDevId());
            deviceId2Port.put(dev.getDevId(), port);
            Integer oper = new DeviceHelper().getDevice(dev.getDevId(), false).getOperational();
            deviceId2Oper.put(dev.getDevId(), oper);
        }

        List varsToSet = null;
        // Creating
        for (AsymDeviceDTO dev : devs) {
            Integer devId = dev.getDevId();
            // Skipped devices still serve as peer targets through htDev.
            if (deviceId != null && !deviceId.equals(devId))
                continue;
            Integer oper = deviceId2Oper.get(devId);
            Integer port = deviceId2Port.get(devId);

            String devIp = new DeviceHelper().getDeviceNetAddrById(devId);
            // Only an operational value of exactly 1 counts as active; a device with any other
            // value gets no SNMP traffic in this call.
            boolean isOper = oper.equals(1);
            // First step - destroy existed data
            if (isOper) {
                // The destroy list resets the group id, device id, health check, transport type
                // and enable flags before the new values are written. A failure here is only
                // logged, and the write step still runs.
                varsToSet = setVars4Device(group, dev, AsymSnmpConstants.STATUS_DESTROY);
                try {
                    hlp.setRequest(devIp, varsToSet);
                } catch (Exception e) {
                    LogUtils.debug(getClass(), "Exception" + e.getMessage());
                    new ConfigurationException("Problem to destroy asymmetric data to device id: [" + dev.getDevId() + "]",
                            e);
                }

                // Second step - create new data in destroyed space
                varsToSet.clear();
                // A null action selects the create branch of setVars4Device, which writes the
                // group's and the device's own values.
                varsToSet = setVars4Device(group, dev, null);
                try {
                    hlp.setRequest(devIp, varsToSet);
                } catch (Exception e) {
                    LogUtils.debug(getClass(), "Exception" + e.getMessage());
                    // Rethrowing here ends the whole loop, so devices later in the collection are
                    // not configured.
                    throw new ConfigurationException("Problem to save asymmetric data to device id: [" + dev.getDevId() + "]", e);
                }

                // Destroy peers only when a single device is given (deviceId != null)
                if (deviceId != null){
                    // Removes the rows already on the device before the peer loop below creates
                    // them again. With a null deviceId this step is skipped.
                    deletePeersTable(devIp);
                }
            } else {
                LogUtils.debug(getClass(), "Device id = [" + devId + "] not active, send asymmetric configuration postponed.");
            }

            Collection<AsymPeerDTO> peers = dev.getPeers();
            for (AsymPeerDTO peer : peers) {
                try {
                    if (isOper) {

                        // Find remote devIdPeer
                        Integer id = peer.getPeerAsymId();
                        // If the peer's asymmetric id is not in the group, d is null, and the
                        // resulting exception is caught below, which marks the peer off.
                        AsymDeviceDTO d = htDev.get(id);
                        Integer remId = d.getAsymId();
                        // Set port for all peers for current device from port parameter from configuration
                        if (port != null) {
                            peer.setPort(port);
                            LogUtils.debug(getClass(), "Set asymmetry port:[" + port + "] for peer deviceId:[" + devId + "]");
                        } else {
                            peer.setPort(PORT_NOT_DEFINED_VALUE);
                            LogUtils.debug(getClass(), "Asymmetry port for peer deviceId:[" + devId
                                    + "] not defined, set \"-1\" as default value.");
                        }

                        boolean dQosSupports = false;
                        // The dQoS bindings need both the device's asymmetryDQos capability and a
                        // non-null dQoS enable value on the device.
                        pcDto = dph.getProperty(devId, Property.asymmetryDQos);
                        if (pcDto != null && dev.getdQoSEnable() != null) {
                            dQosSupports = true;
                        }

                        // The peer's remote state is copied from the remote device's enable flag,
                        // and setVars4Peer writes it as DASYM_STATE when dQoS is supported.
                        peer.setdAsymStatus(d.getAsymEnable());
                        varsToSet.clear();
                        // remId is the asymmetric id the table was keyed by, so each row's index
                        // is the remote device's id; for example, remote id 7 produces OIDs ending
                        // in ".7".
                        varsToSet = setVars4Peer(remId, dQosSupports, peer, AsymSnmpConstants.STATUS_CREATE_AND_GO);
                        hlp.setRequest(devIp, varsToSet);
                    } else {
                        LogUtils.debug(getClass(), "Device id = [" + devId + "] not active, send asymmetric peers configuration postponed.");
                    }
                } catch (Exception e) {
                    // Marking the peer off is the only record of its failure; the loop moves on to
                    // the next peer.
                    peer.setOper(DTOConstants.OPERATION_OFF);
                    LogUtils.debug(getClass(), "Exception in set peer by SNMP to device IP: [" + devIp + "]", e);
                }
            }
        }

    }

    /**
     * Reads the peer table with a bulk request over alAsymDeviceEntry, passing OIDs 2 and 3 to the
     * helper as start and end, then destroys every row found in one set request. Returns true when
     * both steps succeed or the table is empty, and false after logging any exception.
     */
    private boolean deletePeersTable(String devIp){
        OID[] columnOIDs = new OID[] { new OID(AsymSnmpConstants.alAsymDeviceEntry) };
        OID start = new OID("2");
        OID end =   new OID("3");
        SNMPHelper helper = new SNMPHelper();
        ArrayList<Integer> inds = new ArrayList<Integer>();

        try {
            List bulkResult = helper.getBulkRequest(devIp, columnOIDs, start, end);
            for (int i=0 ; i<bulkResult.size(); i++){
                TableEvent ifEvent = (TableEvent) bulkResult.get(i);
                // The row index is the second sub-identifier of each event's index OID, and it is
                // appended to ENTRY_STATUS below.
                int ind = ifEvent.getIndex().get(1);
                inds.add(ind);
            }

            if (!inds.isEmpty()){
                // scenario delete peer table
                List varsToSet = new ArrayList();
                VariableBinding vb = null;
                for (Integer index : inds) {
                    // For each row, ENTRY_STATUS plus the index is set to STATUS_DESTROY; for
                    // example, index 4 gives ENTRY_STATUS + ".4".
                    vb = getVariableBinding( AsymSnmpConstants.ENTRY_STATUS+"."+index.toString(), AsymSnmpConstants.STATUS_DESTROY );
                    varsToSet.add(vb);
                }
                helper.setRequest(devIp, varsToSet);
            }
            return true;

        } catch (Exception ex) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in Asym get and delete table ", ex);
            return false;
        }
    
    }


    /**
     * Reverses createGroup for every device in the group. On each operational device the
     * device-level settings are reset to the destroy values, and each peer row is destroyed
     * through its entry status. Every failure is logged without stopping the loop; unlike
     * createGroup, ports are not looked up and peers are not marked off.
     */
    public void deleteGroup(AsymGroupDTO group) {
        SNMPHelper hlp = new SNMPHelper();
        DevicePropertyHelper dph = new DevicePropertyHelper();
        ProductCapabilityDTO pcDto = null;

        // Collecting
        Collection<AsymDeviceDTO> devs = group.getDevices();
        Hashtable<Integer, AsymDeviceDTO> htDev = new Hashtable<Integer, AsymDeviceDTO>();
        Map<Integer, Integer> deviceId2Oper = new HashMap<Integer, Integer>();
        for (AsymDeviceDTO dev : devs) {
            htDev.put(dev.getAsymId(), dev);
            Integer oper = new DeviceHelper().getDevice(dev.getDevId(), false).getOperational();
            deviceId2Oper.put(dev.getDevId(), oper);
        }

        List varsToSet = null;
        // Deleting
        for (AsymDeviceDTO dev : devs) {
            Integer devId = dev.getDevId();
            String devIp = new DeviceHelper().getDeviceNetAddrById(devId);
            Integer oper = deviceId2Oper.get(devId);
            // The same rule as in createGroup applies: only an operational value of 1 sends
            // anything.
            boolean isOper = oper.equals(1);
            if (isOper) {
                // destroy existed data
                varsToSet = setVars4Device(group, dev, AsymSnmpConstants.STATUS_DESTROY);
                try {
                    hlp.setRequest(devIp, varsToSet);
                } catch (Exception e) {
                    LogUtils.debug(getClass(), "Exception" + e.getMessage());
                    new ConfigurationException("Problem to set data on delete asymmetric from device id: [" + dev.getDevId() + "]", e);
                }
            } else {
                LogUtils.debug(getClass(), "Device id = [" + devId + "] not active, send delete asymmetric configuration postponed.");
            }

            Collection<AsymPeerDTO> peers = dev.getPeers();
            for (AsymPeerDTO peer : peers) {
                try {

                    if (isOper) {
                        // Find remote devIdPeer
                        Integer id = peer.getPeerAsymId();
                        AsymDeviceDTO d = htDev.get(id);
                        Integer remId = d.getAsymId();

                        boolean dQosSupports = false;
                        pcDto = dph.getProperty(dev.getDevId(), Property.asymmetryDQos);
                        if (pcDto != null && dev.getdQoSEnable() != null) {
                            dQosSupports = true;
                        }

                        // The destroy branch of setVars4Peer uses only remId, so this list holds
                        // the single entry-status binding whatever dQosSupports is.
                        varsToSet = setVars4Peer(remId, dQosSupports, peer, AsymSnmpConstants.STATUS_DESTROY);
                        hlp.setRequest(devIp, varsToSet);
                    } else {
                        LogUtils.debug(getClass(), "Device id = [" + devId + "] not active, send asymmetric peers delete configuration postponed.");
                    }
                } catch (Exception e) {
                    LogUtils.debug(getClass(), "Exception" + e.getMessage());
                    new ConfigurationException("Problem to delete asymmetric data from device id: [" + dev.getDevId() + "]", e);
                }
            }
        }
    }

    /**
     * Builds scalar bindings, whose OIDs carry no row suffix, for one device. STATUS_DESTROY
     * selects fixed reset values. Any other action, including null, writes the group's id, health
     * check and transport type, plus the device's asymmetric id and enable flag. DQOS_ENABLE is
     * added only when the device has the asymmetryDQos capability, and in the create case only
     * when its dQoS value is also set.
     */
    @SuppressWarnings("unchecked")
    private List setVars4Device(AsymGroupDTO group, AsymDeviceDTO dev, Integer32 action) {
        List varsToSet = new ArrayList();
        VariableBinding vb = null;
        DevicePropertyHelper dph = new DevicePropertyHelper();
        if (action != null && AsymSnmpConstants.STATUS_DESTROY.equals(action)) {
            vb = getVariableBinding(AsymSnmpConstants.GROUP_ID, AsymSnmpConstants.GROUP_REMOVED_ID);
            varsToSet.add(vb);
            vb = getVariableBinding(AsymSnmpConstants.DEV_ID, new Integer32(0));
            varsToSet.add(vb);
            vb = getVariableBinding(AsymSnmpConstants.HEALTH_CHECK, new Integer32(1));
            varsToSet.add(vb);
            vb = getVariableBinding(AsymSnmpConstants.TRANSPORT_TYPE, new Integer32(1));
            varsToSet.add(vb);
            vb = getVariableBinding(AsymSnmpConstants.ASYM_ENABLE, AsymSnmpConstants.AsymStatus.disable.getInteger32());
            varsToSet.add(vb);
            ProductCapabilityDTO pcDto = dph.getProperty(dev.getDevId(), Property.asymmetryDQos);
            if (pcDto != null) {
                vb = getVariableBinding(AsymSnmpConstants.DQOS_ENABLE, AsymSnmpConstants.DQosStatus.disable.getInteger32());
                varsToSet.add(vb);
            }
            return varsToSet;
        }

        // These Integer values are unboxed into Integer32, so each group and device value used
        // here must be non-null.
        vb = getVariableBinding(AsymSnmpConstants.GROUP_ID, new Integer32(group.getAsymGroupId()));
        varsToSet.add(vb);
        vb = getVariableBinding(AsymSnmpConstants.DEV_ID, new Integer32(dev.getAsymId()));
        varsToSet.add(vb);
        vb = getVariableBinding(AsymSnmpConstants.HEALTH_CHECK, new Integer32(group.getHealthCheckEnable()));
        varsToSet.add(vb);
        vb = getVariableBinding(AsymSnmpConstants.TRANSPORT_TYPE, new Integer32(group.getTransportType()));
        varsToSet.add(vb);
        vb = getVariableBinding(AsymSnmpConstants.ASYM_ENABLE, new Integer32(dev.getAsymEnable()));
        varsToSet.add(vb);
        ProductCapabilityDTO pcDto = dph.getProperty(dev.getDevId(), Property.asymmetryDQos);
        if (pcDto != null && dev.getdQoSEnable() != null) {
            vb = getVariableBinding(AsymSnmpConstants.DQOS_ENABLE, new Integer32(dev.getdQoSEnable()));
            varsToSet.add(vb);
        }

        return varsToSet;
    }

    /**
     * Builds the bindings for one peer row, with every OID suffixed by "." plus remId.
     * STATUS_DESTROY yields only the entry-status binding. Otherwise the row gets the VLAN id, the
     * port unless it is the sentinel, and the entry status unless the action equals STATUS_IGNORE.
     * When dQoS is supported it also gets DQOS_STATE and DASYM_STATE, each falling back to the
     * disable value when the peer's field is null.
     */
    @SuppressWarnings("unchecked")
    private List setVars4Peer(Integer remId, boolean dQosDevSupports, AsymPeerDTO peer, Integer32 action) {
        List varsToSet = new ArrayList();
        VariableBinding vb = null;
        if (action != null && AsymSnmpConstants.STATUS_DESTROY.equals(action)) {
            vb = getVariableBinding(AsymSnmpConstants.ENTRY_STATUS + "." + remId.toString(), AsymSnmpConstants.STATUS_DESTROY);
            varsToSet.add(vb);
            return varsToSet;

        }
        vb = getVariableBinding(AsymSnmpConstants.VLAN_ID + "." + remId.toString(), new Integer32(peer.getVlanId()));
        varsToSet.add(vb);
        // Port is sent only when defined
        if (peer.getPort() != PORT_NOT_DEFINED_VALUE) {
            vb = getVariableBinding(AsymSnmpConstants.PORT + "." + remId.toString(), new Integer32(peer.getPort()));
            varsToSet.add(vb);
        }

        // A null action is not equal to STATUS_IGNORE, so it produces an entry-status binding that
        // getVariable turns into an SNMP Null.
        if (!AsymSnmpConstants.STATUS_IGNORE.equals(action)) {
            vb = getVariableBinding(AsymSnmpConstants.ENTRY_STATUS + "." + remId.toString(), action);
            varsToSet.add(vb);
        }

        if (dQosDevSupports) {
            Integer dQosStatus = peer.getdQosStatus();
            if (dQosStatus != null) {
                vb = getVariableBinding(AsymSnmpConstants.DQOS_STATE + "." + remId.toString(), new Integer32(peer.getdQosStatus()));
                varsToSet.add(vb);
            } else {
                vb = getVariableBinding(AsymSnmpConstants.DQOS_STATE + "." + remId.toString(),
                        AsymSnmpConstants.DQosStatus.disable.getInteger32());
                varsToSet.add(vb);
            }

            Integer dAsymStatus = peer.getdAsymStatus();
            if (dAsymStatus != null) {
                vb = getVariableBinding(AsymSnmpConstants.DASYM_STATE + "." + remId.toString(), new Integer32(peer.getdAsymStatus()));
                varsToSet.add(vb);
            } else {
                vb = getVariableBinding(AsymSnmpConstants.DASYM_STATE + "." + remId.toString(),
                        AsymSnmpConstants.DAsymStatus.disable.getInteger32());
                varsToSet.add(vb);
            }
        }

        return varsToSet;
    }

    /**
     * Parses the dotted OID string and converts the value with getVariable.
     */
    private VariableBinding getVariableBinding(String oidValue, Object value) {
        OID oid = new OID(oidValue);
        Variable variableValue = getVariable(value);
        return new VariableBinding(oid, variableValue);
    }

    /**
     * Converts a Java value into an SNMP4J variable. null becomes Null, a String an OctetString, a
     * Long an UnsignedInteger32, and an Integer32 a new Integer32 with the same value. An
     * IpAddress is used as is, and anything else is cast to Variable, so a plain Integer would
     * throw ClassCastException.
     */
    private Variable getVariable(Object object) {
        Variable result;
        if (null == object) {
            result = new Null();
        } else  if (object instanceof String) {
            result = new OctetString((String) object);
        } else if (object instanceof Long) {
            result = new UnsignedInteger32((Long) object);
        } else if (object instanceof Integer32) {
            result = new Integer32(((Integer32) object).getValue());
        } else if (object instanceof IpAddress) {
            result = (IpAddress) object;
        } else {
            result = (Variable) object;
        }
        return result;
    }

    /**
     * Writes newStatus to the device's ASYM_ENABLE and logs, without rethrowing, any failure.
     * Then, for every other device in the group, it updates that device's peer entry for this
     * device in three places: the in-memory dAsymStatus, the admin-state column over SNMP, and the
     * stored status through AsymHelper, which is written only after the SNMP set succeeds.
     */
    @SuppressWarnings("unchecked")
    public void switchDeviceStatus(AsymDeviceDTO dev, Integer newStatus, AsymGroupDTO group) {
        LogUtils.debug(getClass(), "Asymmetry switch asymmetric status from device id: [" + dev.getDevId() + "]");
        SNMPHelper hlp = new SNMPHelper();
        List varsToSet = new ArrayList();
        AsymHelper asHelper = new AsymHelper();
        DeviceHelper dh = new DeviceHelper();
        String devIp = dh.getDeviceNetAddrById(dev.getDevId());

        VariableBinding vb = null;
        vb = getVariableBinding(AsymSnmpConstants.ASYM_ENABLE, new Integer32(newStatus));
        varsToSet.add(vb);

        try {
            hlp.setRequest(devIp, varsToSet);
            LogUtils.debug(getClass(), "New asymmetry status:[" + newStatus + "] sent to device ip: [" + devIp + "], OID:["
                    + vb.getOid().toString() + "]");
        } catch (Exception e) {
            LogUtils.debug(getClass(), "Problem to switch asymmetric status from device id: [" + dev.getDevId() + "]", e);
        }

        Integer deviceId = dev.getDevId();
        Collection<AsymDeviceDTO> devs = group.getDevices();
        AsymPeerDTO peerToUpdate = null;
        for (AsymDeviceDTO asDev : devs) {
            Integer devId = asDev.getDevId();
            if (!devId.equals(deviceId)) {
                Collection<AsymPeerDTO> peers = asDev.getPeers();
                // When several peers match, the last one becomes peerToUpdate; when none matches,
                // the value from an earlier device is kept.
                for (AsymPeerDTO peer : peers) {

                    if (peer.getPeerAsymId().equals(dev.getAsymId())) {
                        peer.setdAsymStatus(newStatus);
                        peerToUpdate = peer;
                    }
                }
                // updating
                varsToSet.clear();
                String peerDevIp = dh.getDeviceNetAddrById(asDev.getDevId());
                // The index is the peer's asymmetric id, which equals dev.getAsymId() for a
                // matched peer; for example, id 3 gives alAsymmetricAdminState + ".3".
                vb = getVariableBinding(AsymSnmpConstants.alAsymmetricAdminState + "." + peerToUpdate.getPeerAsymId(), new Integer32(
                        newStatus));
                varsToSet.add(vb);

                try {
                    hlp.setRequest(peerDevIp, varsToSet);
                    LogUtils.debug(getClass(), "New asymmetry status:[" + newStatus + "] sent to device peer ip: [" + peerDevIp
                            + "], OID:[" + vb.getOid().toString() + "]");
                    // The group id and both asymmetric ids identify the stored peer link whose
                    // status is updated.
                    asHelper.updateAsymmetryStatus(group.getId(), dev.getAsymId(), asDev.getAsymId(), newStatus);

                } catch (Exception e) {
                    LogUtils.debug(getClass(),
                            "Problem to switch asymmetric status from device id:[" + asDev.getDevId() + "] for peer id:["
                                    + peerToUpdate.getPeerAsymId() + "]", e);
                }
            }
        }
    }

}
