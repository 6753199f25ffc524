/*
 * Declares listing, lookup by id or name, and bulk add, update and delete of time catalog entries;
 * only the batch id-to-name query declares CatalogException.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;

import java.util.Collection;
import java.util.Map;

public interface TimeCatalogFacade {

    String getNameById(Integer key);

    Collection<TimeCatalogEntryEntity> getTimeCatalogEntries();

    TimeCatalogEntryEntity getByName(String name);

    void deleteTimeCatalogEntries(Collection<TimeCatalogEntryEntity> entries);

    Collection<TimeCatalogEntryEntity>  addTimeCatalogEntries(Collection<TimeCatalogEntryEntity> entries);

    Collection<TimeCatalogEntryEntity>  updateTimeCatalogEntries(Collection<TimeCatalogEntryEntity> entries);

    /**
     * Accepts any Collection, so ids may repeat, but the Map result keeps one entry per id.
     */
    Map<Integer, String> getTimeNamesByIds(Collection<Integer> ids) throws CatalogException;
}
