package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.ETLToExternalDMEntity;
import com.brivilio.nms.configuration.management.datamediation.dto.ExternalETLGroupDM;
import com.brivilio.nms.configuration.management.datamediation.util.DmCatalogType;
import com.brivilio.nms.configuration.management.datamediation.util.DmFormatterValueType;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.infra.watchService.WatchServiceMgr;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;

/**
 * Implementation of DataMediation Configuration Controller management interface
 *
 */
@Stateless
public class DmConfigurationControllerBean implements DmConfigurationController, DmConfigurationControllerInternal {


    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    @EJB
    CsConfigurationControllerInternal csController;


    /* DmToSourceUnit */
    public Set<Integer> getRuIdsByDm(Integer dmId) {
        return querySourceUnits("DmToSourceUnit.getRuIdsByDm", Integer.class, dmId);
    }

    public void removeDeviceFromDms(Integer deviceId) {
        removeSourceUnitFromDms(deviceId, "DmToSourceUnit.getDmToSourceUnitsByDevice");
    }

    public void removeRuFromDms(Integer ruId) {
        removeSourceUnitFromDms(ruId, "DmToSourceUnit.getDmToSourceUnitsByRu");
    }

    private void removeSourceUnitFromDms(Integer id, String queryName) {
        Set<DmToSourceUnitEntity> entities = querySourceUnits(queryName, DmToSourceUnitEntity.class, id);
        entities.forEach(entity -> manager.remove(entity));
    }

    private Set<DmToSourceUnitEntity> getDmToSourceUnits(Integer dmId) {
        return querySourceUnits("DmToSourceUnit.getDmToSourceUnitsByDm", DmToSourceUnitEntity.class, dmId);
    }

    private <T> Set<T> querySourceUnits(String queryName, Class<T> resultType, Object... params) {
        return DBUtils.getQueryResults(manager, queryName, resultType, params)
                .stream()
                .collect(Collectors.toSet());
    }

    /**
     * Reconciles stored external DMs with the supplied set. Removed, added and updated are split
     * by DBUtils. Database writes and ETL group relinking happen only when at least one of those
     * sets is non-empty. An empty currentDms therefore removes every stored external DM.
     */
    public void synchronizeExternalDms(Set<ExternalETLGroupDM> currentDms, List<CsEtlGroupEntity> etlGroups) {
        Set<ExternalDMEntity> previousDmEntities = getExternalDms();
        Set<ExternalDMEntity> currentDmEntities = toExternalDmEntities(currentDms);

        Set<ExternalDMEntity> removed = DBUtils.filterDeletedElements(previousDmEntities, currentDmEntities);
        Set<ExternalDMEntity> added = DBUtils.filterNewElements(previousDmEntities, currentDmEntities);
        Set<ExternalDMEntity> updated = DBUtils.filterUpdatedElements(previousDmEntities,
                                                                      currentDmEntities,
                                                                      ExternalDMEntity::hasChanged,
                                                                      ExternalDMEntity::applyId);

        // Unchanged is taken from the previous (managed) entities, so relations rebuilt for them
        // point at persisted rows rather than at the freshly built, detached entities.
        Set<ExternalDMEntity> unchanged = previousDmEntities.stream()
                                                            .filter(entity -> !removed.contains(entity) && !updated.contains(entity))
                                                            .collect(Collectors.toSet());

        if (externalDmsChanged(Arrays.asList(removed, added, updated))) {
            synchronizeDatabaseWithExternalDms(removed, added, updated);

            // With no ETL groups, the database is still synchronized, but no relations are rebuilt
            // and no CS topic is published.
            if (!etlGroups.isEmpty()) {
                relateEtlGroupsToExternalDms(added, updated, unchanged, etlGroups);
                synchronizeCsSystemsWithExternalDms(etlGroups);
                LogUtils.debug(this.getClass(), String.format("Updated external DMs: %s", currentDms));
            }
        } else {
            LogUtils.debug(this.getClass(), "No changes detected in external DMs.");
        }
    }

    public Set<ExternalDMEntity> getExternalDms() {
        return manager.createNamedQuery("ExternalDM.getAll", ExternalDMEntity.class)
                      .getResultList()
                      .stream()
                      .collect(Collectors.toSet());
    }

    private void synchronizeDatabaseWithExternalDms(Set<ExternalDMEntity> removed,
                                                    Set<ExternalDMEntity> added,
                                                    Set<ExternalDMEntity> updated) {
        removeExternalDms(removed);
        added.forEach(manager::persist);
        updated.forEach(manager::merge);
    }

