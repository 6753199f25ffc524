/*
 * Drives protocol-pack updates for the server and its devices: packs are directories named by
 * counter under packDirectory(), and the server's installed counter, base counter and patch
 * numbers live in WEB_UPDATE parameters read through getWUParamBySubName. Installing on the server
 * advances that parameter once the pack directory is found and is newer; installing on a device
 * sends the directory through WuDeviceChannel and then writes the device's
 * DeviceEventCounterEntity. Rollbacks pick the newest older pack kept on disk through
 * previousPack, and a server rollback first checks that the services and groups it removes are
 * unused. The catalog methods persist, merge or remove entities through apply, which flushes once
 * per batch.
 */
package com.brivilio.nms.webupdates.ejb;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.catalogs.dto.CatalogsDTO;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.dto.utils.service.ServiceDeleteChecker;
import com.brivilio.nms.catalog.service.dto.utils.servicegroup.ServiceGroupDeleteChecker;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceEventCounterEntity;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import com.brivilio.nms.webupdates.dto.WuCounterDTO;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;
import com.brivilio.nms.webupdates.dto.WuLogDTO;
import com.brivilio.nms.webupdates.dto.WuLogEntryDTO;
import com.brivilio.nms.webupdates.dto.WuPackClientDTO;
import com.brivilio.nms.webupdates.enumeration.WuAction;
import com.brivilio.nms.webupdates.exception.WuException;
import com.brivilio.nms.webupdates.device.WuDeviceChannel;
import com.brivilio.nms.webupdates.server.WuUpdateServer;
import com.brivilio.nms.webupdates.util.PackageStructure;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Module webupdate: the protocol packs ("version.update") the server installs. Packs come from the
 * update server (see WuUpdateServer) or from the local disk; a pack is a directory named after it,
 * holding the catalogs file (PackageStructure.PROVISION) that the client applies through the
 * catalog actions below. The server's own pack counter is kept in the WEB_UPDATE parameters.
 */
@Stateless
public class WuControllerBean implements WuController, WuControllerInternal {

    /**
     * WEB_UPDATE parameter holding the pack counter ("version.update") installed on the server (as
     * ParameterServerConstants.WU_AS_COUNTER). Both names are constants, so beans of other modules
     * that read them do not load this class.
     */
    public static final String WU_AS_COUNTER = "as_counter";
    /** The parameter group of the web updates (as ParameterServerConstants.WU_NAME). */
    public static final String WU_NAME = "WEB_UPDATE";
    /** WEB_UPDATE parameter holding the counter of the server's last major version change. */
    public static final String WU_BASE_AS_COUNTER = "as_base_counter";

    /** The directory name of a pack: its counter. */
    private static final String PACK_NAME = "\\d+\\.\\d+(\\.\\d+)?";

    /**
     * Serves both the catalog entity batches in apply and the device counter rows, whose setter
     * changes are written by explicit flush calls.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    @EJB
    private ParameterControllerInternal parameterController;

    @EJB
    private TopologyControllerInternal topologyController;

    /**
     * Created per bean instance rather than injected; checkForUpdates and downloadNewUpdates are
     * its only users.
     */
    private final WuUpdateServer updateServer = new WuUpdateServer();

    /**
     * Sends pack directories to devices and asks them to roll back, addressed by the net address
     * that upDevice returns.
     */
    private final WuDeviceChannel deviceChannel = new WuDeviceChannel();

    /** Where the packs are kept, one directory per pack. */
    static File packDirectory() {
        // Falls back to the JVM temporary directory when the JBoss data directory property is
        // unset, and is recomputed on every call, so a changed property applies at once.
        return new File(System.getProperty("jboss.server.data.dir", System.getProperty("java.io.tmpdir")), "webupdates");
    }

    public List<String> checkForUpdates() {
        // The server's counter is sent as "version.update", plus ".patch" whenever the patch
        // parameter holds a value; the update server decides which names come after it.
        return updateServer.listUpdatesAfter(getASCounter().getCounterAsStr());
    }

    /** Downloads and installs the new packs; withASPatches is not read. */
    public void run(boolean withASPatches) {
        // Only the names that download returns are installed, so a listed pack that is not
        // returned never reaches the install step.
        List<String> downloaded = downloadNewUpdates(checkForUpdates());
        installUpdatesToAS(downloaded);
    }

    public List<String> downloadNewUpdates(List<String> newupdates) {
        return updateServer.download(newupdates, packDirectory().getPath());
    }

