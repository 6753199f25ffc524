/*
 * Pushes a device's bulk host list to the device over HTTP, either as a diff against the last
 * copies sent or as a full file, and records the version and row count the device now holds.
 * updateDevice picks the mode, builds the file through the diff builder, checks the configured row
 * limit, and hands the file to postFileToDevice. postFileToDevice archives the file as tar.gz,
 * posts it with version headers and deletes both files. Only after a post succeeds are the current
 * host files copied to the device backup area and the version entity saved, so the next diff is
 * built against what was last posted.
 */
package com.brivilio.nms.catalog.host.client;

import com.brivilio.nms.catalog.host.builder.DiffBuilderResult;
import com.brivilio.nms.catalog.host.builder.DiffBuilderSource;
import com.brivilio.nms.catalog.host.builder.DiffFileBuilder;
import com.brivilio.nms.catalog.host.builder.DiffFileBuilderImpl;
import com.brivilio.nms.catalog.host.dto.FileType;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.util.HostUtils;
import com.brivilio.nms.common.enterprise.util.IOFileUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.common.util.FileUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceHostVersionEntity;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;

public class HostCatalogSGClientImpl implements HostCatalogSGClient {
    private final DiffFileBuilder diffFileBuilder = new DiffFileBuilderImpl();
    private final HostCatalogHelper hostCatalogHelper = new HostCatalogHelper();
    private final DeviceHelper deviceHelper = new DeviceHelper();
    private final DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
    /**
     * Shared sender instance; the helpers above are created once per client object.
     */
    private final DeviceAwareHTTPSender httpClient = DeviceAwareHTTPSender.getInstance();

    /**
     * Placeholder in the GENERIC_CGI_URL template that is replaced with the device address;
     * replaceAll treats it as a regex, which matches literally since it has no metacharacters.
     */
    private static final String IP_PLACEHOLDER = "<ip>";
    private static final String CGI_TYPE_HEADER_VALUE = "BULK_HOST_LIST_FILE";
    private static final String MANAGED_BY_VERSION_HEADER_KEY = "managed-by-versions";
    private static final String MANAGED_BY_VERSION_HEADER_VALUE = "YES";
    /**
     * mapping-ID carries the new version and mapping-previous-ID the version it follows, both as
     * decimal strings.
     */
    private static final String VERSION_HEADER_KEY = "mapping-ID";
    private static final String PREVIOUS_VERSION_HEADER_KEY = "mapping-previous-ID";
    private static final String FILE_TYPE_HEADER_KEY = "mapping-type";

    @Override
    public boolean updateDevice(Integer deviceId, FileType fileType) {
        // A device without the bulk hosts property gets nothing; false here means no file was
        // posted and nothing was saved.
        if (!devicePropertyHelper.isSupported(deviceId, Property.aosExternalBulkHostsSupport)) {
            LogUtils.info(getClass(), unsupportedDeviceMessage(deviceId));
            return false;
        }

        List<HostEntity> hosts = hostCatalogHelper.findBulkHostsByDeviceId(deviceId);
        Optional<DeviceHostVersionEntity> deviceHostVersion = deviceHelper.findDeviceHostVersion(deviceId);
        // Diff mode needs a stored version record and a caller not asking for FULL; a device with
        // no record always takes the full branch, whatever fileType says.
        if (deviceHostVersion.isPresent() && fileType != FileType.FULL) {
            // Each source pairs the host's device backup file with its current file, so the
            // builder can compare them per host.
            List<DiffBuilderSource> sources = hosts.stream().map(h -> new DiffBuilderSource(
                    h.getId(),
                    FileUtils.getDeviceBackupFile(h.getFilePath(), deviceId),
                    new File(h.getFilePath())))
                    .collect(Collectors.toList());

            DeviceHostVersionEntity versionEntity = deviceHostVersion.get();
            Integer previousVersion = deviceHostVersion.get().getVersion();
            // The version wraps to 0 instead of overflowing: previous 5 gives 6, previous
            // Integer.MAX_VALUE gives 0.
            Integer version = Objects.equals(previousVersion, Integer.MAX_VALUE) ? NumberUtils.INTEGER_ZERO : previousVersion + NumberUtils.INTEGER_ONE;
            try {
                DiffBuilderResult diff = diffFileBuilder.diff(sources, version, previousVersion);
                // A null diff ends the update with false before anything is posted, backed up or
                // saved.
                if (Objects.isNull(diff)) {
                    return false;
                }

                Integer deviceRowLimit = ParameterHelper.getInstance().getParameter("Bulk_host_list", "max_row_limit").getIntVal();
                // Capacity accumulates across diffs, so the diff's amount is added to what is
                // stored: 900 stored plus 150 new against a limit of 1000 gives 1050, and the
                // update is skipped with a log entry and an event.
                if (diff.getAmount() + versionEntity.getDeviceCapacity() > deviceRowLimit) {
                    String msg = deviceHasReachedLimit(deviceId);
                    LogUtils.error(getClass(), msg);
                    sendNotification(msg);
                    return false;
                }

                // Posting comes first; if it throws, the backups and the stored version stay as
                // they were, so the next call builds on the same base and previous version.
                postFileToDevice(deviceId, diff.getFile(), previousVersion, version, FileType.DIFF);
                hosts.forEach(h -> FileUtils.copyFileToDeviceBackup(h.getFilePath(), deviceId));

                versionEntity.setVersion(version);
                versionEntity.setDeviceCapacity(diff.getAmount() + versionEntity.getDeviceCapacity());
                deviceHelper.saveDeviceHostVersion(versionEntity);
            } catch (IOException e) {
                LogUtils.error(getClass(), e.getClass().getName() + " " + e.getMessage());
                // IO failures while building the file are rethrown unchecked, so callers get an
                // exception rather than false.
                throw new RuntimeException(e);
            }
        } else {
            // Full mode passes no backup file, so no comparison source is given.
            List<DiffBuilderSource> sources = hosts.stream().map(h -> new DiffBuilderSource(
                    h.getId(),
                    new File(h.getFilePath()),
                    null))
                    .collect(Collectors.toList());

            // A device with no record starts at version 0 and capacity 0, so its first post is
            // version 1 with previous version 0; the new entity is saved only after a successful
            // post.
            DeviceHostVersionEntity versionEntity = deviceHostVersion
                    .orElse(new DeviceHostVersionEntity(deviceId, NumberUtils.INTEGER_ZERO, NumberUtils.INTEGER_ZERO));

            Integer previousVersion = versionEntity.getVersion();
            Integer version = Objects.equals(previousVersion, Integer.MAX_VALUE) ? NumberUtils.INTEGER_ZERO : previousVersion + NumberUtils.INTEGER_ONE;
            try {
                DiffBuilderResult full = diffFileBuilder.full(sources, version, previousVersion);
                Integer deviceRowLimit = ParameterHelper.getInstance().getParameter("Bulk_host_list", "max_row_limit").getIntVal();

                // The full amount is checked alone because the stored capacity is replaced by it
                // below rather than added to.
                if (full.getAmount() > deviceRowLimit) {
                    String msg = deviceHasReachedLimit(deviceId);
                    LogUtils.error(getClass(), msg);
                    sendNotification(msg);
                    return false;
                }

                postFileToDevice(deviceId, full.getFile(), previousVersion, version, FileType.FULL);
                hosts.forEach(h -> FileUtils.copyFileToDeviceBackup(h.getFilePath(), deviceId));

                versionEntity.setVersion(version);
                versionEntity.setDeviceCapacity(full.getAmount());
                deviceHelper.saveDeviceHostVersion(versionEntity);
            } catch (IOException e) {
                LogUtils.error(getClass(), e.getClass().getName() + " " + e.getMessage());
                throw new RuntimeException(e);
            }
        }

        return true;
    }

