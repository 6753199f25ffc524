/*
 * Manages files in a "clearSee" folder under the directory named by the jboss.server.base.dir
 * system property, and looks up addresses, device ids and software versions for a CsSystemEntity.
 * The file helpers all build paths from the shared CLEAR_SEE_DIRECTORY prefix. createClearSeeFile
 * creates its subfolder through getOrCreateClearSeeSubFolder, removes any old file and writes the
 * given bytes, while deleteFolder and deleteAllFolders remove content through the recursive
 * deleteDir. Each lookup method checks the system's BI collector id first and falls back to its BI
 * group id only when the collector id is null. getDataFromProfileMap maps an output profile's
 * bucket links to a destination path and bucket name.
 */
package com.brivilio.nms.configuration.management.clearsee.util;

import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmDistributeUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * All members are static apart from the nested ProfileData holder, so callers use the methods
 * without creating an instance.
 */
public class CsUtils {

    public static final String JBOSS_ROOT_DIRECTORY = "jboss.server.base.dir";

    /**
     * Evaluated once when the class loads, and ends with a separator so a folder name can be
     * appended directly. If the property is unset, System.getProperty returns null and the prefix
     * begins with the text "null".
     */
    public static final String CLEAR_SEE_DIRECTORY =
            System.getProperty(JBOSS_ROOT_DIRECTORY) + File.separator + "clearSee" + File.separator;

    /**
     * Four-digit year, then two digits each for month, day, 24-hour hour, minute and second: 14
     * characters with no separators.
     */
    private static final String TIME_FORMAT = "yyyyMMddHHmmss";
    
            
    /**
     * An absolute path that, unlike the other paths here, does not depend on the server base
     * directory.
     */
    private static final String dmPullPath = "/opt/allot/datamediation/export";

    
    /**
     * A new formatter is built on each call, so concurrent callers never share a SimpleDateFormat,
     * which is not thread-safe. Locale.ENGLISH keeps the output independent of the default locale.
     */
    public static final String getTimestamp() {
        DateFormat FILE_NAME_DATE_FIELD_FORMAT = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        Date currentTime = new Date();
        return FILE_NAME_DATE_FIELD_FORMAT.format(currentTime);
    }

    

    /**
     * mkdirs also creates any missing parent folders. The path is returned without a trailing
     * separator, and whether or not mkdirs succeeded, so a failure only shows when the folder is
     * used.
     */
    public static String getOrCreateClearSeeSubFolder(String folderName) {
        String strDirName = CLEAR_SEE_DIRECTORY + folderName;
        File dir = new File(strDirName);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return strDirName;
    }

    /**
     * Does nothing when the folder is absent. Otherwise it empties the folder child by child,
     * logging each child that deleteDir could not remove, and then removes the folder itself.
     */
    public static void deleteFolder(String folderName) {

        String strDirName = CLEAR_SEE_DIRECTORY + folderName;
        File csFile = new File(strDirName);
        boolean isDeleted;

        if (csFile.exists()) {
            String[] children = csFile.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(csFile, children[i]));
                if (!success) {
                    LogUtils.info(CsUtils.class, "Cannot delete file:[" + children[i] + "]");
                }
            }