    public List<WuLogDTO> installUpdatesToAS(List<String> updates) {
        return installUpdatesToASFromLocalDisk(updates, packDirectory().getPath());
    }

    /**
     * Records each pack found under the path as installed on the server, in counter order; a pack
     * not found or older than the installed counter is logged as failed.
     */
    public List<WuLogDTO> installUpdatesToASFromLocalDisk(List<String> updates, String path) {
        // Copied before sorting so the caller's list is left untouched and an unmodifiable list
        // can be passed.
        List<String> ordered = new ArrayList<String>(updates);
        // Oldest first by version, update, then patch: 3.10 sorts after 3.9 because the parts
        // compare as numbers; a name with non-numeric parts throws NumberFormatException here.
        Collections.sort(ordered, (a, b) -> compare(new WuCounterDTO(a), new WuCounterDTO(b)));
        List<WuLogDTO> result = new ArrayList<WuLogDTO>();
        for (String update : ordered) {
            WuLogEntryDTO entry = new WuLogEntryDTO();
            // Checked first, so a missing directory is reported even when its counter is also too
            // old.
            if (!new File(path, update).isDirectory()) {
                entry.setErrorDesc("Pack " + update + " was not found in " + path);
            } else if (compare(new WuCounterDTO(update), getASCounter()) <= 0) {
                entry.setErrorDesc("Pack " + update + " is not newer than the installed " + getASCounter());
            } else {
                // This branch only records the counter through updateASWuCounter; nothing inside
                // the pack directory is read.
                updateASWuCounter(update);
                entry.setSuccess(true);
            }
            // Each pack gets its own log with a single entry, which installUpdatesFromLocalDisk
            // relies on when it reads entry 0.
            WuLogDTO log = new WuLogDTO();
            log.setPackName(update);
            log.getLogEntries().add(entry);
            result.add(log);
        }
        return result;
    }

    /**
     * Installs on each device, through its installation channel, the pack of its install counter
     * in the server's major version; the device then holds that pack as its current one.
     */
    public List<WuLogDTO> installUpdateToDevicesByPackId(List<WuDeviceInfoDTO> devicesInfo) {
        List<WuLogDTO> result = new ArrayList<WuLogDTO>();
        for (WuDeviceInfoDTO info : devicesInfo) {
            WuLogEntryDTO entry = new WuLogEntryDTO();
            entry.setDeviceId(info.getDeviceId());
            // Set before the null check so a failure log still has a pack name; with no counter
            // chosen it reads "null".
            String packName = String.valueOf(info.getInstallPackCounter());
            try {
                if (info.getInstallPackCounter() == null) {
                    throw new WuException("No pack was chosen for device " + info.getDeviceId());
                }
                // The device gets a pack of the server's current major version: with the server on
                // 5.7 and an install counter of 3 the pack is 5.3, without a patch.
                WuCounterDTO pack = new WuCounterDTO(getASCounter().getVersion().toString(), info.getInstallPackCounter(), null);
                packName = pack.getCounterAsStr();
                File directory = new File(packDirectory(), packName);
                if (!directory.isDirectory()) {
                    throw new WuException("Pack " + packName + " was not found in " + packDirectory());
                }
                // The counter row is looked up before the install, so a device without counters
                // fails before anything is sent to it.
                DeviceEventCounterEntity counter = deviceCounter(info.getDeviceId());
                // upDevice throws unless topology reports the device operational, and any
                // exception here skips the counter updates below.
                deviceChannel.install(upDevice(info.getDeviceId()).getNetAddress(), directory);
                counter.setWuMajorCurrentCounter(pack.getVersion());
                counter.setWUCurrentCounter(pack.getUpdateNumber());
                // Cleared, because the pack name built above never carries a patch.
                counter.setWuPatchCurrentCounter(pack.getPatchNumber());
                // Flushed per device so a persistence error is thrown inside this try and recorded
                // on this device's entry.
                manager.flush();
                entry.setSuccess(true);
            } catch (Exception e) {
                LogUtils.error(getClass(), "Failed to install pack " + packName + " on device " + info.getDeviceId(), e);
                entry.setErrorDesc(e.getMessage());
            }
            result.add(log(packName, entry));
        }
        return result;
    }

    public List<WuPackClientDTO> getUpdatesDescription(List<String> updates) {
        List<WuPackClientDTO> result = new ArrayList<WuPackClientDTO>();
        for (String update : updates) {
            WuPackClientDTO pack = new WuPackClientDTO();
            // Only the counter is filled; the actions description is left null.
            pack.setUpdateCounterDTO(new WuCounterDTO(update));
            result.add(pack);
        }
        return result;
    }

