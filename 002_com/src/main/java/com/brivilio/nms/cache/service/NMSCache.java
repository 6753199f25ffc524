/*
 * Keeps in-memory lookup tables for devices, parameters, redundant units and their router links,
 * event definitions, MIB translations, services and related data, each one a Cache built by
 * CacheBuilder around an NMSValueLoader. postConstruct fills every cache once, in a fixed order,
 * from the helper classes. Public get, set and remove methods all go through three private
 * helpers. Set and remove first record the key's previous value in a per-thread record, so a
 * caller can wrap its work in startThreadLocalCache and removeThreadLocalCache and call
 * rollbackCacheFromCurrentThread to undo what its thread changed. Reads hand out clones for
 * redundant units and unit-to-router links, and the cached instances for other data.
 */
package com.brivilio.nms.cache.service;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.dto.ServiceThinDTO;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.ejb.ConfigurationControllerBean;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitToRouterDTO;
import com.brivilio.nms.events.client.EventCacheHelper;
import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.events.dto.MibTranslValueDTO;
import com.brivilio.nms.events.dto.MibTranslationDTO;
import com.brivilio.nms.infra.cache.Cache;
import com.brivilio.nms.infra.cache.CacheBuilder;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.PostConstruct;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * One shared instance serves all callers, and with bean-managed concurrency the container does not
 * serialize calls into it, so all threads read and write the same cache fields while each thread
 * keeps its own rollback record in threadLocal.
 */
@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
public class NMSCache {

    /**
     * Keyed by MultiKey(name, subName); getParameter and setParameter build the same two-part key,
     * so both parts must match exactly.
     */
    private Cache<MultiKey, ParameterDTO> parameterCache;
    private Cache<Integer, String> deviceSoftwareVersionCache;
    /**
     * Only devices reported by RedundantHelper.findDeviceIds are stored, each with value true; a
     * missing key is read as "not in a unit" by isDeviceInUnit.
     */
    private Cache<Integer, Boolean> deviceInUnitCache;
    /**
     * Reverse of deviceNetAddrByIdCache; both are filled from the same map at load, but the public
     * setters update only one direction each.
     */
    private Cache<String, Integer> deviceIdByNetAddrCache;
    private Cache<Integer, String> deviceNetAddrByIdCache;
    private Cache<Integer, Timestamp> deviceIdToLastRebootCache;
    private Cache<Integer, RedundantUnitDTO> idToRedundantUnitCache;
    private Cache<Integer, RedundantUnitToRouterDTO> idToRedundantUnitToRouter;
    private Cache<Integer, EventDefCoreDTO> idToEventDefCoreCache;
    private Cache<String, MibTranslationDTO> oidToMibTranslationCache;
    /**
     * Keyed by MultiKey(oid, codeVal), the same pair getMibTranslValue builds for lookups.
     */
    private Cache<MultiKey, MibTranslValueDTO> midTranslationValueCache;
    /**
     * Holds one Properties object per device id, read from the device's .properties file in the
     * Interfaces directory at startup.
     */
    private Cache<Integer, Properties> deviceLinkTranslationValueCache;
    private Cache<Integer, Integer> deviceMdTypeCache;
    private Cache<Integer, ServiceThinDTO> idToServiceCache;
    private Cache<Integer, Integer> deviceSslCache;
    private Cache<String, String> dmOutputFieldFormatVersionsCache;
    /**
     * Maps a host-name style net address to its resolved IP; filled only by
     * refreshDeviceIpByHostNameCacheAndViceVersa or by the setter.
     */
    private Cache<String, String> deviceIpByHostNameCache;
    /**
     * Reverse of deviceIpByHostNameCache; if two host names resolve to the same IP, the one
     * processed last wins here.
     */
    private Cache<String, String> deviceHostNameByIpCache;
    private Cache<String, Integer> deviceIdByPhysicalNetAddrCache;
    /**
     * Starts empty at load; entries appear only through setWebAppUserNameByThreadId.
     */
    private Cache<Long, String> webAppUserNameByThreadIdCache;

    /**
     * Per-thread undo log: each thread sees only its own ThreadLocalCacheRecord, so rollback
     * touches only the keys that thread changed.
     */
    private ThreadLocal<ThreadLocalCacheRecord> threadLocal = new ThreadLocal<>();

    /**
     * callerId is null until startThreadLocalCache opens a scope; map holds, per Cache, each
     * changed key and its value from before the change, where null means the key should be removed
     * on rollback.
     */
    private class ThreadLocalCacheRecord {
        String callerId = null;
        Map<Cache, Map<Object, Object>> map = new HashMap<>();
    }


    /**
     * Load order matters: the host-name caches read the parameter, net-address and
     * software-version caches, and the unit-to-router cache checks the redundant unit cache, so
     * those must be filled first.
     */
    @PostConstruct
    public void postConstruct() {
        int size = loadParameterCache();
        LogUtils.debug(getClass(),"loadParameterCache finished successfully. "+ size + " records loaded.");
        size = loadDeviceSoftwareVersionCache();
        LogUtils.debug(getClass(),"loadDeviceSoftwareVersionCache finished successfully. "+ size + " records loaded.");
        size = loadDeviceInUnitCache();
        LogUtils.debug(getClass(),"loadDeviceInUnitCache finished successfully. "+ size + " records which is IN UNIT loaded. All other devices" +
                " are not IN UNIT.");
        // Must run before loadDeviceIpByHostNameCacheAndViceVersa, which iterates
        // deviceIdByNetAddrCache's keys.
        size = loadDeviceNetAddrByIdCacheAndViceVersa();
        LogUtils.debug(getClass(),"loadDeviceIpByIdCacheAndViceVersa finished successfully. "+ size + " records loaded.");
        size = loadDeviceIdToLastRebootCache();
        LogUtils.debug(getClass(),"loadDeviceIdToLastRebootCache finished successfully. "+ size + " records loaded.");
        // Depends on the parameter cache (AS trap IP), the net-address cache and the
        // software-version cache loaded above.
        size = loadDeviceIpByHostNameCacheAndViceVersa();
        LogUtils.debug(getClass(),"loadDeviceIpByHostNameCacheAndViceVersa finished successfully. "+size+" records loaded.");
        size = loadRedundantIdToRedundantUnitCache();
        LogUtils.debug(getClass(),"loadRedundantIdToRedundantUnitCache finished successfully. "+size+" records loaded.");
        // Runs after loadRedundantIdToRedundantUnitCache because each link is kept only if its
        // unit can be found.
        size = loadIdToRedundantUnitToRouterCache();
        LogUtils.debug(getClass(),"loadIdToRedundantUnitToRouterCache finished successfully. "+size+" records loaded.");
        size = loadIdToEventDefCoreCache();
        LogUtils.debug(getClass(),"loadIdToEventDefCoreCache finished successfully. "+size+" records loaded.");
        size = loadOidToMibTranslationCache();
        LogUtils.debug(getClass(),"loadOidToMibTranslationCache finished successfully. "+size+" records loaded.");
        size = loadMidTranslationValueCache();
        LogUtils.debug(getClass(),"loadMidTranslationValueCache finished successfully. "+size+" records loaded.");
        size = loadDeviceLinkTranslationValueCache();
        LogUtils.debug(getClass(),"loadDeviceLinkTranslationValueCache finished successfully. "+size+" records loaded.");
        size = loadDeviceMdTypeCache();
        LogUtils.debug(getClass(),"loadDeviceMdTypeCache finished successfully. "+size+" records loaded.");
        size = loadIdToServiceCache();
        LogUtils.debug(getClass(),"loadIdToServiceCache finished successfully. "+size+" records loaded.");
        size = loadSslByDeviceIdCache();
        LogUtils.debug(getClass(),"loadSslByDeviceIdCache finished successfully. "+size+" records loaded.");
        size = loadDmOutputFieldFormatVersionsCache();
        LogUtils.debug(getClass(),"dmOutputFieldFormatVersionsCache finished successfully. "+size+" records loaded.");
        size = loadDeviceIdByPhysicalNetAddrCache();
        LogUtils.debug(getClass(),"loadDeviceIdByPhysicalNetAddrCache finished successfuly. "+size+" records loaded.");
        // Logs 0 at startup, since this cache begins empty.
        size = loadWebAppUserNameByThreadIdCache();
        LogUtils.debug(getClass(),"loadWebAppUserNameByThreadIdCache finished successfuly. "+size+" records loaded.");
    }



