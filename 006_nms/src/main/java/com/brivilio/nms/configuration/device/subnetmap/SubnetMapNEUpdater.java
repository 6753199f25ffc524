/*
 * Sends the converted subnet mapping archive to devices and starts a subnet map update from a
 * received file. syncNE reads sg-address-map.tar.gz from the archive subfolder, sets the POST
 * headers for each device and queues one HTTP POST per device on the "configuration" pool. syncAll
 * only hands the received path to ConfigurationHelper. The existing file is sent as it is, and the
 * only device property consulted is header style.
 */
package com.brivilio.nms.configuration.device.subnetmap;

import com.brivilio.nms.common.enterprise.util.IOFileUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SubnetMapNEUpdater {
    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static SubnetMapNEUpdater instance = new SubnetMapNEUpdater();

    private SubnetMapNEUpdater() {
    }

    public static SubnetMapNEUpdater getInstance() {
        return instance;
    }

    /**
     * Returns after queueing, without waiting for the posts. If the converted archive is absent,
     * it logs at debug level and sends nothing.
     */
    public void syncNE(List<Integer> deviceIdList) {
        final List<Integer> deviceList = deviceIdList;

        LogUtils.debug(this.getClass(), "SgSubnetMapUpdate: Start distribute files.");

        ParameterHelper parameterHelper = ParameterHelper.getInstance();

        Path sgSubnetMapFileName = Paths.get(System.getProperty("jboss.server.base.dir"), SubnetMapConstants.SG_SUBNET_MAPPING_FOLDER, SubnetMapConstants.COPY_FOLDER, SubnetMapConstants.SUBNET_MAP_CONV_FILE_NAME);
        final File userFile = sgSubnetMapFileName.toFile();
        if (userFile.exists()) {
            final Hashtable<String, String> headers = new Hashtable<>();
            // The message type header is the same for every device; the update headers are added
            // per device in the loop.
            headers.put(DeviceDTO.CGI_MSG_TYPE, "ADDRESS_MAPPING_FILE");

            ParameterDTO urlParam = parameterHelper.getParameter("NET_ENFORCER", "GENERIC_CGI_URL");

            try {
                // The converted archive is posted directly, with no repackaging in this method.
                final File archiveFile = userFile;
                for (final Integer deviceId : deviceList) {

                    // Header names use hyphens or underscores depending on device support
                    final boolean supportHyphens = new DevicePropertyHelper().getProperty(deviceId, Property.neHyphenPostHeadersSupport) != null;
                    // For a hyphen-capable device, Update-Number and is-compressed are set to "1";
                    // otherwise Update_Number and is_compressed are set to "1".
                    if (supportHyphens) {
                        headers.put(SubnetMapConstants.MSG_ATTR_UPDATE_NUMBER_HYPHEN, SubnetMapConstants.UPDATE_NUMBER_VALUE);
                        headers.put(SubnetMapConstants.MSG_ATTR_UPDATE_COMPRESS_HYPHEN, SubnetMapConstants.COMPRESSED_VALUE_ON);
                    } else {
                        headers.put(SubnetMapConstants.MSG_ATTR_UPDATE_NUMBER, SubnetMapConstants.UPDATE_NUMBER_VALUE);
                        headers.put(SubnetMapConstants.MSG_ATTR_UPDATE_COMPRESS, SubnetMapConstants.COMPRESSED_VALUE_ON);
                    }

                    DeviceHelper helper = new DeviceHelper();
                    final String deviceIp = helper.getDeviceNetAddrById(deviceId);

                    final DeviceAwareHTTPSender httpSender = DeviceAwareHTTPSender.getInstance();

                    // Every <ip> in the template is replaced by the device address after it passes
                    // through NetAddr.encloseIpv6InBrackets.
                    final String urlStr = urlParam.getStrVal().replaceAll("<ip>", NetAddr.encloseIpv6InBrackets(deviceIp));

                    ThreadPool pool = ThreadPoolFactory.getInstance().getPool("configuration");
                    try {
                        // The task uses the deviceId, urlStr and deviceIp of this iteration,
                        // captured as final locals.
                        pool.execute(new Runnable() {
                            public void run() {
                                try {
                                    LogUtils.debug(this.getClass(), "SgSubnetMapUpdate: send to device=" + urlStr + " file is " + archiveFile.getPath());
                                    // A CommunicationException is logged for that device alone;
                                    // other exceptions leave the task on the pool thread.
                                    Object response = httpSender.sendPost(archiveFile, urlStr, deviceId, headers);
                                    LogUtils.debug(this.getClass(), "SgSubnetMapUpdate: response from device " + deviceIp + " : " + response);
                                } catch (CommunicationException e) {
                                    LogUtils.error(this.getClass(), e.getMessage(), e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // The outer catch logs this wrapped exception, and the loop ends there, so
                        // later devices in the list are not queued.
                        throw new SubnetMapException("Unable to execute SgSubnetMap distribution to : " + urlStr, e);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(this.getClass(), e.getMessage(), e);
            }
        } else {
            LogUtils.debug(this.getClass(), "SgSubnetMapUpdate: file " + userFile.getPath() + " not found");
        }
        LogUtils.debug(this.getClass(), "SgSubnetMapUpdate: End distribute files.");

    }

    private File saveArchiveFile(File userFile) throws IOException {
        List<String> fileNames = new ArrayList<String>();
        fileNames.add(userFile.getPath());

        final Path sgSmartEngageFilename = Paths.get(System.getProperty("jboss.server.base.dir"), SubnetMapConstants.SG_SUBNET_MAPPING_FOLDER, SubnetMapConstants.COPY_FOLDER, SubnetMapConstants.SUBNET_MAP_CONV_FILE_NAME);
        LogUtils.debug(this.getClass(),"SgSubnetMapUpdate: Create file " + sgSmartEngageFilename.toString());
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
     * Takes no device list; the whole update is delegated to ConfigurationHelper.updateSubnetMap
     * for the given path.
     */
    public void syncAll(Path path) {
        ConfigurationHelper ch = new ConfigurationHelper();
        ch.updateSubnetMap(path);
    }

}
