/*
 * Provides the Swing action that creates a new catalog entry of one view type, or opens the host
 * search dialog when that type is HOST_SEARCH. The constructor fixes the label, the icon and a
 * first enabled state from the view type and the feature availability singletons. actionPerformed
 * selects the matching catalog and button in the system tree, sets the application busy flag, then
 * starts a worker thread that opens the entry editor or host search dialog and clears the flag
 * when done. selectionChanged is called with the active module manager and recomputes the enabled
 * state from editing rights, availability, module type and the current selection.
 */
package com.brivilio.nms.client.ui.actions.catalogs;

import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargingAvailability;
import com.brivilio.nms.client.data.catalogs.content.host.list.CountryClassificationAvailability;
import com.brivilio.nms.client.data.catalogs.content.quota.SmpAvailability;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.CatalogModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.PolicyModuleMgrI;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.edit.HostSearchDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * action for creation of catalog entry.
 * For Host searching dialog parent object can be of type CatalogEntry or SystemObj depend on module manager
 */
public class AddEntryAction extends AppAbstractAction {

    /**
     * Passed to the entry editor and host search dialogs opened by the worker runnables.
     */
    private DataController dataController;
    /**
     * Parent window for the dialogs opened from the worker thread.
     */
    private JFrame frame;
    /**
     * Searched for the catalog to select in the tree, and used to resolve the application type
     * entry of a primary member service.
     */
    private CatalogsModel catalogsModel;
    /**
     * Decides the label, the icon, the availability checks, the enablement rules and which
     * runnable runs; actionPerformed allows null, but the constructor and addCatalogEntry
     * dereference it.
     */
    private ViewType viewType;