    public void addService(List<ServiceEntity> serviceEntities) {
        apply(serviceEntities, WuAction.Add);
    }

    public void updateService(List<ServiceEntity> serviceEntities) {
        apply(serviceEntities, WuAction.Update);
    }

    public void deleteService(List<ServiceEntity> serviceEntities) {
        apply(serviceEntities, WuAction.Delete);
    }

    public void addServiceGroup(List<ServiceGroupEntity> serviceGroupEntities) {
        apply(serviceGroupEntities, WuAction.Add);
    }

    public void updateServiceGroup(List<ServiceGroupEntity> serviceGroupEntities) {
        apply(serviceGroupEntities, WuAction.Update);
    }

    public void deleteServiceGroup(List<ServiceGroupEntity> serviceGroupEntities) {
        apply(serviceGroupEntities, WuAction.Delete);
    }

    public void addMonitoredServiceGroup(List<MonitoredServiceGroupEntity> monitoredServiceGroups) {
        apply(monitoredServiceGroups, WuAction.Add);
    }

    public void updateMonitoredServiceGroup(List<MonitoredServiceGroupEntity> monitoredServiceGroups) {
        apply(monitoredServiceGroups, WuAction.Update);
    }

    public void deleteMonitoredServiceGroup(List<MonitoredServiceGroupEntity> monitoredServiceGroups) {
        apply(monitoredServiceGroups, WuAction.Delete);
    }

    /**
     * The caller picks the action here; Add persists, Update merges and Delete removes, as in the
     * fixed-action methods above.
     */
    public void executeAppAction(List<ApplicationEntity> proactiveStatistics, WuAction action) {
        apply(proactiveStatistics, action);
    }

    public void executeUserSpecificServiceAction(List<UserSpecificServiceEntity> userSpecificServices, WuAction action) {
        apply(userSpecificServices, action);
    }

    public void executeClientDeviceAction(List<ClientDeviceEntity> clientDevices, WuAction action) {
        apply(clientDevices, action);
    }

    /** Takes the device's pack counters, as it reports them, into its event counters. */
    public void handleCounters(DeviceDataUpdatesDTO counters, DeviceEventCounterDTO deviceEventCounterDTO) {
        // Each value is copied only when the device reported it, so a missing one keeps whatever
        // the DTO already held.
        Object base = counters.getVarFromMap(DeviceDataUpdatesDTO.WU_BASE_COUNTER);
        if (base != null) {
            deviceEventCounterDTO.setWuBaseCounter(base.toString());
        }
        // Numbers and numeric text are accepted: "12" gives 12, while "12a" yields null and is
        // skipped.
        Integer current = asInteger(counters.getVarFromMap(DeviceDataUpdatesDTO.WU_CURRENT_COUNTER));
        if (current != null) {
            deviceEventCounterDTO.setWuCurrentCounter(current);
        }
        Integer major = asInteger(counters.getVarFromMap(DeviceDataUpdatesDTO.WU_MAJOR_COUNTER));
        if (major != null) {
            deviceEventCounterDTO.setWuCurrentMajorCounter(major);
        }
        Integer patch = asInteger(counters.getVarFromMap(DeviceDataUpdatesDTO.WU_PATCH_COUNTER));
        if (patch != null) {
            deviceEventCounterDTO.setWuCurrentPatchCounter(patch);
        }
    }