    /**
     * Any exception from the cache, including one raised by its loader on a miss, is logged at
     * debug level and turned into null, so callers cannot tell a missing key from a failed lookup.
     */
    private <K,V> V getCacheValue(Cache<K, V> cache, K key) {
        V result = null;
        try {
            result = cache.get(key);
        } catch (Exception e) {
            LogUtils.debug(getClass(), e.getMessage());
        }
        return result;
    }

    /**
     * Records the old value before overwriting so rollback can restore it; if reading the old
     * value fails, null is recorded, which makes rollback remove the key.
     */
    private <K,V> void setCacheValue(Cache<K, V> cache, K key, V value) {
        try {
            V oldValue = cache.get(key);
            setThreadLocalValue(cache, key, oldValue);
        } catch (Exception e) {
            setThreadLocalValue(cache, key, null);
        }

        // The put runs even when the old-value read failed, so the write itself is never skipped.
        cache.put(key, value);
    }

    /**
     * Records the old value, then invalidates; if the get throws, the exception is logged and the
     * key is neither recorded nor invalidated.
     */
    private <K,V> void removeCacheValue(Cache<K, V> cache, K key) {
        try {
            V oldValue = cache.get(key);
            setThreadLocalValue(cache, key, oldValue);
            cache.invalidate(key);
        } catch (Exception e) {
            LogUtils.debug(getClass(), e.getMessage(), e);
        }
    }

    /*
    ============================= LoadCache METHODS ====================
    */

    private int loadDeviceLinkTranslationValueCache() {
        // Builds the cache from per-device link files on local disk rather than from a helper
        // query.
        deviceLinkTranslationValueCache = CacheBuilder.create().build(new NMSValueLoader<Integer,Properties>("loadDeviceLinkTranslationValueCache"));
        DeviceHelper helper = new DeviceHelper();
        // The directory is jboss.server.base.dir followed by nms-tmp/Interfaces/; if that system
        // property is unset, the path starts with the text "null".
        StringBuffer directory = new StringBuffer(System.getProperty("jboss.server.base.dir")+File.separator);
        directory.append("nms-tmp"+File.separator);
        directory.append("Interfaces"+File.separator);
        File folder = new File(directory.toString());
        int size = 0;
        // With no directory the cache stays empty and 0 is returned; devices added later must go
        // through setDeviceLinkTranslation.
        if (!folder.exists()) {
            LogUtils.debug(getClass(),"Interfaces directory does not exist");
        }
        else {
            Collection<Object[]> names2ids = null;

            File[] listOfFiles = folder.listFiles();
            // Device names are fetched only when files exist; with an empty listing the loop below
            // does not run, so names2ids being null is never touched.
            if(listOfFiles.length>0){
                 // Fetches name/id pairs with argument 0; each pair is read as [0] = name, [1] =
                 // Integer id.
                 names2ids = helper.getDeviceNamesAndIdsByMdType(0);
            }


            for (File f:listOfFiles) {
                Iterator<Object[]> iter=names2ids.iterator();
                while(iter.hasNext()) {
                    Object[] name2id=iter.next();
                    // A file matches when its name is the device name plus ".properties", e.g.
                    // device "edge1" matches "edge1.properties"; files with no matching device are
                    // ignored.
                    if(f.getName().equals(name2id[0].toString()+".properties")){
                        Properties linksProp = helper.readLinkProperies(f.getPath());
                        deviceLinkTranslationValueCache.put((Integer) name2id[1], linksProp);
                        // Removing the matched pair means each device is loaded at most once and
                        // later files scan a shorter list.
                        iter.remove();
                        break;
                    }
                }
            }
            // Returns the number of cached devices, which can be less than the number of files.
            size = (int) deviceLinkTranslationValueCache.size();
        }
        return size;
    }
    /**
     * Goes through setCacheValue, so the previous Properties is recorded for rollback.
     */
    public void setDeviceLinkTranslation(Integer deviceId, Properties linksProp){
        setCacheValue(deviceLinkTranslationValueCache, deviceId , linksProp);
    }

    public void removeDeviceLinkTranslation(Integer deviceId){
        removeCacheValue(deviceLinkTranslationValueCache, deviceId);
    }


    public Properties getDeviceLinkTranslation(Integer deviceId){
        return getCacheValue(deviceLinkTranslationValueCache, deviceId);
    }

    /**
     * Loads every parameter under its (name, subName) key; the returned count is the list size, so
     * duplicate keys, where the later one overwrites, make it larger than the cache.
     */
    private int loadParameterCache() {
        parameterCache = CacheBuilder.create().build(new NMSValueLoader<MultiKey, ParameterDTO>("loadParameterCache"));
        ParameterHelper parameterHelper = ParameterHelper.getInstance();
        List<ParameterDTO> list = parameterHelper.getAllParametersForCache();
        for (ParameterDTO parameter : list) {
            MultiKey key = new MultiKey(parameter.getName(), parameter.getSubName());
            parameterCache.put(key,parameter);
        }
        return list.size();
    }

