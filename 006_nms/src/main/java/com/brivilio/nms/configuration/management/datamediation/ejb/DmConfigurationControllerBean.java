/*
 * Stores, validates and distributes DM configuration: profiles, input and output buckets, output
 * profiles, filtering rules, source-unit links and external DMs, in JPA and JDBC. DMs pull
 * settings with getDMCommonConfigDTO, getDMCatalogsConfigDTO and getDMSubscribersConfigDTO; the
 * first two skip unchanged parts by comparing request tokens with the '<deviceId>_dataMediationId'
 * context value or with catalog change counters. syncDm, syncDms, syncDmCatalogs and syncDmConfig
 * push payloads through DmConfigHandler tasks on the MEDIATION_COMM pool. Update methods act on
 * each entity by its change status, and bucket or profile updates refresh the DMs' tokens. An
 * 'enable_dm_config' value of 0 stops both pulls and pushes.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;
import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationControllerInternal;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostCatalogControllerInternal;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupControllerInternal;
import com.brivilio.nms.catalog.service.ejb.ServiceCatalogControllerInternal;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCompressionType;
import com.brivilio.nms.configuration.management.datamediation.util.DmClient;
import com.brivilio.nms.configuration.netawr.ejb.NetAwarenessControllerInternal;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.ejb.RedundantControllerInternal;
import com.brivilio.nms.configuration.servers.ejb.WorkServerControllerInternal;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.exception.TopologyException;
import com.brivilio.nms.websafe.ejb.WebsafeFilterCatalogControllerInternal;
import com.brivilio.nms.webupdates.ejb.WuControllerInternal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.ejb.CreateException;
import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCommonConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCommonConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSourceUnitDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DmConfigurationDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DmGlobalInputFilteringRuleListDTO;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.util.VersionUtil;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import java.sql.Connection;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;
import javax.naming.Context;
import javax.naming.InitialContext;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.dto.ServiceThinDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersInstanceConfigDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import java.util.HashMap;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigType;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedList;
import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.lang.math.NumberUtils;
import com.brivilio.nms.admin.license.utils.LicenseStaticUtil;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecordParam;
import com.brivilio.nms.configuration.management.datamediation.util.DmFormatterValueType;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFieldOperatorEnum;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFileFormatTypeEnum;
import java.util.function.Function;
import java.util.stream.Collectors;
import com.brivilio.nms.configuration.management.datamediation.util.FieldOperatorEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TimeDrivenTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerOperatorEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketRecord;
import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.util.DMDataDictionaryUtils;
import com.brivilio.nms.configuration.management.datamediation.util.DmFormatterDictionaryUtils;
import java.io.FileNotFoundException;
import com.brivilio.nms.topology.dto.TopologyCollectorDTOManager;
import com.brivilio.nms.topology.util.NxToSmfConverter;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcessHandler;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;
import org.apache.commons.collections.CollectionUtils;
import com.brivilio.nms.catalog.subscriberdetails.synchronization.SubscriberDetailsSynchronizer;
import com.brivilio.nms.catalog.subscriberdetails.synchronization.SubscriberDetailsSynchronizerFactory;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogs;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMGlobalParamsDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;
import com.brivilio.nms.configuration.management.datamediation.util.DmCatalogType;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigHandler;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.topology.dto.SourceUnitData;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.function.Consumer;
import com.brivilio.nms.configuration.management.datamediation.dto.DMConfig;
import com.brivilio.nms.configuration.management.datamediation.dto.DMConfigDTO;
import java.util.EnumSet;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.ETLToExternalDMEntity;
import com.brivilio.nms.configuration.management.datamediation.dto.ExternalETLGroupDM;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.infra.watchService.WatchServiceMgr;
import java.io.File;
import java.io.IOException;
import java.util.stream.Stream;
import com.brivilio.nms.configuration.management.datamediation.compatibility.IncompatibleOutputBucketException;
import com.brivilio.nms.configuration.management.datamediation.compatibility.OutputBucketCompatibilityValidator;
import com.brivilio.nms.configuration.management.datamediation.util.MultisourceOperator;

@Stateless
public class DmConfigurationControllerBean implements DmConfigurationController, DmConfigurationControllerInternal {

    /**
     * Ceiling on stored plus newly added output buckets, enforced in validateOutputBuckets. With
     * 1020 buckets stored, a batch of five new ones fails on the fifth, since 1020 + 5 = 1025 >
     * 1024. The error text repeats 1024 literally, so both must change together.
     */
    private static final int MAX_OUTPUT_RECORDS = 1024;
    /**
     * Ceiling on the non-deleted output-bucket links in one output profile. It is checked at the
     * end of validateOutputBucketProfiles, after links marked deleted are subtracted. The error
     * text repeats 256 literally.
     */
    private static final int MAX_OUTPUT_RECORDS_PER_PROFILE = 256;
    /**
     * Format that an output field must carry when it has no source bucket type;
     * validateOutputBucketFields rejects such a field with any other format.
     */
    private static final String CONSTANT_VALUE_FORMAT = "ConstantValue";
    /**
     * Output bucket name that validateOutputBucketName refuses. The comparison ignores case, so
     * "Metadata" and "METADATA" are refused as well.
     */
    private static final String RESERVED_NAME = "metadata";
    /**
     * Inclusive bounds for an output-bucket link's file closing time interval. The error message
     * describes 3600 as one hour, so the unit is seconds.
     */
    private static final Integer MAX_TIME_INTERVAL = 3600;
    private static final Integer MIN_TIME_INTERVAL = 1;
    /**
     * 1024 * 1024 * 1024 is computed as a long and cast to int, giving 1073741824, which still
     * fits in an int. validateOutputBucketProfiles rejects any file size limit above it.
     */
    private static final Integer MAX_FILE_SIZE_LIMIT = (int) (1024 * 1024 * 1024L);
    /**
     * 72 * 60 = 4320, so retention periods must lie in 1..4320. The error message calls the upper
     * bound three days, so the unit is minutes.
     */
    private static final Integer MAX_RETENTION_PERIOD = 72 * 60;
    /**
     * Length limits checked in validateOutputBucketProfilePushEntity: user names must have 4 to
     * 100 characters, passwords 4 to 32, and the SSH key array at most 10000 elements.
     */
    private static final Integer MIN_PASSWORD_OR_USERNAME_SIZE = 4;
    private static final Integer MAX_PASSWORD_SIZE = 32;
    private static final Integer MAX_USERNAME_SIZE = 100;
    private static final Integer MAX_SSH_KEY_SIZE = 10000;
    /**
     * Allow-list of escape characters for output profiles, filled in the static block.
     * validateOutputProfiles compares the whole escape-char string against the entries, so a
     * profile's escape char must equal one entry exactly.
     */
    private static final Set<String> validChars = new HashSet<String>();

    /**
     * Container-managed persistence context of unit "nms". Every JPA query, persist, merge,
     * refresh and remove in this bean goes through it.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;
    /**
     * Injected data source, used by handleDmCatalogs. The pull methods and
     * getDmOutputFieldFormatVersionsForCache instead look the same JNDI name up through
     * InitialContext on each call. Each caller closes the connection it opened.
     */
    @Resource(mappedName = "java:/AllotDS")
    private DataSource dataSource;

    /**
     * Gives the minimum DM software version for an output-field format;
     * removeOutputFieldsByDMVersion consults it.
     */
    @EJB
    private NMSCache nmsCache;
    /**
     * Gives device software versions, addresses and UI names, and the id-to-name and IP-to-name
     * maps for the DEVICE_NAME and DEVICE_IP push catalogs.
     */
    @EJB
    private DeviceControllerInternal deviceController;
    /**
     * Source of the client device and client device OS XML files sent by both the pull and the
     * push catalog paths.
     */
    @EJB
    private WuControllerInternal wuController;
    /**
     * Gives the local-id-to-name map for the MONITORED_SERVICE_GROUP push catalog.
     */
    @EJB
    private MonitoredServiceGroupControllerInternal monitoredServiceGroupController;
    /**
     * Gives the local-id-to-name map for the CHARGING_APPLICATION push catalog.
     */
    @EJB
    private ChargingApplicationControllerInternal chargingApplicationController;
    /**
     * Gives the service local-id-to-name map for the SERVICE push catalog.
     */
    @EJB
    private ServiceCatalogControllerInternal serviceController;
    /**
     * Gives the host group and host local-id-to-name maps for the push catalogs.
     */
    @EJB
    private HostCatalogControllerInternal hostController;
    /**
     * Gives the net awareness id-to-label map, which both catalog paths send.
     */
    @EJB
    private NetAwarenessControllerInternal netAwarenessController;
    /**
     * Gives the per-DM tube map when the TUBES push catalog is requested.
     */
    @EJB
    private PolicyControllerInternal policyController;
    @EJB
    private WorkServerControllerInternal workServerController;
    /**
     * Looks up redundant units for SMP_GROUP source units, both when links are stored and when
     * their addresses are resolved.
     */
    @EJB
    private RedundantControllerInternal ruController;
    /**
     * Receives the enterprise CS topic after external DM changes reshape the ETL groups.
     */
    @EJB
    CsConfigurationControllerInternal csController;
    /**
     * Gives the websafe filter entities for the WEBSAFE_FILTERS push catalog.
     */
    @EJB
    private WebsafeFilterCatalogControllerInternal websafeFilterCatalogController;
    /**
     * Sends the file catalogs in syncDm and syncDms.
     */
    @EJB
    private DmClient dmClient;

    /**
     * Catalog keys for the pull path. Each name must equal a table_name row in the catalogs table,
     * because getDmCatalogsTokensMap builds its IN list from these names and the token maps
     * exchanged with DMs are keyed by them.
     */
    private enum DM_CATALOGS {
        MONITORED_SERVICE_GROUP,
        CHARGING_APPLICATION,
        SERVICE_CAT,
        HOST_GROUP,
        HOST,
        CLIENT_DEVICE_CAT,
        NET_AWR_UNIT
    }

    /**
     * Separate named log. It records the full payloads, token comparisons and catalog contents
     * sent to each DM, next to the shorter LogUtils entries.
     */
    private Log dmConfigLogger = LogFactory.getLog("NMSConfigLogger");
    /**
     * Codes that sendParameterToSMP uses to pick which SMF parameter table is sent. They are int
     * constants so they can serve as switch case labels.
     */
    private static final int SDRSubsessionLifetime = 1;
    private static final int CMDRFileClosureRecords = 2;
    private static final int CMDRFileClosureTimeInterval = 3;

    static {
        // Each call adds a whole-string entry; the HashSet keeps only one copy of a repeated
        // entry.
        validChars.add("'");
        validChars.add("\\");
        validChars.add("/");
        validChars.add("`");
        validChars.add("'");
        validChars.add("%");
        validChars.add("|");
        validChars.add("*/");
        validChars.add("?");
        validChars.add("<");
        validChars.add(">");
        validChars.add("~");
        validChars.add(",");
        validChars.add(";");
        validChars.add("!");
        validChars.add("#");
        validChars.add("$");
        validChars.add("\"");
        validChars.add("*");
    }

    /**
     * Get all DM profile entities.
     *
     * @return an collection of profiles
     */
    public Collection<DmProfileEntity> getAllDmProfileEntities() {

        // Returns the named query's rows as they are; JPA yields an empty list, not null, when no
        // profile exists.
        List<DmProfileEntity> list = manager.createNamedQuery("DmProfileEntity.getAllProfileEntities")
                .getResultList();

        return list;
    }

    /**
     * Get DM profile entities by name.
     *
     * @param profileName the profile name
     * @return an collection of profiles
     */
    public Collection<DmProfileEntity> getDmProfileEntityByName(String profileName) {

        // Binds the name to positional parameter 1. Several rows come back if the query matches
        // several profiles, and an empty list if none match.
        List<DmProfileEntity> list = manager.createNamedQuery("DmProfileEntity.getProfileEntityByName")
                .setParameter(1, profileName).getResultList();

        return list;
    }

    /**
     * Returns all filter rule entity for the givven bucketType entity.
     */
    public Collection<DmFilterRuleEntity> getAllDmFilterRuleEntitiesByBucketType(DMBucketType bucketType) {

        // The query matches on the text of bucketType.toString(), so that text must equal the
        // stored bucket type name. A null bucketType throws NullPointerException here.
        List<DmFilterRuleEntity> list = manager.createNamedQuery("DmFilterRuleEntity.getAllFilterRuleEntitiesByBucketTypeName")
                .setParameter("bucketType", bucketType.toString())
                .getResultList();
        return list;
    }

    /**
     * Get DM bucket type entity by id.
     *
     * @param id the bucket id
     * @return a bucket
     * @throws EJBException            EJBException
     * @throws CreateException         CreateException
     * @throws ServiceLocatorException ServiceLocatorException
     * @throws FinderException         FinderException
     * @throws RemoveException         RemoveException
     */
    public DmBucketTypeEntity getDmBucketTypeEntityById(final Integer id) throws EJBException,
            CreateException, ServiceLocatorException, FinderException, RemoveException {

        // EntityManager.find returns null when no bucket type has this id. None of the declared
        // checked exceptions is thrown by this body.
        DmBucketTypeEntity result = manager.find(DmBucketTypeEntity.class, id);
        return result;
    }

    /**
     * Get DM bucket type entity by name.
     *
     * @param name the bucket name
     * @return a bucket
     */
    public DmBucketTypeEntity getDmBucketTypeEntityByName(final String name) {

        // getSingleResult throws NoResultException when no bucket type has this name, and
        // NonUniqueResultException when more than one has.
        return (DmBucketTypeEntity) manager.createNamedQuery("DmBucketTypeEntity.getBucketTypeEntityByName")
                .setParameter(1, name).getSingleResult();
    }

    /**
     * Returns the output profile entity for a specific name, type and version.
     */
    public DmOutputProfileEntity getDmOutputProfileByTypeAndVersion(String name, Integer type, String version) {

        // Parameters 1, 2 and 3 are the name, type and version. getSingleResult throws when no
        // profile, or more than one, matches.
        return (DmOutputProfileEntity) manager.createNamedQuery("DmOutputProfileEntity.getProfileEntityByTypeAndVersion")
                .setParameter(1, name).setParameter(2, type).setParameter(3, version)
                .getSingleResult();
    }

    /**
     * Returns the output profile entity for a specific name and type.
     */
    public DmOutputProfileEntity getDmOutputProfileByNameAndType(String name, Integer type) {

        // validateClearSeeProfileUpdate calls this for the default profiles. getSingleResult
        // throws NoResultException rather than returning null when the profile is missing.
        return (DmOutputProfileEntity) manager.createNamedQuery("DmOutputProfileEntity.getProfileEntityByNameAndType")
                .setParameter(1, name).setParameter(2, type)
                .getSingleResult();
    }

    /**
     * Applies a client batch of DM profiles by change status. New profiles are persisted, updated
     * ones merged, deleted ones removed after an in-use check, and untouched ones take the stored
     * escape char. The result holds new, updated and untouched profiles but not deleted ones.
     * Updated, deleted or untouched profiles with a null id are skipped, and any other status is
     * ignored. Each status must be non-null, because equals is called on it.
     */
    public Collection<DmProfileEntity> updateDmProfileEntities(Collection<DmProfileEntity> col, boolean isCli) {

        Collection<DmProfileEntity> result = new ArrayList<DmProfileEntity>();

        for (DmProfileEntity profile : col) {
            if (profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                // Points each bucket type back at its profile before addProfile persists them, so
                // the stored bucket types reference the new profile.
                for (DmBucketTypeEntity bucketTypeEntity : profile.getBucketTypeEntities()) {
                    bucketTypeEntity.setDmProfileEntity(profile);
                }
                result.add(addProfile(profile));
            } else if (profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                if (profile.getId() != null) {
                    // isCli decides whether the incoming escape char survives; see updateProfile.
                    result.add(updateProfile(profile, isCli));
                }
            } else if (profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                if (profile.getId() != null) {
                    // deleteProfile throws TopologyException if any collector still uses the
                    // profile, and that aborts the rest of the batch.
                    deleteProfile(profile);
                }
            }
            else if(profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)){
              		if (profile.getId() != null) {
              			// Untouched profiles are still returned, refreshed with the stored escape
              			// char, so the caller's list reflects the database.
              			result.add(loadProfileEscapeChar(profile));
              		}
              	}
        }

        return result;

    }

    @Override
    public String getDataDictionary() throws NMSServerException {
        // Delegates to DmDistributeUtils. The pull and push paths call the per-DM variant, which
        // takes a device id.
        return DmDistributeUtils.getDataDictionary();
    }

    private DmProfileEntity addProfile(DmProfileEntity profile) {
        // Clearing the id makes persist insert new rows instead of using an id sent by the client.
        // The same is done for each bucket type below.
        profile.setId(null);
        Set<DmBucketTypeEntity> bucketTypes = profile.getBucketTypeEntities();
        if (bucketTypes != null) {
            for (DmBucketTypeEntity bucketType : bucketTypes) {
                // The push entity gets its back-reference to the bucket type, so both sides point
                // at each other when persisted.
                if (bucketType.getPush() != null) {
                    bucketType.getPush().setBucketTypeEntity(bucketType);
                }
                // Validation runs before persist, so a ZIP bucket type rejected here leaves
                // nothing of the profile stored.
                validateZipSupported(bucketType);
                bucketType.setId(null);
            }
        }
        manager.persist(profile);
        return profile;
    }

    /**
     * It throws ConfigurationException when the bucket
     * asks for ZIP compression and any collector of the queried type lacks the zip capability
     * property. Non-ZIP buckets skip the topology lookup completely.
     */
    private void validateZipSupported(DmBucketTypeEntity bucketType) {
        // Compares the bucket's compression id with ZIP's id; non-ZIP buckets skip the topology
        // lookup. getFileCompress must be non-null.
        if (bucketType.getFileCompress().equals(DMCompressionType.ZIP.getId())) {
            TopologyHelper topologyHelper = new TopologyHelper();
            // Lists the collectors of MD type 8, the same type getDmListForSync treats as DMs, and
            // checks each one's device properties.
            Collection<CollectorTopologyDTO> dms = topologyHelper.getTopologyCollectorEntriesByMDType(8);
            List<String> notSupportedDMs = new ArrayList<String>();
            for (CollectorTopologyDTO dm : dms) {
                // Only the presence of the dmZipCompression property counts. Its value is not
                // inspected, so any non-null capability means support.
                DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
                ProductCapabilityDTO capabilityDTO = devicePropertyHelper.getProperty(dm.getDeviceId(), Property.dmZipCompression);
                boolean isDmSupportsZip = (capabilityDTO != null);
                if (!isDmSupportsZip) {
                    notSupportedDMs.add(dm.getUiName());
                }
            }
            // Example: two unsupported DMs named A and B give the base message followed by
            // "\nA\nB", and the error description carries the same text.
            if (notSupportedDMs.size() > 0) {
                String msg = "The following DataMediations does not support Zip compression, Zip compression can be selected only when all DataMediations in your network support the Zip compression feature: ";

                for (String uiname : notSupportedDMs) {
                    msg += "\n";
                    msg += uiname;
                }

                ConfigurationException ce = new ConfigurationException(msg);
                ce.setErrorDescription(msg);
                throw ce;
            }
        }
    }

    /**
     * Merges an existing profile after applying its bucket-type changes. New bucket types are
     * validated and persisted; updated ones relink or drop their push entity and are validated;
     * deleted ones are removed. Bucket types with other statuses reach the profile merge
     * unchanged.
     */
    private DmProfileEntity updateProfile(DmProfileEntity profile, boolean isCli) {

        // Handle Bucket Types:
        Set<DmBucketTypeEntity> bucketTypes = profile.getBucketTypeEntities();
        if (bucketTypes != null) {
            for (DmBucketTypeEntity bucketType : bucketTypes) {
                if (bucketType.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    validateZipSupported(bucketType);
                    manager.persist(bucketType);
                } else if (bucketType.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                    if (bucketType.getPush() != null) {
                        bucketType.getPush().setBucketTypeEntity(bucketType);
                    } else {
                        // When the incoming bucket type has no push, the stored bucket is read to
                        // find a push that must now be removed; otherwise that stored push would
                        // stay attached.
                        DmBucketTypeEntity bucketTypeEntityDB = manager.getReference(DmBucketTypeEntity.class, bucketType.getId());
                        DmPushEntity pushEntityDB = bucketTypeEntityDB.getPush();
                        if (pushEntityDB != null) {
                            manager.remove(pushEntityDB); //remove the stored push entity when the bucket type has none
                        }
                    }
                    // Updated bucket types are validated again, since a change to ZIP compression
                    // needs every DM to support it.
                    validateZipSupported(bucketType);
                } else if (bucketType.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {

                    manager.remove(bucketType);
                }
            }
        }


        // Non-CLI callers cannot change the escape char: the stored value overwrites the incoming
        // one before merge. Only CLI updates store a new escape char.
        if (!isCli) {
            DmProfileEntity profileDB = manager.getReference(DmProfileEntity.class, profile.getId());
            profile.setEscapeChar(profileDB.getEscapeChar());
        }

        // merge returns the managed copy. The status is set on that copy, so the caller receives
        // it marked UPDATED.
        profile = manager.merge(profile);
        profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        return profile;
    }

    private DmProfileEntity loadProfileEscapeChar(DmProfileEntity profile) {
		 // getReference reads the stored profile, whose escape char must be non-null because
		 // equals is called on it. When it differs from the incoming value, the profile takes the
		 // stored value and is marked UPDATED to signal the change to the caller.
		 DmProfileEntity profileDB = manager.getReference(DmProfileEntity.class, profile.getId());
		 if(!profileDB.getEscapeChar().equals(profile.getEscapeChar())){
			 profile.setEscapeChar(profileDB.getEscapeChar());
			 profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		 }
		 
		 return profile;
	 }
    
    private void deleteProfile(DmProfileEntity profile) {

        // The reference is taken before the usage scan and is only removed when no collector uses
        // the profile.
        DmProfileEntity profileDB = manager.getReference(DmProfileEntity.class, profile.getId());

        TopologyHelper topologyHelper = new TopologyHelper();
        // Scans every collector. The first one whose profile id equals this profile's id stops the
        // deletion with a TopologyException naming the profile and the collector's UI name.
        Collection<CollectorTopologyDTO> collectorTopologyDTOs = topologyHelper.getTopologyCollectorEntries();

        for (CollectorTopologyDTO collector : collectorTopologyDTOs) {
            if (collector.getDmProfileEntity() != null && collector.getDmProfileEntity().getId().equals(profile.getId())) {

                String err = "The profile: " + profile.getName() + " is in use by a DM: " + collector.getUiName();
                TopologyException exception = new TopologyException(err);
                exception.setErrorDescription(err);
                throw exception;
            }
        }

        manager.remove(profileDB);

    }

    /**
     * Replaces the stored filter rules with the submitted set. Null means no change and returns
     * before distribution. An empty collection deletes every stored rule. Otherwise rules with id
     * null or 0 are persisted with their attributes, the rest are merged after their attributes
     * are reconciled, and stored rules whose ids were not submitted are deleted. Example: stored
     * {1,2,3} and submitted {1,3,new} deletes 2. The result is then distributed to NEs.
     */
    public void updateFilteringRules(Collection<DmFilterRuleEntity> filters) {

        if(filters == null) {
            return;
        }
        if(filters.size() == 0){
            Collection<DmFilterRuleEntity> filtersToDelete = manager.createNamedQuery("DmFilterRuleEntity.getAllFilterRuleEntities").getResultList();
            for (DmFilterRuleEntity filter : filtersToDelete) {
                manager.remove(filter);
            }
        }
        else {
            for (DmFilterRuleEntity filter : filters) {
                if (filter.getId() == null || filter.getId() == 0) {
                    // A new rule must carry a non-null attribute list. Each attribute gets its
                    // back-reference and is persisted before the rule itself.
                    Collection<FilteringAttrEntity> attrs = filter.getAttrList();
                    for (FilteringAttrEntity attr : attrs) {
                        attr.setFilteringRuleEntity(filter);
                        manager.persist(attr);
                    }
                    manager.persist(filter);
                } else {
                    filterAttributesUpdate(filter);
                    manager.merge(filter);
                }
            }

            // Ids are collected after the persist calls, so for new rules the list holds whatever
            // id persist left on the entity. The delete query keeps every rule whose id is in this
            // list.
            Collection<Integer> ids = new ArrayList<Integer>();
            for (DmFilterRuleEntity filter : filters) {
                ids.add(filter.getId());
            }

            Collection<DmFilterRuleEntity> filtersToDelete = manager.createNamedQuery("DmFilterRuleEntity.getNeedToDeletedFilterRuleEntities").setParameter("ids", ids).getResultList();
            for (DmFilterRuleEntity filter : filtersToDelete) {
                manager.remove(filter);
            }
        }

        // Distribution runs after both the delete-all and the replace branches. A
        // CommunicationException becomes a ConfigurationException with a description; a
        // ConfigurationException is logged and rethrown as is.
        try {
            DmDistributeUtils.distributeToNe();
        } catch (CommunicationException e) {
            String msg = "Error distributing SourceStatisticsConfig xml file to NE";
            LogUtils.error(this.getClass(), msg, e);
            ConfigurationException ex = new ConfigurationException(msg, e);
            ex.setErrorDescription(msg);
            throw ex;
        } catch (ConfigurationException e) {
            LogUtils.error(this.getClass(), "DmDistributeUtils.distributeToNe() failed with exception:" + e.toString());
            throw e;
        }
    }

    private void filterAttributesUpdate(DmFilterRuleEntity rule) {

        // Reconciles a rule's attributes with the stored ones. Attributes with id null or 0 are
        // persisted, and each existing one is struck from the stored list by id. Every submitted
        // attribute is merged, and stored attributes left in the list were not submitted, so they
        // are removed. Example: stored {4,5} and submitted {4,new} removes 5.
        Collection<FilteringAttrEntity> attrs = rule.getAttrList();
        List<FilteringAttrEntity> attListDb = manager.createNamedQuery("FilteringAttrEntity.getFilterAttrEntitiesByFilterId")
                .setParameter(1, rule.getId()).getResultList();

        if(attrs != null) {
            for (FilteringAttrEntity attr : attrs) {
                if(attr.getId() == null || attr.getId() == 0) {
                    attr.setFilteringRuleEntity(rule);
                    manager.persist(attr);
                } else {
                    if(attListDb != null && !attListDb.isEmpty()) {
                        FilteringAttrEntity attrDel = null;
                        for(FilteringAttrEntity fAttrDb :attListDb) {
                            // Ids are compared by intValue, since the two Integer objects need not
                            // be the same instance.
                            if(fAttrDb.getId().intValue() == attr.getId().intValue()) {
                                attrDel = fAttrDb;
                                break;
                            }
                        }
                        if (attrDel != null) {
                            attListDb.remove(attrDel);
                        }
                    }
                }
                manager.merge(attr);
            }
            removeEntities(attListDb);

        } else {
            // A rule submitted without an attribute list loses all of its stored attributes.
            removeEntities(attListDb);
        }
    }

    /**
     * Makes the stored charging apps equal to the submitted collection, comparing with the
     * entities' equals. Submitted apps that are not stored are persisted, and stored apps that
     * were not submitted are removed. A null input counts as empty, so it deletes every stored
     * app. Example: stored {A,B} and submitted {B,C} persists C and removes A.
     */
    public void chargingAppsUpdate(Collection<DmChargingAppEntity> chApps) {
        List<DmChargingAppEntity> chAppsDb = manager.createNamedQuery("DmChargingAppEntity.getAllChargingAppEntities")
                .getResultList();

        if(chApps == null) {
            chApps = new ArrayList<DmChargingAppEntity>();
        }
        if(chAppsDb == null) {
            chAppsDb = new ArrayList<DmChargingAppEntity>();
        }

        Collection<DmChargingAppEntity> appForAdd = new ArrayList<DmChargingAppEntity>();
        Collection<DmChargingAppEntity> appForDelete = new ArrayList<DmChargingAppEntity>();

        for(DmChargingAppEntity userApp : chApps) {
            if(!chAppsDb.contains(userApp)) {
                appForAdd.add(userApp);
            }
        }

        for(DmChargingAppEntity dbApp : chAppsDb) {
            if(!chApps.contains(dbApp)) {
                appForDelete.add(dbApp);
            }
        }

        for(DmChargingAppEntity addApp : appForAdd) {
            manager.persist(addApp);
        }

        for(DmChargingAppEntity deleteApp : appForDelete) {
            manager.remove(deleteApp);
        }

    }

    /**
     * Returns all charging application entities.
     */
    public Collection<DmChargingAppEntity> getAllChargingApps() {

        List<DmChargingAppEntity> list = manager.createNamedQuery("DmChargingAppEntity.getAllChargingAppEntities")
                .getResultList();
        return list;
    }

    /**
     * Returns all content entities.
     */
    public Collection<DmContentEntity> getAllContentEntities() throws EJBException,
            CreateException, ServiceLocatorException, FinderException, RemoveException {

        List<DmContentEntity> list = manager.createNamedQuery("DmContentEntity.getAllContentEntities")
                .getResultList();
        return list;

    }

    /**
     * Removes all entities in list.
     */

    private <T> void removeEntities(List<T> listTodelete) {
        // Does nothing for a null or empty list; otherwise each element is removed through the
        // entity manager.
        if(listTodelete != null && !listTodelete.isEmpty()) {
            for(T entity : listTodelete) {
                manager.remove(entity);
            }
        }
    }

    /**
     * @param excludePolicies comma separated list of policy ids
     * @return Converts String that hold a list of comma separated values to int array of policies
     */
    private int[] convertPoliciesToIntArray(String excludePolicies) throws Exception {
        // Parses a comma-separated id list. "" gives an empty array, "7" gives [7], and "1,2,3"
        // gives [1,2,3]. Integer.parseInt does not trim, so " 2", or the empty item in "1,,2",
        // throws NumberFormatException. split drops trailing empty items, so "1,2," gives [1,2]. A
        // null string throws NullPointerException.
        int[] policyExcludeList = new int[0];
        String[] pols = excludePolicies.split(",");

        // A single element is either the empty string, meaning no policies, or one id. This case
        // is handled on its own so that "" never reaches parseInt.
        if (pols.length == 1) {
            if (pols[0].equals("")) {
                return policyExcludeList;
            } else {
                policyExcludeList = new int[pols.length];
                policyExcludeList[0] = Integer.parseInt(pols[0]);
                return policyExcludeList;
            }
        }

        policyExcludeList = new int[pols.length];
        int index = 0;
        for (String str : pols) {
            policyExcludeList[index] = Integer.parseInt(str);
            index++;
        }
        return policyExcludeList;
    }


    public DMCommonConfigDTO getDMCommonConfigDTO(DMCommonConfigRequestDTO commonConfigRequest) throws ConfigurationException {

        // When 'enable_dm_config' is 0 the DM gets an empty DTO and nothing else is done; a
        // missing parameter counts as enabled.
        ParameterDTO dmConfigParam = ParameterHelper.getInstance().getParameter("DM", "enable_dm_config");
        if (dmConfigParam != null && dmConfigParam.getIntVal() == 0) {
            LogUtils.info(getClass(), "getDMCommonConfigDTO return");
            return new DMCommonConfigDTO();
        }

        String dmIpAddress = commonConfigRequest.getDmIpAddress();
        long startTime = System.currentTimeMillis();
        LogUtils.info(getClass(), "getDMCommonConfigDTO started. DM IP =[" + dmIpAddress + "] ");

        // This method opens its own JDBC connection from JNDI for the raw SQL source-unit query,
        // and the finally block closes it on every path.
        Connection jdbcConn = null;
        try {
            Context ctx = new InitialContext();
            DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
            jdbcConn = ds.getConnection();

            DeviceHelper dh = new DeviceHelper();
            // The DM is identified by its IP. An unknown IP stops the request with a
            // ConfigurationException whose description names the IP.
            Integer dmId = dh.getDeviceIdByNetAddr(dmIpAddress);
            if (dmId == null) {
                String msg = "DM device with IP=" + dmIpAddress + " not found.";
                LogUtils.error(getClass(), msg);
                ConfigurationException ce = new ConfigurationException();
                ce.setErrorDescription(msg);
                throw ce;
            }

            // Every key read below must exist in DM_ENTERPRISE_TOPIC. A missing one causes a
            // NullPointerException, which the Throwable handler turns into a
            // ConfigurationException.
            Map<String, ParameterDTO> map = ParameterHelper.getInstance().getParameters("DM_ENTERPRISE_TOPIC");
            DMCommonConfigDTO common = new DMCommonConfigDTO();

            common.setAddHeaderToOutputFile(map.get("addHeaderToOutputFile").getIntVal() == 1);
            common.setBdrRecordsSeparatorSignature(map.get("bdrRecordsSeparatorSignature").getStrVal());
            common.setConnectionTimeout(map.get("connectionTimeout").getIntVal());
            common.setKpiLastInterval(map.get("kpiLastInterval").getIntVal());
            common.setKpiRecordsRateAlarmThreshold(map.get("recordsRateAlarmThreshold").getIntVal());
            common.setWarningAlarmInterval(map.get("warningAlarmInterval").getIntVal());
            common.setPortNumberForCLI(map.get("portNumberForCLI").getIntVal());
            common.setGlobalFieldExtention(map.get("dmFieldExtention").getStrVal());
            // The stored key is passed through OldEncryptionUtils.downgrade before it is placed in
            // the DTO.
            common.setEncryptionKey(OldEncryptionUtils.downgrade
                    (map.get(ParameterServerConstants.DM_ENCRYPTION_KEY).getStrVal()));

            // Both exclude lists are parsed by convertPoliciesToIntArray. A malformed list fails
            // the whole request here, whereas getDmGlobalParamsDTO sends the list as null.
            ParameterDTO temp = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "policyExcludeListCV");
            String policies = temp.getStrVal();
            int[] excludePolicyList = convertPoliciesToIntArray(policies);
            common.setPolicyExcludeListConv(excludePolicyList);

            temp = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "policyExcludeListVC");
            policies = temp.getStrVal();
            excludePolicyList = convertPoliciesToIntArray(policies);
            common.setPolicyExcludeListVC(excludePolicyList);

            // set token
            Object currentTokenObj = NMSUtils.getFromContext(dmId + "_dataMediationId");
            // Reads the DM's configuration token from the shared context. If none exists yet, the
            // current time becomes the token and is stored, so repeated requests see the same
            // value until updateDMCounter or updateOutputProfile store a newer time.
            Long currentToken = (currentTokenObj != null) ? (Long) currentTokenObj : System.currentTimeMillis();
            NMSUtils.putInContext(dmId + "_dataMediationId", currentToken);
            common.setToken(currentToken);

            //set dataMediation source units
            ArrayList<DMSourceUnitDTO> sourceUnits = querySourceUnitsToCollect(jdbcConn, dmId);
            // Source units are sent on every request, whatever the token says.
            common.setSourceUnitsToCollect(sourceUnits);

            //if needed,
            //set data dictionary xml,
            //set outputBucketsConfigXml
            if (commonConfigRequest.isLoadFully() || commonConfigRequest.getToken() == null
                    || !commonConfigRequest.getToken().equals(currentToken)) {

                // The heavy parts are rebuilt only for a full load, a missing request token, or a
                // token different from the current one. Example: request token 100 with context
                // 100 skips them; context 200 sends them.
                if (commonConfigRequest.isLoadFully()) {
                    dmConfigLogger.info("getDMCommonConfigDTO: Came request from DM "
                            + commonConfigRequest.getDmIpAddress()
                            + " to load fully");
                    LogUtils.info(getClass(), "getDMCommonConfigDTO: Came request from DM "
                            + commonConfigRequest.getDmIpAddress()
                            + " to load fully");
                } else {
                    dmConfigLogger.info("getDMCommonConfigDTO: Current token is " + currentToken
                            + ", token of DM " + commonConfigRequest.getDmIpAddress()
                            + " is " + commonConfigRequest.getToken());
                }

                // The data dictionary, like the config XML below, is converted to bytes with the
                // platform default charset.
                String dataDict = DmDistributeUtils.getDataDictionary(dmId);
                common.setDataDictionaryXml(dataDict.getBytes());

                DmConfigurationDTO dmConfig = new DmConfigurationDTO();

                // Only the first collector entity of the DM supplies the output profiles.
                Collection<CollectorEntity> colls = getCollectorEntitiesByDmId(dmId);
                if (colls != null && !colls.isEmpty()) {
                    CollectorEntity dmCollEnt = colls.iterator().next();
                    // getProfileByVersion rebuilds CS_TYPE profiles with version filtering; other
                    // profiles pass through unchanged.
                    Collection<DmOutputProfileEntity> dmProfilesList = getProfileByVersion(dmCollEnt.getDmProfileEntities());
                    if (dmProfilesList != null && !dmProfilesList.isEmpty()) {
                        // testMobileReportLicense returns true when the licenses do not cover
                        // VC/CONV/UDR/SDR output.
                        if (testMobileReportLicense(dmId)) {
                            dmProfilesList = deleteStatExportBucketsIfNotClearSee(dmProfilesList);                      // remove VC/CONV/UDR/SDR buckets from DM profiles when the license does not allow them
                        }
                        // Drops fields whose format needs a newer DM software version than this DM
                        // runs.
                        removeOutputFieldsByDMVersion(dmId, dmProfilesList);
                        dmConfig.setProfileEntities(dmProfilesList);
                    } else {
                        LogUtils.trace(getClass(), "No active profiles found for current Datamediation:[" + dmId + "]");
                        dmConfigLogger.info("No active profiles found for DM " + commonConfigRequest.getDmIpAddress());
                    }
                } else {
                    // Without a collector entity, the XML is still built from an empty
                    // DmConfigurationDTO and sent.
                    LogUtils.error(getClass(), "Error in find DM by id:[" + dmId + "]");
                    dmConfigLogger.error("No collector entities found for DM "
                            + commonConfigRequest.getDmIpAddress());
                }


                // Device-property flags that the XML mapping receives along with the DTO.
                Map<Object, Object> dmConfigParams = getDmConfigParams(dmId);

                String dmConfigXml = XMLMappingManager.getInstance().toXML(dmConfig, true, dmConfigParams);
                common.setOutputBucketsConfigXml(dmConfigXml.toString().getBytes());
                LogUtils.trace(getClass(), "Configuration of Datamediation:" + dmId + "\n" + dmConfigXml.toString());
                dmConfigLogger.info("Output buckets config xml for DM "
                        + commonConfigRequest.getDmIpAddress()
                        + " is:\n"
                        + dmConfigXml.toString());
            }


            // Global input filtering rules are sent on every request, whatever the token check
            // decided.
            Collection<DmInputFilteringRuleEntity> inputFilteringRuleList = getAllGlobalInputFilteringRuleEntities();

            DmGlobalInputFilteringRuleListDTO globalInputFilteringRuleListDTO = new DmGlobalInputFilteringRuleListDTO();
            globalInputFilteringRuleListDTO.setInputFilteringRuleEntities(inputFilteringRuleList);
            String globalInputFilteringRuleXml = XMLMappingManager.getInstance().toXML(globalInputFilteringRuleListDTO, true);
            common.setGlobalInputFilteringRuleXml(globalInputFilteringRuleXml.getBytes());
            LogUtils.trace(getClass(), "Configuration of DM input filtering rules:\n" + globalInputFilteringRuleXml);

            // Elapsed time is in whole seconds, so any run under a second prints as 0.
            LogUtils.info(getClass(), "getDMCommonConfigDTO completed OK. DM IP =[" +
                    dmIpAddress + "]. Took " +
                    (System.currentTimeMillis() - startTime) / 1000 + " seconds.");
            return common;
        } catch (ConfigurationException ce) {
            LogUtils.info(getClass(), "ERROR: in getDMCommonConfigDTO. DM IP =[" + dmIpAddress + "] " + ce.getErrorDescription(), ce);
            throw ce;

        } catch (Throwable e) {
            LogUtils.info(getClass(), "ERROR: in getDMCommonConfigDTO. DM IP =[" + dmIpAddress + "] " + e.getMessage(), e);
            String msg = (e.getCause() != null) ? e.getCause().toString() : "";
            throw new ConfigurationException("Exception: " + msg + " " + e.getMessage());
        } finally {
            // Closes the connection whether the method returns or throws.
            DBUtils.closeQuietly(jdbcConn);
        }
    }

    private boolean testMobileReportLicense(Integer dmId) {
        // Decides whether VC/CONV/UDR/SDR buckets must be stripped; true means strip. No system
        // license means strip. If Mobile Reports is inactive, nothing is stripped. If it is
        // active, a version-2 system license lacking sessionsStatsExport strips. So does any
        // md-type-0 device of the DM that has no license, or has a version-1 license lacking
        // StatisticsExport. Example: an active system license plus one device with a version-1
        // license lacking StatisticsExport returns true.
        AdminHelper ah = new AdminHelper();
        LicenseAdapter laNx = ah.getNewLicense();
        if (laNx == null) {
            LogUtils.debug(getClass(), "Wide license not defined, so mobile reports not active, VC/CONV/UDR/SDR will be deleted from Dm profiles");
            return true;
        }

        Integer keyVer = laNx.getLicenseHeader().getKeyVersion();
        // KeyVersionEnum.valueOf here takes the integer key version from the license header; isV1
        // only feeds the debug message.
        boolean isV1 = KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version1);

        boolean isWideLicenseV2 = KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2);
        boolean isNXMobReportsActive = laNx.isActive(NMSAttrTypes.MobileReportsSMP.getTypeId());
        boolean isNXStatExportActive = laNx.isActive(NMSAttrTypes.sessionsStatsExport.getTypeId());
        LogUtils.debug(getClass(), "Wide license: " + (isV1 ? "schema1" : "schema2") + ", Mobile Reports :" + isNXMobReportsActive);
        if (isNXMobReportsActive) {
            if (isWideLicenseV2 && !isNXStatExportActive) {
                LogUtils.debug(getClass(), "StatisticsExport attribute is not active in NX license, VC/CONV/UDR/SDR will be deleted from DM profiles, DM id:[" +
                        dmId + "]");
                return true;
            }
            // check the license of each enforcer served by this DM
            Collection<Integer> nes = getDeviceIdsByDm(dmId, 0);
            if (nes != null && !nes.isEmpty()) {
                DeviceHelper deviceHelper = new DeviceHelper();
                for (Integer deviceId : nes) {
                    String netAddress = deviceHelper.getDeviceNetAddrById(deviceId);
                    LicenseAdapter la = ah.getNewDeviceLicense(deviceId);
                    if (la == null) {
                        LogUtils.debug(getClass(), "Device [" + netAddress + "] has no license, VC/CONV/UDR/SDR will be deleted from DM profiles, DM id:[" +
                                dmId + "]");
                        return true;
                    }
                    keyVer = la.getLicenseHeader().getKeyVersion();
                    isV1 = KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version1);
                    if (isV1) {
                        boolean isStatExportActive = la.isActive(EnforcerAttrTypes.StatisticsExport.getTypeId());
                        if (!isStatExportActive) {
                            LogUtils.debug(getClass(), "Device [" + netAddress + "] has disabled StatisticsExport attribute, VC/CONV/UDR/SDR will be deleted from DM profiles, DM id:[" +
                                    dmId + "]");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /*
     * Removes buckets holding VC/CONV/UDR/SDR fields from all profiles except ClearSee profiles.
     */
    private Collection<DmOutputProfileEntity> deleteStatExportBucketsIfNotClearSee(Collection<DmOutputProfileEntity> dmProfilesList) {
        // Removes, in place, every bucket link whose bucket has at least one field sourced from
        // VC, CONV, UDR or SDR. CS_TYPE profiles are left whole. The given collection is returned,
        // so the caller's profiles change too.
        for (DmOutputProfileEntity dmOutPrEnt : dmProfilesList) {
            Collection<DmOutputBucketProfileEntity> dmOutputBucketProfileEntities = dmOutPrEnt.getOutputBucketProfileEntities();
            if (dmOutPrEnt.getType().equals(DmOutputProfileEntity.CS_TYPE)) {
                LogUtils.debug(getClass(), "VC/CONV/UDR/SDR buckets will not be deleted from DM profiles because of ClearSee profile type.");
                continue;
            }
            // Iterator.remove drops links from the profile's set during traversal; removing
            // through the set itself would throw ConcurrentModificationException.
            for (Iterator<DmOutputBucketProfileEntity> it = dmOutputBucketProfileEntities.iterator(); it.hasNext(); ) {
                boolean need2Delete = false;
                DmOutputBucketProfileEntity dmOutputBucketProfileEntity = it.next();
                Collection<DmOutputFieldEntity> fields = dmOutputBucketProfileEntity.getDmOutputBucketEntity().getOutputFieldEntities();
                for (DmOutputFieldEntity dmOutputFieldEntity : fields) {
                    BucketTypeEnum typeEnum = dmOutputFieldEntity.getSource();
                    if (typeEnum == BucketTypeEnum.VC || typeEnum == BucketTypeEnum.CONV || typeEnum == BucketTypeEnum.UDR || typeEnum == BucketTypeEnum.SDR) {
                        need2Delete = true;
                        break;
                    }
                }
                if (need2Delete) {
                    it.remove();
                }
            }

        }
        return dmProfilesList;
    }

    /*
     * Removes output fields whose format needs a newer software version than the DM runs.
     */
    private void removeOutputFieldsByDMVersion(Integer deviceId, Collection<DmOutputProfileEntity> dmProfilesList) {
        // A field is removed when nmsCache names a minimum DM version for its format and the DM's
        // software version compares lower. Example: a format needing 5.2 on a DM running 5.1 is
        // removed. A format without a cache entry is always kept.
        Predicate<DmOutputFieldEntity> removeCondition = new Predicate<DmOutputFieldEntity>() {
            @Override
            public boolean test(DmOutputFieldEntity field) {
                String formatSoftVersion = nmsCache.getDmVersionByOutputFieldFormat(field.getFormat());
                if (formatSoftVersion != null) {
                    // The DM's version is read again for each field that has a versioned format.
                    String dmVersion = deviceController.getSoftVersion(deviceId);
                    VersionDTO formatSoftVersionDTO =
                            VersionUtil.parseVersion(formatSoftVersion);
                    VersionDTO dmVersionDTO =
                            VersionUtil.parseVersion(dmVersion);
                    return dmVersionDTO.compareTo(formatSoftVersionDTO) < 0;
                }
                return false;
            }
        };

        for (DmOutputProfileEntity dmOutPrEnt : dmProfilesList) {
            for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : dmOutPrEnt.getOutputBucketProfileEntities()) {
                // removeIf edits each bucket's field set in place.
                dmOutputBucketProfileEntity.getDmOutputBucketEntity().getOutputFieldEntities().removeIf(removeCondition);
            }
        }
    }

    public DMCatalogsConfigDTO getDMCatalogsConfigDTO(DMCatalogsConfigRequestDTO catalogsConfigRequest) throws ConfigurationException {
        // Returns the catalogs a DM asked for. Token counters from the catalogs table are always
        // included. Each tokened catalog is added only on a full load or when its counter differs
        // from the DM's. Devices, device IPs, tubes and conversation-export states are added every
        // time.
        DMCatalogsConfigDTO catalogs = new DMCatalogsConfigDTO();

        ParameterDTO dmConfigParam = ParameterHelper.getInstance().getParameter("DM", "enable_dm_config");
        if ((dmConfigParam != null) && (dmConfigParam.getIntVal().intValue() == 0)) {
            LogUtils.info(this.getClass(), "getDMCatalogsConfigDTO return");
            return catalogs;
        }
        // Uses the same own-connection pattern as getDMCommonConfigDTO, closed in finally.
        Connection jdbcConn = null;
        try {
        	Context ctx = new InitialContext();
			DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
			jdbcConn = ds.getConnection();

			DeviceHelper dh = new DeviceHelper();
			Integer dmId = dh.getDeviceIdByNetAddr(catalogsConfigRequest.getDmIpAddress());
			if (dmId == null) {
				String msg = "DM device with IP=" + catalogsConfigRequest.getDmIpAddress() + " not found.";
				LogUtils.error(this.getClass(), msg);
				ConfigurationException ce = new ConfigurationException();
				ce.setErrorDescription(msg);
				throw ce;
			}

			long startTime = System.currentTimeMillis();
			LogUtils.info(this.getClass(), "getDMCatalogsConfigDTO started. DM IP =[" + catalogsConfigRequest.getDmIpAddress() + "]");
			
			// Always include catalogs tokens (counters) to be stored at DM for later synching. 
        	Map<String, Long> currentTokensMap = getDmCatalogsTokensMap(jdbcConn);
        	// The tokens let the DM send back what it holds, so its next request brings only the
        	// catalogs whose counters moved.
        	catalogs.setTokensMap(currentTokensMap);
        	if (catalogsConfigRequest.isLoadFully()) {
        		dmConfigLogger.info("getDMCatalogsConfigDTO: Came request from DM " + catalogsConfigRequest.getDmIpAddress() + " to load fully");
        		LogUtils.info(this.getClass(), "getDMCatalogsConfigDTO: Came request from DM " + catalogsConfigRequest.getDmIpAddress() + " to load fully");
        	}

			// Each catalog is loaded when a full load is requested or when its token has changed.
			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.MONITORED_SERVICE_GROUP, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
				// On an incremental request, the current and DM tokens are logged before the
				// catalog is rebuilt. Because of the short-circuit, isCatalogCounterChanged is not
				// called on a full load, so a null request token map is harmless then.
				if (!catalogsConfigRequest.isLoadFully()) {
        			dmConfigLogger.info(DM_CATALOGS.MONITORED_SERVICE_GROUP.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.MONITORED_SERVICE_GROUP.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.MONITORED_SERVICE_GROUP.name()));
    			}
				// Every catalog query here leaves out rows with admin 3; the key is the local id.
				String sql = "select local_id, name from monitored_service_group where admin <> 3"; 
				Map<Integer, String> monitoredServiceGroups = runDMKeyToNameQuery(jdbcConn, sql, int.class);
				catalogs.setMonitoredServiceGroups(monitoredServiceGroups);
				dmConfigLogger.info(DM_CATALOGS.MONITORED_SERVICE_GROUP.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + monitoredServiceGroups);
			}
				
			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.CHARGING_APPLICATION, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
				if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.CHARGING_APPLICATION.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.CHARGING_APPLICATION.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.CHARGING_APPLICATION.name()));
    			}
				String sql = "select local_id, name from charging_application where admin <> 3";
				Map<Integer, String> apps = runDMKeyToNameQuery(jdbcConn, sql, int.class);
				catalogs.setChargingApplications(apps);
				dmConfigLogger.info(DM_CATALOGS.CHARGING_APPLICATION.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + apps);
			}
				
			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.SERVICE_CAT, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
				if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.SERVICE_CAT.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.SERVICE_CAT.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.SERVICE_CAT.name()));
    			}
				// Services come from the service catalog helper rather than SQL; a null or empty
				// list gives an empty map.
				ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
	     		Collection<ServiceThinDTO> serviceList = serviceCatalogHelper.findAllServiceThinDTOs();
	     		Map<Integer, String> servicesMap = new HashMap<Integer, String>();
	     		if (serviceList != null && serviceList.size() > 0) {
	     			for (ServiceThinDTO serviceThinDTO : serviceList) {
	     				servicesMap.put(serviceThinDTO.getLocalId(), serviceThinDTO.getName());
	     			}
	     		}
	     		catalogs.setServices(servicesMap);
				dmConfigLogger.info(DM_CATALOGS.SERVICE_CAT.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + servicesMap);
			}

			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.HOST_GROUP, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
				if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.HOST_GROUP.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.HOST_GROUP.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.HOST_GROUP.name()));
    			}
				String sql = "select id, local_id, name from host_group where admin <> 3";
				// Host groups, and hosts below, select both id and local id, so the key falls back
				// to the id when the local id is 0 or null.
				Map<Integer, String> hostGroups = runDMKeyToNameQueryWithIdResolving(jdbcConn, sql, int.class);
				catalogs.setHostGroups(hostGroups);
				dmConfigLogger.info(DM_CATALOGS.HOST_GROUP.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + hostGroups);
			}
				
			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.HOST, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
				if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.HOST.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.HOST.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.HOST.name()));
    			}
				String sql = "select id, local_id, name from host where admin <> 3";
				Map<Integer, String> hosts = runDMKeyToNameQueryWithIdResolving(jdbcConn, sql, int.class);
				catalogs.setHosts(hosts);
				dmConfigLogger.info(DM_CATALOGS.HOST.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + hosts);
			}
				
			// Devices, device IPs and tubes are always sent.
			String sql = "select id, ui_name from device where admin <> 3";
			// The device, device IP and tube catalogs have no token and are sent every time.
			Map<Integer, String> deviceIDs = runDMKeyToNameQuery(jdbcConn, sql, int.class);
			catalogs.setDeviceIDs(deviceIDs);
				
			sql = "select n.netaddr, d.ui_name from device_net n, device d where d.admin <> 3 and n.device_id = d.id";
			// Device IPs map each interface address to the device UI name. Redundant unit VIPs
			// then add or overwrite entries with the unit's name, and WSP addresses are added
			// mapped to themselves.
			Map<String, String> deviceIPs = runDMKeyToNameQuery(jdbcConn, sql, String.class);
			RedundantHelper rh = new RedundantHelper();
			Collection<RedundantUnitDTO> redundantUnits = rh.getAllRedundantUnits();
			if (redundantUnits != null) {
				for (RedundantUnitDTO redundantUnit : redundantUnits) {
					if (redundantUnit.getVipNetAddr() != null) {
						deviceIPs.put(redundantUnit.getVipNetAddr(), redundantUnit.getName());
					}
				}
			}
			Map<String, String> wspIPs = getSourceUnitIps(CollectorTopologyDTO.SourceUnitTypes.WSP, jdbcConn);
			deviceIPs.putAll(wspIPs);
			catalogs.setDeviceIPs(deviceIPs);
				
			// Add list of tubes from the source units managed by this DM, that are bound with an active policy
			sql = "select n.netaddr || '_' || t.line || '_' || t.pipe || '_' || t.vc, t.name from tube t, device_net n where " +
					"t.device_id = n.device_id and n.device_id in (select device_id from dm_to_source_unit where dm_id = "+dmId+" and device_id is not null) and " +
					"t.id in (select p.tube_id from policy2tube p inner JOIN nms.POLICY pl ON p.POLICY_ID=pl.ID where p.admin <> 3 and pl.ADMIN<>4)";
			// Each key is the net address, line, pipe and vc joined by underscores in the SQL, for
			// example "A_1_2_3" for address A. Only tubes of devices linked to this DM and bound
			// to a policy whose admin is not 4 are included. The DM id is an Integer concatenated
			// into the SQL.
			Map<String, String> tubes = runDMKeyToNameQuery(jdbcConn, sql, String.class);
			catalogs.setTubes(tubes);

            if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.CLIENT_DEVICE_CAT, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
            	if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.CLIENT_DEVICE_CAT.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.CLIENT_DEVICE_CAT.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.CLIENT_DEVICE_CAT.name()));
    			}
                // In this path the byte arrays go into the DTO unencoded, whereas the push path
                // Base64-encodes them. Null means the file is absent.
                byte [] xml = wuController.getFileByType("ClientDeviceIDsXmlHash");
                catalogs.setClientDeviceIDsXmlText(xml);
                if (xml != null) {
    				// UTF-8 decoding here only serves the log line.
    				dmConfigLogger.info("Client Device IDs Xml for DM " + catalogsConfigRequest.getDmIpAddress() + " is\n " + new String(xml, "UTF-8"));
                } else {
                	dmConfigLogger.info("Client Device IDs Xml for DM " + catalogsConfigRequest.getDmIpAddress() + " not found.");
                }
                xml = wuController.getFileByType("ClientDeviceOsIDsXmlHash");
                catalogs.setClientDeviceOsIDsXmlText(xml);
                if (xml != null) {
    				dmConfigLogger.info("Client Device OS IDs Xml for DM " + catalogsConfigRequest.getDmIpAddress() + " is\n " + new String(xml, "UTF-8"));
                } else {
                	dmConfigLogger.info("Client Device OS IDs Xml for DM " + catalogsConfigRequest.getDmIpAddress() + " not found.");
                }		
            }
			
			// Conversation export state per source unit IP; enabled unless set otherwise in the context.
			Map<String ,Boolean> deviceIp2ConvExportStateBoolean = new HashMap<String, Boolean>();
			// Only source units of type 0 get an entry. The state comes from the shared context
			// key ConversationExportState_<deviceId> and defaults to true when no value is stored.
			ArrayList<DMSourceUnitDTO> sourceUnitsToCollect = querySourceUnitsToCollect(jdbcConn, dmId);
            DeviceHelper devHelper = new DeviceHelper();
			for (DMSourceUnitDTO sourceUnit : sourceUnitsToCollect) {
				if (Integer.valueOf(0).equals(sourceUnit.getType())) {
					Integer deviceId = devHelper.getDeviceIdByNetAddr(sourceUnit.getIp());
					String key = "ConversationExportState_" + deviceId; 
					Boolean value = NMSUtils.getFromContext(key) == null ? true : ((Boolean) NMSUtils.getFromContext(key)).booleanValue();
					deviceIp2ConvExportStateBoolean.put(sourceUnit.getIp(), value);
				}
			}
			catalogs.setDeviceConvExports(deviceIp2ConvExportStateBoolean);
			
			// Add to sent configurations also network awareness units' names and ids
			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.NET_AWR_UNIT, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
            	if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.NET_AWR_UNIT.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.NET_AWR_UNIT.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.NET_AWR_UNIT.name()));
    			}
         		long beg = System.currentTimeMillis();
				// The fetch time is logged in seconds with fractions.
				Map<Integer, String> netUnitLabels = netAwarenessController.getIdsToLabelsMap();
				catalogs.setNetUnitLabels(netUnitLabels);
				long end = System.currentTimeMillis();	
				LogUtils.info(this.getClass(), "DM - NetAwareness### get cell info (id, label) from DB took:[" + ((float)(end-beg)/1000) + "] sec, size=[" + netUnitLabels.size() +"]");
				dmConfigLogger.info(DM_CATALOGS.NET_AWR_UNIT.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + netUnitLabels);			
			}
			
			
			LogUtils.info(this.getClass(), "getDMCatalogsConfigDTO completed OK. DM IP =[" + catalogsConfigRequest.getDmIpAddress() + "]. Took " + (System.currentTimeMillis() - startTime)/1000 + " seconds.");

        } catch (ConfigurationException ce) {
        		LogUtils.info(this.getClass(), "ERROR: in getDMCatalogsConfigDTO. DM IP =[" + catalogsConfigRequest.getDmIpAddress() + "] " + ce.getErrorDescription(), ce);
        		throw ce;
        } catch (Throwable e) {
	    		LogUtils.info(this.getClass(), "ERROR: in getDMCatalogsConfigDTO. DM IP =[" + catalogsConfigRequest.getDmIpAddress() + "] " + e.getMessage(), e);
	    		String msg = e.getCause() != null ? e.getCause().toString() : "";
            throw new ConfigurationException("Exception: " + msg + " " + e.getMessage());
        }
		finally {
			DBUtils.closeQuietly(jdbcConn);
		}
        // Reached only on success, after the finally block has closed the connection.
        return catalogs;            
    }

    public DMSubscribersInstanceConfigDTO getDMSubscribersConfigDTO(DMSubscribersConfigRequestDTO subscribersConfigRequest) throws ConfigurationException {
    	// Non-servlet callers get ';'-separated keys. For DMs without multi-key serialization
    	// support they also get a MultiKey map.
    	return getDMSubscribersConfigDTO(subscribersConfigRequest, false);
    }

    public DMSubscribersInstanceConfigDTO getDMSubscribersConfigDTO(DMSubscribersConfigRequestDTO subscribersConfigRequest, boolean servlet) throws ConfigurationException {
        // Resolves subscriber names for a DM. Without a full load only the IDs listed in the
        // request are resolved; with one, every NAME-type subscriber on the DM's SMF ids. A
        // numeric identification token is a device id; otherwise the request IP is used, with the
        // token taking its place only when the IP is missing. Lookup failures are logged and leave
        // the result map unset.
        ParameterDTO dmConfigParam = ParameterHelper.getInstance().getParameter("DM", "enable_dm_config");
        if ((dmConfigParam != null) && (dmConfigParam.getIntVal() == 0)) {
            LogUtils.info(getClass(), "getDMSubscribersConfigDTO return");
            return new DMSubscribersInstanceConfigDTO();
        }
        boolean bLoadFully = subscribersConfigRequest.isLoadFully();
        String dmIpAddress = subscribersConfigRequest.getDmIpAddress();
        String dmIdentificationToken = subscribersConfigRequest.getDmIdentificationToken();
        long startTime = System.currentTimeMillis();
        if (dmIdentificationToken != null) {
            if (NumberUtils.isNumber(dmIdentificationToken)) {
                // A numeric token is a device id, and its address replaces any IP given in the
                // request.
                Integer dmId = Integer.parseInt(dmIdentificationToken);
                DeviceHelper dh = new DeviceHelper();
                dmIpAddress = dh.getDeviceNetAddrById(dmId);
            } else if (dmIpAddress == null) {
                dmIpAddress = dmIdentificationToken;
            }
        } else if (dmIpAddress == null) {
            // Without either a token or an IP, no DM can be identified.
            throw new ConfigurationException("Both dmIdentificationToken and dmIpAddress are null");
        }
        LogUtils.info(getClass(), "getDMSubscribersConfigDTO started. DM IP =[" + dmIpAddress + "] ");
        if (bLoadFully) {
            dmConfigLogger.info("getDMSubscribersConfigDTO: Came request from DM " + dmIpAddress + " to load fully");
            LogUtils.info(getClass(), "getDMSubscribersConfigDTO: Came request from DM " + dmIpAddress + " to load fully");
        }
        Map<SubscriberInstance, SubscriberName> subscriberMappings = null;
        try {
            SubscriberHelper subscriberHelper = new SubscriberHelper();
            DMSubscribersInstanceConfigDTO dmSubscribersConfigDTO = new DMSubscribersInstanceConfigDTO();
            if (!bLoadFully) {
                List<SubscriberInstance> subInstanceList = new LinkedList<SubscriberInstance>();
                if (servlet) {
                    if (subscribersConfigRequest.getSubscriberIDsToResolveString() != null) {
                        for (String id : subscribersConfigRequest.getSubscriberIDsToResolveString()) {
                            SubscriberInstance subInstance = new SubscriberInstance();
                            // Servlet IDs arrive as "sessionKey_subscriberId", so "17_42" gives
                            // session key 17 and subscriber id 42. An ID without '_' throws
                            // ArrayIndexOutOfBoundsException, which the outer Throwable handler
                            // turns into a ConfigurationException.
                            String[] ids = id.split("_");
                            subInstance.setSubscriberId(Long.valueOf(ids[1]));
                            subInstance.setSessionKey(Long.valueOf(ids[0]));
                            subInstance.setSubscriberType(SubscriberInstanceType.NAME);
                            subInstanceList.add(subInstance);
                        }
                    }
                } else {
                    if (subscribersConfigRequest.getSubscriberIDsToResolve() != null) {
                        for (MultiKey id : subscribersConfigRequest.getSubscriberIDsToResolve()) {
                            SubscriberInstance subInstance = new SubscriberInstance();
                            // MultiKey position 0 holds the session key and position 1 the
                            // subscriber id; both must be Long.
                            subInstance.setSubscriberId((Long) id.getKey(1));
                            subInstance.setSessionKey((Long) id.getKey(0));
                            subInstance.setSubscriberType(SubscriberInstanceType.NAME);
                            subInstanceList.add(subInstance);
                        }
                    }
                }

                try {
                    // Failures are logged and swallowed, so the DM still gets a reply, only
                    // without names.
                    subscriberMappings = subscriberHelper.getSubsNamesBySubsInstanceForAccounting(subInstanceList);
                } catch (Throwable e) {
                    LogUtils.error(getClass(), e.getMessage());
                }
            } else {
                try {
                    // A full load resolves every NAME-type subscriber on the SMFs reachable from
                    // this DM; see getSmfIdsForDM.
                    Set<Integer> smfIdsForDM = getSmfIdsForDM(dmIpAddress);
                    subscriberMappings = subscriberHelper.getSubsNamesBySubsInstanceByType(SubscriberInstanceType.NAME, smfIdsForDM);
                } catch (Throwable e) {
                    LogUtils.error(getClass(), e.getMessage());
                }
            }
            if (subscriberMappings != null) {
                Map<String, String> subsMap = new HashMap<String, String>();
                for (Map.Entry<SubscriberInstance, SubscriberName> e : subscriberMappings.entrySet()) {
                    // A name equal to the text "null" is skipped, so such subscribers are left out
                    // of the result.
                    String resolvedName = e.getValue().getName();
                    if (!"null".equals(resolvedName)) {
                        // Keys rebuild the request format: "17_42" for servlet callers and "17;42"
                        // otherwise.
                        subsMap.put(e.getKey().getSessionKey() + (servlet ? "_" : ";") + e.getKey().getSubscriberId(), e.getValue().getName());
                    }

                }
                dmSubscribersConfigDTO.setResultMap(subsMap);
            }

            if (!servlet && dmSubscribersConfigDTO.getResultMap() != null && dmSubscribersConfigDTO.getResultMap().size() > 0) {
                DeviceHelper dh = new DeviceHelper();
                Integer dmId = dh.getDeviceIdByNetAddr(dmIpAddress);
                DevicePropertyHelper helper = new DevicePropertyHelper();
                // DMs without dmSerializationMultiKey also get the map keyed by MultiKey, rebuilt
                // by splitting each ';' key: "17;42" becomes MultiKey(17L, 42L).
                if (!helper.isSupported(dmId, Property.dmSerializationMultiKey)) {
                    dmConfigLogger.info("Going to fill subscriber map by multi-key for old DM");
                    Map<MultiKey, String> subscriberMapping = new HashMap<MultiKey, String>(dmSubscribersConfigDTO.getResultMap().size());
                    for (Map.Entry<String, String> entry : dmSubscribersConfigDTO.getResultMap().entrySet()) {
                        String[] keys = entry.getKey().split(";");
                        Long sessionKey = Long.valueOf(keys[0]);
                        Long subscriberId = Long.valueOf(keys[1]);
                        subscriberMapping.put(new MultiKey(sessionKey, subscriberId), entry.getValue());
                    }
                    dmSubscribersConfigDTO.setSubscriberMapping(subscriberMapping);
                }
            }
            LogUtils.info(getClass(), "getDMSubscribersConfigDTO completed OK. DM IP =[" + dmIpAddress + "]. Took " + ((System.currentTimeMillis() - startTime) / 1000) + " seconds.");
            return dmSubscribersConfigDTO;
        } catch (ConfigurationException ce) {
            LogUtils.info(getClass(), "ERROR: in getDMSubscribersConfigDTO. DM IP =[" + dmIpAddress + "] " + ce.getErrorDescription(), ce);
            throw ce;
        } catch (Throwable e) {
            LogUtils.info(getClass(), "ERROR: in getDMSubscribersConfigDTO. DM IP =[" + dmIpAddress + "] " + e.getMessage(), e);
            String msg = e.getCause() != null ? e.getCause().toString() : "";
            throw new ConfigurationException("Exception: " + msg + " " + e.getMessage());
        }
    }

    private <T> Map<T, String> runDMKeyToNameQuery(Connection jdbcConn, String sql, Class<T> keyType) {
        // Runs a two-column query into a map from column 1 to column 2 as text. keyType plays no
        // part at runtime: each key is the object getObject returns, cast without a check, so the
        // real key class depends on the column's JDBC type. A repeated key keeps the last row. The
        // caller owns and closes the connection; the statement and result set are closed here, and
        // any failure becomes a ConfigurationException.
        HashMap<T, String> key2name = new HashMap<T, String>();
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = jdbcConn.createStatement();
            rs = stmt.executeQuery(sql);
            stmt.setFetchSize(1024);
            while (rs.next()) {
                T key = (T) rs.getObject(1);
                String sName = rs.getString(2);
                key2name.put(key, sName);
            }
        } catch (Throwable e) {
            throw new ConfigurationException(e);
        } finally {
            DBUtils.closeQuietly(null, stmt, rs);
        }
        return key2name;
    }

    public Map<Integer, String> testCellKeyToName() {
        // Opens its own connection and returns the NET_AWR_UNIT id-to-label map through
        // runDMKeyToNameQuery, closing the connection in finally.
        String sql = "select id, label from NET_AWR_UNIT";
        Connection jdbcConn = null;
        try {
            Context ctx = new InitialContext();
            DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
            jdbcConn = ds.getConnection();
            return runDMKeyToNameQuery(jdbcConn, sql, int.class);
        } catch (ConfigurationException ce) {
            LogUtils.info(getClass(), "ERROR: in testCellKeyToName." + ce.getErrorDescription(), ce);
            throw ce;
        } catch (Throwable e) {
            LogUtils.info(getClass(), "ERROR: in testCellKeyToName." + e.getMessage(), e);
            String msg = e.getCause() != null ? e.getCause().toString() : "";
            throw new ConfigurationException("Exception: " + msg + " " + e.getMessage());
        } finally {
            DBUtils.closeQuietly(jdbcConn);
        }
    }

    private <T> Map<T, String> runDMKeyToNameQueryWithIdResolving(Connection jdbcConn, String sql, Class<T> keyType) {
        // Like runDMKeyToNameQuery, but for the three columns id, local id and name, with columns
        // 1 and 2 cast to Integer.
        HashMap<T, String> key2name = new HashMap<T, String>();
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = jdbcConn.createStatement();
            rs = stmt.executeQuery(sql);
            stmt.setFetchSize(1024);
            while (rs.next()) {
                Integer id = (Integer) rs.getObject(1);
                Integer localId = (Integer) rs.getObject(2);
                String sName = rs.getString(3);
                // A non-zero local id takes precedence over the id as the key
                if (localId == null || localId == 0) {
                    // Example: id 12 with local id 0 is keyed 12, and id 12 with local id 5 is
                    // keyed 5. A later row with the same key overwrites the earlier one.
                    key2name.put((T) id, sName);
                } else {
                    key2name.put((T) localId, sName);
                }
            }
        } catch (Throwable e) {
            throw new ConfigurationException(e);
        } finally {
            DBUtils.closeQuietly(null, stmt, rs);
        }
        return key2name;
    }

    private ArrayList<DMSourceUnitDTO> querySourceUnitsToCollect(Connection jdbcConn, int dmDeviceId) {
        // Lists what a DM collects from: devices linked to it with their md_type, redundant units
        // linked to it with their VIP and type 2, and WSP addresses linked to it with type 16.
        // UNION drops identical rows.
        String sql =
                        " SELECT n.netaddr, d.md_type " +
                                        " FROM device d" +
                                        " INNER JOIN device_net n" +
                                        "              ON n.device_id       = d.id" +
                                        " INNER JOIN dm_to_source_unit dm_t_su" +
                                        " ON dm_t_su.device_id = d.id" +
                                        " WHERE d.admin <> 3 AND dm_t_su.dm_id = ?" +
                                        " UNION " +
                                        " SELECT vip_netaddr, 2 " +
                                        " FROM redund_unit ru " +
                                        " INNER JOIN dm_to_source_unit dm_t_su" +
                                        " ON dm_t_su.ru_id = ru.id" +
                                        " WHERE ru.admin <> 3 AND dm_t_su.dm_id = ?" +
                                        " UNION " +
                                        " SELECT dm_t_su.netaddr, 16 " +
                                        " FROM dm_to_source_unit dm_t_su" +
                                        " WHERE dm_t_su.dm_id = ? AND dm_t_su.type = " + CollectorTopologyDTO.SourceUnitTypes.WSP.ordinal();

        ArrayList<DMSourceUnitDTO> sourceUnits = new ArrayList<DMSourceUnitDTO>();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = jdbcConn.prepareStatement(sql);
            // The same DM id fills all three placeholders, one per UNION branch.
            stmt.setInt(1, dmDeviceId);
            stmt.setInt(2, dmDeviceId);
            stmt.setInt(3, dmDeviceId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                String ip = rs.getString(1);
                int mdType = rs.getInt(2);
                DMSourceUnitDTO dto = new DMSourceUnitDTO(mdType, ip);
                sourceUnits.add(dto);
            }
        } catch (Throwable e) {
            throw new ConfigurationException(e);
        } finally {
            DBUtils.closeQuietly(null, stmt, rs);
        }

        return sourceUnits;
    }

    private Map<String, Long> getDmCatalogsTokensMap(Connection jdbcConn) {
        // Builds the quoted IN list from the DM_CATALOGS names, e.g.
        // 'MONITORED_SERVICE_GROUP','CHARGING_APPLICATION',... Catalogs without a row are absent
        // from the returned map.
        StringBuilder sb = new StringBuilder();
        for (DM_CATALOGS ct : DM_CATALOGS.values()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("'" + ct.name() + "'");
        }
        String sql = "SELECT table_name, change_counter " +
                        " FROM catalogs " +
                        " WHERE table_name IN (" + sb.toString() + ")";

        Map<String, Long> map = new HashMap<String, Long>();
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = jdbcConn.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                String tableName = rs.getString(1);
                // getLong gives 0 for a SQL NULL counter.
                Long changeCounter = rs.getLong(2);
                map.put(tableName, changeCounter);
            }
        } catch (Throwable e) {
            throw new ConfigurationException(e);
        } finally {
            DBUtils.closeQuietly(null, stmt, rs);
        }

        return map;
    }

    private boolean isCatalogCounterChanged(DM_CATALOGS dmCatalog, Map<String, Long> currentTokensMap, Map<String, Long> requestTokensMap) {
        // A catalog counts as changed when exactly one side lacks its counter or both sides
        // differ; both missing means unchanged. Example: current 7 and request 7 gives false;
        // current 7 with no request counter gives true. The request map must be non-null.
        Long currentCounter = currentTokensMap.get(dmCatalog.name());
        Long requestCounter = requestTokensMap.get(dmCatalog.name());
        if (currentCounter == null) {
            return (requestCounter != null);
        } else {
            if (requestCounter == null) {
                return (currentCounter != null);
            }
        }
        return (!currentCounter.equals(requestCounter));
    }

    public Collection<DmOutputBucketEntity> getAllDmOutputBucketEntities() {
        List<DmOutputBucketEntity> list = manager.createNamedQuery("DmOutputBucketEntity.getAllOutputBucketEntities").getResultList();
        return list;
    }

    public Collection<DmOutputProfileEntity> getAllDmOutputProfileEntities() {
        List<DmOutputProfileEntity> list = manager.createNamedQuery("DmOutputProfileEntity.getAllProfileEntities").getResultList();
        return list;
    }

    public Collection<CollectorEntity> getCollectorEntitiesByDmId(Integer dmId) {
        // Collectors are looked up by device id, so a DM's collector entities come from its device
        // id; callers use only the first row.
        List<CollectorEntity> list = manager.createNamedQuery("Collector.findCollectorsByDeviceId").setParameter(1, dmId).getResultList();
        return list;
    }

    public Collection<DmOutputBucketEntity> getDmOutputBucketEntityByName(String outputBucketName) {
        // A name match may return several buckets; validateOutputBucketProfiles takes the first.
        List<DmOutputBucketEntity> list = manager.createNamedQuery("DmOutputBucketEntity.getOutputBucketEntityByName").setParameter(1, outputBucketName).getResultList();
        return list;
    }

    public Collection<DmOutputProfileEntity> getDmOutputProfileEntityByName(String outputProfileName) {
        List<DmOutputProfileEntity> list = manager.createNamedQuery("DmOutputProfileEntity.getProfileEntityByName").setParameter(1, outputProfileName).getResultList();
        return list;
    }

    public Collection<DmInputFilteringRuleEntity> getAllGlobalInputFilteringRuleEntities() {
        // The rule set that getDMCommonConfigDTO and handleDmConfig serialize as global input
        // filtering rules, and that root-level rule names are checked against.
        List<DmInputFilteringRuleEntity> list = manager.createNamedQuery("DmInputFilteringRuleEntity.getAllGlobalInputFilteringRuleEntities").getResultList();
        return list;
    }

    public Collection<DmOutputBucketEntity> updateDmOutputBucketEntities(Collection<DmOutputBucketEntity> outputBucketEntities) {
        // Validates the whole batch before any write. Each bucket is then added, updated after a
        // per-DM compatibility check, or deleted, by status; deleted buckets without an id and any
        // other status are skipped. Every DM is then resynced with OUTPUT_BUCKETS, even when the
        // batch changed nothing.
        Collection<DmOutputBucketEntity> result = new ArrayList<DmOutputBucketEntity>();
        validateOutputBuckets(outputBucketEntities);
        for (DmOutputBucketEntity outputBucket : outputBucketEntities) {
            if (DTOConstants.CHANGE_STATUS_NEW.equals(outputBucket.getChangeStatus())) {
                result.add(addOutputBucket(outputBucket));
            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(outputBucket.getChangeStatus())) {
                validateOutputBucketsForDMs(outputBucket);
                result.add(updateOutputBucket(outputBucket));
            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(outputBucket.getChangeStatus())) {
                if (outputBucket.getId() != null) {
                    deleteOutputBucket(outputBucket);
                }
            }
        }
        // A null id targets every DM that getDmListForSync returns.
        syncDmConfig(null, DmConfigType.OUTPUT_BUCKETS);
        return result;
    }

    private void validateOutputBuckets(Collection<DmOutputBucketEntity> outputBucketEntities) throws ConfigurationException {
        // The latest dictionary versions, with the Manifest fields merged in, are computed once
        // for the whole batch.
        DMDataDictionary dataDictionary = getDMDataDictionary();
        Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVersions = getInputBucketsLatestVersions(dataDictionary);
        Collection<DmOutputBucketEntity> allOutputRecords = getAllDmOutputBucketEntities();
        int newOutputBuckets = 0;
        for (DmOutputBucketEntity outputBucket : outputBucketEntities) {
            if (DTOConstants.CHANGE_STATUS_NEW.equals(outputBucket.getChangeStatus()) || DTOConstants.CHANGE_STATUS_UPDATED.equals(outputBucket.getChangeStatus())) {
                // Only new and updated buckets are validated; deleted and untouched ones are not
                // checked.
                validateOutputBucketName(outputBucket, allOutputRecords);
                // Check output records number
                if (DTOConstants.CHANGE_STATUS_NEW.equals(outputBucket.getChangeStatus())) {
                    newOutputBuckets++;
                    // New buckets are counted cumulatively: with 1023 stored, the first new bucket
                    // passes at 1024 and the second fails at 1025.
                    if (allOutputRecords.size() + newOutputBuckets > MAX_OUTPUT_RECORDS) {
                        throwConfigurationException("We have already reached the maximal number of output records: 1024");
                    }
                }
                // Check "version" field
                if (outputBucket.getVersion() == null) {
                    throwConfigurationException("'Version' not defined for output record with name '" + outputBucket.getName() + "'.");
                }
                // Check consent field
                validateOutputBucketConsentField(outputBucket);
                // Validate fields
                validateOutputBucketFields(outputBucket, bucketsLatestVersions);
                // Validate triggers
                validateOutputBucketTriggers(outputBucket, bucketsLatestVersions);
                // Validate filtering rules
                validateInputFilteringRules(outputBucket.getName(), null, outputBucket.getFilteringRuleEntities(), bucketsLatestVersions);
            }
        }
    }

	/**
	 * This method validates the output fields of the given output bucket.
	 *
	 * @param outputBucket - output bucket.
	 * @param bucketsLatestVersions - buckets latest versions.
	 *
	 * @throws ConfigurationException the generic configuration exception
	 */
	private void validateOutputBucketFields(DmOutputBucketEntity outputBucket, Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVersions)
			throws ConfigurationException {
		// Walks every output field of the bucket. Deleted fields are counted and skipped unless a
		// data-driven trigger uses them. Every other field needs a unique name and either a valid
		// source or the constant format. It then goes through license, dictionary, operator,
		// format, format-parameter, default-value, opt-out and multisource checks. Afterwards at
		// least one field must remain, and InstanceKey, VCID and PipeID fields need their
		// companion fields.
		if (outputBucket.getOutputFieldEntities() == null || outputBucket.getOutputFieldEntities().size() == 0) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "'. At least one output field must be defined.");
		}

		/************ license validation *************/
		AdminHelper ah = new AdminHelper();
		// A missing license always fails validation. Only version-2 license keys trigger the
		// per-bucket-type license checks.
		LicenseAdapter la = ah.getNewLicense();
		if (la == null) {
			throwConfigurationException("License not defined. Please define license.");
		}
		boolean needLicenseValidation = true;
		if (la != null) {
			Integer keyVer = la.getLicenseHeader().getKeyVersion();
			boolean isV2 = KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2);
			if (!isV2) {
				needLicenseValidation = false;
			}
		}
		// Maps each bucket type to the license attribute that must be active for it.
		Map<BucketTypeEnum, NMSAttrTypes> validMap = LicenseStaticUtil.getValidationMap();
		/************ license validation end *************/

		DmFormatterDictionary formatterDictionary = getFormatterDictionary();
		boolean instanceKeyFormatExists = false;
		boolean instanceTypeExists = false;
		boolean lineIDExist = false;
		boolean pipeIDExist = false;
		boolean vcIDExist = false;
		/* Each field name can appear only once. */
		Set<String> fieldNames = new HashSet<>();

		int numDeletedFields = 0;
		for (DmOutputFieldEntity outputField : outputBucket.getOutputFieldEntities()) {

			// A field about to be deleted may not be the field of any data-driven trigger still on
			// the bucket.
			if (outputField.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
				List<DmOutputDDTriggerEntity> ddTriggerList = getDmOutputDDTriggerListByField(outputField.getName(), outputBucket.getTriggerEntities());
				if (ddTriggerList != null && ddTriggerList.size() > 0) {
					throwConfigurationException(
							"Output record: '" + outputBucket.getName() + "'." + "Field '" + outputField.getName() + "' is already assigned to a data driven trigger for the output record and can't be deleted.");
				}
				numDeletedFields++;
				continue;
			}

			if (outputField.getName() == null || outputField.getName().length() == 0) {
				throwConfigurationException("Output record: '" + outputBucket.getName() + "'. Name must be defined for output field with index " + outputField.getIndex());
			}

			// Field names must be unique among non-deleted fields; the comparison is
			// case-sensitive.
			if (fieldNames.contains(outputField.getName())) {
				throwConfigurationException("Field with name '" + outputField.getName() + "' already exists in output record with name '" + outputBucket.getName() + "'.");
			}

			fieldNames.add(outputField.getName());

			BucketTypeEnum bucketType = outputField.getSource();

			// Null when the field has no source bucket type or the type is not among the latest
			// versions.
			DMDataDicBucketVersion dataDictionaryVersion = bucketsLatestVersions.get(bucketType);
			if (bucketType != null) {
				/************ license validation *************/
				if (needLicenseValidation) {
					//Get mapping between bucket type and license model.
					NMSAttrTypes licenseAttr = validMap.get(bucketType);
					// A bucket type without a license attribute skips every remaining check for
					// this field, including the dictionary, format and default-value checks.
					if (licenseAttr == null) {
						continue;
					}
					boolean isActive = la.isActive(licenseAttr.getTypeId());
					if (!isActive) {
						throwConfigurationException("Exception was thrown in validateOutputBuckets: bucket type:[" + bucketType.getLabel() + "] disabled by wide license attribute:[" + licenseAttr + "]");
					}
				}
				/************ license validation end *************/

				if (!bucketsLatestVersions.containsKey(bucketType)) {
					// A source type filtered out of the latest versions, such as BDR while binary
					// CDR is disabled, fails here.
					throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Bucket type '" + bucketType.getLabel()
							+ " not defined in data dictionary.");
				}

				Map<String, DMDataDicBucketField> sourceFieldMetadataMap = new HashMap<String, DMDataDicBucketField>();
				// A single source field is resolved against the dictionary. A null format takes
				// the dictionary's default, and the deprecated flag is copied from the dictionary.
				if (outputField.getField() != null) {
					/* Validate single source field. */
					DMDataDicBucketField fieldMetadata = validateDMOutputSourceField(outputField.getField(), bucketType, bucketsLatestVersions.get(bucketType));

					sourceFieldMetadataMap.put(outputField.getField(), fieldMetadata);

					if (outputField.getFormat() == null) {
						outputField.setFormat(fieldMetadata.getDefultFormat());
					}

					outputField.setDeprecated(fieldMetadata.isDeprecated());

					String formatString = outputField.getFormat();
					String fieldStr = outputField.getField();
					// These flags feed the companion checks after the loop; only single-source
					// fields set them.
					if (formatString.equals("InstanceKey")) {
						instanceKeyFormatExists = true;
					}
					if (fieldStr.equals("InstanceType")) {
						instanceTypeExists = true;
					}
					if (fieldStr.equals("LineID")) {
						lineIDExist = true;
					}
					if (fieldStr.equals("PipeID")) {
						pipeIDExist = true;
					}
					if (fieldStr.equals("VCID")) {
						vcIDExist = true;
					}
				} else if (outputField.getSourceFieldEntities() != null && outputField.getSourceFieldEntities().size() > 0) {
					/* Validate multiple source fields. */
					Set<String> sourceFieldNames = new HashSet<>();
					// For multi-source fields, each source name must be unique within the field
					// and must exist and be usable in the dictionary. A missing format is taken
					// from the first source field's default.
					for (DmOutputSourceFieldEntity sourceField : outputField.getSourceFieldEntities()) {
						if (sourceFieldNames.contains(sourceField.getField())) {
							throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Source field with name '" + sourceField.getField()
									+ " already defined in multi-source context.");
						}

						sourceFieldNames.add(sourceField.getField());

						DMDataDicBucketField fieldMetadata = validateDMOutputSourceField(sourceField.getField(), bucketType, bucketsLatestVersions.get(bucketType));

						if (outputField.getFormat() == null) {
							outputField.setFormat(fieldMetadata.getDefultFormat());
						}

						sourceFieldMetadataMap.put(sourceField.getField(), fieldMetadata);
					}
				} else {
					// A sourced field must name either one field or at least one multi-source
					// field.
					throwConfigurationException(
							"Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "', bucket type: '" + bucketType.getLabel() + "'. At least one source field should be defined.");
				}

				// COPY needs no operator check; any other operator must be listed for every source
				// field.
				if (outputField.getOperator() != OutputFieldOperatorEnum.COPY) {
					validateDMOutputFieldOperator(outputBucket, outputField, bucketType, sourceFieldMetadataMap);
				}

				validateDMOutputFieldFormat(outputBucket, outputField, bucketType, sourceFieldMetadataMap);
			} else {
				// A field without a source bucket type must not name source fields and must use
				// the ConstantValue format.
				if (outputField.getField() != null || (outputField.getSourceFieldEntities() != null && outputField.getSourceFieldEntities().size() > 0)) {
					throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName()
							+ "'. Bucket type not defined. Source fields should not be defined also.");
				}

				if (!outputField.getFormat().equals(CONSTANT_VALUE_FORMAT)) {
					throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Field with name '" + outputField.getName() + "' has no source. " +
							"Format '" + "ConstantValue" + "' should be set.");
				}
			}

			// Runs for sourced and constant fields alike.
			validateDMOutputFieldFormatParameters(outputBucket, outputField, formatterDictionary);

			// BINARY buckets accept only BDR fields, and CSV buckets reject BDR fields; other
			// format types are not restricted here.
			if (outputBucket.getFormatType() == OutputFileFormatTypeEnum.BINARY) {
				if (outputField.getSource() != BucketTypeEnum.BDR) {
					throwConfigurationException(
							"Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName()
									+ "'. BINARY format is supported only for BDR fields.");
				}
			} else if (outputBucket.getFormatType() == OutputFileFormatTypeEnum.CSV) {
				if (outputField.getSource() == BucketTypeEnum.BDR) {
					throwConfigurationException(
							"Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName()
									+ "'. CSV format is not supported for BDR fields.");
				}
			}

			// Both maps are keyed by formatter type. Collectors.toMap throws if two formatters
			// share a type or a mapped value is null.
			Collection<DmFormatterRecord> formatterDictionaryFormats = formatterDictionary.getFormatters();
			Map<String, String> formatsToInitialDefaultValues = formatterDictionaryFormats
					.stream()
					.collect(Collectors.toMap(DmFormatterRecord::getType, DmFormatterRecord::getAllotProfileInitialDefaultValue));
			Map<String, DmFormatterValueType> formatsToValueTypes =
					formatterDictionaryFormats.stream()
							.collect(Collectors.toMap(DmFormatterRecord::getType, DmFormatterRecord::getValueType));
			// A new field, or any field of a new bucket, that has no default gets the formatter's
			// initial default before the default is validated.
			setFieldInitialDefaultValue(outputField, outputBucket, formatsToInitialDefaultValues);

			validateOutputFieldDefaultValue(outputField, outputBucket, formatsToInitialDefaultValues, formatsToValueTypes);
			validateOutputFieldOptOutObscure(outputField, outputBucket);

			// Indexes the source bucket's latest dictionary fields by name for the multisource
			// type checks.
			Map<String, DMDataDicBucketField> sourceFieldsToDataDictionaryFields
					= dataDictionaryVersion.getFields().stream().collect(Collectors.toMap(DMDataDicBucketField::getName, Function.identity()));

			validateOutputFieldMultisourceOperator(outputField, sourceFieldsToDataDictionaryFields);

		}

		// Example: three fields, all marked deleted, leave 0 and fail.
		if ((outputBucket.getOutputFieldEntities().size() - numDeletedFields) <= 0) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "'. At least one output field must be defined.");
		}

		// An InstanceKey-format field needs an InstanceType field; VCID needs PipeID and LineID;
		// PipeID needs LineID.
		if (instanceKeyFormatExists && !instanceTypeExists) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "'. There is a single source field with InstanceKey format. InstanceType single source field should exist also.");
		}

		if (vcIDExist && (!pipeIDExist || !lineIDExist)) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "'. There is a VCID single source field. PipeID and LineID single source fields should exist also.");
		}

		if (pipeIDExist && !lineIDExist) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "'. There is a PipeID single source field. LineID single source field should exist also.");
		}
	}

	/**
	 * This method validates output bucket name - it should be unique and defined.
	 *
	 * @param outputBucket - output bucket.
	 * @param allOutputRecords - all output buckets.
	 * @throws ConfigurationException - in case of configuration exception.
	 */
	private void validateOutputBucketName(DmOutputBucketEntity outputBucket, Collection<DmOutputBucketEntity> allOutputRecords) throws ConfigurationException {
		// A bucket name must be present, must not be the reserved name, and must not be used by
		// another stored bucket.
		if (outputBucket.getName() == null || outputBucket.getName().length() == 0) {
			throwConfigurationException("Name must be defined for output record.");
		}
		if (outputBucket.getName().equalsIgnoreCase(RESERVED_NAME)) {
			throwConfigurationException("Not allowed to use reserved names for output record: 'metadata'.");
		}
		boolean found = false;
		for (DmOutputBucketEntity tmpRecord : allOutputRecords) {
			// The stored copy of the bucket being validated is skipped by id, while a bucket
			// without an id is compared against every stored bucket. Name equality is
			// case-sensitive.
			if (outputBucket.getId() != null && ((outputBucket.getId() == null) || (tmpRecord.getId().equals(outputBucket.getId())))) {
				continue;
			}
			if (tmpRecord.getName().equals(outputBucket.getName())) {
				found = true;
			}
		}
		if (found) {
			throwConfigurationException("Output record with name '" + outputBucket.getName() + "' already exists.");
		}
	}

	/**
	 * This method validates output field source field.
	 *
	 * @param sourceField - source field value.
	 * @param bucketType - bucket type.
	 * @param dmDataDicBucketVersion - data dictionary bucket version.
	 *
	 * @throws ConfigurationException the generic configuration exception
	 *
	 * @return DM data dic bucket field
	 */
	private DMDataDicBucketField validateDMOutputSourceField(String sourceField, BucketTypeEnum bucketType, DMDataDicBucketVersion dmDataDicBucketVersion)
			throws ConfigurationException {

		// Searches the given dictionary version for the field by exact name. A missing or unusable
		// field throws; otherwise its metadata is returned. The version must be non-null.
		DMDataDicBucketField field = null;

		for (DMDataDicBucketField bucketField : dmDataDicBucketVersion.getFields()) {

			if (bucketField.getName().equals(sourceField)) {
				field = bucketField;
				break;
			}
		}

		if (field == null) {
			throwConfigurationException(
					"'. Source field '" + sourceField + "' is not supported for bucket type '" + bucketType + "'.");
		}

		if (!field.isUsable()) {
			throwConfigurationException(
					"'. Source field '" + sourceField + "' is not usable for bucket type '" + bucketType + "'.");
		}

		return field;
	}

	/**
	 * This method validates that the output field operator exists in the operators list
	 * of each of the output field source fields.
	 *
	 * @param outputBucket - output bucket.
	 * @param outputField - output field.
	 * @param bucketType - bucket type.
	 * @param sourceFieldMetadataMap - single/multisource fields map.
	 * @throws ConfigurationException the configuration exception
	 */
	private void validateDMOutputFieldOperator(DmOutputBucketEntity outputBucket, DmOutputFieldEntity outputField, BucketTypeEnum bucketType, Map<String, DMDataDicBucketField> sourceFieldMetadataMap)
			throws ConfigurationException {
		// Every source field must list the operator's label among its valid operations; an empty
		// or missing list rejects any operator.
		String operatorLabel = outputField.getOperator().getLabel();

		for (Map.Entry<String, DMDataDicBucketField> entry : sourceFieldMetadataMap.entrySet()) {
			DMDataDicBucketField fieldMetadata = entry.getValue();
			String sourceField = entry.getKey();

			if (fieldMetadata.getValidOperationsList() == null || fieldMetadata.getValidOperationsList().size() == 0) {
				throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Operator '" + operatorLabel + "' is not supported for field '"
						+ sourceField + "' of bucket type '" + bucketType.getLabel() + "'.");
			}

			boolean found = false;
			int i = 0;
			StringBuilder builder = new StringBuilder(100);
			// Names of the operators passed before a match are collected. On failure the loop has
			// gone through all of them, so the message lists every supported operator.
			for (String currOperator : fieldMetadata.getValidOperationsList()) {
				if (currOperator.equals(operatorLabel)) {
					found = true;
					break;
				}
				if (i++ > 0) {
					builder.append(", ");
				}
				builder.append(OutputFieldOperatorEnum.getFieldOperatorByLabel(currOperator).name());
			}

			if (!found) {
				String allOperators = builder.toString();
				// The caller skips this check for COPY, so COPY is always accepted; the message
				// therefore adds COPY when the dictionary list omits it.
				if (!allOperators.contains(OutputFieldOperatorEnum.COPY.name())) {
					allOperators = (OutputFieldOperatorEnum.COPY.name() + ", " + allOperators);
				}
				throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Operator '" + operatorLabel + "' is not supported for field '"
						+ sourceField + "' of bucket type '" + bucketType.getLabel() + "'. Supported operators are: " + allOperators);
			}
		}
	}

	/**
	 * This method validates that output field format is supported by the output field source field.
	 *
	 * @param outputBucket - output bucket.
	 * @param outputField - output field.
	 * @param bucketType - bucket type.
	 * @param sourceFieldMetadataMap - multisource/single source fields metadata map.
	 *
	 * @throws ConfigurationException the configuration exception
	 */
	private void validateDMOutputFieldFormat(DmOutputBucketEntity outputBucket, DmOutputFieldEntity outputField,
			BucketTypeEnum bucketType, Map<String, DMDataDicBucketField> sourceFieldMetadataMap) throws ConfigurationException {

		// The field's format must appear in each source field's format list. On failure the
		// message lists every format of the offending source field.
		for (Map.Entry<String, DMDataDicBucketField> entry : sourceFieldMetadataMap.entrySet()) {
			DMDataDicBucketField fieldMetadata = entry.getValue();
			String sourceField = entry.getKey();

			if (fieldMetadata.getAllFormats() == null || fieldMetadata.getAllFormats().length == 0) {
				throwConfigurationException(
						"Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName()
								+ "'. Format '" + outputField.getFormat() + "' is not supported for field '"
								+ sourceField + "' of bucket type '" + bucketType + "'.");
			}

			boolean found = false;
			StringBuilder builder = new StringBuilder(100);

			for (int i = 0; i < fieldMetadata.getAllFormats().length; i++) {
				String currFormat = fieldMetadata.getAllFormats()[i];
				if (currFormat.equals(outputField.getFormat())) {
					found = true;
					break;
				}

				// The list is built the same way as for operators: comma-separated, with no
				// leading separator.
				if (i > 0) {
					builder.append(", ");
				}
				builder.append(currFormat);
			}

			if (!found) {
				throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Format '" + outputField.getFormat()
						+ "' is not supported for field '" + sourceField + "' of bucket type '" + bucketType + "'. Supported formats are: " + builder.toString());
			}
		}
	}

	/**
	 * Goes over all output fields format parameters and validates each one.
	 *
	 * @param outputBucket - output bucket.
	 * @param outputField - output field.
	 * @param formatterDictionary - formatter dictionary.
	 *
	 * @throws ConfigurationException the configuration exception
	 */
	private void validateDMOutputFieldFormatParameters(DmOutputBucketEntity outputBucket, DmOutputFieldEntity outputField, DmFormatterDictionary formatterDictionary)
			throws ConfigurationException {
		// Finds the formatter whose type equals the field's format. If it declares parameters,
		// every mandatory one must be among the field's non-deleted parameters and no undeclared
		// parameter may be present. If it declares none, the field may have no parameters, except
		// that DateTime allows exactly one. A format missing from the dictionary is rejected.
		boolean found = false;
		for (DmFormatterRecord formatter : formatterDictionary.getFormatters()) {
			if (!formatter.getType().equals(outputField.getFormat())) {
				continue;
			}

			if (formatter.getParams() != null && formatter.getParams().size() != 0) {/*List is not empty. */

				// Starts from all non-deleted submitted names and strikes out each declared name,
				// so what remains is undeclared. Example: declared {a (mandatory), b} and
				// submitted {a, c} leaves c and fails.
				Set<String> formatParameterNames = new HashSet<>();
				if (outputField.getFormatParameterEntities() != null) {
					for (DmOutputFieldFormatParameterEntity parameterEntity : outputField.getFormatParameterEntities()) {
						if (!parameterEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
							formatParameterNames.add(parameterEntity.getName());
						}
					}
				}

				for (DmFormatterRecordParam param : formatter.getParams()) {
					formatParameterNames.remove(param.getName());
					if (param.isMandatory()) {
						boolean paramFound = false;
						if (outputField.getFormatParameterEntities() != null) {
							for (DmOutputFieldFormatParameterEntity parameterEntity : outputField.getFormatParameterEntities()) {
								if (parameterEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
									continue;
								}
								if (parameterEntity.getName().equals(param.getName())) {
									paramFound = true;
									break;
								}
							}
						}
						if (!paramFound) {
							throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Parameter '" + param.getName() +
									"' is mandatory for format '" + outputField.getFormat() + "' and should be defined.");
						}
					}
				}

				if (formatParameterNames.size() > 0) {
					StringBuilder builder = new StringBuilder(100);
					int i = 0;
					for (String name : formatParameterNames) {
						if (i++ > 0) {
							builder.append(", ");
						}
						builder.append(name);
					}
					throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Parameters: " + builder + " are not found " +
							"in formatter dictionary.");
				}
			} else { /* List is empty. */
				// Counts only the parameters not marked deleted.
				int countFormatParameters = getCountFormatParameters(outputField);

				boolean dateTimeParamTempUnsync = false;
				/* DateTime format is allowed a single parameter even though the dictionary defines none. */
				if (outputField.getFormat().equalsIgnoreCase("DateTime") && countFormatParameters == 1) {
					// Example: a DateTime field with one parameter passes; with two parameters it
					// fails like any other format.
					dateTimeParamTempUnsync = true;
				}

				if (!dateTimeParamTempUnsync) {
					if (countFormatParameters > 0) {
						throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Parameters not supported for format '" +
								outputField.getFormat() + "'.");
					}
				}
			}

			// Only the first formatter with the matching type is examined.
			found = true;
			break;
		}
		if (!found) {
			throwConfigurationException("Output record: '" + outputBucket.getName() + "', output field: '" + outputField.getName() + "'. Format '" + outputField.getFormat() + "' is not found in " +
					"formatter dictionary.");
		}
	}

	/**
	 * Goes over output field format parameters and calculates their amount.
	 *
	 * @param outputField - output field.
	 * @return - count of format parameters.
	 */
	private int getCountFormatParameters(DmOutputFieldEntity outputField) {
		// Counts the parameters whose status is not DELETED; a null list counts as 0.
		if (outputField.getFormatParameterEntities() == null) {
			return 0;
		}
		int i = 0;
		for (DmOutputFieldFormatParameterEntity parameterEntity : outputField.getFormatParameterEntities()) {
			if (!parameterEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
				i++;
			}
		}

		return i;
	}

    private void validateOutputBucketTriggers(DmOutputBucketEntity outputBucket,
                                              Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVer)
            throws ConfigurationException {
        // Checks a bucket's triggers: at least one must be non-deleted, and each needs a unique
        // name. Only new and updated triggers get the type checks. Data-driven triggers need an
        // existing sourced field and an operator, plus a value that is absent for EXIST and
        // present otherwise, numeric when the field is numeric. Time-driven triggers need a type
        // and a timeout whose whole minutes fall in the allowed set.
        if (outputBucket.getTriggerEntities() == null ||
                outputBucket.getTriggerEntities().size() == 0) {
            throwConfigurationException("Output record: '" + outputBucket.getName() +
                    "'. At least one output trigger must be defined.");
        }
        Set<String> triggerNames = new HashSet<String>();
        DmOutputFieldEntity outputField;
        DMDataDicBucketField fieldMetadata;
        TimeDrivenTypeEnum timeDrivenType;
        int timeoutMin;
        int numDeletedTriggers = 0;
        for (DmOutputTriggerEntity outputTrigger : outputBucket.getTriggerEntities()) {
            if (outputTrigger.getChangeStatus().equals(
                    DTOConstants.CHANGE_STATUS_DELETED)) {
                ++numDeletedTriggers;
                continue;
            }

            if (outputTrigger.getName() == null || outputTrigger.getName().length() == 0) {
                throwConfigurationException("Output record: '" + outputBucket.getName() +
                        "'. Name should be defined for output trigger");
            }
            if (triggerNames.contains(outputTrigger.getName())) {
                throwConfigurationException("Output record: '" + outputBucket.getName() +
                        "'. Output trigger with name '" + outputTrigger.getName() +
                        "' already exists in output record.");
            }
            triggerNames.add(outputTrigger.getName());
            // Untouched triggers still count for name uniqueness above but skip the checks below.
            if (!DTOConstants.CHANGE_STATUS_NEW.equals(outputTrigger.getChangeStatus()) &&
                    !DTOConstants.CHANGE_STATUS_UPDATED.equals(outputTrigger.getChangeStatus()))
            {
                // Following validation are applied only for new and updated object
                continue;
            }

            if (outputTrigger.getTriggerType() == TriggerTypeEnum.DATA_DRIVEN) {
                String fieldName = ((DmOutputDDTriggerEntity) outputTrigger).getField();
                if (fieldName == null || fieldName.length() == 0) {
                    throwConfigurationException("Output record: '" + outputBucket.getName() +
                            "', output trigger: '" + outputTrigger.getName() +
                            "'. Field for data driven trigger should be defined");
                }
                // The trigger's field must be an output field of the same bucket, matched by name.
                outputField = getDMOutputField(fieldName, outputBucket.getOutputFieldEntities());
                if (null == outputField) {
                    throwConfigurationException("Output record: '" + outputBucket.getName() +
                            "', output trigger: '" + outputTrigger.getName() + "'. Field with name '" +
                            fieldName + "' does not exist in output record.");
                }
                if (outputField.getSource() == null) {
                    throwConfigurationException("Output record: '" + outputBucket.getName() +
                            "'. Data driven trigger not supported for no source output field.");
                }
                TriggerOperatorEnum operator = ((DmOutputDDTriggerEntity) outputTrigger).getOperator();
                if (operator == null) {
                    throwConfigurationException("Output record: '" + outputBucket.getName() +
                            "', output trigger: '" + outputTrigger.getName() + "'. " +
                            "Operator must be defined for data driven trigger.");
                }
                String value = ((DmOutputDDTriggerEntity) outputTrigger).getValue();
                if (operator == TriggerOperatorEnum.EXIST) {
                    if (value != null) {
                        throwConfigurationException("Output record: '" + outputBucket.getName() +
                                "', output trigger: '" + outputTrigger.getName() +
                                "'. Value should be empty in case of operator 'Exists' for data driven trigger.");
                    }
                } else {
                    if (value == null) {
                        throwConfigurationException("Output record: '" + outputBucket.getName() +
                                "', output trigger: '" + outputTrigger.getName() +
                                "'. Value should be defined in case of operator '" + operator.getLabel() +
                                "' for data driven trigger.");
                    }
                    // The numeric check applies only to single-source fields. Integer.parseInt is
                    // used, so values beyond the int range fail, unlike filter conditions, which
                    // accept long.
                    if (outputField.getField() != null) {
                        fieldMetadata = getDMOutputFieldMetadata(outputField, bucketsLatestVer);
                        if (fieldMetadata.isNumeric()) {
                            try {
                                Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                throwConfigurationException("Output record: '" + outputBucket.getName() +
                                        "', output trigger: '" + outputTrigger.getName() +
                                        "'. Value must be numeric due to data dictionary definition of field '" +
                                        outputField.getField() + "' for bucket type '" +
                                        outputField.getSource() + "'.");
                            }
                        }
                    }
                }
            } else if (outputTrigger.getTriggerType() == TriggerTypeEnum.TIME_DRIVEN) {
                timeDrivenType = ((DmOutputTDTriggerEntity) outputTrigger).getTimeDrivenType();
                if (timeDrivenType == null) {
                    throwConfigurationException("Output record: '" + outputBucket.getName() +
                            "', output trigger: '" + outputTrigger.getName() + "'. " +
                            "Time driven type must be defined for time driven trigger.");
                }
                // The timeout is stored in seconds and divided by 60 with truncation. For
                // ON_TIMEOUT, 359 gives 5 and passes, while 290 gives 4 and fails. For round-time
                // triggers, 1800 gives 30 and 610 gives 10, and both pass.
                timeoutMin = ((DmOutputTDTriggerEntity) outputTrigger).getTimeout()/60;
                if (timeDrivenType == TimeDrivenTypeEnum.ON_TIMEOUT) {
                    // timeout must be 5 - 1440(24h)
                    if (timeoutMin < 5 || timeoutMin > 1440) {
                        throwConfigurationException("Output record: '" + outputBucket.getName() +
                                "', output trigger: '" + outputTrigger.getName() + "'. " +
                                "Timeout must be between 5 and 1440 minutes for ON_TIMEOUT driven type.");
                    }
                } else {
                    // timeout must be 5,10,15,20,30 or 60 min
                    if (timeoutMin != 5 && timeoutMin != 10 && timeoutMin != 15 && timeoutMin != 20 &&
                            timeoutMin != 30 && timeoutMin != 60) {
                        throwConfigurationException("Output record: '" + outputBucket.getName() +
                                "', output trigger: '" + outputTrigger.getName() + "'. " +
                                "Timeout must be one of 5, 10, 15, 20, 30, 60 for ON_ROUND_TIME driven type.");
                    }
                }
            }
        }

        // Example: two triggers, both marked deleted, leave 0 and fail.
        if (outputBucket.getTriggerEntities().size() - numDeletedTriggers <= 0) {
            throwConfigurationException("Output record: '" + outputBucket.getName() +
                    "'. At least one output trigger must be defined.");
        }
    }

    private List<DmOutputDDTriggerEntity> getDmOutputDDTriggerListByField(String fieldName,
            Set<DmOutputTriggerEntity> triggerEntities) {
        // Returns null for a null set; otherwise the data-driven triggers whose field equals the
        // name, possibly none. Each such trigger's field must be non-null.
        if (triggerEntities == null) {
            return null;
        }
        List<DmOutputDDTriggerEntity> list = new ArrayList<DmOutputDDTriggerEntity>();
        for (DmOutputTriggerEntity outputTrigger : triggerEntities) {
            if (outputTrigger instanceof DmOutputDDTriggerEntity &&
                    ((DmOutputDDTriggerEntity) outputTrigger).getField().equals(fieldName)) {
                list.add((DmOutputDDTriggerEntity) outputTrigger);
            }
        }
        return list;
    }

    private void validateInputFilteringRules(String outputBucketName, String parentFilteringRuleName,
                                             Collection<? extends DmInputFilteringRuleEntity> fltRuleEntities,
                                        Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVer) throws ConfigurationException  {
        // Validates one level of filtering rules. At root level (both names null) the rules are
        // global, and their names are checked against the stored rules; below the root, names must
        // be present and unique among siblings. Every rule needs conditions or child rules.
        // Condition names are unique per rule, each condition is checked, and child rules are
        // validated recursively with this rule as parent.
        if (fltRuleEntities == null) {
            return;
        }
        Collection<DmInputFilteringRuleEntity> rootFilteringRuleEntities = null;
        Set<String> fltRuleNames = new HashSet<String>();
        StringBuilder builder;
        // Rules under an output bucket are never at root level, since the bucket name is set even
        // for their top rules.
        boolean rootLevel = ((outputBucketName == null) && (parentFilteringRuleName == null));

        if (rootLevel) {
            rootFilteringRuleEntities = getAllGlobalInputFilteringRuleEntities();
        }

        // Prefix naming the bucket and the parent rule, repeated in every error message at this
        // level.
        builder = new StringBuilder();
        if (outputBucketName != null) {
            builder.append("Output record: '" + outputBucketName + "'. ");
        }
        if(parentFilteringRuleName != null) {
            builder.append("Parent filtering rule: '" + parentFilteringRuleName + "'. ");
        }
        for (DmInputFilteringRuleEntity filteringRule : fltRuleEntities) {
            if (rootLevel) {
                validateRootInputFilteringRuleName(filteringRule, rootFilteringRuleEntities);
            } else {
                if (filteringRule.getName() == null || filteringRule.getName().length() == 0) {
                    throwConfigurationException(builder.toString() + "Name must be defined for filtering rule.");
                }
                if (fltRuleNames.contains(filteringRule.getName())) {
                    throwConfigurationException(builder.toString() +
                            "There are more than one filtering rule with name '" + filteringRule.getName() + "'.");
                }
                fltRuleNames.add(filteringRule.getName());
            }

            boolean hasChildRules = filteringRule.getChildRuleEntities() != null &&
                    filteringRule.getChildRuleEntities().size() > 0;
            boolean hasConditions = filteringRule.getConditionEntities() != null &&
                    filteringRule.getConditionEntities().size() > 0;
            if (!hasChildRules && !hasConditions) {
                throwConfigurationException(builder.toString() + "Filtering rule with name '" +
                        filteringRule.getName() + "' has neither child rules nor conditions.");
            }
            if (hasConditions) {
                Set<String> fltRuleCondNames = new HashSet<String>();
                for (DmInputFilteringRuleConditionEntity condition : filteringRule.getConditionEntities()) {
                    if (condition.getName() == null || condition.getName().length() == 0) {
                        throwConfigurationException(builder.toString() +
                                "Name must be defined for filtering rule condition.");
                    }
                    if (fltRuleCondNames.contains(condition.getName())) {
                        throwConfigurationException(builder.toString() +
                                "There are more than one condition with name '" + condition.getName() +
                                "' for filtering rule with name '" + filteringRule.getName());
                    }
                    fltRuleCondNames.add(condition.getName());
                    validateInputFilteringRuleCondition(builder, filteringRule.getName(), condition, bucketsLatestVer);
                }
            }
            if (hasChildRules) {
                // Children inherit the bucket name and get this rule's name as parent, so they are
                // never treated as root.
                validateInputFilteringRules(outputBucketName, filteringRule.getName(),
                        filteringRule.getChildRuleEntities(),
                        bucketsLatestVer);
            }
        }
    }

    private void validateRootInputFilteringRuleName(DmInputFilteringRuleEntity filteringRule,
                                    Collection<DmInputFilteringRuleEntity> allFilteringRuleEntities)
                                    throws ConfigurationException {
        // A new rule clashes with any stored rule of the same name; an updated rule clashes only
        // with stored rules of another id. Deleted and untouched rules are never flagged.
        if (filteringRule.getName() == null || filteringRule.getName().length() == 0) {
            throwConfigurationException("Name must be defined for filtering rule.");
        }
        boolean found = false;
        for (DmInputFilteringRuleEntity tmpRecord : allFilteringRuleEntities) {
            if (DTOConstants.CHANGE_STATUS_NEW.equals(filteringRule.getChangeStatus()) ||
                    (DTOConstants.CHANGE_STATUS_UPDATED.equals(filteringRule.getChangeStatus()) &&
                    !tmpRecord.getId().equals(filteringRule.getId())))
            {
                if (tmpRecord.getName().equals(filteringRule.getName())) {
                    found = true;
                }
            }
        }
        if (found) {
            throwConfigurationException("Filtering rule with name '" + filteringRule.getName() +
                                "' already exists.");
        }
    }

    private void validateInputFilteringRuleCondition(StringBuilder prefixBuilder, String filteringRuleName,
                                                     DmInputFilteringRuleConditionEntity conditionEntity,
                                Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVer)
                                throws ConfigurationException {

        BucketTypeEnum bucketType = conditionEntity.getBucketType();
        // The bucket type must be among the latest versions. BDR while binary CDR is disabled, and
        // MANIFEST, are not in that map and fail.
        if (!bucketsLatestVer.containsKey(bucketType)) {
            throwConfigurationException(prefixBuilder.toString() +
                    "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                    conditionEntity.getName() + "'. Bucket type '" + bucketType +
                    "' not supported.");
        }

        String sourceField = conditionEntity.getField();
        if (sourceField == null) {
            throwConfigurationException(prefixBuilder.toString() +
                    "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                    conditionEntity.getName() + "'. Source field must be specified.");
        }

        DMDataDicBucketField fieldMetadata =
                validateDMOutputSourceField(sourceField, bucketType, bucketsLatestVer.get(bucketType));

        FieldOperatorEnum operator = conditionEntity.getOperator();
        if (operator == null) {
            throwConfigurationException(prefixBuilder.toString() +
                    "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                    conditionEntity.getName() + "'. Operator must be specified.");
        }
        // Operator rules: EQU and NEQ for any field; numeric fields add LSS and GTR; string fields
        // add CONTAIN; other data types allow only EQU and NEQ.
        if (operator == FieldOperatorEnum.EQU || operator == FieldOperatorEnum.NEQ) {
            // Equal or Not Equal operators always supported
        } else if (fieldMetadata.isNumeric()) {
            if (operator != FieldOperatorEnum.LSS && operator != FieldOperatorEnum.GTR) {
                throwConfigurationException(prefixBuilder.toString() +
                        "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                        conditionEntity.getName() + "'. Field '" +
                        sourceField + "' is numeric. Following operators supported: EQU, NEQ, LSS, GTR.");
            }
        } else if (DMDataDicBucketField.isFieldString(fieldMetadata.getDataType())) {
            if (operator != FieldOperatorEnum.CONTAIN) {
                throwConfigurationException(prefixBuilder.toString() +
                        "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                        conditionEntity.getName() + "'. Field '" +
                        sourceField + "' is string. Following operators supported: EQU, NEQ, CONTAIN.");
            }
        } else {
            throwConfigurationException(prefixBuilder.toString() +
                    "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                    conditionEntity.getName() + "'. Field '" +
                    sourceField + "' is not numeric. Following operators supported: EQU, NEQ.");
        }

        String value = conditionEntity.getValue();
        if (value == null) {
            throwConfigurationException(prefixBuilder.toString() +
                    "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                    conditionEntity.getName() + "'. Value must be specified.");
        }

        // Numeric fields need a value that parses as long: "100" passes and "1e3" fails.
        if (fieldMetadata.isNumeric()) {
            try {
                Long.parseLong(value);
            } catch (NumberFormatException e) {
                throwConfigurationException(prefixBuilder.toString() +
                        "Filtering rule: '" + filteringRuleName + "'. Condition: '" +
                        conditionEntity.getName() + "'. Value must be numeric due to " +
                        "data dictionary definition of field '" +
                        sourceField + "' for bucket type '" + bucketType + "'.");
            }
        }
    }

    private DmOutputFieldEntity getDMOutputField(String fieldName,
                                        Set<DmOutputFieldEntity> outputFieldEntities) {
        // Returns the first output field whose name equals the given one, or null when there is
        // none or the set is null.
        if (outputFieldEntities == null) {
            return null;
        }
        for (DmOutputFieldEntity outputField : outputFieldEntities) {
            if (outputField.getName().equals(fieldName)) {
                return outputField;
            }
        }
        return null;
    }

    private DMDataDicBucketField getDMOutputFieldMetadata(DmOutputFieldEntity outputField,
                                Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVer) {
        // Looks up the dictionary field for the output field's single source. The source must be
        // in the map, and null is returned when no dictionary field has that name.
        DMDataDicBucketVersion dmDataDicBucketVersion =  bucketsLatestVer.get(outputField.getSource());
        // finding field metadata
        DMDataDicBucketField fieldMetadata = null;
        for (DMDataDicBucketField bucketField : dmDataDicBucketVersion.getFields()) {
            if (bucketField.getName().equals(outputField.getField())) {
                fieldMetadata = bucketField;
                break;
            }
        }
        return fieldMetadata;
    }

    private void validateOutputProfiles(Collection<DmOutputProfileEntity> outputProfileEntities)
            throws ConfigurationException {

        // Read-only profiles cannot be updated or deleted. New and updated profiles then get the
        // name, description length (255 at most), escape-char and bucket-link checks; other
        // statuses only face the read-only check.
        Collection<DmOutputProfileEntity> allOutputProfiles = getAllDmOutputProfileEntities();

        for (DmOutputProfileEntity outputProfile : outputProfileEntities) {

            if (DTOConstants.CHANGE_STATUS_UPDATED.equals(outputProfile.getChangeStatus()) ||
                    DTOConstants.CHANGE_STATUS_DELETED.equals(outputProfile.getChangeStatus())) {
                if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(outputProfile.getAccessRight())) {
                    throwConfigurationException("Output profile with name '" + outputProfile.getName() +
                            "' is read only in the database. Cannot be updated or deleted !");
                }
            }

            if (!DTOConstants.CHANGE_STATUS_NEW.equals(outputProfile.getChangeStatus()) &&
                    !DTOConstants.CHANGE_STATUS_UPDATED.equals(outputProfile.getChangeStatus())) {
                // Following validation are applied only for new and updated object
                continue;
            }

            validateOutputProfileName(outputProfile, allOutputProfiles);

            if (outputProfile.getDescription() != null && outputProfile.getDescription().length() > 255) {
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                "'. Maximum profile description length is 255 characters.");
            }

            // A null escape char is allowed; any other must equal an entry of validChars.
            if (outputProfile.getEscapeChar() != null && !validChars.contains(outputProfile.getEscapeChar())) {
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "'. Escape char is not valid, please use:'\\/\"`%|*?<>~,;!#$");
            }

            validateOutputBucketProfiles(outputProfile);

        }
    }

    private void validateOutputBucketProfiles(DmOutputProfileEntity outputProfile) throws ConfigurationException {
        // Checks each non-deleted bucket link of a profile. The bucket must exist, have a valid
        // name and appear once in the profile. New links must not duplicate a record in another
        // profile on the same DMs. Compression, file size, close interval, retention, folder, file
        // name schema and push settings must be present and in range. Finally 1 to 256 links must
        // remain.
        if (outputProfile.getOutputBucketProfileEntities() == null || outputProfile.getOutputBucketProfileEntities().size() == 0)
            throwConfigurationException("Output profile: '" + outputProfile.getName() + "'. At least one output record must be defined.");

        // Validate Output Buckets (in profile)
        Collection<DmOutputBucketEntity> allOutputRecords = getAllDmOutputBucketEntities();

        Set<String> outputRecordNames = new HashSet<String>();
        int numDeletedOutputRecords = 0;
        for (DmOutputBucketProfileEntity entity : outputProfile.getOutputBucketProfileEntities()) {
            if (entity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                numDeletedOutputRecords++;
                continue;
            }
            DmOutputBucketEntity outputBucket = entity.getDmOutputBucketEntity();

            // Check if output record exists
            if (outputBucket.getId() == null) {
                // A link naming a bucket without an id is resolved by name to the stored bucket,
                // and the link is switched to it so later persistence uses the stored entity; with
                // several matches the first one is used.
                Collection<DmOutputBucketEntity> list = getDmOutputBucketEntityByName(outputBucket.getName());
                if ((list == null) || (list.size() == 0)) {
                    throwConfigurationException("Can't assign output record with name '" + outputBucket.getName() +
                            "' to output profile with name '" + outputProfile + "'. Output record doesn't exist in persistence context.");
                }

                // overwrite outputBucket, taken from user with existing entity from database
                DmOutputBucketEntity newOutputBucketEntity = list.iterator().next();
                entity.setDmOutputBucketEntity(newOutputBucketEntity);
                outputBucket = newOutputBucketEntity;
            }

            // Validate name
            validateOutputBucketName(outputBucket, allOutputRecords);

            // Check if such output record name already exists in this profile
            if (outputRecordNames.contains(outputBucket.getName()))
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record with name '" + outputBucket.getName() + "' already exists in this profile.");
            // Bucket names may appear only once in one profile.
            outputRecordNames.add(outputBucket.getName());

            // this code is used to prevent from associating output record to another profile within collector
            if (entity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                // Only newly added links are checked against other profiles on the same DMs;
                // existing links are not checked again.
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

            // Sizes above 1073741824 fail; there is no lower bound here.
            if (entity.getFileSize() > MAX_FILE_SIZE_LIMIT)
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record: '" + outputBucket.getName() + "'. Invalid File Size Limit value. The maximum size of an output file is " + MAX_FILE_SIZE_LIMIT + " (1GB)");


            // Check File Closing Time Interval
            if (entity.getFileCloseTimeInterval() == null)
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record: '" + outputBucket.getName() + "'. File close time interval must be defined.");

            // Example: 0 or 3601 fails, while 1 and 3600 pass.
            if ((entity.getFileCloseTimeInterval() > MAX_TIME_INTERVAL) || (entity.getFileCloseTimeInterval() < MIN_TIME_INTERVAL))
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                        outputBucket.getName() + "'. Invalid File Closing Time Interval. File Closing Time Interval should be " +
                        "between " + MIN_TIME_INTERVAL + " to " + MAX_TIME_INTERVAL + " (1 hour)");

            // Retention Period
            if (entity.getRetentionPeriod() == null)
                throwConfigurationException("Output profile: '" + outputProfile.getName() +
                        "', output record: '" + outputBucket.getName() + "'. Retentiom period must be defined.");

            // Example: 4320 passes and 4321 fails, as does 0.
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

        // Links marked deleted do not count: 257 links with one of them deleted gives 256 and
        // passes.
        int numOfRecords = outputProfile.getOutputBucketProfileEntities().size() - numDeletedOutputRecords;
        if (numOfRecords <= 0)
            throwConfigurationException("Output profile: '" + outputProfile.getName() + "'. At least one output record must be defined.");
        if (numOfRecords > MAX_OUTPUT_RECORDS_PER_PROFILE)
            throwConfigurationException("We have already reached the maximal number of output records per profile: 256");
    }

    private void validateOutputBucketProfilePushEntity(DmOutputProfileEntity outputProfile,
                                                       DmOutputBucketProfileEntity entity) throws ConfigurationException {
        // Push rules: a method is required, and an SSH key is allowed only with SFTP or SCP. COPY
        // allows no user, password or server. SFTP, FTP and SCP need a user of 4 to 100
        // characters, a server, and exactly one of a password (4 to 32 characters) or an SSH key.
        // SSH keys are refused for CS buckets or profiles and are limited in size. Every method
        // needs a path.
        if (entity.getPushEntity() != null) {
            DmOutputBucketEntity outputBucket = entity.getDmOutputBucketEntity();
            DmProfilePushEntity pushEntity = entity.getPushEntity();
            if (pushEntity.getMethod() == null)
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                        outputBucket.getName() + "'. Push method must be defined.");

            if (pushEntity.getSshKey() != null && (pushEntity.getMethod() != PushMethodEnum.SFTP && pushEntity.getMethod() != PushMethodEnum.SCP))
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                        outputBucket.getName() + "'. Use SSH key file is allowed only from SCP and SFTP push methods.");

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

                if (pushEntity.getUserName().length() < MIN_PASSWORD_OR_USERNAME_SIZE || pushEntity.getUserName().length() > MAX_USERNAME_SIZE)
                    throwConfigurationException("Output profile: '" + outputProfile.getName() +
                            "', output record: '" + outputBucket.getName() + "'. Invalid user name length. User name length must be between " + MIN_PASSWORD_OR_USERNAME_SIZE +
                            " to " + MAX_USERNAME_SIZE + " characters.");

                if (pushEntity.getServer() == null || pushEntity.getServer().length() == 0)
                    throwConfigurationException("Output profile: '" + outputProfile.getName() +
                            "', output record: '" + outputBucket.getName() + "'. Server must be defined in case of " + pushEntity.getMethod().getLabel() + " push method.");

                if (pushEntity.getSshKey() == null && (pushEntity.getPassw() == null || pushEntity.getPassw().length() == 0))
                    throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                            outputBucket.getName() + "'. Password must be defined in case of " + pushEntity.getMethod().getLabel() + " push method.");

                if (pushEntity.getSshKey() != null && (pushEntity.getPassw() != null && pushEntity.getPassw().length() > 0))
                    throwConfigurationException("Output profile: '" + outputProfile.getName() + "', output record: '" +
                            outputBucket.getName() + "'. Impossible to use the both: key file and pussowrd in push method. Can use only one of them.");

                if (pushEntity.getPassw() != null &&
                        (pushEntity.getPassw().length() < MIN_PASSWORD_OR_USERNAME_SIZE || pushEntity.getPassw().length() > MAX_PASSWORD_SIZE))
                    throwConfigurationException("Output profile: '" + outputProfile.getName() +
                            "', output record: '" + outputBucket.getName() + "'. Invalid password length. Password length must be between " + MIN_PASSWORD_OR_USERNAME_SIZE +
                            " to " + MAX_PASSWORD_SIZE + " characters.");

                if (pushEntity.getSshKey() != null) {
                    // A bucket counts as CS when its name ends with "_CS" or its profile is
                    // CS_TYPE.
                    if (outputBucket.getName().endsWith("_CS") || outputProfile.getType().equals(DmOutputProfileEntity.CS_TYPE))
                        throwConfigurationException("Output profile: '" + outputProfile.getName() +
                                "', output record: '" + outputBucket.getName() + "'. Not allowed SSH key for Clear See output buckets or profiles.");

                    if (pushEntity.getSshKey().length > MAX_SSH_KEY_SIZE)
                        throwConfigurationException("Output profile: '" + outputProfile.getName() +
                                "', output record: '" + outputBucket.getName() + "'. Invalid SSH key length. SSH key length can't be more than " + MAX_SSH_KEY_SIZE + " characters.");
                }
            }

            // Reached for every method, COPY included.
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
        // Every character of the name must be in the allowed set: ASCII letters, digits, space and
        // _-^()+=[]{}. The first character outside the set is reported.
        for (int i = 0; i < outputProfile.getName().length(); i++) {
            if (s.indexOf(String.valueOf(outputProfile.getName().charAt(i))) == -1)
                throwConfigurationException("Output profile: '" + outputProfile.getName() + "'. Disabled characters in DM output profile name: " + outputProfile.getName().charAt(i));
        }

        // Names longer than 64 characters fail.
        if (outputProfile.getName().length() > 64)
            throwConfigurationException("Output profile: '" + outputProfile.getName() + "'. Maximum length of profile name is " + 64 + " characters.");

        // Check if the same output profile name already exists. If yes - throw exception.
        boolean found = false;
        // Uses the same clash rule as root filtering rules: a new profile is compared with all
        // stored names, an updated one with stored profiles of another id.
        for (DmOutputProfileEntity tmpRecord : allOutputProfiles) {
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

    // map.get("PROFILE") == profile.getName()
    private Map<String, String> findDMOutputRecordInTheSameDM(DmOutputProfileEntity outputProfile, String outputRecordName) {
        // Finds whether another profile, on a DM that also uses this profile, already holds an
        // output record of this name. Profiles are matched by name. The first hit returns a map
        // with the DM name under "DM" and the other profile's name under "PROFILE"; null means no
        // clash.
        CollectorManagerHelper helper = new CollectorManagerHelper();
        // All collectors are fetched again on every call, each time with the argument true.
        Collection<CollectorDTO> collectors = helper.findAllCollectors(true);

        Collection<CollectorDTO> outputProfileCollectors = new ArrayList<CollectorDTO>();

        // Find collectors with such output profile
        for (CollectorDTO collector : collectors) {
            if (collector.getDmProfileEntities() != null) {
                for (DmOutputProfileEntity collectorProfile : collector.getDmProfileEntities()) {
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
                            return map;
                        }
                    }
                }
            }
        }

        return null;
    }

    private DmOutputBucketProfileEntity getDmOutputBucketProfileEntity(String outputRecordName, Set<DmOutputBucketProfileEntity> dmOutputBucketProfileEntities) {
        // A null set gives null; otherwise the first link whose bucket name equals the record
        // name, or null.
        if (dmOutputBucketProfileEntities == null)
            return null;

        for (DmOutputBucketProfileEntity entity : dmOutputBucketProfileEntities) {
            if (entity.getDmOutputBucketEntity().getName().equals(outputRecordName))
                return entity;
        }

        return null;
    }

    private void throwConfigurationException(String message) {
        // Always throws. The message is both the exception text and its error description, and it
        // is logged first. Callers still need null guards after these calls, because the compiler
        // cannot tell that the method never returns.
        ConfigurationException ce = new ConfigurationException(message);
        ce.setErrorDescription(message);
        LogUtils.error(this.getClass(), message);
        throw ce;
    }

    // return Map<BucketType, DMDataDicBucketVersion>
    private Map<BucketTypeEnum, DMDataDicBucketVersion> getInputBucketsLatestVersions(DMDataDictionary dataDictionary) {
        // Builds the latest dictionary version for each bucket type, skipping BDR unless binary
        // CDR is enabled. The Manifest bucket's SourceUnitName, PeriodStartTime and PeriodEndTime
        // fields are appended to every other bucket's field list (CMBM and CMCS get only
        // SourceUnitName), and then MANIFEST is dropped. The dictionary must contain a MANIFEST
        // bucket, and the fields are appended to version objects taken from dataDictionary.
        boolean binaryCdrEnabled = isBinaryCdrEnabled();
        Map<BucketTypeEnum, DMDataDicBucketVersion> map = new HashMap<BucketTypeEnum, DMDataDicBucketVersion>();
        for (DMDataDicBucketRecord bucketRecord : dataDictionary.getBuckets()) {
            // If we don't need to work with binary records - skip such data types
            if (bucketRecord.getBucketType() == BucketTypeEnum.BDR && !binaryCdrEnabled)
                continue;

            // Only the highest version number of each bucket type is used for validation.
            DMDataDicBucketVersion latestVersion = getDataDictionaryBucketLatestVersion(bucketRecord);
            map.put(bucketRecord.getBucketType(), latestVersion);
        }

        // Build a map of the Manifest bucket fields by name.
        DMDataDicBucketVersion manifestBucketLatestVersion = map.get(BucketTypeEnum.MANIFEST);
        // Manifest fields are indexed by name, so the three fields can be copied by name.
        Map<String, DMDataDicBucketField> manifestFieldsMap = new HashMap<String, DMDataDicBucketField>();
        for (DMDataDicBucketField manifestField : manifestBucketLatestVersion.getFields())
            manifestFieldsMap.put(manifestField.getName(), manifestField);

        // For every input bucket add the 'SourceUnitName', 'PeriodStartTime' and 'PeriodEndTime' fields, description were taken from "Manifest" bucket.
        // Note: For CMCS and CMBM buckets do not add the 'PeriodStartTime' and 'PeriodEndTime' fields.
        for (BucketTypeEnum bucketType : BucketTypeEnum.values()) {
            // BDR and MANIFEST themselves get no extra fields.
            if (bucketType != BucketTypeEnum.BDR && bucketType != BucketTypeEnum.MANIFEST) {
                DMDataDicBucketVersion bucketLatestVersion = map.get(bucketType);
                // bucketLatestVersion == NULL if the data dictionary has no bucket of this type
                if (bucketLatestVersion != null) {
                    if (bucketType == BucketTypeEnum.CMBM || bucketType == BucketTypeEnum.CMCS) {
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
        // The returned map has no MANIFEST entry, so conditions or fields that use MANIFEST as
        // source fail validation.
        return map;
    }

    private DMDataDicBucketVersion getDataDictionaryBucketLatestVersion(DMDataDicBucketRecord bucketRecord) {
        // Starts from the first version and keeps any with a strictly higher number, so the
        // earliest listed version wins a tie. The version collection must not be empty.
        DMDataDicBucketVersion latestVersion = bucketRecord.getVersions().iterator().next();
        for (DMDataDicBucketVersion bucketVersion : bucketRecord.getVersions())
            if (bucketVersion.getVersionNumber() > latestVersion.getVersionNumber())
                latestVersion = bucketVersion;

        return latestVersion;
    }

    private boolean isBinaryCdrEnabled() {
        // Only an integer value of 1 enables binary CDR; a missing parameter or any other value
        // disables it.
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO paramDTO = helper.getParameter("DM_ENTERPRISE_TOPIC", "binaryCdrEnabled");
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
        // With no profile links there is no DM to mark.
        Set<DmOutputBucketProfileEntity> outputBucketProfileEntitySet = outputBucket.getOutputBucketProfileEntities();
        if (outputBucketProfileEntitySet == null || outputBucketProfileEntitySet.isEmpty())
            return;

        for (DmOutputBucketProfileEntity outputBucketProfileEntity : outputBucketProfileEntitySet) {
            DmOutputProfileEntity outputProfile = outputBucketProfileEntity.getDmOutputProfileEntity();

            Set<CollectorEntity> dmEntitiesSet = outputProfile.getDataMediationEntities();
            if (dmEntitiesSet == null || dmEntitiesSet.isEmpty())
                continue;

            for (CollectorEntity dmEntity : dmEntitiesSet) {
                // Writing the current time changes the token that getDMCommonConfigDTO compares,
                // so each affected DM reloads its full configuration on its next request.
                NMSUtils.putInContext(dmEntity.getDeviceId() + "_dataMediationId", System.currentTimeMillis());
            }
        }
    }

    /**
     * Add/update/delete dm global filtering rules
     * @param inputFilteringRuleEntities
     * @return updated entities
     */
    public Collection<DmInputFilteringRuleEntity> updateDmGlobalInputFilteringRuleEntities(Collection<DmInputFilteringRuleEntity> inputFilteringRuleEntities) {
		
    	// Validates the batch as root-level global rules. New rules are persisted; updated ones
    	// are merged after their children marked deleted are removed; deleted ones are removed.
    	// Parent links are set on every rule first. All DMs are then resynced with
    	// GLOBAL_INPUT_EXCLUDE_RULES, and the result holds only new and updated rules.
    	DMDataDictionary dataDictionary = getDMDataDictionary();
		Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVersions = 
				getInputBucketsLatestVersions(dataDictionary);
		
        validateInputFilteringRules(null, null, inputFilteringRuleEntities, bucketsLatestVersions);
        
        Collection<DmInputFilteringRuleEntity> result = new ArrayList<DmInputFilteringRuleEntity>();
        
        for (DmInputFilteringRuleEntity filteringRuleEntity : inputFilteringRuleEntities) {
        	
            // Back-references for conditions and child rules are set before persist or merge, so
            // the stored children point at their rule.
            setParentToDmFilteringRileDescendents(filteringRuleEntity);
            
            //If the rule is new add it to DB
            if (DTOConstants.CHANGE_STATUS_NEW.equals(filteringRuleEntity.getChangeStatus())) {
            	
                manager.persist(filteringRuleEntity);
                
                result.add(filteringRuleEntity);
                
            //If the rule is updated update it in DB
            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(filteringRuleEntity.getChangeStatus())) {
            	
            	//handling conditions and children which were removed in screen
            	removeChildrenOfInputFilteringRuleIfNeeded(filteringRuleEntity);
            	
            	filteringRuleEntity = manager.merge(filteringRuleEntity);
                
                result.add(filteringRuleEntity);
                
            //If the rule is deleted, get it from DB and delete it
            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(filteringRuleEntity.getChangeStatus())) {
            	
                // A deleted rule is loaded by id so that the managed instance is the one removed.
                DmInputFilteringRuleEntity entity = manager.getReference(DmInputFilteringRuleEntity.class, filteringRuleEntity.getId());
                manager.remove(entity);
                
            }
        }
        
        //Send DM config to all DMs
        syncDmConfig(null, DmConfigType.GLOBAL_INPUT_EXCLUDE_RULES);
        
        return result;
    }

    /**
	 * Add a new output bucket
	 * @param outputBucket the output bucket to add
	 * @return The new output bucket with its ID
	 */
	private DmOutputBucketEntity addOutputBucket(DmOutputBucketEntity outputBucket) {
		
		// Prepares a new bucket. It applies the CSV defaults and sets back-references from fields,
		// source fields, format parameters, triggers, keys, key fields, roles and filtering rules.
		// Ids are cleared on triggers, keys, key fields, roles and the bucket, so persist inserts
		// new rows.
		checkAndSetDefaultFormatType(outputBucket);
		
		//set parent to all output fields and their children
    	setParentToOutputFieldsAndChildren(outputBucket, outputBucket.getOutputFieldEntities());
		
		//set the back relation from output triggers
    	Set<DmOutputTriggerEntity> outputTriggers = outputBucket.getTriggerEntities();
    	
    	// A null trigger set is tolerated here, though validation requires triggers.
    	if (outputTriggers != null) {
    		
			for (DmOutputTriggerEntity dmOutputTriggerEntity : outputTriggers) {
				dmOutputTriggerEntity.setOutputBucketEntity(outputBucket);
				dmOutputTriggerEntity.setId(null);
			}
    	}
    	
		Set<DmOutputKeyEntity> outputKeys = outputBucket.getOutputKeyEntities();
		
		if (outputKeys != null) {
			
			for (DmOutputKeyEntity dmOutputKeyEntity : outputKeys) {
				
				dmOutputKeyEntity.setDmOutputBucketEntity(outputBucket);
				dmOutputKeyEntity.setId(null);
				
				Set<DmOutputKeyFieldEntity> fields = dmOutputKeyEntity.getDmOutputKeyFieldEntities();
				
				if (fields != null) {
					
					for (DmOutputKeyFieldEntity dmOutputKeyFieldEntity : fields) {
						dmOutputKeyFieldEntity.setDmOutputKeyEntity(dmOutputKeyEntity);
						dmOutputKeyFieldEntity.setId(null);
					}
				}
			}
		}
		
		Set<DmBucketRoleEntity> bucketRoleEntities = outputBucket.getBucketRoleEntities();
		
		if (bucketRoleEntities != null) {
			
			for (DmBucketRoleEntity dmBucketRoleEntity : bucketRoleEntities) {
				
				dmBucketRoleEntity.setOutputBucketEntity(outputBucket);
				dmBucketRoleEntity.setId(null);
			}
		}
		
		//set the back relation from filtering rules and their descendants to output bucket
    	Set<DmInputFilteringRuleOutputBucketEntity> filteringRuleEntities = outputBucket.getFilteringRuleEntities();
    	
    	// Filtering rules get their nested links first, and then the link to this bucket.
    	if (filteringRuleEntities != null) {
    		
			for (DmInputFilteringRuleOutputBucketEntity filteringRuleEntity : filteringRuleEntities) {
				setParentToDmFilteringRileDescendents(filteringRuleEntity);
				filteringRuleEntity.setDmOutputBucketEntity(outputBucket);
			}
    	}
    	
    	// The bucket id is cleared last, just before persist.
    	outputBucket.setId(null);
    	manager.persist(outputBucket);
		
		
		return outputBucket;
	}

    private void checkAndSetDefaultFormatType(DmOutputBucketEntity outputBucket) {
    	
    	// For CSV buckets, a null delimiter becomes "," and "sp" becomes a single space, and null
    	// quotation marks become true. Other format types have both settings cleared to null. A
    	// null bucket is ignored.
    	if (null != outputBucket) {
    			 
    			if (outputBucket.getFormatType() == OutputFileFormatTypeEnum.CSV) {
    				
    				String csvDelimiterCharacter = outputBucket.getCsvDelimiterCharacter();
    				
    				if (null == csvDelimiterCharacter) {
    					outputBucket.setCsvDelimiterCharacter(",");
    				} else if (csvDelimiterCharacter.equals("sp")) {
    					outputBucket.setCsvDelimiterCharacter(" ");
    				}
    				
    				Boolean csvQuotationsMarks = outputBucket.getCsvQuotationsMarks();
    				
    				if (null == csvQuotationsMarks) {
    					outputBucket.setCsvQuotationsMarks(true);
    				}
    				
         		} else {
         			 outputBucket.setCsvDelimiterCharacter(null);
         			 outputBucket.setCsvQuotationsMarks(null);
         		 }
    	}
    	
     }

	/**
	 * Update to an existing an output bucket
	 * 
	 * @param outputBucket the output bucket to update
	 * @return The new output bucket
	 */
	private DmOutputBucketEntity updateOutputBucket(DmOutputBucketEntity outputBucket) {
		
		// Applies changes to an existing bucket, handling each child collection only when its
		// changed flag is set. Fields have their children reconciled and deleted fields removed.
		// Triggers, keys and roles are persisted, merged or removed by status. Filtering rules are
		// rebuilt into a new set without the deleted ones. The bucket is then merged and marked
		// UPDATED, and its DMs' tokens are refreshed.
		checkAndSetDefaultFormatType(outputBucket);
		
		//handling output field changes
		if (outputBucket.isOutputFieldEntitiesChanged()) {
			
			//set parent to all output fields and their children
	    	setParentToOutputFieldsAndChildren(outputBucket, outputBucket.getOutputFieldEntities());
	    	
			Set<DmOutputFieldEntity> outputFields = outputBucket.getOutputFieldEntities();
			
			for (Iterator<DmOutputFieldEntity> iterator = outputFields.iterator(); iterator.hasNext();) {
				
				DmOutputFieldEntity dmOutputFieldEntity = iterator.next();
				
				//If the field is updated remove/update its source fields and format parameters in DB
	            if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputFieldEntity.getChangeStatus())) {
	                
	            	//handling source field and format parameters which were removed in screen
	            	removeChildrenOfOutputFieldIfNeeded(dmOutputFieldEntity);
	            	
	            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmOutputFieldEntity.getChangeStatus())) {
	            
	            	// Deleted fields leave this set through the iterator and are removed from the
	            	// database by id, so the merged bucket no longer lists them.
	            	iterator.remove();
	            	
	            	DmOutputFieldEntity dmOutputField = manager.getReference(DmOutputFieldEntity.class, dmOutputFieldEntity.getId());
					manager.remove(dmOutputField);
	            }
			}
		}
		
		//handling output trigger changes
		if (outputBucket.isTriggerEntitiesChanged()) {
			
			// Deleted triggers likewise leave the set through the iterator and are removed by id.
			Set<DmOutputTriggerEntity> outputTriggers = outputBucket.getTriggerEntities();
			
			for (Iterator<DmOutputTriggerEntity> iterator = outputTriggers.iterator(); iterator.hasNext();) {
				
				DmOutputTriggerEntity dmOutputTriggerEntity = iterator.next();
				
				//If the trigger is new add it to DB
				if (DTOConstants.CHANGE_STATUS_NEW.equals(dmOutputTriggerEntity.getChangeStatus())) {
					
					//set the back relation from output trigger to output bucket
					dmOutputTriggerEntity.setOutputBucketEntity(outputBucket);
					dmOutputTriggerEntity.setId(null);
	                manager.persist(dmOutputTriggerEntity);
	                
	            //If the trigger is updated update it in DB
	            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputTriggerEntity.getChangeStatus())) {
	                
	            	manager.merge(dmOutputTriggerEntity);
	                
	            //If the trigger is deleted, remove it from the set and from DB
	            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmOutputTriggerEntity.getChangeStatus())) {
	            	
	            	iterator.remove();
	            	
	            	DmOutputTriggerEntity outputTriggerEntity = manager.getReference(DmOutputTriggerEntity.class, dmOutputTriggerEntity.getId());
	            	manager.remove(outputTriggerEntity);
	            }
			}
		}
		
		//handling output key changes
		if (outputBucket.isOutputKeyEntitiesChanged()) {
			// New keys go through addOutputKeyEntity, updated ones through updateOutputKeyEntity,
			// and deleted ones are removed.
			Set<DmOutputKeyEntity> outputKeys = outputBucket.getOutputKeyEntities();
			
			for (Iterator<DmOutputKeyEntity> iterator = outputKeys.iterator(); iterator.hasNext();) {
				
				DmOutputKeyEntity dmOutputKeyEntity = iterator.next();
				
				//If the key is new add it to DB
				if (DTOConstants.CHANGE_STATUS_NEW.equals(dmOutputKeyEntity.getChangeStatus())) {
					
					//set the back relation from output key to output Bucket
					dmOutputKeyEntity.setDmOutputBucketEntity(outputBucket);
					addOutputKeyEntity(dmOutputKeyEntity);
	                
	            //If the key is updated update it in DB
	            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputKeyEntity.getChangeStatus())) {
	            	updateOutputKeyEntity(dmOutputKeyEntity);
	            // If the key is deleted, get it from DB and delete it
	            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmOutputKeyEntity.getChangeStatus())) {
	            	
	            	iterator.remove();
	            	
	            	DmOutputKeyEntity outputKeyEntity = manager.getReference(DmOutputKeyEntity.class, dmOutputKeyEntity.getId());
	            	manager.remove(outputKeyEntity);
	            }
			}
		}
		
		//handling output bucket role changes
		if (outputBucket.isBucketRoleEntitiesChanged()) {
			
			Set<DmBucketRoleEntity> bucketRoleEntities = outputBucket.getBucketRoleEntities();
			
			for (Iterator<DmBucketRoleEntity> iterator = bucketRoleEntities.iterator(); iterator.hasNext();) {
				
				DmBucketRoleEntity dmBucketRoleEntity = iterator.next();
				
				//If the bucket role is new add it to DB
				if (DTOConstants.CHANGE_STATUS_NEW.equals(dmBucketRoleEntity.getChangeStatus())) {
					
					//set the back relation from bucket role to output Bucket
					dmBucketRoleEntity.setOutputBucketEntity(outputBucket);
					dmBucketRoleEntity.setId(null);
					
					manager.persist(dmBucketRoleEntity);
	                
	            //If the bucket role is updated update it in DB
	            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmBucketRoleEntity.getChangeStatus())) {
	            	
	            	manager.merge(dmBucketRoleEntity);
	            
	            // If the bucket role is deleted, get it from DB and delete it
	            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmBucketRoleEntity.getChangeStatus())) {
	            	
	            	iterator.remove();
	            	
	            	DmBucketRoleEntity bucketRoleEntity = manager.getReference(DmBucketRoleEntity.class, dmBucketRoleEntity.getId());
	            	manager.remove(bucketRoleEntity);
	            }
			}
		}
		
		//handling output bucket input filtering changes
		if (outputBucket.isFilteringRuleEntitiesChanged()) {
			
			// Filtering rules are rebuilt into a new set that leaves deleted ones out, and that
			// set replaces the bucket's.
			Set<DmInputFilteringRuleOutputBucketEntity> resultFilteringRuleEntities = new HashSet<DmInputFilteringRuleOutputBucketEntity>();
			
			for (DmInputFilteringRuleOutputBucketEntity filteringRuleEntity : outputBucket.getFilteringRuleEntities()) {
				
				//set the back relations from children
				setParentToDmFilteringRileDescendents(filteringRuleEntity);
				
				//set the back relation from the filtering rule to output bucket
				filteringRuleEntity.setDmOutputBucketEntity(outputBucket);
				
	        	// A deleted rule's managed instance is removed and is not added to the new set.
	        	if (DTOConstants.CHANGE_STATUS_DELETED.equals(filteringRuleEntity.getChangeStatus())) {
	        		filteringRuleEntity = manager.getReference(DmInputFilteringRuleOutputBucketEntity.class, filteringRuleEntity.getId());
	        		manager.remove(filteringRuleEntity);
	        	} else {
					if (DTOConstants.CHANGE_STATUS_UPDATED.equals(filteringRuleEntity.getChangeStatus())) {
		            	removeChildrenOfInputFilteringRuleIfNeeded(filteringRuleEntity);
		            }
					
		            resultFilteringRuleEntities.add(filteringRuleEntity);
	        	}
			}
			
			outputBucket.setFilteringRuleEntities(resultFilteringRuleEntities);
		}
		
		// merge returns the managed copy, and that copy is marked UPDATED and returned.
		outputBucket = manager.merge(outputBucket);
		
		
		outputBucket.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		
		// Refreshes the tokens of every DM whose profile holds this bucket, so those DMs reload
		// it.
		updateDMCounter(outputBucket);
		
		return outputBucket;
	}

	/**
	 * Sets all children's parents by parent object (DmInputFilteringRuleEntity or DmInputFilteringRuleOutputBucketEntity)
	 * also works recursively
     * 
     * @param filteringRuleEntity
     */
	private void setParentToDmFilteringRileDescendents(DmInputFilteringRuleEntity filteringRuleEntity) {
		//set parent info to conditions
		if (filteringRuleEntity.getConditionEntities() != null && !filteringRuleEntity.getConditionEntities().isEmpty()) {
			// Recursively points conditions at their rule and child rules at their parent, down
			// the whole tree; null or empty collections are skipped.
			for (DmInputFilteringRuleConditionEntity conditionEntity : filteringRuleEntity.getConditionEntities()) {
				conditionEntity.setDmInputFilteringRuleEntity(filteringRuleEntity);
			}
		}
		
		//set parent info to children
		if (filteringRuleEntity.getChildRuleEntities() != null && !filteringRuleEntity.getChildRuleEntities().isEmpty()) {
			for (DmInputFilteringRuleEntity childFilteringRuleEntity : filteringRuleEntity.getChildRuleEntities()) {
				childFilteringRuleEntity.setParentFilteringRuleEntity(filteringRuleEntity);
				setParentToDmFilteringRileDescendents(childFilteringRuleEntity);
			}
		}
	}

	/**
	 * Handle children of DmInputFilteringRuleEntity or DmInputFilteringRuleOutputBucketEntity which were
	 * set to deleted in screen and should be deleted from DB also
	 * also works recursively
	 * 
	 * @param filteringRuleEntity
	 */
	private void removeChildrenOfInputFilteringRuleIfNeeded(DmInputFilteringRuleEntity filteringRuleEntity) {
		
		//if the conditions have change, remove all conditions which status is deleted
		if (filteringRuleEntity.isConditionEntitiesChanged()) {
			// Runs only when the changed flag is set. Conditions marked deleted are removed by id,
			// and the rest form a new set. Child rules are handled the same way, and updated
			// children are processed recursively.
			Set<DmInputFilteringRuleConditionEntity> conditionEntities = new HashSet<DmInputFilteringRuleConditionEntity>();
			
			for (DmInputFilteringRuleConditionEntity conditionEntity : filteringRuleEntity.getConditionEntities()) {
				if (DTOConstants.CHANGE_STATUS_DELETED.equals(conditionEntity.getChangeStatus())) {
					
					conditionEntity = manager.getReference(DmInputFilteringRuleConditionEntity.class, conditionEntity.getId());
	            	
	            	manager.remove(conditionEntity);
				} else {
					conditionEntities.add(conditionEntity);
				}
			}
			
			filteringRuleEntity.setConditionEntities(conditionEntities);
		}
		
		//if children have change, remove all children which status is deleted
		if (filteringRuleEntity.isChildRuleEntitiesChanged()) {
			Set<DmInputFilteringRuleEntity> childRuleEntities = new HashSet<DmInputFilteringRuleEntity>();
			
			for (DmInputFilteringRuleEntity childRuleEntity : filteringRuleEntity.getChildRuleEntities()) {
				if (DTOConstants.CHANGE_STATUS_DELETED.equals(childRuleEntity.getChangeStatus())) {
					
					childRuleEntity = manager.getReference(DmInputFilteringRuleEntity.class, childRuleEntity.getId());
	            	
	                manager.remove(childRuleEntity);
				} else {
					childRuleEntities.add(childRuleEntity);
					
					if (DTOConstants.CHANGE_STATUS_UPDATED.equals(childRuleEntity.getChangeStatus())) {
		            	removeChildrenOfInputFilteringRuleIfNeeded(childRuleEntity);
		            }
				}
			}
			
			filteringRuleEntity.setChildRuleEntities(childRuleEntities);
		}
	}

    private void setParentToOutputFieldsAndChildren(DmOutputBucketEntity outputBucket,
			Set<DmOutputFieldEntity> outputFields) {
		
		// Points every field at its bucket, and every source field and format parameter at its
		// field; null child sets are skipped. The field set must be non-null.
		for (DmOutputFieldEntity dmOutputFieldEntity : outputFields) {
			
			//set back relation from output field to output bucket
			dmOutputFieldEntity.setOutputBucketEntity(outputBucket);
			
			//set back relation to output source fields from output field
			if (dmOutputFieldEntity.getSourceFieldEntities() != null) {
				
				for (DmOutputSourceFieldEntity sourceFieldEntity : dmOutputFieldEntity.getSourceFieldEntities()) {
					sourceFieldEntity.setOutputFieldEntity(dmOutputFieldEntity);
				}
			}
			
			//set back relation to output format parameters from output field
			if (dmOutputFieldEntity.getFormatParameterEntities() != null) {
				
				for (DmOutputFieldFormatParameterEntity formatParameterEntity : dmOutputFieldEntity.getFormatParameterEntities()) {
					formatParameterEntity.setOutputFieldEntity(dmOutputFieldEntity);
				}
			}
		}
	}

	/**
	 * Handle children of DmOutputField which were set to deleted in screen and should be deleted from DB also
	 * 
	 * @param dmOutputFieldEntity
	 */
	private void removeChildrenOfOutputFieldIfNeeded(DmOutputFieldEntity dmOutputFieldEntity) {
		
		//if the source fields have change, remove all fields which status is deleted
		if (dmOutputFieldEntity.isSourceFieldEntitiesChanged()) {
			
			// Source fields, and format parameters below, marked deleted are removed by id and the
			// rest kept in a new set, each only when its changed flag is set.
			Set<DmOutputSourceFieldEntity> sourceFieldEntities = new HashSet<DmOutputSourceFieldEntity>();
			
			for (DmOutputSourceFieldEntity sourceField : dmOutputFieldEntity.getSourceFieldEntities()) {
				if (DTOConstants.CHANGE_STATUS_DELETED.equals(sourceField.getChangeStatus())) {
					
					sourceField = manager.getReference(DmOutputSourceFieldEntity.class, sourceField.getId());
	            	
	            	manager.remove(sourceField);
				} else {
					sourceFieldEntities.add(sourceField);
				}
			}
			
			dmOutputFieldEntity.setSourceFieldEntities(sourceFieldEntities);
		}
		
		//if the format parameters have change, remove all parameters which status is deleted
		if (dmOutputFieldEntity.isFormatParameterEntitiesChanged()) {
			
			Set<DmOutputFieldFormatParameterEntity> formatParameterEntities = new HashSet<DmOutputFieldFormatParameterEntity>();
			
			for (DmOutputFieldFormatParameterEntity formatParameter : dmOutputFieldEntity.getFormatParameterEntities()) {
				
				if (DTOConstants.CHANGE_STATUS_DELETED.equals(formatParameter.getChangeStatus())) {
					
					formatParameter = manager.getReference(DmOutputFieldFormatParameterEntity.class, formatParameter.getId());
	            	
	            	manager.remove(formatParameter);
				} else {
					formatParameterEntities.add(formatParameter);
				}
			}
			
			dmOutputFieldEntity.setFormatParameterEntities(formatParameterEntities);
		}
	}

	/**
	 * Delete an output bucket
	 * 
	 * @param outputBucket The output bucket to delete
	 */
	private void deleteOutputBucket(DmOutputBucketEntity outputBucket) {
    	
		// Loads the stored bucket and refuses deletion while any of its profile links is not
		// marked deleted, listing the profile names, e.g. "Output bucket: B is in use in profile
		// [P1,P2]". Otherwise the bucket is removed.
		outputBucket = manager.getReference(DmOutputBucketEntity.class, outputBucket.getId());
		
		Set<DmOutputBucketProfileEntity> outputProfileEntites = outputBucket.getOutputBucketProfileEntities();
		
		if(outputProfileEntites != null) {
			List<String> profilesName = new ArrayList<String>();
			
			for (DmOutputBucketProfileEntity outputBucketProfile : outputProfileEntites) {
					if (!DTOConstants.CHANGE_STATUS_DELETED.equals(outputBucketProfile.getChangeStatus())) {
						profilesName.add(outputBucketProfile.getDmOutputProfileEntity().getName());
					}
			}
			
			if (!profilesName.isEmpty()) {
				StringBuilder err = new StringBuilder("Output bucket: " + outputBucket.getName() + " is in use in profile [");
				for (int i=0; i<profilesName.size(); i++) {
					if (i > 0) {
						err.append(",");
					}
					
					err.append(profilesName.get(i));
				}
				err.append("]");
				
				ConfigurationException exception = new ConfigurationException(err.toString());
				exception.setErrorDescription(err.toString());
				
				throw exception;
			}
		}
		
		manager.remove(outputBucket);

	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.configuration.management.datamediation.ejb.DmConfigurationController#updateDmOutputProfileEntities(java.util.Collection, boolean, boolean, boolean)
	 */
	@Override
	public Collection<DmOutputProfileEntity> updateDmOutputProfileEntities(
			Collection<DmOutputProfileEntity> outputProfileEntities, boolean isCli, boolean isLicenseChange,
			boolean sendDmConfig) {

		
		// Validation is skipped for license-driven changes. Read-only profiles are left alone and
		// new ones persisted. Updated ones pass the CS default-profile check (unless the change
		// comes from the license) and the DM compatibility check, are merged, and their CS system
		// is notified. Deleted ones are removed from the input collection and the database, and
		// untouched ones take the stored escape char. sendDmConfig resyncs every DM.
		if (!isLicenseChange) {
			//Validate outputbucket profiles
			validateOutputProfiles(outputProfileEntities);
		}

		Collection<DmOutputProfileEntity> result = new ArrayList<DmOutputProfileEntity>();

		CsConfigHelper csConfigHelper = new CsConfigHelper();
		
		for (Iterator<DmOutputProfileEntity> iterator = outputProfileEntities.iterator(); iterator.hasNext();) {
			DmOutputProfileEntity outputProfile = iterator.next();
			
			if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(outputProfile.getAccessRight())) {
				// do nothing in case the profile is of read only type
			} else if (DTOConstants.CHANGE_STATUS_NEW.equals(outputProfile.getChangeStatus())) {
				result.add(addOutputProfile(outputProfile));
			} else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(outputProfile.getChangeStatus())) {
				if (outputProfile.getId() != null) {
					
					if (DmOutputProfileEntity.CS_TYPE.equals(outputProfile.getType()) && !isLicenseChange) {
						
						// CS_TYPE profiles may only gain bucket folders found in the license's
						// default profiles.
						validateClearSeeProfileUpdate(outputProfile);
					}
					
					// Rejects the update when a DM that uses this profile lacks a property its
					// buckets need.
					validateOutputProfileForDMs(outputProfile);
					
					// The CS system linked to the profile, or null. It steers bucket and push
					// handling in updateOutputProfile and is notified afterwards.
					CsSystemEntity csSystem = csConfigHelper.getCsSystemByProfileId(outputProfile.getId());
					
					outputProfile = updateOutputProfile(outputProfile, isCli, csSystem);
					result.add(outputProfile);
					
					// The CS system is told about the change only after the profile has been
					// merged.
					if(csSystem != null) {
						
						CsConfigHelper csh = new CsConfigHelper();
						csh.onDmProfileChange(csSystem);
					}
				}
			} else if (DTOConstants.CHANGE_STATUS_DELETED.equals(outputProfile.getChangeStatus())) {
				if (outputProfile.getId() != null) {
					// Deleted profiles are removed from the caller's collection as well as from
					// the database.
					iterator.remove();
					deleteOutputProfile(outputProfile);
				}
			} else if (DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(outputProfile.getChangeStatus())) {
				if (outputProfile.getId() != null) {
					result.add(loadProfileEscapeChar(outputProfile));
				}
			}
		}
		
		//OutPutBuckets were updated, need to refresh the DMs
		if(sendDmConfig) {
			syncDmConfig(null, DmConfigType.OUTPUT_BUCKETS);
		}
		
		return result;
	}

    // Takes the escape char stored in the DB and marks the profile updated when it differs.
    private DmOutputProfileEntity loadProfileEscapeChar(DmOutputProfileEntity profile) {
        // Works like the DmProfileEntity variant: the stored escape char must be non-null, and a
        // differing value is copied in and the profile marked UPDATED.
        DmOutputProfileEntity profileDB = manager.getReference(DmOutputProfileEntity.class, profile.getId());
        if (!profileDB.getEscapeChar().equals(profile.getEscapeChar())){
            profile.setEscapeChar(profileDB.getEscapeChar());
            profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        return profile;
    }

    private DmOutputProfileEntity addOutputProfile(DmOutputProfileEntity outputProfile) {
        // Links every bucket link and its push to the new profile, clears their ids and persists
        // each push, then clears the profile id and persists the profile.
        Set<DmOutputBucketProfileEntity> outputBucketProfiles = outputProfile.getOutputBucketProfileEntities();
        DmProfilePushEntity push = null;
        if (outputBucketProfiles != null) {
            for (DmOutputBucketProfileEntity outputBucketProfile : outputBucketProfiles) {
                outputBucketProfile.setDmOutputProfileEntity(outputProfile);
                outputBucketProfile.setId(null);
                push = outputBucketProfile.getPushEntity();
                if (push != null){
                    push.setOutputBucketProfileEntity(outputBucketProfile);
                    push.setId(null);
                    manager.persist(push);   
                }
            }
        }
        outputProfile.setId(null);
        manager.persist(outputProfile);
        return outputProfile;  
    }

    private void validateClearSeeProfileUpdate(DmOutputProfileEntity outputProfile) {
        // Chooses the default CS profile by license: csLight first, then csProfessional; with
        // neither active the check is skipped. Every new bucket link of the updated profile must
        // use a folder name found in that default profile or, when csRTAddOn is active, in the
        // real-time default profile. Example: a new link whose folder is in neither fails.
        LicenseAdapter la = new AdminHelper().getNewLicense();
        String dbDefProfileName = null;
        if (la.isActive(NMSAttrTypes.csLight.getTypeId())){
            dbDefProfileName = "Allot Default ClearSee Metric Profile";
        } else if (la.isActive(NMSAttrTypes.csProfessional.getTypeId())){
            dbDefProfileName = "Allot Default ClearSee Analytics Profile";
        } else {
            String msg = "validateClearSeeProfileUpdate: not found appropriate Clear See default profile for name [" + outputProfile.getName() + "] for comparison.";
            LogUtils.info(this.getClass(), msg);
            return ;
        }
        DmOutputProfileEntity csAddProfile = null;
        boolean isRTActive = la.isActive(NMSAttrTypes.csRTAddOn.getTypeId());
        if (isRTActive){
            csAddProfile = getDmOutputProfileByNameAndType("Allot Default ClearSee Real Time Profile", DmOutputProfileEntity.CS_TYPE);
        }    
        DmOutputProfileEntity csProfileDefault = getDmOutputProfileByNameAndType(dbDefProfileName, DmOutputProfileEntity.CS_TYPE);
        if (csProfileDefault != null) {
            Set<DmOutputBucketProfileEntity> outputBucketProfilesChanged = outputProfile.getOutputBucketProfileEntities();
            Set<DmOutputBucketProfileEntity> outputBucketProfilesDefault = csProfileDefault.getOutputBucketProfileEntities();
            Iterator<DmOutputBucketProfileEntity> it = outputBucketProfilesChanged.iterator();
            while (it.hasNext()) {
                DmOutputBucketProfileEntity dmOutputBucketProfile = it.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(dmOutputBucketProfile.getChangeStatus())) {
                    String folderNameToTest = dmOutputBucketProfile.getFolderName();
                    boolean isFound = false;
                    for (DmOutputBucketProfileEntity defOutputBucketProfileEntity : outputBucketProfilesDefault) {
                        if (folderNameToTest.equals(defOutputBucketProfileEntity.getFolderName())) {
                            isFound = true;
                        }
                    }
                    if (csAddProfile != null){
                        Set<DmOutputBucketProfileEntity> outputBucketProfAddProfiles = csAddProfile.getOutputBucketProfileEntities();
                        for (DmOutputBucketProfileEntity addOutputBucketProfileEntity : outputBucketProfAddProfiles) {
                            if (folderNameToTest.equals(addOutputBucketProfileEntity.getFolderName())) {
                                isFound = true;
                            }
                        }
                    }
                    if (!isFound){
                        String msg = "validateClearSeeProfileUpdate: Cannot add output record:[" + folderNameToTest + "]  to output profile [" + outputProfile.getName() + "], not found in default profile.";
                        throwConfigurationException(msg);
                    }
                }
            }
        }
    }

    private DmOutputProfileEntity updateOutputProfile(DmOutputProfileEntity outputProfile, boolean isCli, CsSystemEntity csSystem) {
        // As in updateProfile, non-CLI callers keep the stored escape char.
        if (!isCli){
            DmOutputProfileEntity profileDB = manager.getReference(DmOutputProfileEntity.class, outputProfile.getId());
            outputProfile.setEscapeChar(profileDB.getEscapeChar());
        }
        Set<DmOutputBucketProfileEntity> outputBucketProfiles = outputProfile.getOutputBucketProfileEntities();
        // Collects the links that survive this update; the set replaces the profile's own before
        // merge.
        Set<DmOutputBucketProfileEntity> finalOutputBucketProfiles = new HashSet<>(outputBucketProfiles.size());

        Set<DmOutputBucketProfileEntity> buckProfiles = outputProfile.getOutputBucketProfileEntities();
        boolean hasSSHKey = false;
        for (Iterator<DmOutputBucketProfileEntity> it = buckProfiles.iterator(); it.hasNext();) {
            DmOutputBucketProfileEntity dmOutputBucketProfile = it.next();
            boolean bSaveInFinalSet = true;
            if (DTOConstants.CHANGE_STATUS_NEW.equals(dmOutputBucketProfile.getChangeStatus())) {
                // Profiles tied to a CS system may not gain buckets with CMBM or CMCS fields.
                if (csSystem != null){// Check if trying insert CMCS/CMBM buckets , if so we will raise exception
                    Collection<DmOutputFieldEntity> fields =  dmOutputBucketProfile.getDmOutputBucketEntity().getOutputFieldEntities();
                    for (DmOutputFieldEntity dmOutputFieldEntity : fields) {
                        BucketTypeEnum buckType = dmOutputFieldEntity.getSource();
                        if (buckType.equals(BucketTypeEnum.CMBM) || buckType.equals(BucketTypeEnum.CMCS)) {
                            String msg = "Clear See profile cannot contain CMCS/CMBM output buckets";
                            ConfigurationException exception = new ConfigurationException(msg);
                            exception.setErrorDescription(msg);
                            throw exception;
                        }                    
                    }
                }
                dmOutputBucketProfile.setDmOutputProfileEntity(outputProfile);
                dmOutputBucketProfile.setId(null);
                // A new link keeps its own push when one is given. Otherwise, for a CS_TYPE
                // profile with the super-provisioning access right, a push is built from the CS
                // system's credentials and transport method. Its path ends in the bucket type
                // label or, for GENERIC buckets, in the bucket name without "_CS"; the first
                // field's source decides the type. When getBiCollId is null, no push is built.
                DmProfilePushEntity push = dmOutputBucketProfile.getPushEntity();
                if (push != null){ 
                    push.setOutputBucketProfileEntity(dmOutputBucketProfile);
                    push.setId(null);
                    manager.persist(push);
                } else if (outputProfile.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER)   
                        && outputProfile.getType().equals(DmOutputProfileEntity.CS_TYPE)){
                    // if the source is GENERIC we take bucket name as path otherwise we take thw bucket type name.
                    Integer biId = csSystem.getBiCollId();
                    // Example: a GENERIC bucket named X_CS gives a path ending in "/X".
                    if (biId != null){
                        DmProfilePushEntity pushEntity = new DmProfilePushEntity();
                        pushEntity.setUserName(csSystem.getUserName());
                        pushEntity.setPassw(csSystem.getPassword());
                        DmOutputBucketEntity outputBucket = dmOutputBucketProfile.getDmOutputBucketEntity();
                        Collection<DmOutputFieldEntity> fields =  outputBucket.getOutputFieldEntities();
                        BucketTypeEnum bucketType = fields.iterator().next().getSource();
                        String bucketName = (bucketType != BucketTypeEnum.GENERIC) ? bucketType.getLabel() : outputBucket.getName().replace("_CS", "");
                        String path = "/clearsee_input/" + bucketName;
                        pushEntity.setPath(path);
                        // Get Bi Ip 
                        String biIp = CsUtils.getActiveCsSystemBiIp(csSystem);
                        // The server is the address from CsUtils.getActiveCsSystemBiIp, or an
                        // empty string when that is null.
                        pushEntity.setServer((biIp != null) ? biIp : "");
                        pushEntity.setMethod(PushMethodEnum.getPushMethodById(csSystem.getTransportMethod()));
                        pushEntity.setId(null);
                        manager.persist(pushEntity);
                        dmOutputBucketProfile.setPushEntity(pushEntity);
                    }
                }
                manager.persist(dmOutputBucketProfile);
            }
            else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputBucketProfile.getChangeStatus()) || DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(dmOutputBucketProfile.getChangeStatus())
                    && (dmOutputBucketProfile.getPushEntity() !=null && DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputBucketProfile.getPushEntity().getChangeStatus()))) {
                // If Push has changed
                DmProfilePushEntity push = dmOutputBucketProfile.getPushEntity();
                // By Java precedence the condition reads UPDATED || (UNTOUCHED && push UPDATED):
                // updated links, or untouched links whose push changed. The push is then merged,
                // persisted or removed by its own status, and only updated links are merged and
                // flushed.
                if (push != null) { 
                    if (DTOConstants.CHANGE_STATUS_UPDATED.equals(push.getChangeStatus()))
                    {
                        manager.merge(push);
                    }
                    else if (DTOConstants.CHANGE_STATUS_NEW.equals(push.getChangeStatus())){
                        push.setOutputBucketProfileEntity(dmOutputBucketProfile);
                        push.setId(null);
                        manager.persist(push);   
                    }
                    else if (DTOConstants.CHANGE_STATUS_DELETED.equals(push.getChangeStatus())){
                        push = manager.getReference(DmProfilePushEntity.class, push.getId());
                        manager.remove(push);
                        dmOutputBucketProfile.setPushEntity(null);
                    }                                        
                }
                if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputBucketProfile.getChangeStatus())){
                    manager.merge(dmOutputBucketProfile);
                    manager.flush();
                }
            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmOutputBucketProfile.getChangeStatus())){
                it.remove();
                dmOutputBucketProfile = manager.getReference(DmOutputBucketProfileEntity.class, dmOutputBucketProfile.getId());
                dmOutputBucketProfile.getDmOutputProfileEntity().getOutputBucketProfileEntities().remove(dmOutputBucketProfile);
                DmOutputBucketEntity outputBucket = manager.getReference(DmOutputBucketEntity.class, dmOutputBucketProfile.getDmOutputBucketEntity().getId());
                Set<DmOutputBucketProfileEntity> outputBucketProfileList = outputBucket.getOutputBucketProfileEntities();
                outputBucketProfileList.remove(dmOutputBucketProfile);
                manager.merge(outputBucket);
                if (dmOutputBucketProfile.getPushEntity() != null){
                    DmProfilePushEntity push = manager.getReference(DmProfilePushEntity.class, dmOutputBucketProfile.getPushEntity().getId());
                    dmOutputBucketProfile.setPushEntity(null);
                    push.setOutputBucketProfileEntity(null);
                    manager.remove(push);
                }
                manager.remove(dmOutputBucketProfile);
                manager.flush();
                bSaveInFinalSet = false;             
            } 
            // hasSSHKey turns true once any kept link's push holds an SSH key.
            if (bSaveInFinalSet)
            {
                finalOutputBucketProfiles.add(dmOutputBucketProfile); 
                if (!hasSSHKey){
                    hasSSHKey = dmOutputBucketProfile.getPushEntity()!=null 
                        && dmOutputBucketProfile.getPushEntity().getSshKey()!= null;
                }
            }
        }
        outputProfile.setOutputBucketProfileEntities(finalOutputBucketProfiles);
        // After merge and flush, the profile is refreshed from the database, so its DM set is
        // current.
        outputProfile = manager.merge(outputProfile);
        outputProfile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        manager.flush();

        manager.refresh(outputProfile);
        Set<CollectorEntity> dmEntities = outputProfile.getDataMediationEntities();
        // For each DM that uses the profile and is not admin-deleted, an SSH key in the profile
        // requires the DM to support sshKeyPairSupport. The DM's token is then refreshed, so it
        // reloads its configuration.
        if (dmEntities != null && !dmEntities.isEmpty()) {
            DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
            for(Iterator<CollectorEntity> iterator = dmEntities.iterator(); iterator.hasNext();) {
                CollectorEntity collectorEntity = iterator.next();
                if (collectorEntity.getAdmin().equals(DTOConstants.ADMIN_DELETED))
                    continue;
                if (hasSSHKey){
                    if (!devicePropertyHelper.isSupported(collectorEntity.getDeviceId(), Property.sshKeyPairSupport)){
                        throwConfigurationException("Output profile: '" + outputProfile.getName()
                                + "' can't contain output record with SSH Key. Output profile already assigned to Data Mediation which doesn't support SSH key.");
                    }
                }
                NMSUtils.putInContext(collectorEntity.getDeviceId() + "_dataMediationId", Long.valueOf(System.currentTimeMillis()));
            }
        }
        return outputProfile;
    }

    private void deleteOutputProfile(DmOutputProfileEntity outputProfile) {
        // Refuses deletion while an active DM uses the profile, listing their names; admin-deleted
        // DMs are only unlinked. A CS system that uses the profile also blocks deletion. Otherwise
        // each bucket drops its link to this profile and the profile is removed.
        outputProfile = manager.getReference(DmOutputProfileEntity.class, outputProfile.getId());
        
        Set<CollectorEntity> dmEntities = outputProfile.getDataMediationEntities();
        if (dmEntities != null && !dmEntities.isEmpty()) {
            String dmNames = "";
            Boolean pofileBelongToDm = false;
            for(Iterator iterator = dmEntities.iterator(); iterator.hasNext();) {
                CollectorEntity collectorEntity = (CollectorEntity) iterator.next();
                if (collectorEntity.getAdmin().equals(DTOConstants.ADMIN_DELETED)){
                    // A copy of the DM's profile set without this profile replaces the original,
                    // and the DM is merged.
                    Set<DmOutputProfileEntity> bucketProfileEntities = new HashSet<DmOutputProfileEntity>(collectorEntity.getDmProfileEntities());
                    bucketProfileEntities.remove(outputProfile);
                    collectorEntity.setDmProfileEntities(bucketProfileEntities);
                    manager.merge(collectorEntity);
                }
                else{
                    pofileBelongToDm = true;
                    if (dmNames != ""){
                        dmNames = dmNames + ", ";
                    }
                    dmNames = dmNames + collectorEntity.getName();
                }
            }
            if (pofileBelongToDm){
                String	err = "The profile: " + outputProfile.getName() +" is in use by a DMs: ["+ dmNames +" ]";
                TopologyException exception = new TopologyException(err);
                exception.setErrorDescription(err);
                throw exception; 
            }

        }
        CsConfigHelper csConfigHelper = new CsConfigHelper();
        // Index 1 of the returned row is what the error message shows.
        Object[] lightCSSystem = csConfigHelper.getLightCsSystemByProfileId(outputProfile.getId());
        if (lightCSSystem != null){
            String	err = "Profile: " + outputProfile.getName() +" is in use by a clear see: ["+ lightCSSystem[1] +" ]";
            TopologyException exception = new TopologyException(err);
            exception.setErrorDescription(err);
            throw exception;
        }
        
        DmProfilePushEntity pushEntity = null;
        Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = outputProfile.getOutputBucketProfileEntities();
        for (Iterator<DmOutputBucketProfileEntity> iterator = outputBucketProfileEntities.iterator(); iterator.hasNext();) {
            DmOutputBucketProfileEntity outputBucketProfile = iterator.next();
            DmOutputBucketEntity bucket = outputBucketProfile.getDmOutputBucketEntity();
            // The bucket's link set is replaced by a copy without this profile's link before
            // merge.
            Set<DmOutputBucketProfileEntity> bucketProfileEntities = new HashSet<DmOutputBucketProfileEntity>(bucket.getOutputBucketProfileEntities());
            bucketProfileEntities.remove(outputBucketProfile);
            bucket.setOutputBucketProfileEntities(bucketProfileEntities);
            manager.merge(bucket);
            pushEntity = outputBucketProfile.getPushEntity();
        }
        manager.remove(outputProfile);
        if (pushEntity != null){
            manager.remove(pushEntity);
        }
    }

    @Override
    public DMDataDictionary getDMDataDictionary() throws ConfigurationException{
        DMDataDictionary ret = null;
        try {
            // A missing dictionary file becomes a ConfigurationException with a description; any
            // other result passes through.
            ret  = DMDataDictionaryUtils.getDataDictionary();
        } catch (FileNotFoundException e) {
            String msg = "Exception was thrown in getDMDataDictionary " ;
            LogUtils.error(this.getClass(),  "ERROR: " + msg, e);
            ConfigurationException ce = new ConfigurationException(msg);
            ce.setErrorDescription(msg);
            throw ce;
        }
        return ret;
    }

    @Override
    public DmFormatterDictionary getFormatterDictionary() {
        // Delegates to DmFormatterDictionaryUtils; validateOutputBucketFields calls it once per
        // bucket.
        return DmFormatterDictionaryUtils.getDMFormatterDictionary();
    }

    @Override
    public Collection<DmInputSdrEntity> getAllInputSdrEntities() {
        
        List<DmInputSdrEntity> list = manager.createNamedQuery("DmInputSdrEntity.getAllInputSdrEntities").getResultList();
        return list;
    }

    @Override
    public DmInputRecord getDmInputRecords(){
        // Assembles the input configuration: the HDR and VDR buckets from all input buckets, where
        // a later bucket of the same type overwrites an earlier one, the SDR and UDR lists, and
        // three DM_ENTERPRISE_TOPIC values. Each parameter must exist, or getIntVal on null
        // throws.
        DmInputRecord dmInputRecord = new DmInputRecord();

        List<DmInputBucketEntity> inputBucketEntities =  manager.createNamedQuery("DmInputBucketEntity.getAllInputBucketEntities").getResultList();
        for (DmInputBucketEntity dmInputBucketEntity : inputBucketEntities) {
            if (BucketTypeEnum.HDR.equals(dmInputBucketEntity.getBucketType())){
                dmInputRecord.setHdrInputEntity(dmInputBucketEntity);
            }else if (BucketTypeEnum.VDR.equals(dmInputBucketEntity.getBucketType())){
                dmInputRecord.setVdrInputEntity(dmInputBucketEntity);
            }
        }

        List<DmInputSdrEntity> inputSdrEntities =  manager.createNamedQuery("DmInputSdrEntity.getAllInputSdrEntities").getResultList();
        dmInputRecord.setSdrInputEntities(inputSdrEntities);

        List<DmInputUdrEntity> inputUdrEntities =  manager.createNamedQuery("DmInputUdrEntity.getAllInputUdrEntities").getResultList();
        dmInputRecord.setUdrInputEntities(inputUdrEntities);

        ParameterDTO param = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "sdrSubsessionLifetime");
        int sdrSubsessionLifetime = param.getIntVal();
        dmInputRecord.setSdrSubsessionLifetime(sdrSubsessionLifetime);

        ParameterDTO param2 = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "cmdrFileMaxLifetime");
        int cmdrMaxLifetime = param2.getIntVal();
        dmInputRecord.setCmdrFileClosureTimeInterval(cmdrMaxLifetime);

        ParameterDTO param3 = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "cmdrFileMaxRecordsNumber");
        int cmdrMaxRecordsNum = param3.getIntVal();
        dmInputRecord.setCmdrFileClosureRecords(cmdrMaxRecordsNum);
        return dmInputRecord;
    }

    @Override
    public Collection<DmInputUdrEntity> getAllDmInputUdrEntities() {
        List<DmInputUdrEntity> inputUdrEntities =  manager.createNamedQuery("DmInputUdrEntity.getAllInputUdrEntities").getResultList();
        return inputUdrEntities;
    }

    private void addDmFilterAttrEntity(DmFilterAttrEntity dmFilterAttrEntity,DmRuleEntity dmRuleEntity){
        // Clears the id and links the attribute to its rule; it does not persist.
        dmFilterAttrEntity.setId(null);
        dmFilterAttrEntity.setDmRuleEntity(dmRuleEntity);
    }

    @Override
    public DmInputRecord updateDmInputRecords(DmInputRecord dmInputRecord) {

        // Each part is applied only when its changed flag is set and, for entities, its value is
        // non-null. New SDR and UDR rows are persisted and flushed one at a time, updated ones
        // merged, and deleted ones removed from the list and the database. Parameter changes are
        // stored and pushed to SMFs, and a UDR change is also sent to SMPs.
        if (dmInputRecord.isHdrInputEntityChanged() && dmInputRecord.getHdrInputEntity() != null) {
            updateInputBucket(dmInputRecord.getHdrInputEntity());
        }

        if (dmInputRecord.isVdrInputEntityChanged() && dmInputRecord.getVdrInputEntity() != null) {
            updateInputBucket(dmInputRecord.getVdrInputEntity());
        }

        if (dmInputRecord.isSdrInputEntitiesChanged() && dmInputRecord.getSdrInputEntities() != null) {
            List<DmInputSdrEntity> sdrEntities = dmInputRecord.getSdrInputEntities();
            for (Iterator<DmInputSdrEntity> iterator = sdrEntities.iterator(); iterator.hasNext(); ) {
                DmInputSdrEntity dmSdrEntity = iterator.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(dmSdrEntity.getChangeStatus())) {
                    dmSdrEntity.setId(null);
                    manager.persist(dmSdrEntity);
                    manager.flush();
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmSdrEntity.getChangeStatus())) {
                    manager.merge(dmSdrEntity);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmSdrEntity.getChangeStatus())) {
                    iterator.remove();
                    dmSdrEntity = manager.getReference(DmInputSdrEntity.class, dmSdrEntity.getId());
                    manager.remove(dmSdrEntity);
                }
            }
        }

        if (dmInputRecord.isUdrInputEntitiesChanged() && dmInputRecord.getUdrInputEntities() != null) {
            List<DmInputUdrEntity> udrEntities = dmInputRecord.getUdrInputEntities();
            for (Iterator<DmInputUdrEntity> iterator = udrEntities.iterator(); iterator.hasNext(); ) {
                DmInputUdrEntity dmUdrEntity = iterator.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(dmUdrEntity.getChangeStatus())) {
                    dmUdrEntity.setId(null);
                    manager.persist(dmUdrEntity);
                    manager.flush();
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmUdrEntity.getChangeStatus())) {
                    manager.merge(dmUdrEntity);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmUdrEntity.getChangeStatus())) {
                    iterator.remove();
                    dmUdrEntity = manager.getReference(DmInputUdrEntity.class, dmUdrEntity.getId());
                    manager.remove(dmUdrEntity);
                }
            }
        }

        if (dmInputRecord.isSdrSubsessionLifetimeChanged()) {
            updateSdrSubsessionLifetime(dmInputRecord.getSdrSubsessionLifetime());
        }

        if (dmInputRecord.isCmdrFileClosureRecordsChanged()) {
            updateCmdrFileClosureRecords(dmInputRecord.getCmdrFileClosureRecords());
        }

        if (dmInputRecord.isCmdrFileClosureTimeIntervalChanged()) {
            updateCmdrFileClosureTimeInterval(dmInputRecord.getCmdrFileClosureTimeInterval());
        }

        // Runs whenever the UDR flag is set, even if the list is null.
        if (dmInputRecord.isUdrInputEntitiesChanged()) {
            DmDistributeUtils.sendDmInputUdrsToSMP(dmInputRecord.getUdrInputEntities());
        }


        return dmInputRecord;
    }

    private void updateSdrSubsessionLifetime(int sdrSubsessionLifetime) {
        // Stores the new value in DM_ENTERPRISE_TOPIC, then pushes it to every SMF.
        ParameterDTO sdrParam = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "sdrSubsessionLifetime");
        sdrParam.setIntVal(sdrSubsessionLifetime);

        ParameterHelper.getInstance().modifyParameter(sdrParam);

        sendSdrSubsessionLifetimeToSMP();
    }

    private void sendSdrSubsessionLifetimeToSMP() {
        // Sends the SDR subsession table process to each SMF entry. Index 0 of each row is the
        // device id, and each SMF gets its own distribution call with a single handler.
        TopologyHelper topologyHelper = new TopologyHelper();
        DeviceHelper dh = new DeviceHelper();
        Collection<Object[]> smfCollectorTopologyDTOs = topologyHelper.getLightTopologySMFsEntries();
        if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty()) {
            NxToSmfConverter nxToSmfConverter = new NxToSmfConverter();
            SmfTableProcess pccSmfParamTableProcess = nxToSmfConverter.getSdrSubsessionLifetimeSmfParamTableProcess();
            if (pccSmfParamTableProcess != null) {
                for (Object[] smp : smfCollectorTopologyDTOs) {
                    Integer deviceId = (Integer) smp[0];
                    String ip = dh.getDeviceNetAddrById(deviceId);
                    Collection<SmfProcessHandler> smfProcessHandlers = new ArrayList<SmfProcessHandler>();
                    smfProcessHandlers.add(new SmfProcessHandler(ip, pccSmfParamTableProcess));
                    TopologyCollectorDTOManager.distributeProcessesToSMP(smfProcessHandlers, false);
                }
            }
        }
    }

    private DmInputBucketEntity updateInputBucket(DmInputBucketEntity inputBucketEntity){

        // Attribute overrides and filter rules are each reconciled by status, only when their
        // changed flag is set. New rule attributes are linked through addDmFilterAttrEntity, and
        // deleted items are taken out of their set and removed. The bucket is merged last and
        // marked UPDATED.
        if (inputBucketEntity.isAttrOverrideEntitiesChanged() && inputBucketEntity.getAttrOverrideEntities() != null){
            Set<DmAttrOverrideEntity> AttrOverrideLengthEntities = inputBucketEntity.getAttrOverrideEntities();
            for (Iterator<DmAttrOverrideEntity> iterator = AttrOverrideLengthEntities.iterator(); iterator.hasNext(); ){
                DmAttrOverrideEntity attrOverrideLengthEntity = iterator.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(attrOverrideLengthEntity.getChangeStatus())) {
                    attrOverrideLengthEntity.setId(null);
                    attrOverrideLengthEntity.setDmInputBucketEntity(inputBucketEntity);
                    manager.persist(attrOverrideLengthEntity);
                }
                else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(attrOverrideLengthEntity.getChangeStatus()))
                    manager.merge(attrOverrideLengthEntity);
                else if(DTOConstants.CHANGE_STATUS_DELETED.equals(attrOverrideLengthEntity.getChangeStatus())){
                    attrOverrideLengthEntity = manager.getReference(DmAttrOverrideEntity.class, attrOverrideLengthEntity.getId());
                    iterator.remove();
                    manager.remove(attrOverrideLengthEntity);
                }
            }
        }

        if (inputBucketEntity.isRuleEntitiesChanged() && inputBucketEntity.getFilterRuleEntities() != null){
            Set<DmRuleEntity> dmRuleEntities = inputBucketEntity.getFilterRuleEntities();
            for (Iterator<DmRuleEntity> iterator = dmRuleEntities.iterator(); iterator.hasNext(); ){
                DmRuleEntity dmRuleEntity = iterator.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(dmRuleEntity.getChangeStatus())) {

                    dmRuleEntity.setId(null);
                    dmRuleEntity.setDmInputBucketEntity(inputBucketEntity);
                    // A new rule must carry a non-null attribute set.
                    Set<DmFilterAttrEntity> dmFilterAttrEntities = dmRuleEntity.getDmFilterAttrEntities();
                    for (DmFilterAttrEntity dmFilterAttrEntity : dmFilterAttrEntities){
                        addDmFilterAttrEntity(dmFilterAttrEntity,dmRuleEntity);
                    }
                    manager.persist(dmRuleEntity);
                }
                else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmRuleEntity.getChangeStatus())){

                    Set<DmFilterAttrEntity> dmFilterAttrEntities = dmRuleEntity.getDmFilterAttrEntities();
                    for (Iterator<DmFilterAttrEntity> itFilterAttr = dmFilterAttrEntities.iterator(); itFilterAttr.hasNext(); ){
                        DmFilterAttrEntity dmFilterAttrEntity = itFilterAttr.next();
                        if (DTOConstants.CHANGE_STATUS_NEW.equals(dmFilterAttrEntity.getChangeStatus())){
                            addDmFilterAttrEntity(dmFilterAttrEntity,dmRuleEntity);
                            manager.persist(dmFilterAttrEntity);
                        }
                        else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmFilterAttrEntity.getChangeStatus()))
                            manager.merge(dmFilterAttrEntity);
                        else if(DTOConstants.CHANGE_STATUS_DELETED.equals(dmFilterAttrEntity.getChangeStatus())){
                            dmFilterAttrEntity = manager.getReference(DmFilterAttrEntity.class, dmFilterAttrEntity.getId());
                            itFilterAttr.remove();
                            manager.remove(dmFilterAttrEntity);
                        }
                    }
                    manager.merge(dmRuleEntity);
                }
                else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmRuleEntity.getChangeStatus())) {
                    dmRuleEntity = manager.getReference(DmRuleEntity.class, dmRuleEntity.getId());
                    iterator.remove();
                    manager.remove(dmRuleEntity);
                }
            }
        }
        inputBucketEntity = manager.merge(inputBucketEntity);
        inputBucketEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        return inputBucketEntity;
    }

    private DmOutputKeyEntity addOutputKeyEntity(DmOutputKeyEntity dmOutputKeyEntity){
        // Clears the ids of the key and its fields, links the fields to the key and persists the
        // key; the field set must be non-null.
        dmOutputKeyEntity.setId(null);
        Set<DmOutputKeyFieldEntity> keyFields = dmOutputKeyEntity.getDmOutputKeyFieldEntities();
        for (DmOutputKeyFieldEntity outputKeyFieldEntity : keyFields) {
            outputKeyFieldEntity.setId(null);
            outputKeyFieldEntity.setDmOutputKeyEntity(dmOutputKeyEntity);
        }
        manager.persist(dmOutputKeyEntity);
        return dmOutputKeyEntity;
    }

    private DmOutputKeyEntity updateOutputKeyEntity(DmOutputKeyEntity dmOutputKeyEntity){
        // Key fields are persisted, merged or removed by status, and then the key is merged. The
        // returned key is the input object marked UPDATED; merge's return value is not used.
        Set<DmOutputKeyFieldEntity> keyFields = dmOutputKeyEntity.getDmOutputKeyFieldEntities();

        for (Iterator<DmOutputKeyFieldEntity> iterator = keyFields.iterator(); iterator.hasNext(); ) {
            DmOutputKeyFieldEntity outputKeyFieldEntity = iterator.next();

            if(DTOConstants.CHANGE_STATUS_NEW.equals(outputKeyFieldEntity.getChangeStatus())){
                outputKeyFieldEntity.setId(null);
                outputKeyFieldEntity.setDmOutputKeyEntity(dmOutputKeyEntity);
                manager.persist(outputKeyFieldEntity);
            }
            else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(outputKeyFieldEntity.getChangeStatus()))
                manager.merge(outputKeyFieldEntity);
            else if(DTOConstants.CHANGE_STATUS_DELETED.equals(outputKeyFieldEntity.getChangeStatus())){
                iterator.remove();
                outputKeyFieldEntity = manager.getReference(DmOutputKeyFieldEntity.class, outputKeyFieldEntity.getId());
                manager.remove(outputKeyFieldEntity);
            }
        }
        manager.merge(dmOutputKeyEntity);
        dmOutputKeyEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        return dmOutputKeyEntity;
    }

    @Override
    public void distributeToNe()
            throws ConfigurationException {
        // Any exception from distribution becomes a ConfigurationException with a fixed
        // description.
        try {
            DmDistributeUtils.distributeToNe();
        } catch (Exception e) {
            String msg = "Error distributing SourceStatisticsConfig xml file to NE";
            LogUtils.error(this.getClass(), msg, e);
            ConfigurationException ex = new ConfigurationException(msg, e);
            ex.setErrorDescription(msg);
            throw ex;
        }
    }

    @Override
    public void updateCmdrFileClosureTimeInterval(int cmdrFileClosureTimeInterval) throws ConfigurationException{

        // Stores cmdrFileMaxLifetime, then pushes it to SMFs with code 3.
        ParameterDTO sdrParam =
                ParameterHelper.getInstance().getParameter(
                        "DM_ENTERPRISE_TOPIC", "cmdrFileMaxLifetime");
        sdrParam.setIntVal(cmdrFileClosureTimeInterval);

        ParameterHelper.getInstance().modifyParameter(sdrParam);

        sendParameterToSMP(CMDRFileClosureTimeInterval);
    }

    @Override
    public void updateCmdrFileClosureRecords(int cmdrFileClosureRecords) throws ConfigurationException{
        // Stores cmdrFileMaxRecordsNumber, then pushes it to SMFs with code 2.
        ParameterDTO sdrParam =
                ParameterHelper.getInstance().getParameter(
                        "DM_ENTERPRISE_TOPIC", "cmdrFileMaxRecordsNumber");
        sdrParam.setIntVal(cmdrFileClosureRecords);

        ParameterHelper.getInstance().modifyParameter(sdrParam);

        sendParameterToSMP(CMDRFileClosureRecords);
    }

    // paramType: 1 = SDR subsession lifetime, 2 = CMDR file max records, 3 = CMDR file max lifetime
    private void sendParameterToSMP(int paramType) {
        // Picks the table process for code 1, 2 or 3; any other code, or no SMF entries, sends
        // nothing. Each SMF gets a separate distribution call with one handler.
        TopologyHelper topologyHelper = new TopologyHelper();
        DeviceHelper deviceHelper = new DeviceHelper();
        Collection<Object[]> smfCollectorTopologyDTOs = topologyHelper.getLightTopologySMFsEntries();
        if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty()) {
            NxToSmfConverter nxToSmfConverter = new NxToSmfConverter();
            SmfTableProcess pccSmfParamTableProcess = null;
            switch (paramType){
                case SDRSubsessionLifetime:
                    pccSmfParamTableProcess = nxToSmfConverter.getSdrSubsessionLifetimeSmfParamTableProcess();
                    break;
                case CMDRFileClosureRecords:
                    pccSmfParamTableProcess = nxToSmfConverter.getCmdrFileClosureRecordsSmfParamTableProcess();
                    break;
                case CMDRFileClosureTimeInterval:
                    pccSmfParamTableProcess = nxToSmfConverter.getCmdrFileClosureTimeIntervalSmfParamTableProcess();
                    break;
                default:
                    break;
            }

            if (pccSmfParamTableProcess != null) {
                for (Object[] smp : smfCollectorTopologyDTOs) {
                    Integer deviceId = (Integer) smp[0];
                    String ip = deviceHelper.getDeviceNetAddrById(deviceId);
                    Collection<SmfProcessHandler> smfProcessHandlers = new ArrayList<SmfProcessHandler>();
                    smfProcessHandlers.add(new SmfProcessHandler(ip, pccSmfParamTableProcess));
                    TopologyCollectorDTOManager.distributeProcessesToSMP(smfProcessHandlers, false);
                }
            }
        }
    }

    /**
     * Applies the version filtering of {@link #getProfileByVersion(DmOutputProfileEntity)} to each given profile.
     * @param profile - the Profile entities to push to the CS
     * @return Profile entities after updates.
     */
    @Override
    public Collection<DmOutputProfileEntity> getProfileByVersion(Collection<DmOutputProfileEntity> profile){
        // Keeps the input order; each CS_TYPE profile is replaced by its reloaded and filtered
        // copy.
        Collection<DmOutputProfileEntity> profilesByVersion = new ArrayList<DmOutputProfileEntity>();
        for (DmOutputProfileEntity dmOutputProfileEntity : profile) {
            profilesByVersion.add(getProfileByVersion(dmOutputProfileEntity));
        }
        return profilesByVersion;
    }

    public DmOutputProfileEntity getProfileByVersion(DmOutputProfileEntity profile) {
        // For a CS_TYPE profile, reloads the stored profile and keeps only the links whose bucket
        // name appears in the given profile. When a CS system uses it, fields not supported by
        // that system's version are dropped, and so are buckets left empty. Other profiles are
        // returned unchanged.
        if (profile.getType().equals(DmOutputProfileEntity.CS_TYPE)) {

            // Get CS profile
            DmOutputProfileEntity csProfile = manager.find(DmOutputProfileEntity.class, profile.getId());
            // refresh makes the reloaded profile match the database before filtering.
            manager.refresh(csProfile);

            // use profile bucket names as predicate
            final Set<String> namesMap = new HashSet<String>(profile.getOutputBucketProfileEntities().size());
            for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : profile.getOutputBucketProfileEntities()) {
                namesMap.add(dmOutputBucketProfileEntity.getDmOutputBucketEntity().getName());
            }
            // CollectionUtils.filter removes, in place, the links whose bucket name is not in
            // namesMap.
            CollectionUtils.filter(csProfile.getOutputBucketProfileEntities(),
                    new org.apache.commons.collections.Predicate() {
                        @Override
                        public boolean evaluate(Object object) {
                            DmOutputBucketProfileEntity dmOutputBucketProfileEntity = (DmOutputBucketProfileEntity)object;
                            return namesMap.contains(dmOutputBucketProfileEntity.getDmOutputBucketEntity().getName());
                        }
                    }
            );

            CsConfigHelper csConfigHelper = new CsConfigHelper();
            Object[] lightCSSystem = csConfigHelper.getLightCsSystemByProfileId(profile.getId());
            if (lightCSSystem != null) {
                // Indexes 2 and 3 of the row are passed to CsUtils.getSoftVersion to build the
                // version string.
                String softVersion = CsUtils.getSoftVersion((Integer) lightCSSystem[2], (Integer) lightCSSystem[3]);
                VersionDTO deviceVersion = VersionUtil.parseVersion(softVersion);
                boolean isSupported = false;
                Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = csProfile.getOutputBucketProfileEntities();

                String errMsgField = " doesn't supportfor version " + softVersion
                        + ", field will be removed from profile: " + csProfile.getName();

                String errMsgBucket = " doesn't contains any fields, bucket will be removed from profile: "
                        + csProfile.getName();

                String errMsgVersion = " doesn't contain version, field will not be removed from profile: "
                        + csProfile.getName();

                Iterator<DmOutputBucketProfileEntity> outputBucketProfileIterator = outputBucketProfileEntities.iterator();
                while (outputBucketProfileIterator.hasNext()) {
                    DmOutputBucketProfileEntity dmOutputBucketProfileEntity = outputBucketProfileIterator.next();
                    Set<DmOutputFieldEntity> outputFieldEntities = dmOutputBucketProfileEntity.getDmOutputBucketEntity().getOutputFieldEntities();
                    Iterator<DmOutputFieldEntity> outputFieldIterator = outputFieldEntities.iterator();
                    while(outputFieldIterator.hasNext()) {
                        DmOutputFieldEntity dmOutputFieldEntity = outputFieldIterator.next();
                        Collection<DmOutputFieldVersionEntity> outputFieldVersions = dmOutputFieldEntity.getOutputFieldVersions();
                        if(outputFieldVersions != null && !outputFieldVersions.isEmpty()) {
                            isSupported = false;
                            for (DmOutputFieldVersionEntity outputFieldVersion : outputFieldVersions) {
                                String fromSoftVersionStr = outputFieldVersion.getFromSoftVersion();
                                String toSoftVersionStr = outputFieldVersion.getToSoftVersion();
                                VersionDTO fromSoftVersion = (fromSoftVersionStr != null) ? VersionUtil.parseVersion(fromSoftVersionStr) : null;
                                VersionDTO toSoftVersion = (toSoftVersionStr != null) ? VersionUtil.parseVersion(toSoftVersionStr) : null;
                                // A version range accepts the device when from <= version <= to, a
                                // null bound being open, and the field stays if any range accepts.
                                // Example: ranges [1.0, 2.0] and [3.0, open) keep the field on 3.5
                                // and drop it on 2.5. Fields without ranges are kept.
                                if ((fromSoftVersion != null && deviceVersion.compareTo(fromSoftVersion) < 0) || (toSoftVersion != null && deviceVersion.compareTo(toSoftVersion) > 0)) {
                                    continue;
                                } else {
                                    isSupported = true;
                                    break;
                                }
                            }
                        } else {
                            LogUtils.info(this.getClass(), "Output field " +dmOutputFieldEntity.getName() + errMsgVersion);
                            isSupported = true;
                        }

                        if (!isSupported) {
                            LogUtils.info(this.getClass(), "Output field " +dmOutputFieldEntity.getName() + errMsgField);
                            outputFieldIterator.remove();
                        }
                    } // while outputFieldIterator.hasNext()

                    // A bucket whose fields were all dropped is removed from the profile.
                    if (outputFieldEntities.isEmpty()) {
                        LogUtils.info(this.getClass(), "Output bucket " + dmOutputBucketProfileEntity.getDmOutputBucketEntity().getName() + errMsgBucket);
                        outputBucketProfileIterator.remove();
                    }
                } // while (outputBucketProfileIterator.hasNext())

            }
            return csProfile;
        } else {
            return profile;
        }
    }

    private Set<Integer> getSmfIdsForDM(String netAddress) {
        // Collects the SMF ids for a DM. For each device linked to it, DEVICE-type redundant units
        // contribute the SMF id of the unit they point at, and SMP-type units their own. Redundant
        // units linked directly to the DM add theirs. The set removes duplicates.
        Set<Integer> smfIds = new HashSet<Integer>();
        DeviceHelper deviceHelper = new DeviceHelper();
        RedundantHelper redundantHelper = new RedundantHelper();
        Integer datamediationId = deviceHelper.getDeviceIdByNetAddr(netAddress);
        Set<Integer> deviceIdList = getDeviceIdsByDm(datamediationId);

        for (Integer deviceId : deviceIdList) {
            Collection<RedundantUnitDTO> redundantUnitsByDevice = redundantHelper
                    .getRedundantUnitByDevice(deviceId);
            for (RedundantUnitDTO redundantUnitByDevice : redundantUnitsByDevice) {
                if (redundantUnitByDevice.getType().intValue() == RedundantUnitType.DEVICE.getId()) {
                    RedundantUnitDTO unitDto = redundantHelper
                            .getRedundantUnitByPrimaryKey(redundantUnitByDevice.getDeviceUnitId());
                    smfIds.add(unitDto.getSmfId());
                }
                else if (redundantUnitByDevice.getType()
                        .intValue() == RedundantUnitType.SMP.getId()) {
                    smfIds.add(redundantUnitByDevice.getSmfId());
                }

            }

        }

        Collection<RedundantUnitDTO> redundantUnitsList = redundantHelper
                .getRedundantUnitsByDataMediation(datamediationId);

        for (RedundantUnitDTO redundantUnit : redundantUnitsList) {
            smfIds.add(redundantUnit.getSmfId());
        }
        return smfIds;
    }

    private DMGlobalParamsDTO getDmGlobalParamsDTO(Integer dmId) {
        // Carries the same values as getDMCommonConfigDTO plus discardOnSubResolutionFailure, an
        // identification token (the DM id as text) for DMs with IPv6MngSupport, and the DM's
        // source units with resolved IPs. Malformed exclude lists send null instead of failing.
        DMGlobalParamsDTO dmGlobalParamsDTO = new DMGlobalParamsDTO();

        Map<String, ParameterDTO> map = ParameterHelper.getInstance()
                .getParameters("DM_ENTERPRISE_TOPIC");

        dmGlobalParamsDTO.setAddHeaderToOutputFile(
                map.get("addHeaderToOutputFile")
                        .getIntVal() == 1);
        dmGlobalParamsDTO.setBdrRecordsSeparatorSignature(
                map.get("bdrRecordsSeparatorSignature").getStrVal());
        dmGlobalParamsDTO
                .setConnectionTimeout(map.get("connectionTimeout")
                        .getIntVal());
        dmGlobalParamsDTO.setKpiLastInterval(
                map.get("kpiLastInterval").getIntVal());
        dmGlobalParamsDTO.setKpiRecordsRateAlarmThreshold(
                map.get("recordsRateAlarmThreshold")
                        .getIntVal());
        dmGlobalParamsDTO.setWarningAlarmInterval(
                map.get("warningAlarmInterval").getIntVal());
        dmGlobalParamsDTO.setGlobalFieldExtention(
                map.get("dmFieldExtention").getStrVal());
        dmGlobalParamsDTO.setEncryptionKey(
                OldEncryptionUtils.downgrade(map.get(ParameterServerConstants.DM_ENCRYPTION_KEY).getStrVal()));
        dmGlobalParamsDTO.setDiscardOnSubResolutionFailure(map
                .get("discardOnSubResolutionFailure").getIntVal() == 1);

        // Add identification token
        if (DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, dmId)) {
            dmGlobalParamsDTO.setIdentificationToken(Integer.toString(dmId));
        }

        String policies = map.get("policyExcludeListCV")
                .getStrVal();
        int[] excludePolicyList = null;
        // Parse errors are swallowed, so a bad list is sent as null.
        try {
            excludePolicyList = convertPoliciesToIntArray(policies);
        } catch (Exception ignored) {
        }
        dmGlobalParamsDTO.setPolicyExcludeListConv(excludePolicyList);

        policies = map.get("policyExcludeListVC").getStrVal();
        excludePolicyList = null;
        try {
            excludePolicyList = convertPoliciesToIntArray(policies);
        } catch (Exception ignored) {
        }
        dmGlobalParamsDTO.setPolicyExcludeListVC(excludePolicyList);

        TopologyHelper th = new TopologyHelper();
        List<SourceUnitData> sourceUnits = th.findSourceUnitsByDataMediation(dmId);
        // Fills the IPs in place on the same objects that go into the DTO.
        setSourceUnitIps(sourceUnits);
        dmGlobalParamsDTO.setSourceUnits(sourceUnits);

        return dmGlobalParamsDTO;
    }

    private void setSourceUnitIps(Collection<SourceUnitData> sourceUnits) {
        // Groups the units by type. Only NE and SMP_GROUP units get IPs here, and a type with no
        // units is skipped.
        Map<CollectorTopologyDTO.SourceUnitTypes, List<SourceUnitData>> typeToSourceUnits = sourceUnits.stream()
                .collect(Collectors.groupingBy(SourceUnitData::getType));
        setSourceUnitIps(typeToSourceUnits.get(CollectorTopologyDTO.SourceUnitTypes.NE),
                this::setDeviceSourceUnitIps);
        setSourceUnitIps(typeToSourceUnits.get(CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP),
                this::setSmpSourceUnitIps);
    }

    private void setSourceUnitIps(Collection<SourceUnitData> sourceUnits,
            Consumer<Collection<SourceUnitData>> setMethod) {
        if (sourceUnits != null) {
            setMethod.accept(sourceUnits);
        }
    }

    private void setDeviceSourceUnitIps(Collection<SourceUnitData> devices) {
        devices.forEach(device -> {
            // Each device's address comes from the device controller, looked up by its id.
            String ip = deviceController.getDeviceNetAddrById(device.getSourceUnitId());
            device.setSourceUnitIp(ip);
        });
    }

    private void setSmpSourceUnitIps(Collection<SourceUnitData> smps) {
        smps.forEach(smp -> {
            // An SMP group's address is its VIP or, without one, the address of its first device;
            // a group without devices makes get() throw NoSuchElementException.
            RedundantUnitDTO ru = ruController.findRedundantUnitByPrimaryKey(smp.getSourceUnitId());
            String ip = ru.getVipNetAddr();
            if (ip == null) {
                ip = ru.getUnitToDevices().stream()
                        .map(RedundantToDeviceDTO::getDeviceId)
                        .map(deviceController::getDeviceNetAddrById)
                        .findFirst().get();
            }
            smp.setSourceUnitIp(ip);
        });
    }

    /*
     * Sends the DM its catalogs, file catalogs and subscriber details, and then its configuration types
     * (see handleDmConfig). Catalogs are sent before the configuration.
     */
    public void syncDm(Integer dmId){
        // Runs only for a DM with dmSyncSupport, in this order: catalogs, file catalogs,
        // subscriber details, then every config type.
        DeviceHelper dh = new DeviceHelper();
        String dmIp = dh.getDeviceNetAddrById(dmId);
        LogUtils.debug(getClass(), "Syc DM with id:" + dmId + " and ip:" +  dmIp + " started.");
        Collection<Integer> dmIds = new ArrayList<>();
        if (isDmSupportSync(dmId)) {
            dmIds.add(dmId);
            handleDmCatalogs(dmIds,DmCatalogType.values());
            dmClient.syncFileCatalogs(Collections.singletonList(dmId), DmFileCatalogType.values());
            synchSubscriberDetailsCatalog(dmIds);
            handleDmConfig(dmIds, DmConfigType.values());
        }
        else {
            LogUtils.info(getClass(), "DM with id:" + dmId + " and ip:" +  dmIp + " does not support NX sync, syncDm will not be run.");
        }

    }

    public void syncDms() {
        // Unlike syncDm, configuration is sent before file catalogs and subscriber details, and
        // the DM list is fetched a second time for the file catalogs.
        LogUtils.info(getClass(), "Sync all DMs started.");
        Collection<Integer> dmIds = getDmListForSync();
        handleDmCatalogs(dmIds, DmCatalogType.values());
        handleDmConfig(dmIds, DmConfigType.values());
        dmClient.syncFileCatalogs(new ArrayList<>(getDmListForSync()), DmFileCatalogType.values());
        synchSubscriberDetailsCatalog(dmIds);
    }

    private void synchSubscriberDetailsCatalog(Collection<Integer> dmIds) {
        // The synchronizer for the given DMs is built and run at once.
        SubscriberDetailsSynchronizer synchronizer = SubscriberDetailsSynchronizerFactory.of(dmIds);
        synchronizer.synchronize();
    }

    public void syncDmCatalogs(Integer dmId, DmCatalogType... catalogTypes) {
        // A null id means every eligible DM. An unsupported DM gives an empty list, and
        // handleDmCatalogs then returns early.
        String dmIp = null;
        if (dmId != null){
            DeviceHelper dh = new DeviceHelper();
            dmIp = dh.getDeviceNetAddrById(dmId);
        }
        LogUtils.info(getClass(), "Sync catalogs for DM started. DM id: " + (dmId == null ? "all" : dmId + "IP:" + dmIp) + " Catalog types: "
                + Arrays.toString(catalogTypes));
        Collection<Integer> dmIds = new ArrayList<>();
        if (dmId == null) {
            dmIds = getDmListForSync();
        }
        else if(isDmSupportSync(dmId))
        {
            dmIds.add(dmId);
        }
        else
        {
            LogUtils.info(getClass(), "DM with id:" + dmId + " and IP " +  dmIp + " does not support NX sync, catalogs will not be send.");
        }
        handleDmCatalogs(dmIds, catalogTypes);
    }

    private void handleDmCatalogs(Collection<Integer> dmIds, DmCatalogType... catalogTypes) {

        //not send catalogs to DM if DM config is disabled
        ParameterDTO dmConfigParam = ParameterHelper.getInstance().getParameter("DM",
        		"enable_dm_config");
        if (dmConfigParam != null && dmConfigParam.getIntVal() == 0) {
        	LogUtils.info(getClass(), "handleDmCatalogs return");
            return;
        }
		if (dmIds.isEmpty()) {
			LogUtils.info(getClass(), "There is no DMs to update catalogs");
			return;
		}
        Connection jdbcConn = null;
    	DMCatalogs catalogs = new DMCatalogs();
    	boolean isTubeNeeded = false;
    	boolean isConvExportStatNeeded = false;
        try {
        	// The injected data source supplies the connection for the WSP and source-unit
        	// queries; finally closes it.
        	jdbcConn = dataSource.getConnection();
            for (DmCatalogType dmCatalog : catalogTypes) {
                switch (dmCatalog) {
                    case MONITORED_SERVICE_GROUP:
                        Map<Integer, String> monitoredServiceGroups = monitoredServiceGroupController.getLocalIdsToNamesMap();
                        catalogs.setMonitoredServiceGroups(monitoredServiceGroups);
                        LogUtils.info(DmConfigHandler.class, "Monitored service group map:\n" +  monitoredServiceGroups);
                        break;
                    case CHARGING_APPLICATION:
                        Map<Integer, String> apps = chargingApplicationController.getLocalIdsToNamesMap();
                        catalogs.setChargingApplications(apps);
                        LogUtils.info(DmConfigHandler.class, "Charging application map:\n" + apps);
                        break;
                    case SERVICE:
                        Map<Integer, String> services = serviceController.getServiceLocalIdsToNamesMap();
                        catalogs.setServices(services);
                        LogUtils.info(DmConfigHandler.class, "Service map:\n" +  services);
                        break;
                    case HOST_GROUP:
                        Map<Integer, String> hostGroups = hostController.getHostGroupLocalIdsToNamesMap();
                        catalogs.setHostGroups(hostGroups);
                        LogUtils.info(DmConfigHandler.class, "Host group map:\n" +  hostGroups);
                        break;
                    case HOST:
                        Map<Integer, String> hosts = hostController.getHostLocalIdsToNamesMap();
                        catalogs.setHosts(hosts);
                        LogUtils.info(DmConfigHandler.class, "Host map:\n" +  hosts);
                        break;
                    case DEVICE_NAME:
                        Map<Integer, String> deviceIDs = deviceController.getIdsToNamesMap();
                        catalogs.setDeviceIDs(deviceIDs);
                        LogUtils.info(DmConfigHandler.class, "Device ids map:\n" +  deviceIDs);
                        break;
                    case DEVICE_IP:
                        Map<String, String> deviceIPs = deviceController.getIpsToNamesMap();
                        // add the VIP of each redundant unit to the DM device IP catalog
                        RedundantHelper rh = new RedundantHelper();
                        Collection<RedundantUnitDTO> redundantUnits = rh.getAllRedundantUnits();
                        if (redundantUnits!=null){
                            for(RedundantUnitDTO redundantUnit:redundantUnits) {
                                if (redundantUnit.getVipNetAddr() != null) {
                                    // insert RUnit's VIP and name as a device IP and name
                                    deviceIPs.put(redundantUnit.getVipNetAddr(), redundantUnit.getName());
                                }
                            }
                        }
                        Map<String,String> wspIPs = getSourceUnitIps(CollectorTopologyDTO.SourceUnitTypes.WSP, jdbcConn);
                        deviceIPs.putAll(wspIPs);
                        catalogs.setDeviceIPs(deviceIPs);
                        LogUtils.info(DmConfigHandler.class, "Device ips map:\n" +  deviceIPs);
                        break;
                    case TUBES:
                        // Tubes and conversation-export states depend on the DM, so here they are
                        // only flagged and are built per DM below.
                        isTubeNeeded = true;
                        break;
                    case CLIENT_DEVICE_IDS:
                        byte[] xml = wuController.getFileByType("ClientDeviceIDsXmlHash");
                        if (xml != null) {
                            LogUtils.info(DmConfigHandler.class, "Client device ids map:\n" +  xml);
                            // In this push path the client device XMLs are sent as Base64 text.
                            catalogs.setClientDeviceIDsXmlText(Base64.getEncoder().encodeToString(xml));
                        }
                        break;
                    case CLIENT_DEVICE_OS_IDS:
                        xml = wuController.getFileByType("ClientDeviceOsIDsXmlHash");
                        if (xml != null) {
                            LogUtils.info(DmConfigHandler.class, "Client device os ids map:\n" +  xml);
                            catalogs.setClientDeviceOsIDsXmlText(Base64.getEncoder().encodeToString(xml));
                        }
                        break;
                    case NET_AWARENESS:
                        Map<Integer, String> netUnitLabels = netAwarenessController.getIdsToLabelsMap();
                        catalogs.setNetUnitLabels(netUnitLabels);
                        LogUtils.info(DmConfigHandler.class, "Net awarness map:\n" +  netUnitLabels);
                        break;
                    case DEVICE_IP2CONV_EXPORT_STAT:
                    	isConvExportStatNeeded = true;
                        break;
                    case WEBSAFE_FILTERS:
                        Set<WebsafeFilterEntity> set = websafeFilterCatalogController.get();
                        Map<Integer, String> websafeFilters = new HashMap<>(set.size());
                        // Keyed by each filter's local id; a repeated local id keeps the last
                        // name.
                        set.forEach(filter -> websafeFilters.put(filter.getLocalId(), filter.getName()));
                        catalogs.setWebsafeFilters(websafeFilters);
                        LogUtils.info(DmConfigHandler.class, "Websafe filters map:\n" +  websafeFilters);
                        break;
                    default:
                        break;
                }
            }
            DeviceHelper dh = new DeviceHelper();
            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("MEDIATION_COMM");
            for (Integer id : dmIds) {
                // Only this per-DM instance receives the tubes and conversation-export states.
                DMCatalogs dmCatalogs = new DMCatalogs(catalogs);
            	String ip = dh.getDeviceNetAddrById(id);
                boolean supportSSL = dh.isEnforceSSLConnectionToDevice(id);
                if (isTubeNeeded) {
                    // Tubes are fetched per DM from the policy controller.
                    Map<String, String> tubes = policyController.getTubeMapForDmId(id);
                    dmCatalogs.setTubes(tubes);
                    LogUtils.info(DmConfigHandler.class, "Tubes for DM IP:" + ip + " map:\n" +  tubes);
                }
                if (isConvExportStatNeeded){
                	Map<String, Boolean> deviceIp2ConvExportStateBoolean = new HashMap<String, Boolean>();
                	ArrayList<DMSourceUnitDTO> sourceUnitsToCollect = querySourceUnitsToCollect(jdbcConn, id);
                	for (DMSourceUnitDTO sourceUnit : sourceUnitsToCollect) {
                		if (Integer.valueOf(0).equals(sourceUnit.getType())){
                			Integer deviceId = dh.getDeviceIdByNetAddr(sourceUnit.getIp());
                			// Uses the same default as the pull path: no stored state means true.
                			Boolean value = (Boolean) NMSUtils.getFromContext("ConversationExportState_"+deviceId);
                			deviceIp2ConvExportStateBoolean.put(sourceUnit.getIp(), value!=null ? value : true);
                		}
                	}
                	dmCatalogs.setDeviceConvExports(deviceIp2ConvExportStateBoolean);
                    LogUtils.info(DmConfigHandler.class, "Device conv exports for DM IP:" + ip + " map:\n" +  deviceIp2ConvExportStateBoolean);
                }
                DMCatalogsDTO dmCatalogsDTO = new DMCatalogsDTO();
                dmCatalogsDTO.setCatalogs(dmCatalogs);
                Runnable task = new Runnable() {
        	            @Override
        	            public void run() {
        	            	// Each task opens its own handler for the DM's address and uses SSL
        	            	// when the device enforces it.
        	            	DmConfigHandler dmConfigHandler = new DmConfigHandler(ip, supportSSL);
        	            	dmConfigHandler.handleCatalogs(dmCatalogsDTO);
        	            }
        	        };
        	        try {
        	            pool.execute(task);
        	        } catch (Throwable e) {
        	        	LogUtils.error(getClass(),"problem in method [handleDmCatalogs] could not distribute data to DM=" + ip);
        	        }
            }
        } catch (ConfigurationException ce) {
            LogUtils.info(getClass(), "ERROR: in handleDmCatalogs. " + ce.getErrorDescription(), ce);
            throw ce;
        } catch (Throwable e) {
            LogUtils.info(getClass(), "ERROR: in handleDmCatalogs. " + e.getMessage(), e);
            String msg = (e.getCause() != null ? e.getCause().toString() : "");
            throw new ConfigurationException("Exception: " + msg + " " + e.getMessage());
        } finally {
            DBUtils.closeQuietly(jdbcConn);
        }
    }

    /*
    * Sync DM configuration on specific DM.
    * if dmId is given than sync on specific DM other wise sync on all available DMs.
    * */
    @Override
    public void syncDmConfig(Integer dmId, DmConfigType... dmConfigTypes) {
        // A null id syncs every eligible DM. A DM without dmSyncSupport gets nothing, since
        // handleDmConfig then receives an empty list.
        String dmIp = null;
        if (dmId != null) {
            DeviceHelper dh = new DeviceHelper();
            dmIp = dh.getDeviceNetAddrById(dmId);
        }
        LogUtils.info(this.getClass(), "Sync config for all DMs started." +
                "DM id: " +
                ((dmId == null) ? "all" : dmId + "IP:" + dmIp) +
                " Config types: " + Arrays.toString(dmConfigTypes));
        Collection<Integer> dmIds = new ArrayList<Integer>();
        if (dmId == null) {
            dmIds = getDmListForSync();
        } else if (isDmSupportSync(dmId)) {
            dmIds.add(dmId);
        } else {
            LogUtils.info(this.getClass(), "DM with id:" + dmId + " and IP " + dmIp + " does not support NX sync, catalogs will not be send.");
        }
          handleDmConfig(dmIds, dmConfigTypes);
    }

    @Override
    public Collection<Integer> getDmListForSync() {
        // Returns the ids of MD type 8 collectors that are neither OFF nor UNKNOWN in operation
        // and that support dmSyncSupport. Index 0 of each row is the device id and index 1 the
        // operation status.
        Collection<Integer> dmIds = new ArrayList<Integer>();
        DeviceHelper dh = new DeviceHelper();
        CollectorManagerHelper ch = new CollectorManagerHelper();
        Collection<Object[]> dms = ch.findCollectorsOperByMdType(8);
        for (Object[] dm: dms) {
            Integer id = (Integer) dm[0];
            Integer opr = (Integer) dm[1];
            String ip = dh.getDeviceNetAddrById(id);
            //check operation status
            if (DTOConstants.OPERATION_OFF.equals(opr) || DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
                LogUtils.debug(this.getClass(), "DM with id:" + id + " and ip:" + ip + " is not in active state this time, catalogs will not be send.");
            } else if (isDmSupportSync(id)) {
                dmIds.add(id);
            } else {
                LogUtils.info(this.getClass(), "DM with id:" + id + " and ip:" + ip + " does not support NX sync, catalogs will not be send.");
            }
        }
        return dmIds;
    }

    private List<Integer> getDmListForSync(DmOutputBucketEntity bucket) {
        // Reads the stored bucket and returns the device ids of the DMs using any profile that
        // holds it. A DM reached through several profiles appears once per profile.
        DmOutputBucketEntity dbBucket = manager.find(DmOutputBucketEntity.class, bucket.getId());
        Set<DmOutputBucketProfileEntity> bucketProfiles = dbBucket.getOutputBucketProfileEntities();
        List<Integer> dmIds;
        if (bucketProfiles != null ){
            dmIds = getDmIds(bucketProfiles);
        } else {
            dmIds = new ArrayList<Integer>(0);
        }

        return dmIds;
    }

    private List<Integer> getDmListForSync(DmOutputProfileEntity profile) {
        // Reads the stored profile and returns the non-null device ids of its DMs.
        DmOutputProfileEntity dbProfile = manager.find(DmOutputProfileEntity.class, profile.getId());
        Set<CollectorEntity> dmCollectors = dbProfile.getDataMediationEntities();
        List<Integer> dmIds;
        if(dmCollectors != null){
            dmIds = getDmDeviceIds(dmCollectors);
        } else {
            dmIds = new ArrayList<Integer>(0);
        }

        return dmIds;
    }

    private List<Integer> getDmIds(Set<DmOutputBucketProfileEntity> bucketProfiles) {
        // Chains bucket links to profiles, profiles to DMs, and DMs to device ids, dropping nulls
        // at each step.
        List<DmOutputProfileEntity> profiles = getOutputProfiles(bucketProfiles);
        List<CollectorEntity> collectors = getDmCollectors(profiles);
        return getDmDeviceIds(collectors);
    }

    private List<DmOutputProfileEntity> getOutputProfiles (Set<DmOutputBucketProfileEntity> bucketProfiles) {
        return bucketProfiles.stream()
                .map(bp -> bp.getDmOutputProfileEntity())
                .filter(p -> p != null)
                .collect(Collectors.toList());
    }

    private List<CollectorEntity> getDmCollectors (List<DmOutputProfileEntity> profiles) {
        return profiles.stream()
                .map(profile-> profile.getDataMediationEntities())
                .filter(collectors -> collectors != null)
                .flatMap(collectors -> collectors.stream())
                .collect(Collectors.toList());
    }

    private List<Integer> getDmDeviceIds (Collection<CollectorEntity> collectors) {
        return collectors.stream()
                .map(collectorEntity -> collectorEntity.getDeviceId())
                .filter(id -> id != null)
                .collect(Collectors.toList());
    }

    /*
    * Handle distribution of DM configuration on all DMs that received as param.
    * */
    private void handleDmConfig(Collection<Integer> dmIds, DmConfigType... dmConfigTypes) {
        // Builds one DMConfigDTO per DM with the requested parts, each as Base64-encoded XML, and
        // queues a DmConfigHandler task on the MEDIATION_COMM pool. Output buckets go through the
        // same profile filtering as the pull path. A DM without a collector entity gets no output
        // buckets but still receives the other parts. Disabled config returns immediately.
        ParameterDTO dmConfigParam = ParameterHelper.getInstance().getParameter("DM", "enable_dm_config");
        if (dmConfigParam != null && dmConfigParam.getIntVal() == 0) {
            LogUtils.info(this.getClass(), "handleDmConfig return");
            return;
        }

        // The EnumSet makes a repeated type count once.
        Set<DmConfigType> dmConfigTypesSet = EnumSet.noneOf(DmConfigType.class);
        dmConfigTypesSet.addAll(Arrays.asList(dmConfigTypes));
        boolean isOutputBucketNeeded = dmConfigTypesSet.contains(DmConfigType.OUTPUT_BUCKETS);
        boolean isGlobalParamsNeeded = dmConfigTypesSet.contains(DmConfigType.GLOBAL_PARAMS);
        boolean isDataDictionaryNeeded = dmConfigTypesSet.contains(DmConfigType.DATA_DICTIONARY);
        boolean isGlobalInputExcludeRulesNeeded = dmConfigTypesSet.contains(DmConfigType.GLOBAL_INPUT_EXCLUDE_RULES);

        for (Integer dmId : dmIds) {
            DMConfigDTO dmConfigDTO = new DMConfigDTO();
            DMConfig dmConfig = new DMConfig();
            dmConfigDTO.setDmCommonConfig(dmConfig);
            DeviceHelper dh = new DeviceHelper();
            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("MEDIATION_COMM");
            String ip = dh.getDeviceNetAddrById(dmId);
            boolean supportSSL = dh.isEnforceSSLConnectionToDevice(dmId);

            if (isOutputBucketNeeded) {
                DmConfigurationDTO dmConfigurationDTO = new DmConfigurationDTO();
                Collection<CollectorEntity> colls = getCollectorEntitiesByDmId(dmId);
                if (colls != null && !colls.isEmpty()) {
                    CollectorEntity dmCollEnt = colls.iterator().next();
                    Collection<DmOutputProfileEntity> dmProfilesList = getProfileByVersion(dmCollEnt.getDmProfileEntities());
                    if ((dmProfilesList != null) && (!dmProfilesList.isEmpty())) {
                        if(testMobileReportLicense(dmId)){
                            dmProfilesList = deleteStatExportBucketsIfNotClearSee(dmProfilesList);
                        }
                        removeOutputFieldsByDMVersion(dmId, dmProfilesList);
                    }
                    
                    // Set even when the list is null or empty, so the XML reflects a DM without
                    // profiles.
                    dmConfigurationDTO.setProfileEntities(dmProfilesList);
                    
                    Map<Object, Object> dmConfigParams = getDmConfigParams(dmId);
                    String dmConfigXml = XMLMappingManager.getInstance().toXML(dmConfigurationDTO, true, dmConfigParams);
                    LogUtils.info(this.getClass(), "Output buckets config xml for DM " + ip + " is:\n" + dmConfigXml.toString());
                    dmConfig.setOutputBucketsConfig(Base64.getEncoder().encodeToString(dmConfigXml.toString().getBytes()));
                } else {
                    LogUtils.error(this.getClass(), "Error in find DM by device id:[" + dmId + "]");
                }
            }

            if (isGlobalParamsNeeded) {
                DMGlobalParamsDTO dmGlobalParamsDTO = getDmGlobalParamsDTO(dmId);
                String dmConfigXml = XMLMappingManager.getInstance().toXML(dmGlobalParamsDTO, true);
                LogUtils.info(DmConfigHandler.class, "Global params for DM "+ ip+ " is:\n" + dmConfigXml);
                dmConfig.setGlobalParams(Base64.getEncoder().encodeToString(dmConfigXml.toString().getBytes()));
            }

            if(isDataDictionaryNeeded) {
                // Converted to bytes with the platform default charset before Base64 encoding.
                String dataDict = DmDistributeUtils.getDataDictionary(dmId);
                dmConfig.setDataDictionary(Base64.getEncoder().encodeToString(dataDict.getBytes()));
                LogUtils.info(DmConfigHandler.class, "Data dictionary:\n" + dataDict);
            }
            if(isGlobalInputExcludeRulesNeeded) {
                Collection<DmInputFilteringRuleEntity> inputFilteringRuleList = getAllGlobalInputFilteringRuleEntities();
                DmGlobalInputFilteringRuleListDTO globalInputFilteringRuleListDTO = new DmGlobalInputFilteringRuleListDTO();
                globalInputFilteringRuleListDTO.setInputFilteringRuleEntities(inputFilteringRuleList);
                String globalInputFilteringRuleXml = XMLMappingManager.getInstance().toXML(globalInputFilteringRuleListDTO, true);
                dmConfig.setGlobalInputFilteringRules(Base64.getEncoder().encodeToString(globalInputFilteringRuleXml.getBytes()));
                LogUtils.info(DmConfigHandler.class, "Global input filtering rules:\n" + globalInputFilteringRuleXml);
            }

            Runnable task = new Runnable() {
                @Override
                public void run() {

                    DmConfigHandler dmConfigHandler = new DmConfigHandler(ip, supportSSL);
                    dmConfigHandler.handleConfig(dmConfigDTO);
                }
            };
            // A rejected task is logged under the method name handleDmCatalogs, and the next DM is
            // tried.
            try {
                pool.execute(task);
            } catch (Throwable e) {
                LogUtils.error(this.getClass(), "problem in method [" + "handleDmCatalogs" +
                        "] could not distribute data to DM=" + ip);
            }
        }
    }

    @Override
    public boolean isDmSupportSync(Integer DmId) {
        // Support is a device property lookup for dmSyncSupport.
        boolean isSupported = false;
         DevicePropertyHelper helper = new DevicePropertyHelper();
         isSupported = helper.isSupported(DmId, Property.dmSyncSupport);
        return isSupported;
    }

    @SuppressWarnings("unused")
    private Map<String, String> getSourceUnitIps(CollectorTopologyDTO.SourceUnitTypes type, Connection jdbcConn) {
        // Both columns are netaddr, so each WSP address maps to itself. The query covers the WSP
        // links of every DM, not of one DM.
        String sql = "select d_t_su.netaddr, d_t_su.netaddr" +
                " from dm_to_source_unit d_t_su" +
                " where d_t_su.type = " + type.ordinal();
        return runDMKeyToNameQuery(jdbcConn, sql, String.class);
    }

    /**
     * Validation of output records uniqueness. An output record can be sent to a DM only once.
     * @param profiles A set of output profiles of the same DM.
     * @param dmName The name of the DM.
     * @throws ConfigurationException If an output record was listed in more than one profile.
     */
    public void validateUniqueOutputRecords(Set<DmOutputProfileEntity> profiles, String dmName) {
        // Rejects a DM whose profiles share an output record, comparing bucket ids: the second
        // profile holding record id 5 raises a ConfigurationException naming the DM and the
        // record.
        Set<Integer> recordIds = new HashSet<>();
        for (DmOutputProfileEntity profile : profiles) {
            Set<DmOutputBucketProfileEntity> profileBuckets = profile.getOutputBucketProfileEntities();
            for (DmOutputBucketProfileEntity profileBucket : profileBuckets) {
                DmOutputBucketEntity record = profileBucket.getDmOutputBucketEntity();
                Integer recordId = record.getId();
                if (!recordIds.contains(recordId)){
                    recordIds.add(recordId);
                } else {
                    String e = String.
                            format("DM '%s' already contains output record '%s'. All output records of a DM must be unique.", dmName, record.getName());
                    LogUtils.debug(this.getClass(), e);
                    throw new ConfigurationException(e);
                }
            }
        }
    }

    /**
     * Adds source units to the DM with the specified device id.
     * @param dmId The device id of the DM.
     * @param sourceUnits The source units to be added.
     */
    public void addSourceUnits(Integer dmId, Set<SourceUnitData> sourceUnits) {
        // First create the entity set to avoid persisting only part of the set on validation error
        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        // All entities are built, overridden and validated before anything is persisted, so one
        // invalid unit leaves none stored. Without the DM redundancy toggle, a unit already linked
        // to any DM is refused.
        boolean dmSupportsConfiguration = devicePropertyHelper.isSupported(dmId, Property.dmSyncSupport);
        Set<DmToSourceUnitEntity> entities = new HashSet<>(sourceUnits.size());
        sourceUnits.forEach(sourceUnit -> entities.add(toSourceUnitEntity(dmId, sourceUnit, dmSupportsConfiguration )));
        if (!ParameterHelper.getInstance().isToggleDmRedundancyEnabled()) {
            entities.forEach(entity -> {
                    // Matches by device id, redundant unit id or net address, fetching at most one
                    // row.
                    List<?> dmAssociations = DBUtils.getQuery(manager, "DmToSourceUnit.isAssociatedToDm", Integer.class, entity.getDeviceId(), entity.getRuId(), entity.getNetaddress())
                                                    .setMaxResults(1)
                                                    .getResultList();

                    if (!dmAssociations.isEmpty()) {
                        String message = "Source unit is already assigned to another datamediation device.";
                        LogUtils.error(this.getClass(), message);
                        throw new ConfigurationException(message);
                    }
                });
        }
        entities.forEach(manager::persist);
    }

    private DmToSourceUnitEntity toSourceUnitEntity(Integer dmId, SourceUnitData data , boolean dmSupportsConfiguration) {
        // Units for DMs without dmSyncSupport are forced to HTTP on its default port with no
        // credentials before validation.
        overrideIfUnsupported(data, dmSupportsConfiguration);
        validateSourceUnitConfiguration(data);
        CollectorTopologyDTO.SourceUnitTypes type = data.getType();
        Integer sourceUnitId = data.getSourceUnitId();
        DmToSourceUnitEntity entity = new DmToSourceUnitEntity(type, dmId, data.getProtocol(), data.getPort(), data.getUser(), data.getPassword());

        if (type == CollectorTopologyDTO.SourceUnitTypes.NE) {
            entity.setDeviceId(sourceUnitId);
        } else if (type == CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP) {
            // An SMP group with a VIP is stored by unit id. Without one it is stored by its first
            // device's id, or with neither id when it has no devices.
            RedundantUnitDTO ru = ruController.findRedundantUnitByPrimaryKey(sourceUnitId);
            if (ru.getVipNetAddr() != null) {
                entity.setRuId(sourceUnitId);
            } else {
                Collection<RedundantToDeviceDTO> ruToDevices = ruController.findRedundantToDeviceByRedundantId(sourceUnitId);
                if (ruToDevices != null && !ruToDevices.isEmpty()) {
                    Integer smpId = ruToDevices.iterator().next().getDeviceId();
                    entity.setDeviceId(smpId);
                }
            }
        } else if (type == CollectorTopologyDTO.SourceUnitTypes.WSP) {
            entity.setNetaddress(data.getSourceUnitIp());
        }
        return entity;
    }

    private void overrideIfUnsupported(SourceUnitData data, boolean dmSupportsConfiguration) {
        // Mutates the caller's SourceUnitData, so the caller's objects show the forced settings.
        if (!dmSupportsConfiguration){
            LogUtils.debug(this.getClass(),"DM Configuration for source unit connection is unsupported," +
                    "setting configuration to HTTP:80.");
            data.setProtocol(SourceUnitData.TransferProtocol.HTTP);
            data.setPort(SourceUnitData.TransferProtocol.HTTP.defaultPort);
            data.setUser(null);
            data.setPassword(null);
        }
    }

    private void validateSourceUnitConfiguration(SourceUnitData data) {
        final String invalidWPCredentialsText = "Username and password should only be used with HTTPS protocol.";
        final String unsupportedWPCredentialsText = "Username and password not supported for %s HTTPS protocol.";
        final String missingWPCredentialsText = "Username and password must be specified for %s HTTPS protocol.";
        final String unsupportedHttpsText = "HTTPS not supported for the %s version of %s %s";
        final String missingTransferInfoText = "Transfer protocol and port number must be specified for source unit.";

        SourceUnitData.TransferProtocol protocol = data.getProtocol();
        Integer port = data.getPort();
        String user = data.getUser();
        String password = data.getPassword();

        // Protocol and port are required, and HTTP allows no credentials. HTTPS needs both user
        // and password for WSP, and none for NE units and SMP groups. An NE unit's device, or a
        // group's first device, must support the ssl property.
        if (protocol == null || port == null) {
            throw new ConfigurationException(missingTransferInfoText);
        }

        // Half-filled credentials are neither full nor empty, so they fail wherever credentials
        // are checked.
        boolean fullAuthentication = user != null && !user.isEmpty() && password != null && !password.isEmpty();
        boolean emptyAuthentication = (user == null || user.isEmpty()) && (password == null || password.isEmpty());

        if (protocol == SourceUnitData.TransferProtocol.HTTP && !emptyAuthentication) {
            throw new ConfigurationException(invalidWPCredentialsText);
        }

        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        if (protocol == SourceUnitData.TransferProtocol.HTTPS) {
            if (data.getType() == CollectorTopologyDTO.SourceUnitTypes.WSP) {
                if (!fullAuthentication) {
                    throw new ConfigurationException(String.format(missingWPCredentialsText, "WSP"));
                }
            } else if (data.getType() == CollectorTopologyDTO.SourceUnitTypes.NE) {
                if (!devicePropertyHelper.isSupported(data.getSourceUnitId(), Property.ssl)) {
                    throw new ConfigurationException("HTTPS not supported for the version of device "
                            + deviceController.getUINameById(data.getSourceUnitId()));
                }
                if (!emptyAuthentication) {
                    throw new ConfigurationException(String.format(unsupportedWPCredentialsText, "NE"));
                }
            } else if (data.getType() == CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP) {
                RedundantUnitDTO redundantUnitDTO = ruController.findRedundantUnitByPrimaryKey(data.getSourceUnitId());
                RedundantToDeviceDTO firstSMP = redundantUnitDTO.getUnitToDevices().iterator().next();
                if (!devicePropertyHelper.isSupported(firstSMP.getDeviceId(), Property.ssl)) {
                    throw new ConfigurationException(String.format(unsupportedHttpsText, "SMP", "SMP Group", redundantUnitDTO.getName()));
                }
                if (!emptyAuthentication) {
                    throw new ConfigurationException(String.format(unsupportedWPCredentialsText, "SMP"));
                }
            }
        }
    }

    /**
     * Returns all the source units associated with the specified DM.
     * @param dmId The device id of the DM.
     */
    public Set<SourceUnitData> getSourceUnits(Integer dmId) {
        // Converts each stored link of the DM back to SourceUnitData; the set drops equal results.
        Set<DmToSourceUnitEntity> entities = getDmToSourceUnits(dmId);
        Set<SourceUnitData> sourceUnits = new HashSet<>(entities.size());
        entities.forEach(entity -> sourceUnits.add(toSourceUnitData(entity)));
        return sourceUnits;
    }

    private SourceUnitData toSourceUnitData(DmToSourceUnitEntity entity) {
        CollectorTopologyDTO.SourceUnitTypes type = entity.getType();
        SourceUnitData data = new SourceUnitData(type, entity.getProtocol(), entity.getPort(), entity.getUser(), entity.getPassword());

        if (type == CollectorTopologyDTO.SourceUnitTypes.NE) {
            data.setSourceUnitId(entity.getDeviceId());
        } else if (type == CollectorTopologyDTO.SourceUnitTypes.SMP_GROUP) {
            // A link stored by device id is mapped back to the first redundant unit containing
            // that device; if there is none, the id stays null.
            Integer ruId = entity.getRuId();
            if (ruId == null) {
                Collection<RedundantUnitDTO> rus =
                    ruController.findRedundantUnitByDevice(entity.getDeviceId());
                if (rus != null && !rus.isEmpty()) {
                    ruId = rus.iterator().next().getId();
                }
            }
            data.setSourceUnitId(ruId);
        } else if (type == CollectorTopologyDTO.SourceUnitTypes.WSP) {
            data.setSourceUnitIp(entity.getNetaddress());
        }
        return data;
    }

    @Override
    public void removeSourceUnits(Integer dmId) {
        // Removes every stored source-unit link of the DM.
        final Set<DmToSourceUnitEntity> entities = getDmToSourceUnits(dmId);
        entities.forEach(entity -> manager.remove(entity));
    }

    @Override
    public Set<Integer> getDeviceIdsByDm(Integer dmId) {
        // Returns the distinct device ids linked to the DM.
        return querySourceUnits("DmToSourceUnit.getDeviceIdsByDm", Integer.class, dmId);
    }

    @Override
    public Set<Integer> getDeviceIdsByDm(Integer dmId, Integer mdType) {
        // Same, limited to devices of the given md type; testMobileReportLicense passes 0.
        return querySourceUnits("DmToSourceUnit.getDeviceIdsByDmAndMdType", Integer.class, dmId, mdType);
    }

    @Override
    public Set<Integer> getDmIdsByDevice(Integer deviceId){
        // Returns the distinct ids of the DMs that link this device.
        return querySourceUnits("DmToSourceUnit.getDmIdsByDevice", Integer.class, deviceId);
    }

    /* DmToSourceUnit */
    public Set<Integer> getRuIdsByDm(Integer dmId) {
        return querySourceUnits("DmToSourceUnit.getRuIdsByDm", Integer.class, dmId);
    }

    public void removeDeviceFromDms(Integer deviceId) {
        // Deletes every link of the device, across all DMs.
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
        // Runs the named query through DBUtils and collects into a set, dropping duplicates.
        return DBUtils.getQueryResults(manager, queryName, resultType, params)
                .stream()
                .collect(Collectors.toSet());
    }

    public void synchronizeExternalDms(Set<ExternalETLGroupDM> currentDms, List<CsEtlGroupEntity> etlGroups) {
        // Reconciles the stored external DMs with the current set. DBUtils diff helpers give the
        // removed, added and updated sets, and the remaining stored DMs are unchanged. The
        // database is updated only when one of those sets is non-empty. If ETL groups are also
        // given, their relations are rebuilt and their CS systems marked updated and sent.
        Set<ExternalDMEntity> previousDmEntities = getExternalDms();
        Set<ExternalDMEntity> currentDmEntities = toExternalDmEntities(currentDms);

        Set<ExternalDMEntity> removed = DBUtils.filterDeletedElements(previousDmEntities, currentDmEntities);
        Set<ExternalDMEntity> added = DBUtils.filterNewElements(previousDmEntities, currentDmEntities);
        Set<ExternalDMEntity> updated = DBUtils.filterUpdatedElements(previousDmEntities,
                                                                      currentDmEntities,
                                                                      ExternalDMEntity::hasChanged,
                                                                      ExternalDMEntity::applyId);

        // Unchanged means stored, not removed and not updated.
        Set<ExternalDMEntity> unchanged = previousDmEntities.stream()
                                                            .filter(entity -> !removed.contains(entity) && !updated.contains(entity))
                                                            .collect(Collectors.toSet());

        if (externalDmsChanged(Arrays.asList(removed, added, updated))) {
            synchronizeDatabaseWithExternalDms(removed, added, updated);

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
        // Typed named query whose results are collected into a set.
        return manager.createNamedQuery("ExternalDM.getAll", ExternalDMEntity.class)
                      .getResultList()
                      .stream()
                      .collect(Collectors.toSet());
    }

    private void synchronizeDatabaseWithExternalDms(Set<ExternalDMEntity> removed,
                                                    Set<ExternalDMEntity> added,
                                                    Set<ExternalDMEntity> updated) {
        // Removals run first and also drop the removed DMs' ETL relations; inserts and merges
        // follow.
        removeExternalDms(removed);
        added.forEach(manager::persist);
        updated.forEach(manager::merge);
    }

    private void synchronizeCsSystemsWithExternalDms(List<CsEtlGroupEntity> etlGroups) {
        // Marks every ETL group and its CS system as updated and hands the systems to the CS
        // controller with the flag true.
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

    private void relateEtlGroupsToExternalDms(Set<ExternalDMEntity> added,
                                              Set<ExternalDMEntity> updated,
                                              Set<ExternalDMEntity> unchanged,
                                              List<CsEtlGroupEntity> etlGroups) {
        // Rebuilds each group's relation set from the added, updated and unchanged DMs. Relations
        // for updated DMs take the id of the group's existing relation to the same DM, so that row
        // is updated. Removed DMs are left out.
        etlGroups.forEach(etlGroup -> {
            Set<ETLToExternalDMEntity> addedEtlToExternalDms = ETLToExternalDMEntity.of(added, etlGroup);

            // Collectors.toMap throws if two relations of a group point at the same external DM.
            Map<ExternalDMEntity, ETLToExternalDMEntity> externalDms = etlGroup.getEtlToExternalDms().stream()
                    .collect(Collectors.toMap(ETLToExternalDMEntity::getExternalDm, Function.identity()));

            Set<ETLToExternalDMEntity> updatedEtlToExternalDms =
                    ETLToExternalDMEntity.of(updated, etlGroup);

            updatedEtlToExternalDms.forEach(etlToExternalDm -> {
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
        // Relates every stored external DM to each given group, replacing the group's relation
        // set.
        Set<ExternalDMEntity> externalDms = getExternalDms();

        etlGroups.forEach(etlGroup -> {
            Set<ETLToExternalDMEntity> etlToExternalDms = ETLToExternalDMEntity.of(externalDms, etlGroup);

            etlGroup.setEtlToExternalDms(etlToExternalDms);
        });
    }

    private void removeExternalDms(Set<ExternalDMEntity> externalDms) {
        // Each DM is unlinked from its ETL groups and its remote NX before removal.
        externalDms.forEach(this::removeExternalDm);
    }

    private void removeExternalDm(ExternalDMEntity externalDm) {
        unrelateExternalDmFromEtlGroups(externalDm);

        // removes the DM from the list of external DMs of the nx it's associated with
        RemoteNxEntity remoteNx = externalDm.getRemoteNx();
        // The DM is dropped from its remote NX's list, and the NX merged, before the DM itself is
        // removed.
        if (remoteNx != null) {
            remoteNx.getExternalDms().removeIf(externalDm::equals);
            manager.merge(remoteNx);
        }

        manager.remove(externalDm);
    }

    private void unrelateExternalDmFromEtlGroups(ExternalDMEntity externalDm) {
        // Removes each relation, then empties the DM's relation set.
        externalDm.getEtlsToExternalDm().forEach(this::unrelateExternalDmFromEtlGroup);
        externalDm.setEtlsToExternalDm(new HashSet<>(0));
    }

    @Override
    public void unrelateExternalDmsFromEtlGroups(Collection<CsEtlGroupEntity> etlGroups) {
        // Applies unrelateExternalDmsFromEtlGroup to each group.
        etlGroups.forEach(this::unrelateExternalDmsFromEtlGroup);
    }

    @Override
    public void unrelateExternalDmsFromEtlGroup(CsEtlGroupEntity etlGroup) {
        // Removes each relation of the group, then empties its set.
        etlGroup.getEtlToExternalDms().forEach(this::unrelateExternalDmFromEtlGroup);
        etlGroup.setEtlToExternalDms(new HashSet<>(0));
    }

    private void unrelateExternalDmFromEtlGroup(ETLToExternalDMEntity etlToExternalDm) {
        // Both sides get a new set without this relation, and then the relation row is removed.
        CsEtlGroupEntity etlGroup = etlToExternalDm.getEtlGroup();
        etlGroup.setEtlToExternalDms(filterETLToExternalDm(etlToExternalDm, etlGroup.getEtlToExternalDms()));

        ExternalDMEntity externalDm = etlToExternalDm.getExternalDm();
        externalDm.setEtlsToExternalDm(filterETLToExternalDm(etlToExternalDm, externalDm.getEtlsToExternalDm()));

        manager.remove(etlToExternalDm);
    }

    private Set<ETLToExternalDMEntity> filterETLToExternalDm(ETLToExternalDMEntity etlToExternalDm,
                                                             Collection<ETLToExternalDMEntity> source) {
        // Equality uses the relation's equals method.
        return source.stream()
                     .filter(etd -> !etlToExternalDm.equals(etd))
                     .collect(Collectors.toSet());
    }

    private Set<ExternalDMEntity> toExternalDmEntities(Set<ExternalETLGroupDM> dms) {
        return dms.stream().map(this::toExternalDmEntity).collect(Collectors.toSet());
    }

    private ExternalDMEntity toExternalDmEntity(ExternalETLGroupDM dm) {
        // A DM without a remote NX id looks up -1. find gives null when no row has that id, and
        // the entity is built with the result.
        Integer remoteNxId = dm.getRemoteNxId().orElse(-1);
        RemoteNxEntity remoteNx = manager.find(RemoteNxEntity.class, remoteNxId);
        return new ExternalDMEntity(dm.name, dm.netaddress, remoteNx);
    }

    private boolean externalDmsChanged(List<Set<ExternalDMEntity>> sets) {
        // True when any of the removed, added or updated sets is non-empty.
        return sets.stream().anyMatch(set -> !set.isEmpty());
    }

    public void listenToExternalDmsFile() {
        // Makes sure the file and its directory exist, so the watch service has a path to
        // register, then registers an ExternalDMsListener for it. The results of mkdirs and
        // createNewFile are ignored, since entries that already exist are fine. An IOException
        // becomes a ConfigurationException.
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

    /* DmOutputProfileEntity */
    public String getDmOutputProfileNameById(Integer id) {
        // Single result through DBUtils for the given profile id.
        return DBUtils.getSingleResult(manager,
                                       "DmOutputProfileEntity.getNameById",
                                       String.class,
                                       new Object[] { id });
    }

    public DmOutputProfileEntity getDmOutputProfileById(Integer id) {
        // find gives null for an unknown id.
        return manager.find(DmOutputProfileEntity.class, id);
    }

    /* DmOutputFieldFormatVersionEntity */
    public Map<String, String> getDmOutputFieldFormatVersionsForCache() {
        // Maps each output-field format to its from_soft_version, over its own connection; a
        // format listed twice keeps the last row. Any failure is logged and wrapped.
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

    public Set<Integer> getDmIdsByDeviceIds(List<Integer> devIds) {
        // Returns the distinct ids of the DMs linked to any of the given devices.
        List<Integer> list = manager.createNamedQuery("DmToSourceUnit.getDmIdsByDeviceIds").setParameter("idList", devIds).getResultList();
        return list.stream().collect(Collectors.toSet());
    }

    public void syncDmCatalogsForMultipleDevices(List<Integer> devIds, DmCatalogType... catalogTypes) {
        // Does the work on the topology pool: it finds the DMs of the devices and syncs the given
        // catalogs for each. Errors inside the task or on submission are only logged, and an empty
        // list does nothing.
        if (!devIds.isEmpty()) {
            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("topology");
            try {
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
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
        // Only dmSupportsSubscriberReports is passed to the XML mapping, keyed by its Property
        // constant.
        Map<Object, Object> params = new HashMap<>();
        DevicePropertyHelper propertyHelper = new DevicePropertyHelper();
        boolean dmSubscriberReportsSupported = propertyHelper.isSupported(dmId,
                                                                          Property.dmSupportsSubscriberReports);

        params.put(Property.dmSupportsSubscriberReports, dmSubscriberReportsSupported);

        return params;
    }

    void validateOutputBucketConsentField(DmOutputBucketEntity bucket) {
        // Each consent field set on the bucket must equal the name of one of its output fields,
        // whatever that field's change status.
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

    private void setFieldInitialDefaultValue(DmOutputFieldEntity field,
                                             DmOutputBucketEntity bucket,
                                             Map<String, String> formatsToInitialDefaultValues) {
        // Only new fields, or any field of a new bucket, with no default take the formatter's
        // initial default. That value may itself be null, which validateOutputFieldDefaultValue
        // then rejects.
        boolean isUninitialized = field.getDefaultValue() == null;
        boolean isNewField = Stream.of(field.getChangeStatus(), bucket.getChangeStatus())
                                   .anyMatch(DTOConstants.CHANGE_STATUS_NEW::equals);
        if (isUninitialized && isNewField) {
            String format = field.getFormat();
            String initialDefaultValue = formatsToInitialDefaultValues.get(format);
            field.setDefaultValue(initialDefaultValue);
        }
    }

    private void validateOutputFieldDefaultValue(DmOutputFieldEntity field,
                                                 DmOutputBucketEntity bucket,
                                                 Map<String, String> formatsToInitialDefaultValues,
                                                 Map<String, DmFormatterValueType> formatsToValueTypes) {
        // the value shouldn't be empty
        String defaultValue = field.getDefaultValue();
        // A default is required, and the format must have a value type; the value must then fit
        // that type. Value types other than the four checked below pass.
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

    private void validateStringDefaultValue(String value) {
        // Allows up to 20 characters from ASCII letters, digits and _-^()+=[]{}. For example,
        // "ab_1" passes and "a b" fails.
        int maxChars = 20;
        if (value.length() > maxChars) {
            throw new ConfigurationException(String.format("Invalid default value '%s', cannot exceed %d characters.",
                                                           value,
                                                           maxChars));
        }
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
        // The letter and digit ranges are ASCII only, so accented letters fail.
        return isAlphanumeric(c) || specialChars.contains(c);
    }

    private boolean isAlphanumeric(Character c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
    }

    /**
     * Accepts integers from -1 to 32768 inclusive: "40000" and "-2" fail, and "+5" passes because
     * Integer.valueOf accepts a leading plus sign.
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
        // Case-insensitive, so "True" and "F" pass.
        validateDefaultValueCaseInsensitive(value, "true", "false", "t", "f");
    }

    private void validateYesNoDefaultValue(String value) {
        // Case-insensitive, so "Yes" and "N" pass.
        validateDefaultValueCaseInsensitive(value, "yes", "no", "y", "n");
    }

    private void validateDefaultValueCaseInsensitive(String defaultValue, String... validValues) {
        // Case-insensitive membership test against the listed values.
        boolean invalidValue = Stream.of(validValues).noneMatch(defaultValue::equalsIgnoreCase);
        if (invalidValue) {
            throw new ConfigurationException(String.format("Invalid default value '%s', valid values are: %s",
                                                            defaultValue,
                                                            Arrays.toString(validValues)));
        }
    }

    private void validateOutputFieldOptOutObscure(DmOutputFieldEntity field,
                                                  DmOutputBucketEntity bucket) {
        // Opt-out obscure needs at least one consent field on the bucket.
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

    private void validateOutputFieldMultisourceOperator(DmOutputFieldEntity field,
                                                        Map<String, DMDataDicBucketField> sourceFieldsToDataDictionaryFields) {
        // Only multi-source fields are checked. concat needs all String sources; any other
        // operator, null included, needs Numeric sources and 2 to 6 of them. Example: 7 numeric
        // sources fail.
        MultisourceOperator operator = field.getMultisourceOperator();
        Set<DmOutputSourceFieldEntity> sourceFields = field.getSourceFieldEntities();

        if (sourceFields!=null && !sourceFields.isEmpty()) {
            if (MultisourceOperator.concat == operator) {
                validateSourceFieldsType(field, sourceFieldsToDataDictionaryFields, DMDataDicBucketField::isFieldString, "String");
            } else {
                validateSourceFieldsType(field, sourceFieldsToDataDictionaryFields, DMDataDicBucketField::isFieldNumeric, "Numeric");

                int minNumericSourceFields = 2;
                int maxNumericSourceFields = 6;
                int sourceFieldsSize = sourceFields.size();
                if (sourceFieldsSize < minNumericSourceFields || sourceFieldsSize > maxNumericSourceFields) {
                    String message = String.format("Invalid number of source fields for multisource operator '%s' in output field '%s'"
                            + "Number of source fields should be in range of %d-%d",
                            field.getMultisourceOperator(), field.getName(), minNumericSourceFields, maxNumericSourceFields);
                    throw new ConfigurationException(message);
                }
            }
        }
    }

    private void validateSourceFieldsType(DmOutputFieldEntity field, Map<String, DMDataDicBucketField> sourceFieldsToDataDictionaryFields, Function<String, Boolean> isValidType, String requiredSourceFieldType) {
        // Throws when any source field's data type fails the check, naming the required type.
        boolean hasInvalidSourceFields = hasInvalidSourceFieldsType(field.getSourceFieldEntities(), sourceFieldsToDataDictionaryFields, isValidType);

        if (hasInvalidSourceFields) {
            String message = String.format("Invalid source field type for multisource operator '%s' in output field '%s'. "
                    + "Required source field type is '%s'.",
                    field.getMultisourceOperator(), field.getName(), requiredSourceFieldType);
            throw new ConfigurationException(message);
        }
    }

    private boolean hasInvalidSourceFieldsType(Set<DmOutputSourceFieldEntity> sourceFields,
                                               Map<String, DMDataDicBucketField> sourceFieldsToDataDictionaryFields,
                                               Function<String, Boolean> isValidType) {
        // Collects the distinct data types of the source fields from the dictionary map; every
        // source name must be in the map.
        Set<String> sourceFieldsDataTypes = sourceFields.stream()
                .map(DmOutputSourceFieldEntity::getField)
                .map(sourceFieldsToDataDictionaryFields::get)
                .map(DMDataDicBucketField::getDataType)
                .collect(Collectors.toSet());

        // True as soon as one type fails the predicate.
        boolean hasInvalidSourceFieldsType = sourceFieldsDataTypes.stream()
                .map(isValidType)
                .anyMatch(isMatching -> !isMatching);

        return hasInvalidSourceFieldsType;
    }

    @Override
    public void validateOutputProfilesForDM(Integer dmId, Collection<DmOutputProfileEntity> profiles) {
        // Flattens every bucket link of the profiles into its bucket and checks the buckets
        // against the DM's unsupported properties.
        List<DmOutputBucketEntity> buckets =
                                    profiles.stream()
                                    .map(DmOutputProfileEntity::getOutputBucketProfileEntities)
                                    .flatMap(Collection::stream)
                                    .map(DmOutputBucketProfileEntity::getDmOutputBucketEntity)
                                    .collect(Collectors.toList());
        validateOutputBucketsForDM(dmId,buckets);
    }

    /**
     * Validates the profile against each of the DMs it is synced to.
     *
     * @param profile the profile to validate
     */
    @SuppressWarnings("unused")
    private void validateOutputProfileForDMs(DmOutputProfileEntity profile) {
        // Runs the compatibility check once for each DM id found for the stored profile.
        List<Integer> dmIds = getDmListForSync(profile);
        dmIds.forEach(dmId -> validateOutputProfilesForDM(dmId, Arrays.asList(profile)));
    }

    /**
     * Validates the bucket against each of the DMs it is synced to.
     *
     * @param bucket the bucket to validate
     */
    private void validateOutputBucketsForDMs(DmOutputBucketEntity bucket) {
        // Does the same for a bucket, across the DMs of its profiles.
        Collection<Integer> dmIds = getDmListForSync(bucket);
        dmIds.forEach(dmId -> validateOutputBucketsForDM(dmId, Arrays.asList(bucket)));
    }

    private void validateOutputBucketsForDM(Integer dmId, Collection<DmOutputBucketEntity> buckets) {
        // The validator gets the DM's unsupported properties. Its exception becomes a
        // ConfigurationException with the DM's UI name appended.
        Set<Property> unsupportedProperties = getUnsupportedProperties(dmId);
        OutputBucketCompatibilityValidator validator = new OutputBucketCompatibilityValidator(unsupportedProperties);
        try {
            validator.validate(buckets);
        } catch (IncompatibleOutputBucketException e) {
            String dmName = deviceController.getUINameById(dmId);
            String dmMessage = String.format(", for DM '%s'.", dmName);
            throw new ConfigurationException(e.getMessage() + dmMessage);
        }
    }

    private Set<Property> getUnsupportedProperties(Integer dmId) {
        // Only dmSupportsSubscriberReports is tested; adding a property to this list extends the
        // check.
        DevicePropertyHelper propertyHelper = new DevicePropertyHelper();
        List<Property> potentialUnsupportedProperties = Arrays.asList(Property.dmSupportsSubscriberReports);
        Set<Property> unsupportedProperties = new HashSet<>();

        for (Property property: potentialUnsupportedProperties){
            boolean isSupported = propertyHelper.isSupported(dmId, property);
            if (!isSupported){
                unsupportedProperties.add(property);
            }
        }
        return unsupportedProperties;
    }

    @Override
    public Map<SubscriberInstance, SubscriberName> getSubscriberMappings(Integer dmId) {
        // Resolves the DM's address with getDeviceIpById and returns all NAME-type subscriber
        // mappings for its SMF ids, as the full-load branch of getDMSubscribersConfigDTO does.
        DeviceHelper deviceHelper = new DeviceHelper();
        SubscriberHelper subscriberHelper = new SubscriberHelper();
        String address = deviceHelper.getDeviceIpById(dmId);
        Set<Integer> smfIds = getSmfIdsForDM(address);
        return subscriberHelper.getSubsNamesBySubsInstanceByType(SubscriberInstanceType.NAME, smfIds);
    }
}
