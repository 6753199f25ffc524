/*
 * Routes catalog work for four entry kinds (VLAN, VLAN group, GRE, GRE group) to two helpers:
 * VlanCatalogHelper handles the VLAN kinds and GreCatalogHelper the GRE kinds. Loading merges all
 * four lists into one collection. Update, delete and add pick the helper by the entry's runtime
 * type, pass the single entry as a one-element collection, and for update and add return the last
 * element the helper hands back. The wrapper keeps no fields and creates a new helper on every
 * call, so calls share no state and need no order. Any CatalogException becomes a DataSrcException
 * that keeps the original as its cause.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.vlan;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.gre.client.GreCatalogHelper;
import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupEntity;
import com.brivilio.nms.catalog.vlan.client.VlanCatalogHelper;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.HelperWrapperI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Class wraps the access to the VLAN and GRE catalog helpers.
 *
 */
public class VlanHelperWrapper implements HelperWrapperI {

    /**
     * Loads VLAN, VLAN group, GRE and GRE group catalog entries.
     * @return collection of all entry DTOs.
     * @throws DataSrcException in case the catalog fails to load.
     */
    @Override
    public Collection getCatalogEntriesDTO() throws DataSrcException {
        // Both helpers are created before the try block, so a failure while building them is not
        // turned into a DataSrcException.
        VlanCatalogHelper vlanCatalogHelper = new VlanCatalogHelper();
        GreCatalogHelper greCatalogHelper = new GreCatalogHelper();
        try {
            // The collection returned for VLAN entries is extended in place with the other three
            // lists, so the result runs VLANs, then VLAN groups, then GRE entries, then GRE
            // groups.
            Collection collection = vlanCatalogHelper.getVlanCatalogEntries();
            collection.addAll(vlanCatalogHelper.getVlanGroupCatalogEntries());
            collection.addAll(greCatalogHelper.getGreCatalogEntries());
            collection.addAll(greCatalogHelper.getGreGroupCatalogEntries());
            return collection;
        } catch (CatalogException e) {
            // A failure in any of the four loads gives one message that names the ENCAP catalog
            // type, so the caller cannot tell which of the loads failed and gets no partial
            // collection.
            LogUtils.error(getClass(), "updateCatalogEntries() ");
            // The message is the prefix, then the catalog type name, then the suffix, joined with
            // no separators added here.
            String sMessage = AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_PREFIX +
                    CatalogType.ENCAP.toString() +
                    AppMsgs.DSC_008_FAILED_TO_LOAD_CATALOG_SUFFIX;
            throw new DataSrcException(sMessage, e);
        }
    }


    /**
     * Updates the entry through the catalog helper matching its type.
     * @param entryDto - an objDTO to be modified.
     * @return modified objectDTO, or the given object if its type is not handled.
     * @throws com.brivilio.nms.client.datasrc.spec.common.DataSrcException in case the update fails.
     */
    @Override
    public Object updateCatalogEntry(Object entryDto) throws DataSrcException {
        // The checks are exclusive and test entity classes. An object of any other type, or null
        // (instanceof is false for null), skips every branch and is returned unchanged.
        if (entryDto instanceof VlanEntity) {
            entryDto = updateVlanDto(entryDto);
        } else if (entryDto instanceof GreEntity) {
            entryDto = updateGreDto(entryDto);
        } else if (entryDto instanceof VlanGroupEntity) {
            entryDto = updateVlanGrDto(entryDto);
        } else if (entryDto instanceof GreGroupEntity) {
            entryDto = updateGreGrDto(entryDto);
        }
        return entryDto;
    }