    private int loadDeviceSoftwareVersionCache() {
        deviceSoftwareVersionCache = CacheBuilder.create().build(new NMSValueLoader<Integer, String>("loadDeviceSoftwareVersionCache"));
        DeviceHelper helper = new DeviceHelper();
        Map<Integer, String> map = helper.findDeviceIdsAndSoftVersions();
        // A null or empty result from the helper leaves the cache empty and returns 0 rather than
        // failing.
        if (map != null && map.size() > 0) {
            deviceSoftwareVersionCache.putAll(map);
            return map.size();
        }
        return 0;
    }



    /**
     * Stores true for each id returned; ids not returned are never stored, and lookups for them
     * fall back to false in isDeviceInUnit.
     */
    private int loadDeviceInUnitCache() {
        deviceInUnitCache = CacheBuilder.create().build(new NMSValueLoader<Integer, Boolean>("loadDeviceInUnitCache"));
        RedundantHelper helper = new RedundantHelper();
        Collection<Integer> list = helper.findDeviceIds();
        if (list != null && list.size() > 0) {
            for (Integer deviceId : list) {
                deviceInUnitCache.put(deviceId, true);
            }
            return list.size();
        }
        return 0;
    }

    /**
     * The two caches are built from one map: id→address directly, and address→id by inverting it;
     * if two ids share an address, the id iterated last wins in the reverse cache.
     */
    private int loadDeviceNetAddrByIdCacheAndViceVersa() {
        deviceIdByNetAddrCache = CacheBuilder.create().build(new NMSValueLoader<String, Integer>("loadDeviceIdByIpCache"));
        deviceNetAddrByIdCache = CacheBuilder.create().build(new NMSValueLoader<Integer, String>("loadDeviceIpByIdCache"));
        DeviceHelper helper = new DeviceHelper();
        Map<Integer, String> map = helper.findDeviceIdsAndNetAddresses();
        if (map != null && map.size() > 0) {
            deviceNetAddrByIdCache.putAll(map);

            for (Map.Entry<Integer, String> entry : map.entrySet()) {
                String ipS = entry.getValue();
                deviceIdByNetAddrCache.put(ipS, entry.getKey());
            }
            return map.size();
        }
        return 0;
    }

    /**
     * Fills last-reboot timestamps by device id from one helper query; empty or null input yields
     * 0.
     */
    private int loadDeviceIdToLastRebootCache() {
        deviceIdToLastRebootCache = CacheBuilder.create().build(new NMSValueLoader<Integer, Timestamp>("loadDeviceIdToLastRebootCache"));
        DeviceHelper helper = new DeviceHelper();
        Map<Integer, Timestamp> map = helper.findDeviceIdsAndLastReboots();
        if (map != null && map.size() > 0) {
            deviceIdToLastRebootCache.putAll(map);
            return map.size();
        }
        return 0;
    }

    /**
     * Same pattern as the software-version load, for the per-device md type value.
     */
    private int loadDeviceMdTypeCache() {
        deviceMdTypeCache = CacheBuilder.create().build(new NMSValueLoader<Integer, Integer>("loadDeviceMdTypeCache"));
        DeviceHelper helper = new DeviceHelper();
        Map<Integer, Integer> map = helper.findDeviceIdsAndMdTypes();
        if (map != null && map.size() > 0) {
            deviceMdTypeCache.putAll(map);
            return map.size();
        }
        return 0;
    }

    /**
     * Only creates the two empty caches; the actual filling is shared with the public refresh
     * method so it can be rerun later.
     */
    private int loadDeviceIpByHostNameCacheAndViceVersa() {
        deviceIpByHostNameCache = CacheBuilder.create().build(new NMSValueLoader<String, String>("deviceIpByHostNameCache"));
        deviceHostNameByIpCache = CacheBuilder.create().build(new NMSValueLoader<String, String>("deviceHostNameByIpCache"));
        return refreshDeviceIpByHostNameCacheAndViceVersa();
    }

    /**
     * Rebuilds both host-name caches from the current net-address cache; new entries are gathered
     * in temporary maps first, then each cache is cleared and refilled, so a failed resolution
     * only drops that one address.
     */
    public int refreshDeviceIpByHostNameCacheAndViceVersa() {
        Map<String, String> deviceIpByHostNameCacheTmp = new HashMap<>();
        Map<String, String> deviceHostNameByIpCacheTmp = new HashMap<>();
        // Reads the AS trap IP parameter from the parameter cache, which is why loadParameterCache
        // runs first in postConstruct.
        ParameterDTO parameter = getParameter(ConfigurationDTOConstants.ENTERPRISE_SNMP_TOPIC_PARAM_NAME, ConfigurationDTOConstants.AS_TRAP_IP);
        Map<IPAddress.IPAddressType, String> asIPs = ConfigurationControllerBean.getASIP(parameter);
        for (String netAddress : deviceIdByNetAddrCache.getCacheMap().keySet()) {
            IPAddress.IPAddressType type = NetAddr.getIPAddressType(netAddress, false);
            // Only addresses NetAddr classifies as UNKNOWN are resolved; anything recognised as an
            // IP type is skipped, so this cache holds host-name style addresses only.
            if (type != IPAddress.IPAddressType.UNKNOWN) {
                continue;
            }

            try {
                // The device's software version decides whether IPv6 management is supported,
                // which is passed to resolveDeviceIpByNetAddress.
                Integer deviceId = getDeviceIdByNetAddr(netAddress);
                String softVersion = getDeviceSoftVersion(deviceId);
                boolean isIPv6Supported = new DevicePropertyHelper().isSupported(softVersion, Property.IPv6MngSupport);
                ConfigurationHelper configurationHelper = new ConfigurationHelper();
                String deviceIp = configurationHelper.resolveDeviceIpByNetAddress(asIPs, netAddress, isIPv6Supported);
                deviceIpByHostNameCacheTmp.put(netAddress, deviceIp);
                deviceHostNameByIpCacheTmp.put(deviceIp, netAddress);
            } catch (Exception e) {
                LogUtils.error(getClass(), e.getMessage(), e);
            }
        }
        // These writes bypass setCacheValue, so a refresh is not recorded in the thread's rollback
        // log.
        if (deviceIpByHostNameCache.size() > 0) {
            deviceIpByHostNameCache.invalidateAll();
        }
        deviceIpByHostNameCache.putAll(deviceIpByHostNameCacheTmp);
        if (deviceHostNameByIpCache.size() > 0) {
            deviceHostNameByIpCache.invalidateAll();
        }
        deviceHostNameByIpCache.putAll(deviceHostNameByIpCacheTmp);
        // Returns the size of the host-name→IP cache; the reverse cache can be smaller when two
        // names resolve to one IP.
        return new Long(deviceIpByHostNameCache.size()).intValue();
    }


