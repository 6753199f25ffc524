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

@Stateless
public class DmConfigurationControllerBean implements DmConfigurationController, DmConfigurationControllerInternal {

    /**
     * Limits on output records, for all profiles together and for one profile.
     */
    private static final int MAX_OUTPUT_RECORDS = 1024;
    private static final int MAX_OUTPUT_RECORDS_PER_PROFILE = 256;
    private static final String CONSTANT_VALUE_FORMAT = "ConstantValue";
    private static final String RESERVED_NAME = "metadata";
    /**
     * Time interval bounds, from 1 to 3600.
     */
    private static final Integer MAX_TIME_INTERVAL = 3600;
    private static final Integer MIN_TIME_INTERVAL = 1;
    /**
     * 1024 * 1024 * 1024 = 1073741824, which still fits in an int. The multiply is done in long
     * before the cast.
     */
    private static final Integer MAX_FILE_SIZE_LIMIT = (int) (1024 * 1024 * 1024L);
    /**
     * 72 * 60 = 4320.
     */
    private static final Integer MAX_RETENTION_PERIOD = 72 * 60;
    private static final Integer MIN_PASSWORD_OR_USERNAME_SIZE = 4;
    private static final Integer MAX_PASSWORD_SIZE = 32;
    private static final Integer MAX_USERNAME_SIZE = 100;
    private static final Integer MAX_SSH_KEY_SIZE = 10000;
    private static final Set<String> validChars = new HashSet<String>();

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;
    @Resource(mappedName = "java:/AllotDS")
    private DataSource dataSource;

    @EJB
    private NMSCache nmsCache;
    @EJB
    private DeviceControllerInternal deviceController;
    @EJB
    private WuControllerInternal wuController;
    @EJB
    private MonitoredServiceGroupControllerInternal monitoredServiceGroupController;
    @EJB
    private ChargingApplicationControllerInternal chargingApplicationController;
    @EJB
    private ServiceCatalogControllerInternal serviceController;
    @EJB
    private HostCatalogControllerInternal hostController;
    @EJB
    private NetAwarenessControllerInternal netAwarenessController;
    @EJB
    private PolicyControllerInternal policyController;
    @EJB
    private WorkServerControllerInternal workServerController;
    @EJB
    private RedundantControllerInternal ruController;
    @EJB
    CsConfigurationControllerInternal csController;
    @EJB
    private WebsafeFilterCatalogControllerInternal websafeFilterCatalogController;
    @EJB
    private DmClient dmClient;

    private enum DM_CATALOGS {
        MONITORED_SERVICE_GROUP,
        CHARGING_APPLICATION,
        SERVICE_CAT,
        HOST_GROUP,
        HOST,
        CLIENT_DEVICE_CAT,
        NET_AWR_UNIT
    }

    private Log dmConfigLogger = LogFactory.getLog("NMSConfigLogger");
    /**
     * Codes for the kinds of file closure.
     */
    private static final int SDRSubsessionLifetime = 1;
    private static final int CMDRFileClosureRecords = 2;
    private static final int CMDRFileClosureTimeInterval = 3;

    static {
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

        // Returns the live query result list, not a copy.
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

        List<DmProfileEntity> list = manager.createNamedQuery("DmProfileEntity.getProfileEntityByName")
                .setParameter(1, profileName).getResultList();

        return list;
    }

    /**
     * Returns all filter rule entity for the givven bucketType entity.
     */
    public Collection<DmFilterRuleEntity> getAllDmFilterRuleEntitiesByBucketType(DMBucketType bucketType) {

        // Bucket types are matched by their toString() name. A null bucketType throws
        // NullPointerException.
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

        // find returns null when there is no bucket with this id.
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

        // getSingleResult throws NoResultException when no bucket has this name, and
        // NonUniqueResultException when more than one does.
        return (DmBucketTypeEntity) manager.createNamedQuery("DmBucketTypeEntity.getBucketTypeEntityByName")
                .setParameter(1, name).getSingleResult();
    }

    /**
     * Returns the output profile entity for a specific name, type and version.
     */
    public DmOutputProfileEntity getDmOutputProfileByTypeAndVersion(String name, Integer type, String version) {

        // Positional parameters must be bound in the order name, type, version. Throws when the
        // query finds no row, or more than one.
        return (DmOutputProfileEntity) manager.createNamedQuery("DmOutputProfileEntity.getProfileEntityByTypeAndVersion")
                .setParameter(1, name).setParameter(2, type).setParameter(3, version)
                .getSingleResult();
    }

    /**
     * Returns the output profile entity for a specific name and type.
     */
    public DmOutputProfileEntity getDmOutputProfileByNameAndType(String name, Integer type) {

        return (DmOutputProfileEntity) manager.createNamedQuery("DmOutputProfileEntity.getProfileEntityByNameAndType")
                .setParameter(1, name).setParameter(2, type)
                .getSingleResult();
    }

