package com.brivilio.nms.configuration.management.datamediation.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSourceUnitDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersInstanceConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigType;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;
import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Stateless
@SuppressWarnings("unchecked")
public class DmConfigurationControllerBean implements DmConfigurationController, DmConfigurationControllerInternal {

    private Log dmConfigLogger = LogFactory.getLog("NMSConfigLogger");

    public DMSubscribersInstanceConfigDTO getDMSubscribersConfigDTO(DMSubscribersConfigRequestDTO subscribersConfigRequest, boolean servlet) throws ConfigurationException {
        ParameterDTO dmConfigParam = ParameterHelper.getInstance().getParameter("DM", "enable_dm_config");
        // Only an explicit value of 0 turns DM configuration off; if the parameter is missing, the
        // request is served as usual. When turned off, the caller gets an empty DTO with no result
        // map.
        if ((dmConfigParam != null) && (dmConfigParam.getIntVal() == 0)) {
            LogUtils.info(getClass(), "getDMSubscribersConfigDTO return");
            return new DMSubscribersInstanceConfigDTO();
        }
        boolean bLoadFully = subscribersConfigRequest.isLoadFully();
        String dmIpAddress = subscribersConfigRequest.getDmIpAddress();
        String dmIdentificationToken = subscribersConfigRequest.getDmIdentificationToken();
        long startTime = System.currentTimeMillis();
        // A numeric token is taken as a device id, and its network address replaces any
        // dmIpAddress sent in the request. A non-numeric token is used as the address only when no
        // address was sent. When both are null, the request is rejected.
        if (dmIdentificationToken != null) {
            if (NumberUtils.isNumber(dmIdentificationToken)) {
                Integer dmId = Integer.parseInt(dmIdentificationToken);
                DeviceHelper dh = new DeviceHelper();
                dmIpAddress = dh.getDeviceNetAddrById(dmId);
            } else if (dmIpAddress == null) {
                dmIpAddress = dmIdentificationToken;
            }
        } else if (dmIpAddress == null) {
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
                            // Servlet ids have the form "sessionKey_subscriberId". For example,
                            // "12_345" gives session key 12 and subscriber id 345.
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
                            // A MultiKey holds the session key at index 0 and the subscriber id at
                            // index 1, which is the reverse of the order these setters are called
                            // in.
                            subInstance.setSubscriberId((Long) id.getKey(1));
                            subInstance.setSessionKey((Long) id.getKey(0));
                            subInstance.setSubscriberType(SubscriberInstanceType.NAME);
                            subInstanceList.add(subInstance);
                        }
                    }
                }

                // A failed lookup is logged and not thrown, so subscriberMappings stays null and
                // no result map is set.
                try {
                    subscriberMappings = subscriberHelper.getSubsNamesBySubsInstanceForAccounting(subInstanceList);
                } catch (Throwable e) {
                    LogUtils.error(getClass(), e.getMessage());
                }
            } else {
                try {
                    Set<Integer> smfIdsForDM = getSmfIdsForDM(dmIpAddress);
                    // A full load resolves every NAME-type instance for the SMFs linked to this
                    // DM, not just the ids listed in the request.
                    subscriberMappings = subscriberHelper.getSubsNamesBySubsInstanceByType(SubscriberInstanceType.NAME, smfIdsForDM);
                } catch (Throwable e) {
                    LogUtils.error(getClass(), e.getMessage());
                }
            }
            if (subscriberMappings != null) {
                Map<String, String> subsMap = new HashMap<String, String>();
                for (Map.Entry<SubscriberInstance, SubscriberName> e : subscriberMappings.entrySet()) {
                    String resolvedName = e.getValue().getName();
                    // Names equal to the literal text "null" are left out of the result.
                    if (!"null".equals(resolvedName)) {
                        // The key separator follows the caller type: "_" for the servlet and ";"
                        // otherwise. For example, session 12 and subscriber 345 give "12_345" or
                        // "12;345". The split below depends on the ";" form.
                        subsMap.put(e.getKey().getSessionKey() + (servlet ? "_" : ";") + e.getKey().getSubscriberId(), e.getValue().getName());
                    }

                }
                dmSubscribersConfigDTO.setResultMap(subsMap);
            }

            // Only non-servlet callers with a non-empty result reach here. A DM without multi-key
            // serialization support also gets a MultiKey map built from the string keys.
            if (!servlet && dmSubscribersConfigDTO.getResultMap() != null && dmSubscribersConfigDTO.getResultMap().size() > 0) {
                DeviceHelper dh = new DeviceHelper();
                Integer dmId = dh.getDeviceIdByNetAddr(dmIpAddress);
                DevicePropertyHelper helper = new DevicePropertyHelper();
                if (!helper.isSupported(dmId, Property.dmSerializationMultiKey)) {
                    dmConfigLogger.info("Going to fill subscriber map by multi-key for old DM");
                    Map<MultiKey, String> subscriberMapping = new HashMap<MultiKey, String>(dmSubscribersConfigDTO.getResultMap().size());
                    for (Map.Entry<String, String> entry : dmSubscribersConfigDTO.getResultMap().entrySet()) {
                        // This is safe to split on ";" because this branch only runs when servlet
                        // is false.
                        String[] keys = entry.getKey().split(";");
                        Long sessionKey = Long.valueOf(keys[0]);
                        Long subscriberId = Long.valueOf(keys[1]);
                        subscriberMapping.put(new MultiKey(sessionKey, subscriberId), entry.getValue());
                    }
                    dmSubscribersConfigDTO.setSubscriberMapping(subscriberMapping);
                }
            }
            // Integer division reports whole seconds, so 1999 ms is logged as 1 second.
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

    /**
     * Column 1 is the key and column 2 is the name. If a key appears more than once, the last row
     * wins. The connection stays open, because the caller owns it and closes it. Any failure is
     * rethrown as a ConfigurationException.
     */
    private <T> Map<T, String> runDMKeyToNameQuery(Connection jdbcConn, String sql, Class<T> keyType) {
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
        String sql = "select id, label from NET_AWR_UNIT";
        Connection jdbcConn = null;
        try {
            Context ctx = new InitialContext();
            // The JNDI lookup gives a new connection for each call, and the finally block closes
            // it.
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

    /**
     * This expects three columns: id, local id and name. The key is the local id when it is
     * non-zero, otherwise the id. For example, (5, 0, "a") is stored under 5 and (5, 9, "a") under
     * 9. As with the other query helper, the caller owns the connection.
     */
    private <T> Map<T, String> runDMKeyToNameQueryWithIdResolving(Connection jdbcConn, String sql, Class<T> keyType) {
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

    /**
     * The result combines three sources: devices linked to this DM with their own md_type,
     * redundancy units with a fixed type of 2 on their virtual address, and direct WSP entries
     * with a fixed type of 16. UNION removes duplicate rows. Disabled devices and units (admin 3)
     * are excluded.
     */
    private ArrayList<DMSourceUnitDTO> querySourceUnitsToCollect(Connection jdbcConn, int dmDeviceId) {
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
            // All three placeholders take the same DM device id, one for each branch of the UNION.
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

    /**
     * The IN list is built only from the enum constant names, each one quoted. For example, the
     * first two give "'MONITORED_SERVICE_GROUP','CHARGING_APPLICATION'". A catalog with no row in
     * the table is missing from the map.
     */
    private Map<String, Long> getDmCatalogsTokensMap(Connection jdbcConn) {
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

    /**
     * This returns true when only one side has a counter, false when neither has one, and
     * otherwise true only when the two values differ.
     */
    private boolean isCatalogCounterChanged(DM_CATALOGS dmCatalog, Map<String, Long> currentTokensMap, Map<String, Long> requestTokensMap) {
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

    /**
     * These constant names are compared to catalogs.table_name, so each one must match a table
     * name exactly.
     */
    private enum DM_CATALOGS {
        MONITORED_SERVICE_GROUP, CHARGING_APPLICATION, SERVICE_CAT, HOST_GROUP, HOST, CLIENT_DEVICE_CAT, NET_AWR_UNIT
    }

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    public Collection<DmOutputBucketEntity> getAllDmOutputBucketEntities() {
        List<DmOutputBucketEntity> list = manager.createNamedQuery("DmOutputBucketEntity.getAllOutputBucketEntities").getResultList();
        return list;
    }

    public Collection<DmOutputProfileEntity> getAllDmOutputProfileEntities() {
        List<DmOutputProfileEntity> list = manager.createNamedQuery("DmOutputProfileEntity.getAllProfileEntities").getResultList();
        return list;
    }

    public Collection<CollectorEntity> getCollectorEntitiesByDmId(Integer dmId) {
        List<CollectorEntity> list = manager.createNamedQuery("Collector.findCollectorsByDeviceId").setParameter(1, dmId).getResultList();
        return list;
    }

    public Collection<DmOutputBucketEntity> getDmOutputBucketEntityByName(String outputBucketName) {
        List<DmOutputBucketEntity> list = manager.createNamedQuery("DmOutputBucketEntity.getOutputBucketEntityByName").setParameter(1, outputBucketName).getResultList();
        return list;
    }

    public Collection<DmOutputProfileEntity> getDmOutputProfileEntityByName(String outputProfileName) {
        List<DmOutputProfileEntity> list = manager.createNamedQuery("DmOutputProfileEntity.getProfileEntityByName").setParameter(1, outputProfileName).getResultList();
        return list;
    }

    public Collection<DmInputFilteringRuleEntity> getAllGlobalInputFilteringRuleEntities() {
        List<DmInputFilteringRuleEntity> list = manager.createNamedQuery("DmInputFilteringRuleEntity.getAllGlobalInputFilteringRuleEntities").getResultList();
        return list;
    }

    /**
     * The whole batch is validated before any change is made, so one invalid entry rejects all of
     * them. Deleted entries with no id have never been stored and are skipped. The DM
     * configuration is synced once, after every change has been applied.
     */
    public Collection<DmOutputBucketEntity> updateDmOutputBucketEntities(Collection<DmOutputBucketEntity> outputBucketEntities) {
        Collection<DmOutputBucketEntity> result = new ArrayList<DmOutputBucketEntity>();
        validateOutputBuckets(outputBucketEntities);
        for (DmOutputBucketEntity outputBucket : outputBucketEntities) {
            if (DTOConstants.CHANGE_STATUS_NEW.equals(outputBucket.getChangeStatus())) {
                result.add(addOutputBucket(outputBucket));
            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(outputBucket.getChangeStatus())) {
                // Updated buckets are also checked against the DMs that use them, which new
                // buckets are not.
                validateOutputBucketsForDMs(outputBucket);
                result.add(updateOutputBucket(outputBucket));
            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(outputBucket.getChangeStatus())) {
                if (outputBucket.getId() != null) {
                    deleteOutputBucket(outputBucket);
                }
            }
        }
        syncDmConfig(null, DmConfigType.OUTPUT_BUCKETS);
        return result;
    }

    /**
     * Only NEW and UPDATED entries are validated. Stored buckets are loaded once and used for both
     * the name check and the size limit.
     */
    private void validateOutputBuckets(Collection<DmOutputBucketEntity> outputBucketEntities) throws ConfigurationException {
        DMDataDictionary dataDictionary = getDMDataDictionary();
        Map<BucketTypeEnum, DMDataDicBucketVersion> bucketsLatestVersions = getInputBucketsLatestVersions(dataDictionary);
        Collection<DmOutputBucketEntity> allOutputRecords = getAllDmOutputBucketEntities();
        int newOutputBuckets = 0;
        for (DmOutputBucketEntity outputBucket : outputBucketEntities) {
            if (DTOConstants.CHANGE_STATUS_NEW.equals(outputBucket.getChangeStatus()) || DTOConstants.CHANGE_STATUS_UPDATED.equals(outputBucket.getChangeStatus())) {
                validateOutputBucketName(outputBucket, allOutputRecords);
                // Check output records number
                if (DTOConstants.CHANGE_STATUS_NEW.equals(outputBucket.getChangeStatus())) {
                    newOutputBuckets++;
                    // The limit counts stored records plus the new ones seen so far in this batch.
                    // For example, with 1020 stored, the fifth new bucket makes 1025 and is
                    // rejected.
                    if (allOutputRecords.size() + newOutputBuckets > 1024) {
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
}
