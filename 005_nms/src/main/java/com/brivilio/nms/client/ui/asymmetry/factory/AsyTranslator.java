package com.brivilio.nms.client.ui.asymmetry.factory;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.asymmetry.def.AsyDeviceDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupMgr;
import com.brivilio.nms.client.ui.asymmetry.def.AsyRemoteLinkDef;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.asymmetric.dto.AsymDeviceDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymPeerDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * this class is used to translate all Asymmetry definitions to DTOs and vice versa.
 * all definitions are created/updated according to fetched DTOs. it takes care of
 * the translation, but it does not replace definitions objects.
 */
public class AsyTranslator {
    /**
     * Created lazily under the class lock in getInstance, so at most one instance exists.
     */
    private static AsyTranslator asyTranslatorRef = null;

    private AsyTranslator() {
    }

    /**
     * will return the single instance of this class, creating if necessary.
     * @return the single instance
     */
    public static synchronized AsyTranslator getInstance() {
        if (asyTranslatorRef == null) {
            asyTranslatorRef = new AsyTranslator();
        }
        return asyTranslatorRef;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning is refused so the single instance cannot be copied.
        throw new CloneNotSupportedException();
    }

    /**
     * will translate a DTO into an AsyRemoteLinkDef object.
     * @param dto the DTO to translate.
     * @return the translated link.
     * @exception DataSrcException
     */
    private AsyRemoteLinkDef dto2LinkDef(AsymGroupDTO groupDto, AsymDeviceDTO deviceDto, AsymPeerDTO dto)
            throws DataSrcException {
        try {
            // Any oper value other than OPERATION_ON, including an unknown one, maps to false.
            boolean oper = dto.getOper().equals(DTOConstants.OPERATION_ON);

            // The group and device ids come from the enclosing DTOs, because the peer DTO carries
            // only the remote side.
            AsyRemoteLinkDef linkDef = new AsyRemoteLinkDef(groupDto.getAsymGroupId().intValue(),
                                                            deviceDto.getAsymId().intValue(),
                                                            dto.getPeerAsymId().intValue(),
                                                            dto.getVlanId().intValue(),
                                                            oper,
                                                            dto.getHealthCheckStatus().intValue(),
                                                            dto.getPort().intValue());
            return linkDef;
        } catch (Throwable t) {
            LogUtils.error(AsyTranslator.class, "error in translating dto to AsyRemoteLinkDef;", t);
            // Any failure, including a null field unboxed by intValue(), is rethrown as
            // DataSrcException carrying only the message.
            throw new DataSrcException(t.getMessage());
        }
    }

