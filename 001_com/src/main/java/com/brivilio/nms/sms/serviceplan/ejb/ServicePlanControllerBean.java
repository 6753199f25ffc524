/*
 * Manages service plans: it adds, updates and deletes them in the persistence unit, and it answers
 * lookups and "is this item used by an active plan" queries for other catalogs. Each add, update
 * or delete writes the plan rows and keeps the plan's dynamic host group in step through the host
 * catalog controller. It then records an exclude list of Gx charging applications in the catalog
 * change log, bumps the catalog change counter, sends the plans to every operational SMP and
 * notifies the configuration helper. Pipe and VC rule definitions are created and read back
 * through the rule definition controller. Reference checks load the action or filter IDs of active
 * plans with named queries and resolve them through the policy controller.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogChangeLogEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationControllerInternal;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.common.dto.CommonCatalogDTOManager;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.common.dto.ExcludeListDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.ejb.HostCatalogControllerBean;
import com.brivilio.nms.catalog.host.ejb.HostCatalogControllerInternal;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.qos.dto.QosTypeEnh;
import com.brivilio.nms.catalog.qos.ejb.QosCatalogControllerBean;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.communication.XMLMessageBuilder;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;
import com.brivilio.nms.configuration.netawr.ejb.CmtsControllerInternal;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyControllerInternal;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.ejb.ActionEntity;
import com.brivilio.nms.policy.ejb.FilterEntity;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleActionEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.quota.ejb.QuotaCatalogControllerBean;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.utils.mediator.MediatorManager;
import com.brivilio.nms.sms.serviceplan.utils.quotafilters.QuotaPredicateFactory;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.topology.client.TopologyHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.sql.DataSource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Stateless bean. Apart from constants, its fields are only the injected entity manager and
 * controllers, so no call depends on state left by an earlier call.
 */
@Stateless
public class ServicePlanControllerBean extends CommonCatalogDTOManager implements ServicePlanController, ServicePlanControllerInternal {

    /**
     * Container-managed entity manager. Entities persisted, merged or removed in one business
     * method belong to that call's transaction.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Creates, updates and reads the plan-to-rule-definition links, and turns them back into pipe
     * DTOs.
     */
    @EJB
    RuleDefinitionControllerInternal ruleDefinitionController;

    /**
     * Owns the dynamic host group that each plan is tied to through its host group ID.
     */
    @EJB
    HostCatalogControllerInternal hostCatalogController;

    /**
     * Used only by the delete path, to refuse plans that sit in an active charging policy.
     */
    @EJB
    ChargingPolicyControllerInternal chargingPolicyController;

    /**
     * Resolves the charging application entity behind each Gx usage's charging application ID.
     */
    @EJB
    ChargingApplicationControllerInternal chargingApplicationController;

    /**
     * Used by the delete path to refuse plans that CMTS rules still point at.
     */
    @EJB
    CmtsControllerInternal cmtsController;

    /**
     * Resolves action and filter IDs of active plans into entities for the reference checks.
     */
    @EJB
    PolicyControllerInternal policyController;

    /**
     * Table and column names passed to DBUtils.getNextFreeID when a local ID is allocated.
     */
    private static final String TABLE_NAME = "SM_SERVICE_PLAN";
    private static final String LOCAL_ID_COL_NAME = "LOCAL_ID";
    /**
     * Lower bound of the local ID range, and the search floor when the stored maximum is lower.
     */
    private static final int MIN_LOCAL_ID_SERVICE_PLAN = 1024;


    /**
     * Chooses which SMP and mediator call sendServicePlansToSmp makes.
     */
    private enum Actions {
        ADD, UPDATE, DELETE
    }


    /** Read on first use, not when the host loads the bean class: the parameter comes from another module's bean. */
    private static final class MaxLocalId {
    /**
     * The nested holder's static field is set the first time addServicePlanEntries reads it, and
     * then stays fixed while the class is loaded. The bound comes from the catalog entries limit,
     * with MIN_LOCAL_ID_SERVICE_PLAN as the base.
     */
    private static final int MAX_LOCAL_ID_SERVICE_PLAN = CatalogUtils.getMaxIdBasedOnLimit(CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT,
                MIN_LOCAL_ID_SERVICE_PLAN, "Catalog_entries_limit", "service_plan");
    }


    /**
     * Adds only entries whose change status is NEW. Each one is validated, given a new host group
     * and local ID, persisted with its Gx usages and rule links, and has its exclude list sent. A
     * validation failure throws and ends the call at that entry. The return value is the stored
     * plans re-read by their new IDs, with pipe DTOs rebuilt.
     */
    public Collection<ServicePlanEntity> addServicePlanEntries(Collection dtos) throws CatalogException {
        // Inherited check on the incoming collection, run before any entry is touched.
        validateDtosCollection(dtos);

        // Collects the generated keys so the plans can be re-read and populated after the loop.
        Collection<Integer> ids = new ArrayList<>();

        for (ServicePlanEntity servicePlan : (Collection<ServicePlanEntity>) dtos) {
            // Entries with any other status are logged and skipped without failing the call.
            if (!isServicePlanMarkedOk(servicePlan, DTOConstants.CHANGE_STATUS_NEW)) {
                LogUtils.error(getClass(), "Service Plan id " + servicePlan.getId() + " not added. change status is not DTOConstants.CHANGE_STATUS_NEW");
                continue;
            }

            // Validation runs before the host group is created, so a rejected plan does not leave
            // a new host group behind.
            checkServicePlanValidityForAdd(servicePlan);

            // The dynamic host group copies the plan's name, admin and access right. Its local ID
            // is passed as 0.
            HostGroupEntity hostGroup = new HostGroupEntity();
            hostGroup.setType(HostGroupEntity.TYPE_DYNAMIC_SERVICE_PLAN);
            hostGroup.setLocalId(0);
            hostGroup.setAccessRight(servicePlan.getAccessRight());
            hostGroup.setAdmin(servicePlan.getAdmin());
            hostGroup.setName(servicePlan.getName());
            hostGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);


            Collection<HostGroupEntity> hosts = new ArrayList<>();
            hosts.add(hostGroup);
            // Exactly one group is passed in, so only the first returned group is read, for its
            // ID.
            Collection<HostGroupEntity> hostsWithId = hostCatalogController.addHostGroups(hosts, false);
            hostGroup.setId(hostsWithId.iterator().next().getId());


            // Whatever host group ID the client sent is replaced here. The delete and update paths
            // later find the group through this value.
            servicePlan.setHostGroupId(hostGroup.getId());

            // getMaxLocalId returns 0 when no row matches, which makes the search start at
            // MIN_LOCAL_ID_SERVICE_PLAN.
            int maxInDB = getMaxLocalId();
            // Searches upward from the larger of the stored maximum and 1024. For example, with a
            // stored maximum of 1500 the first pass scans 1500 up to the limit, and with a maximum
            // of 0 it scans from 1024.
            int realId = DBUtils.getNextFreeID(TABLE_NAME, LOCAL_ID_COL_NAME, maxInDB > MIN_LOCAL_ID_SERVICE_PLAN ? maxInDB : MIN_LOCAL_ID_SERVICE_PLAN, MaxLocalId.MAX_LOCAL_ID_SERVICE_PLAN, true);

            if (realId == -1) {
                // Second pass when the upper range is full: it scans 1024 up to the stored
                // maximum, to reuse gaps left by deleted plans. With a maximum of 1500 it scans
                // 1024 to 1500.
                realId = DBUtils.getNextFreeID(TABLE_NAME, LOCAL_ID_COL_NAME, MIN_LOCAL_ID_SERVICE_PLAN, maxInDB, true);
                if (realId == -1) {
                    String msg = "DB PROBLEM in table " + TABLE_NAME + " getNextFreeId return -1, " +
                            "there are no LocalIds free at the range of " + MIN_LOCAL_ID_SERVICE_PLAN + " - " + MaxLocalId.MAX_LOCAL_ID_SERVICE_PLAN + " ." +
                            "cannot create ServicePlan";
                    // throwCatalogException always throws, so realId is never -1 past this block.
                    throwCatalogException(msg, NMSReturnCodeEnum.ERR_NO_FREE_LOCAL_ID, null);
                }
            }

            // For VC plans the first pipe in the set's iteration order gets the default filter and
            // action, replacing what the client sent. The pipe set is known to be non-empty
            // because the add validation rejects an empty one.
            if (servicePlan.getType().equals(ServicePlanEntity.ServicePlanType.TYPE_VC)) {
                servicePlan.getPipeRuleDefinitions().iterator().next().setFilters(getDefaultFilter());
                servicePlan.getPipeRuleDefinitions().iterator().next().setAction(getDefaultAction());
            }
            // The local ID is the identifier that serviceplanGxUsage2Excludelist puts in the
            // exclude list, not the database key.
            servicePlan.setLocalId(realId);

            // For each Gx usage, the ID is cleared so persist inserts a new row. The back-link to
            // the plan is set, and the charging application is resolved from the ID the client
            // supplied.
            for (GxUsageEntity gxUsage : servicePlan.getGxUsages()) {
                gxUsage.setId(null);
                gxUsage.setServicePlan(servicePlan);
                ChargingApplicationEntity chargingApplicationEntity = chargingApplicationController.getById(gxUsage.getChargingApplicationId());
                gxUsage.setChargingApplication(chargingApplicationEntity);
            }
            // The key is cleared so persist inserts a new row. The next lines read the generated
            // ID right after persist, so the entity's key must be assigned at persist time.
            servicePlan.setId(null);
            manager.persist(servicePlan);
            ids.add(servicePlan.getId());
            // The link set is rebuilt from managed instances found by ID, so the plan holds
            // entities attached to this persistence context rather than the objects the rule
            // controller returned.
            Collection<PlanToRuleDefinitionEntity> serviceToRules = ruleDefinitionController.createPlanToRuleDefinitions(servicePlan);
            servicePlan.setPlanToRuleDefEntities(new HashSet<>());
            for (PlanToRuleDefinitionEntity planToRuleDef : serviceToRules) {
                PlanToRuleDefinitionEntity planToRuleDefinition = manager.find(PlanToRuleDefinitionEntity.class, planToRuleDef.getId());
                servicePlan.getPlanToRuleDefEntities().add(planToRuleDefinition);
            }
            // Built from this plan's Gx usages. It is marked NEW so the device adds the list
            // rather than changing one.
            ExcludeListDTO excludeListDTO = serviceplanGxUsage2Excludelist(servicePlan);
            excludeListDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            Collection<ExcludeListDTO> excludeListDTOColl = new ArrayList<>();
            excludeListDTOColl.add(excludeListDTO);

            sendExcludeListToDevice(servicePlan.getId(), excludeListDTO, excludeListDTOColl);
        }
        // Incremented once per call, even when every entry was skipped.
        incrementCatalogChangecounter(Catalogs.ID_SERVICE_PLAN_CATALOG);

