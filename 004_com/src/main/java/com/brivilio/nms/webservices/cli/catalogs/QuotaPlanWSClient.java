/*
 * Builds, sends and prints quota plans for a catalog command, keeping the plan being worked on in
 * the dto field that the instance methods share. getCatalog loads an existing plan by name.
 * buildDTO then copies the command's options onto that plan, or onto a new one when none was
 * loaded, and turns the add and remove action options into entries of its rule-action set.
 * addCatalog, updateCatalog and deleteCatalog stamp a change status on dto and pass it to the
 * binding as a one-element list, so dto must be filled first. Printing turns the ids stored in
 * each action back into names through further binding calls.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleActionEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class QuotaPlanWSClient extends CatalogWSClient {

    /**
     * Null until getCatalog or buildDTO sets it; addCatalog, updateCatalog, deleteCatalog and
     * printToLog() all dereference it.
     */
    private QuotaPlanEntity dto = null;

    public QuotaPlanWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);

    }


    void getCatalog() throws RemoteException, CatalogsClientException {
        // The NAME option is resolved to a numeric id within the quota plan catalog, because the
        // plan is then fetched by id.
        Integer id = getCatalogID(Catalogs.ID_QUOTA_PLAN_CATALOG,
                params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
        Integer[] ids = {id};
        Collection<QuotaPlanEntity> dtoList = binding.getQuotaPlansByIds(ids);

        // Only the first returned plan is kept, and an empty result makes next() throw
        // NoSuchElementException.
        dto = dtoList.iterator().next();
    }

    void buildDTO() throws RemoteException, CatalogsClientException {
        // A plan loaded by getCatalog is edited in place, so options left off the command line
        // keep their stored values; only a fresh plan starts empty.
        if (dto == null) {
            dto = new QuotaPlanEntity();
        }
        Set<QuotaRuleActionEntity> actionsList = null;
        // When the plan already has a set, updateActions edits it directly; the set is assigned
        // back at the end so that a newly made set is stored too.
        if (dto.getQuotaRuleActions() == null) {
            actionsList = new HashSet<QuotaRuleActionEntity>();
        } else {
            actionsList = dto.getQuotaRuleActions();
        }
        Set<String> keys = params.keySet();
        String key, value;
        // Each key is handled once, but Hashtable iteration order is not fixed, so this loop does
        // not set whether the add or the remove action option is applied first.
        for (Iterator it = keys.iterator(); it.hasNext(); ) {

            key = (String) it.next();
            value = params.get(key);

            if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                // Integer.valueOf throws NumberFormatException for a non-numeric access right.
                dto.setAccessRight(Integer.valueOf(value));
            }
            if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                dto.setName(value);
            } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                dto.setDescription(value);
            } else if (key.equals(CatalogsOptionBuilder.quotaPlanOptions.ADD_ACTION.name())) {
                updateActions(actionsList, value, ItemsActions.ADD);
            } else if (key.equals(CatalogsOptionBuilder.quotaPlanOptions.REMOVE_ACTION.name())) {
                updateActions(actionsList, value, ItemsActions.REMOVE);
            }
        }
        dto.setQuotaRuleActions(actionsList);
    }

    /**
     * Parses actionsStr as comma-separated rule:plan pairs, for example "R1:Gold,R2:Silver" gives
     * the pairs (R1, Gold) and (R2, Silver). Each name is resolved to an id, and the resulting
     * action is either added to the set or marked deleted in it.
     */
    private void updateActions(Set<QuotaRuleActionEntity> actions, String actionsStr, ItemsActions action) throws
            CatalogsClientException {


        // All rules and service plans are fetched once per call and then searched by name for
        // every pair.
        Collection<QuotaRuleEntity> quotaRuleList = binding.getQuotaRules();
        ServicePlanEntity[] servicePlanList = binding.getServicePlans();
        String actionSymbol = ":";
        StringTokenizer tokenizer = new StringTokenizer(actionsStr, ",");
        StringTokenizer actionTokenizer = null;
        while (tokenizer.hasMoreElements()) {
            // A pair without a colon yields only one token, so the second nextToken call below
            // throws NoSuchElementException; any colon-separated tokens after the second are
            // ignored.
            actionTokenizer = new StringTokenizer(tokenizer.nextToken(), actionSymbol);
            // This probe holds only the two ids, and findAction matches it against existing
            // entries through the entity's equals.
            QuotaRuleActionEntity actionDTO = new QuotaRuleActionEntity();
            String quotaRuleName = actionTokenizer.nextToken();

            QuotaRuleEntity quotaRuleEntity = findQuotaRule(quotaRuleName, quotaRuleList);
            actionDTO.setQuotaRuleId(quotaRuleEntity.getId());
            String servicePlanName = actionTokenizer.nextToken();

            ServicePlanEntity servicePlanEntity = findServicePlan(servicePlanName, servicePlanList);
            actionDTO.setActionServicePlanId(servicePlanEntity.getId());

            switch (action) {
                case ADD:
                    // A pair that is already present is rejected; pairs earlier in the same string
                    // have already been added to the set when this throws.
                    if (findAction(actions, actionDTO) != null) {
                        throw new CatalogsClientException("Quota Rule action with quota rule '"
                                + quotaRuleName + "' and service plan '" + servicePlanName + "' already exists.");
                    } else {

                        actionDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                        actions.add(actionDTO);
                    }

                    break;

                case REMOVE:

                    // Removal only marks the stored entry deleted and leaves it in the set, so the
                    // entry is still sent with that status.
                    QuotaRuleActionEntity itemForDeletion = findAction(actions, actionDTO);
                    if (itemForDeletion != null) {
                        itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    } else {
                        throw new CatalogsClientException("Quota Rule action with quota rule '"
                                + quotaRuleName + "' and service plan '" + servicePlanName + "' does not exist.");
                    }
                    break;

            }
        }
    }

    /**
     * Linear search by exact, case-sensitive name, where the first match wins and no match throws
     * instead of returning null.
     */
    private QuotaRuleEntity findQuotaRule(String quotaRuleName, Collection<QuotaRuleEntity> quotaRuleList) throws CatalogsClientException {
        for (QuotaRuleEntity quotaRuleEntity : quotaRuleList) {
            if (quotaRuleEntity.getName().equals(quotaRuleName)) {
                return quotaRuleEntity;
            }
        }
        throw new CatalogsClientException("Quota Rule catalog " + quotaRuleName + " was not found");
    }

    /**
     * Same matching rule as findQuotaRule, applied to the service plan array.
     */
    private ServicePlanEntity findServicePlan(String servicePlanName, ServicePlanEntity[] servicePlanList) throws CatalogsClientException {
        for (ServicePlanEntity servicePlanEntity : servicePlanList) {
            if (servicePlanEntity.getName().equals(servicePlanName)) {
                return servicePlanEntity;
            }
        }
        throw new CatalogsClientException("Service Plan catalog " + servicePlanName + " was not found");

    }

    /**
     * contains checks membership through equals and hashCode. The loop then returns the instance
     * stored in the set rather than the probe, so a status change made by the caller reaches the
     * element that will be sent. Returns null when absent.
     */
    private QuotaRuleActionEntity findAction(Set<QuotaRuleActionEntity> actions, QuotaRuleActionEntity actionDTO) {
        if (actions.contains(actionDTO)) {
            for (Iterator i = actions.iterator(); i.hasNext(); ) {
                QuotaRuleActionEntity dto = (QuotaRuleActionEntity) i.next();
                if (dto.equals(actionDTO)) {
                    return dto;
                }
            }
        }

        return null;
    }

    void addCatalog() throws RemoteException, CatalogsClientException {

        // A plan with no access right gets the super provisioning user right before it is sent.
        if (dto.getAccessRight() == null) {
            dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

        // The binding takes a list, so the single plan is wrapped in a fixed-size one-element
        // list.
        List<QuotaPlanEntity> list = Arrays.asList(new QuotaPlanEntity[]{dto});
        binding.addQuotaPlans(list);
    }

    void updateCatalog() throws RemoteException, CatalogsClientException {
        // Only the change status is set here, so any field changes must already be on dto from
        // buildDTO.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        List<QuotaPlanEntity> list = Arrays.asList(new QuotaPlanEntity[]{dto});
        binding.updateQuotaPlans(list);
    }

    void deleteCatalog() throws RemoteException, CatalogsClientException {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        List<QuotaPlanEntity> list = Arrays.asList(new QuotaPlanEntity[]{dto});
        binding.deleteQuotaPlans(list);
    }

    void listAll() throws RemoteException, CatalogsClientException {

        // Prints every plan the binding returns, not the one held in dto.
        Collection<QuotaPlanEntity> list = binding.getQuotaPlans();
        for (QuotaPlanEntity dto : list) {
            printToLog(dto);
        }
    }


    void printToLog() {
        printToLog(dto);
    }

    /**
     * Builds one text block for the plan and writes it to standard output.
     */
    private void printToLog(QuotaPlanEntity dto) {

        String lf = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : " + dto.getId()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" description : " + dto.getDescription()).append(lf);
        result.append(" access right : " + dto.getAccessRight()).append(lf);
        // The Timestamp is copied into a plain Date so that it prints in Date's toString form.
        result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf).append(lf);
        result.append("   ").append(lf);
        result.append(" quota rule actions:").append(lf);

        // Each action costs two extra binding calls, one for its rule name and one for its plan
        // name, and the first result of each is printed.
        for (QuotaRuleActionEntity action : dto.getQuotaRuleActions()) {
            result.append("   ").append(lf);
            result.append(" id : " + action.getId()).append(lf);

            Integer[] quotaRuleIds = {action.getQuotaRuleId()};
            Collection<QuotaRuleEntity> quotaRuleEntityArr = binding.getQuotaRulesByIds(quotaRuleIds);
            result.append(" quota rule : " + quotaRuleEntityArr.iterator().next().getName()).append(lf);

            Integer[] servicePlanIds = {action.getActionServicePlanId()};
            ServicePlanEntity[] servicePlanArr = binding.getServicePlansByIds(servicePlanIds);
            result.append(" service plan : " + servicePlanArr[0].getName()).append(lf);
            result.append(" lastchange : " + new Date(action.getLastChange().getTime())).append(lf);
        }
        result.append("----------------------------------------").append(lf);
        System.out.println(result);
    }

    /**
     * Checks the raw options: a name is needed for every action, and adding also needs a non-empty
     * add-action option, so an added plan is given at least one rule action.
     */
    void validate() throws CatalogsClientException {
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        if (name == null) {
            throw new CatalogsClientException("Quota rule catalog name not defined!");
        }
        if (currentAct.equals(CatalogCommand.Actions.ADD)) {
            String ruleActionsArr = params.get(CatalogsOptionBuilder.quotaPlanOptions.ADD_ACTION.name());
            if (ruleActionsArr == null || ruleActionsArr.equals("")) {
                throw new CatalogsClientException("At least one quota rule action must be provided!");
            }
        }
    }
}