    /**
     * will translate an AsyRemoteLinkDef object into a DTO.
     * @param linkDef the link to translate.
     * @return the translated DTO.
     * @exception DataSrcException
     */
    private AsymPeerDTO linkDef2dto(AsyRemoteLinkDef linkDef) throws DataSrcException {
        try {
            AsymPeerDTO dto = new AsymPeerDTO();
            // Health-check status, oper state and timestamp are not taken from the link; an
            // outgoing peer always gets NA, UNKNOWN and the current UTC time.
            dto.setHealthCheckStatus(AsymPeerDTO.HEALTH_CHECK_STATUS_NA);
            TimeUtil timeUtil = TimeUtil.getInstance();
            dto.setLastChange(timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime()));
            dto.setOper(DTOConstants.OPERATION_UNKNOWN);
            dto.setPeerAsymId(linkDef.getRemoteAsyId());
            dto.setPort(linkDef.getPort());
            dto.setVlanId(linkDef.getVLan());

            // we will always set the admin property to 1 (enable)
            dto.setAdmin(1);

            boolean asyEnabledVal = linkDef.isAsyEnabled();
            Integer asyEnableInteger = (asyEnabledVal)? AsymPeerDTO.DASYM_STATUS_ENABLE : AsymPeerDTO.DASYM_STATUS_DISABLE;
            dto.setdAsymStatus(asyEnableInteger);

            Boolean distQosVal = linkDef.getDistQoSEnabled();
            // A null distributed QoS value is sent as disabled, so null and false produce the same
            // DTO.
            if (distQosVal == null) {
                dto.setdQosStatus(AsymPeerDTO.DQOS_STATUS_DISABLE);
            } else if (distQosVal.booleanValue() == Boolean.TRUE.booleanValue()) {
                dto.setdQosStatus(AsymPeerDTO.DQOS_STATUS_ENABLE);
            } else dto.setdQosStatus(AsymPeerDTO.DQOS_STATUS_DISABLE);

            return dto;
        } catch (Throwable t) {
            LogUtils.error(AsyTranslator.class, "error in translating to AsyPeerDTO;", t);
            throw new DataSrcException(t.getMessage());
        }

    }

    /**
     * will translate an AsymDeviceDTO object into an AsyDeviceDef.
     * @param dto the DTO to translate.
     * @return the translated device.
     * @exception DataSrcException
     */
    private AsyDeviceDef dto2DeviceDef(AsymGroupDTO groupDto, AsymDeviceDTO dto, Device device)
            throws DataSrcException {
        try {
            // Peers are translated first; one bad peer fails the whole device through the catch
            // below.
            SortedMap<Integer, AsyRemoteLinkDef> links = peersColl2SortedLinks(groupDto, dto);
            boolean asyEnabled = dto.getAsymEnable().equals(AsymDeviceDTO.ASYM_ENABLE);
            Boolean dQosEnabled = null;
            Integer dtoDistQosVal = dto.getdQoSEnable();
            // A null dQoS value stays null on the definition, unlike the reverse translation,
            // which turns null into disabled.
            if (dtoDistQosVal != null) {
                if (dtoDistQosVal.equals(AsymDeviceDTO.DQOS_ENABLE)) {
                    dQosEnabled = Boolean.TRUE;
                } else dQosEnabled = Boolean.FALSE;
            }

            // ip. we allow null value
            Ip deviceAsyIP = null;
            if (dto.getAsymNetAddr() != null) {
                deviceAsyIP = new Ip(dto.getAsymNetAddr());
            }

            // A missing real device is only logged here; dto2GroupDef drops such devices later.
            if (device == null)  {
                LogUtils.debug(getClass(), "no real device was found for asyDevice: " + dto.getName() + "; asyId " +
                        dto.getAsymId() + "; real device id " + dto.getDevId());
            }
            return new AsyDeviceDef(
                    groupDto.getAsymGroupId().intValue(),
                    dto.getAsymId().intValue(),
                    device,
                    links,
                    asyEnabled,
                    dQosEnabled,
                    deviceAsyIP);
        } catch (Throwable t) {
            LogUtils.error(AsyTranslator.class, "error in translating dto to AsyDeviceDef;", t);
            throw new DataSrcException(t.getMessage());
        }
    }

    /**
     * will translate an AsyDeviceDef object into an AsymDeviceDTO.
     * @param deviceDef the device to translate.
     * @return the translated DTO.
     * @exception DataSrcException
     */
    private AsymDeviceDTO deviceDef2dto(AsyDeviceDef deviceDef) throws DataSrcException {
        try {
            AsymDeviceDTO dto = new AsymDeviceDTO();
            dto.setAsymEnable(deviceDef.isAsyEnabled() ? AsymDeviceDTO.ASYM_ENABLE : AsymDeviceDTO.ASYM_DISABLE);
            Boolean distQosVal = deviceDef.getDistQoSEnabled();
            if (distQosVal == null) {
                dto.setdQoSEnable(AsymDeviceDTO.DQOS_DISABLE);
            } else if (distQosVal.booleanValue() == Boolean.TRUE.booleanValue()) {
                dto.setdQoSEnable(AsymDeviceDTO.DQOS_ENABLE);
            } else dto.setdQoSEnable(AsymDeviceDTO.DQOS_DISABLE);

            dto.setAsymId(deviceDef.getDeviceAsyId());
            dto.setAsymNetAddr((deviceDef.getDeviceAsyIP() == null)? null : deviceDef.getDeviceAsyIP().getIpString());
            // A definition without a real device throws here and is skipped by the caller's
            // per-device catch.
            dto.setDevId(deviceDef.getDevice().getDeviceId());
            TimeUtil timeUtil = TimeUtil.getInstance();
            dto.setLastChange(timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime()));
            dto.setName(deviceDef.getDevice().getName());
            dto.setPeers(sortedLinks2PeersColl(deviceDef.getLinks()));

            // we will always set the admin property to 1 (enable)
            dto.setAdmin(1);
            return dto;
        } catch (Throwable t) {
            LogUtils.error(AsyTranslator.class, "error in translating to AsymDeviceDTO;", t);
            throw new DataSrcException(t.getMessage());
        }
    }

     /**
     * will translate an AsymGroupDTO object into an AsyGroupDef.
     * @param dto the DTO to translate.
     * @return the translated group.
     * @exception DataSrcException
     */
    public AsyGroupDef dto2GroupDef(AsymGroupDTO dto) throws DataSrcException {
         try {
            // Real devices are read once from the topology model and reused for every device
            // lookup.
            Device[] realDevices = Controller.getInstance().getDataController().getTopologyModel().getDevices();

            AsyGroupDef groupDef = new AsyGroupDef(dto.getAsymGroupId());
            groupDef.setGroupDbId(dto.getId());
            groupDef.setGroupName(dto.getName());
            groupDef.setHealthCheckEnabled(dto.getHealthCheckEnable().equals(AsymGroupDTO.HEALTH_ENABLE));
            groupDef.setTransportType(dto.getTransportType());
            groupDef.setDescription(dto.getDescription());

            // fill with devices
            SortedMap<Integer, AsyDeviceDef> devices = new TreeMap<Integer, AsyDeviceDef>();

            Iterator dtoDevicesIt = dto.getDevices().iterator();
            while (dtoDevicesIt.hasNext()) {
                // Each device is translated in its own try, so one bad device is logged and
                // skipped rather than failing the group.
                try {
                    AsymDeviceDTO deviceDto = (AsymDeviceDTO)dtoDevicesIt.next();
                    Device realDevice = findRealDeviceForDeviceId(deviceDto.getDevId(), realDevices);
                    AsyDeviceDef deviceDef = dto2DeviceDef(dto, deviceDto, realDevice);
                    // Keyed by asymmetry id, so a later device with the same id replaces an
                    // earlier one.
                    devices.put(deviceDef.getDeviceAsyId(), deviceDef);
                } catch (Throwable e) {
                    LogUtils.debug(getClass(), "could not add device for this dto, because " +e.getMessage());
                }
            }
            groupDef.setDevices(devices);

            //fix group by removing all devices with real Device == null
            Iterator asyDevicesIt = groupDef.getDevices().entrySet().iterator();
            while (asyDevicesIt.hasNext()) {
                Map.Entry entry = (Map.Entry)asyDevicesIt.next();
                AsyDeviceDef deviceToCheck = (AsyDeviceDef)entry.getValue();
                if (deviceToCheck.getDevice() == null) {
                    asyDevicesIt.remove();
                }
            }

            AsyGroupMgr.adjustGroupLinks(groupDef);

            // A group left with fewer than 2 devices is rejected; for example, 3 DTO devices of
            // which 2 have no real device leave 1 and fail.
            if (groupDef.getDevices().size() < 2) {
                throw new Exception("A minimum of 2 existing devices were not found for Asymmetry group '" +
                    groupDef.getGroupName() + "'.");
            }

            return groupDef;
         } catch (Throwable t) {
            LogUtils.error(AsyTranslator.class, "error in translating dto to AsyGroupDef;", t);
            throw new DataSrcException(t.getMessage());
         }
     }

    /**
     * will translate an AsyGroupDef object into an AsymGroupDTO.
     * @param groupDef the AsyGroupDef to translate.
     * @return the translated AsymGroupDTO.
     * @exception DataSrcException in case of failure
     */
    public AsymGroupDTO groupDef2dto(AsyGroupDef groupDef) throws DataSrcException {
        try {
            AsymGroupDTO dto = new AsymGroupDTO();
            dto.setAsymGroupId(groupDef.getGroupAsyId());
            // A DB id of -1 means the group has not been stored, so no id is set on the DTO.
            if (groupDef.getGroupDbId() != -1) dto.setId(groupDef.getGroupDbId());
            dto.setDescription(groupDef.getDescription());
            dto.setHealthCheckEnable(groupDef.isHealthCheckEnabled() ?
                    AsymGroupDTO.HEALTH_ENABLE : AsymGroupDTO.HEALTH_DISABLE);
            TimeUtil timeUtil = TimeUtil.getInstance();
            dto.setLastChange(timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime()));
            dto.setName(groupDef.getGroupName());

            // we will always set the admin property to 1 (enable)
            dto.setAdmin(1);

            Collection<AsymDeviceDTO> dtoDevices = new ArrayList<AsymDeviceDTO>();
            Iterator asyDevicesIt = groupDef.getDevices().values().iterator();
            while (asyDevicesIt.hasNext()) {
                AsyDeviceDef deviceDef = (AsyDeviceDef)asyDevicesIt.next();
                try {
                    // A device that fails to translate is left out of the DTO and the rest of the
                    // group is still sent.
                    dtoDevices.add(deviceDef2dto(deviceDef));
                } catch (Throwable e) {
                    LogUtils.debug(getClass(), "could not add to group a dto for this deviceDef: " + deviceDef.getDevice().getName());
                }
            }
            dto.setDevices(dtoDevices);

            return dto;
        } catch (Throwable t) {
            LogUtils.error(AsyTranslator.class, "error in translating to AsymGroupDTO;", t);
            throw new DataSrcException(t.getMessage());
        }
    }

    /**
     * will translate the peers of a device DTO into a sorted map of AsyRemoteLinkDef.
     * @param groupDto the group DTO the device belongs to.
     * @param deviceDto the device DTO whose peers are translated.
     * @return the translated map.
     * @exception DataSrcException
     */
    private SortedMap<Integer, AsyRemoteLinkDef> peersColl2SortedLinks(AsymGroupDTO groupDto, AsymDeviceDTO deviceDto)
            throws DataSrcException {
        Collection<AsymPeerDTO> peers = deviceDto.getPeers();

        SortedMap<Integer, AsyRemoteLinkDef> links = new TreeMap<Integer, AsyRemoteLinkDef>();

        // Unlike devices, a failing peer is not caught here; the exception passes to the caller.
        Iterator peersIt = peers.iterator();
        while (peersIt.hasNext()) {
            AsymPeerDTO peer = (AsymPeerDTO)peersIt.next();
            AsyRemoteLinkDef linkDef = dto2LinkDef(groupDto, deviceDto, peer);
            // Keyed by remote asymmetry id, so duplicate peers keep only the last one.
            links.put(linkDef.getRemoteAsyId(), linkDef);
        }
        return links;
    }

    /**
     * will translate a sorted map of AsyRemoteLinkDef into a collection of AsymPeerDTO.
     * @param links the map to translate.
     * @return the translated collection.
     * @exception DataSrcException
     */
    private Collection<AsymPeerDTO> sortedLinks2PeersColl(SortedMap<Integer, AsyRemoteLinkDef> links)
            throws DataSrcException {

        Collection<AsymPeerDTO> peers = new ArrayList<AsymPeerDTO>();

        Iterator linksIt = links.values().iterator();
        while (linksIt.hasNext()) {
            AsyRemoteLinkDef link = (AsyRemoteLinkDef)linksIt.next();
            peers.add(linkDef2dto(link));
        }

        return peers;
    }

    /**
     * our justification rule is to return null if no device was found
     * @param realDeviceId the id of the real device to look for
     * @param devices the real devices to search
     * @return the matching device, or null
     */
    private Device findRealDeviceForDeviceId(int realDeviceId, Device[] devices) {
        // The first matching id wins; an empty array returns null.
        for (Device device: devices) {
            if (device.getDeviceId() == realDeviceId) return device;
        }
        return null;
    }

}
