/*
 * Opens a popup menu listing the kinds of entry that can be added to the catalog shown in the
 * given CatalogPanel. On each firing it asks the actions repository for that catalog type's
 * actions and keeps only the AddEntryAction ones. It then inserts a separator after each
 * service-group entry, makes the menu scrollable and shows it at the event source. The panel and
 * repository are fixed at construction, and the two state callbacks are empty, so enablement never
 * changes here.
 */
package com.brivilio.nms.client.ui.actions.catalogs;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.catalogs.table.CatalogPanel;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Action that shows a list of available sub-types of entries at the selected
 * catalog
 */
public class AddEntriesHolderAction
        extends AppAbstractAction
{

    private CatalogPanel catalogPanel;
    private ActionsRepositoryI actionsRepository;

    public String getTooltip() { return null; }

    public AddEntriesHolderAction(CatalogPanel catalogPanel, ActionsRepositoryI actionsRepository) {
        super(Msgi18n.getString("Catalogs.Action.NEW"), Images.getImageIcon("policy/addCatalogEntry16.png"));
        this.catalogPanel = catalogPanel;
        this.actionsRepository = actionsRepository;
    }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {

    }

    @Override
    public void applicationBusy(boolean bBusy) {

    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(this.getClass(), "User request to show new catalog popup menu entered.");

        JPopupMenu addCatalogMenu = new JPopupMenu();

        CatalogType catalogType = catalogPanel.getCatalogType();
        // The catalog type is read at fire time, so the menu follows whatever catalog the panel
        // shows at that moment.
        Action[] actions = actionsRepository.getCatalogActions(catalogType);

        // Items keep the repository's array order. If no AddEntryAction is returned, the empty
        // menu is still made scrollable and shown.
        for (int j = 0; j < actions.length; j++)
            if (actions[j] instanceof AddEntryAction) {
                addCatalogMenu.add(actions[j]);
            }

        // Add a separator after each service group entry
        addSeparatorsIfNeeded(addCatalogMenu);
        
        AppUtils.doMenuScrollable(addCatalogMenu);
        addCatalogMenu.show((JComponent) e.getSource(), 20, 20);

        LogUtils.info(this.getClass(), "Exiting user request to show new catalog popup menu.");
    }

    /**
     * Walks items from last to first so that inserting a separator at i + 1 never shifts an item
     * still to be visited. Example: with A (service group) at 0 and B at 1, B is checked first,
     * then a separator goes in at 1 and B moves to 2.
     */
    private void addSeparatorsIfNeeded(JPopupMenu addCatalogMenu) {
        int iCount = addCatalogMenu.getComponentCount();
        for (int i = iCount - 1; i >= 0; i--) {
            // Both casts hold only because actionPerformed adds nothing but AddEntryAction
            // instances, for which JPopupMenu.add(Action) creates a JMenuItem. Any other component
            // in the menu would throw ClassCastException here.
            JMenuItem menuItem = (JMenuItem) addCatalogMenu.getComponent(i);
            Action action = menuItem.getAction();
            if (action != null) {
                ViewType viewType = ((AddEntryAction) action).getViewType();
                if (ViewType.SERVICE_GROUP == viewType) {
                    // A service-group item in last position gets a separator at the very end of
                    // the menu.
                    addCatalogMenu.insert(new JSeparator(), i + 1);
                }
            }
        }
    }

}