            // File.delete only removes an empty directory, so if any child survived above, this
            // returns false and the log reports deleted:[false].
            isDeleted = csFile.delete();
            LogUtils.info(CsUtils.class, "INFO: " + strDirName + " deleted:[" + isDeleted + "]");
        }
    }

    /**
     * delete all entries under the clearSee directory
     */
    public static void deleteAllFolders() {

        // Same location as CLEAR_SEE_DIRECTORY but without the trailing separator. The clearSee
        // folder itself is kept, and isDirectory is also false when it does not exist.
        String strDirName = System.getProperty(CsUtils.JBOSS_ROOT_DIRECTORY) + File.separator + "clearSee";
        File csFile = new File(strDirName);
        if (csFile.isDirectory()) {
            String[] children = csFile.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(csFile, children[i]));
                if (!success) {
                    LogUtils.info(CsUtils.class, "Cannot delete file:[" + children[i] + "]");
                }
            }
        }
    }

    /**
     * Depth-first: a plain file goes straight to delete, and a directory is emptied first. The
     * first child that fails stops the walk and returns false, leaving its later siblings in
     * place.
     */
    private static boolean deleteDir(File dir) {

        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty, so delete it
        return dir.delete();
    }

    /**
     * Returns true when there is nothing to delete. For example, a missing folder makes
     * isFileExists false, so deleted keeps its initial true. Only a failed File.delete gives
     * false.
     */
    public static boolean deleteFile(String folderNxPath, String fileName) {

        boolean deleted = true;

        boolean isExist = isFileExists(folderNxPath, fileName);

        if (isExist) {

            LogUtils.debug(CsUtils.class, "Deleting " + fileName);

            // The separator is inserted as in the existence check, so both name the same file.
            String fullFilePath = folderNxPath + File.separator + fileName;
            File csFile = new File(fullFilePath);
            deleted = csFile.delete();

            if (!deleted) {
                LogUtils.debug(CsUtils.class, "Cannot delete " + fileName);
            }
        }
        return deleted;
    }

    /**
     * check if <code>filename</code> exist in directory <code>folder</code>
     * 
     * @param folder
     */
    private static boolean isFileExists(String folder, String filename) {

        // A missing folder short-circuits before the full path is built.
        File dir = new File(folder);
        if (!dir.exists()) {
            return false;
        }

        String fullFilePath = folder + File.separator + filename;

        File csFile = new File(fullFilePath);
        if (!csFile.exists()) {
            return false;
        }

        return true;
    }

    /**
     * Replaces any file of the same name with the given bytes. If the old file cannot be deleted,
     * the NMSServerException thrown here is caught by the handler below and re-wrapped. So every
     * failure reaches the caller with the generic message and the original exception as cause.
     */
    public static void createClearSeeFile(String folderName, String fileName, byte[] context) {

        FileOutputStream stream = null;

        try {

            String strDirName = CsUtils.getOrCreateClearSeeSubFolder(folderName);
            String fullFilePath = strDirName + File.separator + fileName;

            File csFile = new File(fullFilePath);
            boolean deleted;
            String msg;
            if (csFile.exists()) {
                deleted = csFile.delete();
                msg = "File " + fullFilePath + " exists, re-creating=" + deleted;
                LogUtils.info(CsUtils.class, "INFO: " + msg);

                if (!deleted) {
                    NMSServerException exception = new NMSServerException("Cannot delete file:" + fullFilePath);
                    exception.setErrorDescription("Cannot delete file:" + fullFilePath);
                    throw exception;
                }

            }

            // On success the stream is closed right after writing. The finally block also closes
            // it when write throws.
            stream = new FileOutputStream(fullFilePath);

            stream.write(context);
            stream.close();

            LogUtils.info(CsUtils.class, "<" + fullFilePath + ">  created successfully.");

        } catch (Exception e) {

            // Reached by every failure in the try block, including the delete failure above.
            String msg = "Exception was thrown in createClearSeeFile ";
            LogUtils.error(DmDistributeUtils.class, "ERROR: " + msg, e);
            NMSServerException exception = new NMSServerException(msg, e);
            exception.setErrorDescription(msg);
            throw exception;
        } finally {

            try {
                if (stream != null) {
                    stream.close();
                }

            } catch (Exception e) {
                LogUtils.error(DmDistributeUtils.class, "IO resources did not closed properly");
            }

        }
    }

    /**
     * A BI collector id wins over a BI group id. The group case asks for the group's VIP instead
     * of a single collector address. Returns null when both ids are null.
     */
    public static String getActiveCsSystemBiIp(CsSystemEntity csSystemEntity) {
        String ip = null;

        Integer biCollId = csSystemEntity.getBiCollId();
        Integer biGroupId = csSystemEntity.getBiGroupId();

        if (biCollId != null) {
            ip = new CsConfigHelper().getCsBiIp(biCollId);
        } else if (biGroupId != null) {
            ip = new CsConfigHelper().getCsBiGroupVip(biGroupId);
        }

        return ip;

    }

    /**
     * Picks one device to represent the source: the collector's device, or the first device of the
     * redundant unit. That device's registration supplies the version.
     */
    public static String getSoftVersion(Integer biCollId, Integer biGroupId) {
        String devSoftVersion = null;
        Integer devId = null;
        if (biCollId != null) {
            CollectorDTO collDto = new CollectorManagerHelper().findCollectorByPk(biCollId, false);

            if (collDto != null) {
                devId = collDto.getDevice_id();
            }
        }

        else if (biGroupId != null) {
            RedundantUnitDTO redundantUnitDTO = new RedundantHelper().getRedundantUnitByPrimaryKey(biGroupId);

            // Uses the first entry in the unit's device collection. An empty unit makes next()
            // throw NoSuchElementException.
            devId = redundantUnitDTO.getUnitToDevices().iterator().next().getDeviceId();
        }

        DeviceRegistrationDTO devRegistration = new DeviceHelper().getDeviceRegistrationDTO(devId);
        devSoftVersion = devRegistration.getSoftVersion();
        return devSoftVersion;

    }

    /**
     * A mutable pair of destination path and bucket label, used as the value type in the map from
     * getDataFromProfileMap. The fields are package-private.
     */
    public static class ProfileData {

        String path;
        String bucketType;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getBucketType() {
            return bucketType;
        }

        public void setBucketType(String bucketType) {
            this.bucketType = bucketType;
        }

        public ProfileData(String path, String bucketType) {
            this.path = path;
            this.bucketType = bucketType;
        }

    }

    /**
     * Returns an empty map for a null profile or a profile with no bucket links. Keys are the link
     * entities themselves, so lookups depend on their equals and hashCode. inPath is joined
     * without a separator, so it must already end with one.
     */
    public static Map<DmOutputBucketProfileEntity, ProfileData> getDataFromProfileMap(DmOutputProfileEntity csProfile, String inPath) {
        Map<DmOutputBucketProfileEntity, ProfileData> ProfileDataMap = new HashMap<DmOutputBucketProfileEntity, ProfileData>();

        if (csProfile != null) {

            Collection<DmOutputBucketProfileEntity> outputBuckProfEnts = csProfile.getOutputBucketProfileEntities();

            if ((outputBuckProfEnts != null) && (!outputBuckProfEnts.isEmpty())) {

                for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : outputBuckProfEnts) {

                    DmOutputBucketEntity outputBucket = dmOutputBucketProfileEntity.getDmOutputBucketEntity();

                    Collection<DmOutputFieldEntity> fields = outputBucket.getOutputFieldEntities();
                    // The source of the bucket's first field decides the type for the whole
                    // bucket. A bucket with no fields makes next() throw.
                    BucketTypeEnum bucketType = fields.iterator().next().getSource();
                    // A non-GENERIC bucket is named by its type label. A GENERIC one uses its own
                    // name with every "_CS" removed: a bucket "Traffic_CS" with inPath "/x/" gives
                    // name "Traffic" and path "/x/Traffic".
                    String bucketName = (bucketType != BucketTypeEnum.GENERIC ? bucketType.getLabel()
                            : outputBucket.getName().replace("_CS", ""));
                    String path = inPath + bucketName;

                    // The bucketType field receives the derived name, which for non-GENERIC
                    // buckets equals the type label.
                    ProfileData pd = new ProfileData(path, bucketName);
                    ProfileDataMap.put(dmOutputBucketProfileEntity, pd);

                }

            }
        }
        return ProfileDataMap;
    }

    /**
     * Collector case: the BI address is returned only if its device supports
     * congestionDetectionControl, otherwise null. Group case: the unit's VIP is used if its first
     * device supports csSupportVIPForRuleEngine. Otherwise the first ETL group's collectors are
     * scanned for a primary-mode device with congestionDetectionControl support. Returns null when
     * nothing qualifies.
     */
    public static String getActiveCsSystemNetAddrForCDC(CsSystemEntity csSystemEntity) {
        String ip = null;

        Integer biCollId = csSystemEntity.getBiCollId();
        Integer biGroupId = csSystemEntity.getBiGroupId();

        DeviceHelper dh = new DeviceHelper();
        CsConfigHelper csHelper = new CsConfigHelper();
        if (biCollId != null) {
            String biIp = csHelper.getCsBiIp(biCollId);
            // The device is resolved from the BI address so that the property check applies to
            // that device.
            Integer devId = dh.getDeviceIdByNetAddr(biIp);

            boolean isQoeSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.congestionDetectionControl, devId);

            if (isQoeSupport) {

                ip = biIp;
            } else {
                LogUtils.debug(CsUtils.class, "Property.congestionDetectionControl not supported for CS system: " + csSystemEntity.getName());
            }

        } else if (biGroupId != null) {

            RedundantHelper redundantHelper = new RedundantHelper();

            RedundantUnitDTO redundantUnitDTO = redundantHelper.getRedundantUnitByPrimaryKey(biGroupId);

            // The unit's first device alone decides whether the VIP may be used.
            Integer devId = redundantUnitDTO.getUnitToDevices().iterator().next().getDeviceId();

            boolean isSupportVip = DevicePropertyHelper.isPropertySupportedByDevice(Property.csSupportVIPForRuleEngine, devId);
            if (isSupportVip) {

                ip = redundantUnitDTO.getVipNetAddr();

            } else

            if (csSystemEntity.getEtlGroups().size() > 0) {

                // Only the first ETL group in iteration order is examined.
                CsEtlGroupEntity etl = csSystemEntity.getEtlGroups().iterator().next();

                Set<CsEtlGroup2CollectorEntity> colls = etl.getCsCollectorIds();

                if (!colls.isEmpty()) {

                    CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();

                    for (CsEtlGroup2CollectorEntity csEtlCollEntity : colls) {

                        // Only entries whose type equals 0 are considered; all others are skipped.
                        if (csEtlCollEntity.getType().equals(0)) {

                            Set<Integer> set = new HashSet<Integer>();
                            set.add(csEtlCollEntity.getCollectorId());
                            // devId is reused and overwritten for each candidate collector.
                            devId = collectorManagerHelper.findDeviceIdsByCollectorIds(set).iterator().next();
                            boolean isQoeSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.congestionDetectionControl, devId);

                            if (isQoeSupport) {

                                CsDevicePropDTO prop = dh.getCsDevicePropDTO(devId);
                                if (prop != null) {
                                    Integer operMode = prop.getOperationMode();
                                    // With the constant's id on the left, a null operation mode
                                    // gives false rather than a NullPointerException.
                                    if (CsDevicePropDTO.DwOperMode.OPER_MODE_PRIMARY.getId().equals(operMode)) {

                                        ip = dh.getDeviceNetAddrById(devId);
                                        // Returns the first collector that qualifies, in the set's
                                        // iteration order, and ends the scan.
                                        return ip;
                                    }
                                }

                            }

                        }

                    }

                }
            }

        }

        return ip;
    }

    /**
     * Resolves one device id: the BI collector's device, or else the first device of the BI
     * redundant unit. Returns null when both ids are null.
     */
    public static Integer getBiDeviceId(CsSystemEntity csSystem) {

        Integer biDevId = null;

        Integer biCollId = csSystem.getBiCollId();
        if (biCollId != null) {

            CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();

            Set<Integer> set = new HashSet<Integer>();
            set.add(biCollId);
            // Looks up a one-element set and takes the first resulting device id.
            biDevId = collectorManagerHelper.findDeviceIdsByCollectorIds(set).iterator().next();

        } else // biGroup
        if (biCollId == null) {
            Integer ruId = csSystem.getBiGroupId();
            if (ruId != null) {

                RedundantHelper rh = new RedundantHelper();
                RedundantUnitDTO ruDto = rh.getRedundantUnitByPrimaryKey(ruId);
                Collection<RedundantToDeviceDTO> devs = ruDto.getUnitToDevices();

                biDevId = devs.iterator().next().getDeviceId();

            }
        }

        return biDevId;
    }
}