    /**
     * Loads every redundant unit by id, including any the helper returns as deleted; the returned
     * count is the collection size.
     */
    private int loadRedundantIdToRedundantUnitCache() {
        idToRedundantUnitCache = CacheBuilder.create().build(new NMSValueLoader<Integer, RedundantUnitDTO>("loadRedundantIdToRedundantUnitCache"));
        RedundantHelper helper = new RedundantHelper();
        Collection<RedundantUnitDTO> allRedundantUnits = helper.getAllRedundantUnitsForCache();
        for (RedundantUnitDTO redundantUnitDTO : allRedundantUnits) {
            idToRedundantUnitCache.put(redundantUnitDTO.getId(), redundantUnitDTO);
        }
        return allRedundantUnits.size();
    }

    /**
     * Only links whose unit can be found are cached, and the returned count i is the number kept,
     * e.g. 10 links of which 2 point at unknown units gives 8.
     */
    private int loadIdToRedundantUnitToRouterCache() {
        idToRedundantUnitToRouter = CacheBuilder.create().build(new NMSValueLoader<Integer, RedundantUnitToRouterDTO>("loadIdToRedundantUnitToRouterCache"));
        RedundantHelper helper = new RedundantHelper();
        Collection<RedundantUnitToRouterDTO> allUnitToRouters = helper.getAllRedundantUnitToRoutersForCache();
        int i = 0;
        for (RedundantUnitToRouterDTO redundantUnitToRouterDTO : allUnitToRouters) {
            // getRedundantUnitById may fetch a missing unit from RedundantHelper and cache it, so
            // this filter can also add units to idToRedundantUnitCache.
            if(getRedundantUnitById(redundantUnitToRouterDTO.getUnitId())!=null) {
                idToRedundantUnitToRouter.put(redundantUnitToRouterDTO.getId(), redundantUnitToRouterDTO);
                i++;
            }
        }
        return i;
    }

    /**
     * Event definitions keyed by id; a repeated id overwrites the earlier entry while the returned
     * count still includes it.
     */
    private int loadIdToEventDefCoreCache() {
        idToEventDefCoreCache = CacheBuilder.create().build(new NMSValueLoader<Integer, EventDefCoreDTO>("loadIdToEventDefCoreCache"));
        EventCacheHelper helper = new EventCacheHelper();
        Collection<EventDefCoreDTO> allEvents = helper.getAllEventsDefCoreForCache();
        for (EventDefCoreDTO eventDefCoreDTO : allEvents) {
            idToEventDefCoreCache.put(eventDefCoreDTO.getId(), eventDefCoreDTO);
        }
        return allEvents.size();
    }

    /**
     * Keyed by OID; getMibTranslationByOId must use the same OID string form.
     */
    private int loadOidToMibTranslationCache() {
        oidToMibTranslationCache = CacheBuilder.create().build(new NMSValueLoader<String, MibTranslationDTO>("loadOidToMibTranslationCache"));
        EventCacheHelper helper = new EventCacheHelper();
        Collection<MibTranslationDTO> allMibTranslations = helper.getAllMibTranslationForCache();
        for (MibTranslationDTO mibTranslationDTO : allMibTranslations) {
            oidToMibTranslationCache.put(mibTranslationDTO.getOid(), mibTranslationDTO);
        }
        return allMibTranslations.size();
    }

    private int loadMidTranslationValueCache() {
        midTranslationValueCache = CacheBuilder.create().build(new NMSValueLoader<MultiKey,MibTranslValueDTO>("loadMidTranslationValueCache"));
        EventCacheHelper helper = new EventCacheHelper();
        Collection<MibTranslValueDTO> allMibTranslationValues = helper.getAllMibTranslationValueForCache();
        for (MibTranslValueDTO mibTranslValueDTO : allMibTranslationValues) {
            // The key pair order (oid, codeVal) must match getMibTranslValue, since MultiKey
            // compares positions.
            MultiKey key = new MultiKey(mibTranslValueDTO.getOid(),mibTranslValueDTO.getCodeVal());
            midTranslationValueCache.put(key,mibTranslValueDTO);
        }
        return allMibTranslationValues.size();
    }

    /**
     * Services keyed by id from the service catalog helper; the count is the collection size.
     */
    private int loadIdToServiceCache() {
        idToServiceCache = CacheBuilder.create().build(new NMSValueLoader<Integer, ServiceThinDTO>("idToServiceCache"));
        ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
        Collection<ServiceThinDTO> list = serviceCatalogHelper.findAllServiceThinDTOsForCache();
        for (ServiceThinDTO serviceThinDTO : list) {
            idToServiceCache.put(serviceThinDTO.getId(), serviceThinDTO);
        }
        return list.size();
    }

    /**
     * Per-device ssl value loaded in one query; null or empty input gives 0.
     */
    private int loadSslByDeviceIdCache() {
        deviceSslCache = CacheBuilder.create().build(new NMSValueLoader<Integer, Integer>("deviceSslCache"));
        DeviceHelper helper = new DeviceHelper();
        Map<Integer, Integer> map = helper.findDeviceIdsAndSSL();
        if (map != null && map.size() > 0) {
            deviceSslCache.putAll(map);
            return map.size();
        }
        return 0;
    }

    /**
     * Maps an output field format to a DM version; no public setter or remover exists, so it
     * changes only at load.
     */
    private int loadDmOutputFieldFormatVersionsCache() {
        dmOutputFieldFormatVersionsCache = CacheBuilder.create().build(new NMSValueLoader<String, String>("dmOutputFieldFormatVersionsCache"));
        DmConfigHelper helper = new DmConfigHelper();
        Map<String, String> map = helper.getDmOutputFieldFormatVersionsForCache();
        if (map != null && map.size() > 0) {
            dmOutputFieldFormatVersionsCache.putAll(map);
            return map.size();
        }
        return 0;
    }


    /*
    ============================= GET/SET/REMOVE METHODS ====================
     */

    public String getDeviceSoftVersion(Integer deviceId) {
        // Returns null when the device is unknown or the lookup fails.
        return getCacheValue(deviceSoftwareVersionCache, deviceId);
    }

    /**
     * The old version is recorded so rollback restores it, or removes the key if there was none.
     */
    public void setDeviceSoftVersion(Integer deviceId, String softVersion) {
        setCacheValue(deviceSoftwareVersionCache, deviceId, softVersion);
    }

