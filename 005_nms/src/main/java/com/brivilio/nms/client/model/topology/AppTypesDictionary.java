/*
 * Picks the application-type catalog entries out of the model by numeric id and keeps them as
 * named fields. The constructor scans the APP_TYPE list once, so the dictionary reflects only the
 * entries present when it is built; CatalogsModel builds a new one whenever that catalog is
 * replaced.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.common.logging.LogUtils;

public class AppTypesDictionary {

    private CatalogEntry all;
    private CatalogEntry noneIp;
    private CatalogEntry ip;
    private CatalogEntry tcp;
    private CatalogEntry udp;

    CatalogsModel catalogsModel;
    public AppTypesDictionary(CatalogsModel catalogsModel) {
        LogUtils.info(getClass(), "in AppTypesDidctionary constructor...");

        this.catalogsModel = catalogsModel;
        CatalogEntry[] appTypes = catalogsModel.getCatalogEntries(CatalogType.APP_TYPE);
        if (appTypes == null) throw new NullPointerException("appTypes");

        for (int i=0; i<appTypes.length; i++) {
            CatalogEntry app = appTypes[i];
            // Each id goes to one field and ids other than 0 to 4 are ignored. With a duplicate id
            // the later entry wins, and a field stays null when no entry has its id.
            if (app.getId()==0)
                all = app;
            else if (app.getId()==4)
                noneIp = app;
            else if (app.getId()==3)
                ip = app;
            else if (app.getId()==1)
                tcp = app;
            else if (app.getId()==2)
                udp = app;
        }
        LogUtils.info(getClass(), "*** exiting AppTypesDidctionary constructor...");
    }

    public CatalogEntry getIp() {
        return ip;
    }

    public CatalogEntry getTcp() {
        return tcp;
    }

    public CatalogEntry getAll() {
        return all;
    }

    public CatalogEntry getNoneIp() {
        return noneIp;
    }

    public CatalogEntry getUdp() {
        return udp;
    }

    /**
     * The default is the same entry as getTcp, the one with id 1.
     */
    public CatalogEntry getDefaultEntry()  {
        return tcp;
    }

}//class