    /**
     * Marks every given ETL group and its CS system as updated and publishes them in one topic
     * DTO. A CS system appears once per ETL group it owns, so the list can contain repeats.
     */
    private void synchronizeCsSystemsWithExternalDms(List<CsEtlGroupEntity> etlGroups) {
        etlGroups.forEach(etlGroup -> etlGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED));
        List<CsSystemEntity> csSystems = etlGroups.stream()
                                                  .map(CsEtlGroupEntity::getCsSystemEntity)
                                                  .collect(Collectors.toList());
        csSystems.forEach(csSystem -> {
            csSystem.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            csSystem.setCsEtlGroupsChanged(true);
        });
        csController.setEnterpriseCsTopicDTO(new EnterpriseCsTopicDTO(csSystems, true));
    }

    /**
     * Rebuilds each ETL group's relation set from added, updated and unchanged DMs, so relations
     * to removed DMs are dropped. Updated relations reuse the id of an existing relation to the
     * same DM, so they replace that row instead of adding a duplicate.
     */
    private void relateEtlGroupsToExternalDms(Set<ExternalDMEntity> added,
                                              Set<ExternalDMEntity> updated,
                                              Set<ExternalDMEntity> unchanged,
                                              List<CsEtlGroupEntity> etlGroups) {
        etlGroups.forEach(etlGroup -> {
            Set<ETLToExternalDMEntity> addedEtlToExternalDms = ETLToExternalDMEntity.of(added, etlGroup);

            // Collectors.toMap throws IllegalStateException if a group holds two relations whose
            // DMs are equal.
            Map<ExternalDMEntity, ETLToExternalDMEntity> externalDms = etlGroup.getEtlToExternalDms().stream()
                    .collect(Collectors.toMap(ETLToExternalDMEntity::getExternalDm, Function.identity()));

            Set<ETLToExternalDMEntity> updatedEtlToExternalDms =
                    ETLToExternalDMEntity.of(updated, etlGroup);

            updatedEtlToExternalDms.forEach(etlToExternalDm -> {
                // The lookup depends on ExternalDMEntity equality. A new relation that finds no
                // match keeps its own id.
                ETLToExternalDMEntity matchingRelation = externalDms.get(etlToExternalDm.getExternalDm());
                if (matchingRelation != null) {
                    etlToExternalDm.setId(matchingRelation.getId());
                }
            });

            Set<ETLToExternalDMEntity> unchangedEtlToExternalDms =
                    ETLToExternalDMEntity.of(unchanged, etlGroup);

            Set<ETLToExternalDMEntity> fullEtlToExternalDms = Stream.of(addedEtlToExternalDms,
                                                                        updatedEtlToExternalDms,
                                                                        unchangedEtlToExternalDms)
                                                                    .flatMap(Set::stream)
                                                                    .collect(Collectors.toSet());

            etlGroup.setEtlToExternalDms(fullEtlToExternalDms);
        });
    }

    @Override
    public void relateEtlGroupsToExternalDms(Collection<CsEtlGroupEntity> etlGroups) {
        Set<ExternalDMEntity> externalDms = getExternalDms();

        etlGroups.forEach(etlGroup -> {
            Set<ETLToExternalDMEntity> etlToExternalDms = ETLToExternalDMEntity.of(externalDms, etlGroup);

            etlGroup.setEtlToExternalDms(etlToExternalDms);
        });
    }

    private void removeExternalDms(Set<ExternalDMEntity> externalDms) {
        externalDms.forEach(this::removeExternalDm);
    }

    /**
     * Order matters: the ETL relations and the remote NX back-reference are cleared before the DM
     * itself is removed. Otherwise the removed entity would still be referenced by managed
     * collections.
     */
    private void removeExternalDm(ExternalDMEntity externalDm) {
        unrelateExternalDmFromEtlGroups(externalDm);

        // removes the DM from the list of external DMs of the nx it's associated with
        RemoteNxEntity remoteNx = externalDm.getRemoteNx();
        if (remoteNx != null) {
            remoteNx.getExternalDms().removeIf(externalDm::equals);
            manager.merge(remoteNx);
        }

        manager.remove(externalDm);
    }

    private void unrelateExternalDmFromEtlGroups(ExternalDMEntity externalDm) {
        externalDm.getEtlsToExternalDm().forEach(this::unrelateExternalDmFromEtlGroup);
        // Cleared after the loop, not inside it. Each unrelate call replaces the collection rather
        // than mutating the one being iterated.
        externalDm.setEtlsToExternalDm(new HashSet<>(0));
    }

    @Override
    public void unrelateExternalDmsFromEtlGroups(Collection<CsEtlGroupEntity> etlGroups) {
        etlGroups.forEach(this::unrelateExternalDmsFromEtlGroup);
    }

    @Override
    public void unrelateExternalDmsFromEtlGroup(CsEtlGroupEntity etlGroup) {
        // Same pattern as above. Each unrelate call swaps in a filtered copy, so iterating the
        // original set stays valid.
        etlGroup.getEtlToExternalDms().forEach(this::unrelateExternalDmFromEtlGroup);
        etlGroup.setEtlToExternalDms(new HashSet<>(0));
    }

    /**
     * Detaches one relation from both sides, the group and the DM, before removing it. Each side
     * gets a new filtered set instead of being changed in place.
     */
    private void unrelateExternalDmFromEtlGroup(ETLToExternalDMEntity etlToExternalDm) {
        CsEtlGroupEntity etlGroup = etlToExternalDm.getEtlGroup();
        etlGroup.setEtlToExternalDms(filterETLToExternalDm(etlToExternalDm, etlGroup.getEtlToExternalDms()));

        ExternalDMEntity externalDm = etlToExternalDm.getExternalDm();
        externalDm.setEtlsToExternalDm(filterETLToExternalDm(etlToExternalDm, externalDm.getEtlsToExternalDm()));

        manager.remove(etlToExternalDm);
    }

    private Set<ETLToExternalDMEntity> filterETLToExternalDm(ETLToExternalDMEntity etlToExternalDm,
                                                             Collection<ETLToExternalDMEntity> source) {
        return source.stream()
                     .filter(etd -> !etlToExternalDm.equals(etd))
                     .collect(Collectors.toSet());
    }

    private Set<ExternalDMEntity> toExternalDmEntities(Set<ExternalETLGroupDM> dms) {
        return dms.stream().map(this::toExternalDmEntity).collect(Collectors.toSet());
    }

    /**
     * An absent remote NX id is looked up as -1. The entity is then built with whatever find
     * returns for that id, normally null.
     */
    private ExternalDMEntity toExternalDmEntity(ExternalETLGroupDM dm) {
        Integer remoteNxId = dm.getRemoteNxId().orElse(-1);
        RemoteNxEntity remoteNx = manager.find(RemoteNxEntity.class, remoteNxId);
        return new ExternalDMEntity(dm.name, dm.netaddress, remoteNx);
    }

    private boolean externalDmsChanged(List<Set<ExternalDMEntity>> sets) {
        return sets.stream().anyMatch(set -> !set.isEmpty());
    }

    /**
     * Creates the parent directories and an empty file when missing, so the watch registration has
     * a path to watch. Both calls are harmless when the path already exists.
     */
    public void listenToExternalDmsFile() {
        WatchServiceMgr mgr = WatchServiceMgr.getInstance();
        ExternalDMsListener externalDmsListener = new ExternalDMsListener();

        try {
            File externalDmsFile = ExternalDMsListener.externalDmsFilePath.toFile();
            File externalDmsDirectory = externalDmsFile.getParentFile();
            externalDmsDirectory.mkdirs(); //The directories may have already existed therefore no need to change boolean
            externalDmsFile.createNewFile(); // The file may already exist therefore no need to change boolean
            mgr.register(ExternalDMsListener.externalDmsFilePath, externalDmsListener);
        } catch (IOException e) {
            throw new ConfigurationException(String.format("Failed to register %s file for listening: %s",
                                                           ExternalDMsListener.externalDmsFilePath,
                                                           e));
        }
    }
    /* End of ExternalDm */

    /* DmOutputProfileEntity */
    public String getDmOutputProfileNameById(Integer id) {
        return DBUtils.getSingleResult(manager,
                                       "DmOutputProfileEntity.getNameById",
                                       String.class,
                                       new Object[] { id });
    }


    public DmOutputProfileEntity getDmOutputProfileById(Integer id) {
        DmOutputProfileEntity result = manager.find(DmOutputProfileEntity.class, id);
        return result;
    }
    /* End of DmOutputProfileEntity */

    /* DmOutputFieldFormatVersionEntity */
    public Map<String, String> getDmOutputFieldFormatVersionsForCache() {
        // Uses a raw JDBC connection from the AllotDS JNDI data source rather than the entity
        // manager. The connection is always closed in finally, even when the lookup or the query
        // throws.
        Connection jdbcConn = null;
        try {
            Context ctx = new InitialContext();
            DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
            jdbcConn = ds.getConnection();
            String sql = "select format, from_soft_version from dm_output_field_format_version";
            return this.runDMKeyToNameQuery(jdbcConn, sql, String.class);
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e);
        } finally {
            DBUtils.closeQuietly(jdbcConn);
        }
    }
    /* End of DmOutputFieldFormatVersionEntity */

    public Set<Integer> getDmIdsByDeviceIds(List<Integer> devIds) {
        List<Integer> list = manager.createNamedQuery("DmToSourceUnit.getDmIdsByDeviceIds").setParameter("idList", devIds).getResultList();
        return list.stream().collect(Collectors.toSet());
    }

    /**
     * Runs asynchronously on the "topology" pool and returns immediately. Failures inside the
     * task, or failures to submit it, are only logged and never reach the caller. An empty device
     * list submits nothing.
     */
    public void syncDmCatalogsForMultipleDevices(List<Integer> devIds, DmCatalogType... catalogTypes) {
        if (!devIds.isEmpty()) {
            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("topology");
            try {
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on a pool thread, outside the caller's transaction. Each DM is
                            // synced separately, so the first exception stops the remaining DMs.
                            Set<Integer> dmIds = getDmIdsByDeviceIds(devIds);
                            for (Integer dmId : dmIds) {
                                syncDmCatalogs(dmId, catalogTypes);

                            }
                        } catch (Exception e) {
                            LogUtils.error(this.getClass(), e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                LogUtils.error(this.getClass(), e.getMessage());
            }
        }
    }

    private Map<Object, Object> getDmConfigParams(Integer dmId) {
        Map<Object, Object> params = new HashMap<>();
        DevicePropertyHelper propertyHelper = new DevicePropertyHelper();
        boolean dmSubscriberReportsSupported = propertyHelper.isSupported(dmId,
                                                                          Property.dmSupportsSubscriberReports);

        params.put(Property.dmSupportsSubscriberReports, dmSubscriberReportsSupported);

        return params;
    }

    /**
     * Each non-null consent field must be the name of one of the bucket's output fields. A null
     * consent field is not checked.
     */
    void validateOutputBucketConsentField(DmOutputBucketEntity bucket) {
        String consentField1 = bucket.getConsentField1();
        String consentField2 = bucket.getConsentField2();

        if (consentField1 != null) {
            boolean consentFieldNotInBucket = bucket.getOutputFieldEntities().stream()
                                                    .map(DmOutputFieldEntity::getName)
                                                    .noneMatch(consentField1::equals);
            if (consentFieldNotInBucket) {
                String message = String.format("Consent field '%s' is not an assigned output field in output bucket %s",
                                               consentField1,
                                               bucket.getName());
                throw new ConfigurationException(message);
            }
        }

        if (consentField2 != null) {
            boolean consentFieldNotInBucket = bucket.getOutputFieldEntities().stream()
                    .map(DmOutputFieldEntity::getName)
                    .noneMatch(consentField2::equals);
            if (consentFieldNotInBucket) {
                String message = String.format("Consent field '%s' is not an assigned output field in output bucket %s",
                        consentField2,
                        bucket.getName());
                throw new ConfigurationException(message);
            }
        }
    }

    /**
     * Applies the format's initial default only when the field has no default yet and either the
     * field or its bucket has change status NEW. An unmapped format leaves the default null, which
     * the default-value validation then rejects.
     */
    private void setFieldInitialDefaultValue(DmOutputFieldEntity field,
                                             DmOutputBucketEntity bucket,
                                             Map<String, String> formatsToInitialDefaultValues) {
        boolean isUninitialized = field.getDefaultValue() == null;
        boolean isNewField = Stream.of(field.getChangeStatus(), bucket.getChangeStatus())
                                   .anyMatch(DTOConstants.CHANGE_STATUS_NEW::equals);
        if (isUninitialized && isNewField) {
            String format = field.getFormat();
            String initialDefaultValue = formatsToInitialDefaultValues.get(format);
            field.setDefaultValue(initialDefaultValue);
        }
    }

    /**
     * Checks run in a fixed order: the default must be non-null, the format must have a value
     * type, then the value must fit that type. A value type other than the four handled here
     * passes with no further check.
     */
    private void validateOutputFieldDefaultValue(DmOutputFieldEntity field,
                                                 DmOutputBucketEntity bucket,
                                                 Map<String, String> formatsToInitialDefaultValues,
                                                 Map<String, DmFormatterValueType> formatsToValueTypes) {
        // the value shouldn't be empty
        String defaultValue = field.getDefaultValue();
        if (defaultValue == null) {
            throw new ConfigurationException(String.format("Empty default value for field %s", field.getName()));
        }

        // should be associated with a value type that we can compare
        String format = field.getFormat();
        if (!formatsToValueTypes.containsKey(format)) {
            throw new ConfigurationException(String.format("No value type is associated with format %s", format));
        }

        // should follow the compatible value type constraints
        DmFormatterValueType valueType = formatsToValueTypes.get(format);

        // Should be alphanumeric or one of the allowed special characters, up to 20 characters
        if (DmFormatterValueType.string == valueType) {
            validateStringDefaultValue(defaultValue);
        // Should be a number between -1 to 32768
        } else if (DmFormatterValueType.numeric == valueType) {
            validateNumericDefaultValue(defaultValue);
        // Should be true/t/false/f
        } else if (DmFormatterValueType.bool == valueType) {
            validateBooleanDefaultValue(defaultValue);
        // Should be yes/y/no/n
        } else if (DmFormatterValueType.yesNo == valueType) {
            validateYesNoDefaultValue(defaultValue);
        }
    }

    /**
     * The length is counted in UTF-16 chars, so "abc" is 3 and a 21-character value fails. An
     * empty string passes both checks.
     */
    private void validateStringDefaultValue(String value) {
        int maxChars = 20;
        if (value.length() > maxChars) {
            throw new ConfigurationException(String.format("Invalid default value '%s', cannot exceed %d characters.",
                                                           value,
                                                           maxChars));
        }
        // Space is not in this list, so "a b" is rejected.
        Set<Character> specialChars = new HashSet<>(Arrays.asList('_', '-', '^', '(', ')', '+', '=', '[', ']', '{', '}', '.'));

        boolean allCharsAreValid = value.chars()
                                          .mapToObj(c -> (char) c)
                                          .allMatch(c -> isAlphanumericOrSpecialCharacter(c, specialChars));
        if (!allCharsAreValid) {
            throw new ConfigurationException(String.format("Invalid default value '%s', should contain only " +
                                                                   "alphanumeric and the special characters: %s",
                                                           value,
                                                           specialChars));
        }
    }

    private boolean isAlphanumericOrSpecialCharacter(Character c, Set<Character> specialChars) {
        return isAlphanumeric(c) || specialChars.contains(c);
    }

    private boolean isAlphanumeric(Character c) {
        // ASCII only. Letters such as 'é' count as non-alphanumeric even though
        // Character.isLetterOrDigit accepts them.
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
    }



    /**
     * Integer.valueOf accepts a leading '+' or '-' but no surrounding whitespace. Both bounds are
     * inclusive, so -1 and 32768 pass while -2 and 32769 fail.
     */
    private void validateNumericDefaultValue(String value) {
        Integer numericValue;
        try {
            numericValue = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new ConfigurationException(String.format("Non numeric default value %s", value));
        }

        Integer minValue = -1;
        Integer maxValue = 32768;
        if (numericValue >= minValue && numericValue <= maxValue) {
            return;
        }

        throw new ConfigurationException(String.format("Invalid default value %d, should be in range of %d-%d",
                                                       numericValue,
                                                       minValue,
                                                       maxValue));

    }

    private void validateBooleanDefaultValue(String value) {
        validateDefaultValueCaseInsensitive(value, "true", "false", "t", "f");
    }

    private void validateYesNoDefaultValue(String value) {
        validateDefaultValueCaseInsensitive(value, "yes", "no", "y", "n");
    }

    /**
     * For example, "TRUE" and "F" pass for boolean and "Yes" passes for yes/no, but "1" fails.
     */
    private void validateDefaultValueCaseInsensitive(String defaultValue, String... validValues) {
        boolean invalidValue = Stream.of(validValues).noneMatch(defaultValue::equalsIgnoreCase);
        if (invalidValue) {
            throw new ConfigurationException(String.format("Invalid default value '%s', valid values are: %s",
                                                            defaultValue,
                                                            Arrays.toString(validValues)));
        }
    }

    /**
     * Opt-out obscure is allowed only when the bucket has at least one consent field, either the
     * first or the second.
     */
    private void validateOutputFieldOptOutObscure(DmOutputFieldEntity field,
                                                  DmOutputBucketEntity bucket) {
        boolean hasConsentField = bucket.getConsentField1() != null || bucket.getConsentField2() != null;
        boolean optOutObscureEnabled = field.isOptOutObscure();
        if (!hasConsentField && optOutObscureEnabled) {
            String message = String.format("Cannot have output field with opt-out obscure enabled in a bucket " +
                                                   "without consent fields. In bucket: %s, for field: %s",
                                           bucket.getName(),
                                           field.getName());
            throw new ConfigurationException(message);
        }
    }
    /* End of validate */
}