    private String unsupportedDeviceMessage(Integer deviceId) {
        return "Device with id = " + deviceId + " does not support bulk host feature.";
    }

    private String deviceHasReachedLimit(Integer deviceId) {
        String deviceIp = deviceHelper.getDeviceNetAddrById(deviceId);
        return "Too many entries for device " + deviceIp + ". \"BulkHostList\" update was skipped.";
    }

    /**
     * Raises an APPLICATION_INFO event carrying the message as event variable 25.
     */
    private void sendNotification(String msg) {
        EventHelper eventHelper = new EventHelper();
        ASEventDTO eventDto = new ASEventDTO();
        eventDto.setEventTypeId(ASEventDTO.APPLICATION_INFO);
        eventDto.addVarToMap(25, msg);
        eventHelper.insertASEvent(eventDto);
    }

    /**
     * Builds the CGI URL from the NET_ENFORCER GENERIC_CGI_URL template, wraps the file in a
     * tar.gz named after it in the HostUtils directory, and posts it with the type, version and
     * file-type headers; communication failures become unchecked exceptions.
     */
    private void postFileToDevice(Integer deviceId, File file, Integer previousVersion, Integer version, FileType fileType) {
        ParameterHelper parameterHelper = ParameterHelper.getInstance();
        ParameterDTO templateURL = parameterHelper.getParameterNewTR("NET_ENFORCER", "GENERIC_CGI_URL");

        //configure headers
        Hashtable<String, String> headers = new Hashtable<>();
        headers.put(DeviceDTO.CGI_MSG_TYPE, CGI_TYPE_HEADER_VALUE);
        headers.put(MANAGED_BY_VERSION_HEADER_KEY, MANAGED_BY_VERSION_HEADER_VALUE);
        headers.put(VERSION_HEADER_KEY, version.toString());
        headers.put(PREVIOUS_VERSION_HEADER_KEY, previousVersion.toString());
        headers.put(FILE_TYPE_HEADER_KEY, fileType.getStringValue());

        String deviceIp = deviceHelper.getDeviceIpById(deviceId);
        // IPv6 addresses are bracketed before substitution, as URL syntax requires for IPv6
        // literals.
        String url = templateURL.getStrVal().replaceAll(IP_PLACEHOLDER, NetAddr.encloseIpv6InBrackets(deviceIp));

        File tarGzFiles;
        try {
            tarGzFiles = IOFileUtils.tarGzFiles(
                    Collections.singletonList(file.getPath()),
                    HostUtils.getDirectoryPath() + file.getName() + ".tar.gz");
        } catch (IOException e) {
            LogUtils.error(getClass(), e.getClass().getName() + " " + e.getMessage());
            throw new RuntimeException(e);
        }

        try {
            httpClient.sendPost(tarGzFiles, url, deviceId, headers);
        } catch (CommunicationException e) {
            throw new RuntimeException(e);
        } finally {
            // The built file and its archive are deleted whether or not the post succeeded.
            deleteFiles(file, tarGzFiles);
        }
    }

    /**
     * forceDelete raises an IOException on failure; the first one is logged and rethrown
     * unchecked, which ends the loop.
     */
    private void deleteFiles(File... files) {
        for (File file : files) {
            try {
                org.apache.commons.io.FileUtils.forceDelete(file);
            } catch (IOException e) {
                LogUtils.error(getClass(), e.getClass().getName() + " " + e.getMessage());
                throw new RuntimeException(e);
            }
        }
    }
}
