/*
 * Exposes the time catalog to the web client through Ext Direct, delegating every read and write
 * to a new TimeCatalogHelper per call. The add and delete methods sort incoming entities by change
 * status into separate batches and pass each non-empty batch to the helper. In both cases, updated
 * entities are routed through updateTimeCatalogEntries, and entities with any other status are
 * skipped.
 */
package com.brivilio.nms.npp.client.web.facade;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.time.client.TimeCatalogHelper;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

@DirectAction(action = "TimeCatalogFacade")
public class TimeCatalogFacade {
    @DirectMethod
    public Collection getTimeCatalog() {
        // Hands back the helper's entries unchanged.
        TimeCatalogHelper tch = new TimeCatalogHelper();
        return tch.getTimeCatalogEntries();
    }

     /**
      * This method will handle all crud methods related to the current controller
      * it will add & update.
      * @param dtos a Collection of dtos to crud to the persistence.
      * @return a Collection of updated objects.
      */
     @DirectMethod
     public Collection addTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos) {
         TimeCatalogHelper tch = new TimeCatalogHelper();
         Iterator<TimeCatalogEntryEntity> dtosIter = dtos.iterator();
         Collection<TimeCatalogEntryEntity> timeCatalogEntryEntitiesToAdd = new ArrayList<TimeCatalogEntryEntity>();
         Collection<TimeCatalogEntryEntity> timeCatalogEntryEntitiesToUpdate = new ArrayList<TimeCatalogEntryEntity>();
         Collection<TimeCatalogEntryEntity> timeCatalogEntryEntitiesResult = new ArrayList<TimeCatalogEntryEntity>();

         while (dtosIter.hasNext()) {
            TimeCatalogEntryEntity timeEntity = dtosIter.next();
            // The comparison calls equals on the entity's own status, so an entity whose change
            // status is null throws NullPointerException and aborts the whole call; deleted or
            // unchanged entities are dropped here.
            if (timeEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
                timeCatalogEntryEntitiesToAdd.add(timeEntity);
            } else if (timeEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)){
                timeCatalogEntryEntitiesToUpdate.add(timeEntity);
            }
         }

         if (timeCatalogEntryEntitiesToAdd.size() > 0 ){
            // When there are new entities, the result becomes the collection the helper returns,
            // and updated entities are appended to it below; with no new entities, the updated
            // ones go into the empty list made above. For example, two NEW entities and one
            // UPDATED entity give the helper's two added results followed by one updated result.
            timeCatalogEntryEntitiesResult = tch.addTimeCatalogEntries(timeCatalogEntryEntitiesToAdd);
         }

         if (timeCatalogEntryEntitiesToUpdate.size() > 0 ){
            timeCatalogEntryEntitiesResult.addAll(updateTimeCatalogEntries(timeCatalogEntryEntitiesToUpdate));
         }

         return timeCatalogEntryEntitiesResult;
     }

     @DirectMethod
     public Collection<TimeCatalogEntryEntity> deleteTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos) {
         TimeCatalogHelper tch = new TimeCatalogHelper();
         Iterator<TimeCatalogEntryEntity> dtosIter = dtos.iterator();
         Collection<TimeCatalogEntryEntity> timeCatalogEntryEntitiesToDelete = new ArrayList<TimeCatalogEntryEntity>();
         Collection<TimeCatalogEntryEntity> timeCatalogEntryEntitiesToUpdate = new ArrayList<TimeCatalogEntryEntity>();
         Collection<TimeCatalogEntryEntity> timeCatalogEntryEntitiesResult = new ArrayList<TimeCatalogEntryEntity>();
         while (dtosIter.hasNext()) {
            TimeCatalogEntryEntity timeEntity = dtosIter.next();
            // Only DELETED and UPDATED statuses are acted on; NEW entities sent here are ignored.
            if (timeEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)){
                timeCatalogEntryEntitiesToDelete.add(timeEntity);
            } else if (timeEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)){
                timeCatalogEntryEntitiesToUpdate.add(timeEntity);
            }
         }

         if (timeCatalogEntryEntitiesToDelete.size() > 0 ){
            tch.deleteTimeCatalogEntries(timeCatalogEntryEntitiesToDelete);
         }

         if (timeCatalogEntryEntitiesToUpdate.size() > 0 ){
            updateTimeCatalogEntries(timeCatalogEntryEntitiesToUpdate);
         }
     // The returned list is the empty one created above; neither deleted nor updated entities are
     // added to it.
     return timeCatalogEntryEntitiesResult;
     }


    /** Method Name: updateTimeCatalogEntries
     * -----------------------------------------------------------------------
     * Aim:
     * This method update collection of catalog entries, given in param.
     * -----------------------------------------------------------------------
     * In Params:
     * Collection of catalog entries to be updated.
     * -----------------------------------------------------------------------
     * Out Params:
     * Collection of updated catalog entries.
     * --------------------------------------------------------------------
     */
    @DirectMethod
    public Collection<TimeCatalogEntryEntity> updateTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos){
        TimeCatalogHelper tch = new TimeCatalogHelper();
        // The input is copied into a new ArrayList first, so the helper receives an ArrayList
        // whatever Collection type arrived, and not the caller's own collection.
        return tch.updateTimeCatalogEntries(new ArrayList<TimeCatalogEntryEntity>(dtos));
    }
}