        // Re-reads each stored plan and rebuilds its pipe DTOs from the links, so callers and SMPs
        // see the stored form.
        Collection<ServicePlanEntity> resultDtos = getServicePlansByIds(ids);
        // No separate update list is needed for ADD. Only the UPDATE branch of the mediator path
        // reads it.
        sendServicePlansToSmp(resultDtos, null, Actions.ADD);

        // Runs after the SMP dispatch has been queued, once per call.
        CsConfigHelper csConfigHelper = new CsConfigHelper();
        csConfigHelper.onServicePlanChange();

        return resultDtos;
    }

    /**
     * The order matters. A change-log row is created first to obtain a change ID, the device
     * message is built carrying that ID, and its XML is stored on the same row before the
     * inherited sendToThreadPool dispatches pending changes. The single exclude list is passed
     * both as the only collection element and as the builder helper.
     */
    private void sendExcludeListToDevice(Integer servicePlanId, ExcludeListDTO excludeListDTO, Collection<ExcludeListDTO> excludeListDTOColl) {

        CatalogsHelper catalogHelper = new CatalogsHelper();
        // The change ID must exist before the XML is built, because the device message embeds it.
        Integer changeId = catalogHelper.addToCatalogChangeLog(Catalogs.ID_SERVICE_PLAN_CATALOG, servicePlanId, null);
        CatalogChangeLogEntity catalogChangeLogEntity = catalogHelper.findChangeLogByChangeId(changeId);

        XMLMessageBuilder xmlBuilder = new XMLMessageBuilder();
        Object[] helpers = {excludeListDTO};

        DeviceMessage deviceMessage = xmlBuilder.buildXML(excludeListDTOColl, helpers);
        deviceMessage.setChangeId(changeId);

        String xmlStr = XMLMappingManager.getInstance().toXML(deviceMessage);
        // The row fetched above is filled with the serialized message and catalog ID, and then
        // saved by updateChangeLog.
        catalogChangeLogEntity.setText(xmlStr);
        catalogChangeLogEntity.setCatalogId(Catalogs.ID_SERVICE_PLAN_CATALOG);


        LogUtils.debug(getClass(), xmlStr);
        catalogHelper.updateChangeLog(catalogChangeLogEntity);

        sendToThreadPool();
    }


    /**
     * Reads the largest stored local ID with plain JDBC rather than the entity manager. MAX over
     * no rows gives SQL NULL, and ResultSet.getInt maps NULL to 0, so an empty result yields 0.
     * Any failure is turned into a CatalogException with the database error code, and the finally
     * block closes the connection, statement and result set either way.
     */
    private int getMaxLocalId() {
        int result = 0;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;

        StringBuilder sqlQuery = new StringBuilder();
        Connection conn = null;

        // Rows whose admin column equals 3 are left out of the maximum.
        sqlQuery.append("SELECT MAX(LOCAL_ID) AS max FROM SM_SERVICE_PLAN AS o where o.admin<>3");

        try {
            Context ctx = new InitialContext();
            // Looks up the data source by its JNDI name on each call. Nothing is cached between
            // calls.
            DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
            conn = ds.getConnection();
            pstmt = conn.prepareStatement(sqlQuery.toString());
            resultSet = pstmt.executeQuery();
            if (resultSet.next()) {
                result = resultSet.getInt("max");
            }
        } catch (Exception ex) {
            String message = "Throwen Exception while try get max local id from service plan table in DB: " + ex.getMessage();
            throwCatalogException(message, NMSReturnCodeEnum.ERR_DATABASE_EXCEPTION, ex);
        } finally {
            DBUtils.closeQuietly(conn, pstmt, resultSet);
        }

        return result;
    }

    /**
     * True only when the entity's status equals the expected constant. A null status on the entity
     * throws a NullPointerException rather than returning false.
     */
    private boolean isServicePlanMarkedOk(ServicePlanEntity servicePlan, Integer changeConstant) {

        if (!servicePlan.getChangeStatus().equals(changeConstant)) {
            return false;
        }

        return true;
    }

    /**
     * Checks run in this order: the base validity check (empty in this class), the plan type must
     * be PIPE or VC, the QoS rule levels, the host group must be unused, the name must be unique,
     * there must be at least one pipe, and the rule controller checks for duplicate rule names.
     * The first failure throws a CatalogException with its own error code.
     */
    private void checkServicePlanValidityForAdd(ServicePlanEntity servicePlan) {

        checkValidity(servicePlan);

        if (!servicePlan.getType().equals(ServicePlanEntity.ServicePlanType.TYPE_PIPE) &&
                !servicePlan.getType().equals(ServicePlanEntity.ServicePlanType.TYPE_VC)) {
            throwCatalogException("Invalid service plan type", NMSReturnCodeEnum.ERR_INVALID_SERVICE_PLAN_TYPE, null);
        }

        validateQos(servicePlan);
        // At add time this is the host group ID the client sent. The plan receives a new group
        // only after validation passes.
        if (getServicePlanByHostGroup(servicePlan.getHostGroupId()) != null) {
            throwCatalogException("Dynamic Host Group" + servicePlan.getHostGroupId() + " already used by another service-plan.",
                    NMSReturnCodeEnum.ERR_DYNAMIC_HOST_GROUP_ALREADY_USEB_BY_ANOTHER_SERVICE_PLAN, null);
        }

        // getServicePlanByName throws on its own if the name is already stored more than once.
        ServicePlanEntity servicePlanLocal = getServicePlanByName(servicePlan.getName());
        if (servicePlanLocal != null) {
            throwCatalogException("Service Plan " + servicePlan.getName() + " already exists in DB", NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST, null);
        }
        // The VC default-filter step in addServicePlanEntries relies on this check having passed.
        if (servicePlan.getPipeRuleDefinitions() == null || servicePlan.getPipeRuleDefinitions().size() == 0) {
            throwCatalogException("Error adding Service Plan " + servicePlan.getName() + ". No pipe is entered", NMSReturnCodeEnum.ERR_NO_PIPE_DEFINITION_FOR_SERVICE_PLAN, null);
        }

        ruleDefinitionController.checkDuplicateNamesForAdd(servicePlan);
    }

    /**
     * Checks only the pipe actions' QoS entries, not the VC rules. The default QoS entry and QoS
     * of IGNORE type pass for any plan. Otherwise pipe-family plans need a SESSION-level QoS and
     * VC plans an APPLICATION-level one. For example, a non-enhanced EACH_VC QoS maps to
     * APPLICATION, so it is rejected on a TYPE_PIPE plan. Plan types in neither family are not
     * checked.
     */
    private void validateQos(ServicePlanEntity servicePlan) {
        QosCatalogHelper qh = new QosCatalogHelper();
        ServicePlanEntity.ServicePlanType spType = servicePlan.getType();
        Set<PipeRuleDefinitionDTO> rules = servicePlan.getPipeRuleDefinitions();
        Collection<Integer> ids = new ArrayList<>();
        for (PipeRuleDefinitionDTO prd : rules) {
            Integer qosId = prd.getAction().getQos();
            ids.add(qosId);
        }
        // With no pipe QoS IDs there is nothing to look up.
        if (ids.isEmpty()) {
            return;
        }
        // A null or empty map from the QoS helper leaves every pipe unchecked.
        Map<Integer, QosTypeEnh> idTypeMap = qh.getQosTypeEnhByIds(ids);
        if (idTypeMap != null && !idTypeMap.isEmpty()) {
            Set<Integer> keys = idTypeMap.keySet();
            for (Integer id : keys) {
                QosTypeEnh te = idTypeMap.get(id);
                if (te.getId() == 1) //this is default qos
                    continue;
                // Types outside the mapped sets come back as NA, which fails both the pipe and the
                // VC check unless the type is IGNORE.
                QosCatalogControllerBean.QosRuleType ruleType = getRuleLevelFromQos(te.getType(), te.isEnhanced());


                // The three pipe-style plan types share the SESSION requirement.
                boolean isPipe = spType.equals(ServicePlanEntity.ServicePlanType.TYPE_PIPE) ||
                        spType.equals(ServicePlanEntity.ServicePlanType.TYPE_PIPE_WITH_MULT_VC) ||
                        spType.equals(ServicePlanEntity.ServicePlanType.TYPE_MULT_PIPE_WITH_VC);
                boolean isVc = spType.equals(ServicePlanEntity.ServicePlanType.TYPE_VC);

                // The IGNORE ordinal is boxed so it can be compared with the Integer type. IGNORE
                // entries skip both checks.
                if (!Integer.valueOf(QosEntity.Type.IGNORE.ordinal()).equals(te.getType())) {
                    if (isPipe && !ruleType.equals(QosCatalogControllerBean.QosRuleType.SESSION)) {
                        throwCatalogException("Invalid Qos for Pipe Service Plan ", NMSReturnCodeEnum.ERR_INVALID_QOS_TYPE_FOR_SERVICE_PLAN_TYPE, null);
                    } else if (isVc && !ruleType.equals(QosCatalogControllerBean.QosRuleType.APPLICATION)) {
                        throwCatalogException("Invalid Qos for Vc Service Plan ", NMSReturnCodeEnum.ERR_INVALID_QOS_TYPE_FOR_SERVICE_PLAN_TYPE, null);
                    }
                }
            }
        }
    }

    /**
     * Checks whether the service plan uses a qos with priority above 4.
     * If so, and the service plan is used in a policy tube of a device that
     * does not support such priorities, an exception is thrown.
     *
     * @param servicePlan the service plan to validate
     */
    private void validateQosPriority32(ServicePlanEntity servicePlan) {
        // Unlike validateQos, this collects QoS IDs from both the pipe actions and their VC rules,
        // so a high priority at either level triggers the device check.
        QosCatalogHelper qh = new QosCatalogHelper();
        Set<PipeRuleDefinitionDTO> rules = servicePlan.getPipeRuleDefinitions();
        Collection<Integer> ids = new ArrayList<>();
        for (PipeRuleDefinitionDTO prd : rules) {
            Integer qosId = prd.getAction().getQos();
            ids.add(qosId);

            //there are 2 options - 1 pipe have the qos and the vc dosent or the oposit..
            VcRuleDefinitionDTO[] vcRules = prd.getVcRuleDefinitions();
            for (VcRuleDefinitionDTO vrd : vcRules) {
                Integer vcQosId = vrd.getAction().getQos();
                ids.add(vcQosId);
            }
        }
        if (ids.isEmpty()) { //unexpected
            return;
        }

        // Checks against the stored QoS entries. If none come back, the plan passes.
        Collection<QosEntity> qosCol = qh.getQosEntriesByIds(ids);
        if (qosCol == null || qosCol.size() == 0) {
            return;
        }

        ArrayList<QosEntity> qos32 = new ArrayList<>();
        for (QosEntity qos : qosCol) {
            if (qos.hasPriorityMore4()) {
                qos32.add(qos);
            }
        }
        if (qos32.isEmpty()) {  //we dosent have priority > 4 - no need to check oldone
            return;
        }

        // The policy lookup below runs only when some device lacks support for the higher
        // priorities.
        ArrayList<Integer> oldDevices = getDevicesNotSupportPriority32();
        if (oldDevices.isEmpty()) {
            return;
        }

        //we need to check what are tubes of those old device and if in this tubes we have with the sp we want to send
        PolicyHelper ph = new PolicyHelper();
        ArrayList<Integer> spIds = new ArrayList<>();
        spIds.add(servicePlan.getId());
        // Looks for tubes on those devices that use this plan's stored ID. It is called from the
        // update path, where the plan already has an ID.
        Collection<Integer> usedTubes = ph.getTubeIdsWithDeviceIdServicePlanId(oldDevices, spIds);

        if (usedTubes == null || usedTubes.isEmpty()) {
            return;
        }
        // we have old device and tube with qos that greater from priority 4 and with the sp we want to add to
        throw new CatalogException("Service plan assigned to policy of device supports priority values in the range 1-4.");

    }

    /**
     * Collects the IDs of devices of md type 0 whose property helper reports aosQosPriority32 as
     * unsupported. A null device list gives an empty result.
     */
    private ArrayList<Integer> getDevicesNotSupportPriority32() {
        DeviceHelper deviceHelper = new DeviceHelper();
        Collection<Integer> deviceIds = deviceHelper.getDeviceIdsByMdType(0);
        ArrayList<Integer> oldDevices = new ArrayList<>();
        if (deviceIds != null) {
            DevicePropertyHelper propertyHelper = new DevicePropertyHelper();
            for (Integer deviceId : deviceIds) {
                if (!propertyHelper.isSupported(deviceId, Property.aosQosPriority32)) {
                    oldDevices.add(deviceId);
                }
            }
        }
        return oldDevices;
    }


    /**
     * Maps a QoS type ordinal to a rule level. Enhanced and non-enhanced QoS use separate ordinal
     * sets, and any other value gives NA. For example, isEnhanced false with type
     * HALF_DUP_PIPE.ordinal() gives SESSION, and isEnhanced true with ENH_EACH_VC.ordinal() gives
     * APPLICATION. A null type throws a NullPointerException at the first equals call.
     */
    private QosCatalogControllerBean.QosRuleType getRuleLevelFromQos(Integer type, boolean isEnhanced) {
        QosCatalogControllerBean.QosRuleType ruleLevel = QosCatalogControllerBean.QosRuleType.NA;

        Integer qosType = type;
        if (!isEnhanced) {
            if (qosType.equals(QosEntity.Type.EACH_PIPE.ordinal()) ||
                    qosType.equals(QosEntity.Type.BOTH_PIPE.ordinal()) ||
                    qosType.equals(QosEntity.Type.HALF_DUP_PIPE.ordinal())) {
                ruleLevel = QosCatalogControllerBean.QosRuleType.SESSION;
            } else if (qosType.equals(QosEntity.Type.EACH_VC.ordinal()) ||
                    qosType.equals(QosEntity.Type.BOTH_VC.ordinal())) {
                ruleLevel = QosCatalogControllerBean.QosRuleType.APPLICATION;
            }
        } else {
            if (qosType.equals(QosEntity.Type.ENH_BOTH_PIPE.ordinal()) ||
                    qosType.equals(QosEntity.Type.ENH_EACH_PIPE.ordinal())) {
                ruleLevel = QosCatalogControllerBean.QosRuleType.SESSION;
            } else if (qosType.equals(QosEntity.Type.ENH_BOTH_VC.ordinal()) ||
                    qosType.equals(QosEntity.Type.ENH_EACH_VC.ordinal())) {
                ruleLevel = QosCatalogControllerBean.QosRuleType.APPLICATION;
            }
        }

        return ruleLevel;
    }

    /**
     * Logs the message, with the cause when given, then throws a CatalogException carrying the
     * error code. It never returns normally, so callers can treat a call to it as the end of their
     * path. The cause is logged but not attached to the thrown exception.
     */
    private void throwCatalogException(String message, NMSReturnCodeEnum errorCode, Exception ex) {
        if (ex != null) {
            LogUtils.error(getClass(), message, ex);
        } else {
            LogUtils.error(getClass(), message);
        }
        CatalogException e = new CatalogException(message);
        e.setErrorCode(errorCode);
        throw e;
    }

    /**
     * Public lookup by name. It returns null when no plan has the name, and otherwise the entity
     * with its Gx charging application IDs and pipe DTOs filled in.
     */
    public ServicePlanEntity getServicePlansByName(String name) {
        ServicePlanEntity servicePlan = getServicePlanByName(name);
        if (servicePlan == null) {
            return null;
        }
        popultateAndFillServicePlanDto(servicePlan);
        return servicePlan;

    }

    /**
     * Returns null for no match and the single entity for one match. Two or more rows with the
     * name throw ERR_CATALOG_NAME_APPEAR_MORE_THAN_ONCE instead of picking one.
     */
    private ServicePlanEntity getServicePlanByName(String name) {
        Collection<ServicePlanEntity> servicePlanColl = manager.createNamedQuery("ServicePlanEntity.findByName").setParameter(1, name).getResultList();

        if (servicePlanColl.size() == 0) {
            LogUtils.debug(getClass(), "Service Plan with name " + name + " was not found in DB");
        } else if (servicePlanColl.size() > 1) {
            throwCatalogException("Found Inconsistency in the database. Duplicate [" + name + "] in SM_SERVICE_PLAN table.", NMSReturnCodeEnum.ERR_CATALOG_NAME_APPEAR_MORE_THAN_ONCE, null);
        } else {
            return servicePlanColl.iterator().next();
        }

        return null;
    }


    /**
     * Deletes only entries marked DELETED and not read-only. A plan referenced by an active
     * charging policy, a quota rule, a quota plan or a CMTS rule throws and ends the whole call.
     * Entries earlier in the collection have by then already been processed within the same call.
     * Only plans that were actually removed are sent to SMPs.
     */
    public void deleteServicePlanEntries(Collection<ServicePlanEntity> servicePlanDtos) throws CatalogException {
        Collection<ServicePlanEntity> deletedDtos = new ArrayList<>();
        for (ServicePlanEntity servicePlan : servicePlanDtos) {

            if (!isServicePlanMarkedOk(servicePlan, DTOConstants.CHANGE_STATUS_DELETED)) {
                LogUtils.error(getClass(), "Service plan id " + servicePlan.getId() + "not deleted. change status is not DTOConstants.CHANGE_STATUS_DELETED");
                continue;
            }

            // Read-only plans are logged and skipped rather than failing the call.
            if (servicePlan.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
                LogUtils.error(getClass(), "Service-Plan id " + servicePlan.getId() + " was not deleted. Access right is Read-Only");
                continue;

            }
            if (chargingPolicyController.isServicePlanInChargingPolicy(servicePlan.getId())) {
                throwCatalogException("service plan id:" + servicePlan.getId() + " name:" + servicePlan.getName() + " is in active charging policy", NMSReturnCodeEnum.ERR_CANT_DELETE_SERVICE_PLAN_ASSIGNED_TO_ACTIVE_CHARGING_POLICY, null);
            }
            QuotaHelper quotaHelper = new QuotaHelper();
            if (quotaHelper.isServicePlanBelongsToQuotaRule(servicePlan.getId())) {
                throwCatalogException("service plan id:" + servicePlan.getId() + " name:" + servicePlan.getName() + " is in quota rule", NMSReturnCodeEnum.ERR_CANT_DELETE_SERVICE_PLAN_ASSIGNED_TO_QUOTA_RULE, null);
            }
            if (quotaHelper.isServicePlanBelongsToQuotaPlan(servicePlan.getId())) {
                throwCatalogException("service plan id:" + servicePlan.getId() + " name:" + servicePlan.getName() + " is in quota plan", NMSReturnCodeEnum.ERR_CANT_DELETE_SERVICE_PLAN_ASSIGNED_TO_QUOTA_PLAN, null);
            }
            // Also refuses plans used by CMTS rules, and removes the plan's actions, filters and
            // host group.
            tryRemoveServicePlan(servicePlan);
            deletedDtos.add(servicePlan);
            // Built from the caller's copy after the entity is removed. It is marked DELETED so
            // the device drops the list.
            ExcludeListDTO excludeListDTO = serviceplanGxUsage2Excludelist(servicePlan);
            excludeListDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            Collection<ExcludeListDTO> excludeListDTOColl = new ArrayList<>();
            excludeListDTOColl.add(excludeListDTO);

            sendExcludeListToDevice(servicePlan.getId(), excludeListDTO, excludeListDTOColl);


        }
        incrementCatalogChangecounter(Catalogs.ID_SERVICE_PLAN_CATALOG);

        // Only entries that passed every check are in deletedDtos, so skipped entries are not
        // deleted on SMPs.
        sendServicePlansToSmp(deletedDtos, null, Actions.DELETE);

        CsConfigHelper csConfigHelper = new CsConfigHelper();
        csConfigHelper.onServicePlanChange();
        LogUtils.debug(getClass(), "Delete Success !!!");


    }

    /**
     * Reloads the managed entity by ID, because the caller's copy may be detached. Action and
     * filter IDs are gathered from the plan's rule links before the plan is removed, since those
     * links are the only route to them here. The steps are: check host group references, delete
     * subscriber assignments, remove the plan, delete its actions and filters, then delete the
     * host group marked DELETED.
     */
    private void tryRemoveServicePlan(ServicePlanEntity servicePlanEntity) {
        ServicePlanEntity servicePlan = manager.find(ServicePlanEntity.class, servicePlanEntity.getId());
        // A plan referenced by any CMTS rule is refused before anything is changed.
        Collection<CmtsRuleEntity> cmtsRuleEntities = cmtsController.findCmtsRuleBySpId(servicePlan.getId());
        if (cmtsRuleEntities != null && !cmtsRuleEntities.isEmpty()) {
            throwCatalogException("Service-Plan " + servicePlan.getName() + " assigned to CMTS rule. Service Plan " +
                            "can't be remove",
                    com.brivilio.nms.common.NMSReturnCodeEnum.ERR_CANT_DELETE_SERVICE_PLAN_ASSIGNED_TO_CMTS_RULE, null);
        }
        Collection<PlanToRuleDefinitionEntity> planToRuleDefinitions = servicePlan.getPlanToRuleDefEntities();

        Collection<Integer> actionsIds = getActionsIds(planToRuleDefinitions);
        Collection<Integer> filtersIds = getFilterIds(planToRuleDefinitions);
        Collection<Integer> hostIds = getHostGroupId(servicePlan);
        Collection<HostGroupEntity> hostGroups = this.hostCatalogController.getHostGroupsByIds(hostIds);
        // Only one host group ID is requested, so the first element is the plan's group. An empty
        // result throws NoSuchElementException.
        HostGroupEntity hostGroup = hostGroups.iterator().next();
        // Runs the host catalog's reference validation on the group before any removal starts.
        new HostCatalogControllerBean().validateActiveHostGroupReferences(hostGroup);
        SubscriberHelper subscriberHelper = new SubscriberHelper();
        // Subscriber assignments go before the plan row and its host group are removed.
        subscriberHelper.deleteServicePlanByHostGroup(hostIds, null);
        manager.remove(servicePlan);
        PolicyHelper policyHelper = new PolicyHelper();
        policyHelper.deleteActions(actionsIds);
        policyHelper.deleteFilters(filtersIds);
        hostGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        this.hostCatalogController.deleteHostGroups(hostGroups, false);
        LogUtils.debug(getClass(), "Service Plan #: " + servicePlan.getId() + " was removed.");
    }

    /**
     * Wraps the plan's single host group ID in a collection for the APIs that take collections.
     */
    private Collection<Integer> getHostGroupId(ServicePlanEntity servicePlan) {
        Collection<Integer> hostIds = new ArrayList<>();
        hostIds.add(servicePlan.getHostGroupId());
        return hostIds;
    }

    /**
     * One action ID per plan-to-rule link, in link order. Duplicates are kept.
     */
    private Collection<Integer> getActionsIds(Collection<PlanToRuleDefinitionEntity> planToRuleDefinitions) {
        Collection<Integer> result = new ArrayList<>();
        for (PlanToRuleDefinitionEntity planToRuleDefinition : planToRuleDefinitions) {
            Integer actionId = planToRuleDefinition.getRuleDefinition().getActionId();
            result.add(actionId);
        }
        return result;
    }

    /**
     * Flattens the filter IDs of every rule definition's filter links. A rule with several filters
     * contributes several IDs.
     */
    private Collection<Integer> getFilterIds(Collection<PlanToRuleDefinitionEntity> planToRuleDefinitions) {
        Collection<Integer> result = new ArrayList<>();
        for (PlanToRuleDefinitionEntity planToRuleDefinition : planToRuleDefinitions) {
            Collection<RuleDefinitionToFilterEntity> ruleFiltersColl = planToRuleDefinition.getRuleDefinition().getRuleToFilters();
            for (RuleDefinitionToFilterEntity ruleFilter : ruleFiltersColl) {
                result.add(ruleFilter.getFilterId());
            }
        }
        return result;
    }

    /**
     * Returns every stored plan, each populated with Gx charging application IDs and pipe DTOs.
     */
    public Collection<ServicePlanEntity> getServicePlanEntries() {
        Collection<ServicePlanEntity> servicePlans = manager.createNamedQuery("ServicePlanEntity.findAll").getResultList();
        for (ServicePlanEntity servicePlanEntity : servicePlans) {
            popultateAndFillServicePlanDto(servicePlanEntity);
        }

        LogUtils.debug(getClass(), "Get Service Plan Entries success.");
        return servicePlans;
    }

    /**
     * Mutates and returns the same instance. It copies each Gx usage's charging application key
     * into its chargingApplicationId field and marks the usage UNTOUCHED, which is the form the
     * update path and serviceplanGxUsage2Excludelist read. It then replaces the pipe DTO set with
     * one rebuilt from the stored links.
     */
    private ServicePlanEntity popultateAndFillServicePlanDto(ServicePlanEntity servicePlan) {
        for (GxUsageEntity gxEntity : servicePlan.getGxUsages()) {
            gxEntity.setChargingApplicationId(gxEntity.getChargingApplication().getId());
            gxEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        }

        Collection<PlanToRuleDefinitionEntity> planToRuleDefinitionsLocals = servicePlan.getPlanToRuleDefEntities();
        Set<PipeRuleDefinitionDTO> pipeRuleDefinitionDto = ruleDefinitionController.populatePipe(planToRuleDefinitionsLocals);

        servicePlan.setPipeRuleDefinitions(pipeRuleDefinitionDto);
        return servicePlan;
    }


    /**
     * An ID with no stored plan makes find return null, and populating it then throws a
     * NullPointerException. getServicePlansByIdsSupportNonExistingIds skips such IDs instead.
     */
    public Collection<ServicePlanEntity> getServicePlansByIds(Collection<Integer> ids) {
        Collection<ServicePlanEntity> servicePlans = new ArrayList<>();

        for (Integer id : ids) {
            ServicePlanEntity servicePlan = manager.find(ServicePlanEntity.class, id);

            servicePlans.add(popultateAndFillServicePlanDto(servicePlan));
        }
        LogUtils.debug(getClass(), "Get Service Plan Entries by IDs success.");
        return servicePlans;
    }

    /***
     *
     * return the host group identifier of the specified Service Plan
     *
     * @param id of the service plan entry
     * @return Host Group Id itself
     */
    public Integer getServicePlanHostById(Integer id) {
        // Returns the first row only. An unknown ID leaves the list empty, and iterator().next()
        // then throws NoSuchElementException.
        List<Integer> hostGroupIdList = manager.createNamedQuery("ServicePlanEntity.getServicePlanHostById").setParameter(1, id).getResultList();
        Integer hostGroupId = hostGroupIdList.iterator().next();
        LogUtils.debug(getClass(), "Get Service Plan Host by ID success.");
        return hostGroupId;
    }

    public Collection<String> getServicePlansNamesByIds(Collection<Integer> filtersIds) {
        // The collection is bound to the named query's idList parameter, and the matching names
        // are returned.
        return manager.createNamedQuery("ServicePlanEntity.getNamesByIds").setParameter("idList", filtersIds).getResultList();
    }

    /**
     * Same as getServicePlansByIds, except that unknown IDs are logged as warnings and skipped, so
     * the result can be shorter than the input.
     */
    public Collection<ServicePlanEntity> getServicePlansByIdsSupportNonExistingIds(Collection<Integer> ids) {
        Collection<ServicePlanEntity> servicePlans = new ArrayList<>();

        for (Integer id : ids) {
            ServicePlanEntity servicePlan = manager.find(ServicePlanEntity.class, id);

            if (servicePlan == null) {
                LogUtils.warn(getClass(), "did not found service plan with id:" + id);
                continue;
            }
            servicePlans.add(popultateAndFillServicePlanDto(servicePlan));
        }
        LogUtils.debug(getClass(), "Get Service Plan Entries by IDs success.");
        return servicePlans;
    }

    /**
     * Thin wrapper around the populate step, used by getServicePlansByHostGroups.
     */
    private ServicePlanEntity getPopulatedServicePlan(ServicePlanEntity servicePlan) {
        servicePlan = popultateAndFillServicePlanDto(servicePlan);
        return servicePlan;
    }

    /**
     * Populates each element in place and returns the same collection.
     */
    private Collection<ServicePlanEntity> getPopulatedServicePlans(Collection<ServicePlanEntity> servicePlans) {
        for (ServicePlanEntity servicePlan : servicePlans) {
            popultateAndFillServicePlanDto(servicePlan);
        }
        return servicePlans;
    }

    /**
     * Counts the quota rules that reference the given quota, as reported by the quota helper.
     */
    public int countQuotaPointers(Integer quotaId) {
        QuotaHelper quotaHelper = new QuotaHelper();
        Collection<QuotaRuleEntity> serviceQuotas = quotaHelper.getQuotaRulesByQuotaId(quotaId);
        int numOfPointers = serviceQuotas.size();
        LogUtils.debug(getClass(), "Number of Quota Rules to Quota # " + quotaId + " is " + numOfPointers);
        return numOfPointers;
    }

    /**
     * Checks QoS for every entry before looking at access rights, so a bad QoS aborts the call
     * even for a read-only plan. Stored read-only plans are only added to the result. All other
     * entries have their fields copied onto the managed entity, their pipe rules reconciled and
     * their exclude list resent. Only entries with status UPDATED also go through
     * updateServicePlanEntry and are sent to SMPs.
     */
    public Collection<ServicePlanEntity> updateServicePlanEntries(Collection<ServicePlanEntity> dtos) throws CatalogException {
        Collection<Integer> ids = new ArrayList<>();
        Set<Integer> updatedDtoIDs = new HashSet<>();
        Collection<ServicePlanEntity> updatedDtos = new ArrayList<>();
        for (ServicePlanEntity servicePlan : dtos) {
            validateQos(servicePlan);
            validateQosPriority32(servicePlan);
            // Unlike the add path, there is no change-status filter here. Any entry with a stored
            // ID is processed.
            ServicePlanEntity sp = manager.find(ServicePlanEntity.class, servicePlan.getId());
            // The stored access right decides the skip. The plan's ID is still returned unchanged.
            if (sp.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
                ids.add(sp.getId());
                continue;
            }
            // The incoming values overwrite the managed entity's fields, so later checks read the
            // new access right and change status.
            sp.setAccessRight(servicePlan.getAccessRight());
            sp.setAdmin(servicePlan.getAdmin());
            sp.setChangeStatus(servicePlan.getChangeStatus());
            sp.setDescription(servicePlan.getDescription());
            sp.setHostGroupId(servicePlan.getHostGroupId());
            sp.setId(servicePlan.getId());
            sp.setHostGroupId(servicePlan.getHostGroupId());
            sp.setLocalId(servicePlan.getLocalId());
            sp.setName(servicePlan.getName());
            sp.setPipeRuleDefinitions(servicePlan.getPipeRuleDefinitions());
            sp.setType(servicePlan.getType());

            ids.add(sp.getId());

            // The access right now holds the incoming value. A plan being switched to read-only in
            // this call keeps its ID in the result, but skips the rule and exclude list updates.
            if (sp.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
                continue;
            }

            if (sp.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                // Runs the rename and Gx checks, applies the Gx changes, merges and renames the
                // host group. The client's Gx set is passed separately because it replaces the
                // plan's set inside the call.
                updateServicePlanEntry(sp, servicePlan.getGxUsages());
                updatedDtoIDs.add(servicePlan.getId());
                updatedDtos.add(servicePlan);
            }

            // Reconciles the client's pipe DTOs against the plan's existing rule links for every
            // non-read-only entry, whatever its change status.
            ruleDefinitionController.updatePipeRuleDefs(sp.getPipeRuleDefinitions(), sp.getPlanToRuleDefEntities(), sp, sp.getHostGroupId());


            // For UPDATED entries the Gx set is now the client's set. For other statuses it is
            // still the stored one.
            ExcludeListDTO excludeListDTO = serviceplanGxUsage2Excludelist(sp);
            excludeListDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            Collection<ExcludeListDTO> excludeListDTOColl = new ArrayList<>();
            excludeListDTOColl.add(excludeListDTO);

            sendExcludeListToDevice(sp.getId(), excludeListDTO, excludeListDTOColl);


        }
        LogUtils.debug(getClass(), "Finished updating service plans.");
        incrementCatalogChangecounter(Catalogs.ID_SERVICE_PLAN_CATALOG);

        // The returned list includes read-only and non-UPDATED plans, re-read and populated.
        Collection<ServicePlanEntity> resultDtos = getServicePlansByIds(ids);
        // Example: for three entries (one read-only, one UPDATED, one UNTOUCHED), resultDtos holds
        // three plans and only the UPDATED one is sent to SMPs.
        List<ServicePlanEntity> sentToSMPList = new ArrayList<>(updatedDtoIDs.size());
        for (ServicePlanEntity servicePlanEntity : resultDtos) {
            if (updatedDtoIDs.contains(servicePlanEntity.getId())) {
                sentToSMPList.add(servicePlanEntity);
            }
        }
        // SMPs receive the reloaded entities, while the mediator path receives the client's copies
        // in updatedDtos.
        sendServicePlansToSmp(sentToSMPList, updatedDtos, Actions.UPDATE);

        CsConfigHelper csConfigHelper = new CsConfigHelper();
        csConfigHelper.onServicePlanChange();
        return resultDtos;
    }

    /**
     * Applies the client's Gx set by change status. NEW usages become new rows, UPDATED and
     * UNTOUCHED usages are re-linked to the plan with their charging application resolved, and
     * DELETED usages are dropped from the set and deleted. Null elements are skipped. It then
     * stamps lastChange, merges, and renames the plan's host group to the plan's name.
     */
    private void updateServicePlanEntry(ServicePlanEntity servicePlan, Set<GxUsageEntity> gxEntities) {
        checkServicePlanForUpdate(servicePlan);

        servicePlan.setGxUsages(gxEntities);


        for (Iterator<GxUsageEntity> iterator = servicePlan.getGxUsages().iterator(); iterator.hasNext(); ) {
            GxUsageEntity gxUsage = iterator.next();

            if (gxUsage == null) {
                continue;
            }

            // Clearing the ID makes the merge treat the usage as a new row.
            if (gxUsage.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                gxUsage.setId(null);
                gxUsage.setServicePlan(servicePlan);
                ChargingApplicationEntity chargingApplicationEntity = chargingApplicationController.getById(gxUsage.getChargingApplicationId());
                gxUsage.setChargingApplication(chargingApplicationEntity);
            } else if (gxUsage.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                gxUsage.setServicePlan(servicePlan);
                ChargingApplicationEntity chargingApplicationEntity = chargingApplicationController.getById(gxUsage.getChargingApplicationId());
                gxUsage.setChargingApplication(chargingApplicationEntity);
            } else if (gxUsage.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                // getReference gives a managed proxy for removal without loading the row.
                // iterator.remove drops the usage from the set during iteration without a
                // ConcurrentModificationException.
                GxUsageEntity gxEntity = manager.getReference(GxUsageEntity.class, gxUsage.getId());
                iterator.remove();
                manager.remove(gxEntity);
            } else if (gxUsage.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)) {
                ChargingApplicationEntity chargingApplicationEntity = chargingApplicationController.getById(gxUsage.getChargingApplicationId());
                gxUsage.setChargingApplication(chargingApplicationEntity);
                gxUsage.setServicePlan(servicePlan);
            }
        }
        servicePlan.setLastChange(new Timestamp(System.currentTimeMillis()));
        // The merged, managed instance is used from here on, so the host group lookup reads its
        // stored host group ID.
        servicePlan = manager.merge(servicePlan);

        Collection<Integer> hostIds = new ArrayList<>();
        hostIds.add(servicePlan.getHostGroupId());
        Collection<HostGroupEntity> hostGroups = this.hostCatalogController.getHostGroupsByIds(hostIds);

        // Each returned group takes the plan's current name and is marked UPDATED before the host
        // catalog applies the change.
        for (HostGroupEntity hostGroupDto : hostGroups) {
            hostGroupDto.setName(servicePlan.getName());
            hostGroupDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        this.hostCatalogController.updateHostGroups(hostGroups, false);
    }

    /**
     * If another plan already has this name, the update is refused. If this plan is the one with
     * the name, the host group must not belong to a different plan. If no stored plan has the
     * name, as in a rename, the host group is not checked.
     */
    private void checkServicePlanForUpdate(ServicePlanEntity servicePlan) {

        checkValidity(servicePlan);
        ServicePlanEntity servicePlanLocal = getServicePlanByName(servicePlan.getName());

        if (servicePlanLocal != null) {
            if (servicePlanLocal.getId().equals(servicePlan.getId())) {
                ServicePlanEntity servicePlanOfHost = getServicePlanByHostGroup(servicePlan.getHostGroupId());
                if ((servicePlanOfHost != null) && (!servicePlanOfHost.getId().equals(servicePlan.getId()))) {
                    throwCatalogException("Dynamic Host  " + servicePlan.getHostGroupId() + " already used by another service-plan (" + servicePlanOfHost.getId() + ")",
                            NMSReturnCodeEnum.ERR_DYNAMIC_HOST_GROUP_ALREADY_USEB_BY_ANOTHER_SERVICE_PLAN, null);
                } else {
                    LogUtils.debug(getClass(), "Service Plan ID " + servicePlan.getId() + " is valid for change ");
                }
            } else {
                throwCatalogException("Service Plan with name " + servicePlan.getName() + " already exists in DB. Can't update", NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST, null);
            }
        }

    }

    /**
     * Returns null when no plan uses the host group. Only NoResultException is caught, so more
     * than one match lets getSingleResult's NonUniqueResultException propagate.
     */
    public ServicePlanEntity getServicePlanByHostGroup(Integer hostGroupId) {
        ServicePlanEntity servicePlan = null;
        try {
            servicePlan = (ServicePlanEntity) manager.createNamedQuery("ServicePlanEntity.findByHostGroupId").setParameter(1, hostGroupId).getSingleResult();
        } catch (NoResultException e) {
            LogUtils.debug(getClass(), "Did not find Service-Plan with host " + hostGroupId);
        }

        return servicePlan;
    }

    /**
     * Host groups without a plan contribute nothing. Results follow the input order and are
     * populated.
     */
    public Collection<ServicePlanEntity> getServicePlansByHostGroups(Collection<Integer> hostGroupIds) {
        Collection<ServicePlanEntity> result = new ArrayList<>();

        for (Integer hostGroupId : hostGroupIds) {
            ServicePlanEntity servicePlan = null;
            servicePlan = getServicePlanByHostGroup(hostGroupId);
            if (servicePlan != null) {
                result.add(getPopulatedServicePlan(servicePlan));
            }
        }

        return result;
    }

    /**
     * SMPs that support quota in PCC get a full sync through SMPConfigHandler with no sync
     * parameters. Other collectors get every populated plan through the mediator manager.
     */
    public void distributeServicePlansToCollector(Integer deviceId, String mediationIp) {
        LogUtils.info(getClass(), "Start distributing to collector " + mediationIp);
        if (QuotaCatalogControllerBean.isSMPSupportQuotaInPcc(deviceId)) {
            syncServicePlanToCollector(mediationIp, null, deviceId);
        } else {
            MediatorManager mediatiorManager = new MediatorManager();
            Collection<ServicePlanEntity> allServicePlans = getServicePlanEntries();
            mediatiorManager.distributeServicePlansToNewMediation(mediationIp, allServicePlans);
        }
        LogUtils.info(getClass(), "Finished distributing");
    }

    /**
     * CollectionUtils.filter removes the quotas the predicate rejects from the set in place, and
     * the remaining ones are returned as an array.
     */
    public QuotaEntity[] getQuotasOfServicePlan(Integer servicePlanId, Integer quotaTimeType, DTOConstants.QuotaDirectionInServicePlan quotaDirection) throws Exception {
        Set<QuotaEntity> allQuotas = getQuotasOfServicePlan(servicePlanId);
        Predicate predicate = QuotaPredicateFactory.getQuotaPredicate(quotaTimeType, quotaDirection);
        CollectionUtils.filter(allQuotas, predicate);
        return allQuotas.toArray(new QuotaEntity[0]);
    }

    /**
     * Union of the quotas reachable from the plan's rule links. The set collapses entries that
     * QuotaEntity considers equal.
     */
    public Set<QuotaEntity> getQuotasOfServicePlan(Integer servicePlanId) {
        Set<Integer> quotaIds = getQuotaIdsOfServicePlan(servicePlanId);

        QuotaHelper quotaHelper = new QuotaHelper();
        Collection<QuotaEntity> listOfQuotas = quotaHelper.getQuotaEntriesByIds(quotaIds);

        Set<QuotaEntity> quotasSet = new HashSet<QuotaEntity>();
        quotasSet.addAll(listOfQuotas);
        return quotasSet;
    }

    /**
     * Chooses the level of the rule links by the plan's stored type: top-level links with no
     * parent for pipe plans, child links for VC plans. Any other type throws, but only when the
     * plan has at least one link. An unknown plan ID makes find return null, and the type read
     * then throws a NullPointerException.
     */
    private Set<Integer> getQuotaIdsOfServicePlan(Integer servicePlanId) {
        ServicePlanEntity servicePlan = manager.find(ServicePlanEntity.class, servicePlanId);

        Integer servicePlanType = servicePlan.getType().getDbType();
        Collection<PlanToRuleDefinitionEntity> planToRuleDefinitions = servicePlan.getPlanToRuleDefEntities();
        Set<Integer> quotaIds = new HashSet<>();

        for (PlanToRuleDefinitionEntity planToRuleDefinition : planToRuleDefinitions) {
            switch (servicePlanType) {
                //Pipe
                case 1:
                    if (planToRuleDefinition.getParentRuleDefinition() == null) {
                        quotaIds.addAll(getQuotaIdsFromPlan(planToRuleDefinition));
                    }
                    break;
                //VC
                case 2:
                    if (planToRuleDefinition.getParentRuleDefinition() != null) {
                        quotaIds.addAll(getQuotaIdsFromPlan(planToRuleDefinition));
                    }
                    break;
                default:
                    throwCatalogException("Unknown Service Plan Type " + servicePlanType, NMSReturnCodeEnum.ERR_INVALID_SERVICE_PLAN_TYPE, null);
            }
        }

        return quotaIds;
    }

    /**
     * Walks from the link's quota plan to its rule actions, and from each action's quota rule to
     * its quota ID. Only the first element of each lookup is used. A link with no quota plan
     * contributes nothing.
     */
    private Set<Integer> getQuotaIdsFromPlan(PlanToRuleDefinitionEntity planToRuleDefinition) {
        Set<Integer> quotaIds = new HashSet<>();
        QuotaHelper quotaHelper = new QuotaHelper();

        if (planToRuleDefinition.getQuotaPlanId() != null) {
            Collection<QuotaPlanEntity> quotaPlanList = quotaHelper.getQuotaPlansByIds(Arrays.asList(planToRuleDefinition.getQuotaPlanId()));
            QuotaPlanEntity quotaPlanEntity = quotaPlanList.iterator().next();

            for (QuotaRuleActionEntity quotaRuleActionEntity : quotaPlanEntity.getQuotaRuleActions()) {
                Collection<QuotaRuleEntity> quotaRuleList = quotaHelper.getQuotaRulesByIds(Arrays.asList(quotaRuleActionEntity.getQuotaRuleId()));
                QuotaRuleEntity quotaRuleEntity = quotaRuleList.iterator().next();
                quotaIds.add(quotaRuleEntity.getQuotaId());
            }
        }

        return quotaIds;
    }

    /**
     * Same split as distributeServicePlansToCollector, but both paths receive the supplied sync
     * parameters.
     */
    public void checkAndSyncRulesOfServicePlan(int deviceId, String mediationIp, SyncSmfParamsEntity smfParams) {
        LogUtils.debug(getClass(), " checkAndSyncRulesOfServicePlan" + mediationIp);
        if (QuotaCatalogControllerBean.isSMPSupportQuotaInPcc(deviceId)) {
            syncServicePlanToCollector(mediationIp, smfParams, deviceId);
        } else {
            MediatorManager mediatiorManager = new MediatorManager();
            mediatiorManager.syncMediationDevice(mediationIp, smfParams);
        }
    }

    /**
     * With parameters, the SMP is cleared and loaded with the given plans and the host groups that
     * do not belong to plans. Without them, the handler runs its own full sync. Failures in either
     * branch are logged at info level and not rethrown.
     */
    private void syncServicePlanToCollector(String mediationIp, SyncSmfParamsEntity smfParams, Integer deviceId) {
        DeviceHelper dh = new DeviceHelper();
        SMPConfigHandler smpConfigHandler = new SMPConfigHandler(mediationIp, dh.isEnforceSSLConnectionToDevice(deviceId));
        if (smfParams != null) {
            try {
                smpConfigHandler.clearAndPutServicePlansAndDynamicHostGroups(smfParams.getAllServicePlansInServer(), smfParams.getHostGroupsInServerFromNonSP());
            } catch (Exception e) {
                LogUtils.info(getClass(), e.getMessage() + " Failed to send service plans to SMP " + mediationIp, e);
            }
        } else {
            try {
                smpConfigHandler.syncServicePlansAndDynamicHostGroups();
            } catch (Exception e) {
                LogUtils.info(getClass(), e.getMessage() + " Failed to send service plans to SMP " + mediationIp, e);
            }
        }
    }

    /**
     * Returns the raw entities without populating them. Any exception is logged and gives null
     * rather than an empty collection.
     */
    public Collection findAll() {
        Collection servicePlans = null;

        try {
            servicePlans = manager.createNamedQuery("ServicePlanEntity.findAll").getResultList();
            return servicePlans;
        } catch (Exception e) {
            LogUtils.debug(getClass(), "Cannot execute findAll for ServicePlan", e);
            return null;
        }
    }

    /**
     * With an injected entity manager, it returns the ID of the first plan with the name, or null
     * if there is none. Unlike getServicePlanByName it does not throw on duplicates.
     */
    public Integer getIDByName(String name) {
        Integer id = null;

        if (manager != null) {
            Collection<ServicePlanEntity> servicePlanColl = manager.createNamedQuery("ServicePlanEntity.findByName").setParameter(1, name).getResultList();

            if (servicePlanColl == null || servicePlanColl.isEmpty()) {
                LogUtils.debug(getClass(), "Cannot execute findByName for ServicePlan name [" + name + "]");
                return null;
            }

            Iterator iterator = servicePlanColl.iterator();
            if (iterator.hasNext()) {
                ServicePlanEntity servicePlanEntity = (ServicePlanEntity) iterator.next();
                if (servicePlanEntity != null)
                    id = servicePlanEntity.getId();
            }
        } else { //go over remote facade and remote session
            ServicePlanHelper helper = new ServicePlanHelper();
            id = helper.getIDByName(name);
        }

        return id;
    }

    /**
     * Follows quota, then its quota rules, then the quota plans holding those rules, then the
     * plans linked to those quota plans. An empty step returns an empty array early, and the set
     * removes duplicate plan IDs.
     */
    public Integer[] getServicePlanIdsOfQuota(QuotaEntity quotaDto) {
        Set<Integer> ids = new HashSet<>();

        QuotaHelper quotaHelper = new QuotaHelper();
        Collection<QuotaRuleEntity> quotaRuleList = quotaHelper.getQuotaRulesByQuotaId(quotaDto.getId());
        if (quotaRuleList == null || quotaRuleList.size() <= 0) {
            return ids.toArray(new Integer[0]);
        }

        List<Integer> idList = new ArrayList<>(quotaRuleList.size());
        for (QuotaRuleEntity quotaRuleEntity : quotaRuleList) {
            idList.add(quotaRuleEntity.getId());
        }

        Collection<Integer> qoutaPlanIdList = quotaHelper.getQuotaPlanIdsByQuotaRuleIds(idList);
        if (qoutaPlanIdList == null || qoutaPlanIdList.size() <= 0) {
            return ids.toArray(new Integer[0]);
        }

        Collection<Integer> servicePlanIdList = ruleDefinitionController.getServicePlanIdsByQuotaPlanIds(qoutaPlanIdList);
        if (servicePlanIdList == null || servicePlanIdList.size() <= 0) {
            return ids.toArray(new Integer[0]);
        }

        ids.addAll(servicePlanIdList);

        return ids.toArray(new Integer[0]);
    }

    public Collection<Object[]> getSimpleServicePlansByQuotaPlanIds(Collection<Integer> qoutaPlanIdList) {
        return ruleDefinitionController.getSimpleServicePlansByQuotaPlanIds(qoutaPlanIdList);
    }

    /**
     * Empty override, so the checks in this class come from the specific validation methods, not
     * the base check.
     */
    @Override
    protected void checkValidity(CommonDTO dto) {
    }

    /**
     * Like the other reference checks, it scans the actions of active plans and returns true at
     * the first match. It returns false when there are none, since
     * findAllActionsForActiveServicePlans gives null then.
     */
    public boolean isQosBelongToServicePlan(Integer qosId) {
        Collection<ActionEntity> actionList = findAllActionsForActiveServicePlans();
        if (actionList != null && actionList.size() > 0) {
            for (ActionEntity actionEntity : actionList) {
                if (actionEntity.getQos().equals(qosId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Actions with no change-of-class reference are skipped before the comparison.
     */
    public boolean isCocBelongToServicePlan(Integer cocId) {

        Collection<ActionEntity> actionList = findAllActionsForActiveServicePlans();
        if (actionList != null && actionList.size() > 0) {
            for (ActionEntity actionEntity : actionList) {
                if (actionEntity.getCoc() != null) {
                    if (actionEntity.getCoc().equals(cocId)) {
                        return true;
                    }
                }

            }
        }

        return false;
    }

    /**
     * Null virtual service references are skipped, and the first equal one returns true.
     */
    public boolean isVirtualServiceBelongToServicePlan(Integer vsId) {

        Collection<ActionEntity> actionList = findAllActionsForActiveServicePlans();
        if (actionList != null && actionList.size() > 0) {
            for (ActionEntity actionEntity : actionList) {
                if (actionEntity.getVs() != null) {
                    if (actionEntity.getVs().equals(vsId)) {
                        return true;
                    }
                }

            }
        }

        return false;
    }


    /**
     * Compares the action's change-of-class group field with the given chain ID.
     */
    public boolean isCocChainBelongToServicePlan(Integer cocChainId) {

        Collection<ActionEntity> actionList = findAllActionsForActiveServicePlans();
        if (actionList != null && actionList.size() > 0) {
            for (ActionEntity actionEntity : actionList) {
                if (actionEntity.getCocGroup() != null) {
                    if (actionEntity.getCocGroup().equals(cocChainId)) {
                        return true;
                    }
                }

            }
        }

        return false;
    }

    /**
     * Filter-based check: scans the filters of active plans and matches on the interface port
     * field.
     */
    public boolean isIfcPortBelongToServicePlan(Integer ifcId) {

        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (filterEntity.getIfcPort() != null) {
                    if (filterEntity.getIfcPort().equals(ifcId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same scan as the port check, comparing the interface group field instead.
     */
    public boolean isIfcGroupBelongToServicePlan(Integer ifcGrId) {

        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (filterEntity.getIfcGroup() != null) {
                    if (filterEntity.getIfcGroup().equals(ifcGrId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The catalog ID chooses which filter field is compared: GRE, GRE group, VLAN or VLAN group.
     * Any other catalog ID never matches, so the result is false.
     */
    public boolean isEncapsulationBelongToServicePlan(int encapsulationTypeId, Integer encapsulationId) {

        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (((encapsulationTypeId == Catalogs.ID_GRE_CATALOG) && (filterEntity.getGre() != null) && (filterEntity.getGre().equals(encapsulationId))) ||
                        ((encapsulationTypeId == Catalogs.ID_GRE_GRP_CATALOG) && (filterEntity.getGreGroup() != null) && (filterEntity.getGreGroup().equals(encapsulationId))) ||
                        ((encapsulationTypeId == Catalogs.ID_VLAN_CATALOG) && (filterEntity.getVlan() != null) && (filterEntity.getVlan().equals(encapsulationId))) ||
                        ((encapsulationTypeId == Catalogs.ID_VLAN_GRP_CATALOG) && (filterEntity.getVlanGroup() != null) && (filterEntity.getVlanGroup().equals(encapsulationId)))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Loads and populates every plan, then compares each Gx usage's charging application key. This
     * touches all plans even when an early one matches the loop.
     */
    public boolean isChargingAplicationInServicePlan(Integer ChargingApplicationID) {
        Collection<ServicePlanEntity> serviceplans = getServicePlanEntries();

        for (ServicePlanEntity plan : serviceplans) {
            Set<GxUsageEntity> gxUsages = plan.getGxUsages();
            if (gxUsages != null) {
                for (GxUsageEntity gxUsage : gxUsages) {
                    if (gxUsage.getChargingApplication().getId().equals(ChargingApplicationID)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Static, so other classes can build a device exclude list from a plan. The list ID is the
     * plan's local ID, and the elements are the charging application IDs of its Gx usages,
     * skipping null and DELETED ones. A null plan gives null. Duplicate charging application IDs
     * are kept.
     */
    public static ExcludeListDTO serviceplanGxUsage2Excludelist(ServicePlanEntity servicePlan) {
        if (servicePlan == null) {
            return null;
        }
        ExcludeListDTO excludeListDTO = new ExcludeListDTO();
        excludeListDTO.setId(servicePlan.getLocalId());
        excludeListDTO.setName(servicePlan.getName());
        Set<GxUsageEntity> gxUsages = servicePlan.getGxUsages();
        for (GxUsageEntity usage : gxUsages) {
            if (usage == null) {
                continue;
            }
            if (usage.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
                continue;
            // Reads the chargingApplicationId field, so the usages must have it set, either by the
            // client or by the populate step.
            Integer excludeItemId = usage.getChargingApplicationId();
            excludeListDTO.getListElements().add(excludeItemId);
        }

        return excludeListDTO;
    }

    /**
     * Hosts used as the external host in any active plan's filter go under key true, the rest
     * under false. partitioningBy always creates both keys. With no active filters, every host
     * ends up under false.
     */
    @Override
    public Map<Boolean, List<Integer>> partitionHostsByBelongingToServicePlan(Collection<Integer> hostIds) {

        Collection<FilterEntity> filterList = Optional.ofNullable(findAllFiltersForActiveServicePlans()).orElse(new ArrayList<>());
        // Filters without an external host put a null in the set, which no non-null host ID
        // equals.
        Set<Integer> hostsToRemove = filterList.stream().map(FilterEntity::getExternalHost).collect(Collectors.toSet());
        return hostIds.stream().collect(Collectors.partitioningBy(hostsToRemove::contains));
    }

    /**
     * Calling equals on hostId means a null hostId throws a NullPointerException. The same applies
     * to the other ID-first checks below.
     */
    public boolean isHostBelongToServicePlan(Integer hostId) {
        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (hostId.equals(filterEntity.getExternalHost())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches on the filter's external host group field, not on the plan's own dynamic host group.
     */
    public boolean isHostGroupBelongToServicePlan(Integer hostGroupId) {

        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (hostGroupId.equals(filterEntity.getExternalHostGroup())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when any active plan's filter uses the time catalog entry.
     */
    public boolean isTimeBelongToServicePlan(Integer timeId) {

        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (timeId.equals(filterEntity.getTimeCatalog())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Type-of-service IDs can appear on both sides, so filters are checked first and then actions.
     */
    public boolean isTosBelongToServicePlan(Integer tosId) {

        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (tosId.equals(filterEntity.getTos())) {
                    return true;
                }
            }
        }

        Collection<ActionEntity> actionList = findAllActionsForActiveServicePlans();
        if (actionList != null && actionList.size() > 0) {
            for (ActionEntity actionEntity : actionList) {
                if (tosId.equals(actionEntity.getTos())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches only the filter's service field. Service groups are checked by the next method.
     */
    public boolean isServiceBelongToServicePlan(Integer serviceId) {
        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (serviceId.equals(filterEntity.getService())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares the filter's service group field with the given group ID.
     */
    public boolean isServiceGroupBelongToServicePlan(Integer serviceGroupId) {
        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (serviceGroupId.equals(filterEntity.getServiceGroup())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Action-based check on the action's dos field.
     */
    public boolean isDosBelongToServicePlan(Integer dosId) {

        Collection<ActionEntity> actionList = findAllActionsForActiveServicePlans();
        if (actionList != null && actionList.size() > 0) {
            for (ActionEntity actionEntity : actionList) {
                if (dosId.equals(actionEntity.getDos())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches if any of the three AS fields (destination, next hop or source path) equals the ID.
     */
    public boolean isAutoSystemBelongToServicePlan(Integer autoSystemId) {

        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (autoSystemId.equals(filterEntity.getDestinationAS()) ||
                        autoSystemId.equals(filterEntity.getNextHopAS()) ||
                        autoSystemId.equals(filterEntity.getSourceASPath())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Objects.equals makes a null bgpId match any active filter that has no BGP community. No
     * active filters gives false.
     */
    public boolean isBGPBelongToServicePlan(Integer bgpId) {
        return Optional.ofNullable(findAllFiltersForActiveServicePlans())
                .map(it -> it.stream()
                        .anyMatch(f -> Objects.equals(f.getBgpCommunity(), bgpId)))
                .orElse(false);
    }

    /**
     * Compares the filter's user-specific service field.
     */
    public boolean isUserSpecificServiceBelongToServicePlan(Integer userSpecificServiceId) {
        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (userSpecificServiceId.equals(filterEntity.getUserSpecificService())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares the filter's client device field.
     */
    public boolean isClientDeviceBelongsToServicePlan(Integer clientDeviceId) {
        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (clientDeviceId.equals(filterEntity.getClientDevice())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the filter's client device group field.
     */
    public boolean isClientDeviceGroupBelongsToServicePlan(Integer clientDeviceGroupId) {
        Collection<FilterEntity> filterList = findAllFiltersForActiveServicePlans();
        if (filterList != null && filterList.size() > 0) {
            for (FilterEntity filterEntity : filterList) {
                if (clientDeviceGroupId.equals(filterEntity.getClientDeviceGroup())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Action-based check on the action's hhe field.
     */
    public boolean isHheBelongToServicePlan(Integer hheId) {
        Collection<ActionEntity> actionList = findAllActionsForActiveServicePlans();
        if (actionList != null && actionList.size() > 0) {
            for (ActionEntity actionEntity : actionList) {
                if (hheId.equals(actionEntity.getHhe())) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Builds a new set with one filter on every call, so plans do not share a DTO. The filter is
     * marked NEW with ID 0 and fixed references, and its timestamp is taken at call time.
     */
    private Set<FilterDTO> getDefaultFilter() {
        Set<FilterDTO> filters = new HashSet<>();


        FilterDTO filterDto = new FilterDTO();
        filterDto.setId(0);
        filterDto.setAdmin(1);
        filterDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        filterDto.setDirection(0);
        filterDto.setHostExternal(1);
        filterDto.setHostInternal(1);
        filterDto.setIfIndex(1);
        filterDto.setService(2);
        filterDto.setTimeCatalog(1);
        filterDto.setTos(1);
        filterDto.setVlan(1);
        filterDto.setGre(null);
        filterDto.setVlanGroup(null);
        filterDto.setGreGroup(null);
        filterDto.setIfcPort(1);
        filterDto.setIfcGroup(null);
        filterDto.setNextHopAS(1);
        filterDto.setDestinationAS(1);
        filterDto.setSourceASPath(1);
        filterDto.setUserSpecificService(1);
        filterDto.setLastChange(new Timestamp(System.currentTimeMillis()));

        filters.add(filterDto);
        return filters;
    }

    /**
     * Every reference field gets the same fixed value. Its QoS value of 1 is the ID that
     * validateQos passes over.
     */
    private ActionDTO getDefaultAction() {
        ActionDTO actionDTO = new ActionDTO();
        actionDTO.setAccess(1);
        actionDTO.setCoc(1);
        actionDTO.setDos(1);
        actionDTO.setHhe(1);
        actionDTO.setQos(1);
        actionDTO.setTos(1);
        actionDTO.setReporting(1);
        return actionDTO;
    }

    /**
     * Query rows are plan ID then host group ID, and the map is keyed by host group. If two plans
     * share a host group, the later row wins.
     */
    public Map<Integer, Integer> getHostGroupToServicePlanMap() {
        Map<Integer, Integer> hostGroupToSPMap = new HashMap<>();
        Collection<Object[]> list = manager.createNamedQuery("ServicePlanEntity.findAllIdsAndHostGroupIds").getResultList();
        for (Object[] arr : list) {
            hostGroupToSPMap.put((Integer) arr[1], (Integer) arr[0]);
        }
        LogUtils.debug(getClass(), "Get Host Group To Service Plan map success.");
        return hostGroupToSPMap;
    }

    /**
     * Same query as above, with the map keyed by plan ID.
     */
    public Map<Integer, Integer> getServicePlanToHostGroupMap() {
        Map<Integer, Integer> servicePlanToHostGroupMap = new HashMap<>();
        Collection<Object[]> list = manager.createNamedQuery("ServicePlanEntity.findAllIdsAndHostGroupIds").getResultList();
        for (Object[] arr : list) {
            servicePlanToHostGroupMap.put((Integer) arr[0], (Integer) arr[1]);
        }
        LogUtils.debug(getClass(), "Get Service Plan To Host Group map success.");
        return servicePlanToHostGroupMap;
    }

    /**
     * True when at least one rule-definition link references the quota plan.
     */
    public boolean isQuotaPlanBelongsToServicePlan(Integer quotaPlanId) {
        Collection<Integer> list = ruleDefinitionController.getIdsByQuotaPlanId(quotaPlanId);
        return list != null && list.size() > 0;
    }

    /**
     * Reads each SMP from the light topology rows (element 0 is the device ID, element 1 the
     * operation state). SMPs that are OFF or in an unknown state are skipped. SMPs that support
     * quota in PCC get a task on the MEDIATION_COMM pool that runs after this method returns. The
     * others are gathered and updated synchronously through the mediator manager after the loop.
     */
    private void sendServicePlansToSmp(final Collection<ServicePlanEntity> dtos, final Collection<ServicePlanEntity> updatedDtos, final Actions action) {
        //If we already have new structure we have to send the plan to SMP
        TopologyHelper topologyHelper = new TopologyHelper();
        Collection<Object[]> topologyDtos = topologyHelper.getLightTopologySMFsEntries();
        final DeviceHelper dh = new DeviceHelper();
        // One shared pool: each qualifying SMP gets its own task, so one slow device does not hold
        // up the rest.
        ThreadPool pool = ThreadPoolFactory.getInstance().getPool("MEDIATION_COMM");
        // Sized to the topology count, which is the most that can be added.
        List<String> oldMediationsIps = new ArrayList<>(topologyDtos.size());

        for (Object[] smp : topologyDtos) {

            final Integer deviceId = (Integer) smp[0];
            Integer opr = (Integer) smp[1];
            // The address is looked up even for skipped SMPs, because it is used in the skip log
            // message.
            final String ip = dh.getDeviceNetAddrById(deviceId);

            if (DTOConstants.OPERATION_OFF.equals(opr) || DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
                LogUtils.debug(getClass(), "SMP with id:" + deviceId + " and ip:" + ip + " is not in active state this time , service plan will not be send.");
            } else {

                if (QuotaCatalogControllerBean.isSMPSupportQuotaInPcc(deviceId)) {
                    // The task captures final locals, and reads dtos when it runs. Errors are
                    // logged inside the task and never reach the caller.
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ip, dh.isEnforceSSLConnectionToDevice(deviceId));
                            try {
                                if (action == Actions.ADD) {
                                    smpConfigHandler.addServicePlans(dtos);
                                    LogUtils.debug(getClass(), "Adding service plans on to SMP with id:" + deviceId + " and ip:" + ip);

                                } else if (action == Actions.UPDATE) {
                                    smpConfigHandler.updateServicePlans(dtos);
                                    LogUtils.debug(getClass(), "Updating service plans in SMP with id:" + deviceId + " and ip:" + ip);

                                } else if (action == Actions.DELETE) {
                                    smpConfigHandler.deleteServicePlans(dtos);
                                    LogUtils.debug(getClass(), "Deleting service plans on from SMP with id:" + deviceId + " and ip:" + ip);

                                }
                            } catch (Exception e) {
                                LogUtils.error(getClass(), "method:sendServicePlansToSmp failed to send service plan, Error connecting SMP with url:" + ip + " , message:" + e.getMessage());
                            }
                        }
                    };
                    // A rejected submission is logged and skipped, so the other SMPs are still
                    // served.
                    try {
                        pool.execute(task);
                    } catch (Exception e) {
                        LogUtils.error(getClass(), "problem in method [sendServicePlansToSmp] could not distribute data to SMP=" + ip);
                    }
                } else { //this mediation dosent support quota on PCC - use old scheme
                    oldMediationsIps.add(ip);
                }
            }

        }
        // Older mediations receive the whole batch for ADD, the client copies for UPDATE, and one
        // delete call per plan for DELETE.
        if (oldMediationsIps.size() > 0) {
            MediatorManager mediatorManager = new MediatorManager();
            if (action == Actions.ADD) {
                mediatorManager.addServicePlans(dtos, oldMediationsIps);
            } else if (action == Actions.UPDATE) {
                mediatorManager.updateServicePlans(updatedDtos, oldMediationsIps);
            } else if (action == Actions.DELETE) {
                for (ServicePlanEntity dto : dtos) {
                    mediatorManager.deleteServicePlan(dto, oldMediationsIps);
                }
            }
        }
    }


    /**
     * Delegates to the rule definition controller.
     */
    public Integer getPlan2DefIdByRuleDefId(Integer ruleDefId) {
        return ruleDefinitionController.getPlan2DefIdByRuleDefId(ruleDefId);
    }

    /**
     * Returns null. Plans are added through addServicePlanEntries instead.
     */
    @Override
    public CommonDTO addCatalog(CommonDTO dto) {
        return null;
    }

    public Collection<String> getServicePlansNamesByNames(Collection<String> filterNames) {
        // Returns the names from the given list that already exist, bound to the query's nameList
        // parameter.
        return manager.createNamedQuery("ServicePlanEntity.getNamesByNames").setParameter("nameList", filterNames).getResultList();
    }

    /**
     * Returns null when no name is found or any exception occurs. The exception is only logged at
     * debug level.
     */
    @Override
    public String getServicePlanNameById(Integer id) {
        String servicePlanName = null;
        try {
            Query query = manager.createNamedQuery("ServicePlanEntity.findNameById").setParameter(1, id);
            servicePlanName = EJBUtils.getSingleResult(query.getResultList(), String.class);
        } catch (Exception e) {
            LogUtils.debug(getClass(), "Did not find Service-Plan Name with id " + id);
        }

        return servicePlanName;
    }

    /**
     * A null or empty set returns an empty list without running the query.
     */
    @Override
    public Collection<Object[]> findNamesAndIdsByIds(Set<Integer> ids) {
        Collection<Object[]> names2ids = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            names2ids = manager.createNamedQuery("ServicePlanEntity.findNamesAndIdsByIds").setParameter("idList", ids).getResultList();
        }
        return names2ids;
    }

    /**
     * Returns null, not an empty collection, when active plans have no actions, which is why every
     * caller checks for null.
     */
    private Collection<ActionEntity> findAllActionsForActiveServicePlans() {
        Collection<Integer> actionIds = manager.createNamedQuery("ServicePlanEntity.findAllActionIdsForActiveServicePlans").getResultList();
        if (actionIds != null && actionIds.size() > 0) {
            return policyController.getActionsByIds(actionIds);
        } else {
            return null;
        }
    }

    /**
     * Same contract as the action lookup: null when active plans have no filters.
     */
    private Collection<FilterEntity> findAllFiltersForActiveServicePlans() {
        Collection<Integer> filterIds = manager.createNamedQuery("ServicePlanEntity.findAllFilterIdsForActiveServicePlans").getResultList();
        if (filterIds != null && filterIds.size() > 0) {
            return policyController.getFiltersByIds(filterIds);
        } else {
            return null;
        }
    }


    /**
     * Merges two result sets into one exclude list per plan. Element 0 of each row is the plan
     * key, element 1 the local ID and element 2 the name, the last two taken from the first row
     * seen. Rows of length four add element 3 as a charging application ID, skipping repeats for
     * that plan. Rows [7,1030,a,5], [7,1030,a,9] and [8,1031,b] give two lists: [5,9] and an empty
     * one.
     */
    public Collection<ExcludeListDTO> getExcludeListDtos() {
        Collection<Object[]> objs = new ArrayList<>();
        Collection<Object[]> sps = new ArrayList<>();
        objs = manager.createNamedQuery("ServicePlanEntity.findGxExcludesByIds").getResultList();
        sps = manager.createNamedQuery("ServicePlanEntity.findSpIdsForExcludes").getResultList();

        // The second query's rows are added to the first list so that both go through the same
        // grouping pass.
        objs.addAll(sps);
        HashMap<Integer, ExcludeListDTO> hm = new HashMap<>();

        if (objs.size() > 0) {
            for (Iterator it = objs.iterator(); it.hasNext(); ) {
                Object[] obj = (Object[]) it.next();
                Integer spId = (Integer) obj[0];
                ExcludeListDTO excludeListDTO = null;
                if (hm.containsKey(spId)) {
                    excludeListDTO = hm.get(spId);
                    // Only four-element rows carry a charging application ID. Shorter rows still
                    // create an entry for their plan.
                    if (obj.length == 4) {
                        if (!excludeListDTO.getListElements().contains((Integer) obj[3])) {
                            excludeListDTO.getListElements().add((Integer) obj[3]);
                        }
                    }
                } else {
                    excludeListDTO = new ExcludeListDTO();
                    excludeListDTO.setId((Integer) obj[1]);
                    excludeListDTO.setName((String) obj[2]);
                    if (obj.length == 4) {
                        excludeListDTO.getListElements().add((Integer) obj[3]);
                    }
                    hm.put(spId, excludeListDTO);
                }
            }
        }

        // Map values come in HashMap order, not query order.
        return new ArrayList<>(hm.values());
    }

    @Override
    public Collection<Object[]> findAllNamesAndDescriptions() throws CatalogException {
        // Returns the raw query rows unchanged.
        return manager.createNamedQuery("ServicePlanEntity.findAllNamesAndDescriptions").getResultList();
    }
}
