/*
 * Holds the client's catalog data in memory: one entry list per catalog type, created on first
 * access, plus mobile data kept by the MobileController singleton. Bulk replacement and
 * single-entry add, update and delete change those lists, then notify the registered
 * CatalogsModelListener objects; CatalogSyncUnit drives the single-entry calls during
 * synchronization. Derived state is refreshed from the lists: the app-type dictionary is rebuilt
 * when APP_TYPE entries are replaced, and a flag records whether any service uses user-controlled
 * group assignment.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileType;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppParamVal;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CatalogsModel {

    /**
     * getCatalogs hands out a copy of this array, so callers cannot reorder or overwrite the
     * shared static list.
     */
    private static Catalog CATALOGS [] =
            {Catalog.HOST,
             Catalog.SERVICE,
             Catalog.TIME,
             Catalog.TOS,
             Catalog.ENCAP,
             Catalog.QOS,
             Catalog.COC,
             Catalog.DOS,
             Catalog.QUOTA,
             Catalog.QUOTA_RULE,
             Catalog.QUOTA_PLAN,
             Catalog.SERVICE_PLAN,
             Catalog.IFC,
             Catalog.CHARGING_APPLICATION,
             Catalog.CHARGING_PLAN,
             Catalog.MOBILE,
             Catalog.AUTO_SYSTEM,
             Catalog.HTTP_HEADER_ENRICHMENT,
             Catalog.PREDEFINED_RULE,
             Catalog.USER_SPECIFIC_SERVICE,
             Catalog.NETWORK_DOMAIN,
             Catalog.WEBSAFE_FILTERS};

    private List listenersList;
    private Map catalogsMap;
    private AlertCounter alertCounters[];
    private AppTypesDictionary appTypesDictionary;
    private ServiceLibrary serviceLibrary;
    private CatalogCounters catalogCounters;
    private MobileController mobileController;

    /**
     * Filled in the constructor with a single entry, 1 mapped to "Any"; the getter returns this
     * live map.
     */
    private HashMap<Integer, String> defaultCustomerCatalog = null;

    // set when any service entry uses user-controlled group assignment
    private boolean serviceCatGroupAssignmentChanged = false;

    private Integer defaultWebsafeFilterEntryId=null;

    //---------------------------------------------------------------------------------------
    //ctors
    //---------------------------------------------------------------------------------------
    CatalogsModel() {
        LogUtils.info(getClass(), "in CatalogsModel constructor...");
        listenersList = new ArrayList();
        catalogsMap = new HashMap();
        // Built while every list is still empty, so all its fields start null until
        // setCatalogEntries receives APP_TYPE entries.
        appTypesDictionary = new AppTypesDictionary(this);
        serviceLibrary = new ServiceLibrary(new ServiceLibraryProtocol[0]);
        mobileController = MobileController.getInstance();
        LogUtils.info(getClass(), "*** exiting CatalogsModel constructor...");
        defaultCustomerCatalog = new HashMap<Integer, String>();
        defaultCustomerCatalog.put(1, "Any");
    }

    //---------------------------------------------------------------------------------------
    //api
    //---------------------------------------------------------------------------------------
    public void setCatalogEntries(CatalogEntry[] entries) {
        LogUtils.info(getClass(), "starting setCatalogEntries... ");
        // An empty array returns without clearing anything, because the type to clear is taken
        // from the first entry. All entries are assumed to share that type.
        if (entries.length == 0) return;
        CatalogType catalogType = entries[0].getCatalogType();

        List list = getEntriesList(catalogType);
        list.clear();
        for (int i=0; i<entries.length; i++) {

            CatalogEntry entry = entries[i];
            // Host-list entries from an external source are left out, by the same rule
            // addCatalogEntry applies, so they never appear in the lists.
            if (!(entry.getData() instanceof HostListData) ||
                    (!((HostListData)entry.getData()).isExternalSource()))
                list.add(entry);

        } //for i

        // The dictionary reads the list just filled, so it is rebuilt after the loop for its
        // fields to point at the new entries.
        if (CatalogType.APP_TYPE == catalogType) {//implies appTypes
            appTypesDictionary = new AppTypesDictionary(this);
        }

        fireCatalogDataChanged(catalogType);
        LogUtils.info(getClass(), "*** finished setCatalogEntries... ");
    } //setCatalogEntries

    public void setMobileEntries(ArrayList<MobileData> data)
    {
        mobileController.setData(data);
    }

    public Catalog[] getCatalogs() {
        Catalog result[] = new Catalog[CATALOGS.length];
        System.arraycopy(CATALOGS, 0, result, 0, CATALOGS.length);

        return result;
    }

    /**
     * MOBILE yields an empty array because mobile data lives in the MobileController, not in
     * catalogsMap. Other types get a new array, so changing it leaves the stored list untouched.
     */
    public CatalogEntry[] getCatalogEntries(CatalogType type) {
        if (CatalogType.MOBILE.equals(type))
            return  new CatalogEntry[0];
        
        List list = getEntriesList(type);
        CatalogEntry result[] = new CatalogEntry[list.size()];
        result = (CatalogEntry[]) list.toArray(result);

        return result;
    }

    /**
     * Linear search that returns the first entry whose object id equals the given one, or null.
     */
    public CatalogEntry getCatalogEntry(CatalogType type, CmsObjIdI entryId) {
        List list = getEntriesList(type);
        if (list == null) return null;
        for (int i=0; i<list.size(); i++) {
            CatalogEntry entry = (CatalogEntry) list.get(i);
            if (entry.getCmsObjId().equals(entryId)) return entry;
        }

        return null;
    }

    /**
     * Matches on both subtype and local id, so the same local id under another subtype is not
     * found.
     */
    public CatalogEntry getCatalogEntry(CatalogType type, CatalogSubType catalogSubType, int localId) {
        List list = getEntriesList(type);
        if (list == null) return null;
        for (int i=0; i<list.size(); i++) {
            CatalogEntry entry = (CatalogEntry) list.get(i);
            if (entry.getEntryId().getCatalogSubType().equals(catalogSubType) && (entry.getLocalId()==localId)) return entry;
        }

        return null;
    }

    /**
     * Compares only the numeric id inside each object id and returns the first match.
     */
    public CatalogEntry getCatalogEntry(CatalogType type, int id) {
        List list = getEntriesList(type);
        if (list == null) return null;
        for (int i=0; i<list.size(); i++) {
            CatalogEntry entry = (CatalogEntry) list.get(i);
            if (entry.getCmsObjId().getId() == id) return entry;
        }

        return null;
    }

    /**
     * An entry whose object id is already present is ignored and no event fires, so repeated adds
     * keep a single copy.
     */
    void addCatalogEntry(CatalogEntry entry) {
        List list = getEntriesList(entry.getCatalogType());
        for (int i=0; i<list.size(); i++) {
            CatalogEntry anEntry = (CatalogEntry) list.get(i);
            if (anEntry.getCmsObjId().equals(entry.getCmsObjId())) return;
        }

        if (entry.getData() instanceof HostListData &&
            ((HostListData)entry.getData()).isExternalSource())
            return;
        list.add(entry);
        fireCatalogEntryInserted(entry);
    }

    public void updateCatalogEntry(CatalogEntry catalogEntry) throws DataModelException {
        List list = getEntriesList(catalogEntry.getCatalogType());
        for (int i=0; i<list.size(); i++) {
            CatalogEntry entry = (CatalogEntry) list.get(i);
            if (entry.getCmsObjId().equals(catalogEntry.getCmsObjId())) {
                // Replaced in place, so the entry keeps its position in the list; an unknown
                // object id throws rather than adding.
                list.set(i, catalogEntry);
                fireCatalogEntryChanged(catalogEntry);
                return;
            }
        }

        throw DataModelException.createMissingDataException();
    }

    /**
     * Removes the first entry with the same object id and passes the argument, not the removed
     * instance, to listeners; throws when nothing matches.
     */
    void deleteCatalogEntry(CatalogEntry catalogEntry) throws DataModelException {
        List list = getEntriesList(catalogEntry.getCatalogType());
        for (int i=0; i<list.size(); i++) {
            CatalogEntry entry = (CatalogEntry) list.get(i);
            if (entry.getCmsObjId().equals(catalogEntry.getCmsObjId())) {
                list.remove(i);
                fireCatalogEntryRemoved(catalogEntry);
                return;
            }
        }

        throw DataModelException.createMissingDataException();
    }


    //---------------------------------------------------------------------------------------
    //private
    //---------------------------------------------------------------------------------------
    private List getEntriesList(CatalogType type) {
        // Creates and stores an empty list the first time a type is asked for, so callers never
        // get null, and a lookup on a new type leaves an empty list behind.
        List result = (List) catalogsMap.get(type);
        if (result == null) {
            result = new ArrayList();
            catalogsMap.put(type, result);
        }
        return result;
    }

    public void addDataModelListener(CatalogsModelListener dataListener) {
        listenersList.add(dataListener);
    }

    public void removeDataModelListener(CatalogsModelListener dataListener) {
        listenersList.remove(dataListener);
    }

    /**
     * Listeners run in registration order before the service flag is recomputed, so a listener
     * reacting to a SERVICE change still sees the previous flag value.
     */
    private void fireCatalogDataChanged(CatalogType catalogType) {
        for (int i=0; i<listenersList.size(); i++) {
            CatalogsModelListener dataListener = (CatalogsModelListener) listenersList.get(i);
            dataListener.catalogDataChanged(catalogType);
        }

        if (CatalogType.SERVICE.equals(catalogType)) {
            updateServiceCatGroupAssignmentChanged();
        }
    }

    /**
     * Resets the flag, then sets it at the first service entry with PrimaryMemberData whose group
     * assignment control equals USER_CONTROL and stops scanning. With no service entries it stays
     * false.
     */
    public void updateServiceCatGroupAssignmentChanged() {
        serviceCatGroupAssignmentChanged = false;
        CatalogEntry[] entries = getCatalogEntries(CatalogType.SERVICE);
        for (CatalogEntry e : entries) {
            if (e.getData() instanceof PrimaryMemberData) {
                PrimaryMemberData d = (PrimaryMemberData) e.getData();
                if (ServiceEntity.USER_CONTROL.equals(d.getGroupAssignmentControl())) {
                    serviceCatGroupAssignmentChanged = true;
                    return;
                }
            }
        }
    }

    private void fireCatalogEntryInserted(CatalogEntry catalogEntry) {
        for (int i=0; i<listenersList.size(); i++) {
            CatalogsModelListener dataListener = (CatalogsModelListener) listenersList.get(i);
            dataListener.catalogEntryInserted(catalogEntry);
        }
    }

    private void fireCatalogEntryChanged(CatalogEntry entry) {
        for (int i=0; i<listenersList.size(); i++) {
            CatalogsModelListener dataListener = (CatalogsModelListener) listenersList.get(i);
            dataListener.catalogEntryChanged(entry);
        }
    }

    private void fireCatalogEntryRemoved(CatalogEntry entry) {
        for (int i=0; i<listenersList.size(); i++) {
            CatalogsModelListener dataListener = (CatalogsModelListener) listenersList.get(i);
            dataListener.catalogEntryRemoved(entry);
        }
    }

    public void setAlertCounters(AlertCounter alertCounters[]) {
        this.alertCounters = alertCounters;
    }

    public AlertCounter[] getAlertCounters() {
        return  alertCounters;
    }


    public AppTypesDictionary getAppTypesDictionary() {
        return appTypesDictionary;
    }

    /**
     * Replaces the whole library rather than editing it; the constructor starts with an empty
     * protocol array.
     */
    void setServiceLibraryProtocols(ServiceLibraryProtocol[] protocols) {
        serviceLibrary = new ServiceLibrary(protocols);
    }

    public ServiceLibrary getServiceLibrary() {
        return serviceLibrary;
    }

    void setCatalogCounters(CatalogCounters catalogCounters) {
        this.catalogCounters = catalogCounters;
    }
    /**
     * setCatalogCounters must have been called first, since this writes into that object;
     * getCatalogCounters copies the same object.
     */
    public void setCatalogCounter(CatalogType catalogType, CatalogSubType catalogSubType, Integer currentCounter) {
        catalogCounters.put(catalogType, catalogSubType, currentCounter);
    }
    public CatalogCounters getCatalogCounters() {
        // Returns a copy, so callers can compare or change it without touching the model's
        // counters.
        return new CatalogCounters(catalogCounters);
    }

    /**
     * Collects service entries whose app type, looked up by the id in their PrimaryMemberData,
     * contains the given parameter value; services with other data types are skipped.
     */
    public ArrayList<CatalogEntry> getServicesByParamValue(Integer param,String value)
    {
        ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
        CatalogEntry cs[] = getCatalogEntries(CatalogType.SERVICE);
        for(CatalogEntry c : cs)
        {
            if(c.getData() instanceof PrimaryMemberData)
            {
                PrimaryMemberData d = (PrimaryMemberData) c.getData();
                CatalogEntry a = getCatalogEntry(CatalogType.APP_TYPE,d.getAppTypeId());
                AppTypeData ad = (AppTypeData)a.getData();
                if(ad.containParamValue(param,value))
                {
                    res.add(c);
                }
            }
        }
        return res;
    }

    /**
     * Returns the first parameter value of the app type with this id whose param equals the given
     * one, or null when none matches.
     */
    public AppParamVal getParamValByAppIdAndParam(Integer appId, Integer param)
    {
        CatalogEntry a = getCatalogEntry(CatalogType.APP_TYPE,appId);
        AppTypeData ad = (AppTypeData)a.getData();
        AppParamVal pv[] = ad.getParamValues();
        for(AppParamVal v : pv)
           if(v.getParam().equals(param))
             return v;
        return null;
    }
        public AppParamVal getParamValByAppAndParam(CatalogEntry app, Integer param)
    {
        // Unlike the id-based variant, an entry without AppTypeData yields null.
        if(!(app.getData() instanceof AppTypeData))
            return null;
        AppTypeData ad = (AppTypeData)app.getData();
        AppParamVal pv[] = ad.getParamValues();
        for(AppParamVal v : pv) {
           if(v.getParam().equals(param)) {
             return v;
           }
        }
        return null;
    }

    /**
     * Returns the distinct non-empty values of the given type across all mobile entries, sorted.
     * Example: values b, a, empty and b give [a, b].
     */
    public ArrayList<String> getMobileNamesPerType(MobileType type)
    {
        ArrayList<MobileData> e = getMobileEntries();
        HashSet<String> resSet = new HashSet<String>();
        for(MobileData d : e)
        {
            String s = d.getValueByType(type);
            if(!s.equals("")) /* anyway to escape the default value "" */
                resSet.add(s);
        }
        ArrayList<String> res = new ArrayList<String>(resSet);
        Collections.sort(res);
        return res;
    }

    /**
     * Exact, case-sensitive match on the value of the given type; the result keeps the mobile
     * list's order.
     */
    public ArrayList<MobileData> getMobileEntries(MobileType type,String name)
    {
        ArrayList<MobileData> res = new ArrayList<MobileData>();
        ArrayList<MobileData> e = getMobileEntries();
        for(MobileData d : e)
        {
            if(d.getValueByType(type).equals(name))
                res.add(d);
        }
        return res;
    }

    public boolean isServiceCatGroupAssignmentChanged() {
        return serviceCatGroupAssignmentChanged;
    }

    /**
     * Sets the derived flag directly; the next recompute, after a SERVICE change or a sync batch,
     * replaces it.
     */
    public void setServiceCatGroupAssignmentChanged(boolean serviceCatGroupAssignmentChanged) {
        this.serviceCatGroupAssignmentChanged = serviceCatGroupAssignmentChanged;
    }

    public ArrayList<MobileData> getMobileEntries()
    {
        return mobileController.getData();
    }

    public HashMap<Integer, String> getDefaultCustomerCatalog() {
        return defaultCustomerCatalog;
    }

    public Integer getDefaultWebsafeFilterEntryId() {
        return defaultWebsafeFilterEntryId;
    }

    public void setDefaultWebsafeFilterEntryId(Integer defaultWebsafeFilterEntryId) {
        this.defaultWebsafeFilterEntryId = defaultWebsafeFilterEntryId;
    }
}
