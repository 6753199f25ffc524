package com.brivilio.nms.websafe.ejb;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

/**
 * A local interface for the stateless session bean which implements the accessing WEBSAFE_FILTER table.
 */
@Local
public interface WebsafeFilterCatalogControllerInternal {

    /**
     * Retrieves all filters.
     *
     * @return all filters
     */
    Set<WebsafeFilterEntity> get();

    /**
     * Gets a filter by ID.
     *
     * @param id the filter ID
     * @return the filter to be retrieved or <code>null</code> if not found
     */
    WebsafeFilterEntity get(Integer id);

    /**
     * Get a list of filters Names from a list of IDs.
     *
     * @param ids the IDs of the filters to be retrieved
     * @return filters names in the same order as the IDs list
     *         or <code>null</code> if any filter ID is not found
     */
    List<String> getNames(List<Integer> ids);

    /**
     * Get a list of filters Local IDs from a list of filter IDs.
     *
     * @param ids the IDs of the filters to be retrieved
     * @return Local IDs in the same order as the IDs list
     *         or <code>null</code> if any filter ID is not found
     */
    List<Integer> getLocalIds(List<Integer> ids);

    /**
     * Get a list of filter IDs from a list of filter names.
     *
     * @param names the names of the filters to be retrieved
     * @return IDs in the same order as the filter names list
     *         or <code>null</code> if any filter name is not found
     */
    List<Integer> getIds(List<String> names);

    /**
     * Get a list of filter IDs from a list of filter Local IDs.
     *
     * @param localIds the Local IDs of the filters to be retrieved
     * @return IDs in the same order as the Local IDs list
     *         or <code>null</code> if any Local ID is not found
     */
    List<Integer> getIdsByLocalIds(List<Integer> localIds);

    /**
     * Gets a filter by name.
     *
     * @param name the filter name
     * @return the filter to be retrieved or <code>null</code> if not found
     */
    WebsafeFilterEntity get(String name);
  
    /**
     * Retrieves the default filter entity. If it does not exist, creates it.
     *
     * @return the default filter entity
     */
    WebsafeFilterEntity getDefault();

    /**
     * Add a filter.
     *
     * @param filter the details of the filter to be added
     * @return filter entity added
     */
    WebsafeFilterEntity add(WebsafeFilterEntity filter);

    /**
     * Updates the WEBSAFE_FILTER table.
     *
     * @param filter the filter details to update
     * @return the input filter after updating IDs
     */
    WebsafeFilterEntity update(WebsafeFilterEntity filter);

    /**
     * Deletes a filter by ID.
     *
     * @param filterId the ID of the filter to be deleted
     */
    void delete(Integer filterId);

    /**
     * Delete a filter.
     *
     * @param filterName the name of the filter to be deleted
     */
    void delete(String filterName);

    /**
     * Get the local directory name (without prefix) of a filter.
     *
     * @param filter the filter to retrieve its directory name
     * @return the local directory name of the filter or <code>null</code> if filter does not have a Local ID
     */
    String getDirectory(WebsafeFilterEntity filter);

    /**
     * Get the directory name (without prefix) of the default filter.
     *
     * @return the directory name of the default filter
     */
    String getDefaultDirectory();

    /**
     * Retrieves all filters with their local directories. The directory of the default filter is <code>null</code>.
     *
     * @return a map from all filters to their local directories
     */
    Map<WebsafeFilterEntity, String> getFiltersToDirectories();
}
