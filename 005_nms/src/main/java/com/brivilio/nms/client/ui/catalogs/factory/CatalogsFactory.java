/*
 * Builds the catalog work object shown for a selected catalog. It picks one of two cached
 * CatalogPanel instances: one for alert-based catalogs and one for all others. It wraps that panel
 * in a fresh CatalogsWorkObj and refreshes the panel from the same selection. A panel is rebuilt
 * when the caller passes no work object, passes a work object of another kind, or when the
 * matching panel does not exist yet.
 */
package com.brivilio.nms.client.ui.catalogs.factory;

import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.catalogs.table.CatalogPanel;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

public class CatalogsFactory extends AppFactory {

    /**
     * Shared with every CatalogPanel built here, so both panels see the same data and actions.
     */
    private DataController dataController;
    private ActionsRepositoryI actionsRepositoryI;
    /**
     * Cached panels, one per kind; they live as long as this factory and are reused across calls.
     */
    private CatalogPanel catalogPanel = null;
    private CatalogPanel alarmPanel = null;

    public CatalogsFactory(DataController dataController, ActionsRepositoryI actionsRepositoryI) {
        this.dataController = dataController;
        this.actionsRepositoryI = actionsRepositoryI;
    }

    public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj) {

        boolean bBuildNew = false;
        boolean bIsAlarmBased = false;
        // The "selection" property must hold a Catalog, or this cast throws.
        Catalog catalog = (Catalog) appProps.get("selection");
        CatalogType catType = catalog.getCatalogType();
        if (CatalogType.ALERT == catType || CatalogType.ALERT_ACTION == catType) {
            bIsAlarmBased = true;
        }
        // Example: a first call with null for a HOST catalog builds catalogPanel. A later call
        // with a CatalogsWorkObj and an ALERT catalog builds alarmPanel, because that panel is
        // still null. A third call for HOST reuses catalogPanel.
        if (workObj == null) {
            bBuildNew = true;
        } else if (!(workObj instanceof CatalogsWorkObj)) {
            bBuildNew = true;
        } else if (bIsAlarmBased) {
            if (alarmPanel == null) {
                bBuildNew = true;
            }
        } else {
            if (catalogPanel == null) {
                bBuildNew = true;
            }
        }
        if (bBuildNew) {
            if (bIsAlarmBased) {
                alarmPanel = new CatalogPanel(dataController, actionsRepositoryI);
            } else {
                catalogPanel = new CatalogPanel(dataController, actionsRepositoryI);
            }
        }
        CatalogPanel targetPanel;
        if (bIsAlarmBased) {
            targetPanel = alarmPanel;
        } else {
            targetPanel = catalogPanel;
        }
        // A new work object is returned on every call, even when the panel is reused.
        workObj = new CatalogsWorkObj(targetPanel, appProps);

        CmsObjI cmsObjI = (CmsObjI) appProps.get("selection");
        CatalogPanel panel = (CatalogPanel) workObj.getWorkPane();
        // Refreshes the panel contents for the current selection before it is handed back.
        panel.updateView(cmsObjI);

        return workObj;
    }


}