    /**
     * Applies each profile's change status in a single pass and returns the profiles the caller
     * should keep. Deleted profiles are left out of the result, and so are updated, deleted or
     * untouched profiles that have no id. A status matching none of the four constants is skipped
     * silently.
     */
    public Collection<DmProfileEntity> updateDmProfileEntities(Collection<DmProfileEntity> col, boolean isCli) {

        Collection<DmProfileEntity> result = new ArrayList<DmProfileEntity>();

        for (DmProfileEntity profile : col) {
            if (profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                for (DmBucketTypeEntity bucketTypeEntity : profile.getBucketTypeEntities()) {
                    // Links every bucket type back to its new profile before persisting, so the
                    // owning side of the relation is set when persist cascades.
                    bucketTypeEntity.setDmProfileEntity(profile);
                }
                result.add(addProfile(profile));
            } else if (profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                if (profile.getId() != null) {
                    result.add(updateProfile(profile, isCli));
                }
            } else if (profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                if (profile.getId() != null) {
                    deleteProfile(profile);
                }
            }
            else if(profile.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)){
              		if (profile.getId() != null) {
              			// Untouched profiles are still returned, and their escape character is
              			// brought into line with the stored one.
              			result.add(loadProfileEscapeChar(profile));
              		}
              	}
        }

