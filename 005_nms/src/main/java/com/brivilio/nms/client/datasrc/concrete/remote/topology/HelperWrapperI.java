package com.brivilio.nms.client.datasrc.concrete.remote.topology;

import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.Collection;

/**
 * This interface defines the contract between a DataSrc implementation and a
 * concrete catalog helper. Specific catalog helpers, should implement this
 * interface and when populated should be 'called' by the remote datasrc
 * implementation.
 */

public interface HelperWrapperI {

    /**
     * gets all catalog entries for the entity
     *
     * @return collection of entries assoiciated to the entity
     * @throws DataSrcException
     */
    abstract Collection getCatalogEntriesDTO() throws DataSrcException;

    /**
     * Updates an existing entry and returns the result of the update.
     */
    abstract Object updateCatalogEntry(Object entry) throws DataSrcException;

    abstract void deleteCatalogEntry(Object id) throws DataSrcException;

    /**
     * Adds a top-level entry; the overload below also takes the parent it belongs to.
     */
    abstract Object addCatalogEntry(Object dtoEntry) throws DataSrcException;

    abstract Object addCatalogEntry(Object dtoEntry, Object parent) throws DataSrcException;

    /**
     * Applies updates to several entries in one call.
     */
    public abstract void updateCatalogEntries(Collection collection) throws DataSrcException;

}