    public AddEntryAction(ViewType viewType, JFrame frame, DataController dataController, CatalogsModel catalogsModel) {
        // The generic label passed here is replaced at once by the NAME values set just below.
        super(Msgi18n.getString("Catalogs.Action.NEW_ENTRY"));
        this.viewType = viewType;

        // Host search shows only the view type's text, while every other type gets the localized
        // "new" prefix; both forms end with "...".
        if (viewType.equals(ViewType.HOST_SEARCH))
            putValue(NAME, viewType + "...");
        else
            putValue(NAME, Msgi18n.getString("Catalogs.Action.Prefix.NEW") + viewType + "...");

        // The icon identifier chooses between four path patterns: "connectionControl", "host" and
        // "service" map to "policy/<id>16.png", e.g. "host" gives "policy/host16.png"; the long
        // list maps to an add variant, e.g. "quota" gives "policy/quotaadd16.png"; "search" maps
        // to a shared icon; any other identifier falls back to a .gif.
        String sImageBase = viewType.getIconIdentifier();
        if (sImageBase.equals("connectionControl") || sImageBase.equals("host") || sImageBase.equals("service"))
            putValue(SMALL_ICON, Images.getImageIcon("policy/" + sImageBase + "16.png"));
        else if (sImageBase.equals("time")
                || sImageBase.equals("tos")
                || sImageBase.equals("vcQos")
                || sImageBase.equals("vcPcmmQos")
                || sImageBase.equals("vcSdxQos")
                || sImageBase.equals("pipeQos")
                || sImageBase.equals("lineQos")
                || sImageBase.equals("lineQosEnh")
                || sImageBase.equals("pipeQosEnh")
                || sImageBase.equals("vcQosEnh")
                || sImageBase.equals("hostGroup")
                || sImageBase.equals("dynamicHostGroup")
                || sImageBase.equals("textFileHostGroup")
                || sImageBase.equals("textFileHostList")
                || sImageBase.equals("countryClassification")
                || sImageBase.equals("hostList")
                || sImageBase.equals("ldapQuery")
                || sImageBase.equals("pr")
                || sImageBase.equals("ir")
                || sImageBase.equals("ur")
                || sImageBase.equals("vlanr")
                || sImageBase.equals("is")
                || sImageBase.equals("isg")
                || sImageBase.equals("vs")
                || sImageBase.equals("quota")
                || sImageBase.equals("quotaRule")
                || sImageBase.equals("quotaPlan")
                || sImageBase.equals("pipeplan")
                || sImageBase.equals("vcplan")
                || sImageBase.equals("textFileQuery")
                || sImageBase.equals("vlan")
                || sImageBase.equals("ifcPort")
                || sImageBase.equals("ifcGr")
                || sImageBase.equals("vlanGr")
                || sImageBase.equals("encapIgnore")
                || sImageBase.equals("gre")
                || sImageBase.equals("greGr")
                || sImageBase.equals("protocol")
                || sImageBase.equals("protocolsGroup")
                || sImageBase.equals("monGroup")
                || sImageBase.equals("content")
                || sImageBase.equals("uds")
                || sImageBase.equals("dos")
                || sImageBase.equals("alert")
                || sImageBase.equals("alertActions")
                || sImageBase.equals("chargApp")
                || sImageBase.equals("mobile")
                || sImageBase.equals("chargPlan")
                || sImageBase.equals("autoSystem")
                || sImageBase.equals("pdr")
                || sImageBase.equals("httpHeaderEnrich")
                || sImageBase.equals("networkDomain")
                || sImageBase.equals("wsFilter")
                || sImageBase.equals("wsSrv")
                || sImageBase.equals("qoeRule")
                ) {
            putValue(SMALL_ICON, Images.getImageIcon("policy/" + sImageBase + "add16.png"));
        } else if (sImageBase.equals("search")) {
            putValue(SMALL_ICON, Images.getImageIcon("common/search16.png"));
        } else {
            // Fallback for identifiers not listed above, e.g. an identifier "x" would load
            // "policy/x16.gif".
            putValue(SMALL_ICON, Images.getImageIcon("policy/" + sImageBase + "16.gif"));
        }

        this.dataController = dataController;
        this.catalogsModel = catalogsModel;
        this.frame = frame;

        // Feature-gated view types start enabled only if their availability singleton reports the
        // feature as present; other types keep the enabled state left by the superclass.
        if (ViewType.COUNTRY_CLASSIFICATION == viewType) {
            setEnabled(CountryClassificationAvailability.getInstance().isCountryClassificationAvailable());
        }

        if (ViewType.QUOTA == viewType)
            setEnabled(SmpAvailability.getInstance().isQuotaAvailable());

        if (ViewType.PIPE_SERVICE_PLAN == viewType || ViewType.VC_SERVICE_PLAN == viewType)
            setEnabled(SmpAvailability.getInstance().isServicePlanAvailable());

        if (ViewType.CHARGING_APPLICATION == viewType || ViewType.CHARGING_PLAN == viewType || ViewType.NOPLAN_CHARGING_PLAN == viewType)
            setEnabled(ChargingAvailability.getInstance().isChargingAvailable(viewType));

        if (ViewType.QUOTA_RULE == viewType)
            setEnabled(SmpAvailability.getInstance().isQuotaRuleAvailable(viewType));

        // QUOTA_PLAN is gated by the same isQuotaRuleAvailable check as QUOTA_RULE, passing its
        // own view type.
        if (ViewType.QUOTA_PLAN == viewType)
            setEnabled(SmpAvailability.getInstance().isQuotaRuleAvailable(viewType));

        // COC_IR is always disabled, both here and in selectionChanged.
        if (ViewType.COC_IR == viewType)
            setEnabled(false);
    }


    /**
     * Switches the system tree to the catalog that matches the view type before the editor opens,
     * so the new entry is shown in context.
     */
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(this.getClass(), "User request to add catalog entry entered.");

