package com.brivilio.nms.configuration.management.datamediation.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.ejb.Stateless;

@Stateless
public class DmConfigurationControllerBean
        implements DmConfigurationController, DmConfigurationControllerInternal {
    private static final Integer MAX_TIME_INTERVAL = 60 * 60;  // 1 hour
    private static final Integer MIN_TIME_INTERVAL = 1;
    private static final Integer MAX_FILE_SIZE_LIMIT = 1073741824; // 1024*1024*1024 - 1GB
    private static final Integer MAX_RETENTION_PERIOD = 24 * 60 * 3; // 3 days
    private static final Integer MIN_PASSWORD_OR_USERNAME_SIZE = 4;
    private static final Integer MAX_PASSWORD_SIZE = 32;
    private static final Integer MAX_USERNAME_SIZE = 100;
    private static final Integer MAX_SSH_KEY_SIZE = 10000;

    private void validateOutputBucketProfiles(DmOutputProfileEntity outputProfile) throws ConfigurationException {
        if (outputProfile.getOutputBucketProfileEntities() == null || outputProfile.getOutputBucketProfileEntities().size() == 0)
            throwConfigurationException("Output profile: '" + outputProfile.getName() + "'. At least one output record must be defined.");

        // Validate Output Buckets (in profile)
        Collection<DmOutputBucketEntity> allOutputRecords = getAllDmOutputBucketEntities();

        Set<String> outputRecordNames = new HashSet<String>();
        int numDeletedOutputRecords = 0;
        for (DmOutputBucketProfileEntity entity : outputProfile.getOutputBucketProfileEntities()) {
            // Deleted entries skip every check, including the duplicate-name check, so a deleted
            // entry and a live one may share a name.
            if (entity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                numDeletedOutputRecords++;
                continue;
            }
            DmOutputBucketEntity outputBucket = entity.getDmOutputBucketEntity();

            // Check if output record exists
            if (outputBucket.getId() == null) {
                // An entry whose bucket has no id is resolved by name to a persisted bucket. When
                // several share the name, the first one returned is used.
                Collection<DmOutputBucketEntity> list = getDmOutputBucketEntityByName(outputBucket.getName());
                if ((list == null) || (list.size() == 0)) {
                    throwConfigurationException("Can't assign output record with name '" + outputBucket.getName() +
                            "' to output profile with name '" + outputProfile + "'. Output record doesn't exist in persistence context.");
                }

                // overwrite outputBucket, taken from user with existing entity from database
                DmOutputBucketEntity newOutputBucketEntity = list.iterator().next();
                // The entry is re-pointed at the persisted bucket so that the name checks below
                // and the later save use the stored entity, not the one built from the request.
                entity.setDmOutputBucketEntity(newOutputBucketEntity);
                outputBucket = newOutputBucketEntity;
            }

            // Validate name
            validateOutputBucketName(outputBucket, allOutputRecords);

            // Check if such output record name already exists in this profile
            if (outputRecordNames.contains(outputBucket.getName()))
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record with name '" + outputBucket.getName() + "' already exists in this profile.");
            // The name is added only after the duplicate check, so the second occurrence of a name
            // in the profile is the one that gets rejected.
            outputRecordNames.add(outputBucket.getName());

            // this code is used to prevent from associating output record to another profile within collector
            if (entity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                // Only new associations are checked against other profiles. Entries that already
                // exist and are only updated are not re-checked.
                Map<String, String> map = findDMOutputRecordInTheSameDM(outputProfile, outputBucket.getName());
                if (map != null) {
                    throwConfigurationException("Output profile: '" + outputProfile.getName() +
                            "'. Output record with name '" + outputBucket.getName() + "' already exists in another profile of the same DM: " +
                            "DM Name: " + map.get("DM") + ", Profile Name: " + map.get("PROFILE"));
                }
            }

            // Check Compress Files
            if (entity.getFileCompress() == null) {
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record: '" + outputBucket.getName() + "'. File compression must be defined.");
            }

            // Check File Size Limit
            if (entity.getFileSize() == null)
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record: '" + outputBucket.getName() + "'. File size limit must be defined.");

            // This is an upper bound only. Zero and negative sizes pass this check.
            if (entity.getFileSize() > MAX_FILE_SIZE_LIMIT)
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record: '" + outputBucket.getName() + "'. Invalid File Size Limit value. The maximum size of an output file is " + MAX_FILE_SIZE_LIMIT + " (1GB)");


            // Check File Closing Time Interval
            if (entity.getFileCloseTimeInterval() == null)
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record: '" + outputBucket.getName() + "'. File close time interval must be defined.");

            // For example, 3600 passes and 3601 fails. Both bounds are inclusive.
            if ((entity.getFileCloseTimeInterval() > MAX_TIME_INTERVAL) || (entity.getFileCloseTimeInterval() < MIN_TIME_INTERVAL))
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                        outputBucket.getName() + "'. Invalid File Closing Time Interval. File Closing Time Interval should be " +
                        "between " + MIN_TIME_INTERVAL + " to " + MAX_TIME_INTERVAL + " (1 hour)");

            // Retention Period
            if (entity.getRetentionPeriod() == null)
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record: '" + outputBucket.getName() + "'. Retentiom period must be defined.");

            // The accepted range is 1 to 4320 inclusive.
            if ((entity.getRetentionPeriod() > MAX_RETENTION_PERIOD) || (entity.getRetentionPeriod() < 1))
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                        outputBucket.getName() + "'. Invalid Delete files older than (Retention Period). Delete files" +
                        " older than should be between 1 to " + MAX_RETENTION_PERIOD + " (3 days)");

            // Check Folder name and File schema parameters
            if (entity.getFolderName() == null)
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record: '" + outputBucket.getName() + "'. Folder name must be defined.");

            if (entity.getFileNameSchemaField() == null)
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                        outputBucket.getName() + "'. File schema name must be defined.");

            // Check correctness of Push parameters
            validateOutputBucketProfilePushEntity(outputProfile, entity);
        }

        // Entries marked deleted are counted in the set size but don't count toward the limit. For
        // example, 5 entries with 2 deleted give 3 records, which is accepted. Five entries that
        // are all deleted give 0 and are rejected, even though the empty-set check above passed.
        int numOfRecords = outputProfile.getOutputBucketProfileEntities().size() - numDeletedOutputRecords;
        if (numOfRecords <= 0)
            throwConfigurationException("Output profile: '" + outputProfile.getName() + "'. At least one output record must be defined.");
        // The limit of 256 covers only records that are not deleted, so a profile may hold more
        // than 256 entries if the extra ones are deleted.
        if (numOfRecords > 256)
            throwConfigurationException("We have already reached the maximal number of output records per profile: 256");
    }

    private void validateOutputBucketProfilePushEntity(DmOutputProfileEntity outputProfile,
                                                       DmOutputBucketProfileEntity entity) throws ConfigurationException {
        // A missing push entity skips all push checks, which means the record has no push
        // configuration.
        if (entity.getPushEntity() != null) {
            DmOutputBucketEntity outputBucket = entity.getDmOutputBucketEntity();
            DmProfilePushEntity pushEntity = entity.getPushEntity();
            if (pushEntity.getMethod() == null)
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                        outputBucket.getName() + "'. Push method must be defined.");

            // The SSH key check runs for every method, COPY included, before the method-specific
            // checks.
            if (pushEntity.getSshKey() != null && (pushEntity.getMethod() != PushMethodEnum.SFTP && pushEntity.getMethod() != PushMethodEnum.SCP))
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                        outputBucket.getName() + "'. Use SSH key file is allowed only from SCP and SFTP push methods.");

            // COPY is the only method that must not carry credentials or a server. An empty string
            // is accepted in place of null.
            if (pushEntity.getMethod() == PushMethodEnum.COPY) {
                if (pushEntity.getUserName() != null && pushEntity.getUserName().length() > 0)
                    throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                            outputBucket.getName() + "'. User name should be null in case of COPY push method.");
                if (pushEntity.getPassw() != null && pushEntity.getPassw().length() > 0)
                    throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                            outputBucket.getName() + "'. Password should be null in case of COPY push method.");
                if (pushEntity.getServer() != null && pushEntity.getServer().length() > 0)
                    throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                            outputBucket.getName() + "'. Server should be null in case of COPY push method.");
            }

            if (pushEntity.getMethod() == PushMethodEnum.SFTP || pushEntity.getMethod() == PushMethodEnum.FTP || pushEntity.getMethod() == PushMethodEnum.SCP) {
                if (pushEntity.getUserName() == null || pushEntity.getUserName().length() == 0)
                    throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                            outputBucket.getName() + "'. User name must be defined in case of " + pushEntity.getMethod().getLabel() + " push method.");

                // This length check is reached only when the name is non-empty, because the
                // previous line throws otherwise.
                if (pushEntity.getUserName().length() < MIN_PASSWORD_OR_USERNAME_SIZE || pushEntity.getUserName().length() > MAX_USERNAME_SIZE)
                    throwConfigurationException("Output profile: '" + outputProfile.getName() +
                            "', output record: '" + outputBucket.getName() + "'. Invalid user name length. User name length must be between " + MIN_PASSWORD_OR_USERNAME_SIZE +
                            " to " + MAX_USERNAME_SIZE + " characters.");

                if (pushEntity.getServer() == null || pushEntity.getServer().length() == 0)
                    throwConfigurationException("Output profile: '" + outputProfile.getName() +
                            "', output record: '" + outputBucket.getName() + "'. Server must be defined in case of " + pushEntity.getMethod().getLabel() + " push method.");

                // The password is required only when there is no SSH key. The next check makes the
                // two mutually exclusive.
                if (pushEntity.getSshKey() == null && (pushEntity.getPassw() == null || pushEntity.getPassw().length() == 0))
                    throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                            outputBucket.getName() + "'. Password must be defined in case of " + pushEntity.getMethod().getLabel() + " push method.");

                if (pushEntity.getSshKey() != null && (pushEntity.getPassw() != null && pushEntity.getPassw().length() > 0))
                    throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                            outputBucket.getName() + "'. Impossible to use the both: key file and pussowrd in push method. Can use only one of them.");

                // A non-null empty password reaches this check only when an SSH key is set, and
                // then it fails the minimum length of 4.
                if (pushEntity.getPassw() != null &&
                        (pushEntity.getPassw().length() < MIN_PASSWORD_OR_USERNAME_SIZE || pushEntity.getPassw().length() > MAX_PASSWORD_SIZE))
                    throwConfigurationException("Output profile: '" + outputProfile.getName() +
                            "', output record: '" + outputBucket.getName() + "'. Invalid password length. Password length must be between " + MIN_PASSWORD_OR_USERNAME_SIZE +
                            " to " + MAX_PASSWORD_SIZE + " characters.");

                if (pushEntity.getSshKey() != null) {
                    // SSH keys are rejected for bucket names ending in "_CS" and for profiles of
                    // CS_TYPE. getType() is expected to be non-null.
                    if (outputBucket.getName().endsWith("_CS") || outputProfile.getType().equals(DmOutputProfileEntity.CS_TYPE))
                        throwConfigurationException("Output profile: '" + outputProfile.getName() +
                                "', output record: '" + outputBucket.getName() + "'. Not allowed SSH key for Clear See output buckets or profiles.");

                    // The limit is measured in array elements of the key, not in characters of a
                    // decoded string.
                    if (pushEntity.getSshKey().length > MAX_SSH_KEY_SIZE)
                        throwConfigurationException("Output profile: '" + outputProfile.getName() +
                                "', output record: '" + outputBucket.getName() + "'. Invalid SSH key length. SSH key length can't be more than " + MAX_SSH_KEY_SIZE + " characters.");
                }
            }

            // Every push method needs a path, COPY included. The message needs a non-null method,
            // which is checked first above.
            if (pushEntity.getPath() == null || pushEntity.getPath().length() == 0)
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                        outputBucket.getName() + "'. Path must be defined in case of " + pushEntity.getMethod().getLabel() + " push method.");
        }
    }

    private void validateOutputProfileName(DmOutputProfileEntity outputProfile, Collection<DmOutputProfileEntity> allOutputProfiles) throws ConfigurationException {
        // Check the name
        if (outputProfile.getName() == null || outputProfile.getName().length() == 0)
            throwConfigurationException("Name must be defined for output profile.");

        // chack pattern of name characters
        String s = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-^()+=[]{}. ";
        // Each character is checked against the allowed set, and the first one not in it is
        // reported. Space and the listed punctuation are allowed.
        for (int i = 0; i < outputProfile.getName().length(); i++) {
            if (s.indexOf(String.valueOf(outputProfile.getName().charAt(i))) == -1)
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "'. Disabled characters in DM output profile name: " + outputProfile.getName().charAt(i));
        }

        // The length limit is checked after the character check, so an over-long name with a bad
        // character reports the character.
        if (outputProfile.getName().length() > 64)
            throwConfigurationException("Output profile: '" + outputProfile.getName() + "'. Maximum length of profile name is " + 64 + " characters.");

        // Check if the same output profile name already exists. If yes - throw exception.
        boolean found = false;
        for (DmOutputProfileEntity tmpRecord : allOutputProfiles) {
            // A new profile clashes with any existing name. An updated profile clashes with any
            // name except its own id's, so renaming to its current name is allowed. Any other
            // change status skips the check.
            if ((DTOConstants.CHANGE_STATUS_NEW.equals(outputProfile.getChangeStatus())) ||
                    (DTOConstants.CHANGE_STATUS_UPDATED.equals(outputProfile.getChangeStatus()) && !tmpRecord.getId().equals(outputProfile.getId()))) {
                if (tmpRecord.getName().equals(outputProfile.getName())) {
                    found = true;
                }
            }
        }

        if (found) {
            throwConfigurationException("Output profile with name '" + outputProfile.getName() + "' already exists.");
        }
    }

    // Return:
    // map.get("DM") == collector.getName()
    // map.get("PROFILE") == profile.getName()
    private Map<String, String> findDMOutputRecordInTheSameDM(DmOutputProfileEntity outputProfile, String outputRecordName) {
        // The collector list is fetched afresh on every call, and this method is called once per
        // new record in a profile.
        CollectorManagerHelper helper = new CollectorManagerHelper();
        Collection<CollectorDTO> collectors = helper.findAllCollectors(true);

        Collection<CollectorDTO> outputProfileCollectors = new ArrayList<CollectorDTO>();

        // Find collectors with such output profile
        for (CollectorDTO collector : collectors) {
            if (collector.getDmProfileEntities() != null) {
                for (DmOutputProfileEntity collectorProfile : collector.getDmProfileEntities()) {
                    // Profiles are matched by name, not by id, so a collector counts as using this
                    // profile if it has a profile with the same name.
                    if (collectorProfile.getName().equals(outputProfile.getName())) {
                        outputProfileCollectors.add(collector);
                        break;
                    }
                }
            }
        }

        // Find in these collectors other output profiles that have the same output record
        for (CollectorDTO collector : outputProfileCollectors) {
            if (collector.getDmProfileEntities() != null) {
                for (DmOutputProfileEntity entityProfile : collector.getDmProfileEntities()) {
                    if (!entityProfile.getName().equals(outputProfile.getName())) {
                        if (getDmOutputBucketProfileEntity(outputRecordName, entityProfile.getOutputBucketProfileEntities()) != null) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("DM", collector.getName());
                            map.put("PROFILE", entityProfile.getName());
                            // Only the first clash found is returned. Its keys are "DM" for the
                            // collector name and "PROFILE" for the other profile's name.
                            return map;
                        }
                    }
                }
            }
        }

        // Null means no other profile on the same collectors holds a record with this name.
        return null;
    }

    private DmOutputBucketProfileEntity getDmOutputBucketProfileEntity(String outputRecordName, Set<DmOutputBucketProfileEntity> dmOutputBucketProfileEntities) {
        if (dmOutputBucketProfileEntities == null)
            return null;

        for (DmOutputBucketProfileEntity entity : dmOutputBucketProfileEntities) {
            // Each entry is expected to have a linked bucket with a non-null name.
            if (entity.getDmOutputBucketEntity().getName().equals(outputRecordName))
                return entity;
        }

        return null;
    }


    /**
     * Every validation failure goes through here, so the message is stored twice (message and
     * error description) and logged before the throw. The callers rely on it never returning,
     * which lets them keep reading fields they have just null-checked.
     */
    private void throwConfigurationException(String message) {
        ConfigurationException ce = new ConfigurationException(message);
        ce.setErrorDescription(message);
        LogUtils.error(this.getClass(), message);
        throw ce;
    }

    // Get all input buckets latest versions of the data dictionary
    // return Map<BucketType, DMDataDicBucketVersion>
    private Map<BucketTypeEnum, DMDataDicBucketVersion> getInputBucketsLatestVersions(DMDataDictionary dataDictionary) {
        // The parameter is read once per call, so toggling it takes effect on the next call. When
        // it is off, BDR never enters the map.
        boolean binaryCdrEnabled = isBinaryCdrEnabled();
        Map<BucketTypeEnum, DMDataDicBucketVersion> map = new HashMap<BucketTypeEnum, DMDataDicBucketVersion>();
        for (DMDataDicBucketRecord bucketRecord : dataDictionary.getBuckets()) {
            // If we don't need to work with binary records - skip such data types
            if (bucketRecord.getBucketType() == BucketTypeEnum.BDR && !binaryCdrEnabled)
                continue;

            DMDataDicBucketVersion latestVersion = getDataDictionaryBucketLatestVersion(bucketRecord);
            map.put(bucketRecord.getBucketType(), latestVersion);
        }

        // Build a map of the Manifest bucket fields by name.
        DMDataDicBucketVersion manifestBucketLatestVersion = map.get(BucketTypeEnum.MANIFEST);
        Map<String, DMDataDicBucketField> manifestFieldsMap = new HashMap<String, DMDataDicBucketField>();
        // This assumes the dictionary has a MANIFEST bucket. If it doesn't, map.get returns null
        // and this line throws a NullPointerException.
        for (DMDataDicBucketField manifestField : manifestBucketLatestVersion.getFields())
            manifestFieldsMap.put(manifestField.getName(), manifestField);

        // For every input bucket add the 'SourceUnitName', 'PeriodStartTime' and 'PeriodEndTime' fields, description were taken from "Manifest" bucket.
        // Note: For CMCS and CMBM buckets do not add the 'PeriodStartTime' and 'PeriodEndTime' fields.
        for (BucketTypeEnum bucketType : BucketTypeEnum.values()) {
            // BDR buckets never get the manifest fields. MANIFEST is skipped because it is the
            // source of those fields, and it is removed from the result below.
            if (bucketType != BucketTypeEnum.BDR && bucketType != BucketTypeEnum.MANIFEST) {
                DMDataDicBucketVersion bucketLatestVersion = map.get(bucketType);
                // bucketLatestVersion == NULL if the data dictionary has no bucket of this type
                if (bucketLatestVersion != null) {
                    if (bucketType == BucketTypeEnum.CMBM || bucketType == BucketTypeEnum.CMCS) {
                        // If the manifest has no field with this name, manifestFieldsMap.get
                        // returns null and a null element is added to the bucket's field list.
                        // These adds change the field collection of the version object that the
                        // dictionary holds, so calling this twice on one dictionary adds the
                        // fields twice.
                        bucketLatestVersion.getFields().add(manifestFieldsMap.get("SourceUnitName"));
                    }
                    // For all other input buckets add all 3 of them (SourceUnitName, PeriodStartTime and PeriodEndTime fields).
                    else {
                        bucketLatestVersion.getFields().add(manifestFieldsMap.get("SourceUnitName"));
                        bucketLatestVersion.getFields().add(manifestFieldsMap.get("PeriodStartTime"));
                        bucketLatestVersion.getFields().add(manifestFieldsMap.get("PeriodEndTime"));
                    }
                }
            }
        }

        // Remove MANIFEST bucket type from the result
        map.remove(BucketTypeEnum.MANIFEST);
        return map;
    }

    private DMDataDicBucketVersion getDataDictionaryBucketLatestVersion(DMDataDicBucketRecord bucketRecord) {
        // A bucket record needs at least one version, or iterator().next() throws
        // NoSuchElementException. Where two versions share the highest number, the first one in
        // iteration order wins, because the comparison is strict.
        DMDataDicBucketVersion latestVersion = bucketRecord.getVersions().iterator().next();
        for (DMDataDicBucketVersion bucketVersion : bucketRecord.getVersions())
            if (bucketVersion.getVersionNumber() > latestVersion.getVersionNumber())
                latestVersion = bucketVersion;

        return latestVersion;
    }

    private boolean isBinaryCdrEnabled() {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO paramDTO = helper.getParameter("DM_ENTERPRISE_TOPIC", "binaryCdrEnabled");
        // A missing parameter, or any value other than 1, counts as disabled.
        if (paramDTO != null && paramDTO.getIntVal() == 1)
            return true;

        return false;
    }

    /***
     * Marks every DM that uses a profile containing the given output bucket as changed, by storing the
     * current time in the context under the DM's device id.
     *
     * @param outputBucket the output bucket whose profiles' DMs are marked
     */
    private void updateDMCounter(DmOutputBucketEntity outputBucket) {
        // A bucket with no profiles marks nothing.
        Set<DmOutputBucketProfileEntity> outputBucketProfileEntitySet = outputBucket.getOutputBucketProfileEntities();
        if (outputBucketProfileEntitySet == null || outputBucketProfileEntitySet.isEmpty())
            return;

        for (DmOutputBucketProfileEntity outputBucketProfileEntity : outputBucketProfileEntitySet) {
            DmOutputProfileEntity outputProfile = outputBucketProfileEntity.getDmOutputProfileEntity();

            Set<CollectorEntity> dmEntitiesSet = outputProfile.getDataMediationEntities();
            if (dmEntitiesSet == null || dmEntitiesSet.isEmpty())
                continue;

            for (CollectorEntity dmEntity : dmEntitiesSet) {
                // The key is the device id plus "_dataMediationId". Later calls overwrite the
                // timestamp, so only the last change time is kept.
                NMSUtils.putInContext(dmEntity.getDeviceId() + "_dataMediationId", System.currentTimeMillis());
            }
        }
    }
}
