/*
 * Converts in both directions between client CatalogEntry objects holding PredefRuleData and
 * ServicePlanAddOnEntity objects passed to the helper. entry2Dto fills a new entity from the
 * entry's state, name, description, id, timestamp and rule fields. dto2entry builds a CatalogEntry
 * from an entity, with createPredefRuleData mapping the rule fields. Each direction converts the
 * charging type between the client ChargingTypeEnum and the service-side enum. Every failure
 * inside either method surfaces as DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.predefRule;

import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnAccessTypeEnum;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnChargingTypeEnum;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.predefRule.PredefRuleData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.catalogs.views.predefRule.ChargingTypeEnum;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Date;

public class PredefruleTranslator implements EntryTranslatorI
{
    public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException
    {
        try
        {
            ServicePlanAddOnEntity prEntity = new ServicePlanAddOnEntity();
            // TranslationUtils maps the client State to the integer change status the entity
            // carries.
            Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
            prEntity.setChangeStatus(changeStatus);

            prEntity.setName(catalogEntry.getName());
            prEntity.setDescription(catalogEntry.getDescription());
            // A NEW entry has no server id yet, so the entity's id is left as the constructor set
            // it.
            if (!catalogEntry.getState().equals(State.NEW))
            {
                prEntity.setId(new Integer(catalogEntry.getId()));
            }
            // getLastChanged is a long passed to Date(long), which treats it as epoch
            // milliseconds.
            prEntity.setLastChange(new Date(catalogEntry.getLastChanged()));
            // The data must be a PredefRuleData. Any other type throws ClassCastException, which
            // the catch below turns into DataSrcException.
            PredefRuleData prData = (PredefRuleData) catalogEntry.getData();
            prEntity.setChargingAppId(prData.getChargAppId());
            prEntity.setQosId(prData.getQosId());
            prEntity.setTosId(prData.getTosId());
            prEntity.setRatingGroup(prData.getRatingGroup());
            // The client's service-activation value is stored in the entity's cocId field.
            // createPredefRuleData reads it back from getCocId.
            prEntity.setCocId(prData.getSrvActivation());
            prEntity.setAccessType(prData.getAccess());
            // The client ChargingTypeEnum is converted to the service enum. The reverse conversion
            // happens in createPredefRuleData.
            ServicePlanAddOnChargingTypeEnum spAddOnCtEnum =
                    ChargingTypeEnum.convertToSrvEnum(prData.getChargingType());
            prEntity.setChargingType(spAddOnCtEnum);
            return prEntity;

        }
        catch (Throwable t)
        {
            LogUtils.error(this.getClass(), "Error in enry2Dto because " + t.getMessage(), t);
            // A DataSrcException passes through unchanged. Any other Throwable is rewrapped with
            // only its message, so its stack trace survives only in the log line above.
            if (t instanceof DataSrcException)
                throw (DataSrcException) t;
            else
                throw new DataSrcException(t.getMessage());
        }
    }

    public CatalogEntry dto2entry(Object dto) throws DataSrcException
    {
        try
        {
            ServicePlanAddOnEntity prEntity = (ServicePlanAddOnEntity) dto;
            // Predefined-rule entries always come back READ_WRITE. The entity's own rights, if
            // any, are not consulted, unlike in the QoE rule translator.
            AccessRights accessRights = AccessRights.READ_WRITE;
            long lastChanged = TranslationUtils.getLastChanged(prEntity.getLastChange());
            int id = prEntity.getId();
            String name = prEntity.getName();
            String description = prEntity.getDescription();

            EntryDataI prData = createPredefRuleData(prEntity);

            // Entries built from the helper's data start in State.CLEAN, matching what was loaded.
            return new CatalogEntry(id,
                            name,
                            description,
                            accessRights,
                            State.CLEAN,
                            lastChanged,
                            prData);

        }
        catch (Throwable t)
        {
            LogUtils.error(this.getClass(), "Error in dto2Entry because " + t.getMessage(), t);
            if (t instanceof DataSrcException)
                throw (DataSrcException) t;
            else
                throw new DataSrcException(t.getMessage());
        }

    }

    /**
     * Collects the rule fields from the entity and converts the charging type back to the client
     * enum. A ValidationException thrown here reaches dto2entry's catch and becomes
     * DataSrcException.
     */
    private PredefRuleData createPredefRuleData(ServicePlanAddOnEntity prEntity)
            throws ValidationException
    {
        Integer chargAppId = prEntity.getChargingAppId();
        Integer tosId = prEntity.getTosId();
        Integer qosId = prEntity.getQosId();
        Integer ratingGr = prEntity.getRatingGroup();
        Integer srvActiId = prEntity.getCocId();
        ServicePlanAddOnAccessTypeEnum access = prEntity.getAccessType();
        ServicePlanAddOnChargingTypeEnum charchingType = prEntity.getChargingType();
        ChargingTypeEnum chargingType =
                ChargingTypeEnum.convertToClientChargingTypeEnum(charchingType);
        // The arguments follow the PredefRuleData constructor's order (app id, tos, qos, charging
        // type, rating group, activation, access), not the setter order in entry2Dto.
        return new PredefRuleData(chargAppId,
                        tosId,
                        qosId,
                        chargingType,
                        ratingGr,
                        srvActiId,
                        access);
    }
}
