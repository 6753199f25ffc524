/*
 * Connects one catalog type of CatalogsModel to the sync framework. It supplies local objects from
 * the model, remote objects from the data source and comparators to match them, then applies the
 * resulting add, delete, update and replace tasks back to the model. The MOBILE type is handled
 * separately throughout: it reads and writes the mobile list rather than the per-type entry lists
 * and uses the MobileData comparators.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.common.sync.SyncTask;
import com.brivilio.nms.client.common.sync.SyncUnitI;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.datasrc.spec.topology.DataSrcI;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class CatalogSyncUnit implements SyncUnitI {

    private CatalogsModel catalogsModel;
    private DataSrcI dataSrc;
    private CatalogType catalogType;

    public CatalogSyncUnit(CatalogsModel catalogsModel, DataSrcI dataSrc, CatalogType catalogType) {
        this.catalogsModel = catalogsModel;
        this.dataSrc = dataSrc;
        this.catalogType = catalogType;
    }

    /**
     * Applies tasks in array order, then recomputes the model's service group-assignment flag once
     * for the batch. A SyncException from any task stops the loop, so the later tasks and the
     * recompute are skipped.
     */
    public void execute(SyncTask[] tasks) throws SyncException {
        for (int i = 0; i < tasks.length; i++) {
            SyncTask task = tasks[i];
            execute(task);
        } //for i
        catalogsModel.updateServiceCatGroupAssignmentChanged();
    }

    private void execute(SyncTask task) throws SyncException {
        // ADD and UPDATE take the remote object and DELETE takes the local one; an action type
        // that matches none of the four branches is ignored.
        if (task.getActionType() == SyncTask.ADD) { // add remote entry
            CatalogEntry a = (CatalogEntry) task.getRemoteObj();
            LogUtils.debug(getClass(), "in execute; syncing " + a.getName());
            // addCatalogEntry throws nothing and silently skips an entry whose object id is
            // already present, so a duplicate ADD does nothing.
            catalogsModel.addCatalogEntry(a);
        } else if (task.getActionType() == SyncTask.DELETE) { // delete local entry
            CatalogEntry a = (CatalogEntry) task.getLocalObj();
            LogUtils.debug(getClass(), "in execute; syncing " + a.getName());
            try {
                catalogsModel.deleteCatalogEntry(a);
            } catch (DataModelException e) {
                LogUtils.error(getClass(), "execute() " + task, e);
                throw new SyncException(e);
            }
        } else if (task.getActionType() == SyncTask.UPDATE) { // update from remote entry
            CatalogEntry a = (CatalogEntry) task.getRemoteObj();
            LogUtils.debug(getClass(), "in execute; syncing " + a.getName());
            try {
                catalogsModel.updateCatalogEntry(a);
            } catch (DataModelException e) {
                LogUtils.error(getClass(), "execute() " + task, e);
                throw new SyncException(e);
            }
        } else if (task.getActionType() == SyncTask.REPLACE_ALL) { // replace the whole mobile list
            try {
                List objs = (List) task.getRemoteObj();
                ArrayList newEntries = new ArrayList();
                for (Iterator it = objs.iterator(); it.hasNext();) {
                    MobileData o = (MobileData) it.next();
                    newEntries.add(o);
                }
                catalogsModel.setMobileEntries(newEntries);
            } catch (Exception e) {
                LogUtils.error(getClass(), "execute() " +task, e);
                throw new SyncException(e);
            }

        }
    } //execute


    /**
     * Both comparator getters switch on the catalog type, so local and remote objects of the same
     * kind are matched by the same rules.
     */
    public Comparator getEqualityComparator() {
        if (catalogType.equals(CatalogType.MOBILE))
            return MobileData.EQUALITY_COMPARATOR;
        else
            return CatalogEntry.EQUALITY_COMPARATOR;
    }

    public Comparator getIdComparator() {
        if (catalogType.equals(CatalogType.MOBILE))
            return MobileData.ID_COMPARATOR;
        else
            return CatalogEntry.ID_COMPARATOR;
    }

    public Object[] getLocalObjects() throws SyncException {
        if (catalogType.equals(CatalogType.MOBILE)) {
            // getCatalogEntries returns an empty array for MOBILE, so the mobile list has to come
            // from getMobileEntries here.
            return catalogsModel.getMobileEntries().toArray();
        } else {
            return  catalogsModel.getCatalogEntries(catalogType);
        }
    }

    /**
     * Any DataSrcException from the data source is logged and rethrown wrapped in a SyncException,
     * the checked type this method declares.
     */
    public Object[] getRemoteObjects() throws SyncException {
        try {
            if (catalogType.equals(CatalogType.MOBILE)) {
                LogUtils.info(getClass(), "in getRemoteObjects; going to trigger synchronized dataSrc.getMobileEntries()");
                return dataSrc.getMobileEntries().toArray();
            } else {
                LogUtils.info(getClass(), "in getRemoteObjects; going to trigger synchronized dataSrc.getCatalogEntries for catalogType: " + catalogType.getName());
                return dataSrc.getCatalogEntries(catalogType);
            }
        } catch (DataSrcException e) {
            LogUtils.error(getClass(), "getRemoteObjects() ", e);
            throw new SyncException(e);
        }
    }
} //class