    public void removeDeviceSoftVersion(Integer deviceId) {
        removeCacheValue(deviceSoftwareVersionCache, deviceId);
    }

    /**
     * Never returns null: a missing entry or failed lookup becomes false.
     */
    public Boolean isDeviceInUnit(Integer deviceId) {
        Boolean b = getCacheValue(deviceInUnitCache, deviceId);
        if (b == null) {
            return false;
        } else {
            return b;
        }
    }

    public void setDeviceInUnit(Integer deviceId, Boolean inUnit) {
        setCacheValue(deviceInUnitCache, deviceId, inUnit);
    }

    public void removeDeviceInUnit(Integer deviceId) {
        removeCacheValue(deviceInUnitCache, deviceId);
    }



    public Integer getDeviceIdByNetAddr(String netAddr) {
        return getCacheValue(deviceIdByNetAddrCache, netAddr);
    }

    /**
     * Updates only address→id; deviceNetAddrByIdCache must be updated separately with
     * setDeviceNetAddrById.
     */
    public void setDeviceIdByNetAddr(String netAddr, Integer deviceId) {
        setCacheValue(deviceIdByNetAddrCache, netAddr, deviceId);
    }

    public void removeDeviceIdByNetAddr(String netAddr) {
        removeCacheValue(deviceIdByNetAddrCache, netAddr);
    }
    
    public String getDeviceNetAddrById(Integer deviceId) {
        return getCacheValue(deviceNetAddrByIdCache, deviceId);
    }
    
    /**
     * Updates only id→address; the reverse cache is not touched here.
     */
    public void setDeviceNetAddrById(Integer deviceId, String netAddr) {
        setCacheValue(deviceNetAddrByIdCache, deviceId, netAddr);
    }
    
    public void removeDeviceNetAddrById(Integer deviceId) {
        removeCacheValue(deviceNetAddrByIdCache, deviceId);
    }



    public Timestamp getDeviceIdLastReboot(Integer deviceId) {
        return getCacheValue(deviceIdToLastRebootCache, deviceId);
    }

    public void setDeviceIdLastReboot(Integer deviceId, Timestamp lastReboot) {
        setCacheValue(deviceIdToLastRebootCache, deviceId, lastReboot);
    }

    public void removeDeviceIdLastReboot(Integer deviceId) {
        removeCacheValue(deviceIdToLastRebootCache, deviceId);
    }



    public String getDeviceIpByHostName(String hostName) {
        return getCacheValue(deviceIpByHostNameCache, hostName);
    }

    /**
     * Like the refresh method's writes, but this one goes through setCacheValue and is recorded
     * for rollback; the reverse cache is set separately.
     */
    public void setDeviceIpByHostName(String hostName, String ip) {
        setCacheValue(deviceIpByHostNameCache, hostName, ip);
    }

    public void removeDeviceIpByHostName(String hostName) {
        removeCacheValue(deviceIpByHostNameCache, hostName);
    }

    public String getDeviceHostNameByIp(String ip) {
        return getCacheValue(deviceHostNameByIpCache, ip);
    }

    public void setDeviceHostNameByIp(String ip, String hostName) {
        setCacheValue(deviceHostNameByIpCache, ip, hostName);
    }

    public void removeDeviceHostNameByIp(String ip) {
        removeCacheValue(deviceHostNameByIpCache, ip);
    }

    /**
     * Copies the cached values into a new list, skips null entries and those marked ADMIN_DELETED,
     * and returns clones so callers get objects separate from the cached ones.
     */
    public Collection<RedundantUnitDTO> getAllRedundantUnits(){
        List<RedundantUnitDTO> list = new ArrayList<>();
        list.addAll(idToRedundantUnitCache.getCacheMap().values());
        List<RedundantUnitDTO> clonedList = new ArrayList<>();
        try {
            for (RedundantUnitDTO redUnit : list) {
                if (redUnit!=null) {
                    // A unit whose administrator is null throws here; the catch below then returns
                    // null for the whole call, not a partial list.
                    if(redUnit.getAdministrator().equals(DTOConstants.ADMIN_DELETED)){
                        LogUtils.error(getClass(), "getAllRedundantUnits - DELETED REDUNDANT UNIT WITH ID "+redUnit.getId());
                        continue;
                    }
                    RedundantUnitDTO clonedUnit = redUnit.clone();
                    clonedList.add(clonedUnit);
                }
            }

        } catch (Exception e) {
            LogUtils.debug(getClass(), e.getMessage());
            return  null;
        }
        return clonedList;
    }

    /**
     * On a miss it asks RedundantHelper for the unit and caches it unless it is marked deleted; a
     * deleted unit is still cloned and returned but not cached, so each later call fetches it
     * again.
     */
    public RedundantUnitDTO getRedundantUnitById(Integer id) {
        try {
            // Calls the cache directly rather than getCacheValue, so a loader failure is caught by
            // the outer catch and the method returns null.
            RedundantUnitDTO redundantUnitDTO = idToRedundantUnitCache.get(id);

            if (redundantUnitDTO==null) {
                LogUtils.debug(getClass(),"get redundantUnitDTO id: "+id+" was not found in cache");
                RedundantHelper ruh = new RedundantHelper();
                redundantUnitDTO = ruh.getRedundantUnitByPrimaryKeyForCache(id);
                if (redundantUnitDTO!=null) {
                    if (redundantUnitDTO.getAdministrator().equals(DTOConstants.ADMIN_DELETED)) {
                        LogUtils.error(getClass(), "getRedundantUnitById - DELETED REDUNDANT UNIT WITH ID " + id);
                    } else {
                        // Written straight to the cache, so this insert is not recorded for
                        // rollback.
                        idToRedundantUnitCache.put(id, redundantUnitDTO);
                        LogUtils.debug(getClass(), "RedundantUnitDTO id: " + id + " was inserted to cache");
                    }
                }
            }

            RedundantUnitDTO clonedRedundantUnit = redundantUnitDTO;
            if (redundantUnitDTO!=null){

                clonedRedundantUnit = redundantUnitDTO.clone();

            }
            return clonedRedundantUnit;
        } catch (Exception e) {
            LogUtils.debug(getClass(), e.getMessage());
            return  null;
        }

    }

    public void setRedundantUnitById(Integer id, RedundantUnitDTO redundantUnitDTO) {
        setCacheValue(idToRedundantUnitCache, id, redundantUnitDTO);
    }

