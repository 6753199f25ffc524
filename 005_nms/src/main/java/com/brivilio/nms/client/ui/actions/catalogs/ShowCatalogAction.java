/*
 * Swing action that opens the catalog table application with one catalog preselected. Its label
 * and icon come from the CatalogType given at construction. actionPerformed puts the catalog-table
 * application id and the Catalog for that type into AppProperties and passes them to
 * AppMgrI.launchApp. Selection and busy changes are ignored.
 */
package com.brivilio.nms.client.ui.actions.catalogs;

import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * ShowCatalogAction.
 */
public class ShowCatalogAction extends AppAbstractAction {

    /** The catalogType. */
    private CatalogType catalogType;

    /** The app mgr. */
    private AppMgrI appMgr;

    /**
     * Instantiates a new CatalogAction.
     * 
     * @param appMgr
     *            the app mgr
     * @param catalogType
     *            the catalogType
     */
    public ShowCatalogAction(AppMgrI appMgr, CatalogType catalogType) {
        // The icon path is the policy image folder plus the type's full icon identifier, so each
        // catalog type gets its own icon.
        super(catalogType.getName(), Images.getImageIcon("policy/" + catalogType.getFullIconIdentifier()));
        this.appMgr = appMgr;
        this.catalogType = catalogType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "User request to show catalog list entered.");
        AppProperties props = new AppProperties();
        // PROP_APP_ID tells launchApp which application to start; it is stored as an Integer boxed
        // from APP_CATALOG_TABLE.
        Integer catID = Integer.valueOf(AppConsts.APP_CATALOG_TABLE);
        props.put("PROP_APP_ID", catID);
        // Catalog.get maps the action's type to its Catalog, which is passed under the selection
        // key so the launched table opens on that catalog.
        Catalog catalog = Catalog.get(catalogType);
        
        props.put("selection", catalog);

        appMgr.launchApp(props);
        LogUtils.info(getClass(), "Exiting user request to show catalog list.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {
        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applicationBusy(boolean bBusy) {
        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTooltip() {
        return Msgi18n.getString("Catalogs.Action.Tooltip.ALARM_CATALOG");
    }
}
