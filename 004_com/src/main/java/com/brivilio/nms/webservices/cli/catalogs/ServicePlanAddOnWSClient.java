/*
 * Command-line web-services client for the service-plan add-on catalog. `validate` checks the
 * required and numeric options. `getCatalog` loads an existing entry by name into the shared `dto`
 * field, and `buildDTO` applies each option. While building, TOS, QoS, charging application and
 * COC names are turned into ids through the binding, and the enum and numeric options are parsed.
 * `addCatalog`, `updateCatalog` and `deleteCatalog` set a change status and send the single
 * entity, so they depend on `buildDTO` or `getCatalog` having filled `dto`. Printing reverses the
 * lookups, turning stored ids back into names.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnAccessTypeEnum;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnChargingTypeEnum;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

/**
 *         SCLI add catalog commands to Web-Services client capabilities
 */
public class ServicePlanAddOnWSClient extends CatalogWSClient{

    /**
     * Shared by all operations: it stays null until `getCatalog` loads an entry or `buildDTO`
     * creates one.
     */
    ServicePlanAddOnEntity dto = null;
    
    public ServicePlanAddOnWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);
    }
    
    @Override
    void validate() throws CatalogsClientException{
        // The name option is required whatever the action.
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        if (name == null){
            throw new CatalogsClientException("Service plan add on catalog name not defined!");
        }
        String chargingAppName = 
                params.get(CatalogsOptionBuilder.servicePlanAddOnOptions.CHARGING_APP_NAME.name());
        // A charging application is mandatory; both a missing option and an empty string are
        // rejected.
        if (chargingAppName == null || chargingAppName.equals("")){
            throw new CatalogsClientException("Charging application must be defined!");
        }
        String ratingGroup = 
                params.get(CatalogsOptionBuilder.servicePlanAddOnOptions.RATING_GROUP.name());
        // The rating group is optional, but if given it must parse as a positive int. For example,
        // "abc" and "0" are rejected and "5" is accepted. A user-supplied "-1" is rejected here
        // even though `buildDTO` sets -1 itself for charging type NONE.
        if (null != ratingGroup && !ratingGroup.isEmpty()) {
            Integer ratingGroupValue = null;
            try {
                ratingGroupValue = Integer.parseInt(ratingGroup);
            } catch (NumberFormatException e) {
                throw new CatalogsClientException("Rating group must have numeric value!");
            }
            if (ratingGroupValue <= 0) {
                throw new CatalogsClientException("Rating group must be bigger than 0!");
            }
        }
    }
    
    @Override
    void getCatalog() throws RemoteException, CatalogsClientException{
        Integer id = getCatalogID(Catalogs.ID_SERVICE_PLAN_ADD_ON_CATALOG, 
                        params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
        Integer[] ids = {id};
        // Keeps the first array element; an empty result would throw
        // `ArrayIndexOutOfBoundsException`.
        ServicePlanAddOnEntity [] dtoList = binding.getServicePlanAddOnEntriesByIds(ids);
        dto = dtoList[0];
    }    
    
    @Override
    void buildDTO() throws RemoteException, CatalogsClientException{
        // Null means nothing was loaded, so the options fill a new entity for an add.
        if (dto == null){ //add
            dto = new ServicePlanAddOnEntity();
        }
        Set<String> keys = params.keySet();
        for (String key: keys){
            String value = params.get(key);
            if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())){
                dto.setName(value);
            } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())){
                dto.setDescription(value);
            } else if (key.equals(CatalogsOptionBuilder.servicePlanAddOnOptions.TOS_NAME.name())){
                // Each name option is resolved remotely. A null id aborts the build with a
                // `CatalogException` naming the missing value, leaving fields set earlier in the
                // loop on the entity.
                Integer tosId = binding.getTosIdByName(value);
                if (tosId == null){
                    CatalogException ce = new CatalogException("Tos with name " + value + " wasn`t found");
                    throw ce;
                }
                dto.setTosId(tosId);
            } else if (key.equals(CatalogsOptionBuilder.servicePlanAddOnOptions.QOS_NAME.name())){
                Integer qosId = binding.getQosIdByName(value);
                if (qosId == null){
                    CatalogException ce = new CatalogException("Qos with name " + value + " wasn`t found");
                    throw ce;
                }
                dto.setQosId(qosId);
            } else if (key.equals(CatalogsOptionBuilder.servicePlanAddOnOptions.CHARGING_APP_NAME.name())) {
                Integer chargingAppId = binding.getChargingAppIdByName(value);
                if (chargingAppId == null){
                    CatalogException ce = new CatalogException("Charging application with name " + value + " wasn`t found");
                    throw ce;
                }
                dto.setChargingAppId(chargingAppId);
            } else if (key.equals(CatalogsOptionBuilder.servicePlanAddOnOptions.CHARGING_TYPE.name())){
                // `valueOf` needs the exact constant name and throws `IllegalArgumentException`
                // for anything else.
                ServicePlanAddOnChargingTypeEnum chargingType = ServicePlanAddOnChargingTypeEnum.valueOf(value);
                dto.setChargingType(chargingType);
                // Charging type NONE forces rating group -1. A RATING_GROUP option handled later
                // in the loop overwrites this value.
                if (chargingType.equals(ServicePlanAddOnChargingTypeEnum.NONE)) {
                    dto.setRatingGroup(-1);
                }
            } else if (key.equals(CatalogsOptionBuilder.servicePlanAddOnOptions.RATING_GROUP.name())) {
                // `validate` has already checked this value parses and is positive; without
                // `validate`, bad input throws `NumberFormatException` here.
                Integer ratingGroup = Integer.parseInt(value);
                dto.setRatingGroup(ratingGroup);
            } else if (key.equals(CatalogsOptionBuilder.servicePlanAddOnOptions.COC_NAME.name())){
                Integer cocId = binding.getCocIdByName(value);
                if (cocId == null){
                    CatalogException ce = new CatalogException("Coc with name " + value + " wasn`t found");
                    throw ce;
                }
                dto.setCocId(cocId);
            } else if (key.equals(CatalogsOptionBuilder.servicePlanAddOnOptions.ACCESS_TYPE.name())) {
                // As with the charging type, the text must match an enum constant name exactly.
                ServicePlanAddOnAccessTypeEnum accessType = ServicePlanAddOnAccessTypeEnum.valueOf(value);
                if (accessType == null) {
                    CatalogException ce = new CatalogException("Access type with name " + value + " wasn`t found");
                    throw ce;
                }
                dto.setAccessType(accessType);
            }
        }
    }
    
    @Override
    void addCatalog() throws RemoteException, CatalogsClientException{
        // Marks the entity NEW and stamps the current time before sending it as a one-element
        // collection.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        Collection<ServicePlanAddOnEntity> dtos = new ArrayList();
        dtos.add(dto);
        binding.addServicePlanAddOnEntries(dtos);
    }
    
    @Override
    void deleteCatalog()throws RemoteException, CatalogsClientException{
        // The change status travels with the entity, so the server can tell this is a deletion.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        Collection<ServicePlanAddOnEntity> dtos = new ArrayList();
        dtos.add(dto);
        binding.deleteServicePlanAddOnEntries(dtos);
    }
    
    @Override
    void updateCatalog()throws RemoteException, CatalogsClientException{ 
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        Collection<ServicePlanAddOnEntity> dtos = new ArrayList();
        dtos.add(dto);
        binding.updateServicePlanAddOnEntries(dtos);
    }
    
    @Override
    void listAll() throws RemoteException, CatalogsClientException{
        // A null result from the binding is treated as an empty catalog.
        Collection<ServicePlanAddOnEntity> dtos = null;
        dtos = binding.getServicePlanAddOnEntries();
        if (dtos != null){
            for (ServicePlanAddOnEntity dto: dtos){
                printToLog(dto);
            }
        }
    }

    @Override
    protected void printToLog() {
        printToLog(dto);
    }
    
    protected void printToLog(ServicePlanAddOnEntity dto){
        String lf = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : " + dto.getId()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" changeStatus : " + dto.getChangeStatus()).append(lf);
        // `getLastChange()` is dereferenced, so entries without a timestamp would fail here.
        result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf);
        result.append(" description : " + dto.getDescription()).append(lf);
        // The charging application is always printed; the optional fields below appear only when
        // set.
        result.append(" chargingApp : " + getChargingAppNameById(dto.getChargingAppId())).append(lf);
        if (dto.getQosId() != null){
            result.append(" qos : " + getQosNameById(dto.getQosId())).append(lf);
        }
        if (dto.getTosId() != null){
            result.append(" tos : " + getTosNameById(dto.getTosId())).append(lf);
        }
        if (dto.getChargingType()!= null){
            result.append(" charging type : " + dto.getChargingType()).append(lf);
        }
        if (dto.getRatingGroup() != null){
            result.append(" rating group : " + dto.getRatingGroup()).append(lf);
        }
        if (dto.getCocId() != null){
            result.append(" coc : " + getCocNameById(dto.getCocId())).append(lf);
        }
        if (dto.getAccessType()!= null){
            result.append(" access type : " + dto.getAccessType()).append(lf);
        }
        result.append("----------------------------------------").append(lf);
        System.out.println(result);
    }

    private String getCocNameById(Integer cocId) {
        return null;
    }

    /**
     * Queries by a single id and returns the first entry's name; an empty result would throw.
     */
    private String getQosNameById(Integer qosId) {
        String qosName = "";
        Integer[] ids = {qosId};
        QosEntity[] entities = binding.getQosEntriesByIds(ids);
        qosName = entities[0].getName();
        return qosName;
    }

    /**
     * Fetches every charging application and scans linearly for the id. It returns "" if none
     * matches, and `chargingAppId` is unboxed for the comparison, so it must be non-null.
     */
    private String getChargingAppNameById(Integer chargingAppId) {
        String chargingAppName = "";
        ChargingApplicationEntity[] entities = binding.getChargingApplicationEntries();
        for (ChargingApplicationEntity entity : entities) {
            if (entity.getId().intValue() == chargingAppId) {
                chargingAppName = entity.getName();
                break;
            }
        }
        return chargingAppName;
    }

    /**
     * Same single-id pattern as the QoS lookup, taking the first returned entry's name.
     */
    private String getTosNameById(Integer tosId) {
        String tosName = "";
        Integer[] ids = {tosId};
        TosEntity[] entities = binding.getTosEntriesByIds(ids);
        tosName = entities[0].getName();
        return tosName;
    }
    
}