    /**
     * Also drops every unit-to-router link of this unit; both removals are recorded in the
     * thread's rollback log.
     */
    public void removeRedundantUnitById(Integer id) {
        removeCacheValue(idToRedundantUnitCache, id);
        try {
            removeRedundantUnitToRouterBySmpUnitId(id);
        } catch (Exception e) {
            LogUtils.debug(getClass(), e.getMessage(), e);
        }
    }

    /**
     * Same snapshot-and-clone approach as getAllRedundantUnits, without the deleted filter; one
     * failed clone makes the whole result null.
     */
    public Collection<RedundantUnitToRouterDTO> getAllRedundantUnitToRouters() {
        List<RedundantUnitToRouterDTO> list = new ArrayList<>();
        list.addAll(idToRedundantUnitToRouter.getCacheMap().values());
        List<RedundantUnitToRouterDTO> clonedList = new ArrayList<>();
        try {
            for (RedundantUnitToRouterDTO redUnitToRouter : list) {
                if (redUnitToRouter!=null) {
                    RedundantUnitToRouterDTO clonedUnit = redUnitToRouter.clone();
                    clonedList.add(clonedUnit);
                }
            }
        } catch (Exception e) {
            LogUtils.debug(getClass(), e.getMessage());
            return  null;
        }
        return clonedList;
    }

    /**
     * Returns a clone; if cloning fails the cached instance itself is returned.
     */
    public RedundantUnitToRouterDTO getRedundantUnitToRouterById(Integer id) {
        RedundantUnitToRouterDTO redUnitToRouter = getCacheValue(idToRedundantUnitToRouter, id);
        if(redUnitToRouter!=null){
            try {
                return redUnitToRouter.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.error(getClass(), e.getMessage(),e);
            }
        }
        return redUnitToRouter;
    }

    public void setRedundantUnitToRouterById(Integer id, RedundantUnitToRouterDTO redundantUnitToRouterDTO) {
        setCacheValue(idToRedundantUnitToRouter, id, redundantUnitToRouterDTO);
    }

    public void removeRedundantUnitToRouterById(Integer id) {
        removeCacheValue(idToRedundantUnitToRouter, id);
    }

    /**
     * Scans all links and invalidates those whose unit id matches, recording each current object
     * first so rollback can put it back.
     */
    public void removeRedundantUnitToRouterBySmpUnitId(Integer redundantUnitId) {
        Collection<RedundantUnitToRouterDTO> redundantUnitToRouterDTOs = idToRedundantUnitToRouter.getCacheMap().values();
        try {
            for (RedundantUnitToRouterDTO redundantUnitToRouterDTO : redundantUnitToRouterDTOs) {
                // A link with a null unit id throws here, and the catch stops the scan, leaving
                // later matching links in place.
                if (redundantUnitToRouterDTO.getUnitId().equals(redundantUnitId)) {
                    setThreadLocalValue(idToRedundantUnitToRouter, redundantUnitToRouterDTO.getId(), redundantUnitToRouterDTO);
                    idToRedundantUnitToRouter.invalidate(redundantUnitToRouterDTO.getId());
                }
            }
        } catch (Exception e) {
            LogUtils.debug(getClass(), e.getMessage(), e);
        }
    }


    /**
     * A null id yields an empty collection; a link that fails to clone is logged and left out.
     */
    public Collection<RedundantUnitToRouterDTO> getRedundantUnitToRoutersByRouterCollectorId(Integer routerCollectorId) {

        Collection<RedundantUnitToRouterDTO> coll = new ArrayList<RedundantUnitToRouterDTO>();
        if (routerCollectorId!=null) {
            Collection<RedundantUnitToRouterDTO> RedundantUnitToRouterDTOs = idToRedundantUnitToRouter.getCacheMap().values();
            for (RedundantUnitToRouterDTO redundantUnitToRouterDTO : RedundantUnitToRouterDTOs) {
                if (routerCollectorId.equals(redundantUnitToRouterDTO.getRouterCollectorId())) {
                    try {
                        coll.add(redundantUnitToRouterDTO.clone());
                    }catch (CloneNotSupportedException e){
                        LogUtils.debug(getClass(),e.getMessage());
                    }
                }
            }
        }
        return coll;
    }

    /**
     * Same as the router-collector lookup but matches on the link's unit id.
     */
    public Collection<RedundantUnitToRouterDTO> getRedundantUnitToRoutersBySmpUnitId(Integer redundantUnitId) {
        Collection<RedundantUnitToRouterDTO> coll = new ArrayList<>();
        if (redundantUnitId!=null) {
            Collection<RedundantUnitToRouterDTO> RedundantUnitToRouterDTOs = idToRedundantUnitToRouter.getCacheMap().values();
            for (RedundantUnitToRouterDTO redundantUnitToRouterDTO : RedundantUnitToRouterDTOs) {
                if (redundantUnitId.equals(redundantUnitToRouterDTO.getUnitId())) {
                    try {
                        coll.add(redundantUnitToRouterDTO.clone());
                    }catch (CloneNotSupportedException e){
                        LogUtils.debug(getClass(),e.getMessage());
                    }
                }
            }
        }
        return coll;
    }

    /**
     * Returns a new list holding the cached instances themselves, not clones.
     */
    public Collection<EventDefCoreDTO> getAllEventDefCore() {
        List<EventDefCoreDTO> list = new ArrayList<>();
        list.addAll(idToEventDefCoreCache.getCacheMap().values());
        return  list;
    }

    public EventDefCoreDTO getEventDefCoreById(Integer id) {
        return getCacheValue(idToEventDefCoreCache, id);
    }

    public void setEventDefCoreById(Integer id, EventDefCoreDTO eventDefCoreDTO) {
        setCacheValue(idToEventDefCoreCache, id, eventDefCoreDTO);
    }

    public void removeEventDefCoreById(Integer id) {
        removeCacheValue(idToEventDefCoreCache, id);
    }

    public MibTranslationDTO getMibTranslationByOId(String oid) {
        return getCacheValue(oidToMibTranslationCache, oid);
    }

    /**
     * Builds the same (oid, codeVal) key used at load.
     */
    public MibTranslValueDTO getMibTranslValue(String oid, Integer codeVal) {
        MultiKey key = new MultiKey(oid,codeVal);
        return getCacheValue(midTranslationValueCache, key);
    }

    public ParameterDTO getParameter(String name, String subName) {
        MultiKey key = new MultiKey(name,subName);
        return getCacheValue(parameterCache, key);
    }

    /**
     * The key is taken from the parameter's own name and subName, so this replaces the entry with
     * the same pair.
     */
    public void setParameter(ParameterDTO parameter) {
        MultiKey key = new MultiKey(parameter.getName(),parameter.getSubName());
        setCacheValue(parameterCache, key, parameter);
    }