    /** Installs every pack directory found under the path; returns the packs installed. */
    public List<String> installUpdatesFromLocalDisk(String path) {
        List<String> packs = new ArrayList<String>();
        // Only direct subdirectories are scanned; listFiles returns null when the path is missing
        // or not a directory, which leaves the list empty.
        File[] dirs = new File(path).listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                // Names must look like 4.2 or 4.2.1; other directories are ignored.
                if (dir.getName().matches(PACK_NAME)) {
                    packs.add(dir.getName());
                }
            }
        }
        List<String> installed = new ArrayList<String>();
        for (WuLogDTO log : installUpdatesToASFromLocalDisk(packs, path)) {
            // installUpdatesToASFromLocalDisk builds each log with exactly one entry, so entry 0
            // is that pack's outcome.
            if (log.getLogEntries().get(0).isSuccess()) {
                installed.add(log.getPackName());
            }
        }
        return installed;
    }

    public List<WuDeviceInfoDTO> getDevicesInfo(List<Integer> deviceIds) {
        List<WuDeviceInfoDTO> result = new ArrayList<WuDeviceInfoDTO>();
        for (Integer deviceId : deviceIds) {
            WuDeviceInfoDTO info = new WuDeviceInfoDTO();
            info.setDeviceId(deviceId);
            // Only the first counter row is used; a device with none keeps null version, current
            // counter and patch.
            List<DeviceEventCounterEntity> counters = manager.createNamedQuery("DeviceEventCounter.findDeviceEventCounterByDeviceId", DeviceEventCounterEntity.class)
                    .setParameter(1, deviceId).getResultList();
            if (!counters.isEmpty()) {
                DeviceEventCounterEntity counter = counters.get(0);
                info.setVersion(counter.getWuMajorCurrentCounter());
                info.setCurrentCounter(counter.getWUCurrentCounter());
                info.setCurrentPatch(counter.getWuPatchCurrentCounter());
            }
            // Read again for every device; maxCounter is the server's installed update number, not
            // the newest pack kept on disk.
            WuCounterDTO server = getASCounter();
            info.setMaxCounter(server.getUpdateNumber());
            info.setLastPatch(server.getPatchNumber());
            result.add(info);
        }
        return result;
    }

    /**
     * The services and service groups the installed pack brought and the pack rolled back to lacks
     * are checked for deletion; none may be in use.
     */
    public Collection<ProblemsDTO> checkServerRollback() {
        // Throws WuException when no earlier pack is kept, so the check fails before any catalogs
        // file is read.
        WuCounterDTO target = serverRollbackTarget();
        File current = new File(packDirectory(), getASCounter().getCounterAsStr());
        File previous = new File(packDirectory(), target.getCounterAsStr());
        Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
        ServiceCatalogHelper helper = new ServiceCatalogHelper();
        Set<String> services = catalogEntryNames(current, ServiceEntity.class);
        // Set difference: names in the installed pack's catalogs file but not in the target's,
        // e.g. current {A, B} and previous {A} leave {B} to check.
        services.removeAll(catalogEntryNames(previous, ServiceEntity.class));
        if (!services.isEmpty()) {
            // The checker adds to problems whatever blocks deleting these services.
            new ServiceDeleteChecker(helper.getServiceEntitiesByNames(services), problems, null).validate();
        }
        Set<String> groups = catalogEntryNames(current, ServiceGroupEntity.class);
        groups.removeAll(catalogEntryNames(previous, ServiceGroupEntity.class));
        if (!groups.isEmpty()) {
            List<ServiceGroupEntity> removed = new ArrayList<ServiceGroupEntity>();
            // Groups are matched by name against the full group list from the helper.
            for (ServiceGroupEntity group : helper.getServiceGroupEntities()) {
                if (groups.contains(group.getName())) {
                    removed.add(group);
                }
            }
            new ServiceGroupDeleteChecker(removed, problems, null).validate();
        }
        return problems;
    }

    /** Takes the server back to the newest earlier pack it keeps, unless the check finds problems. */
    public List<WuLogDTO> rollbackServer() {
        // Captured before anything changes so the log names the pack rolled back from.
        String from = getASCounter().getCounterAsStr();
        WuLogEntryDTO entry = new WuLogEntryDTO();
        try {
            // Computed before the check; checkServerRollback computes it again, and both throw
            // when no target exists.
            WuCounterDTO target = serverRollbackTarget();
            Collection<ProblemsDTO> problems = checkServerRollback();
            if (!problems.isEmpty()) {
                throw new WuException("The rollback of pack " + from + " is blocked: " + problems);
            }
            ParameterDTO counter = getWUParamBySubName(WU_AS_COUNTER);
            // The stored counter text drops the patch; storePatchNumber then sets the patch from
            // the target's directory name, so rolling back to a kept 4.2.1 stores "4.2" and patch
            // 1.
            counter.setStrVal(new WuCounterDTO(target.getVersion().toString(), target.getUpdateNumber(), null).getCounterAsStr());
            parameterController.modifyParameter(counter);
            storePatchNumber(target);
            entry.setSuccess(true);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to roll back pack " + from, e);
            entry.setErrorDesc(e.getMessage());
        }
        // One log either way, named after the starting counter.
        return Collections.singletonList(log(from, entry));
    }

    /** The pack a server rollback undoes. */
    public List<WuPackClientDTO> getServerRollbackDescription() {
        // Called only for its check: it throws when nothing earlier is kept, so no description is
        // returned for a rollback that cannot happen.
        serverRollbackTarget();
        return getUpdatesDescription(Collections.singletonList(getASCounter().getCounterAsStr()));
    }

    /** A device can go back while the server keeps a pack older than the device's current one. */
    public Collection<ProblemsDTO> checkDeviceRollback(Integer deviceId) {
        // Only the existence of a target is checked; a missing counter row or pack throws, and
        // otherwise the result is empty.
        deviceRollbackTarget(deviceCounter(deviceId));
        return new ArrayList<ProblemsDTO>();
    }

    /** Takes the device's current pack off it, through its installation channel. */
    public List<WuLogDTO> rollbackDevice(Integer deviceId) {
        WuLogEntryDTO entry = new WuLogEntryDTO();
        entry.setDeviceId(deviceId);
        // Stays null until the device's current pack is read, so an early failure is logged under
        // a null pack name.
        String from = null;
        try {
            DeviceEventCounterEntity counter = deviceCounter(deviceId);
            WuCounterDTO target = deviceRollbackTarget(counter);
            from = deviceCurrentPack(counter).getCounterAsStr();
            // The device is told to drop its current pack by name, not given the target.
            deviceChannel.rollback(upDevice(deviceId).getNetAddress(), from);
            // The stored counters take the target's values, including a patch parsed from its
            // directory name.
            counter.setWuMajorCurrentCounter(target.getVersion());
            counter.setWUCurrentCounter(target.getUpdateNumber());
            counter.setWuPatchCurrentCounter(target.getPatchNumber());
            manager.flush();
            entry.setSuccess(true);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to roll back device " + deviceId, e);
            entry.setErrorDesc(e.getMessage());
        }
        return Collections.singletonList(log(from, entry));
    }

    /** The pack a rollback of the device undoes. */
    public List<WuPackClientDTO> getDeviceRollbackDescription(Integer deviceId) {
        DeviceEventCounterEntity counter = deviceCounter(deviceId);
        deviceRollbackTarget(counter);
        return getUpdatesDescription(Collections.singletonList(deviceCurrentPack(counter).getCounterAsStr()));
    }

    /**
     * The devices' info for installing again the pack of the path (a pack directory, or a pack
     * name in the pack directory).
     */
    public List<WuDeviceInfoDTO> prepareToRedistribute(String path, List<Integer> deviceIds) {
        // A relative path is resolved inside packDirectory, so "4.2" names that pack.
        File pack = new File(path);
        if (!pack.isAbsolute()) {
            pack = new File(packDirectory(), path);
        }
        if (!pack.isDirectory() || !pack.getName().matches(PACK_NAME)) {
            throw new WuException("No pack was found at " + path);
        }
        // Rejects pack directories outside packDirectory, such as an absolute path to a copy
        // elsewhere, because the later install reads from packDirectory by name.
        if (!pack.getParentFile().getAbsoluteFile().equals(packDirectory().getAbsoluteFile())) {
            throw new WuException("Pack " + pack.getName() + " is not kept by the server in " + packDirectory());
        }
        WuCounterDTO counter = new WuCounterDTO(pack.getName());
        // installUpdateToDevicesByPackId keeps only the update number and uses the server's major
        // version, so a pack of another version could not be installed as given.
        if (!counter.getVersion().equals(getASCounter().getVersion())) {
            throw new WuException("Pack " + pack.getName() + " is not of the server's major version " + getASCounter().getVersion());
        }
        List<WuDeviceInfoDTO> result = getDevicesInfo(deviceIds);
        for (WuDeviceInfoDTO info : result) {
            // A patch in the pack name is dropped: redistributing 4.2.1 later installs the
            // directory 4.2.
            info.setInstallPackCounter(counter.getUpdateNumber());
        }
        return result;
    }

    public void updateASWuCounter(String asWuCounter) {
        ParameterDTO parameter = getWUParamBySubName(WU_AS_COUNTER);
        // Read before the overwrite so the major versions can be compared afterwards.
        WuCounterDTO previous = new WuCounterDTO(parameter.getStrVal());
        WuCounterDTO next = new WuCounterDTO(asWuCounter);
        // Normalised through WuCounterDTO: "4" is stored as "4.0", and a patch in the name stays
        // in the stored text.
        parameter.setStrVal(next.getCounterAsStr());
        parameterController.modifyParameter(parameter);
        // Keeps the patch parameter in line: 4.2 stores 0 and 4.2.1 stores 1.
        storePatchNumber(next);
        // Compared with the counter stored before this call: going from 4.9 to 5.0 moves the base
        // counter to 5.0, which then bounds server rollbacks.
        if (!next.getVersion().equals(previous.getVersion())) {
            // a new major version: the base counter moves with it
            ParameterDTO base = getWUParamBySubName(WU_BASE_AS_COUNTER);
            base.setStrVal(next.getCounterAsStr());
            parameterController.modifyParameter(base);
        }
    }

    /** The server's patch number parameter takes the counter's (0 when it has none). */
    private void storePatchNumber(WuCounterDTO counter) {
        // The update is skipped when the lookup returns null.
        ParameterDTO patch = getWUParamBySubName(ParameterServerConstants.WU_AS_PATCH_NUMBER);
        if (patch != null) {
            patch.setIntVal(counter.getPatchNumber() == null ? Integer.valueOf(0) : counter.getPatchNumber());
            parameterController.modifyParameter(patch);
        }
    }

    public WuCounterDTO getASCounter() {
        ParameterDTO counter = getWUParamBySubName(WU_AS_COUNTER);
        ParameterDTO patch = getWUParamBySubName(ParameterServerConstants.WU_AS_PATCH_NUMBER);
        WuCounterDTO dto = new WuCounterDTO(counter.getStrVal());
        // Version and update come from the stored text, the patch only from its own parameter:
        // text "4.2.1" with patch parameter 0 gives 4.2.0.
        return new WuCounterDTO(dto.getVersion().toString(), dto.getUpdateNumber(), patch != null ? patch.getIntVal() : null);
    }

    public ParameterDTO getWUParamBySubName(String paramName) {
        try {
            // Any lookup failure becomes an unchecked WuException carrying the sub-name and the
            // cause.
            return parameterController.findParameterByPrimaryKey(WU_NAME, paramName);
        } catch (Exception e) {
            throw new WuException("Failed to read the web-update parameter " + paramName, e);
        }
    }

    /** The catalogs file of the installed pack: wuPath names the file within the server's pack. */
    public CatalogsDTO getCatalogsFromWu(String wuPath) {
        // The directory name comes from getASCounter, so it includes ".patch" whenever the patch
        // parameter holds a value.
        File file = new File(new File(packDirectory(), getASCounter().getCounterAsStr()), wuPath);
        return (CatalogsDTO) XMLMappingManager.getInstance().fromXML(readFile(file));
    }

    /** The file of the given kind (a PackageStructure name) of the installed pack. */
    public byte[] getFileByType(String type) {
        // valueOf throws IllegalArgumentException for a type that is not the name of a
        // PackageStructure constant.
        PackageStructure structure = PackageStructure.valueOf(type);
        ParameterDTO name = getWUParamBySubName(ParameterServerConstants.WU_DEFUALT_FILE);
        // File name: the kind's prefix, the WU_DEFUALT_FILE parameter value, then the kind's
        // suffix.
        File file = new File(new File(packDirectory(), getASCounter().getCounterAsStr()),
                structure.getPrefix() + name.getStrVal() + structure.getSuffix());
        return readFile(file).getBytes(StandardCharsets.UTF_8);
    }

    /** A file of the installed pack by its content hash; fileType is its suffix. */
    public byte[] getFileXmlByHash(String hash, String fileType) {
        File pack = new File(packDirectory(), getASCounter().getCounterAsStr());
        File file = new File(pack, hash + fileType);
        // Rejects names that normalize to a path outside the pack directory, such as a hash
        // starting with "../".
        if (!file.toPath().normalize().startsWith(pack.toPath().normalize())) {
            throw new WuException("No file " + hash + fileType + " in pack " + pack.getName());
        }
        return readFile(file).getBytes(StandardCharsets.UTF_8);
    }

    /** After a pack is posted the patch numbers follow the installed counter. */
    public void postProtocolPack() {
        updateCurrentAndBasePatchNumbersIfNeeded();
    }

    /** The patch of the installed pack when the server is on the given major version, else 0. */
    public Integer getProtocolPackPatchNumber(Integer majorVersion, String imageVersionType) {
        WuCounterDTO counter = getASCounter();
        // imageVersionType is not read; a null or different major version, or no patch, gives 0.
        if (majorVersion != null && majorVersion.equals(counter.getVersion()) && counter.getPatchNumber() != null) {
            return counter.getPatchNumber();
        }
        return Integer.valueOf(0);
    }

    /** The base patch number is raised to the current one when the current one passed it. */
    public void updateCurrentAndBasePatchNumbersIfNeeded() {
        ParameterDTO current = getWUParamBySubName(ParameterServerConstants.WU_AS_PATCH_NUMBER);
        ParameterDTO base = getWUParamBySubName(ParameterServerConstants.WU_AS_BASE_PATCH_NUMBER);
        // Nothing happens when either parameter is missing or the current patch is unset.
        if (current == null || base == null || current.getIntVal() == null) {
            return;
        }
        // Only raises the base: current 3 with base 1 sets base 3, while current 1 with base 3
        // leaves it.
        if (base.getIntVal() == null || base.getIntVal().intValue() < current.getIntVal().intValue()) {
            base.setIntVal(current.getIntVal());
            parameterController.modifyParameter(base);
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The newest pack kept on disk below the installed one (by version and update), not below the
     * base counter of the last major version change.
     */
    private WuCounterDTO serverRollbackTarget() {
        ParameterDTO base = getWUParamBySubName(WU_BASE_AS_COUNTER);
        // Without a stored base counter there is no floor, and any older pack kept on disk can be
        // chosen.
        WuCounterDTO floor = base == null || base.getStrVal() == null ? null : new WuCounterDTO(base.getStrVal());
        WuCounterDTO current = getASCounter();
        // E.g. installed 5.4, base 5.0, packs 4.9, 5.0, 5.2 and 5.3.1 on disk: 4.9 is below the
        // floor, so 5.3.1 is chosen.
        WuCounterDTO target = previousPack(current, floor);
        if (target == null) {
            throw new WuException("The server keeps no pack to roll back to from " + current);
        }
        return target;
    }

    private WuCounterDTO deviceRollbackTarget(DeviceEventCounterEntity counter) {
        WuCounterDTO current = deviceCurrentPack(counter);
        // The floor is update 0 of the device's own major version, so a device never rolls back
        // across major versions.
        WuCounterDTO target = previousPack(current, new WuCounterDTO(current.getVersion().toString(), Integer.valueOf(0), null));
        if (target == null) {
            throw new WuException("The server keeps no pack to roll device " + counter.getDeviceId() + " back to from " + current);
        }
        return target;
    }

    private static WuCounterDTO deviceCurrentPack(DeviceEventCounterEntity counter) {
        // Both major and update counters are required; the device's patch counter is not part of
        // the pack named or compared.
        if (counter.getWuMajorCurrentCounter() == null || counter.getWUCurrentCounter() == null) {
            throw new WuException("Device " + counter.getDeviceId() + " reported no pack");
        }
        return new WuCounterDTO(counter.getWuMajorCurrentCounter().toString(), counter.getWUCurrentCounter(), null);
    }

    private WuCounterDTO previousPack(WuCounterDTO current, WuCounterDTO floor) {
        WuCounterDTO best = null;
        // Rescans the directory on each call; plain files and names not shaped like a counter are
        // skipped.
        File[] dirs = packDirectory().listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                if (!dir.getName().matches(PACK_NAME)) {
                    continue;
                }
                WuCounterDTO pack = new WuCounterDTO(dir.getName());
                // Candidates lie strictly below current by version and update and at or above the
                // floor; compare then picks the highest, patch included, so 4.2.1 beats 4.2, while
                // 4.2 is never a target from 4.2 with a patch.
                if (compareUpdate(pack, current) < 0 && (floor == null || compareUpdate(pack, floor) >= 0)
                        && (best == null || compare(pack, best) > 0)) {
                    best = pack;
                }
            }
        }
        return best;
    }

    /**
     * Unlike compare, patches are ignored, so 4.2 and 4.2.3 count as equal.
     */
    private static int compareUpdate(WuCounterDTO a, WuCounterDTO b) {
        int result = a.getVersion().compareTo(b.getVersion());
        return result != 0 ? result : a.getUpdateNumber().compareTo(b.getUpdateNumber());
    }

    /** The names of the catalog entries of the type in the pack's catalogs file. */
    private Set<String> catalogEntryNames(File pack, Class<?> type) {
        Set<String> names = new HashSet<String>();
        ParameterDTO name = getWUParamBySubName(ParameterServerConstants.WU_DEFUALT_FILE);
        // A pack without this file yields an empty set; when the target pack lacks it, every name
        // of the installed pack goes to the delete check.
        File file = new File(pack, PackageStructure.PROVISION.getPrefix() + (name == null ? "" : name.getStrVal()) + PackageStructure.PROVISION.getSuffix());
        if (!file.isFile()) {
            return names;
        }
        CatalogsDTO catalogs = (CatalogsDTO) XMLMappingManager.getInstance().fromXML(readFile(file));
        if (catalogs == null || catalogs.getCatalogs() == null) {
            return names;
        }
        for (Object catalog : catalogs.getCatalogs()) {
            // Only children of AbstractCatalogDTODecorator catalogs are inspected; other catalog
            // types are skipped.
            if (catalog instanceof AbstractCatalogDTODecorator && ((AbstractCatalogDTODecorator) catalog).getChilds() != null) {
                for (Object entry : ((AbstractCatalogDTODecorator) catalog).getChilds()) {
                    if (type.isInstance(entry)) {
                        // The cast follows the requested type, so only ServiceEntity and
                        // ServiceGroupEntity are handled.
                        names.add(type == ServiceEntity.class ? ((ServiceEntity) entry).getName() : ((ServiceGroupEntity) entry).getName());
                    }
                }
            }
        }
        return names;
    }

    private DeviceEventCounterEntity deviceCounter(Integer deviceId) {
        List<DeviceEventCounterEntity> counters = manager.createNamedQuery("DeviceEventCounter.findDeviceEventCounterByDeviceId", DeviceEventCounterEntity.class)
                .setParameter(1, deviceId).getResultList();
        // Callers rely on this throw to fail the device's log entry or the rollback check.
        if (counters.isEmpty()) {
            throw new WuException("Device " + deviceId + " has no pack counters");
        }
        return counters.get(0);
    }

    private DeviceTopologyDTO upDevice(Integer deviceId) {
        Collection<DeviceTopologyDTO> devices;
        try {
            // Topology errors are rewrapped as WuException naming the device id.
            devices = topologyController.getTopologyDevices(Collections.singleton(deviceId));
        } catch (Exception e) {
            throw new WuException("Failed to read device " + deviceId, e);
        }
        if (devices == null || devices.isEmpty()) {
            throw new WuException("Device " + deviceId + " is not in the topology");
        }
        DeviceTopologyDTO device = devices.iterator().next();
        // Only operational value 1 counts as up; null or any other value blocks the install or
        // rollback.
        if (device.getOperational() == null || device.getOperational().intValue() != 1) {
            throw new WuException("Device " + device.getUiName() + " is not up");
        }
        return device;
    }

    /**
     * Same shape as the logs built inline for server installs: one pack name and one entry.
     */
    private static WuLogDTO log(String packName, WuLogEntryDTO entry) {
        WuLogDTO log = new WuLogDTO();
        log.setPackName(packName);
        log.getLogEntries().add(entry);
        return log;
    }

    /**
     * One flush after the whole batch sends every change to the database before the method
     * returns; an empty list still flushes.
     */
    private void apply(List<?> entities, WuAction action) {
        for (Object entity : entities) {
            switch (action) {
                case Add:
                    manager.persist(entity);
                    break;
                case Update:
                    manager.merge(entity);
                    break;
                case Delete:
                    // remove needs a managed instance, so a detached entity is merged first and
                    // the managed copy removed.
                    manager.remove(manager.contains(entity) ? entity : manager.merge(entity));
                    break;
            }
        }
        manager.flush();
    }

    /**
     * Version, then update, then patch with a missing patch as 0, so 4.2 equals 4.2.0 and sorts
     * before 4.2.1.
     */
    private static int compare(WuCounterDTO a, WuCounterDTO b) {
        int result = a.getVersion().compareTo(b.getVersion());
        if (result == 0) {
            result = a.getUpdateNumber().compareTo(b.getUpdateNumber());
        }
        if (result == 0) {
            result = Integer.compare(a.getPatchNumber() == null ? 0 : a.getPatchNumber(), b.getPatchNumber() == null ? 0 : b.getPatchNumber());
        }
        return result;
    }

    /**
     * Numbers are truncated by intValue, so 7.9 gives 7; text must be an optional minus and
     * digits, and digits too large for an int throw NumberFormatException.
     */
    private static Integer asInteger(Object value) {
        if (value instanceof Number) {
            return Integer.valueOf(((Number) value).intValue());
        }
        return value != null && value.toString().matches("-?\\d+") ? Integer.valueOf(value.toString()) : null;
    }

    /**
     * Decodes the whole file as UTF-8; any read failure is logged and rethrown as WuException.
     */
    private static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.error(WuControllerBean.class, "Failed to read " + file, e);
            throw new WuException("Failed to read " + file, e);
        }
    }
}