        return result;

    }

    @Override
    public String getDataDictionary() throws NMSServerException {
        return DmDistributeUtils.getDataDictionary();
    }

    private DmProfileEntity addProfile(DmProfileEntity profile) {
        // The id is cleared so persist inserts a new row even if the caller sent an id. The same
        // is done for each bucket type.
        profile.setId(null);
        Set<DmBucketTypeEntity> bucketTypes = profile.getBucketTypeEntities();
        if (bucketTypes != null) {
            for (DmBucketTypeEntity bucketType : bucketTypes) {
                if (bucketType.getPush() != null) {
                    // Sets the push entity's back-reference so it is saved with the bucket type.
                    bucketType.getPush().setBucketTypeEntity(bucketType);
                }
                isZipSupported(bucketType);
                bucketType.setId(null);
            }
        }
        manager.persist(profile);
        return profile;
    }

    /**
     * Despite its name, this returns nothing. It throws ConfigurationException when the bucket
     * asks for ZIP compression and any collector of the queried type lacks the zip capability
     * property. Non-ZIP buckets skip the topology lookup completely.
     */
    private void isZipSupported(DmBucketTypeEntity bucketType) {
        if (bucketType.getFileCompress().equals(DMCompressionType.ZIP.getId())) {
            TopologyHelper topologyHelper = new TopologyHelper();
            Collection<CollectorTopologyDTO> dms = topologyHelper.getTopologyCollectorEntriesByMDType(8);
            List<String> notSupportedDMs = new ArrayList<String>();
            for (CollectorTopologyDTO dm : dms) {
                DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
                ProductCapabilityDTO capabilityDTO = devicePropertyHelper.getProperty(dm.getDeviceId(), Property.dmZipCompression);
                // A capability counts as supported just by being present. Its value is not read.
                boolean isDmSupportsZip = (capabilityDTO != null);
                if (!isDmSupportsZip) {
                    notSupportedDMs.add(dm.getUiName());
                }
            }
            if (notSupportedDMs.size() > 0) {
                // Each unsupported collector's UI name is added on its own line, so the message
                // lists every one of them, not just the first.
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
     * Bucket types are handled one by one by their own change status before the profile itself is
     * merged. Any zip check that fails throws before the merge, so the profile fields are not
     * written in that call.
     */
    private DmProfileEntity updateProfile(DmProfileEntity profile, boolean isCli) {

        // Handle Bucket Types:
        Set<DmBucketTypeEntity> bucketTypes = profile.getBucketTypeEntities();
        if (bucketTypes != null) {
            for (DmBucketTypeEntity bucketType : bucketTypes) {
                if (bucketType.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    isZipSupported(bucketType);
                    manager.persist(bucketType);
                } else if (bucketType.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                    if (bucketType.getPush() != null) {
                        bucketType.getPush().setBucketTypeEntity(bucketType);
                    } else {
                        // An updated bucket type that arrives without a push entity means any
                        // stored push entity for it must go. The stored row is loaded by id
                        // because the incoming entity no longer carries it.
                        DmBucketTypeEntity bucketTypeEntityDB = manager.getReference(DmBucketTypeEntity.class, bucketType.getId());
                        DmPushEntity pushEntityDB = bucketTypeEntityDB.getPush();
                        if (pushEntityDB != null) {
                            manager.remove(pushEntityDB); //remove the stored push entity when the bucket type has none
                        }
                    }
                    isZipSupported(bucketType);
                } else if (bucketType.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {

                    manager.remove(bucketType);
                }
            }
        }


        // Only the CLI path may change the escape character. Every other caller gets the stored
        // value copied over whatever it sent.
        if (!isCli) {
            DmProfileEntity profileDB = (DmProfileEntity) manager.getReference(DmProfileEntity.class, profile.getId());
            profile.setEscapeChar(profileDB.getEscapeChar());
        }

        profile = manager.merge(profile);
        // The merged copy is marked updated, so the caller can tell it apart from entries that
        // were unchanged.
        profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        return profile;
    }

    private DmProfileEntity loadProfileEscapeChar(DmProfileEntity profile) {
		 DmProfileEntity profileDB = (DmProfileEntity)manager.getReference(DmProfileEntity.class, profile.getId());
		 // Throws NullPointerException if the stored escape character is null. When the values
		 // differ, the profile is marked updated so the caller sees that the stored value replaced
		 // the one it sent.
		 if(!profileDB.getEscapeChar().equals(profile.getEscapeChar())){
			 profile.setEscapeChar(profileDB.getEscapeChar());
			 profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		 }
		 
		 return profile;
	 }
    
    /**
     * A profile still assigned to any collector in the topology cannot be deleted. The first
     * collector found using it is named in the exception, and nothing is removed.
     */
    private void deleteProfile(DmProfileEntity profile) {

        DmProfileEntity profileDB = manager.getReference(DmProfileEntity.class, profile.getId());

        TopologyHelper topologyHelper = new TopologyHelper();
        Collection<CollectorTopologyDTO> collectorTopologyDTOs = topologyHelper.getTopologyCollectorEntries();

        for (CollectorTopologyDTO collector : collectorTopologyDTOs) {
            // Only the ids are compared, so a collector whose profile entity is a different
            // instance of the same row still blocks the delete.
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
     * A null collection means leave everything alone. An empty collection deletes every filter
     * rule. Otherwise the given rules are saved and any stored rule whose id is not in the
     * collection is deleted. Distribution to the NE runs in both of the non-null cases.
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
                // Both a null id and id 0 count as new rules.
                if (filter.getId() == null || filter.getId() == 0) {
                    Collection<FilteringAttrEntity> attrs = filter.getAttrList();
                    for (FilteringAttrEntity attr : attrs) {
                        attr.setFilteringRuleEntity(filter);
                        // Attributes are linked to their rule and persisted before the rule
                        // itself.
                        manager.persist(attr);
                    }
                    manager.persist(filter);
                } else {
                    filterAttributesUpdate(filter);
                    manager.merge(filter);
                }
            }

            // Ids are collected after the persist loop, so the rules just added are kept by the
            // delete query below.
            Collection<Integer> ids = new ArrayList<Integer>();
            for (DmFilterRuleEntity filter : filters) {
                ids.add(filter.getId());
            }

            Collection<DmFilterRuleEntity> filtersToDelete = manager.createNamedQuery("DmFilterRuleEntity.getNeedToDeletedFilterRuleEntities").setParameter("ids", ids).getResultList();
            for (DmFilterRuleEntity filter : filtersToDelete) {
                manager.remove(filter);
            }
        }

        // Distribution happens after the database changes. A failure is rethrown as
        // ConfigurationException, so the container can roll back the transaction.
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

    /**
     * Matches stored attributes to incoming ones by id. Stored attributes with no matching
     * incoming id are removed. Incoming attributes with a null or 0 id are persisted. A null
     * attribute list removes all stored attributes of the rule.
     */
    private void filterAttributesUpdate(DmFilterRuleEntity rule) {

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
                            // intValue is compared, not the Integer objects, so ids outside the
                            // small Integer cache still match.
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
                // Every incoming attribute is merged, including ones that were just persisted.
                manager.merge(attr);
            }
            removeEntities(attListDb);

        } else {
            removeEntities(attListDb);
        }
    }

    /**
     * Syncs the stored charging apps to the given set using equals(). Entries missing from the
     * database are persisted and stored entries missing from the input are removed. A null input
     * removes every stored entry.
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

        // Both difference sets are built before any persist or remove, so changes made during the
        // sync do not affect which entries are compared.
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
        // Splits a comma-separated id list into ints. For example, "3,7" gives [3, 7] and "" gives
        // an empty array. Any token that is not an int, including a blank token between commas,
        // throws NumberFormatException.
        int[] policyExcludeList = new int[0];
        String[] pols = excludePolicies.split(",");

        // A single token is handled on its own because splitting "" yields one empty token, not
        // zero tokens.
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

}