    /**
     * New list, but the ParameterDTO objects are the cached instances.
     */
    public Collection<ParameterDTO> getAllParameters() {
        List<ParameterDTO> list = new ArrayList<>();
        list.addAll(parameterCache.getCacheMap().values());
        return list;
    }

    public Integer getDeviceMdType(Integer deviceId) {
        return getCacheValue(deviceMdTypeCache, deviceId);
    }

    public void setDeviceMdType(Integer deviceId, Integer mdType) {
        setCacheValue(deviceMdTypeCache, deviceId, mdType);
    }

    public void removeDeviceMdType(Integer deviceId) {
        removeCacheValue(deviceMdTypeCache, deviceId);
    }

    public ServiceThinDTO getServiceById(Integer id) {
        return getCacheValue(idToServiceCache, id);
    }

    public void setServiceById(Integer id, ServiceThinDTO service) {
        setCacheValue(idToServiceCache, id, service);
    }

    public void removeServiceById(Integer id) {
        removeCacheValue(idToServiceCache, id);
    }


    /**
     * Returns the values collection from getCacheMap() as is, without copying into a new list the
     * way getAllParameters does.
     */
    public Collection<ServiceThinDTO> getAllServices() {
        try {
            return idToServiceCache.getCacheMap().values();
        } catch (Exception e) {
            LogUtils.debug(getClass(), e.getMessage());
            return  null;
        }

    }

    public Integer getSslByDeviceId(Integer deviceId) {
        return getCacheValue(deviceSslCache, deviceId);
    }

    public void setSslByDeviceId(Integer deviceId, Integer ssl) {
        setCacheValue(deviceSslCache, deviceId, ssl);
    }

    public void removeSslByDeviceId(Integer deviceId) {
        removeCacheValue(deviceSslCache, deviceId);
    }

    /**
     * Read-only lookup; returns null for an unknown format.
     */
    public String getDmVersionByOutputFieldFormat(String outputFieldFormat) {
        return getCacheValue(dmOutputFieldFormatVersionsCache, outputFieldFormat);
    }

    // Per-thread record of previous cache values, used to roll back changes made by the current thread
    private Map<Object, Object> getThreadLocalCacheValuesMap(Cache cache) {
        // Creates a record without callerId when none exists, so changes are recorded even outside
        // a started scope.
        ThreadLocalCacheRecord localCacheRecord = threadLocal.get();
        if (localCacheRecord == null) {
            localCacheRecord = new ThreadLocalCacheRecord();
            threadLocal.set(localCacheRecord);
        }
        Map<Object, Object> result = localCacheRecord.map.get(cache);
        if (result == null) {
            result = new HashMap<>();
            localCacheRecord.map.put(cache, result);
        }
        return result;
    }


    /**
     * With a scope open only the first old value per key is kept, so rollback returns to the state
     * at scope start, e.g. A→B→C rolls back to A; without a scope each change overwrites, so the
     * same steps roll back only to B.
     */
    private void setThreadLocalValue(Cache cache, Object key, Object valueToSet) {
        Map<Object, Object> map = getThreadLocalCacheValuesMap(cache);
        ThreadLocalCacheRecord localCacheRecord = threadLocal.get();
        if (localCacheRecord.callerId==null || !map.containsKey(key)) {
            map.put(key, valueToSet);
        }
    }

    /**
     * Opens a scope only if none is open; a nested call with another callerId is ignored, leaving
     * the outer caller as owner. Any record gathered before, without a callerId, is thrown away.
     */
    public void startThreadLocalCache(String callerId) {
        ThreadLocalCacheRecord localCacheRecord = threadLocal.get();
        if (localCacheRecord == null || localCacheRecord.callerId == null ) {
            threadLocal.remove();
            localCacheRecord = new ThreadLocalCacheRecord();
            localCacheRecord.callerId = callerId;
            threadLocal.set(localCacheRecord);
            LogUtils.debug(getClass(),"Start thread local cache for callerId = " + callerId);
        }
    }

    /**
     * Ends the scope only for the callerId that opened it, so a nested caller's call has no
     * effect; the record is dropped without restoring anything.
     */
    public void removeThreadLocalCache(String callerId) {
        ThreadLocalCacheRecord localCacheRecord = threadLocal.get();
        if (localCacheRecord != null && localCacheRecord.callerId != null && callerId.equals(localCacheRecord.callerId)) {
            threadLocal.remove();
            LogUtils.debug(getClass(),"Remove thread local cache for callerId = " + callerId);
        }
    }

    /**
     * Writes each recorded old value straight into the cache map, then clears the thread's record,
     * which also ends any open scope.
     */
    public void rollbackCacheFromCurrentThread() {
        ThreadLocalCacheRecord localCacheRecord = threadLocal.get();
        if (localCacheRecord != null) {
            Set<Cache> cacheList = localCacheRecord.map.keySet();
            for(Cache cache : cacheList) {
                ConcurrentMap cacheMap = cache.getCacheMap();
                Map<Object, Object> threadLocalCacheMap = localCacheRecord.map.get(cache);
                for (Map.Entry<Object, Object> entry : threadLocalCacheMap.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // A recorded null means the key was absent, or its old value could not be
                    // read, before the change, so it is removed.
                    if (value == null) {
                        cacheMap.remove(key);
                    } else {
                        cacheMap.put(key, value);
                    }
                }
            }
            // Cleared after restoring so a second rollback call finds nothing and does nothing.
            threadLocal.remove();
            LogUtils.debug(getClass(),"Rollback cache done for callerId = " + localCacheRecord.callerId);
        }
    }

    /**
     * Exposes the cache object itself; callers writing to it directly bypass the rollback log.
     */
    public Cache<Integer, String> getDeviceSoftwareVersionCache() {
        return deviceSoftwareVersionCache;
    }

    /**
     * Replacing a cache leaves existing rollback records keyed by the old instance, so a later
     * rollback writes to the old cache, not the new one.
     */
    public void setDeviceSoftwareVersionCache(Cache<Integer, String> deviceSoftwareVersionCache) {
        this.deviceSoftwareVersionCache = deviceSoftwareVersionCache;
    }

    public Cache<Integer, Boolean> getDeviceInUnitCache() {
        return deviceInUnitCache;
    }

    public void setDeviceInUnitCache(Cache<Integer, Boolean> deviceInUnitCache) {
        this.deviceInUnitCache = deviceInUnitCache;
    }

    public Cache<String, Integer> getDeviceIdByNetAddrCache() {
        return deviceIdByNetAddrCache;
    }

