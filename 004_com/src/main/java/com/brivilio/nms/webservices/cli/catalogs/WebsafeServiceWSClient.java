/*
 * Runs catalog command actions for Websafe services, which are COC catalog entries, over the
 * inherited binding. The constructor starts from a blank service template, and getCatalog replaces
 * it with a looked-up entry. Each add, update or delete stamps a change status on that entity
 * before sending it. The ServiceProperties enum maps each user-facing option to a string getter
 * and setter on the entity. buildDTO, validate and printing walk those properties. Filters travel
 * as colon-joined names and are stored on the entity as ordered filter IDs.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.websafe.client.WebsafeFilterCatalogHelper;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

public class WebsafeServiceWSClient extends CatalogWSClient {

    /**
     * Holds the working entity: the template after construction, or the found entry after
     * getCatalog; the build, save and print steps all act on it.
     */
    private CocEntity service;

    WebsafeServiceWSClient(CatalogCommand.Actions action, Hashtable<String, String> params) {
        super(action, params);
        this.service = CocEntity.websafeServiceTemplate();
    }

    @Override
    void getCatalog() throws RemoteException, CatalogsClientException {
        String serviceName = requireNameValue();
        // A missing entry and an entry that is not a Websafe service both raise the same not-found
        // exception, so other COC entry types with the same name are never returned.
        service = Optional.ofNullable(binding.getCocEntryByName(serviceName))
                .filter(CocEntity::isWebsafeService)
                .orElseThrow(() -> new CatalogsClientException(String.format("Couldn't find Websafe Service '%s'", serviceName)));
    }

    @Override
    void addCatalog() throws RemoteException, CatalogsClientException {
        save(binding::addCocCatalogEntries, service, DTOConstants.CHANGE_STATUS_NEW);
    }

    @Override
    void updateCatalog() throws RemoteException, CatalogsClientException {
        save(binding::updateCocCatalogEntries, service, DTOConstants.CHANGE_STATUS_UPDATED);
    }

    @Override
    void deleteCatalog() throws RemoteException, CatalogsClientException {
        save(binding::deleteCocCatalogEntries, service, DTOConstants.CHANGE_STATUS_DELETED);
    }

    /**
     * The change status must be set before the call, since it is sent along with the entity; the
     * entity is wrapped in a one-element array because the binding methods take batches.
     */
    private void save(Consumer<CocEntity[]> crudMethod, CocEntity service, Integer changeStatus) {
        service.setChangeStatus(changeStatus);
        crudMethod.accept(new CocEntity[]{service});
    }

    @Override
    void buildDTO() throws RemoteException, CatalogsClientException {
        set(service, EnumSet.allOf(ServiceProperties.class));
    }

    @Override
    void listAll() throws RemoteException, CatalogsClientException {
        // Only Websafe service entries are printed; each goes through the private overload, not
        // through the working entity.
        Stream.of(binding.getCocCatalogEntries())
                .filter(CocEntity::isWebsafeService)
                .forEach(this::printToLog);
    }

    @Override
    void printToLog() {
        printToLog(service);
    }

    private void printToLog(CocEntity service) {
        printToLog(service, EnumSet.allOf(ServiceProperties.class));
    }

    @Override
    void validate() throws CatalogsClientException {
        requireNameValue();
        validateOption(ServiceProperties.ENABLED, this::validEnabledOption);
        validateOption(ServiceProperties.FILTERS, this::validFiltersOption);
    }

    private boolean validEnabledOption(String enabled) {
        // Matching is exact and case-sensitive, so "True" fails here even though Boolean.valueOf
        // in setEnabled would accept it.
        List<String> possibleValues = Arrays.asList(Boolean.toString(true), Boolean.toString(false));
        return possibleValues.contains(enabled);
    }

    /**
     * Passes only when every colon-separated name maps to a non-null ID, so a single unknown
     * filter name rejects the whole option.
     */
    private boolean validFiltersOption(String filters) {
        List<Integer> filterIds = ServiceProperties.getIds(filters);
        return filterIds.stream().allMatch(Objects::nonNull);
    }

    private String requireNameValue() throws CatalogsClientException {
        return requireOptionValue(ServiceProperties.NAME);
    }

    enum ServiceProperties implements CatalogProperty<CocEntity> {

        NAME("Name", CocEntity::getName, CommonDTO::setName),
        DESCRIPTION("Description", CocEntity::getDescription, CocEntity::setDescription),
        ENABLED("Enabled", ServiceProperties::getEnabled, ServiceProperties::setEnabled),
        FILTERS("Websafe Filters", ServiceProperties::getFilters, ServiceProperties::setFilters);

        /**
         * Shared by all constants for converting between filter names and IDs in both directions.
         */
        private static final WebsafeFilterCatalogHelper filterHelper = new WebsafeFilterCatalogHelper();

        /**
         * Used both to join names on output and to split them on input, so printed filter lists
         * round-trip as input.
         */
        private static final String filtersDelimiter = ":";
        private final String title;
        private final Function<CocEntity, String> getter;
        private final BiConsumer<CocEntity, String> setter;

        ServiceProperties(String title, Function<CocEntity, String> getter, BiConsumer<CocEntity, String> setter) {
            this.title = title;
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public String title() {
            return title;
        }

        @Override
        public Function<CocEntity, String> getter() {
            return getter;
        }

        @Override
        public BiConsumer<CocEntity, String> setter() {
            return setter;
        }

        private static String getEnabled(CocEntity service) {
            Boolean isEnabled = service.isWebsafeServiceEnabled();
            return isEnabled.toString();
        }

        private static void setEnabled(CocEntity service, String enabled) {
            // Any value other than "true", ignoring case, becomes false, so this relies on
            // validate having run first.
            Boolean isEnabled = Boolean.valueOf(enabled);
            service.toggleWebsafeService(isEnabled);
        }

        private static String getFilters(CocEntity service) {
            // Keeps the entity's stored order, so "a:b" and "b:a" print differently.
            List<Integer> filterIds = service.getOrderedWebsafeFilterIds();
            List<String> filterNames = filterHelper.getNames(filterIds);
            return String.join(filtersDelimiter, filterNames);
        }

        private static void setFilters(CocEntity service, String filtersStr) {
            // Replaces the whole ordered list with the parsed IDs rather than merging with
            // existing filters.
            List<Integer> filterIds = getIds(filtersStr);
            service.setOrderedWebsafeFilterIds(filterIds);
        }

        /**
         * Gets the filters string in the following format: filter1:filter2:filter3
         * Splits it on ':' and converts every filter's name to its ID.
         */
        private static List<Integer> getIds(String filtersStr) {
            // For "a:b:c" this gives ["a","b","c"]; trailing empty parts are dropped by split, but
            // an empty input still yields one empty name.
            List<String> filterNames = Arrays.asList(filtersStr.split(filtersDelimiter));
            return filterHelper.getIds(filterNames);
        }

    }

}
