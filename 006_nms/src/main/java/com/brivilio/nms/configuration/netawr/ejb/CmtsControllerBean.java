/*
 * Stateless EJB that stores CMTS entities and CMTS rules through JPA named queries and talks to
 * SMP devices about CMTS. Rule changes are applied according to each entity's change status. A
 * device's CMTS list is replaced by comparing it, by name, with the rows already held for that
 * SMF. Interface status is gathered from SMP devices that carry an smpCmtsSupport property, and
 * Network Awareness parameters are pushed to one device either over SOAP or through the
 * distributer. With REQUIRED, each method joins the caller's transaction or starts one, so the
 * persist, merge and remove calls of an invocation commit together.
 */
package com.brivilio.nms.configuration.netawr.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.netawr.dto.CmtsEntity;
import com.brivilio.nms.configuration.netawr.dto.CmtsFilterStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.topology.dto.TopologyCollectorDTOManager;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import com.brivilio.nms.topology.util.NxToSmfConverter;
import com.brivilio.nms.topology.util.smfdto.distributer.DistributerManager;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcessHandler;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * CMTS persistence controller
 */

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class CmtsControllerBean implements CmtsController, CmtsControllerInternal {

      /**
       * Container-injected persistence context for unit "nms", shared by all the query and write
       * methods below.
       */
      @PersistenceContext(unitName = "nms")
      private EntityManager manager;

      /**
       * Injected by the container; supplies the topology units that getCmtsInterfaceStatus walks.
       */
      @EJB
      TopologyControllerInternal topologyController;

    @Override
    public Collection<CmtsRuleEntity> findAllCmtsRules(){
           Query query = manager.createNamedQuery("CmtsRuleEntity.findAll");
           return query.getResultList();
    }

    @Override
    public Collection<CmtsEntity> findCmtsEntitiesBySmfId(Integer smfId){
           // The SMF id binds to positional parameter 1; replaceCmtsListForSmfId uses this result
           // as its snapshot of the old state.
           Query query = manager.createNamedQuery("CmtsEntity.findBySmfId").setParameter(1, smfId);
           return query.getResultList();
    }

    public Collection<CmtsEntity> findAllCmtsEntities(){
           Query query = manager.createNamedQuery("CmtsEntity.findAll");
           return query.getResultList();
    }
    public Collection<CmtsRuleEntity> findCmtsRuleBySpId(Integer servicePlanId){
        Query query = manager.createNamedQuery("CmtsRuleEntity.findBySpId").setParameter(1, servicePlanId);
        return query.getResultList();
    }

    @Override
    public Collection<CmtsRuleEntity> updateCmtsRules(Collection<CmtsRuleEntity> rules) {

            // Handles each rule by its change status and returns the same collection it was given,
            // altered in place. NEW is persisted, DELETED is removed from both the database and
            // the collection, UPDATED is merged, and any other status is left untouched. The
            // collection's iterator must support remove whenever DELETED rules are present.
            for (Iterator iterator = rules.iterator(); iterator.hasNext();) {
                CmtsRuleEntity cmtsRuleEntity = (CmtsRuleEntity) iterator.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(cmtsRuleEntity.getChangeStatus())) {
                                  manager.persist(cmtsRuleEntity);
                    continue;
                }
                if (DTOConstants.CHANGE_STATUS_DELETED.equals(cmtsRuleEntity.getChangeStatus())) {
                                  iterator.remove();

                                  // JPA remove accepts only a managed instance, so one is obtained
                                  // by id instead of passing the caller's object.
                                  cmtsRuleEntity = manager.getReference(CmtsRuleEntity.class, cmtsRuleEntity.getId());
                                  manager.remove(cmtsRuleEntity);

                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(cmtsRuleEntity.getChangeStatus())) {
                                  manager.merge(cmtsRuleEntity);
                }
            }
            return rules;
    }

    /**
     * Asks each device of every SMP-type collector unit for its CMTS status, passes the filter
     * along, and concatenates the answers. A device that throws is logged and skipped, and a null
     * unit list yields an empty result.
     */
    public  Collection<CmtsInterfaceStatus> getCmtsInterfaceStatus(CmtsFilterStatus cmtsFilterStatus){
        Collection<CmtsInterfaceStatus> cmtsStatusCollection = new ArrayList<CmtsInterfaceStatus>();
        String smpIp = "";
        Collection<TopologyUnitDTO> topologyUnitDTOs = topologyController.getTopologyUnitsByCollectorUnitType(RedundantUnitType.SMP.getId());
        if(topologyUnitDTOs!=null){

            for (TopologyUnitDTO topologyUnitDTO : topologyUnitDTOs) {

                RedundantUnitDTO unitDTO = topologyUnitDTO.getCollectorUnit();
                DeviceHelper deviceHelper = new DeviceHelper();

                for (RedundantToDeviceDTO smp : unitDTO.getUnitToDevices()) {
                    Integer smpId = smp.getDeviceId();

                    DevicePropertyHelper dph = new DevicePropertyHelper();
                    ProductCapabilityDTO pcDto = dph.getProperty(smpId, Property.smpCmtsSupport);

                    // Only the presence of a property record is tested here, not its value.
                    if (pcDto != null) {
                        try {
                            smpIp = deviceHelper.getDeviceNetAddrById(smpId);
                            SMPConfigHandler smpConfigHandler = new SMPConfigHandler(smpIp, deviceHelper.isEnforceSSLConnectionToDevice(smpId));
                            cmtsStatusCollection.addAll(smpConfigHandler.setCmtsStatusReport(cmtsFilterStatus));
                        } catch (Exception e) {
                            LogUtils.error(getClass(), "Exception was thrown while trying to get CMTS status report from SMP: " + smpIp, e);
                        }
                    }
                }
            }
        }

           LogUtils.debug(this.getClass(), "Number of records found: " + cmtsStatusCollection.size());

        return cmtsStatusCollection;
    }

    @Override
    public Collection<CmtsEntity> replaceCmtsListForSmfId(Collection<CmtsEntity> cmtsEntities, Integer smfId){
        /**
         * When we get new CMTS list, we compare it with old CMTS last version in DB. New CMTS are put in the DB, old are removed
         * CMTS without any changes are transfered into the new version.
         */
        Collection<CmtsEntity> cmtsFromDB = findCmtsEntitiesBySmfId(smfId);

        // Both maps are keyed by name. If two new entries share a name, the later one wins, and an
        // old row is matched to a new one only by name, never by id.
        Map<String, CmtsEntity> newCmtsMap = new HashMap<String, CmtsEntity>();
        Map<String,CmtsEntity> oldCmtsMap = new HashMap<String, CmtsEntity>();
        Collection<CmtsEntity> allCmts = new ArrayList<CmtsEntity>();

        for(CmtsEntity cmtsEntity : cmtsFromDB) {
            oldCmtsMap.put(cmtsEntity.getName(), cmtsEntity);
        }

        for(CmtsEntity cmtsEntity : cmtsEntities) {
            newCmtsMap.put(cmtsEntity.getName(), cmtsEntity);
        }

        // Example: the database holds A and B, and the new list holds A' (changed) and C. C is
        // persisted with a fresh id, A' takes A's id and is merged, and B stays in oldCmtsMap and
        // is removed below. The result holds C and A' in HashMap order.
        for(CmtsEntity cmtsEntity : newCmtsMap.values() ) {
            if(!oldCmtsMap.keySet().contains(cmtsEntity.getName())) {
                cmtsEntity.setId(null);
                cmtsEntity.setSmfId(smfId);
                manager.persist(cmtsEntity);
                allCmts.add(cmtsEntity);
            } else {
                CmtsEntity oldEntity = oldCmtsMap.get(cmtsEntity.getName());
                // The SMF id is set first so that both sides carry the same id when
                // CmtsEntity.equals compares them.
                cmtsEntity.setSmfId(smfId);
                if (!oldEntity.equals(cmtsEntity)) {
                    cmtsEntity.setId(oldEntity.getId());
                    manager.merge(cmtsEntity);
                    allCmts.add(cmtsEntity);
                } else {
                    // An unchanged entry keeps the managed database instance and leaves
                    // oldCmtsMap, so it is neither merged nor removed.
                    allCmts.add(oldEntity);
                    oldCmtsMap.remove(cmtsEntity.getName());
                }
            }
        }
        // Changed entries are still in oldCmtsMap, but their names are also in newCmtsMap, so only
        // names missing from the new list are deleted.
        for(CmtsEntity cmtsEntity : oldCmtsMap.values() ) {
              if(!newCmtsMap.keySet().contains(cmtsEntity.getName())) {
                  manager.remove(cmtsEntity);
              }
        }
        return allCmts;
    }

    /**
     * Returns true only when the stored working mode equals NET_AWARENESS_CMTC. A missing value,
     * or any failure during the lookup, gives false.
     */
    public boolean isCmtsMode(){
        ParameterHelper parameterHelper = ParameterHelper.getInstance();

        try {
            ParameterDTO parameterDTO = parameterHelper.getParameter("Network Awareness","Working_mode");

            if(parameterDTO == null || parameterDTO.getIntVal() == null) return false;

            return EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_CMTC.equals(parameterDTO.getIntVal());
        } catch (Exception e) {
            LogUtils.error(this.getClass(),"Exception was thrown while trying to get net awareness parameter.");
            return false;
        }
    }

    public Integer getCmtsIdByName(String name){
        Integer cmtsId = null;
        Query query = manager.createNamedQuery("CmtsEntity.findByName").setParameter(1, name);
        // getSingleResult throws when nothing or more than one row matches. The no-match case is
        // caught so that null is returned for it.
        CmtsEntity cmtsEntity = null;
        try {
            cmtsEntity = (CmtsEntity) query.getSingleResult();
        } catch (NoResultException e) {
            cmtsEntity = null;
        }
        // A NonUniqueResultException is not caught here and reaches the caller.
        if (cmtsEntity != null) {
            cmtsId = cmtsEntity.getId();
        }
        return cmtsId;
    }


    /**
     * Sends the Network Awareness SMF parameter tables built for the given support flag to the
     * device at deviceIp. The stored working mode is read only for the log line, and a failure of
     * that lookup is not caught.
     */
    public void syncSmpWithCmtsParams(boolean isDeviceSupport, String deviceIp) {
        ParameterHelper parameterHelper = ParameterHelper.getInstance();
        ParameterDTO parameterDTO = parameterHelper.getParameter("Network Awareness","Working_mode");
        // The mode is null in the log when the parameter is missing.
        Integer netAwrWorkingMode = parameterDTO != null ? parameterDTO.getIntVal() : null;
        LogUtils.info(this.getClass(), "distributing to SMF db Network Awareness mode = " + netAwrWorkingMode + ", smp support CMTS: " + isDeviceSupport);
        NxToSmfConverter nxToSmfConverter = new NxToSmfConverter();
        SmfTableProcess netAwarnessParamsSmfTableProcess = nxToSmfConverter.getNetAwarenessSmfParamTableProcess(isDeviceSupport);
        DeviceHelper deviceHelper = new DeviceHelper();
        // The id is resolved from the address so that the IPv6MngSupport and SSL checks below can
        // be made.
        Integer deviceId = deviceHelper.getDeviceIdByNetAddr(deviceIp);

          // The SOAP path sends the whole table list using the device's SSL setting; every other
          // device gets a single handler through the distributer.
          if (DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId)) {
               TopologyCollectorDTOManager.setParamsBySOAP(deviceIp,
                                                           netAwarnessParamsSmfTableProcess.getSmfTables(),
                                                           deviceHelper.isEnforceSSLConnectionToDevice(deviceId));
          } else {

              SmfProcessHandler netAwarSmfProcessHandler = new SmfProcessHandler(deviceIp, netAwarnessParamsSmfTableProcess);
              Collection<SmfProcessHandler> collectorSmfProcessHandlers = new ArrayList<SmfProcessHandler>();
              collectorSmfProcessHandlers.add(netAwarSmfProcessHandler);
              if (collectorSmfProcessHandlers.size() > 0) {
                  DistributerManager distributerManager = new DistributerManager(collectorSmfProcessHandlers);
                  distributerManager.distribute();
              }
          }
        LogUtils.debug(this.getClass(), "Finish sync smp with cmts params");
    }
}
