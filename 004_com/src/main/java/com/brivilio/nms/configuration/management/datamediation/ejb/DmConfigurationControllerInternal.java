/*
 * Declares the local EJB contract for reading and changing data-mediation configuration: profiles,
 * buckets, filtering rules, charging apps and content, the data and formatter dictionaries, input
 * records, per-mediation configuration and catalog requests, synchronization, source units, device
 * mappings, and links between external mediations and ETL groups. Local callers pass arguments by
 * reference, so the implementation can see and change the collections they hand in. The remote
 * interface extends this one, so every method here is also callable remotely, where arguments and
 * results are copied by serialization.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCommonConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCommonConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersInstanceConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.ExternalETLGroupDM;
import com.brivilio.nms.configuration.management.datamediation.util.DmCatalogType;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigType;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.topology.dto.SourceUnitData;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

import javax.ejb.Local;

/**
 * Local view of the data-mediation configuration: input and output buckets and profiles, filtering
 * rules, the data dictionary, the configuration and catalogs sent to each data mediation, its
 * source units, and the external data mediations of other servers.
 */
@Local
public interface DmConfigurationControllerInternal {

    Collection<DmProfileEntity> getAllDmProfileEntities();

    /**
     * Returns a collection rather than one entity, so callers must handle both no match and
     * several matches.
     */
    Collection<DmProfileEntity> getDmProfileEntityByName(String profileName);

    Collection<DmFilterRuleEntity> getAllDmFilterRuleEntitiesByBucketType(DMBucketType bucketType);

    /**
     * EJBException is unchecked. CreateException, FinderException and RemoveException are checked,
     * so callers must catch or declare them, together with ServiceLocatorException.
     */
    DmBucketTypeEntity getDmBucketTypeEntityById(Integer id) throws EJBException, CreateException, ServiceLocatorException, FinderException, RemoveException;

    DmBucketTypeEntity getDmBucketTypeEntityByName(String name);

    /**
     * Looks a profile up by name, type and version; the next method uses name and type only. Each
     * returns a single profile.
     */
    DmOutputProfileEntity getDmOutputProfileByTypeAndVersion(String name, Integer type, String version);

    DmOutputProfileEntity getDmOutputProfileByNameAndType(String name, Integer type);

    Collection<DmProfileEntity> updateDmProfileEntities(Collection<DmProfileEntity> col, boolean isCli);

    /**
     * Returns the dictionary as a String and throws NMSServerException. getDMDataDictionary
     * returns a DMDataDictionary object and throws ConfigurationException instead.
     */
    String getDataDictionary() throws NMSServerException;

    void updateFilteringRules(Collection<DmFilterRuleEntity> filters);

    void chargingAppsUpdate(Collection<DmChargingAppEntity> chApps);

    Collection<DmChargingAppEntity> getAllChargingApps();

    Collection<DmContentEntity> getAllContentEntities() throws EJBException, CreateException, ServiceLocatorException, FinderException, RemoveException;

    DMCommonConfigDTO getDMCommonConfigDTO(DMCommonConfigRequestDTO commonConfigRequest) throws ConfigurationException;

    DMCatalogsConfigDTO getDMCatalogsConfigDTO(DMCatalogsConfigRequestDTO catalogsConfigRequest) throws ConfigurationException;

    /**
     * The overload below adds a servlet flag; this one takes only the request.
     */
    DMSubscribersInstanceConfigDTO getDMSubscribersConfigDTO(DMSubscribersConfigRequestDTO subscribersConfigRequest) throws ConfigurationException;

    DMSubscribersInstanceConfigDTO getDMSubscribersConfigDTO(DMSubscribersConfigRequestDTO subscribersConfigRequest, boolean servlet) throws ConfigurationException;

    Map<Integer, String> testCellKeyToName();

    Collection<DmOutputBucketEntity> getAllDmOutputBucketEntities();

    Collection<DmOutputProfileEntity> getAllDmOutputProfileEntities();

    Collection<CollectorEntity> getCollectorEntitiesByDmId(Integer dmId);

    Collection<DmOutputBucketEntity> getDmOutputBucketEntityByName(String outputBucketName);

    Collection<DmOutputProfileEntity> getDmOutputProfileEntityByName(String outputProfileName);

    Collection<DmInputFilteringRuleEntity> getAllGlobalInputFilteringRuleEntities();

    Collection<DmOutputBucketEntity> updateDmOutputBucketEntities(Collection<DmOutputBucketEntity> outputBucketEntities);

