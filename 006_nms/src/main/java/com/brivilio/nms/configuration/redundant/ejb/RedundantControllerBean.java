/*
 * Manages redundant units, their member devices and their router-collector links. Many lookups
 * read the shared nmsCache, while the methods ending in ForCache, the VIP lookup and the
 * link-table queries read the database through the EntityManager. Writes go to the database first
 * and then update the matching nmsCache entries: unit DTOs, per-device membership flags and router
 * links. getRedundantUnitDTO is the one entity-to-DTO conversion here; it filters member links by
 * administrator values and attaches the CMTS entities for the unit's SMF id. Creating an SMP unit
 * draws its SMF id from getNextFreeSmfId, which subtracts the ids of cached SMP units from a
 * stepped range.
 */
package com.brivilio.nms.configuration.redundant.ejb;

import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.NMSIllegalStateException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.netawr.ejb.CmtsControllerInternal;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitToRouterDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.subscriber.smfclient.handler.SmpCacheUtils;
import com.brivilio.nms.sms.subscriber.smfclient.handler.SmpCacheUtilsInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;

/**
 * The bean class for RedundantController.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class RedundantControllerBean implements RedundantController, RedundantControllerInternal {
    /**
     * REDUND_UNIT_TABLE and SMF_ID_COLUMN appear only in the error text that createRedundantUnit
     * builds when no SMF id is free; no query here uses them.
     */
    public static final String REDUND_UNIT_TABLE = "REDUND_UNIT";
    public static final String SMF_ID_COLUMN = "SMF_ID";
    /**
     * MIN_SMF_ID is the first id getPossibleSmfIds emits. MAX_SMF_ID bounds that range and also
     * sets the search start in getNextFreeSmfId, which begins at MAX_SMF_ID + 1 and reports -1
     * when it finds nothing lower.
     */
    public static final int MIN_SMF_ID = 1;
    public static final int MAX_SMF_ID = Integer.valueOf(1000000);
    
    /**
     * Every database read and write in this bean goes through this persistence context. The create
     * and modify methods cache DTOs built from entities read here.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;
    /**
     * Used only by isDeviceAdminDeleted, to load each member device while a unit entity is being
     * converted.
     */
    @EJB
    private DeviceControllerInternal deviceController;
    /**
     * Supplies the CMTS entities attached to each converted unit. It also replaces them by SMF id
     * when a create or modify marks them changed.
     */
    @EJB
    private CmtsControllerInternal cmtsController;
    /**
     * Shared cache that answers many of the lookups below. It also holds a per-device flag for
     * unit membership and the unit-to-router links, which the write methods here keep in step with
     * the tables.
     */
    @EJB
    private NMSCache nmsCache;
    
    /**
     * Answers true unless the device is found and its administrator value differs from 3, the
     * value removeRedundantUnit writes on units. A missing device, a null DTO, a null
     * administrator and any exception from the lookup all count as deleted.
     */
    private boolean isDeviceAdminDeleted(Integer pk) {
        boolean isDeviceAdminDeleted = true;
        try {
            DeviceDTO deviceDTO = deviceController.findDeviceDTO(pk);
            
            if (deviceDTO != null) {
                if (deviceDTO.getAdministrator().intValue() != 3) {
                    isDeviceAdminDeleted = false;
                }
            }
        } catch (Exception e) {
            //Not found
        }
        return isDeviceAdminDeleted;
    }

    /**
     * Copies the four fields of one membership row into a new DTO. Unit conversion, the membership
     * query and the link diff in modifyRedundantToDevices all use it.
     */
    private RedundantToDeviceDTO getRedundantToDeviceDTO(RedundantToDeviceEntity local) {
        RedundantToDeviceDTO dto = new RedundantToDeviceDTO();

        dto.setId(local.getId());
        dto.setDeviceId(local.getDeviceId());
        dto.setRedundantUnitId(local.getRedundantUnitId());
        dto.setRole(local.getRole());
        return dto;
    }
    
    /**
     * Copies a router-collector row into a DTO. The entity's redundant unit id lands in the DTO's
     * unitId, which createRedundantUnitToRouterDTO reads back when it persists a link.
     */
    private RedundantUnitToRouterDTO getRedundantUnitToRouterDTO(RedundantUnitToRouterEntity local) {
        RedundantUnitToRouterDTO dto = new RedundantUnitToRouterDTO();

        dto.setId(local.getId());
        dto.setRouterCollectorId(local.getRouterCollectorId());
        dto.setUnitId(local.getRedundantUnitId());
        return dto;
    }

    /**
     * Builds the unit DTO that callers and nmsCache hold. It copies the scalar fields, filters the
     * member links and fetches CMTS entities by SMF id, so each conversion costs one device lookup
     * per link plus one CMTS controller call.
     */
    private RedundantUnitDTO getRedundantUnitDTO(RedundantUnitEntity local) {
        boolean isDeviceAdminDeleted = false;
        RedundantUnitDTO dto = new RedundantUnitDTO();

        dto.setType(local.getType());
        dto.setAccessRight(local.getAccessRight());
        dto.setAdministrator(local.getAdministrator());
        dto.setDescription(local.getDescription());
        dto.setId(local.getId());
        dto.setLastChange(local.getLastChange());
        dto.setName(local.getName());
        dto.setSmfId(local.getSmfId());
        dto.setDeviceUnitId(local.getDeviceUnitId());
        dto.setMaxTieredServicesIPSessions(local.getMaxTieredServicesIPSessions());
        dto.setMaxTieredServicesSubscribes(local.getMaxTieredServicesSubscribes());
        dto.setMaxTieredServicesGxIPSessions(local.getMaxTieredServicesGxIPSessions());
        dto.setMaxTieredServicesGxSubscribes(local.getMaxTieredServicesGxSubscribes());
        dto.setMaxQuotaManagementIPSessions(local.getMaxQuotaManagementIPSessions());
        dto.setMaxQuotaManagementSubscribes(local.getMaxQuotaManagementSubscribes());
        dto.setMaxVolumeReportingIPSessions(local.getMaxVolumeReportingIPSessions());
        dto.setMaxVolumeReportingSubscribes(local.getMaxVolumeReportingSubscribes());
        dto.setMaxOnlineChargingIPSessions(local.getMaxOnlineChargingIPSessions());
        dto.setMaxOnlineChargingSubscribers(local.getMaxOnlineChargingSubscribers());
        dto.setMaxOfflineChargingIPSessions(local.getMaxOfflineChargingIPSessions());
        dto.setMaxOfflineChargingSubscribers(local.getMaxOfflineChargingSubscribers());
        dto.setMaxMobileReportsSubscribers(local.getMaxMobileReportsSubscribers());
        dto.setMaxMobileReportsIPSessions(local.getMaxMobileReportsIPSessions());
        dto.setVipNetAddr(local.getVipNetAddr());

        Set<RedundantToDeviceEntity> redundantToDeviceLocals = local.getRedundantToDevices();
        Collection<RedundantToDeviceDTO> redundantToDevices = new ArrayList<RedundantToDeviceDTO>(local.getRedundantToDevices().size());
        for (RedundantToDeviceEntity redundantToDeviceLocal : redundantToDeviceLocals) {

            // A link is kept only if its device is not treated as deleted and the unit's own
            // administrator is not 3. Example: a unit with administrator 1 and devices 7 and 9,
            // where device 9 has administrator 3, keeps only the link for device 7; a unit with
            // administrator 3 keeps none.
            isDeviceAdminDeleted = isDeviceAdminDeleted(redundantToDeviceLocal.getDeviceId());
            if (!isDeviceAdminDeleted && dto.getAdministrator().intValue()
                    != 3) {
                redundantToDevices.add(getRedundantToDeviceDTO(redundantToDeviceLocal));
            }
        }
        
        // With no surviving links the setter is not called. The readers in this bean that walk a
        // unit's links check getUnitToDevices() for null first.
        if (redundantToDevices.size() > 0) {
            dto.setUnitToDevices(redundantToDevices);
        }
        
        // SMF ids are assigned in this bean only for SMP units, so other unit types pass whatever
        // SMF id they carry, possibly null, and the returned CMTS list is attached as is.
        dto.setCmtsEntities(cmtsController.findCmtsEntitiesBySmfId(dto.getSmfId()));

        return dto;
    }

    
    /**
     * Collects the units that list the device from two sources. The first is cached units whose
     * member links name it; the second is unit ids that the network-domain helper maps to the
     * device, each resolved through the cache. The list is not de-duplicated, so a unit found both
     * ways appears twice. Failures are wrapped in ConfigurationException.
     */
    @Override
    public Collection<RedundantUnitDTO> findRedundantUnitByDevice(
        Integer deviceId)
        throws ConfigurationException {
        try {

            // Scans every cached unit, so the cost grows with the total number of units and links,
            // not with the device's memberships.
            Collection<RedundantUnitDTO> allUnits = nmsCache.getAllRedundantUnits();
            
            Collection<RedundantUnitDTO> retval = new ArrayList<RedundantUnitDTO>();
            for (RedundantUnitDTO unit : allUnits) {
                if (unit.getUnitToDevices() != null) {
                    for (RedundantToDeviceDTO red2dev : unit.getUnitToDevices()) {
                        if (deviceId.equals(red2dev.getDeviceId())) {
                            retval.add(unit);
                            // The break stops at the first matching link, so this scan adds a unit
                            // at most once.
                            break;
                        }
                    }
                }
            }
            
            NetworkDomainHelper networkDomainHelper = new NetworkDomainHelper();
            Collection<Integer> ruIds = networkDomainHelper.getRedundantUnitIdsByDeviceId(deviceId);
            for (Integer ruId : ruIds) {
                // Each helper id is resolved from nmsCache, and the cache's answer is added as
                // returned.
                RedundantUnitDTO ru = this.findRedundantUnitByPrimaryKey(ruId);
                retval.add(ru);
            }
            
            return retval;
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to look up RedundantUnit for deviceId " + deviceId;
            LogUtils.error(getClass() , errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    /**
     * Resolves through the cache the unit ids that the data-mediation helper returns for this id.
     * The result is a HashSet, so units that RedundantUnitDTO's equality treats as the same
     * collapse into one entry.
     */
    public Collection<RedundantUnitDTO> findRedundantUnitsByDataMediation(Integer datamediationId) throws ConfigurationException {
        try {
            DmConfigHelper dmHelper = new DmConfigHelper();
            Set<Integer> ruIds = dmHelper.getRuIdsByDm(datamediationId);
            
            Set<RedundantUnitDTO> ruDtos = new HashSet<RedundantUnitDTO>(ruIds.size());
            for (Integer ruId : ruIds) {    // for each ru id, find RedundantUnitDTO
                RedundantUnitDTO ruDto = this.findRedundantUnitByPrimaryKey(ruId);
                ruDtos.add(ruDto);
            }
            
            return ruDtos;
            
        } catch (Exception e) {
            String errMsg = "ERROR: failed to look up RedundantUnits for datamediation Id " + datamediationId;
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    /**
     * Reads only the per-device membership flag in nmsCache. createRedundantToDeviceDTO and
     * modifyRedundantToDeviceDTO set that flag; deleteRedundantToDeviceDTO and removeRedundantUnit
     * clear it. No unit type is considered.
     */
    public boolean isInUnit(Integer deviceId) {
        return nmsCache.isDeviceInUnit(deviceId);
    }


    /**
     * For the DEVICE type, the unit holding the device must itself have that type. For any other
     * type, the unit named by its deviceUnitId is loaded and that unit's type is compared instead.
     * Example: a device in a unit whose deviceUnitId is 5 matches type T only if unit 5 has type
     * T. Any exception, including one raised by a referenced unit the cache cannot return, ends
     * the search with false.
     */
    public boolean isInUnit(Integer neDeviceId, Integer unitType) {
        try {
            //This method looks for a redundant unit (collector, long term) for device id
            Collection<RedundantUnitDTO> neRedundantUnitDTOs =
                    findRedundantUnitByDevice(neDeviceId);
            if (neRedundantUnitDTOs != null) {
                for (RedundantUnitDTO neRedundantUnitDTO : neRedundantUnitDTOs) {
                    if (unitType == RedundantUnitType.DEVICE.getId()) {
                        if (unitType.equals(neRedundantUnitDTO.getType())) {
                            return true;
                        }
                    } else {
                        //Clients deciding to look for Sttc and Ltc are actually asking about the NE collector
                        //It is confusing because in Cmts Manager, the administrator says I'm looking for a short-term collector
                        //These semantics will be cleaned later when we get carte blanche to to do a refactoring.
                        if (neRedundantUnitDTO.getDeviceUnitId() != null) {
                            RedundantUnitDTO collectorUnit = findRedundantUnitByPrimaryKey(neRedundantUnitDTO.getDeviceUnitId());
                            if (unitType.equals(collectorUnit.getType())) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug(getClass(), "No Unit found for NE device id #" +
                neDeviceId + " and unit type id #" + unitType);
        }

        return false;
    }

    /**
     * True when at least one cached unit has this deviceUnitId. Lookup failures are logged at
     * debug level and give false.
     */
    public boolean isInDeviceUnit(Integer deviceUnitId) {
        try {
            //This method looks for a collector or smp where device_unit_id is the long-term collector unit id
            Collection<RedundantUnitDTO> redundantUnitDTOs =
                    findRedundantUnitsByDeviceUnitId(deviceUnitId);
            if (redundantUnitDTOs != null && redundantUnitDTOs.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.debug(getClass(), "No Units found for device Unit id #" +
                deviceUnitId);
        }

        return false;
    }

    /**
     * Returns true as soon as one unit holding the device references, through its deviceUnitId, a
     * unit the cache returns as non-null. The referenced unit's type is not checked. A null from
     * the cache lets the loop go on to the next unit instead of ending it.
     */
    public boolean isInCollectorUnit(Integer neDeviceId) {
        //This methods asks for a long-term collector group that this device belongs to, not
        //for a short-term collector group.
        try {
            //This method looks for a redundant unit (collector, long term) for device id
            Collection<RedundantUnitDTO> redundantUnitDTOs =
                    findRedundantUnitByDevice(neDeviceId);


            // findRedundantUnitByDevice either returns a list or throws, and the catch below turns
            // a throw into false, so the collection needs no null guard.
            for (RedundantUnitDTO neRedundantUnitDTO : redundantUnitDTOs) {
                //Clients deciding to look for Sttc and Ltc are actually asking about the NE collector
                //It is confusing because in Cmts Manager, the administrator says I'm looking for a short-term collector
                //These semantics will be cleaned later when we get carte blanche to to do a refactoring.
                if ( neRedundantUnitDTO == null || neRedundantUnitDTO.getDeviceUnitId() == null) {
                    continue;
                }

                RedundantUnitDTO collectorUnit =
                        findRedundantUnitByPrimaryKey(neRedundantUnitDTO.getDeviceUnitId());

                if (collectorUnit != null) {
                    return true;
                }


            }
        } catch (Exception e) {
            LogUtils.debug(getClass(), "No Unit found for NE device id #" +
                neDeviceId);
            return false;
        }

        return false;
    }

    /**
     * A cache-only lookup. A unit is visible here after createRedundantUnit or modifyRedundantUnit
     * because both store a freshly converted DTO in nmsCache after flushing.
     */
    @Override
    public RedundantUnitDTO findRedundantUnitByPrimaryKey(Integer pk)
        throws ConfigurationException {
        try {

            // No database fallback: a unit missing from the cache gets whatever
            // getRedundantUnitById yields for that id.
            return nmsCache.getRedundantUnitById(pk);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to look up RedundantUnit for id " + pk;
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    /**
     * Reads the entity straight from the database and converts it. JPA find returns null for an
     * unknown key, and converting that null fails inside the try, so the caller receives
     * ConfigurationException rather than null.
     */
    public RedundantUnitDTO findRedundantUnitByPrimaryKeyForCache(Integer pk)
            throws ConfigurationException {
        try {
            RedundantUnitEntity local =
                manager.find(RedundantUnitEntity.class, pk);

            return getRedundantUnitDTO(local);
        } catch (Exception e) {
            String errMsg =
                "ERROR: failed to look up RedundantUnit for id " + pk;
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    /**
     * Throws when no unit of that type lists the device. Units of that type with null
     * unitToDevices are skipped.
     */
    public RedundantUnitDTO findRedundantUnitByDeviceAndUnitType(Integer deviceId, Integer unitType)
    throws ConfigurationException {
        try {

            Collection<RedundantUnitDTO> allUnits = nmsCache.getAllRedundantUnits();

            for (RedundantUnitDTO unit : allUnits) {
                if (unitType.equals(unit.getType()) && unit.getUnitToDevices() != null) {
                    for (RedundantToDeviceDTO redToDev : unit.getUnitToDevices()) {
                        if (deviceId.equals(redToDev.getDeviceId())) {
                            return unit;
                        }
                    }
                }
            }
            
            // This not-found exception is caught by the block below and rewrapped, so callers get
            // a ConfigurationException with the same message, never a null unit.
            throw new Exception("ERROR: failed to look up RedundantUnit for deviceId " + deviceId + " and unit type id #" + unitType);
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to look up RedundantUnit for deviceId " + deviceId + " and unit type id #" + unitType;
            LogUtils.error(getClass() , errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * There is no catch here, so a runtime failure from the cache reaches the caller without the
     * ConfigurationException wrapping the other lookups add.
     */
    public Collection<RedundantUnitDTO> findAllRedundantUnits()
        throws ConfigurationException {
        
        return nmsCache.getAllRedundantUnits();
    }
    
    /**
     * Rebuilds every unit from the database via the named query, paying getRedundantUnitDTO's
     * per-link device lookups and CMTS call for each unit.
     */
    public Collection<RedundantUnitDTO> findAllRedundantUnitsForCache()
            throws ConfigurationException {
        try {
            Query query =
                    manager.createNamedQuery("RedundantUnit.findAllRedundantUnits");

            // The untyped JPA result list is treated as RedundantUnitEntity rows, matching what
            // the named query selects.
            List<RedundantUnitEntity> selected = query.getResultList();
            ArrayList<RedundantUnitDTO> retval =
                new ArrayList<RedundantUnitDTO>(selected.size());
            for (RedundantUnitEntity local : selected) {
                RedundantUnitDTO dto = getRedundantUnitDTO(local);

                retval.add(dto);
            }

            return retval;
        } catch (Exception e) {
            String errMsg = "ERROR: failed to look up all RedundantUnits";
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Delegates with a one-element set, so it shares the cache scan and error handling of
     * findRedundantUnitsByTypeList.
     */
    public Collection<RedundantUnitDTO> findRedundantUnitsByType(Integer type)
        throws ConfigurationException {
        return findRedundantUnitsByTypeList(Collections.singleton(type));
    }
    
    /**
     * A linear scan of every cached unit that keeps those whose type is in typeSet. An empty set
     * yields an empty list, and result order follows the cache's iteration order.
     */
    public Collection<RedundantUnitDTO> findRedundantUnitsByTypeList(Set<Integer> typeSet)
            throws ConfigurationException {
	    try {
	        
	        Collection<RedundantUnitDTO> allUnits = nmsCache.getAllRedundantUnits();
	        
	        Collection<RedundantUnitDTO> retval = new ArrayList<RedundantUnitDTO>();
	        for (RedundantUnitDTO unit : allUnits) {
	            if (typeSet.contains(unit.getType())) {
	                retval.add(unit);
	            }
	        }
	        
	        return retval;
	
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to look up RedundantUnits by type";
            LogUtils.error(getClass() , errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    /**
     * The first cached unit whose SMF id equals smfId is returned. No match, or a null smfId, ends
     * in ConfigurationException: the equals call throws for null when units exist, and the
     * explicit throw fires when none do.
     */
    public RedundantUnitDTO findRedundantUnitBySmfId(Integer smfId)
            throws ConfigurationException {
            try {
                
                Collection<RedundantUnitDTO> allUnits = nmsCache.getAllRedundantUnits();
                
                for (RedundantUnitDTO unit : allUnits) {
                    if (smfId.equals(unit.getSmfId())) {
                        return unit;
                    }
                }
                
                throw new Exception("ERROR: failed to look up RedundantUnit by smfId");
    
            }
            catch (Exception e) {
                String errMsg = "ERROR: failed to look up RedundantUnit by smfId " + smfId;
                LogUtils.error(getClass() , errMsg, e);
                ConfigurationException ce = new ConfigurationException(errMsg, e);
                ce.setErrorDescription(errMsg);
                throw ce;
            }
    }

    /**
     * Unlike the SMF id lookup, a miss returns null; createRedundantUnit treats that null as
     * meaning the name is free for the type. Name matching uses String.equals, so it is
     * case-sensitive.
     */
    public RedundantUnitDTO findRedundantUnitByNameAndType(String name, Integer type)
        throws ConfigurationException {
        try {

            Collection<RedundantUnitDTO> allUnits = nmsCache.getAllRedundantUnits();
            for (RedundantUnitDTO unit : allUnits) {
                //I really need a better cache api that can get this by index
                //instead of resorting to looping here.
                //Or we could use guava...
                if (name.equals(unit.getName()) && type.equals(unit.getType())) {
                    return unit;
                }
            }
            
            return null;

        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to look up RedundantUnit by name " + name + " and type " + type;
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    /**
     * Reads the database, not the cache. An NMSIllegalStateException from the single-result helper
     * is logged without its stack trace and turns into a null return; every other failure is
     * wrapped in ConfigurationException.
     */
    public RedundantUnitDTO findRedundantUnitByVip(String vip)
            throws ConfigurationException {
            try {
                
                Query query = manager.
                                        createNamedQuery("RedundantUnit.findRedundantUnitByVip");
                // Positional parameter 1 has to line up with the placeholder in the named query
                // RedundantUnit.findRedundantUnitByVip.
                query.setParameter(1, vip);
    
                RedundantUnitEntity local =
                            EJBUtils.getSingleResult(query.getResultList(),RedundantUnitEntity.class);
    
                return getRedundantUnitDTO(local);
        }
        catch(NMSIllegalStateException e){
            String errMsg = "ERROR: failed to look up RedundantUnit by vip " + vip;
            LogUtils.error(getClass(), errMsg);
            return null;
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to look up RedundantUnit by vip " + vip;
            LogUtils.error(getClass() , errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    /**
     * REQUIRES_NEW makes the container suspend the caller's transaction and run the lookup in its
     * own. That happens only when the call goes through the bean's EJB reference; a plain internal
     * call shares the current transaction.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public RedundantUnitDTO findRedundantUnitBySmfIdNewTR(Integer smfId) throws ConfigurationException {
        return findRedundantUnitBySmfId(smfId);
    }
    
    /**
     * Returns every cached unit whose deviceUnitId equals the argument, in cache order.
     * isInDeviceUnit turns a non-empty result into true.
     */
    public Collection<RedundantUnitDTO> findRedundantUnitsByDeviceUnitId(Integer deviceUnitId) throws ConfigurationException {
        try {

            Collection<RedundantUnitDTO> allUnits = nmsCache.getAllRedundantUnits();
            
            Collection<RedundantUnitDTO> retval = new ArrayList<RedundantUnitDTO>();
            for (RedundantUnitDTO unit : allUnits) {
                if (deviceUnitId.equals(unit.getDeviceUnitId())) {
                    retval.add(unit);
                }
            }
            
            return retval;
 
        } catch (Exception e) {
            String errMsg = "ERROR: failed to look up device RedundantUnits by deviceUnitId " + deviceUnitId + " due to: " + e.getMessage();
            LogUtils.error(getClass() , errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Reads membership rows from the database without the administrator filter of
     * getRedundantUnitDTO, so it also returns links whose device or unit has administrator 3.
     */
    @Override
    public Collection<RedundantToDeviceDTO> findRedundantToDeviceByRedundantId(
        Integer redundantId)
        throws ConfigurationException {
        try {
            Query query =
                    manager.createNamedQuery("RedundantToDevice.findByRedundantUnit");

            query.setParameter(1, redundantId);

            List<RedundantToDeviceEntity> selected = query.getResultList();
            ArrayList<RedundantToDeviceDTO> retval =
                new ArrayList<RedundantToDeviceDTO>(selected.size());
            for (RedundantToDeviceEntity local : selected) {
                RedundantToDeviceDTO dto = getRedundantToDeviceDTO(local);

                retval.add(dto);
            }

            return retval;
        } catch (Exception e) {
            String errMsg =
                "ERROR: failed to look up RedundantToDevice by redundantId " +
                redundantId;
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Both router lookups are answered from nmsCache; createRedundantUnitToRouterDTO and
     * removeRedundantUnitToRouterDTO keep that cache in step with the table.
     */
    public Collection<RedundantUnitToRouterDTO> findRedundantUnitToRouterDTOsBySmpUnitId(Integer redundantUnitId)
        throws ConfigurationException {
        
        return nmsCache.getRedundantUnitToRoutersBySmpUnitId(redundantUnitId);
    }  
    
    public Collection<RedundantUnitToRouterDTO> findRedundantUnitToRouterDTOsByRouterCollectorId(Integer routerCollectorId)
            throws ConfigurationException {
           return nmsCache.getRedundantUnitToRoutersByRouterCollectorId(routerCollectorId);
    }

    /**
     * Persists one membership row and sets the device's in-unit flag in nmsCache.
     * createRedundantUnit sets redundantUnitId before calling; in modifyRedundantToDevices the id
     * comes from the incoming DTO as supplied.
     */
    private RedundantToDeviceDTO createRedundantToDeviceDTO(
        RedundantToDeviceDTO dto) {
        RedundantToDeviceEntity entity = new RedundantToDeviceEntity();

        entity.setDeviceId(dto.getDeviceId());
        entity.setRedundantUnitId(dto.getRedundantUnitId());
        entity.setRole(dto.getRole());
        manager.persist(entity);
        nmsCache.setDeviceInUnit(entity.getDeviceId(), true);
        return getRedundantToDeviceDTO(entity);
    }

    /**
     * Creation runs in a fixed order: reject a duplicate name for the type, draw an SMF id for SMP
     * units, and persist the unit with administrator 0. It then adds member links and CMTS
     * entities, sets administrator 1, flushes, refreshes and caches the reloaded DTO. Any failure
     * is logged and rethrown as a ConfigurationException built from the message alone.
     */
    public RedundantUnitDTO createRedundantUnit(RedundantUnitDTO dto)
        throws ConfigurationException {
        try {

            // The duplicate check is answered from nmsCache. The exception it raises is caught
            // below and rewrapped with the create prefix.
            RedundantUnitDTO existingUnit = findRedundantUnitByNameAndType(dto.getName(), dto.getType());
            if (existingUnit != null) {
                throw new ConfigurationException(RedundantUnitType.getById(dto.getType())+" Group with name '"+dto.getName()+" already exists.");
            }
            
            if (dto.getType() == RedundantUnitType.SMP.getId()) {
                Integer smfId = getNextFreeSmfId();
                // getNextFreeSmfId signals exhaustion with -1 rather than an exception, so the
                // sentinel is turned into an error here before it could be stored on the unit.
                if (smfId == -1) {
                    String description = "No free SMF ID in "+REDUND_UNIT_TABLE +
                        ", column "+SMF_ID_COLUMN +
                        ". All "+ MAX_SMF_ID +" IDs are in use.";
                    ConfigurationException exception =
                        new ConfigurationException(description);
                    exception.setErrorDescription(description);
                    throw exception;
                }
                // Written back into the caller's DTO, because the entity fields below are copied
                // from dto and the DTO's SMF id also keys the CMTS replacement.
                dto.setSmfId(smfId);
            }
            
            //Access right is currently a token gesture on the part of the code. 
            dto.setAccessRight(2);

            //Create an unmodifiable redundant unit first.  
            //This gets overwritten later.
            dto.setAdministrator(0);
            
            // The DTO is updated first because every entity field below, lastChange included, is
            // read back from it.
            dto.setLastChange(new Date());
            
            RedundantUnitEntity entity = new RedundantUnitEntity();

            entity.setType(dto.getType());
            entity.setSmfId(dto.getSmfId());
            entity.setDeviceUnitId(dto.getDeviceUnitId());
            entity.setName(dto.getName());
            entity.setAccessRight(dto.getAccessRight());
            entity.setAdministrator(dto.getAdministrator());
            entity.setDescription(dto.getDescription());
            entity.setMaxTieredServicesIPSessions(dto.getMaxTieredServicesIPSessions());
            entity.setMaxTieredServicesSubscribes(dto.getMaxTieredServicesSubscribes());
            entity.setMaxTieredServicesGxIPSessions(dto.getMaxTieredServicesGxIPSessions());
            entity.setMaxTieredServicesGxSubscribes(dto.getMaxTieredServicesGxSubscribes());
            entity.setMaxQuotaManagementIPSessions(dto.getMaxQuotaManagementIPSessions());
            entity.setMaxQuotaManagementSubscribes(dto.getMaxQuotaManagementSubscribes());
            entity.setMaxVolumeReportingIPSessions(dto.getMaxVolumeReportingIPSessions());
            entity.setMaxVolumeReportingSubscribes(dto.getMaxVolumeReportingSubscribes());
            entity.setMaxOnlineChargingIPSessions(dto.getMaxOnlineChargingIPSessions());
            entity.setMaxOnlineChargingSubscribers(dto.getMaxOnlineChargingSubscribers());
            entity.setMaxOfflineChargingIPSessions(dto.getMaxOfflineChargingIPSessions());
            entity.setMaxOfflineChargingSubscribers(dto.getMaxOfflineChargingSubscribers());
            entity.setMaxMobileReportsIPSessions(dto.getMaxMobileReportsIPSessions());
            entity.setMaxMobileReportsSubscribers(dto.getMaxMobileReportsSubscribers());
            entity.setVipNetAddr(dto.getVipNetAddr());
            entity.setLastChange(dto.getLastChange());

            // The member links below take entity.getId() after this persist, so they come after
            // this call.
            manager.persist(entity);

            if (dto.getUnitToDevices() != null) {
                if (dto.getType() == RedundantUnitType.SMP.getId()) {
                    // More than two member devices on an SMP unit aborts the create after the unit
                    // row was already persisted; the exception leaves through the catch below.
                    // Other unit types have no device limit here.
                    if (dto.getUnitToDevices().size() > 2) {
                        String description = "RedundantUnit has 2 devices";
                        ConfigurationException exception =
                            new ConfigurationException(description);
                        exception.setErrorDescription(description);
                        throw exception;
                    }

                }
                for (RedundantToDeviceDTO redundantToDeviceDTO : dto.getUnitToDevices()) {
                    // Each incoming link is pointed at the new unit before it is persisted,
                    // overwriting any unit id the caller supplied. Each persist also sets the
                    // device's in-unit flag.
                    redundantToDeviceDTO.setRedundantUnitId(entity.getId());
                    createRedundantToDeviceDTO(redundantToDeviceDTO);
                }
            }
            
            // CMTS entities are replaced only when the DTO marks them changed and supplies a list.
            // They are keyed by the SMF id, which for SMP units was drawn above.
            if (dto.isCmtsEntitiesChanged() && dto.getCmtsEntities() != null) {
                cmtsController.replaceCmtsListForSmfId(dto.getCmtsEntities(), dto.getSmfId());
            }
            

            //Now this is a modifiable redundant unit.
            entity.setAdministrator(1);
            // Under JPA, persist is ignored for an entity that is already managed, apart from
            // cascades. The flush then writes administrator 1, and the refresh reloads the row so
            // the conversion below reads the stored state.
            manager.persist(entity);
            manager.flush();
            manager.refresh(entity);
            
            RedundantUnitDTO redundantUnitDTO = getRedundantUnitDTO(entity);
            // The cache receives the reloaded conversion, so later cache readers see the filtered
            // links and CMTS entities rather than the caller's DTO.
            nmsCache.setRedundantUnitById(entity.getId(), redundantUnitDTO);

            return redundantUnitDTO;
        } catch (Exception e) {
            String errMsg =
                "ERROR: failed to create RedundantUnit: " + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg);
            throw ce;
        }
    }

    /**
     * Persists one router link and caches its DTO under the id read right after persist. On
     * failure, the cause's message is appended to the ConfigurationException text.
     */
    public RedundantUnitToRouterDTO createRedundantUnitToRouterDTO(RedundantUnitToRouterDTO dto)
        throws ConfigurationException {
        try {

            RedundantUnitToRouterEntity entity = new RedundantUnitToRouterEntity();
            entity.setRedundantUnitId(dto.getUnitId());
            entity.setRouterCollectorId(dto.getRouterCollectorId());
            manager.persist(entity);
            RedundantUnitToRouterDTO redundantUnitToRouterDTO = getRedundantUnitToRouterDTO(entity);
            nmsCache.setRedundantUnitToRouterById(redundantUnitToRouterDTO.getId(), redundantUnitToRouterDTO);
            return redundantUnitToRouterDTO;
        }
        catch (Exception e) {
            String errMsg = "ERROR: failed to create RedundantUnitToRouterDTO";
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg + ":" + e.getMessage(), e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Overwrites the device, unit and role of the row found by id. The refresh first reloads the
     * row's stored state, and the flush writes the change before the new device's in-unit flag is
     * set in nmsCache.
     */
    private void modifyRedundantToDeviceDTO(RedundantToDeviceDTO dto) {

        RedundantToDeviceEntity local =
            manager.find(RedundantToDeviceEntity.class, dto.getId());
        manager.refresh(local);

        local.setDeviceId(dto.getDeviceId());
        local.setRedundantUnitId(dto.getRedundantUnitId());
        local.setRole(dto.getRole());

        manager.flush();
        nmsCache.setDeviceInUnit(local.getDeviceId(), true);
    }
    
    

    /**
     * The device id is read from the entity object after remove, since the Java object keeps its
     * field values; that id's in-unit flag is then cleared.
     */
    private void deleteRedundantToDeviceDTO(Integer pk) {
        RedundantToDeviceEntity local =
            manager.find(RedundantToDeviceEntity.class, pk);
        manager.refresh(local);
        manager.remove(local);
        
        //Remove from cache
        nmsCache.removeDeviceInUnit(local.getDeviceId());
    }

    /**
     * Reconciles a unit's stored member links with the incoming DTOs. Incoming DTOs unequal to
     * every stored link are created when their id is null, or else written over the row with that
     * id; stored ids absent from the input are deleted. Example: stored links 10 and 11, input
     * holds a DTO with id 10 and one with a null id. The null-id DTO is created, 11 is deleted,
     * and 10 is skipped if RedundantToDeviceDTO equality matches it. A null input deletes every
     * stored link.
     */
    private void modifyRedundantToDevices(RedundantUnitEntity local,
        Collection<RedundantToDeviceDTO> redundantToDevices) {

        // The refresh reloads the unit, so the stored side of the diff reflects the database
        // rather than earlier in-memory edits.
        manager.refresh(local);

        Set<RedundantToDeviceDTO> rtdFromHelper = new HashSet<RedundantToDeviceDTO>();
        Set<Integer> rtdIdFromHelper = new HashSet<Integer>();
        if (redundantToDevices != null) {
            for (RedundantToDeviceDTO redundantToDeviceDTO : redundantToDevices) {
                rtdFromHelper.add(redundantToDeviceDTO);
                // A null id from a new DTO also enters this set. It matches no stored id, so it
                // neither protects nor triggers a deletion.
                rtdIdFromHelper.add(redundantToDeviceDTO.getId());
            }
        }

        Set<RedundantToDeviceDTO> rtdFromDB = new HashSet<RedundantToDeviceDTO>();
        Set<Integer> rtdIdFromDB = new HashSet<Integer>();
        Set<RedundantToDeviceEntity> redundantToDeviceLocals =
            local.getRedundantToDevices();
        if (redundantToDeviceLocals != null) {
            for (RedundantToDeviceEntity redundantToDeviceLocal : redundantToDeviceLocals) {
                RedundantToDeviceDTO redundantToDeviceDTO =
                    getRedundantToDeviceDTO(redundantToDeviceLocal);
                rtdFromDB.add(redundantToDeviceDTO);
                rtdIdFromDB.add(redundantToDeviceDTO.getId());
            }
        }

        Set<RedundantToDeviceDTO> existingRtds =
            new HashSet<RedundantToDeviceDTO>(rtdFromHelper);
        // existingRtds is only logged; nothing below acts on it.
        existingRtds.retainAll(rtdFromDB);

        Set<RedundantToDeviceDTO> newRtds =
            new HashSet<RedundantToDeviceDTO>(rtdFromHelper);
        newRtds.removeAll(rtdFromDB);

        Set<Integer> deleteRtdIds = new HashSet<Integer>(rtdIdFromDB);
        deleteRtdIds.removeAll(rtdIdFromHelper);

        LogUtils.debug(getClass(), "Exisintg RTDs = " + existingRtds);
        LogUtils.debug(getClass(), "New RTDs = " + newRtds);
        LogUtils.debug(getClass(), "Delete RTD Ids = " + deleteRtdIds);

        for (RedundantToDeviceDTO redundantToDeviceDTO : newRtds) {
            if (redundantToDeviceDTO.getId() == null) {
                // new RTT DTO
                createRedundantToDeviceDTO(redundantToDeviceDTO);
            } else {
                // Probably modify existing ones
                modifyRedundantToDeviceDTO(redundantToDeviceDTO);
            }
        }

        if (!deleteRtdIds.isEmpty()) {
            for (Integer rdtId : deleteRtdIds) {
                deleteRedundantToDeviceDTO(rdtId);
            }
            
            // deleteRtdIds can be non-empty only when the stored collection was non-null, so this
            // iteration never meets null. Removed entities are dropped from the managed unit's
            // collection before the final flush.
            Iterator<RedundantToDeviceEntity> it = redundantToDeviceLocals.iterator();
                while(it.hasNext()){
                    RedundantToDeviceEntity e = it.next();
                    if(deleteRtdIds.contains(e.getId())){
                        it.remove();
                    }
                }
            local.setRedundantToDevices(redundantToDeviceLocals);
        }
        
        manager.flush();
        
    }

    /**
     * Updates run in order: copy the DTO onto the refreshed entity and flush, validate the member
     * devices, and reconcile the links. Then CMTS entities are replaced if marked changed, and the
     * cache entry is updated or evicted. Validation runs after the scalar fields are flushed, and
     * any error surfaces as ConfigurationException from the catch.
     */
    public void modifyRedundantUnit(RedundantUnitDTO dto)
        throws ConfigurationException {
        try {
            dto.setLastChange(new Date());

            // find returns null for an unknown id; refresh then throws, and the catch turns that
            // into ConfigurationException.
            RedundantUnitEntity local = manager.find(RedundantUnitEntity.class,
                    dto.getId());
            manager.refresh(local);

            local.setType(dto.getType());
            local.setAccessRight(dto.getAccessRight());
            local.setAdministrator(dto.getAdministrator());
            local.setDescription(dto.getDescription());
            local.setLastChange(dto.getLastChange());
            local.setName(dto.getName());
            local.setSmfId(dto.getSmfId());
            local.setDeviceUnitId(dto.getDeviceUnitId());
            local.setMaxTieredServicesIPSessions(dto.getMaxTieredServicesIPSessions());
            local.setMaxTieredServicesSubscribes(dto.getMaxTieredServicesSubscribes());
            local.setMaxTieredServicesGxIPSessions(dto.getMaxTieredServicesGxIPSessions());
            local.setMaxTieredServicesGxSubscribes(dto.getMaxTieredServicesGxSubscribes());
            local.setMaxQuotaManagementIPSessions(dto.getMaxQuotaManagementIPSessions());
            local.setMaxQuotaManagementSubscribes(dto.getMaxQuotaManagementSubscribes());
            local.setMaxVolumeReportingIPSessions(dto.getMaxVolumeReportingIPSessions());
            local.setMaxVolumeReportingSubscribes(dto.getMaxVolumeReportingSubscribes());
            local.setMaxOnlineChargingIPSessions(dto.getMaxOnlineChargingIPSessions());
            local.setMaxOnlineChargingSubscribers(dto.getMaxOnlineChargingSubscribers());
            local.setMaxOfflineChargingIPSessions(dto.getMaxOfflineChargingIPSessions());
            local.setMaxOfflineChargingSubscribers(dto.getMaxOfflineChargingSubscribers());
            local.setMaxMobileReportsSubscribers(dto.getMaxMobileReportsSubscribers());
            local.setMaxMobileReportsIPSessions(dto.getMaxMobileReportsIPSessions());
            local.setVipNetAddr(dto.getVipNetAddr());

            manager.flush();

            if (dto.getType() == RedundantUnitType.SMP.getId()) {
                // As in createRedundantUnit, a null device collection skips the device checks.
                if (dto.getUnitToDevices() != null && dto.getUnitToDevices().size() > 2) {
                    String description = "RedundantUnit has 2 devices";
                    ConfigurationException exception =
                        new ConfigurationException(description);
                    exception.setErrorDescription(description);
                    throw exception;
                }
            }
            
            //For collector or SMP units, reject device 1 and devices
            //already assigned to another unit.
            
            if ( dto.getUnitToDevices() != null && (dto.getType() == RedundantUnitType.SMP.getId()
                    || dto.getType() == RedundantUnitType.COLLECTOR.getId())) {
                for (RedundantToDeviceDTO redundantToDeviceDTO : dto.getUnitToDevices()) {
                    
                   // Device id 1 is rejected whatever its role. Comparing the Integer with the
                   // literal unboxes it, so a null device id throws here and ends in the catch.
                   if (redundantToDeviceDTO.getDeviceId() == 1) {
                       String msg = "Long-Term and built-in Short-Term Collector are not allowed to be in Collector Groups";
                       LogUtils.error(getClass(), msg);
                       throw new ConfigurationException(msg);
                   }
                    
                    // The conflict check reuses findRedundantUnitByDevice, so membership known
                    // only to the network-domain helper also counts. A device is accepted only
                    // when every unit holding it is this one. Example: modifying unit 4 while
                    // device 7 sits in units 4 and 9 fails because of unit 9.
                    Collection<RedundantUnitDTO> redundantUnitDTOs =
                        findRedundantUnitByDevice(redundantToDeviceDTO.getDeviceId()
                    );
                    if (!CollectionUtils.isEmpty(redundantUnitDTOs)) {


                        for (RedundantUnitDTO ruDTO : redundantUnitDTOs) {
                            if (!ruDTO.getId().equals(dto.getId())){ 
                                // The device's network address is fetched only to build the error
                                // message.
                                DeviceHelper deviceHelper = new DeviceHelper();
                                String smpIP = deviceHelper.getDeviceNetAddrById(redundantToDeviceDTO.getDeviceId());
                                String msg = RedundantUnitType.getById(dto.getType()) + " "+smpIP+" already assigned to Group.";
                                throw new ConfigurationException(msg);
                            }
                        }
                    }
                    
                }
            }
            // This also runs for a null device collection, which deletes every stored link of the
            // unit.
            modifyRedundantToDevices(local, dto.getUnitToDevices());
            
            if (dto.isCmtsEntitiesChanged() && dto.getCmtsEntities() != null) {
                cmtsController.replaceCmtsListForSmfId(dto.getCmtsEntities(), dto.getSmfId());
            }
            
            // ADMIN_DELETED evicts the unit from nmsCache. This branch itself leaves the member
            // devices' in-unit flags alone, whereas removeRedundantUnit clears them.
            if (dto.getAdministrator().equals(DTOConstants.ADMIN_DELETED)) {
                nmsCache.removeRedundantUnitById(dto.getId());
            } else {
                // A copy reloaded from the entity is cached, so it carries the stored link ids.
                manager.refresh(local);
                nmsCache.setRedundantUnitById(dto.getId(), getRedundantUnitDTO(local));
            }
            
        } catch (Exception e) {
            String errMsg =
                "ERROR: failed to modify RedundantUnit by id " + dto.getId() +
                ": " + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg);
            throw ce;
        }
    }

    /**
     * Reconciles a unit's router links by router collector id alone. Stored links whose id is
     * absent from the input are removed, input DTOs with ids not yet stored are created, and links
     * present on both sides stay untouched. Example: stored routers {3, 5} and input {5, 8} remove
     * the link to 3 and create one for 8.
     */
    public void modifyRedundantUnitToRouters(Integer redundantUnitId, Collection<RedundantUnitToRouterDTO> redundantUnitToRouterDTOs)
            throws ConfigurationException {
        try {
            
            Set<Integer> routerCollectorIdsFromHelper = new HashSet<Integer>();
            Set<Integer> routerCollectorIdsFromDB = new HashSet<Integer>();

            if (redundantUnitToRouterDTOs != null) {
                for (RedundantUnitToRouterDTO redundantUnitToRouterDTO : redundantUnitToRouterDTOs) {
                    routerCollectorIdsFromHelper.add(redundantUnitToRouterDTO.getRouterCollectorId());
                }
            }

            Query query =
                    manager.createNamedQuery("RedundantUnitToRouter.findByRedundantUnit");

            query.setParameter(1, redundantUnitId);
            // The untyped result list is used as RedundantUnitToRouterEntity rows; a null result
            // skips both the DB-side set and the removal loop below.
            Collection<RedundantUnitToRouterEntity> locals = query.getResultList();
            if (locals != null) {
                for (RedundantUnitToRouterEntity redundantUnitToRouterLocal : locals) {
                    RedundantUnitToRouterDTO redundantUnitToRouterDTO =
                        getRedundantUnitToRouterDTO(redundantUnitToRouterLocal);
                    routerCollectorIdsFromDB.add(redundantUnitToRouterDTO.getRouterCollectorId());
                }
            }
            
            Set<Integer> existingRouterCollectorIds = new HashSet<Integer>(routerCollectorIdsFromHelper);
            existingRouterCollectorIds.retainAll(routerCollectorIdsFromDB);
            
            Set<Integer> newRouterCollectorIds = new HashSet<Integer>(routerCollectorIdsFromHelper);
            newRouterCollectorIds.removeAll(routerCollectorIdsFromDB);
            
            Set<Integer> deleteRouterCollectorIds = new HashSet<Integer>(routerCollectorIdsFromDB);
            deleteRouterCollectorIds.removeAll(routerCollectorIdsFromHelper);
            
            LogUtils.debug(getClass(), "Exisintg Router Collector Ids = " + existingRouterCollectorIds);
            LogUtils.debug(getClass(), "New Unit Router Collector = " + newRouterCollectorIds);
            LogUtils.debug(getClass(), "Delete Router Collector Ids = " + deleteRouterCollectorIds);
            
            // Stored links whose router collector id is absent from the DTOs are removed.
            if (locals != null) {
                for (RedundantUnitToRouterEntity redundantUnitToRouterLocal : locals) {
                    if (deleteRouterCollectorIds.contains(redundantUnitToRouterLocal.getRouterCollectorId())) {
                        removeRedundantUnitToRouterDTO(redundantUnitToRouterLocal.getId());
                    }
                }
            }
            // New links are persisted with each DTO's own unitId, not with redundantUnitId, so
            // callers set unitId on the new DTOs.
            for (RedundantUnitToRouterDTO redundantUnitToRouterDTO : redundantUnitToRouterDTOs) {
                if (newRouterCollectorIds.contains(redundantUnitToRouterDTO.getRouterCollectorId())) {
                    createRedundantUnitToRouterDTO(redundantUnitToRouterDTO);
                }
            }
        } catch (Exception e) {
               String errMsg = "ERROR: failed to modify RedundantUnitToRouters ";
               LogUtils.error(getClass() , errMsg, e);
               ConfigurationException ce = new ConfigurationException(errMsg, e);
               ce.setErrorDescription(errMsg);
               throw ce;
           }
       
        
    }

    /**
     * Marks the unit with administrator 3 instead of deleting the row, and its member link rows
     * stay in the database. nmsCache drops the unit and the in-unit flag of each member device. A
     * later conversion of this entity lists no member links, because getRedundantUnitDTO drops
     * every link when the unit's administrator is 3.
     */
    public void removeRedundantUnit(Integer pk)
        throws ConfigurationException {
        try {
            RedundantUnitEntity local = manager.find(RedundantUnitEntity.class, pk);
            manager.refresh(local);
            local.setAdministrator(3);
            
            if (local.getSmfId() != null) {
                SmpCacheUtilsInterface smpCacheUtils = SmpCacheUtils.getInstance();
                // A unit with an SMF id is also dropped from the SMP cache that SmpCacheUtils
                // provides, before the flush writes the new administrator value.
                smpCacheUtils.removeRedundentUnitBySmfId(local.getSmfId());
            }
            
            manager.flush();
            
            //Update cache
            nmsCache.removeRedundantUnitById(pk);
            
            if (local.getRedundantToDevices() != null
                    && local.getRedundantToDevices().size() > 0) {
                    // Remove devices in unit from cache
                    for (RedundantToDeviceEntity redundantToDeviceEntity : local.getRedundantToDevices()) {
                        nmsCache.removeDeviceInUnit(redundantToDeviceEntity.getDeviceId());
                    }
            }

        } catch (Exception e) {
            String errMsg =
                "ERROR: failed to delete RedundantUnit by id " + pk;
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    public void removeRedundantUnitToRouterDTO(
        Integer pk)
        throws ConfigurationException {
        try {
            RedundantUnitToRouterEntity local =
                manager.find(RedundantUnitToRouterEntity.class, pk);
            manager.refresh(local);
            manager.remove(local);
            nmsCache.removeRedundantUnitToRouterById(pk);
        } catch (Exception e) {
            String errMsg =
                "ERROR: failed to delete RedundantUnitToRouterDTO by id " + pk;
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Picks the lowest id from getPossibleSmfIds that no cached SMP unit uses, or -1 when all are
     * taken. Example: possible ids 1, 4, 7, 10 and existing ids 1, 7 leave 4 and 10 free, so 4 is
     * returned.
     */
    public Integer getNextFreeSmfId() throws ConfigurationException {
        try {
            int max = MAX_SMF_ID;
            Integer nextSmfId = null;
            
            // Existing ids come from cached SMP units, so a unit created in this transaction but
            // not yet cached would not count as using its id.
            List<Integer> existingSmfIds = getExistingSmfIds(); //ordered list
            List<Integer> possibleSmfIds = getPossibleSmfIds(); //ordered list
            
            //find what ids are there and are not used yet
            Collection<Integer> freeIds = new ArrayList<Integer>();
            freeIds.addAll(possibleSmfIds);
            // removeAll drops every occurrence. Existing ids that are not on the possible grid are
            // simply ignored.
            freeIds.removeAll(existingSmfIds);
            
            //look for minimum id
            int nextId = max + 1;
            for (Integer id: freeIds) {                
                if (id < nextId) { 
                    nextId = id;
                }
            }
            
            if (nextId == max + 1) { //didn't find any, because insufficient ids
                nextSmfId = -1;
            } else {
                nextSmfId = nextId;
            }

            return nextSmfId;
        } catch (Exception e) {
            String errMsg = "ERROR: failed to get next free smf_id";
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    public List<Integer> getExistingSmfIds() throws ConfigurationException {
        try {
            List<Integer> existingSmfIdsList = new ArrayList<Integer>();
            
            Collection<RedundantUnitDTO> redundantUnitDTOCollection = 
                findRedundantUnitsByType(RedundantUnitType.SMP.getId());
            for (RedundantUnitDTO redundantUnitDTO : redundantUnitDTOCollection) {
                // Every cached SMP unit contributes its SMF id, duplicates included; the list is
                // sorted ascending below.
                existingSmfIdsList.add(redundantUnitDTO.getSmfId());
            }
            
            Collections.sort(existingSmfIdsList);
            
            return existingSmfIdsList;
            
        } catch (Exception e) {
            String errMsg = "ERROR: failed to get existing smf_id's";
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    /**
     * Produces the grid of SMF ids a new SMP unit may take. It steps from MIN_SMF_ID by a block
     * size equal to the parameter's int value divided by 1048575, rounded up.
     */
    public List<Integer> getPossibleSmfIds() throws ConfigurationException {
        
        try {
            
            int max = MAX_SMF_ID;
            
            ParameterDTO parameterDTO = null;
            try {
               
               ParameterHelper helper = ParameterHelper.getInstance();
               // A failed parameter fetch is rewrapped with the parameter's group and name, then
               // wrapped again by the outer catch.
               parameterDTO = helper.getParameter("SUBSCRIBER_MAPPING", "max_num_of_subscribers_per_smp");
               
            } catch (ConfigurationException e) {
                String description = "could not fetch parameter SUBSCRIBER_MAPPING:max_num_of_subscribers_per_smp";
                ConfigurationException exception =
                    new ConfigurationException(description, e);
                exception.setErrorDescription(description);
                throw exception;
            }
            
            List<Integer> possibleSmfIds = new ArrayList<Integer>();
            
            // Example: a parameter of 3,000,000 gives 3000000 / 1048575 ≈ 2.86, rounded up to a
            // step of 3. Ids then run 1, 4, 7, … up to 999997, the last value not above 1000001 −
            // 3 = 999998. A parameter of 1,048,575 gives step 1 and every id from 1 to 1000000.
            Double maxSubscribers = new Double(parameterDTO.getIntVal());
            Double million = new Double(1048575);
            Double ceilingD = Math.ceil(maxSubscribers / million);
            int ceiling = ceilingD.intValue();
            
            int initialId = MIN_SMF_ID;
            for (int id = initialId; id <= (max + 1) - ceiling; id += ceiling) {
                possibleSmfIds.add(id);
            }
            
            // The loop already generates ids in ascending order, so the sort leaves the list
            // unchanged.
            Collections.sort(possibleSmfIds);
            
            return possibleSmfIds;
            
        } catch (Exception e) {
            String errMsg = "ERROR: failed to get possible smf_id's";
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Answered from nmsCache without the error wrapping that the database variant below adds.
     */
    public Collection<RedundantUnitToRouterDTO> findAllRedundantUnitToRouters()
        throws ConfigurationException {
        return nmsCache.getAllRedundantUnitToRouters();
    }
    
    /**
     * Reads every router link row from the database and converts each one without filtering.
     */
    public Collection<RedundantUnitToRouterDTO> findAllRedundantUnitToRoutersForCache()
            throws ConfigurationException {
        try {
            Query query =
                    manager.createNamedQuery("RedundantUnitToRouter.findAll");

            List<RedundantUnitToRouterEntity> selected = query.getResultList();
            ArrayList<RedundantUnitToRouterDTO> retval =
                new ArrayList<RedundantUnitToRouterDTO>(selected.size());
            for (RedundantUnitToRouterEntity local : selected) {
                RedundantUnitToRouterDTO dto = getRedundantUnitToRouterDTO(local);

                retval.add(dto);
            }

            return retval;
        } catch (Exception e) {
            String errMsg = "ERROR: failed to look up all RedundantUnits";
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Returns what the named query RedundantToDevice.findDeviceIds yields, cast unchecked to a
     * collection of Integer.
     */
    public Collection<Integer> findDeviceIds() throws ConfigurationException {
        Collection<Integer> result;
        try {
            result = (Collection<Integer>)manager.createNamedQuery("RedundantToDevice.findDeviceIds").getResultList();
        } catch (Exception e) {
            String errMsg = "ERROR: failed to look up all device Ids : " + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            ConfigurationException ce = new ConfigurationException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return result;
    }
    
    /**
     * The unit counts as active if any member device's collector state is neither OPERATION_OFF
     * nor OPERATION_UNKNOWN. A null state counts as active. A null device collection gives false.
     */
    public boolean isRedundantUnitActive(RedundantUnitDTO unitDTO) {
        // The helper is created on each call and queried once per member device until the first
        // active one is found, so the order of the unit's links decides how many queries run.
        CollectorManagerHelper cmh = new CollectorManagerHelper();
        boolean isActive = false;
        Integer deviceId;
        Collection<RedundantToDeviceDTO> redundantToDeviceDTOCollection = unitDTO.getUnitToDevices();
        if (redundantToDeviceDTOCollection == null) {
            redundantToDeviceDTOCollection = Collections.emptyList();
        }
        for (RedundantToDeviceDTO redundantToDeviceDTO: redundantToDeviceDTOCollection) {
            deviceId = redundantToDeviceDTO.getDeviceId();
            // Each device's collector state is fetched separately. The first device whose state
            // passes isActiveState makes the unit active, and the loop stops there.
            Integer opr  = cmh.getCollectorOperByDeviceId(deviceId);
            if (isActiveState(opr)) {
                isActive = true;
                break;
            }
        }
        
        
        if (!isActive) {
         LogUtils.debug(this.getClass(), "Redundant Unit " + unitDTO + " is not active");   
        }
        return isActive;
    }
    
    /**
     * Calling equals on the constants, not on opr, keeps a null opr from throwing.
     */
    private boolean isActiveState(Integer opr) {
        if (DTOConstants.OPERATION_OFF.equals(opr) || DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
            return false;
        }
        return true;
    }
}
