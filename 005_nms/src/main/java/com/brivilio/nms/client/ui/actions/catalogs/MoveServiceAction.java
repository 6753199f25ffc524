/*
 * Provides the Swing action that starts the move wizard for service catalog entries selected in
 * the catalog table. actionPerformed collects the selected catalog entries into an array and
 * passes them to MoveServiceFacade together with the frame and data controller. selectionChanged
 * enables the action only when editing is allowed, the active module is the catalog table and the
 * service catalog is selected. A single selection is movable unless it is a group, a monitoring
 * group or a secondary member shortcut, while a multiple selection is movable only when every
 * entry is a secondary member.
 */
package com.brivilio.nms.client.ui.actions.catalogs;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.catalogs.content.service.member.SecondaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.monGroup.MonServiceGroupData;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.CatalogModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.catalogs.table.MoveServiceFacade;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

/**
 * action for moving the selected service catalog entries.
 */
public class MoveServiceAction extends AppAbstractAction {

    /**
     * Parent window handed to the move wizard.
     */
    private JFrame frame;
    /**
     * Passed to the move wizard, which performs the move.
     */
    private DataController dataController;

    public MoveServiceAction(JFrame frame, DataController dataController) {
        super(Msgi18n.getString("Catalogs.Action.MOVE"));
        putValue(SMALL_ICON, Images.getImageIcon("policy/moveService16.png"));
        this.dataController = dataController;
        this.frame = frame;
    }


    /**
     * Outside the catalog table, or for a catalog other than SERVICE, no entries are collected and
     * the wizard is still called with an empty array.
     */
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(this.getClass(), "User request to move service catalog entry entered.");
        ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
        ModuleType moduleType = moduleMgr.getAppType();
        CatalogEntry entry2move = null;
        ArrayList entries = new ArrayList();
        if (ModuleType.CATALOG_TABLE == moduleType) { // catalog table
            CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI) moduleMgr;
            CatalogType catalogType = catalogModuleMgrI.getSelectedCatalogType();
            // Only selected objects of type CATALOG_ENTRY are kept; any other selected objects are
            // skipped.
            if (catalogType.equals(CatalogType.SERVICE)) {
                List allObj = catalogModuleMgrI.getSelections();
                for (Iterator iter = allObj.iterator(); iter.hasNext();) {
                    CmsObjI element = (CmsObjI) iter.next();
                    CmsObjType type = element.getCmsObjType();
                    if (CmsObjType.CATALOG_ENTRY == type) {
                        entry2move = (CatalogEntry) element;
                        entries.add(entry2move);
                    }
                }
            }
        }
        // Copies the collected entries into an array in selection order, the form the wizard
        // takes.
        CatalogEntry[] allEntries = new CatalogEntry[entries.size()];
        int j = 0;
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            CatalogEntry element = (CatalogEntry) iter.next();
            allEntries[j] = element;
            j++;
        }
        MoveServiceFacade.doMoveServiceWizard(frame,dataController, allEntries);
        LogUtils.info(this.getClass(), "Exiting user request to move service catalog entry.");
    }


    public String getTooltip() {
        return null;
    }

    /**
     * Recomputes the enabled state each time the selection in the active module changes; editing
     * rights are checked first and override every selection rule.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        ModuleType moduleType = moduleMgr.getAppType();
        if (!Controller.getInstance().isUserEditingAllowed()) {
            setEnabled(false);
        }
        else {
            if (ModuleType.CATALOG_TABLE == moduleType) { // catalog table
                CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI) moduleMgr;
                CatalogType catalogType = catalogModuleMgrI.getSelectedCatalogType();
                // With no catalog type selected there is nothing to move.
                if (catalogType == null) {
                    setEnabled(false);
                }
                else if (catalogType.equals(CatalogType.SERVICE)) {
                    // A single selection is judged by the class of the entry's data, not by its
                    // service type.
                    if (catalogModuleMgrI.isSingleSelection()) {
                        CatalogEntry entry = (CatalogEntry) catalogModuleMgrI.getSelection();
                        if (entry == null) {
                            setEnabled(false);
                        }
                        else if (entry.getData() instanceof SecondaryMemberData) {
                            // A shortcut to a secondary member is not movable, while the member
                            // itself is.
                            if(catalogModuleMgrI.isSelectionShortcut())
                                setEnabled(false);
                            else
                                setEnabled(true);
                        }
                        else if (entry.getData() instanceof ServiceGroupData) {
                            // Service groups and monitoring service groups are never movable on
                            // their own.
                            setEnabled(false);
                        }
                        else if (entry.getData() instanceof MonServiceGroupData) {
                            setEnabled(false);
                        }
                        else
                            setEnabled(true);
                    } else {
                        // With several entries selected, any entry that is not a secondary member
                        // disables the action; the action is enabled when every entry is a
                        // secondary member.
                        // Entries that are not CatalogEntry, or whose data is not ServiceDataI,
                        // make the casts throw.
                        List allObj = catalogModuleMgrI.getSelections();
                        // An empty selection list starts allSecondary at false, so the action
                        // stays disabled when nothing is selected.
                        boolean allSecondary = !allObj.isEmpty();
                        for (Iterator iter = allObj.iterator(); iter.hasNext();) {
                            CatalogEntry element = (CatalogEntry) iter.next();
                            ServiceType type = ((ServiceDataI)element.getData()).getServiceType();
                            if (ServiceType.SECONDARY_MEMBER != type){
                                allSecondary = false;
                            }
                        }
                        setEnabled(allSecondary);
                    }
                }
                else {
                    // Catalogs other than SERVICE hold nothing this action can move.
                    setEnabled(false);
                }
            }
            else {
                // Only the catalog table module supports moving services.
                setEnabled(false);
            }
        }
    }

    public void applicationBusy(boolean bBusy) {

    }
}