    Collection<DmInputFilteringRuleEntity> updateDmGlobalInputFilteringRuleEntities(Collection<DmInputFilteringRuleEntity> inputFilteringRuleEntities);

    /**
     * Unlike the other update methods, this one takes a license-change flag and a
     * send-configuration flag in addition to isCli.
     */
    Collection<DmOutputProfileEntity> updateDmOutputProfileEntities(Collection<DmOutputProfileEntity> outputProfileEntities, boolean isCli, boolean isLicenseChange, boolean sendDmConfig);

    DMDataDictionary getDMDataDictionary() throws ConfigurationException;

    DmFormatterDictionary getFormatterDictionary();

    Collection<DmInputSdrEntity> getAllInputSdrEntities();

    /**
     * updateDmInputRecords takes and returns the same DmInputRecord type that this method reads.
     */
    DmInputRecord getDmInputRecords();

    Collection<DmInputUdrEntity> getAllDmInputUdrEntities();

    DmInputRecord updateDmInputRecords(DmInputRecord dmInputRecord);

    void distributeToNe() throws ConfigurationException;

    /**
     * Both this method and the next take primitive ints, so no null can be passed, and both throw
     * ConfigurationException.
     */
    void updateCmdrFileClosureTimeInterval(int cmdrFileClosureTimeInterval) throws ConfigurationException;

    void updateCmdrFileClosureRecords(int cmdrFileClosureRecords) throws ConfigurationException;

    /**
     * Overloaded for a collection and for a single profile; each returns the same shape it takes.
     */
    Collection<DmOutputProfileEntity> getProfileByVersion(Collection<DmOutputProfileEntity> profile);

    DmOutputProfileEntity getProfileByVersion(DmOutputProfileEntity profile);

    void syncDm(Integer dmId);

    void syncDms();

    /**
     * This method, syncDmConfig and syncDmCatalogsForMultipleDevices take their types as varargs.
     * The types arrive as an array, which is empty when the caller lists none.
     */
    void syncDmCatalogs(Integer dmId, DmCatalogType... catalogTypes);

    void syncDmConfig(Integer dmId, DmConfigType... dmConfigTypes);

    Collection<Integer> getDmListForSync();

    boolean isDmSupportSync(Integer DmId);

    void validateUniqueOutputRecords(Set<DmOutputProfileEntity> profiles, String dmName);

    /**
     * Source units are added, read and removed by mediation id; removeSourceUnits takes only the
     * id.
     */
    void addSourceUnits(Integer dmId, Set<SourceUnitData> sourceUnits);

    Set<SourceUnitData> getSourceUnits(Integer dmId);

    void removeSourceUnits(Integer dmId);

    /**
     * The overload below narrows the result by an mdType. getDmIdsByDevice and getDmIdsByDeviceIds
     * work in the other direction, from devices to mediation ids.
     */
    Set<Integer> getDeviceIdsByDm(Integer dmId);

    Set<Integer> getDeviceIdsByDm(Integer dmId, Integer mdType);

    Set<Integer> getDmIdsByDevice(Integer deviceId);

    Set<Integer> getRuIdsByDm(Integer dmId);

    void removeDeviceFromDms(Integer deviceId);

    void removeRuFromDms(Integer ruId);

    void synchronizeExternalDms(Set<ExternalETLGroupDM> currentDms, List<CsEtlGroupEntity> etlGroups);

    Set<ExternalDMEntity> getExternalDms();

    /**
     * Relating takes a collection of ETL groups. Unrelating has both a collection form and a
     * single-group form.
     */
    void relateEtlGroupsToExternalDms(Collection<CsEtlGroupEntity> etlGroups);

    void unrelateExternalDmsFromEtlGroups(Collection<CsEtlGroupEntity> etlGroups);

    void unrelateExternalDmsFromEtlGroup(CsEtlGroupEntity etlGroup);

    void listenToExternalDmsFile();

    String getDmOutputProfileNameById(Integer id);

    DmOutputProfileEntity getDmOutputProfileById(Integer id);

    Map<String, String> getDmOutputFieldFormatVersionsForCache();

    Set<Integer> getDmIdsByDeviceIds(List<Integer> devIds);

    void syncDmCatalogsForMultipleDevices(List<Integer> devIds, DmCatalogType... catalogTypes);

    void validateOutputProfilesForDM(Integer dmId, Collection<DmOutputProfileEntity> profiles);

    Map<SubscriberInstance, SubscriberName> getSubscriberMappings(Integer dmId);
}
