/*
 * Converts between client CatalogEntry objects and QoeRuleDefEntity objects in both directions.
 * Unlike the predefined-rule translator, it carries localId and access rights both ways. No
 * rule-specific fields are copied: the entry's data becomes an empty QoeRuleData. Failures inside
 * either method surface as DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.qoeRule;

import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qoeRule.QoeRuleData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Date;

public class QoeRuleTranslator implements EntryTranslatorI
{
    public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException
    {
        try
        {
            QoeRuleDefEntity qoeRuleDTO = new QoeRuleDefEntity();
            Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
            qoeRuleDTO.setChangeStatus(changeStatus);
            qoeRuleDTO.setName(catalogEntry.getName());
            qoeRuleDTO.setDescription(catalogEntry.getDescription());
            // A NEW entry has no server-side identity yet, so neither the id nor the localId is
            // copied.
            if (!catalogEntry.getState().equals(State.NEW))
            {
                qoeRuleDTO.setId(new Integer(catalogEntry.getId()));
                qoeRuleDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
            }
            qoeRuleDTO.setLastChange(new Date(catalogEntry.getLastChanged()));

            // Access rights travel in both directions through TranslationUtils, so an entry keeps
            // the rights the entity reported.
            qoeRuleDTO.setAccessRight(TranslationUtils.getAccessRights(catalogEntry.getAccessRights()));
            return qoeRuleDTO;

        }
        catch (Throwable t)
        {
            LogUtils.error(this.getClass(), "Error in enry2Dto because " + t.getMessage(), t);
            // A DataSrcException is rethrown as is. Any other Throwable becomes a DataSrcException
            // holding only its message.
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
            QoeRuleDefEntity qoeRuleDTO = ((QoeRuleDefEntity) dto);
            AccessRights accessRights = TranslationUtils.getAccessRights(qoeRuleDTO.getAccessRight());
            long lastChanged = TranslationUtils.getLastChanged(qoeRuleDTO.getLastChange());
            int id = qoeRuleDTO.getId();
            // A missing localId becomes 0. For example, an entity with localId null yields an
            // entry whose localId is 0.
            int localId = qoeRuleDTO.getLocalId() == null ? 0 : qoeRuleDTO.getLocalId().intValue();
            String name = qoeRuleDTO.getName();
            String description = qoeRuleDTO.getDescription();

            // A new QoeRuleData is created with nothing read from the entity, so rule data does
            // not round-trip through this translator.
            EntryDataI qoeRuleData = new QoeRuleData();

            // This CatalogEntry constructor takes localId between the state and lastChanged. The
            // predefined-rule translator uses the overload without it.
            return new CatalogEntry(id,
                            name,
                            description,
                            accessRights,
                            State.CLEAN,
                            localId,
                            lastChanged,
                            qoeRuleData);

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

}
