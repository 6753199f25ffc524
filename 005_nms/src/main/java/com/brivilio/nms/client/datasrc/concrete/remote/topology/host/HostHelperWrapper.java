/*
 * Routes host-catalog reads and writes from the client data source to one of three stateless
 * strategy objects, chosen by the runtime type of the DTO passed in. Plain host entities,
 * country-classification wrappers and everything else (treated as host groups) each go to their
 * own strategy, and every strategy call builds a fresh HostCatalogHelper to do the server work.
 * Single-entry writes are wrapped in one-element collections because the helper works on batches,
 * and the last element of the returned collection is handed back as the result. Every
 * CatalogException is logged and then rethrown as a DataSrcException that carries it as the cause.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.host;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A concrete implementation of
 * {@link com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI}
 * for the host catalog.
 */
public class HostHelperWrapper
    implements HelperWrapperI {

    /**
     * Gets a <em>local transfer object</em> representing the entire catalog.
     * 
     * @return collection of <em>local transfer</em> objects.
     * @throws DataSrcException
     *             in case of failure.
     */
    @Override
    public Collection getCatalogEntriesDTO()
        throws DataSrcException {
        // Host entries are appended before host groups, so callers see every host first and then
        // every group; if either load throws, no partial list is returned.
        List list=new ArrayList();
        Collection collection= HOST_ENTRY_STRATEGY.getCatalogEntriesDTO();
        list.addAll(collection);
        collection=GROUP_STRATEGY.getCatalogEntriesDTO();
        list.addAll(collection);
        return list;
    }

    /**
     * Gets the host entries with the given ids.
     */
    public Collection getCatalogEntriesDTOByIds(Collection ids)
        throws DataSrcException {
        // Only the host-entry strategy is asked, so ids of host groups or country-classification
        // entries are not looked up through this method.
        Collection collection= HOST_ENTRY_STRATEGY.getCatalogEntriesDTOById(ids);
        return collection;
    }

    /**
     * Updates a <em>local transfer object</em> in the persistent store wrapped
     * by the server side.
     * 
     * @param entryDto
     *            <em>local transfer</em> object representing the entry to update.
     * @return <em>local transfer</em> object representing the updated entry.
     * @throws DataSrcException
     *             in case of failure.
     */
    @Override
    public Object updateCatalogEntry(Object entryDto)
        throws DataSrcException {
        // The DTO's runtime type decides which catalog call is made; see getStrategy for the order
        // of the checks.
        StrategyI strategy=getStrategy(entryDto);
        return strategy.updateCatalogEntry(entryDto);
    }

    /**
     * Deletes an entry from the persistent store wrapped by the server.
     * 
     * @param entryDto
     *            <em>local transfer</em> object used to identify the entry
     *            to delete.
     * @throws DataSrcException
     *             in case the delete failed.
     */
    @Override
    public void deleteCatalogEntry(Object entryDto)
        throws DataSrcException {
        StrategyI strategy=getStrategy(entryDto);
        strategy.deleteCatalogEntry(entryDto);
    }

    /**
     * Adds this entry to the persistent store wrapped by the server side.
     * 
     * @param entryDto
     *            <em>local transfer</em> object representing the entry to add.
     * @throws DataSrcException
     *            in case of failure.
     * @return <em>local transfer</em> object representing the added entry.
     */
    @Override
    public Object addCatalogEntry(Object entryDto)
        throws DataSrcException {
        // A null parent is passed on; none of the strategies here read the parent argument.
        return addCatalogEntry(entryDto,null);
    }

    /**
     * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI#addCatalogEntry(java.lang.Object, java.lang.Object)
     */
    @Override
    public Object addCatalogEntry(Object entryDto,Object parentDto)
        throws DataSrcException {
        // For a CountryClassificationDtoWrapper this reaches the multi-country add, which builds
        // entries from the wrapper's countries array rather than from a single DTO.
        StrategyI strategy=getStrategy(entryDto);
        return strategy.addCatalogEntry(entryDto,parentDto);
    }

    /**
     * Batch update method; not implemented.
     * 
     * @param dtoCollection
     *            <em>local transfer</em> objects representing the
     *            real-catalog-entities to update.
     * @throws UnsupportedOperationException
     *             always.
     */
    @Override
    public void updateCatalogEntries(Collection dtoCollection) {
        // Batch updates are rejected for every DTO type; callers must loop over updateCatalogEntry
        // instead.
        throw new UnsupportedOperationException("not implemented yet");
    }

    /**
     * The strategies are shared static instances; none of them has fields, and each method creates
     * its own HostCatalogHelper, so one instance serves all calls.
     */
    private final static StrategyI GROUP_STRATEGY = new HostGroupStarategey();

    private final static StrategyI HOST_ENTRY_STRATEGY = new HostEntryStrategy();

    /**
     * Country-classification wrappers get their own strategy even though it reuses the host-entry
     * logic for reads and deletes.
     */
    private final static StrategyI COUNTRY_CLASSIFICATION_STRATEGY = new CountryClassificationStrategy();

    /**
     * The checks run in order: HostEntity first, then CountryClassificationDtoWrapper, then a
     * fall-through. A null DTO, or an object of any other type, is routed to the group strategy;
     * for example, passing a String here selects GROUP_STRATEGY and then fails inside that
     * strategy's cast or helper call.
     */
    private StrategyI getStrategy(Object dto)
    {
        if(dto instanceof HostEntity)
        {
            return HOST_ENTRY_STRATEGY;
        }
        else if(dto instanceof CountryClassificationDtoWrapper)
        {
            return COUNTRY_CLASSIFICATION_STRATEGY;
        }
        else
        {
            return GROUP_STRATEGY;
        }
    }

    /**
     * Specific class to delegate the host and host group DTOs 
     * This is the common methods and each class has its own.
     */
    private interface StrategyI extends HelperWrapperI
    {

        /**
         * Adds the by-id lookup to the HelperWrapperI contract so the outer class can call it on
         * any strategy without casting.
         */
        Collection getCatalogEntriesDTOById(Collection ids) throws DataSrcException;

    }

    /**
     * Handles host-group DTOs, including any object that matched neither of the other types in
     * getStrategy.
     */
    private static class HostGroupStarategey implements StrategyI
    {

		
        @Override
        public Collection getCatalogEntriesDTO() throws DataSrcException {
            // A new helper is created per call, so no connection or cached state is kept between
            // calls.
            HostCatalogHelper hostCatalogHelper=
                new HostCatalogHelper();
            try {
                return hostCatalogHelper.getHostGroups();
            } catch (CatalogException e) {

                LogUtils.error(
                    getClass(),
                    "getCatalogEntries() ",
                    e);

                // The user-facing message is the load-failure prefix, the HOST catalog type name
                // and the suffix joined together.
                String sMessage =
                    AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX
                    + CatalogType.HOST.toString()
                    + AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;

                throw new DataSrcException(
                    sMessage,
                    e);
            }
        }

        /* (non-Javadoc)
         * @see com.brivilio.nms.client.datasrc.concrete.remote.topology.host.HostHelperWrapper.StrategyI#getCatalogEntriesDTOById(java.util.Collection)
         */
        @Override
        public Collection getCatalogEntriesDTOById(Collection ids) throws DataSrcException {
            return null;
        }

        @Override
        public Object updateCatalogEntry(Object entryDto)
            throws DataSrcException {

            // The helper takes a collection, so the single DTO is wrapped in a one-element list.
            Collection collection = new ArrayList();
            collection.add(entryDto);

            HostCatalogHelper hostCatalogHelper =
                new HostCatalogHelper();

            try {
                collection =
                    hostCatalogHelper.updateHostGroups(collection, true);

                // The loop leaves entryDto holding the last element returned. If the helper
                // returns [g1], g1 is returned; if it returns an empty collection, the caller gets
                // back the DTO it passed in.
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    entryDto = iterator.next();
                }

                return entryDto;

            } catch (CatalogException e) {

                LogUtils.error(
                    getClass(),
                    "updateCatalogEntry() entryDto=" + entryDto,
                    e);

                throw new DataSrcException(
                    AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
            }
        }

        @Override
        public void deleteCatalogEntry(Object entryDto)
            throws DataSrcException {

            Collection collection = new ArrayList();
            // Precondition: the DTO must be a HostGroupEntity, otherwise this cast throws
            // ClassCastException before any server call is made.
            HostGroupEntity hostGroupDTO = (HostGroupEntity) entryDto;

            collection.add(hostGroupDTO);
            HostCatalogHelper hostCatalogHelper =
                new HostCatalogHelper();

            try {
                // Nothing is returned on success; a failure surfaces only as the DataSrcException
                // below.
                hostCatalogHelper.deleteHostGroups(collection, true);

            } catch (CatalogException e) {

                LogUtils.error(
                    getClass(),
                    "deleteCatalogEntry() entryDto=" + entryDto,
                    e);

                throw new DataSrcException(
                    AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
            }
        }

        @Override
        public Object addCatalogEntry(Object entryDto) throws DataSrcException {
            // The one-argument form forwards with a null parent.
            return addCatalogEntry(entryDto,null);
        }

        /**
         * The parent is not used here.
         */
        @Override
        public Object addCatalogEntry(Object entryDto,Object parent) throws DataSrcException {
            Collection collection = new ArrayList();
            collection.add(entryDto);

            HostCatalogHelper hostCatalogHelper = new HostCatalogHelper();

            try {
                // As in the update, the result is the last element of the returned collection, or
                // the input DTO if that collection is empty.
                collection = hostCatalogHelper.addHostGroups(collection, true);

                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    entryDto = iterator.next();
                }

                return entryDto;

            } catch (CatalogException e) {

                LogUtils.error(
                    getClass(),
                    "addCatalogEntry() entryDto=" + entryDto,
                    e);

                throw new DataSrcException(
                    AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
            }
        }

        @Override
        public void updateCatalogEntries(Collection dtoCollection)
        {
            // Rejects batch updates just as the outer wrapper does.
            throw new UnsupportedOperationException("not implemented yet");
        }
    }

    /**
     * Specific class to delegate the Host DTOs
     */
    private static class HostEntryStrategy implements StrategyI
    {

        /**
         * Handles plain HostEntity DTOs; CountryClassificationStrategy extends it and reuses its
         * read and delete methods.
         */
        @Override
        public Collection getCatalogEntriesDTO() throws DataSrcException {
            HostCatalogHelper hostCatalogHelper=
                new HostCatalogHelper();
            try {
                // Loads every host entry; host groups are loaded separately by the group strategy.
                return hostCatalogHelper.getHostCatalogEntries();
            } catch (CatalogException e) {

                LogUtils.error(
                    getClass(),
                    "getCatalogEntries() ",
                    e);

                throw new DataSrcException(
                    AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
            }
        }

        @Override
        public Collection getCatalogEntriesDTOById(Collection ids) throws DataSrcException {
            HostCatalogHelper hostCatalogHelper=
                new HostCatalogHelper();
            try {
                // Forwards the caller's id collection unchanged to the helper.
                return hostCatalogHelper.getHostsByIds(ids);
            } catch (CatalogException e) {

                LogUtils.error(
                    getClass(),
                    "getCatalogEntries() ",
                    e);

                throw new DataSrcException(
                    AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
            }
        }

        @Override
        public Object updateCatalogEntry(Object entryDto)
            throws DataSrcException {

            Collection collection = new ArrayList();
            collection.add(entryDto);

            HostCatalogHelper hostCatalogHelper = new HostCatalogHelper();

            try {
                // The helper returns the updated entries, so the caller receives the server's copy
                // rather than the object it sent.
                collection = hostCatalogHelper.updateHostCatalogEntries(collection);

                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    entryDto = iterator.next();
                }

                return entryDto;

            } catch (CatalogException e) {

                LogUtils.error(
                    getClass(),
                    "updateCatalogEntry() entryDto=" + entryDto,
                    e);

                throw new DataSrcException(
                    AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
            }
        }

        @Override
        public void deleteCatalogEntry(Object entryDto)
            throws DataSrcException {

            Collection collection = new ArrayList();

            HostEntity hostDTO;
            // Deletes for country-classification wrappers also land here, because
            // CountryClassificationStrategy inherits this method, so the wrapped HostEntity is
            // taken out before it is sent. Any other non-HostEntity type fails the cast in the
            // else branch.
            if (entryDto instanceof CountryClassificationDtoWrapper) {
                hostDTO = ((CountryClassificationDtoWrapper)entryDto).getDto();
            } else {
                hostDTO = (HostEntity) entryDto;
            }

            collection.add(hostDTO);

            HostCatalogHelper hostCatalogHelper = new HostCatalogHelper();

            try {
                hostCatalogHelper.deleteHostCatalogEntries(collection);

            } catch (CatalogException e) {

                LogUtils.error(
                    getClass(),
                    "deleteCatalogEntry() entryDto=" + entryDto,
                    e);

                throw new DataSrcException(
                    AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
            }
        }

        @Override
        public Object addCatalogEntry(Object entryDto) throws DataSrcException {
            // Dynamic dispatch applies: on a CountryClassificationStrategy this one-argument call
            // reaches that subclass's two-argument override, not the host version below.
            return addCatalogEntry(entryDto,null);
        }

        @Override
        public Object addCatalogEntry(Object entryDto,Object parent)
            throws DataSrcException {
            // The parent argument is ignored; only the single entry is sent to the helper.
            Collection collection = new ArrayList();
            collection.add(entryDto);

            HostCatalogHelper hostCatalogHelper = new HostCatalogHelper();

            try {
                collection =
                    hostCatalogHelper.addHostCatalogEntries(collection);

                // The last returned element becomes the result; an empty result gives back the
                // input DTO.
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    entryDto = iterator.next();
                }

                return entryDto;

            } catch (CatalogException e) {

                LogUtils.error(
                    getClass(),
                    "addCatalogEntry() entryDto=" + entryDto,
                    e);

                throw new DataSrcException(
                    AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
            }
        }

        @Override
        public void updateCatalogEntries(Collection dtoCollection)
        {
            throw new UnsupportedOperationException("not implemented yet");
        }
    }

    /**
     * Overrides only add and update for CountryClassificationDtoWrapper input; reads, deletes and
     * the one-argument add come from HostEntryStrategy.
     */
    private static class CountryClassificationStrategy extends HostEntryStrategy
    {

        /**
         * The private constructor still lets the enclosing class create the single shared
         * instance, since nested private members are visible to it.
         */
        private CountryClassificationStrategy()
        {
            super();
        }
		
        @Override
        public Object addCatalogEntry(Object entryDto,Object parent) throws DataSrcException
        {
            // Precondition: the DTO must be a CountryClassificationDtoWrapper; both the host
            // entity and the countries array are read from it.
            HostEntity hostDto = ((CountryClassificationDtoWrapper)entryDto).getDto();
            Collection collection = new ArrayList();
            String[] countries = ((CountryClassificationDtoWrapper)entryDto).getCountries();

            HostCatalogHelper hostCatalogHelper = new HostCatalogHelper();

            try {
                // All countries go to the server in one call, which returns a collection of
                // created entries instead of echoing back a single DTO.
                collection = 
                    hostCatalogHelper.addMultipleCountriesGroupEntry(hostDto,countries);
            } catch (CatalogException e) {

                LogUtils.error(
                        getClass(),
                        "addCatalogEntry() entryDto=" + entryDto,
                        e);

                    throw new DataSrcException(
                        AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                        e);
            }
			
            // Unlike the other methods, the loop runs outside the try. It picks the last created
            // entry; if the collection is empty, the wrapper itself is returned.
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                entryDto = iterator.next();
            }
			
            return entryDto;
        }
		
        @Override
        public Object updateCatalogEntry(Object entryDto)
            throws DataSrcException
        {

            // Only the wrapped HostEntity is updated; the wrapper's countries array is not sent on
            // update.
            HostEntity groupDto = ((CountryClassificationDtoWrapper)entryDto).getDto();
            Collection<HostEntity> collection = new ArrayList<HostEntity>();
            collection.add(groupDto);

            HostCatalogHelper hostCatalogHelper = new HostCatalogHelper();

            try {
                // The update goes through the same helper call as plain host entries.
                collection = hostCatalogHelper.updateHostCatalogEntries(collection);

                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    entryDto = iterator.next();
                }

                // If the helper returns entities, one of them is returned; if it returns none, the
                // caller gets back the wrapper, not a HostEntity.
                return entryDto;

            } catch (CatalogException e) {

                LogUtils.error(
                    getClass(),
                    "updateCatalogEntry() entryDto=" + entryDto,
                    e);

                throw new DataSrcException(
                    AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY,
                    e);
            }
        }


    }

}