        Catalog catToSelect = null;
        if (viewType != null) {
            // The first catalog whose type equals the view type's catalog type is chosen; a null
            // catalog array leaves catToSelect null.
            Catalog[] catalogs = catalogsModel.getCatalogs();
            CatalogType catType = viewType.getCatalogType();
            if (catalogs != null) {
                for (int i = 0; i < catalogs.length; i++) {
                    Catalog aCatalog = catalogs[i];
                    if (aCatalog.getCatalogType().equals(catType)) {
                        catToSelect = aCatalog;
                        break;
                    }
                }
            }
            // Alert catalogs not found by type fall back to the alarms catalogs,
            // so the new entry is added to the appropriate alarms catalog.
            if (catToSelect == null) {
                // Any catalog type other than ALERT or ALERT_ACTION with no match stays null, and
                // the tree button is then selected with a null catalog.
                if (catType.equals(CatalogType.ALERT))
                    catToSelect = Catalog.ALERTS;
                if (catType.equals(CatalogType.ALERT_ACTION))
                    catToSelect = Catalog.ALERT_ACTIONS;
            }
        }
        // The alerts and alert action catalogs live under the alarm definitions button; every
        // other catalog, and the null case, uses the catalogs button.
        String sButtonLabel = SysTreesPanel.CATALOGS_BUTTON_LABEL;
        if (catToSelect != null && (catToSelect.equals(Catalog.ALERTS) || catToSelect.equals(Catalog.ALERT_ACTIONS)))
            sButtonLabel = SysTreesPanel.ALARM_DEFINITIONS_BUTTON_LABEL;
        Controller.getInstance().selectSystemTreeButton(sButtonLabel, catToSelect);

