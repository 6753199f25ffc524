package com.brivilio.nms.websafe.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.websafe.ejb.WebsafeFilterCatalogController;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Client-side wrapper over the remote websafe filter catalog bean; every call goes through
 * CatalogUtils.tryMethod with this class passed for logging, and results are cast back from the
 * untyped return.
 */
public class WebsafeFilterCatalogHelper {

    /**
     * Passed to LogUtils and tryMethod so log entries are attributed to this helper.
     */
    private static final Class<WebsafeFilterCatalogHelper> callingClass = WebsafeFilterCatalogHelper.class;

    private final WebsafeFilterCatalogController controller;

    /**
     * Get service locator to communicate with {@link WebsafeFilterCatalogController}
     */
    public WebsafeFilterCatalogHelper() {
        // The lookup happens once, in the constructor; a failure here means no helper instance
        // exists, and callers get an unchecked CatalogException instead of a locator exception.
        try {
            controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(WebsafeFilterCatalogController.class);
        } catch (ServiceLocatorException e) {
            String errorMessage =  NMSUtils.extractErrorMessageFromException(e);
            LogUtils.error(callingClass, errorMessage, e);
            // Only the extracted message is carried into the new exception; the original cause is
            // logged on the line above, not chained.
            throw new CatalogException(errorMessage);
        }
    }

    /**
     * Fetch all catalog collection
     * @return set of all websafe filters in catalog
     */
    @SuppressWarnings("unchecked")
    public Set<WebsafeFilterEntity> get() {
        return CatalogUtils.tryMethod(controller::get, callingClass);
    }

    /**
     * Get websafe filter by given id
     * @param id Integer database id
     * @return websafe filter by given id
     */
    public WebsafeFilterEntity get(Integer id) {
        // The explicit Function type picks get(Integer) out of the overloaded controller methods;
        // a bare method reference would be ambiguous here.
        Function<Integer, WebsafeFilterEntity> method = controller::get;
        return CatalogUtils.tryMethod(method, id, callingClass);
    }

    /**
     * Give a list of IDs, get their Catalog names
     * @param objectIds List of objects Ids
     * @return List objects names. In same order as ids
     */
    @SuppressWarnings("unchecked")
    public List<String> getNames(List<Integer> objectIds) {
        return CatalogUtils.tryMethod(controller::getNames, objectIds, callingClass);
    }

    /**
     * Give a list of catalog Ids, return a list with their local ids.
     * @param ids List of catalog ids
     * @return List corresponding local ids
     */
    @SuppressWarnings("unchecked")
    public List<Integer> getLocalIds(List<Integer> ids) {
        return CatalogUtils.tryMethod(this.controller::getLocalIds, ids, callingClass);
    }

    /**
     * Convert list of names into a list of catalog ids
     * @param names list of element names
     * @return list of catalog ids
     */
    @SuppressWarnings("unchecked")
    public List<Integer> getIds(List<String> names) {
        return CatalogUtils.tryMethod(this.controller::getIds, names, callingClass);
    }

    /**
     * Get all global IDs asociated with given local IDs
     * @param localIds   local DB IDs
     * @return box global IDs
     */
    @SuppressWarnings("unchecked")
    public List<Integer> getIdsByLocalIds(List<Integer> localIds) {
        return CatalogUtils.tryMethod(this.controller::getIdsByLocalIds, localIds, callingClass);
    }

    /**
     * Get element by its name
     * @param name String catalog name
     * @return WebsafeFilterEntity found element
     */
    public WebsafeFilterEntity get(String name) {
        // Same reason as above: typing the variable as Function<String, ...> selects get(String).
        Function<String, WebsafeFilterEntity> method = controller::get;
        return CatalogUtils.tryMethod(method, name, callingClass);
    }

    /**
     * Get default websafe filter element
     * @return default WebsafeFilterEntity
     */
    public WebsafeFilterEntity getDefault() {
        return CatalogUtils.tryMethod(controller::getDefault, callingClass);
    }

    /**
     * Add websafe filter element
     * @param element WebsafeFilterEntity
     * @return added element with database id and replication data
     */
    public WebsafeFilterEntity add(WebsafeFilterEntity element) {
        return CatalogUtils.tryMethod(controller::add, element, callingClass);
    }

    /**
     * Update websafe filter element or add if not exists
     * @param element WebsafeFilterEntity
     * @return updated/added element with database id and replication data
     */
    public WebsafeFilterEntity update(WebsafeFilterEntity element) {
        return CatalogUtils.tryMethod(controller::update, element, callingClass);
    }

    /**
     * Delete websafe filter by given database id
     * @param id Integer database id
     */
    public void delete(Integer id) {
        // A Consumer is used because delete returns nothing, and the local variable's type chooses
        // delete(Integer) over delete(String).
        Consumer<Integer> method = controller::delete;
        CatalogUtils.tryMethod(method, id, callingClass);
    }

    /**
     * Delete websafe filter by given name
     * @param name String catalog name
     */
    public void delete(String name) {
        // Consumer<String> selects delete(String).
        Consumer<String> method = controller::delete;
        CatalogUtils.tryMethod(method, name, callingClass);
    }

    /**
     * Get CF-OSSS directory for given websafe filter entity
     * @param filter websafe filter entity
     * @return Filter s name in CF-OSSS
     */
    public String getDirectory(WebsafeFilterEntity filter) {
        return CatalogUtils.tryMethod(controller::getDirectory, filter, callingClass);
    }

    /**
     * Get default websafe filter directory
     * @return direcroty name
     */
    public String getDefaultDirectory() {
        return CatalogUtils.tryMethod(controller::getDefaultDirectory, callingClass);
    }

    /**
     * Get all websafe filters by directories in CF-OSSS
     * @return map of WebsafeFilterEntity ->filter to CF-OSSS directory name
     */
    @SuppressWarnings("unchecked")
    public Map<WebsafeFilterEntity, String> getFiltersToDirectories() {
        return CatalogUtils.tryMethod(controller::getFiltersToDirectories, callingClass);
    }

}
