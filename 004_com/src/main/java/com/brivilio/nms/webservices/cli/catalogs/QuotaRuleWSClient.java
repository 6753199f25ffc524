/*
 * Builds, sends and prints quota rules for a catalog command, keeping the rule being worked on in
 * the dto field. getCatalog loads a rule by name. buildDTO copies the command's options onto it,
 * or onto a new rule, and turns the quota, service plan and charging application names into ids
 * through getCatalogID. The add, update and delete methods set a change status and pass dto to the
 * binding as a one-element list. Printing turns the stored ids back into names through further
 * binding lookups.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QuotaRuleWSClient extends CatalogWSClient {
    /**
     * Null until getCatalog or buildDTO sets it; the add, update, delete and printToLog() methods
     * dereference it.
     */
    private QuotaRuleEntity dto = null;

    public QuotaRuleWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);
    }

    void getCatalog() throws RemoteException, CatalogsClientException {
        // The name is resolved to an id in the quota rule catalog. The first entity of the fetch
        // by id is kept, and an empty result throws NoSuchElementException.
        Integer id = getCatalogID(Catalogs.ID_QUOTA_RULE_CATALOG, params.get(CatalogsOptionBuilder
                .globalOptions.NAME.name()));

        Integer[] ids = {id};
        Collection<QuotaRuleEntity> dtoList = binding.getQuotaRulesByIds(ids);
        dto = dtoList.iterator().next();

    }

    void buildDTO() throws RemoteException, CatalogsClientException {
        // A rule loaded by getCatalog is edited in place, so options that are left out keep their
        // stored values.
        if (dto == null) {
            dto = new QuotaRuleEntity();
        }

        Set<String> keys = params.keySet();
        String key, value;
        // Each option is read once, and each of the three name options is resolved through
        // getCatalogID when it is met, before anything is sent to the binding.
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
            } else if (key.equals(CatalogsOptionBuilder.quotaRuleOptions.QUOTA_NAME.name())) {
                Integer id = getCatalogID(Catalogs.ID_QUOTA_CATALOG, value);
                dto.setQuotaId(id);
            } else if (key.equals(CatalogsOptionBuilder.quotaRuleOptions.SERVICE_PLAN_NAME.name())) {
                Integer id = getCatalogID(Catalogs.ID_SERVICE_PLAN_CATALOG, value);
                dto.setActionServicePlanId(id);
            } else if (key.equals(CatalogsOptionBuilder.quotaRuleOptions.CHARGING_APP_NAME.name())) {
                Integer id = getCatalogID(Catalogs.ID_CHARGING_APPLICATION_CATALOG, value);
                dto.setChargingAppId(id);
            }
        }
        // default service plan when none was given
        if (dto.getActionServicePlanId() == null) {
            // The fallback also applies to a loaded rule that has no plan id, not only to new
            // ones.
            dto.setActionServicePlanId(new Integer(1));
        }
    }

    void addCatalog() throws RemoteException, CatalogsClientException {
        // A rule with no access right gets the super provisioning user right, and the current time
        // is stamped as its last change.
        if (dto.getAccessRight() == null) {
            dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

        List<QuotaRuleEntity> list = Arrays.asList(new QuotaRuleEntity[]{dto});
        binding.addQuotaRules(list);
    }

    void updateCatalog() throws RemoteException, CatalogsClientException {
        // Only the change status is set here, so field changes must already be on dto from
        // buildDTO.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        List<QuotaRuleEntity> list = Arrays.asList(new QuotaRuleEntity[]{dto});
        binding.updateQuotaRules(list);
    }

    void deleteCatalog() throws RemoteException, CatalogsClientException {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        List<QuotaRuleEntity> list = Arrays.asList(new QuotaRuleEntity[]{dto});
        binding.deleteQuotaRules(list);
    }

    void listAll() throws RemoteException, CatalogsClientException {

        // Prints every rule the binding returns, not the one held in dto.
        Collection<QuotaRuleEntity> list = binding.getQuotaRules();
        for (QuotaRuleEntity dto : list) {
            printToLog(dto);
        }
    }

    void printToLog() {
        printToLog(dto);
    }

    /**
     * Builds one text block for the rule and writes it to standard output.
     */
    private void printToLog(QuotaRuleEntity dto) {
        String lf = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : " + dto.getId()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" description : " + dto.getDescription()).append(lf);
        Integer[] quotaIds = {dto.getQuotaId()};
        // The quota and the service plan are each fetched by their single id, and the first
        // element of each returned array is printed.
        QuotaEntity[] quotaEntityArr = binding.getQuotaEntriesByIds(quotaIds);
        result.append(" quota : " + quotaEntityArr[0].getName()).append(lf);

        Integer[] servicePlanIds = {dto.getActionServicePlanId()};
        ServicePlanEntity[] servicePlanArr = binding.getServicePlansByIds(servicePlanIds);
        result.append(" service plan : " + servicePlanArr[0].getName()).append(lf);
        // Charging applications are not fetched by id. All entries are scanned and compared by id,
        // and when none matches, as with a null charging application id, the line is left out.
        ChargingApplicationEntity[] chargingAppArr = binding.getChargingApplicationEntries();
        for (ChargingApplicationEntity chargingApplicationEntity : chargingAppArr) {
            if (chargingApplicationEntity.getId().equals(dto.getChargingAppId())) {
                result.append(" charging application : " + chargingApplicationEntity.getName()).append(lf);
                break;
            }
        }

        result.append(" access right : " + dto.getAccessRight()).append(lf);
        // The Timestamp is copied into a plain Date so that it prints in Date's toString form.
        result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf).append(lf);
        result.append("----------------------------------------").append(lf);
        System.out.println(result);
    }

    /**
     * A name is needed for every action. Adding also needs the quota and charging application
     * names, while a missing service plan is covered by the default in buildDTO.
     */
    void validate() throws CatalogsClientException {
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        if (name == null) {
            throw new CatalogsClientException("Quota rule catalog name not defined!");
        }
        if (currentAct.equals(CatalogCommand.Actions.ADD)) {
            String quotaName = params.get(CatalogsOptionBuilder.quotaRuleOptions.QUOTA_NAME.name());
            if (quotaName == null || quotaName.equals("")) {
                throw new CatalogsClientException("Quota catalog must be defined!");
            }

            String chargingAppName = params.get(CatalogsOptionBuilder.quotaRuleOptions.CHARGING_APP_NAME.name());
            if (chargingAppName == null || chargingAppName.equals("")) {
                throw new CatalogsClientException("Charging application must be defined!");
            }
        }
    }
}