        // Runs after the tree selection; the runnable reads the active module manager's selection
        // later, on its own thread.
        addCatalogEntry();
        LogUtils.info(this.getClass(), "Exiting user request to add catalog entry.");
    }

    /**
     * opens the entry editor or host search dialog in a separate thread.
     */
    private void addCatalogEntry() {
        // HOST_SEARCH gets the search dialog runnable; every other view type gets the entry editor
        // runnable.
        Runnable runnable = viewType.equals(ViewType.HOST_SEARCH) ? new HostSearchRunnable() : new AddEntryRunnable();
        Thread thread = new Thread(runnable);
        // The busy flag is set before the thread starts; HostSearchRunnable clears it in a finally
        // block, and AddEntryRunnable clears it after addEntry returns.
        AppContext.getInstance().setBusy(true);
        thread.start();
    }

    /**
     * @return view type associated with this action
     */
    public ViewType getViewType() {
        return viewType;
    }

    public String getTooltip() {
        return null;
    }

    /**
     * The first branch whose view type matches returns at once; the order matters because the
     * later module type rules are reached only by view types not handled above.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        // Starts enabled, so a path below that sets nothing, such as a selected non-service entry
        // for SECONDARY_SERVICE in a catalog table, leaves the action enabled.
        setEnabled(true);
        if (ViewType.COC_IR == viewType) {
            setEnabled(false);
            return;
        }
        // Each feature-gated group is disabled when user editing is not allowed, and otherwise
        // follows its availability singleton, just as in the constructor.
        if (ViewType.QUOTA == viewType) {
            if (!Controller.getInstance().isUserEditingAllowed())
                setEnabled(false);
            else
                setEnabled(SmpAvailability.getInstance().isQuotaAvailable());
            return;
        }
        if (ViewType.QUOTA_RULE == viewType || ViewType.QUOTA_PLAN == viewType) {
            if (!Controller.getInstance().isUserEditingAllowed())
                setEnabled(false);
            else
                setEnabled(SmpAvailability.getInstance().isQuotaRuleAvailable(viewType));
            return;
        }
        if (ViewType.PIPE_SERVICE_PLAN == viewType || ViewType.VC_SERVICE_PLAN == viewType) {
            if (!Controller.getInstance().isUserEditingAllowed())
                setEnabled(false);
            else
                setEnabled(SmpAvailability.getInstance().isServicePlanAvailable());
            return;
        }
        if (ViewType.CHARGING_APPLICATION == viewType || ViewType.CHARGING_PLAN == viewType || ViewType.NOPLAN_CHARGING_PLAN == viewType) {
            if (!Controller.getInstance().isUserEditingAllowed())
                setEnabled(false);
            else
                setEnabled(ChargingAvailability.getInstance().isChargingAvailable(viewType));
            return;
        }
        if (ViewType.COUNTRY_CLASSIFICATION == viewType) {
            if (!Controller.getInstance().isUserEditingAllowed())
                setEnabled(false);
            else
                setEnabled(CountryClassificationAvailability.getInstance().isCountryClassificationAvailable());
            return;
        }
        // Matched by substring on the view's class name, so any view class whose name contains
        // LdapQueryView or TextFileQueryView is always disabled.
        if (viewType.getClassName().indexOf("LdapQueryView") != -1 || viewType.getClassName().indexOf("TextFileQueryView") != -1) {
            setEnabled(false);
            return;
        }

        ModuleType moduleType = moduleMgr.getAppType();
        // Without editing rights only the host search stays enabled, since searching does not
        // create an entry.
        if (!Controller.getInstance().isUserEditingAllowed()) {
            setEnabled(false);
            if (ViewType.HOST_SEARCH == viewType) {
                setEnabled(true);
            }
        } else {
            // In the catalog table, SECONDARY_SERVICE is enabled with no selection or when the
            // selected service entry is a group; every other view type is enabled here, subject to
            // the service override further down.
            if (ModuleType.CATALOG_TABLE == moduleType) {
                CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI) moduleMgr;
                if (ViewType.SECONDARY_SERVICE == viewType) {
                    CatalogEntry catalogEntry = (CatalogEntry) catalogModuleMgrI.getSelection();
                    if (catalogEntry == null) {
                        setEnabled(true);
                    } else {
                        CatalogType catalogType = catalogEntry.getCatalogType();
                        if (CatalogType.SERVICE == catalogType) {
                            // Assumes that the data of a SERVICE entry implements ServiceDataI;
                            // otherwise the cast throws.
                            ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
                            if (ServiceType.GROUP == serviceData.getServiceType())
                                setEnabled(true);
                            else
                                setEnabled(false);
                        }
                    }
                } else {
                    setEnabled(true);
                }
            } else if (ModuleType.ALARM_DEFS == moduleType) {
                // Alarm definition modules always allow adding, whatever the selection.
                setEnabled(true);
            } else if (ModuleType.SYSTEM_TREE == moduleType) {
                SystemModuleMgrI systemModuleMgr = (SystemModuleMgrI) moduleMgr;
                CmsObjI cmsObj = systemModuleMgr.getFocusedCmsObj();
                // With nothing focused in the system tree, SECONDARY_SERVICE and SERVICE_GROUP are
                // disabled, since they need a service parent; other types are enabled.
                if (null == cmsObj) {
                    if (ViewType.SECONDARY_SERVICE == viewType || ViewType.SERVICE_GROUP == viewType)
                        setEnabled(false);
                    else
                        setEnabled(true);
                } else {
                    CmsObjType type = cmsObj.getCmsObjType();
                    if (CmsObjType.CATALOG == type) {
                        setEnabled(true);
                    } else if (CmsObjType.CATALOG_ENTRY == type) {
                        CatalogEntry catalogEntry = (CatalogEntry) cmsObj;
                        CatalogType catalogType = catalogEntry.getCatalogType();
                        // PRIMARY_SERVICE and SERVICE_GROUP are enabled only when the focused
                        // entry is a service of type GROUP.
                        if (ViewType.PRIMARY_SERVICE == viewType) {
                            if (CatalogType.SERVICE == catalogType) {
                                ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
                                ServiceType serviceType = serviceData.getServiceType();
                                setEnabled(ServiceType.GROUP == serviceType);
                            } else
                                setEnabled(false);
                        } else if (ViewType.SERVICE_GROUP == viewType) {
                            if (CatalogType.SERVICE == catalogType) {
                                ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
                                ServiceType serviceType = serviceData.getServiceType();
                                setEnabled(ServiceType.GROUP == serviceType);
                            } else
                                setEnabled(false);
                        } else if (ViewType.SECONDARY_SERVICE == viewType) {
                            // SECONDARY_SERVICE is enabled under a secondary member, and under a
                            // primary member only if its application type supports content; any
                            // other focus disables it.
                            if (CatalogType.SERVICE == catalogType) {
                                ServiceDataI serviceData = (ServiceDataI) catalogEntry.getData();
                                if (ServiceType.SECONDARY_MEMBER == serviceData.getServiceType())
                                    setEnabled(true);
                                else if (ServiceType.PRIMARY_MEMBER == serviceData.getServiceType()) {
                                    PrimaryMemberData primaryMemberData = (PrimaryMemberData) serviceData;
                                    int appTypeId = primaryMemberData.getAppTypeId();
                                    // The application type entry is looked up by the member's app
                                    // type id, using an EntryId built with CLEAN state and
                                    // CATALOG_ENTRY type.
                                    CatalogEntry appTypeEntry = catalogsModel.getCatalogEntry(CatalogType.APP_TYPE, new EntryId(appTypeId, State.CLEAN, null, CmsObjType.CATALOG_ENTRY));
                                    AppTypeData appTypeData = (AppTypeData) appTypeEntry.getData();
                                    setEnabled(appTypeData.isContentSupported());
                                } else
                                    setEnabled(false);
                            } else
                                setEnabled(false);
                        } else {
                            setEnabled(true);
                        }

                    }
                }
            } else if (ModuleType.POLICY_EDITOR == moduleType) {
                PolicyModuleMgrI policyModuleMgrI = (PolicyModuleMgrI) moduleMgr;
                // An Object[] selection means several items are selected in the policy editor,
                // which disables adding.
                if (policyModuleMgrI.getSelection() instanceof Object[])
                    setEnabled(false);
                else
                    setEnabled(true);
            } else {
                // Any module type not handled above disables the action.
                setEnabled(false);
            }
            // Overrides the catalog table result for SERVICE_GROUP and PRIMARY_SERVICE when the
            // service catalog is selected: with no entry selected both are enabled; with an entry
            // selected only PRIMARY_SERVICE under a group stays enabled, so SERVICE_GROUP is then
            // always disabled.
            if (ModuleType.CATALOG_TABLE == moduleType && (viewType == ViewType.SERVICE_GROUP || viewType == ViewType.PRIMARY_SERVICE)) {
                CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI) moduleMgr;
                CatalogType type = catalogModuleMgrI.getSelectedCatalogType();
                if (CatalogType.SERVICE == type) {
                    CatalogEntry ent = (CatalogEntry) catalogModuleMgrI.getSelection();
                    if (ent == null) {
                        setEnabled(true);
                    } else {
                        ServiceDataI serviceData = (ServiceDataI) ent.getData();
                        if (viewType == ViewType.PRIMARY_SERVICE && (serviceData.getServiceType() == ServiceType.GROUP))
                            setEnabled(true);
                        else
                            setEnabled(false);
                    }
                }
            }
        }
    }


    /**
     * Passes the active selection as the editor context only when it is a CmsObjI; any other
     * selection gives a null context.
     */
    private class AddEntryRunnable implements Runnable {
        public void run() {
            ModuleMgrI moduleMgrI = AppContext.getInstance().getActiveModuleMgr();
            Object selection = moduleMgrI.getSelection();
            CmsObjI context = null;
            if (selection instanceof CmsObjI) {
                context = (CmsObjI) selection;
            }
            EntryEditorDialog.addEntry(frame, dataController, viewType, null, context);
            AppContext.getInstance().setBusy(false);
        }
    }

    /**
     * Picks the dialog's parent object by module manager: the catalog module manager's parent
     * object, otherwise the selection cast to CmsObjI, which throws if the selection is of another
     * type.
     */
    private class HostSearchRunnable implements Runnable {
        public void run() {
            try {
                ModuleMgrI moduleMgrI = AppContext.getInstance().getActiveModuleMgr();
                CmsObjI cmsObj;
                if (moduleMgrI instanceof CatalogModuleMgrI) {
                    cmsObj = ((CatalogModuleMgrI) moduleMgrI).getParentObj();
                } else {
                    cmsObj = (CmsObjI) moduleMgrI.getSelection();
                }

                HostSearchDialog.open(cmsObj, frame, dataController);
            } finally {
                // Clears the busy flag even if resolving the parent object or opening the dialog
                // throws.
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    public void applicationBusy(boolean bBusy) {

    }
}
