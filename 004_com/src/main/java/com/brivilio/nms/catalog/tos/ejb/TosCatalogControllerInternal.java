package com.brivilio.nms.catalog.tos.ejb;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface TosCatalogControllerInternal {


    /**
     * Fetch all TOS catalog entries
     *
     * @return TOS catalog entries
     */
    Collection<TosEntity> getTosCatalogEntries();

    /**
     * Remove a collection of TOS entities
     *
     * @param entities Collection of entities to be removed
     */
    void deleteTosCatalogEntries(Collection<TosEntity> entities);

    /**
     * Add the given entities
     *
     * @param entities Collection of entities to be added
     * @return Newly added entities
     */
    Collection<TosEntity> addTosCatalogEntries(Collection<TosEntity> entities);

    /**
     * Batch update of existing TOS entries; returns the entities as they stand after the update.
     */
    Collection<TosEntity> updateTosCatalogEntries(Collection<TosEntity> entities);

    Collection<TosEntity> getTosEntriesByIds(Collection<Integer> ids);

    Integer getIDByName(String name);

    TosEntity getByName(String name);

    /**
     * Takes and returns an Integer id; a caller gets null back when no match is found.
     */
    Integer getTosID(final Integer tosID);

    Integer getLocalId(Integer localId);

    String getNameById(int id);
}
