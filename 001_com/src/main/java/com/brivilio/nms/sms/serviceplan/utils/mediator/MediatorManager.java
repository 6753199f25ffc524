/*
 * Turns service plans and dynamic host groups into SQL statements for mediation devices and sends
 * them. It either pushes one change to every listed mediation, or rebuilds or reconciles a single
 * device. Each service plan is expanded by the shared converter into QuotaDefSt rules, and each
 * rule becomes an add, update or delete statement, followed by a host group statement for the
 * plan. Statements travel as HashMap<Integer, String> entries, and plain SQL strings are placed
 * under key 0 by wrapper. Reconciliation reads the device's current quotas and host groups and
 * diffs them against the server's view. It sends the differences in one batch, then asks
 * SubscriberHelper to delete service plans for the host group ids dropped from the device.
 */
package com.brivilio.nms.sms.serviceplan.utils.mediator;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.serviceplan.utils.ServicePlanUtils;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MediatorManager {
    /**
     * One converter per manager, used by every method that expands a plan into QuotaDefSt rules.
     */
    private final ServicePlanToRulesConverter servicePlanToRulesConverter = new ServicePlanToRulesConverter();

    /**
     * Returns a single cleanup procedure call. The address argument does not affect the result.
     */
    private Collection<String> getClearMediationDeviceStatements(String mediationIp) {
        Collection<String> stmnts = new ArrayList<>();
        stmnts.add("CALL SP_CLEANUP()");
        return stmnts;
    }

    /**
     * For each plan, its rule adds come first and then its host group add. All plans go in one
     * batch to every address, and connection errors are not caught here.
     */
    public void addServicePlans(Collection<ServicePlanEntity> allServicePlans, Collection<String> allMediationsIps) {
        Collection<HashMap<Integer, String>> statementsToSend = new ArrayList<>();

        for (ServicePlanEntity servicePlanDto : allServicePlans) {
            statementsToSend.addAll(getDistributeServicePlanStatements(servicePlanDto));
        }

        MediatorConnectionUtils.sendStatements(statementsToSend, allMediationsIps);
    }

    /**
     * Builds one ordered batch for a single device: cleanup first, then each plan's rules and host
     * group, then the dynamic host groups not tied to a plan. A connection failure is logged and
     * swallowed, so callers get no signal that the device was left partly or wholly unset.
     */
    public void distributeServicePlansToNewMediation(String mediationIp, Collection<ServicePlanEntity> allServicePlans) {
        Collection<HashMap<Integer, String>> statementsToSend = new ArrayList<>();

        LogUtils.debug(getClass(), "Clearing " + mediationIp);
        statementsToSend.addAll(wrapAll(getClearMediationDeviceStatements(mediationIp)));

        for (ServicePlanEntity servicePlanDto : allServicePlans) {
            statementsToSend.addAll(getDistributeServicePlanStatements(servicePlanDto));
        }

        // Dynamic groups come last, after the cleanup and the plan groups in the same batch.
        statementsToSend.addAll(getAllOtherHostToMediation());
        try {
            MediatorConnectionUtils.sendStatements(mediationIp, statementsToSend);
        } catch (MediatorConnectionException e) {
            LogUtils.error(getClass(), "Problem distributing " + mediationIp, e);
        }
    }

    /**
     * Reads the dynamic host groups that do not belong to a service plan from the catalog and
     * makes one add statement per group. Each group is passed a null local id, unlike plan host
     * groups.
     */
    private Collection<HashMap<Integer, String>> getAllOtherHostToMediation() {
        Collection<HashMap<Integer, String>> stmnts = new ArrayList<>();

        HostCatalogHelper hostHelper = new HostCatalogHelper();
        Collection<HostGroupEntity> hostGroups = hostHelper.getNonExternalServicePlanpDynamicHostGroups();

        for (HostGroupEntity hostGroup : hostGroups) {
            stmnts.add(HostMediationUtil.getAddHostStatement(hostGroup.getId(), hostGroup.getName(), null));
        }
        return stmnts;
    }

    /**
     * Converts the plan to QuotaDefSt rules and emits one add statement per rule. It then emits
     * one host group add built from the plan's host group id, the group name derived from the plan
     * name, and the plan's local id.
     */
    private Collection<HashMap<Integer, String>> getDistributeServicePlanStatements(ServicePlanEntity servicePlan) {
        LogUtils.debug(getClass(), "Distributing " + servicePlan.getName());
        Collection<HashMap<Integer, String>> stmnts = new ArrayList<>();

        Collection<QuotaDefSt> quotaDefStColl = servicePlanToRulesConverter.convertServicePlanToRules(servicePlan);

        for (QuotaDefSt quotaDefSt : quotaDefStColl) {
            HashMap<Integer, String> addStatement = QuotaDefStUtil.getAddStatement(quotaDefSt);
            stmnts.add(addStatement);
        }

        stmnts.add(HostMediationUtil.getAddHostStatement(servicePlan.getHostGroupId(), ServicePlanUtils
                .getHostGroupNameForServicePlan(servicePlan.getName()), servicePlan.getLocalId()));
        return stmnts;
    }

    /**
     * Deletes each rule by its rule id and quota id, and only then deletes the plan's host group.
     * The rule list is recomputed from the plan as passed in.
     */
    public void deleteServicePlan(ServicePlanEntity servicePlanDto, Collection<String> allMediationsIps) {
        Collection<String> stmnts = new ArrayList<>();

        String deleteHostStmnt = HostMediationUtil.getDeleteHostStatement(servicePlanDto.getHostGroupId());
        String deleteStatement;
        Collection<QuotaDefSt> quotaDefStColl = servicePlanToRulesConverter.convertServicePlanToRules(servicePlanDto);

        for (QuotaDefSt quotaDefSt : quotaDefStColl) {
            deleteStatement = QuotaDefStUtil.getDeleteStatement(quotaDefSt.getRuleId(), quotaDefSt.getQuotaId());
            stmnts.add(deleteStatement);
        }

        // The host group delete is appended after all rule deletes, so the device removes the
        // rules before their group.
        stmnts.add(deleteHostStmnt);

        // Raw SQL strings are wrapped under key 0 to match the map shape the sender takes.
        MediatorConnectionUtils.sendStatements(wrapAll(stmnts), allMediationsIps);
    }

    /**
     * Per plan, the batch order is deletes for vc rules marked deleted, adds for new ones, updates
     * for updated ones, and finally a host group rename. Only the updated pass calls the converter
     * with true. All plans are collected into one batch sent to every address.
     */
    public void updateServicePlans(Collection<ServicePlanEntity> allServicePlans, Collection<String> allMediationsIps) {
        Collection<HashMap<Integer, String>> stmnts = new ArrayList<>();
        for (ServicePlanEntity servicePlanDto : allServicePlans) {
            String updateHostStmnt = HostMediationUtil.getUpdateHostStatement(servicePlanDto.getHostGroupId(),
                    ServicePlanUtils.getHostGroupNameForServicePlan(servicePlanDto.getName()));

            // Passes the host group id and plan type explicitly because the filtered copies carry
            // no plan context.
            Set<PipeRuleDefinitionDTO> deleted = filterServicePlanVCRules(servicePlanDto,
                    DTOConstants.CHANGE_STATUS_DELETED);
            Collection<QuotaDefSt> deletedRules = servicePlanToRulesConverter
                    .convertServicePlanToRules(deleted, servicePlanDto.getHostGroupId(), servicePlanDto.getType(), false);

            for (QuotaDefSt deletedQuotaDefSt : deletedRules) {
                String deleteStatement = QuotaDefStUtil.getDeleteStatement(deletedQuotaDefSt.getRuleId(),
                        deletedQuotaDefSt.getQuotaId());
                stmnts.add(wrapper(deleteStatement));
            }

            Set<PipeRuleDefinitionDTO> added = filterServicePlanVCRules(servicePlanDto, DTOConstants.CHANGE_STATUS_NEW);
            Collection<QuotaDefSt> addedRules = servicePlanToRulesConverter.convertServicePlanToRules(added,
                    servicePlanDto.getHostGroupId(), servicePlanDto.getType(), false);
            for (QuotaDefSt addedQuotaDefSt : addedRules) {
                HashMap<Integer, String> addStatement = QuotaDefStUtil.getAddStatement(addedQuotaDefSt);
                stmnts.add(addStatement);
            }

            Set<PipeRuleDefinitionDTO> updated = filterServicePlanVCRules(servicePlanDto,
                    DTOConstants.CHANGE_STATUS_UPDATED);
            Collection<QuotaDefSt> updatedRules = servicePlanToRulesConverter
                    .convertServicePlanToRules(updated, servicePlanDto.getHostGroupId(), servicePlanDto.getType(), true);

            for (QuotaDefSt updatedQuotaDefSt : updatedRules) {
                HashMap<Integer, String> updateStatement = QuotaDefStUtil
                        .getUpdateStatementByQuotaDefSt(updatedQuotaDefSt);
                stmnts.add(updateStatement);
            }

            stmnts.add(wrapper(updateHostStmnt));
        }
        MediatorConnectionUtils.sendStatements(stmnts, allMediationsIps);
    }

    /**
     * Builds shallow copies of the plan's pipe rules, each keeping only name and action id, with
     * just the vc rules whose change status equals the argument. Pipe rules whose own status is
     * deleted are skipped whatever status is asked for. For example, a live pipe rule with vc
     * rules NEW, UPDATED, NEW filtered on NEW yields one copy holding the two NEW vc rules.
     */
    private Set<PipeRuleDefinitionDTO> filterServicePlanVCRules(ServicePlanEntity servicePlanDto, Integer changeStatus) {
        Set<PipeRuleDefinitionDTO> set = new HashSet<>();
        for (PipeRuleDefinitionDTO prd : servicePlanDto.getPipeRuleDefinitions()) {
            if (!prd.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                PipeRuleDefinitionDTO pipeRuleDefinitionDTO = new PipeRuleDefinitionDTO();
                pipeRuleDefinitionDTO.setName(prd.getName());
                pipeRuleDefinitionDTO.setActionId(prd.getActionId());
                // The copy is added before its vc rules are set, so the set still holds the same
                // object after the array is attached below.
                set.add(pipeRuleDefinitionDTO);
                ArrayList<VcRuleDefinitionDTO> arrList = new ArrayList<>();
                for (VcRuleDefinitionDTO vcRule : prd.getVcRuleDefinitions()) {
                    if (vcRule.getChangeStatus().equals(changeStatus)) {
                        arrList.add(vcRule);
                    }
                }
                // When nothing matches, setVcRuleDefinitions is not called and the copy keeps
                // whatever vc rule value a new PipeRuleDefinitionDTO starts with.
                if (arrList.size() > 0) {
                    pipeRuleDefinitionDTO.setVcRuleDefinitions(arrList
                            .toArray(new VcRuleDefinitionDTO[arrList.size()]));
                }
            }
        }
        return set;
    }
    
    /**
     * Passing null params selects the branch that loads plans and host groups from the database.
     */
    public void syncMediationDevice(final String mediatorIp) {
    	syncMediationDevice(mediatorIp, null);
    }

    /**
     * Reconciles one device with the server. It first builds the server's rules and host groups,
     * taken either from smfParams or from the database. It then reads the device's quotas and host
     * groups, computes the statement diff and sends it. After that it deletes subscriber plans for
     * host group ids that exist only on the device.
     */
    public void syncMediationDevice(final String mediatorIp, SyncSmfParamsEntity smfParams) {
        LogUtils.debug(getClass(), " Entered syncMediationDevice with " + mediatorIp);

        ArrayList<QuotaDefSt> rulesInServer = new ArrayList<>();
        ArrayList<HostGroup> hostGroupsInServerFromSP = new ArrayList<>();
        ArrayList<HostGroup> hostGroupsInServerFromNonSP = new ArrayList<>();

        // In this branch a null or empty collection in smfParams leaves the matching list empty,
        // so no server entry of that kind is assumed to exist.
        if (smfParams != null) {
        	LogUtils.debug(getClass(), "-----------syncMediationDevice - get from smfParamsEntity-----------");
        	// If no non-plan groups are given here, every device group not matched by a plan's
        	// group is later scheduled for deletion.
        	if (smfParams.getHostGroupsInServerFromNonSP() != null && smfParams.getHostGroupsInServerFromNonSP().size() >0) {
        		for (HostGroupEntity hostGroupEntity: smfParams.getHostGroupsInServerFromNonSP()) {
        			hostGroupsInServerFromNonSP.add(new HostGroup(hostGroupEntity.getId(), hostGroupEntity.getName()));
        		}
        	}
        	
        	if (smfParams.getAllServicePlansInServer() != null && smfParams.getAllServicePlansInServer().size() > 0) {
	            for (ServicePlanEntity servicePlanInServer : smfParams.getAllServicePlansInServer()) {
	                rulesInServer.addAll(servicePlanToRulesConverter.convertServicePlanToRules(servicePlanInServer));
	                HostGroup hostGroupInServer = new HostGroup(servicePlanInServer.getHostGroupId(), ServicePlanUtils
	                        .getHostGroupNameForServicePlan(servicePlanInServer.getName()));
	                hostGroupsInServerFromSP.add(hostGroupInServer);
	            }
        	}
        }
        else {
	        LogUtils.debug(getClass(), "-----------syncMediationDevice - get from db-----------");
	        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
	        Collection<ServicePlanEntity> allServicePlansInServer = servicePlanHelper.getServicePlanEntries();
	
	        for (ServicePlanEntity servicePlanInServer : allServicePlansInServer) {
	            rulesInServer.addAll(servicePlanToRulesConverter.convertServicePlanToRules(servicePlanInServer));
	            HostGroup hostGroupInServer = new HostGroup(servicePlanInServer.getHostGroupId(), ServicePlanUtils
	                    .getHostGroupNameForServicePlan(servicePlanInServer.getName()));
	            hostGroupsInServerFromSP.add(hostGroupInServer);
	        }
	
	        HostCatalogHelper hostHelper = new HostCatalogHelper();
	        Collection<HostGroupEntity> nonSpDynamicGroups = hostHelper.getNonExternalServicePlanpDynamicHostGroups();
	        for (HostGroupEntity dynamicHostGroup : nonSpDynamicGroups) {
	            HostGroup hostGroupInServer = new HostGroup(dynamicHostGroup.getId(), dynamicHostGroup.getName());
	            hostGroupsInServerFromNonSP.add(hostGroupInServer);
	        }
        }

        LogUtils.debug(getClass(), "-----------syncMediationDevice - send sql statements started-----------");
        // The device reads, the diff, the send and the subscriber cleanup share one try block, so
        // a connection failure at any step skips everything after it.
        try {
            ArrayList<QuotaDefSt> rulesInMediator = new ArrayList<>();
            rulesInMediator.addAll(MediationConverter.getQuotasInMediator(mediatorIp));

            ArrayList<HostGroup> hostGruopsInMediator = new ArrayList<>();
            hostGruopsInMediator.addAll(MediationConverter.getHostNamesInMediator(mediatorIp));

            Collection<HashMap<Integer, String>> statementsToSend = getSyncSqlStatements(rulesInServer, rulesInMediator,
                    hostGroupsInServerFromSP,  hostGroupsInServerFromNonSP, hostGruopsInMediator);

            ArrayList<HostGroup> hostGroupsInServer = new ArrayList<>();
            hostGroupsInServer.addAll(hostGroupsInServerFromSP);
            hostGroupsInServer.addAll(hostGroupsInServerFromNonSP);
            // Computed from the device's state before the send, using the same id-only rule as the
            // HOST_GROUP deletes built in getSyncSqlStatements.
            Collection<Integer> hostIdsToDelete = getHostIdsToDelete(hostGroupsInServer, hostGruopsInMediator);

            LogUtils.debug(getClass(), "-----------syncMediationDevice - sendStatements started-----------");

            MediatorConnectionUtils.sendStatements(mediatorIp, statementsToSend);
            
            LogUtils.debug(getClass(), "-----------syncMediationDevice - sendStatements ended-----------");
            SubscriberHelper subscriberHelper = new SubscriberHelper();
            // Runs only after sendStatements returned normally. It receives the same ids whose
            // host groups were deleted from the device.
            subscriberHelper.deleteServicePlanByHostGroup(hostIdsToDelete, null, smfParams);
        } catch (MediatorConnectionException e) {
            LogUtils.error(getClass(), " [syncMediationDevice] - Connection problem", e);
        }
        LogUtils.debug(getClass(), " Finished syncMediationDevice with " + mediatorIp);
    }

    /**
     * Rules are matched through QuotaDefSt equality via contains and indexOf. Device rules absent
     * on the server are deleted, matched rules are updated when the device's application name is
     * null or differs, and unmatched server rules are added. Example: server {A, B}, device {B
     * with another applName, C} gives delete C, update B, add A. Rule statements precede the host
     * group statements.
     */
    private Collection<HashMap<Integer, String>> getSyncSqlStatements(ArrayList<QuotaDefSt> rulesInServer,
            ArrayList<QuotaDefSt> rulesInMediator, ArrayList<HostGroup> hostGruopsInServerFromSP,
            ArrayList<HostGroup> hostGruopsInServerFromNonSP,ArrayList<HostGroup> hostGruopsInMediator) {
        Collection<HashMap<Integer, String>> stmnts = new ArrayList<>();

        for (QuotaDefSt ruleInMediator : rulesInMediator) {
            if (!rulesInServer.contains(ruleInMediator)) {
                LogUtils.debug(getClass(), "Will DELETE from QUOTA_DEF_ST: " + ruleInMediator);
                String deleteStatement = QuotaDefStUtil.getDeleteStatement(ruleInMediator.getRuleId(),
                        ruleInMediator.getQuotaId());
                stmnts.add(wrapper(deleteStatement));
            }
        }

        for (QuotaDefSt ruleInServer : rulesInServer) {
            int indexInMediator = rulesInMediator.indexOf(ruleInServer);
            if (indexInMediator != -1) {
                QuotaDefSt ruleToCheck = rulesInMediator.get(indexInMediator);
                // Only the application name is compared here, and any other field difference left
                // by equality is not pushed.
                if (ruleToCheck.getApplName() == null || !ruleInServer.getApplName().equals(ruleToCheck.getApplName())) {
                    LogUtils.debug(getClass(), "Will UPDATE in QUOTA_DEF_ST: " + ruleInServer);
                    HashMap<Integer, String> updateStatement = QuotaDefStUtil.getUpdateStatementByQuotaDefSt(ruleInServer);
                    stmnts.add(updateStatement);

                }
            } else {
                LogUtils.debug(getClass(), "Will ADD to QUOTA_DEF_ST: " + ruleInServer);
                HashMap<Integer, String> addStatement = QuotaDefStUtil.getAddStatement(ruleInServer);
                stmnts.add(addStatement);
            }
        }
        stmnts.addAll(getHostGroupSyncStatements(hostGruopsInServerFromSP, hostGruopsInServerFromNonSP, hostGruopsInMediator));
        return stmnts;
    }

    /**
     * Indexes the device's groups by id, then for each server group adds it if its id is missing
     * or renames it if the name differs. Plan groups and non-plan groups get the same treatment,
     * except for the local id used when adding. Device ids absent from both server lists get
     * delete statements at the end. Example: device {1:a, 2:b}, plan {1:a2}, non-plan {3:c} gives
     * update 1, add 3, delete 2.
     */
    private Collection<HashMap<Integer, String>> getHostGroupSyncStatements(ArrayList<HostGroup> hostGruopsInServerFromSP,
            ArrayList<HostGroup> hostGruopsInServerFromNonSP, ArrayList<HostGroup> hostGruopsInMediator) {
        Map<Integer, String> mapInMediator = new HashMap<>();
        Collection<HashMap<Integer, String>> stmnts = new ArrayList<>();

        for (HostGroup hostInMediator : hostGruopsInMediator) {
            // If the device reports the same id twice, the later name overwrites the earlier one.
            mapInMediator.put(hostInMediator.getId(), hostInMediator.getName());
        }

        for (HostGroup hostInServer : hostGruopsInServerFromSP) {
            String idExistsInMediator = mapInMediator.get(hostInServer.getId());
            if (idExistsInMediator == null) {
            	LogUtils.debug(getClass(), "Will ADD to HOST_GROUP: " + hostInServer.getName() + " , " + hostInServer.getId());
            	ServicePlanHelper helper = new ServicePlanHelper();
            	// Adding a plan group needs the plan's local id, so the plan is looked up by host
            	// group id once per missing group.
            	ServicePlanEntity servicePlanDTO = helper.getServicePlanByHostGroup(hostInServer.getId());
                stmnts.add(HostMediationUtil.getAddHostStatement(hostInServer.getId(), hostInServer.getName(),servicePlanDTO.getLocalId()));
            } else if (!idExistsInMediator.equals(hostInServer.getName())) {
                LogUtils.debug(getClass(), "Will UPDATE in HOST_GROUP: " + hostInServer.getName() + " , " + hostInServer.getId());
                stmnts.add(wrapper(HostMediationUtil.getUpdateHostStatement(hostInServer.getId(), hostInServer.getName())));
            }
        }
        for (HostGroup hostInServer : hostGruopsInServerFromNonSP) {
            String idExistsInMediator = mapInMediator.get(hostInServer.getId());
            if (idExistsInMediator == null) {
                LogUtils.debug(getClass(), "Will ADD to HOST_GROUP: " + hostInServer.getName() + " , " + hostInServer.getId());
            	// Non-plan groups are added with a null local id, as in
            	// getAllOtherHostToMediation.
            	stmnts.add(HostMediationUtil.getAddHostStatement(hostInServer.getId(), hostInServer.getName(), null));
            } else if (!idExistsInMediator.equals(hostInServer.getName())) {
                LogUtils.debug(getClass(), "Will UPDATE in HOST_GROUP: " + hostInServer.getName() + " , " + hostInServer.getId());
            	stmnts.add(wrapper(HostMediationUtil.getUpdateHostStatement(hostInServer.getId(), hostInServer.getName())));
            }
        }

        ArrayList<HostGroup> hostGruopsInServer = new ArrayList<>();
        hostGruopsInServer.addAll(hostGruopsInServerFromSP);
        hostGruopsInServer.addAll(hostGruopsInServerFromNonSP);
        Collection<Integer> hostIdsToDelete = getHostIdsToDelete(hostGruopsInServer, hostGruopsInMediator);
        for (Integer hostIdToDelete : hostIdsToDelete) {
            LogUtils.debug(getClass(), "Will DELETE from HOST_GROUP: " + hostIdToDelete);
            stmnts.add(wrapper(HostMediationUtil.getDeleteHostStatement(hostIdToDelete)));
        }
        return stmnts;
    }

    /**
     * Lists device host group ids that appear in neither server list. Matching is by id only and
     * names are ignored. A device id listed twice is returned twice.
     */
    private Collection<Integer> getHostIdsToDelete(ArrayList<HostGroup> hostGruopsInServer,
            ArrayList<HostGroup> hostGruopsInMediator) {
        Map<Integer, String> mapInServer = new HashMap<>();

        for (HostGroup hostInServer : hostGruopsInServer) {
            mapInServer.put(hostInServer.getId(), hostInServer.getName());
        }
        Collection<Integer> hostIdsToDelete = new ArrayList<>();
        for (HostGroup hostInMediator : hostGruopsInMediator) {
            String idExistsInServer = mapInServer.get(hostInMediator.getId());
            if (idExistsInServer == null) {
                hostIdsToDelete.add(hostInMediator.getId());
            }
        }
        return hostIdsToDelete;
    }

    /**
     * Renames the group on every listed mediation with a single statement.
     */
    public void updateDynamicHostGroup(HostGroupEntity dynamicHostGroup, Collection<String> allMediationsIps) {
        String sqlStatement = HostMediationUtil
                .getUpdateHostStatement(dynamicHostGroup.getId(), dynamicHostGroup.getName());
        MediatorConnectionUtils.sendSqlStatement(wrapper(sqlStatement), allMediationsIps);
    }

    /**
     * The add builder already returns the map form, so no wrapping is needed, unlike update and
     * delete.
     */
    public void addDynamicHostGroup(HostGroupEntity dynamicHostGroup, Collection<String> allMediationsIps) {
        HashMap<Integer, String> sqlStatement = HostMediationUtil.getAddHostStatement(dynamicHostGroup.getId(),
                dynamicHostGroup.getName(), null);
        MediatorConnectionUtils.sendSqlStatement(sqlStatement, allMediationsIps);
    }

    public void deleteDynamicHostGroup(HostGroupEntity dynamicHostGroup, Collection<String> allMediationsIps) {
        String deleteHostStmnt = HostMediationUtil.getDeleteHostStatement(dynamicHostGroup.getId());
        MediatorConnectionUtils.sendSqlStatement(wrapper(deleteHostStmnt), allMediationsIps);
    }

    /**
     * Single-entry map with the SQL at key 0, the shape used for plain statements in every batch
     * here.
     */
    private HashMap<Integer, String> wrapper(String sql) {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(0, sql);
        return map;
    }

    /**
     * Wraps each string in iteration order, so callers' statement order is kept.
     */
    private Collection<HashMap<Integer, String>> wrapAll(Collection<String> sqls) {
        Collection<HashMap<Integer, String>> maps = new ArrayList<>();
        for (String sql : sqls) {
            maps.add(wrapper(sql));
        }
        return maps;
    }
}
