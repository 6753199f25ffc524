/*
 * Distributes the SmartEngage exception list to network devices. syncAll looks up every topology
 * device with the SmartEngage product property and passes their ids to syncNE. syncNE packs the
 * list file into one tar.gz archive and then queues one HTTP POST per supporting device on the
 * "topology" pool. The singleton's read-write lock lets many posts read the archive together,
 * while the rebuild in syncNE takes it exclusively. If the list file is absent, nothing is built
 * or sent.
 */
package com.brivilio.nms.configuration.device.smartengage;

import com.brivilio.nms.common.enterprise.util.IOFileUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.exception.TopologyException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SmartEngageNEUpdater {
    /**
     * Created eagerly; all callers share this one instance and therefore one archive lock.
     */
    private static SmartEngageNEUpdater instance = new SmartEngageNEUpdater();

    /**
     * Guards the archive file on disk: syncNE holds the write lock while rebuilding it, and each
     * queued post holds the read lock while sending it.
     */
    private final ReadWriteLock archiveLock = new ReentrantReadWriteLock();

    private SmartEngageNEUpdater() {
    }

    public static SmartEngageNEUpdater getInstance() {
        return instance;
    }

    /**
     * Returns once the tasks are queued, not when the posts finish, and a failed post is only
     * logged. An empty list still rebuilds the archive but contacts no device.
     */
    public void syncNE(List<Integer> deviceIdList) {
        final List<Integer> deviceList = deviceIdList;

        LogUtils.debug(this.getClass(), "Smart Engage: Start distribute files.");

        ParameterHelper parameterHelper = ParameterHelper.getInstance();

        Path sgSmartEngageFileName = Paths.get(System.getProperty("jboss.server.base.dir"), SmartEngageConstants.ARCHIVE_FOLDER, SmartEngageConstants.USER_FILE_NAME);
        final File userFile = sgSmartEngageFileName.toFile();
        if (userFile.exists()) {
            final Hashtable<String, String> headers = new Hashtable<>();
            headers.put(DeviceDTO.CGI_MSG_TYPE, "START_PAGE_URL_FILE");

            // The parameter value is a URL template whose <ip> placeholder is filled in per device
            // below.
            ParameterDTO urlParam = parameterHelper.getParameter("NET_ENFORCER", "GENERIC_CGI_URL");

            try {
                // The archive is rebuilt once per call and shared by all tasks; a rebuild waits
                // until posts that are still reading it have finished.
                final File archiveFile;
                archiveLock.writeLock().lock();
                try {
                    archiveFile = saveArchiveFile(userFile);
                } finally {
                    archiveLock.writeLock().unlock();
                }
                for (final Integer deviceId : deviceList) {

                    DeviceHelper helper = new DeviceHelper();

                    final String deviceIp = helper.getDeviceNetAddrById(deviceId);

                    // A device without the SmartEngage property is logged as an error and skipped;
                    // the loop goes on with the next id.
                    if (DevicePropertyHelper.isPropertySupportedByDevice(Property.neSmartEngage, deviceId)) {
                        final DeviceAwareHTTPSender httpSender = DeviceAwareHTTPSender.getInstance();

                        // Every <ip> in the template is replaced by the device address after it
                        // passes through NetAddr.encloseIpv6InBrackets. replaceAll treats "<ip>"
                        // as a regex, which here matches only that literal text.
                        final String urlStr = urlParam.getStrVal().replaceAll("<ip>", NetAddr.encloseIpv6InBrackets(deviceIp));

                        ThreadPool pool = ThreadPoolFactory.getInstance().getPool("topology");
                        try {
                            // Each task captures the shared archive File, the headers and this
                            // iteration's device id, URL and address; only the send itself runs on
                            // the pool.
                            pool.execute(new Runnable() {
                                 public void run() {
                                      // While a task holds the read lock, a concurrent syncNE
                                      // cannot overwrite the archive during the send. The finally
                                      // releases the lock even when sendPost throws a runtime
                                      // exception.
                                      archiveLock.readLock().lock();
                                      try {
                                          LogUtils.debug(this.getClass(), "Smart Engage: send to device=" + urlStr + " file is " + archiveFile.getPath());
                                          Object response = httpSender.sendPost(archiveFile, urlStr, deviceId, headers);
                                          LogUtils.debug(this.getClass(), "Smart Engage: response from device " + deviceIp + " : " + response);
                                      } catch (CommunicationException e) {
                                          LogUtils.error(this.getClass(), e.getMessage(), e);
                                      } finally {
                                          archiveLock.readLock().unlock();
                                      }
                                 }
                            });
                        } catch (Exception e) {
                            // The wrapped exception is caught by the outer catch, which ends the
                            // loop, so devices after the failing one are not queued.
                            throw new TopologyException("Unable to execute SMP distribution ", e);
                        }
                    } else {
                        LogUtils.error(this.getClass(), "Smart Engage is not supported for device with ID = " +
                                deviceId + ", IP = " + deviceIp);
                    }
                }
            } catch (Exception e) {
                // Also catches a failed tar.gz build from saveArchiveFile, in which case no device
                // is contacted.
                LogUtils.error(this.getClass(), e.getMessage(), e);
            }
        } else {
            LogUtils.debug(this.getClass(), "Smart Engage: file " + userFile.getPath() + " not found");
        }
        LogUtils.debug(this.getClass(), "Smart Engage: End distribute files.");

    }

    /**
     * Packs just the user file into smartEngage.tar.gz in the same folder and returns the File
     * that IOFileUtils.tarGzFiles produces.
     */
    private File saveArchiveFile(File userFile) throws IOException {
        List<String> fileNames = new ArrayList<String>();
        fileNames.add(userFile.getPath());

        final Path sgSmartEngageFilename = Paths.get(System.getProperty("jboss.server.base.dir"), SmartEngageConstants.ARCHIVE_FOLDER, SmartEngageConstants.PACKAGE_FILE_NAME);
        LogUtils.debug(this.getClass(),"Smart Engage: Create file " + sgSmartEngageFilename.toString());
        return IOFileUtils.tarGzFiles(fileNames, sgSmartEngageFilename.toString());
    }

    /**
     * Wraps a single id in a list and runs the list version.
     */
    public void syncNE(Integer deviceId) {
        List<Integer> list = new ArrayList<>();
        list.add(deviceId);
        syncNE(list);
    }

    /**
     * A null or empty topology result returns without calling syncNE, so the archive is not
     * rebuilt.
     */
    public void syncAll() {
        TopologyHelper topologyHelper = new TopologyHelper();
        Collection<DeviceTopologyDTO> deviceEntityList = topologyHelper.getTopologyDeviceEntriesByProductProperty(Property.neSmartEngage);
        if (deviceEntityList != null && deviceEntityList.size() > 0) {
            List<Integer> list = new ArrayList<Integer>(deviceEntityList.size());
            for (DeviceTopologyDTO deviceTopologyDTO : deviceEntityList) {
                list.add(deviceTopologyDTO.getId());
            }
            syncNE(list);
        }
    }

}
