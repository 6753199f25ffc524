/*
 * Stores asymmetric groups (named sets of devices, each with peer links to other members) through
 * JPA and sends them to devices through AsymSNMPManager. Reads turn entities into DTO trees, group
 * to devices to peers. createGroups changes a group by replacing it: it validates, removes the
 * stored copy from the devices and the database by asym group id, then sends and persists the
 * request. deleteDeviceFromAsymGroup either drops a device's group or rebuilds it without that
 * device. Peer status updates change managed entities in the caller's transaction, and the static
 * upper bound for new asym group ids is shared by every bean instance.
 */
package com.brivilio.nms.configuration.asymmetric.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.asymmetric.dto.AsymDeviceDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymPeerDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymSNMPManager;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.subnetmap.SubnetMapFileListener;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.sql.DataSource;

/**
 * Session Bean implementation class AsymControllerBean
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class AsymControllerBean implements AsymController, AsymControllerInternal {

    /**
     * Table and column searched by getNextAsymGroupId for a free asym group id, together with the
     * range minimum.
     */
    private static final String ASYM_GROUP_TABLE = "asym_grp";
    private static final String ASYM_GROUP_ID_COLUMN = "ASYM_GRP_ID";
    private static final int MIN_GROUP_ASYM_ID = 1;
    /**
     * Not final: getNextAsymGroupId overwrites it from the "max_asymmetry_groups" parameter, and
     * the new value stays for all later calls in this class loader. It is 8 until then.
     */
    private static int MAX_GROUP_ASYM_ID = 8;

    /**
     * Used only by isDeviceInAsymmetryGroup, where any returned row means the device belongs to
     * some group.
     */
    private static final String SQL = "SELECT DEV_ID FROM ASYM_DEVICE where dev_id=?";

    /**
     * Entities read through this manager stay managed for the rest of the transaction, so setters
     * called on them (as in updateHealthStatus) are written without an explicit merge.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * The peer entity's peer field holds the database id of the peer's device row, and that goes
     * into the DTO's peer id. The extra find turns it into that device's asym id, so every peer
     * costs one primary key lookup.
     */
    private AsymPeerDTO populatePeer(AsymPeerEntity el) {
        AsymPeerDTO peer = new AsymPeerDTO();
        peer.setAdmin(el.getAdmin());
        peer.setId(el.getId());
        peer.setLastChange(el.getLastChange());
        peer.setPort(el.getPort());
        peer.setOper(el.getOper());
        peer.setPeerId(el.getPeerAsymId());
        peer.setHealthCheckStatus(el.getHealthCheckStatus());
        peer.setVlanId(el.getVlanId());
        peer.setdQosStatus(el.getdQosStatus());
        peer.setdAsymStatus(el.getdAsymStatus());
        try {
            // If no device row has that id, find returns null and the next call throws. The catch
            // then reports the missing id as a ConfigurationException.
            AsymDeviceEntity dev = manager.find(AsymDeviceEntity.class, el.getPeerAsymId());
            peer.setPeerAsymId(dev.getAsymId());
        } catch (Exception e){
            throw new ConfigurationException("Error get Asym Device from DB, id=[" + el.getPeerAsymId() + "]", e);
        }

        return peer;
    }

    /**
     * Keeps the entity collection's iteration order. An empty input gives an empty list.
     */
    private Collection<AsymPeerDTO> populatePeers(Collection<AsymPeerEntity> peers) {
        Collection<AsymPeerDTO> arr = new ArrayList<AsymPeerDTO>();

        Iterator<AsymPeerEntity> iter = peers.iterator();
        while (iter.hasNext()) {
            AsymPeerEntity el = iter.next();
            AsymPeerDTO peer = populatePeer(el);
            arr.add(peer);
        }
        return arr;
    }

    /**
     * Also converts the device's peers, so each device brings its full peer list into the DTO.
     */
    private AsymDeviceDTO populateDevice(AsymDeviceEntity el) {
        AsymDeviceDTO dev = new AsymDeviceDTO();
        dev.setId(el.getId());
        dev.setDevId(el.getDevId());
        dev.setAdmin(el.getAdmin());
        dev.setAsymId(el.getAsymId());
        dev.setLastChange(el.getLastChange());
        dev.setAsymEnable(el.getAsymEnable());
        dev.setAsymNetAddr(el.getAsymNetAddr());
        dev.setdQoSEnable(el.getDqosEnable());
        Collection<AsymPeerDTO> peers = populatePeers(el.getPeers());
        dev.setPeers(peers);
        return dev;
    }

    private Collection<AsymDeviceDTO> populateDevices(Collection<AsymDeviceEntity> devices) {
        Collection<AsymDeviceDTO> arr = new ArrayList<AsymDeviceDTO>();

        Iterator<AsymDeviceEntity> iter = devices.iterator();
        while (iter.hasNext()) {
            AsymDeviceEntity el = iter.next();
            AsymDeviceDTO dev = populateDevice(el);
            arr.add(dev);
        }
        return arr;
    }

    /**
     * Builds the whole tree in one pass, so converting one group can run one device lookup per
     * peer of every member device.
     */
    private AsymGroupDTO populateGroup(AsymGroupEntity group) {
        AsymGroupDTO groupDTO = new AsymGroupDTO();
        groupDTO.setId(group.getId());
        groupDTO.setAsymGroupId(group.getAsymGroupId());
        groupDTO.setName(group.getName());
        groupDTO.setDescription(group.getDescription());
        groupDTO.setTransportType(group.getTransportType());
        groupDTO.setHealthCheckEnable(group.getHealthCheckEnable());
        groupDTO.setAdmin(group.getAdmin());
        groupDTO.setLastChange(group.getLastChange());
        Collection<AsymDeviceDTO> devices = populateDevices(group.getDevices());
        groupDTO.setDevices(devices);
        return groupDTO;
    }

    private Collection<AsymGroupDTO> populateGroups(Collection<AsymGroupEntity> groups) {
        Collection<AsymGroupDTO> arr = new ArrayList<AsymGroupDTO>();

        Iterator<AsymGroupEntity> iter = groups.iterator();
        while (iter.hasNext()) {
            AsymGroupEntity el = iter.next();
            AsymGroupDTO groupDTO = populateGroup(el);
            arr.add(groupDTO);
        }
        return arr;
    }

    /**
     * Never returns null: with no rows the empty list made here is returned. Any failure in the
     * query or conversion comes out as a ConfigurationException.
     */
    public Collection<AsymGroupDTO> getGroups() {

        Collection<AsymGroupDTO> ret = new ArrayList<AsymGroupDTO>();

        try {
            Query query = manager.createNamedQuery("AsymGroup.findAll");
            List<AsymGroupEntity> coll = query.getResultList();

            // The empty check only skips conversion. Both paths return a mutable ArrayList.
            if (!coll.isEmpty()) {
                ret = populateGroups(coll);
            }

        } catch (Exception e) {
            throw new ConfigurationException(e);
        }

        return ret;
    }

    /**
     * Returns the entity itself, not a DTO, so a caller in the same transaction gets a managed
     * object. Only the first match is used, and null means no row.
     */
    public AsymDeviceEntity getAsymDeviceByDeviceId(Integer devId) {
        AsymDeviceEntity ret = null;

        try {
            Query query = manager.createNamedQuery("AsymDevice.findByDeviceId");
            query.setParameter(1, devId);
            List<AsymDeviceEntity> coll = query.getResultList();

            if (!coll.isEmpty()) {
                ret = coll.iterator().next();
            }

        } catch (Exception e) {
            throw new ConfigurationException(e);
        }

        return ret;
    }

    /**
     * Looks up by database id. Only the first result is converted, and null is returned when
     * nothing matches.
     */
    public AsymGroupDTO getGroup(Integer id) {

        AsymGroupDTO ret = null;
        
        try {
            Query query = manager.createNamedQuery("AsymGroup.findGroupById");
            query.setParameter(1, id);
            List<AsymGroupEntity> coll = query.getResultList();

            if (!coll.isEmpty()) {
                AsymGroupEntity gr = (AsymGroupEntity) coll.toArray()[0];
                ret = populateGroup(gr);
            }

        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return ret;
    }

    /**
     * Same as getGroup but matched on the asym group id. snmpDeleteGroup and
     * deleteDeviceFromAsymGroup use it to find the stored copy that a request replaces.
     */
    public AsymGroupDTO getGroupByAsymId(Integer id) {

        AsymGroupDTO ret = null;

        try {
            Query query = manager.createNamedQuery("AsymGroup.findGroupByAsymId");
            query.setParameter(1, id);
            List<AsymGroupEntity> coll = query.getResultList();

            if (!coll.isEmpty()) {
                AsymGroupEntity gr = (AsymGroupEntity) coll.toArray()[0];
                ret = populateGroup(gr);
            }

        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return ret;
    }

    /**
     * Name lookup. The first match is converted, and null is returned if there is none.
     */
    public AsymGroupDTO getGroupByName(String name) {

        AsymGroupDTO ret = null;

        try {
            Query query = manager.createNamedQuery("AsymGroup.findGroupByName");
            query.setParameter(1, name);
            List<AsymGroupEntity> coll = query.getResultList();

            if (!coll.isEmpty()) {
                AsymGroupEntity gr = (AsymGroupEntity) coll.toArray()[0];
                ret = populateGroup(gr);
            }

        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return ret;
    }

    /**
     * Requires a non-null group. The stored group is reloaded by asym group id, so the SNMP delete
     * is built from the database state and not from the request's device list. A failed SNMP
     * delete is only logged, so replacing a group never on the devices can go on. A failed
     * database lookup is thrown.
     */
    private void snmpDeleteGroup(AsymGroupDTO grp) {

        if (grp == null) {
            throw new ConfigurationException("Asymmetric group not defined in request.");
        }

        try {
            AsymGroupDTO grp2Del = getGroupByAsymId(grp.getAsymGroupId());

            try {
                // No stored group with that asym id, as when a brand new id is first created,
                // means nothing is sent.
                if (grp2Del != null) {
                    AsymSNMPManager snmp = new AsymSNMPManager();
                    snmp.deleteGroup(grp2Del);
                }
            } catch (Exception ex) {
            	LogUtils.debug(this.getClass(),"Cannot be deleted group id: [" + grp.getAsymGroupId() +
                        "], possible this group not existed on device. " + ex.getMessage());
            }
        } catch (Exception e) {
            throw new ConfigurationException("Asymmetric group not found in DB.", e);

        }
    }

    /**
     * Differs from the overload below only in passing null to createGroup in place of a device id.
     * Any SNMP failure is thrown as a ConfigurationException, which stops the caller before the
     * database step that follows it.
     */
    private void snmpCreateGroup(AsymGroupDTO grp) {
        try {
            AsymSNMPManager snmp = new AsymSNMPManager();
            snmp.createGroup(grp, null);
        } catch (Exception e) {
            throw new ConfigurationException("Error in SNMP send request for Asymmetric group create:", e);
        }

    }

    /**
     * Passes a device id to createGroup. syncDeviceWithAsymGroup uses it to resend one group for
     * one device.
     */
    private void snmpCreateGroup(AsymGroupDTO grp, Integer deviceId) {
        try {
            AsymSNMPManager snmp = new AsymSNMPManager();
            snmp.createGroup(grp, deviceId);
        } catch (Exception e) {
            throw new ConfigurationException("Error in SNMP send request for Asymmetric group create:", e);
        }

    }

    /**
     * Removes only the first group matching the asym id. No match does nothing. Any failure
     * becomes a ConfigurationException that carries just the asym id in its message.
     */
    private void deleteGroupByAsymId(Integer asymId) throws ConfigurationException {

        try {
            Query query = manager.createNamedQuery("AsymGroup.findGroupByAsymId");
            query.setParameter(1, asymId);

            Collection<AsymGroupEntity> coll = query.getResultList();
            
            AsymGroupEntity gr = null;
            if (!coll.isEmpty()) {
                gr = (AsymGroupEntity) coll.toArray()[0];
                manager.remove(gr);
            }
        } catch (Exception e) {
            throw new ConfigurationException("This Asymmetric group id: [" + asymId + "] cannot be removed!");
        }

    }

    /**
     * Persists in three stages because later rows need ids from earlier ones: first the group row,
     * then each device row pointing at the group id, then peer rows pointing at device row ids.
     * Each generated id is copied back into its DTO, so the caller's request afterwards carries
     * the stored ids.
     */
    private void createGroup(AsymGroupDTO grp) throws ConfigurationException {

        try {

            AsymGroupEntity groupEntity = new AsymGroupEntity();
            groupEntity.setName(grp.getName());
            groupEntity.setDescription(grp.getDescription());
            groupEntity.setAsymGroupId(grp.getAsymGroupId());
            groupEntity.setTransportType(grp.getTransportType());
            groupEntity.setHealthCheckEnable(grp.getHealthCheckEnable());
            groupEntity.setAdmin(grp.getAdmin());
            groupEntity.setLastChange(grp.getLastChange());
            manager.persist(groupEntity);

            // The group id read here goes onto every device entity below.
            grp.setId(groupEntity.getId());

            Collection<AsymDeviceDTO> devs = grp.getDevices();
            // With no device list only the group row is written, and the subnet mapping touch at
            // the end is skipped too.
            if (devs == null) {
                return;
            }

            // Maps each device's asym id to its new row id so peers, which name their partner by
            // asym id, can be linked by row id. Example: asym ids 1 and 2 stored as rows 10 and 11
            // give {1→10, 2→11}. A peer on row 10 naming asym 2 is then saved with peer row 11.
            // Hashtable rejects null keys, so a device without an asym id fails here, and a
            // repeated asym id keeps only the later row.
            Hashtable<Integer, Integer> ht = new Hashtable<Integer, Integer>();
            for (AsymDeviceDTO dev : devs) {
                AsymDeviceEntity deviceEntity = new AsymDeviceEntity();
                Integer devId = dev.getDevId();
                deviceEntity.setDevId(devId);
                deviceEntity.setAsymId(dev.getAsymId());
                deviceEntity.setGroupId(groupEntity.getId());
                deviceEntity.setAsymNetAddr(dev.getAsymNetAddr());
                deviceEntity.setAsymEnable(dev.getAsymEnable());
                deviceEntity.setDqosEnable(dev.getdQoSEnable());
                deviceEntity.setAdmin(dev.getAdmin());
                deviceEntity.setLastChange(dev.getLastChange());
                manager.persist(deviceEntity);

                dev.setId(deviceEntity.getId());
                ht.put(dev.getAsymId(), dev.getId());
            }

            for (AsymDeviceDTO dev : devs) {

                Collection<AsymPeerDTO> peers = dev.getPeers();
                // Devices without a peer list add no peer rows.
                if (peers == null) continue;

                for (AsymPeerDTO peer : peers) {

                    // Peers arriving with an unknown operation are stored as on. The operation
                    // must not be null, or equals throws.
                    if (peer.getOper().equals(DTOConstants.OPERATION_UNKNOWN))
                        peer.setOper(DTOConstants.OPERATION_ON);

                    // Null when the peer's asym id matches no device in this request. The peer row
                    // is then saved with a null peer reference.
                    Integer peerId = ht.get(peer.getPeerAsymId());
                    Integer devId = dev.getId();

                    AsymPeerEntity peerEntity = new AsymPeerEntity();
                    peerEntity.setVlanId(peer.getVlanId());
                    peerEntity.setDevAsymId(devId);
                    peerEntity.setPeerAsymId(peerId);
                    peerEntity.setPort(peer.getPort());
                    peerEntity.setOper(peer.getOper());
                    peerEntity.setHealthCheckStatus(peer.getHealthCheckStatus());
                    peerEntity.setAdmin(peer.getAdmin());
                    peerEntity.setdQosStatus(peer.getdQosStatus());
                    peerEntity.setdAsymStatus(peer.getdAsymStatus());
                    peerEntity.setLastChange(peer.getLastChange());
                    manager.persist(peerEntity);
                    peer.setId(peerEntity.getId());

                }
            }

            // The toggle is read on every creation. The touch runs only after every device and
            // peer row is persisted.
            if(ParameterHelper.getInstance().isToggleSubnetMapEnabled()) {
                /* Touch the received subnet mapping archive once the asym_device rows have been persisted */
                touchSubnetMapFile();
            }
        } catch (Exception e) {
            // ConfigurationException passes through unchanged so its message reaches the caller.
            // Other failures are wrapped with a generic message.
            if (e instanceof ConfigurationException) {
                throw (ConfigurationException)e;
            } else {
                throw new ConfigurationException("Error in asymmetric group creation", e);
            }
        }
    }

    /**
     * Deletes the archive's MD5.txt, then makes the received subnet mapping tar.gz look freshly
     * changed. If it exists its modification time is set to now. If not, it is copied from the
     * archive copy. Each failure is only logged, so group creation never fails because of these
     * files. Example: a base dir of /srv gives /srv/sgSubnetMapping/archive/MD5.txt.
     */
    private void touchSubnetMapFile() {
        StringBuffer dir = new StringBuffer(System.getProperty("jboss.server.base.dir"));
        dir.append(File.separator).append("sgSubnetMapping").append(File.separator);
        String md5Filename = dir + "archive" + File.separator + "MD5.txt";

        try {
            // A missing MD5.txt is not an error, because deleteIfExists just returns false.
            Files.deleteIfExists(Paths.get(md5Filename));
        } catch (IOException e) {
            String msg = "Unable to delete MD5.txt, " + e.getMessage();
            LogUtils.debug(this.getClass(), msg);
        }

        //Load from archive received tar.gz to the parent listening folder if not exist
        if(Files.exists(SubnetMapFileListener.receivedTarGzPath)) {
            try {
                // Changes only the timestamp. The file's contents are untouched.
                Files.setLastModifiedTime(SubnetMapFileListener.receivedTarGzPath, FileTime.from(Instant.now()));
            } catch(IOException e){
                String msg = "Cannot touch Subnet Mapping targz file: [" + SubnetMapFileListener.receivedTarGzPath + "] " + e.getMessage();
                LogUtils.error(this.getClass(), msg);
                return;
            }
        } else if(!Files.exists(SubnetMapFileListener.receivedTarGzPath)) {
            // Source is the archive copy of the received tar.gz under the same base directory. If
            // it is missing, copy throws an IOException, which is logged below.
            Path path = Paths.get(System.getProperty("jboss.server.base.dir"), File.separator, "sgSubnetMapping", File.separator, "archive", File.separator, "sgSubnetMappingReceived.tar.gz");
            try{
                Files.copy(path, SubnetMapFileListener.receivedTarGzPath, StandardCopyOption.REPLACE_EXISTING);
            } catch(IOException e) {
                String msg = "Cannot save Subnet Mapping targz file: [" + SubnetMapFileListener.receivedTarGzPath + "] " + e.getMessage();
                LogUtils.error(this.getClass(), msg);
                return;
            }
        } else {
            String msg = "Cannot find or copy from archive to Subnet Mapping targz file: [" + SubnetMapFileListener.receivedTarGzPath + "] ";
            LogUtils.debug(this.getClass(), msg);
        }
    }

    /**
     * Handles each group in order, and each group fully runs validate, SNMP delete, database
     * delete, SNMP create, then persist before the next starts. Checks run before any change, so a
     * rejected group changes nothing for itself. Groups already handled earlier in the loop are
     * left as they were. The old copy must go from the devices before the database, since
     * snmpDeleteGroup reads it from the database.
     */
    public void createGroups(Collection<AsymGroupDTO> groups) {

        for (AsymGroupDTO grp : groups) {
            validateAsymGroupDevices(grp);
            validateDQos(grp);
            snmpDeleteGroup(grp);
            deleteGroupByAsymId(grp.getAsymGroupId());
            snmpCreateGroup(grp);
            createGroup(grp);
        }
    }

    /**
     * Rules checked here: a non-empty name and a non-empty device list are required. A new group
     * (no id) must not reuse a stored group name or any device already in a stored group. An
     * existing group may only be renamed to a name no other group uses, and may only add devices
     * that no other stored group holds. Every device must support asymmetry and must not be in
     * redundancy mode 4.
     */
    private void validateAsymGroupDevices(AsymGroupDTO grp) {

        // Loaded once as full trees and used for both the name checks and the device checks.
        Collection<AsymGroupDTO> groups = getGroups();

        String newGroupName = grp.getName();

        if (grp.getName() == null || grp.getName().isEmpty()) {
            String msg = "Asymmetry Group name empty or null, cannot proceed.";
            LogUtils.error(this.getClass(), msg);
            ConfigurationException ce = new ConfigurationException(msg);
            throw ce;
        }

        Collection<AsymDeviceDTO> devsChanged = grp.getDevices();
        if (devsChanged == null || devsChanged.isEmpty()) {
            String msg = "Asymmetry Group device list empty or null, cannot proceed.";
            LogUtils.error(this.getClass(), msg);
            ConfigurationException ce = new ConfigurationException(msg);
            throw ce;
        }
        // A set id marks an update. If the id matches no stored group, no previous name is found
        // and the previous device list stays empty, so the rename check is skipped and every
        // requested device counts as new.
        if (grp.getId() != null) {
            String prevGroupName = null;
            Collection<AsymDeviceDTO> asGrPrevDevs = new ArrayList<>();
            Collection<AsymDeviceDTO> asGrOnlyNewDevs = new ArrayList<>();

            for (AsymGroupDTO asGr : groups) {
                // Stored groups always come from persisted rows, so their ids are compared against
                // the request's id.
                if (asGr.getId().equals(grp.getId())) {
                    prevGroupName = asGr.getName();
                    asGrPrevDevs = asGr.getDevices();
                    break;
                }
            }

            // Only a real rename is checked. Example: stored group "A" renamed to "B" while
            // another group is named "B" is rejected. Keeping "A" skips the loop.
            if (prevGroupName != null && newGroupName != null && !prevGroupName.equals(newGroupName)) {
                for (AsymGroupDTO asGr2: groups) {
                    if (!asGr2.getId().equals(grp.getId()) && newGroupName.equals(asGr2.getName())) {
                        String msg = "Asymmetry Group name " + newGroupName + " already exists, cannot proceed.";
                        LogUtils.error(this.getClass(), msg);
                        ConfigurationException ce = new ConfigurationException(msg);
                        throw ce;
                    }
                }
            }

            // Removing from a copy of the request's devices leaves the request untouched. After the
            // loop it holds the requested devices whose device id is not in the stored group, and
            // those are then checked against the other groups.
            asGrOnlyNewDevs = new ArrayList<>(devsChanged);
            Iterator<AsymDeviceDTO> it = asGrOnlyNewDevs.iterator();
            // Example: request devices 5, 6, 7 and stored devices 5, 6 leave only 7.
            while(it.hasNext()) {
                AsymDeviceDTO asymDev = it.next();
                for (AsymDeviceDTO asymDevPrev : asGrPrevDevs) {
                    if(asymDevPrev.getDevId().equals(asymDev.getDevId())) {
                        it.remove();
                        break;
                    }
                }
            }

            // Devices the group already had are never checked against other groups, so keeping a
            // member never clashes.
            if (asGrOnlyNewDevs != null && !asGrOnlyNewDevs.isEmpty()) {

                for (AsymGroupDTO asGr : groups) {
                    if (!asGr.getId().equals(grp.getId())) {
                        Iterator<AsymDeviceDTO> it2 = asGrOnlyNewDevs.iterator();
                        while(it2.hasNext()) {
                            AsymDeviceDTO asymDev = it2.next();
                            // Example: device 7 also listed in group "C" throws "Device id: 7 used
                            // at other group C".
                            for (AsymDeviceDTO asymDevCh : asGr.getDevices()) {
                                if (asymDevCh.getDevId().equals(asymDev.getDevId())) {
                                    String msg = "Device id: " + asymDevCh.getDevId() + " used at other group " + asGr.getName() + ", cannot proceed.";
                                    LogUtils.error(this.getClass(), msg);
                                    ConfigurationException ce = new ConfigurationException(msg);
                                    throw ce;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // For a new group, any stored group with the same name, or holding any requested
            // device id, rejects the request. getGroups never returns null, so only the empty
            // check matters here.
            if (groups != null && !groups.isEmpty()) {
                for (AsymGroupDTO asGr : groups) {
                    if (newGroupName.equals(asGr.getName())) {
                        String msg = "Asymmetry Group name " + newGroupName + " already exists, cannot proceed.";
                        LogUtils.error(this.getClass(), msg);
                        ConfigurationException ce = new ConfigurationException(msg);
                        throw ce;
                    }
                    Collection<AsymDeviceDTO> asGrDevs = asGr.getDevices();
                    Iterator<AsymDeviceDTO> it = asGrDevs.iterator();
                    while(it.hasNext()) {
                        AsymDeviceDTO asymDev = it.next();
                        for (AsymDeviceDTO asymDevCh : devsChanged) {
                            if (asymDevCh.getDevId().equals(asymDev.getDevId())) {
                                String msg = "Device id: " + asymDevCh.getDevId() + " used at other group, cannot proceed.";
                                LogUtils.error(this.getClass(), msg);
                                ConfigurationException ce = new ConfigurationException(msg);
                                throw ce;
                            }
                        }
                    }
                }
            }
        }
        // Runs for every requested device, old members included. Only the presence of the
        // asymmetry capability is checked here, not its bit value.
        for (AsymDeviceDTO dev : devsChanged) {
            DevicePropertyHelper dph = new DevicePropertyHelper();
            ProductCapabilityDTO pcDto = dph.getProperty(dev.getDevId(), Property.asymmetry);

            if (pcDto == null) {
                String msg = "Device not supports " + Property.asymmetry.name() + " property";
                LogUtils.error(this.getClass(), msg);
                ConfigurationException ce = new ConfigurationException(msg);
                throw ce;
            }

            DeviceHelper dh = new DeviceHelper();
            // The status returned is used without a null check.
            int redMode = dh.getDeviceStatusDTO(dev.getDevId()).getRedundency();
            // 4 = redundancy mode active
            if (redMode == 4) {
                String msg = "Device " + dev.getName() + " is in Redundancy Mode Active. Cannot proceed.";
                LogUtils.error(this.getClass(), msg);
                ConfigurationException ce = new ConfigurationException(msg);
                throw ce;
            }
        }

    }

    /**
     * Only devices with the internal dQoS capability are checked. A device whose status or
     * internal state is null is logged and passes. The request is rejected when it asks for
     * DQOS_ENABLE and the device's internal state has that same integer value. A null device list
     * passes with no checks.
     */
    private void validateDQos(AsymGroupDTO grp) throws ConfigurationException {

        Collection<AsymDeviceDTO> devs = grp.getDevices();
        if (devs == null) {
            return;
        }

        DevicePropertyHelper dph = new DevicePropertyHelper();

        for (AsymDeviceDTO dev : devs) {

            Integer devId = dev.getDevId();

            ProductCapabilityDTO pcDto = dph.getProperty(devId, Property.deviceInternalDQOSSupport);

            if (pcDto != null) {
                Integer dQosStatus = dev.getdQoSEnable();
                DeviceStatusDTO devStatus = new DeviceHelper().getDeviceStatusDTO(devId);

                // Logs without throwing, so the device is treated as valid.
                if(devStatus == null || devStatus.getInternalDQosState() == null) {

                    String msg = "Device Status or Internal DQos State has null value, but should support (enable/disable), cannot proceed validation.";
                    LogUtils.error(this.getClass(), msg);
                } else {

                    // Example: request dQoS equals DQOS_ENABLE and the device reports the same
                    // number, so the exception is thrown. Any other requested value passes
                    // regardless of device state.
                    if (dQosStatus != null && devStatus != null && dQosStatus.equals(AsymDeviceDTO.DQOS_ENABLE) && devStatus.getInternalDQosState() != null && devStatus.getInternalDQosState().intValue() == dQosStatus.intValue()) {
                        String msg = "Device has Internal dQoS at enable state. Please disable Internal dQoS in the device networking configuration before enabling the dQoS in asymmetry group.";
                        LogUtils.error(this.getClass(), msg);
                        ConfigurationException ce = new ConfigurationException(msg);
                        ce.setErrorDescription(msg);
                        throw ce;
                    }
                }
            }
        }
    }
    /**
     * Removes by database id. When no row exists, find returns null, remove rejects it, and the
     * catch reports the id.
     */
    private void deleteGroup(Integer id) throws ConfigurationException {

        try {
            AsymGroupEntity entity = manager.find(AsymGroupEntity.class, id);
            manager.remove(entity);

        } catch (Exception e) {
            throw new ConfigurationException("This Asymmetric group id: [" + id + "] cannot be removed!");
        }
    }

    /**
     * Each DTO needs both ids: the asym group id for the SNMP delete and the database id for the
     * row delete. Every failure is wrapped again, so a ConfigurationException from inside becomes
     * the cause of a new one.
     */
    public void deleteGroups(Collection<AsymGroupDTO> groups) {
        try {
            for (AsymGroupDTO grp : groups) {
                snmpDeleteGroup(grp);
                deleteGroup(grp.getId());
            }
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * Changes the managed peer entity, and the value is written when the transaction commits. A
     * peer that cannot be found is only logged at debug, so callers cannot tell the update was
     * skipped.
     */
    public void updateHealthStatus(Integer grId, Integer ownDevId, Integer remoteDevId, Integer healthCheckStatus) {

        AsymPeerEntity peer = getPeerEntity(grId, ownDevId, remoteDevId);
        if (peer != null) {
            peer.setHealthCheckStatus(healthCheckStatus);
        } else {
            LogUtils.debug(this.getClass(), "Cannot save the health check status for group id: [" + grId + "], ownDeviceId : [" + ownDevId +
                    "], remoteDevId : [" + remoteDevId + "], peer not found in DB");
        }

    }
    /**
     * Same flow as updateHealthStatus but sets the asymmetry status.
     */
    public void updateAsymmetryStatus(Integer grId, Integer ownDevId, Integer remoteDevId, Integer asymStatus) {

        AsymPeerEntity peer = getPeerEntity(grId, ownDevId, remoteDevId);
        if (peer != null) {
            peer.setdAsymStatus(asymStatus);
        } else {
            LogUtils.debug(this.getClass(), "Cannot save the asym status for group id: [" + grId + "], ownDeviceId : [" + ownDevId +
                    "], remoteDevId : [" + remoteDevId + "], peer not found in DB");
        }

    }

    /**
     * Resolves the own and remote ids, each paired with the group id, to device row ids. It then
     * finds the peer row by that pair, matching how createGroup links peers by row id. Any
     * exception in the three lookups is logged at debug and null is returned. With several
     * matching peers, the first is used.
     */
    private AsymPeerEntity getPeerEntity(Integer grId, Integer ownDevId, Integer remoteDevId) {
        AsymPeerEntity locPeer = null;
        try {

            Query query = manager.createNamedQuery("AsymDevice.findByAsymIdAndGroupId");
            query.setParameter(1, ownDevId);
            query.setParameter(2, grId);

            AsymDeviceEntity dev = EJBUtils.getSingleResult(query.getResultList(), AsymDeviceEntity.class);
            Integer devOwnId = dev.getId();

            query = manager.createNamedQuery("AsymDevice.findByAsymIdAndGroupId");
            query.setParameter(1, remoteDevId);
            query.setParameter(2, grId);

            dev = EJBUtils.getSingleResult(query.getResultList(), AsymDeviceEntity.class);
            Integer devRemId = dev.getId();

            query = manager.createNamedQuery("AsymPeer.findByAsymAndPeerIds");
            query.setParameter(1, devOwnId);
            query.setParameter(2, devRemId);

            List<AsymPeerEntity> coll = query.getResultList();
            if (!coll.isEmpty()) {
                locPeer = (AsymPeerEntity) coll.toArray()[0];
            }

        } catch (Exception e) {
            LogUtils.debug(this.getClass(), "Cannot get peer for group id: [" + grId + "], ownDeviceId : [" + ownDevId +
                    "], remoteDevId : [" + remoteDevId + "]", e);
        }

        return locPeer;
    }

    /**
     * The parameter is read on each call. When it is present, its value becomes the new upper
     * bound, and the search covers 1 to that bound. Example: a parameter of 16 allows ids 1 to 16
     * from then on, and if the parameter later vanishes the bound stays 16.
     */
    public Integer getNextAsymGroupId() throws ConfigurationException {

        ParameterDTO param = ParameterHelper.getInstance().getParameter("Asymmetry", "max_asymmetry_groups");
        if (param != null && param.getIntVal() != null)
            MAX_GROUP_ASYM_ID = param.getIntVal();

        return DBUtils.getNextFreeID(ASYM_GROUP_TABLE, ASYM_GROUP_ID_COLUMN, MIN_GROUP_ASYM_ID,
                MAX_GROUP_ASYM_ID);
    }

    /*
     *  Get all asymmetric groups 
     *  Get asymmetric group that include this device as a member
     *
     *  If it is not a member of any group => dont do anything
     *  If this is part of a group and the group consists of only 1 or 2 devices => delete the group  
     *  else if the group has more then 2 devices => delete this device from the group
     *  and recreate the group without deleted device.
     */
    public void deleteDeviceFromAsymGroup(Integer devId) {

        // Both checks below return quietly and change nothing.
        DevicePropertyHelper dph = new DevicePropertyHelper();
        ProductCapabilityDTO pcDto = dph.getProperty(devId, Property.asymmetry);

        // Unlike validation, the capability must be present and its bit value must also be TRUE.
        if (pcDto == null || !pcDto.getBitValue().equals(Boolean.TRUE)) {
        	LogUtils.debug(this.getClass(), "This device not supports asymmetry devId=[" + devId + "]");
            return;
        }

        Collection<AsymGroupDTO> coll = getGroups();
        if (coll.isEmpty()) {
        	LogUtils.debug(this.getClass(), "Not defined asymmetric group at the system.");
            return;
        }

        AsymDeviceDTO devToBeDel = null;
        AsymGroupDTO groupToDelDevice = null;
        int num_dev = 0;

        // The first group holding the device is used. num_dev is that group's size before removal,
        // and it picks the branch below.
        for (AsymGroupDTO groupDTO : coll) {

            Collection<AsymDeviceDTO> devs = groupDTO.getDevices();
            for (AsymDeviceDTO deviceDTO : devs) {
                if (deviceDTO.getDevId().equals(devId)) {
                    devToBeDel = deviceDTO;
                    groupToDelDevice = groupDTO;
                    num_dev = devs.size();
                    break;
                }
            }

            if (groupToDelDevice != null && devToBeDel != null)
                break;
        }

        // Device not included into any asymmetric group - do nothing
        if (groupToDelDevice == null && devToBeDel == null) {
        	LogUtils.debug(this.getClass(), "Device not included into any asymmetric group.");
            return;
        }

        try {
            // One or two devices means removing one leaves at most one, so the whole group is
            // deleted and not recreated.
            if (num_dev <= 2) {
                snmpDeleteGroup(groupToDelDevice);
                deleteGroupByAsymId(groupToDelDevice.getAsymGroupId());
                return;
            } else if (num_dev > 2) {
                // Both deletes run before the DTO is trimmed, so the SNMP delete reloads and
                // removes the complete stored group.
                snmpDeleteGroup(groupToDelDevice);
                deleteGroupByAsymId(groupToDelDevice.getAsymGroupId());
                Collection<AsymDeviceDTO> devs = groupToDelDevice.getDevices();
                // Removes the same DTO object found in the search above, from the list held by
                // groupToDelDevice.
                devs.remove(devToBeDel);
                AsymPeerDTO peerToBeDel = null;
                for (AsymDeviceDTO deviceDTO : devs) {
                    Collection<AsymPeerDTO> peers = deviceDTO.getPeers();
                    for (AsymPeerDTO peerDTO : peers) {
                        // Drops, from each remaining device, a peer whose partner asym id is the
                        // removed device's. Example: removing asym 3 strips each survivor's peer
                        // naming 3.
                        if (peerDTO.getPeerAsymId().equals(devToBeDel.getAsymId())) {
                            peerToBeDel = peerDTO;
                        }
                    }
                    if (peerToBeDel != null) {
                        peers.remove(peerToBeDel);
                        peerToBeDel = null;
                    }
                }
            }

            // Reached only for more than two devices: the reduced group is pushed and persisted
            // again.
            snmpCreateGroup(groupToDelDevice);
            
            // Runs without the validation createGroups does. New rows get new ids, which overwrite
            // the ids still held in the DTOs from the read.
            createGroup(groupToDelDevice);
        } catch (Exception ex) {
            // Every failure, ConfigurationException included, is wrapped in a new
            // ConfigurationException.
            throw new ConfigurationException(ex);
        }
    }
    
    /**
     * Finds a device DTO by asym id inside the group with that asym group id. An unknown group
     * makes getDevices throw on null, and that and any other failure is logged as a warning and
     * returns null.
     */
    public AsymDeviceDTO getAsymDeviceByAsymGroupIdAndAsymId(Integer asymGroupId, Integer asymDeviceId) {
    	AsymDeviceDTO result = null;
    	try {
			AsymGroupDTO groupDTO = getGroupByAsymId(asymGroupId);
			Collection<AsymDeviceDTO> devices =  groupDTO.getDevices();
			for(AsymDeviceDTO deviceDTO : devices) {
				if(asymDeviceId.equals(deviceDTO.getAsymId())) {
					result = deviceDTO;
					break;
				}
			}			
		} catch (Exception e) {
			LogUtils.warn(this.getClass(), "could not retrieve asym device for gorup id="+asymGroupId+" and asym id="+asymDeviceId+" the asym device id might not be present anymore" ,e);
		}
		return result;
    }
    
    

    /**
     * Uses plain JDBC on a data source looked up through JNDI, not the entity manager. Returns
     * true if at least one row has that dev_id. A null pk fails when unboxed for setInt and comes
     * out as a ConfigurationException.
     */
    public boolean isDeviceInAsymmetryGroup(Integer pk) {

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Integer deviceID = null;
        try {
            Context ctx = new InitialContext();
            DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
            con = ds.getConnection();
            stmt = con.prepareStatement(SQL, ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, pk);

            rs = stmt.executeQuery();

            // Only whether any row exists matters, since any row sets deviceID to a non-null
            // value.
            while (rs.next()) {

                deviceID = rs.getInt("DEV_ID");

            }

        } catch (Exception e) {

            String error = "Error find device: [" + pk + "] in asymmetric group.";
            ConfigurationException ex = new ConfigurationException(error);
            ex.setErrorDescription(error);
            LogUtils.error(this.getClass(), error);
            throw ex;
        } finally {
            try {
                // Runs on success and failure alike. A failure while closing is logged and never
                // replaces the result or the exception.
                DBUtils.closeQuietly(con, stmt, rs);
            } catch (Exception e) {
                LogUtils.error(this.getClass(), "error deallocating DB resources", e);
            }
        }

        if (deviceID == null) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * The new transaction applies only when the call goes through the container.
     * syncDeviceWithAsymGroup and recreateAsymmetry call it directly on this, so there it runs in
     * their transaction.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public AsymGroupDTO getAsymGroupByNEDeviceID(Integer deviceId) {

    	AsymGroupDTO result = null;
    	try {
	    	Query query = manager.createNamedQuery("AsymGroup.findAsymGroupByNEDeviceID");
	        query.setParameter(1, deviceId);
	        Collection<AsymGroupEntity> groups = query.getResultList();
	        // Only the first matching group is converted. Failures are logged as warnings and give
	        // null.
	        if(groups.size()>0)  {
	        	AsymGroupEntity asymGroupLocal = groups.iterator().next();
	        	result = populateGroup(asymGroupLocal);
	        }
    	}catch (Exception e) {
    		LogUtils.warn(this.getClass(), "could not retrieve asym group for device id="+deviceId ,e);
		}
        return result;
    }
    
	/**
	 * Resends a device's stored group to that device only and changes nothing in the database. A
	 * device in no group does nothing.
	 */
	public void syncDeviceWithAsymGroup(Integer deviceId) {
		AsymGroupDTO asymGroup = getAsymGroupByNEDeviceID(deviceId);
		if(asymGroup != null) {// device might not be in asymmetry then there is nothing to do.
			snmpCreateGroup(asymGroup, deviceId);
		}
	}
	
	/**
	 * Deletes the device's group from devices and database, then builds it again from the DTO read
	 * before the delete. The DTO keeps its ids, but the stored group is gone, so validation finds
	 * no previous copy and checks every device against the other groups. The repeated delete steps
	 * in createGroups then find no stored copy and send no delete. If the device is in no group,
	 * the list holds null and deleteGroups throws.
	 */
	public void recreateAsymmetry(Integer deviceId) {
		AsymGroupDTO group = getAsymGroupByNEDeviceID(deviceId);
		ArrayList<AsymGroupDTO> groups = new ArrayList<AsymGroupDTO>();
		groups.add(group);
		deleteGroups(groups);
		this.createGroups(groups);
	}

}