    /**
     * Wraps the single VLAN entry in a list because the helper's update method takes and returns
     * collections.
     */
    private Object updateVlanDto(Object entryDto) throws DataSrcException {
        Object res = null;
        Collection collection = new ArrayList();
        collection.add(entryDto);
        VlanCatalogHelper vlanCatalogHelper = new VlanCatalogHelper();
        try {
            collection = vlanCatalogHelper.updateVlanCatalogEntries(collection);
            // Keeps only the last element of the returned collection. With one element that is the
            // updated entry; with an empty result the method returns null.
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                res = iterator.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return res;
    }

    /**
     * Same steps as updateVlanDto but through the VLAN group update method. The result is the last
     * returned element, or null if the helper returns nothing.
     */
    private Object updateVlanGrDto(Object entryDto) throws DataSrcException {
        Object res = null;
        Collection collection = new ArrayList();
        collection.add(entryDto);
        VlanCatalogHelper vlanCatalogHelper = new VlanCatalogHelper();
        try {
            collection = vlanCatalogHelper.updateVlanGroupCatalogEntries(collection);
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                res = iterator.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return res;
    }


    /**
     * Same steps as updateVlanDto but through GreCatalogHelper's GRE entry update.
     */
    private Object updateGreDto(Object entryDto) throws DataSrcException {
        Object res = null;
        Collection collection = new ArrayList();
        collection.add(entryDto);
        GreCatalogHelper greCatalogHelper = new GreCatalogHelper();
        try {
            collection = greCatalogHelper.updateGreCatalogEntries(collection);
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                res = iterator.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return res;
    }

    /**
     * Same steps as updateGreDto but for GRE groups, again keeping only the last element returned.
     */
    private Object updateGreGrDto(Object entryDto) throws DataSrcException {
        Object res = null;
        Collection collection = new ArrayList();
        collection.add(entryDto);
        GreCatalogHelper greCatalogHelper = new GreCatalogHelper();
        try {
            collection = greCatalogHelper.updateGreGroupCatalogEntries(collection);
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                res = iterator.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "updateCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return res;
    }


    /**
     * Deletes the entry through the catalog helper matching its type.
     * @param entryDto - an objDTO to be removed.
     * @throws DataSrcException in case the deletion fails.
     */
    @Override
    public void deleteCatalogEntry(Object entryDto) throws DataSrcException {
        // Dispatches on the same four types as the update path. Any other type, or null, is
        // ignored without error, so the caller gets no sign that nothing was deleted.
        if (entryDto instanceof VlanEntity) {
            deleteVlanDto(entryDto);
        } else if (entryDto instanceof GreEntity) {
            deleteGreDto(entryDto);
        } else if (entryDto instanceof VlanGroupEntity) {
            deleteVlanGrDto(entryDto);
        } else if (entryDto instanceof GreGroupEntity) {
            deleteGreGrDto(entryDto);
        }
    }

    /**
     * The cast cannot fail when the method is reached from deleteCatalogEntry, because that method
     * has already checked the type.
     */
    private void deleteVlanDto(Object entryDto) throws DataSrcException {
        Collection collection = new ArrayList();
        VlanEntity vlanDTO = (VlanEntity) entryDto;
        collection.add(vlanDTO);
        VlanCatalogHelper vlanCatalogHelper = new VlanCatalogHelper();
        try {
            vlanCatalogHelper.deleteVlanCatalogEntries(collection);
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
            // Delete failures are reported with the same DSC_009 message constant that the update
            // and add paths use.
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
    }


    /**
     * Same as deleteVlanDto but removes the entry through the VLAN group delete method.
     */
    private void deleteVlanGrDto(Object entryDto) throws DataSrcException {
        Collection collection = new ArrayList();
        VlanGroupEntity vlanDTO = (VlanGroupEntity) entryDto;
        collection.add(vlanDTO);
        VlanCatalogHelper vlanCatalogHelper = new VlanCatalogHelper();
        try {
            vlanCatalogHelper.deleteVlanGroupCatalogEntries(collection);
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
    }


    /**
     * Same single-entry delete pattern, routed to GreCatalogHelper for GRE entries.
     */
    private void deleteGreDto(Object entryDto) throws DataSrcException {
        Collection collection = new ArrayList();
        GreEntity greDTO = (GreEntity) entryDto;
        collection.add(greDTO);
        GreCatalogHelper greCatalogHelper = new GreCatalogHelper();
        try {
            greCatalogHelper.deleteGreCatalogEntries(collection);
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
    }

    /**
     * Same single-entry delete pattern for GRE groups.
     */
    private void deleteGreGrDto(Object entryDto) throws DataSrcException {
        Collection collection = new ArrayList();
        GreGroupEntity greDTO = (GreGroupEntity) entryDto;
        collection.add(greDTO);
        GreCatalogHelper greCatalogHelper = new GreCatalogHelper();
        try {
            greCatalogHelper.deleteGreGroupCatalogEntries(collection);
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "deleteCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
    }


    /**
     * Adds the entry without a parent.
     * @param entryDto - an objDTO to be added.
     * @return added objectDTO.
     * @throws DataSrcException in case the addition fails.
     */
    @Override
    public Object addCatalogEntry(Object entryDto) throws DataSrcException {
        // Passes null as the parent. The two-argument form never reads the parent, so the two
        // overloads behave the same.
        return addCatalogEntry(entryDto, null);
    }


    /**
     * Adds the entry through the catalog helper matching its type.
     * @param entryDto - an objDTO to be added.
     * @param parent - parent value, not used.
     * @return added objectDTO, or the given object if its type is not handled.
     * @throws DataSrcException in case the addition fails.
     */
    @Override
    public Object addCatalogEntry(Object entryDto, Object parent) throws DataSrcException {
        // The one-element collection is built before dispatch and shared by all four add methods.
        // For an unhandled type it is discarded, and the original object is returned as is.
        Collection collection = new ArrayList();
        collection.add(entryDto);
        // When a branch matches, the returned value is whatever the helper's add call returned,
        // not the object passed in.
        if (entryDto instanceof VlanEntity) {
            entryDto = addVlanDto(collection);
        } else if (entryDto instanceof GreEntity) {
            entryDto = addGreDto(collection);
        } else if (entryDto instanceof VlanGroupEntity) {
            entryDto = addVlanGrDto(collection);
        } else if (entryDto instanceof GreGroupEntity) {
            entryDto = addGreGrDto(collection);
        }
        return entryDto;
    }

    /**
     * The local entryDto holds the result and starts as null. The add method returns the last
     * element of the helper's result, or null if that collection is empty.
     */
    private Object addVlanDto(Collection collection) throws DataSrcException {
        Object entryDto = null;
        VlanCatalogHelper vlanCatalogHelper = new VlanCatalogHelper();
        try {
            collection = vlanCatalogHelper.addVlanCatalogEntries(collection);
            // Keeps the last element, matching the update path, so a helper that returns the added
            // entry alone yields exactly that entry.
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                entryDto = iterator.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return entryDto;
    }

    /**
     * Same add pattern as addVlanDto but through the VLAN group add method.
     */
    private Object addVlanGrDto(Collection collection) throws DataSrcException {
        Object entryDto = null;
        VlanCatalogHelper vlanCatalogHelper = new VlanCatalogHelper();
        try {
            collection = vlanCatalogHelper.addVlanGroupCatalogEntries(collection);
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                entryDto = iterator.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return entryDto;
    }

    /**
     * Same add pattern as addVlanDto, routed to GreCatalogHelper for GRE entries.
     */
    private Object addGreDto(Collection collection) throws DataSrcException {
        Object entryDto = null;
        GreCatalogHelper greCatalogHelper = new GreCatalogHelper();
        try {
            collection = greCatalogHelper.addGreCatalogEntries(collection);
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                entryDto = iterator.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return entryDto;
    }

    /**
     * Same add pattern for GRE groups, returning the last element of the helper's result.
     */
    private Object addGreGrDto(Collection collection) throws DataSrcException {
        Object entryDto = null;
        GreCatalogHelper greCatalogHelper = new GreCatalogHelper();
        try {
            collection = greCatalogHelper.addGreGroupCatalogEntries(collection);
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                entryDto = iterator.next();
            }
        } catch (CatalogException e) {
            LogUtils.error(getClass(), "addCatalogEntry() entryDto=" + entryDto);
            throw new DataSrcException(AppMsgs.DSC_009_FAILED_TO_UPDATE_CATALOG_ENTRY, e);
        }
        return entryDto;
    }


    /**
     * Not supported.
     * @param dtoCollection - collection of an objDTOs to be modified.
     * @throws UnsupportedOperationException always.
     */
    @Override
    public void updateCatalogEntries(Collection dtoCollection) {
        // Bulk update is not offered: every call throws UnsupportedOperationException, so callers
        // must update entries one at a time through updateCatalogEntry.
        throw new UnsupportedOperationException("not implemented yet");
    }
}