    public void setDeviceIdByNetAddrCache(Cache<String, Integer> deviceIdByIpCache) {
        this.deviceIdByNetAddrCache = deviceIdByIpCache;
    }


    public Cache<Integer, String> getDeviceNetAddrByIdCache() {
        return deviceNetAddrByIdCache;
    }

    public void setDeviceNetAddrByIdCache(Cache<Integer, String> deviceNetAddrByIdCache) {
        this.deviceNetAddrByIdCache = deviceNetAddrByIdCache;
    }

    public Cache<Integer, Timestamp> getDeviceIdToLastRebootCache() {
        return deviceIdToLastRebootCache;
    }

    public void setDeviceIdToLastRebootCache(Cache<Integer, Timestamp> deviceIdToLastRebootCache) {
        this.deviceIdToLastRebootCache = deviceIdToLastRebootCache;
    }

    public Cache<Integer, RedundantUnitDTO> getIdToRedundantUnitCache() {
        return idToRedundantUnitCache;
    }

    public void setIdToRedundantUnitCache(Cache<Integer, RedundantUnitDTO> idToRedundantUnitCache) {
        this.idToRedundantUnitCache = idToRedundantUnitCache;
    }

    public Cache<Integer, RedundantUnitToRouterDTO> getIdToRedundantUnitToRouter() {
        return idToRedundantUnitToRouter;
    }

    public void setIdToRedundantUnitToRouter(Cache<Integer, RedundantUnitToRouterDTO> idToRedundantUnitToRouter) {
        this.idToRedundantUnitToRouter = idToRedundantUnitToRouter;
    }

    public Cache<Integer, EventDefCoreDTO> getIdToEventDefCoreCache() {
        return idToEventDefCoreCache;
    }

    public void setIdToEventDefCoreCache(Cache<Integer, EventDefCoreDTO> idToEventDefCoreCache) {
        this.idToEventDefCoreCache = idToEventDefCoreCache;
    }

    public Cache<String, MibTranslationDTO> getOidToMibTranslationCache() {
        return oidToMibTranslationCache;
    }

    public void setOidToMibTranslationCache(Cache<String, MibTranslationDTO> oidToMibTranslationCache) {
        this.oidToMibTranslationCache = oidToMibTranslationCache;
    }

    public Cache<MultiKey, MibTranslValueDTO> getMidTranslationValueCache() {
        return midTranslationValueCache;
    }

    public void setMidTranslationValueCache(Cache<MultiKey, MibTranslValueDTO> midTranslationValueCache) {
        this.midTranslationValueCache = midTranslationValueCache;
    }

    public Cache<MultiKey, ParameterDTO> getParameterCache() {
        return parameterCache;
    }

    public void setParameterCache(Cache<MultiKey, ParameterDTO> parameterCache) {
        this.parameterCache = parameterCache;
    }

    public Cache<Integer, Properties> getDeviceLinkTranslationValueCache() { return deviceLinkTranslationValueCache;    }

    public Cache<Integer, Integer> getDeviceMdTypeCache() { return deviceMdTypeCache;  }

    public Cache<Integer, ServiceThinDTO> getIdToServiceCache() { return idToServiceCache;    }

    public Cache<Integer, Integer> getDeviceSslCache() {  return deviceSslCache;  }

    public Cache<String, String> getDeviceIpByHostNameCache() {
        return deviceIpByHostNameCache;
    }

    public Cache<String, String> getDeviceHostNameByIpCache() {
        return deviceHostNameByIpCache;
    }


    public Cache<String, String> getDmOutputFieldFormatVersionsCache() {
        return dmOutputFieldFormatVersionsCache;
    }


    /**
     * Loads physical address→device id pairs in one query; the count is the helper map's size.
     */
    private int loadDeviceIdByPhysicalNetAddrCache() {
        deviceIdByPhysicalNetAddrCache = CacheBuilder.create().build(new NMSValueLoader<>("loadDeviceIdByPhysicalNetAddrCache"));
        Map<String, Integer> physicalAddressesToDeviceIds = new DeviceHelper().findPhysicalAddressesAndDeviceIds();
        deviceIdByPhysicalNetAddrCache.putAll(physicalAddressesToDeviceIds);
        return physicalAddressesToDeviceIds.size();
    }

    /**
     * Builds the cache and starts it empty, so it always returns 0.
     */
    private int loadWebAppUserNameByThreadIdCache() {
        webAppUserNameByThreadIdCache = CacheBuilder.create().build(new NMSValueLoader<>("loadWebAppUserNameByThreadIdCache"));
        Map<Long, String> threadIdsToUserNames = new HashMap<>();
        webAppUserNameByThreadIdCache.putAll(threadIdsToUserNames);
        return threadIdsToUserNames.size();
    }

    /**
     * Keyed by thread id; returns null when no user name was set for that thread.
     */
    public String getWebAppUserNameByThreadId(Long tid) {
        return getCacheValue(webAppUserNameByThreadIdCache, tid);
    }

    public void setWebAppUserNameByThreadId(Long tid, String userName) {
        setCacheValue(webAppUserNameByThreadIdCache, tid, userName);
    }

    public void removeWebAppUserNameByThreadId(Long tid) {
        removeCacheValue(webAppUserNameByThreadIdCache, tid);
    }

    public Integer getDeviceIdByPhysicalNetAddr(String address) {
        return getCacheValue(deviceIdByPhysicalNetAddrCache, address);
    }

    /**
     * Returns the cache's own map, so reads through it see current contents without going through
     * getCacheValue.
     */
    public Map<String, Integer> getPhysicalNetAddrsToDeviceIds() {
        return deviceIdByPhysicalNetAddrCache.getCacheMap();
    }

    public void setDeviceIdByPhysicalNetAddr(String physicalAddress, Integer deviceId) {
        setCacheValue(deviceIdByPhysicalNetAddrCache, physicalAddress, deviceId);
    }

    /**
     * Finds every physical address mapped to deviceId and removes each through removeCacheValue,
     * so every removal is recorded for rollback; a device with several addresses loses all of
     * them.
     */
    public void removePhysicalNetAddrsByDeviceId(Integer deviceId) {
        getPhysicalNetAddrsToDeviceIds().entrySet().stream()
                .filter(entry -> deviceId.equals(entry.getValue()))
                .map(Map.Entry::getKey)
                .forEach(this::removeDeviceIdByPhysicalNetAddr);
    }

    /**
     * Private: physical addresses are removed from outside only by device id, through
     * removePhysicalNetAddrsByDeviceId.
     */
    private void removeDeviceIdByPhysicalNetAddr(String physicalAddress) {
        removeCacheValue(deviceIdByPhysicalNetAddrCache, physicalAddress);
    }
}
