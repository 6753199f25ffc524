/*
 * Context menu for the event table, with page navigation, a sort submenu, date span, reload, find,
 * print and properties. The sort check boxes are refreshed every time the menu is about to show,
 * from the sort index of the EventTable singleton, so the check mark follows sorts made elsewhere.
 * Whether properties is enabled depends on whether the given table had any selected rows when this
 * menu was built.
 */
package com.brivilio.nms.client.ui.event.menus;

import com.brivilio.nms.client.ui.actions.event.BackwardPageAction;
import com.brivilio.nms.client.ui.actions.event.DateSpanAction;
import com.brivilio.nms.client.ui.actions.event.EndPageAction;
import com.brivilio.nms.client.ui.actions.event.FindEventAction;
import com.brivilio.nms.client.ui.actions.event.ForwardPageAction;
import com.brivilio.nms.client.ui.actions.event.SpecificEventSortAction;
import com.brivilio.nms.client.ui.actions.event.StartPageAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.event.view.EventTable;
import com.brivilio.nms.client.ui.event.view.EventsConsts;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class EventPopupMenu extends JPopupMenu implements PopupMenuListener {

    /**
     * Taken from the shared actions repository in the constructor.
     */
    AbstractAction printAction;
    AbstractAction propertiesAction;

    StartPageAction startAction = new StartPageAction();
    BackwardPageAction backAction = new BackwardPageAction();
    ForwardPageAction forwardAction = new ForwardPageAction();
    EndPageAction endAction = new EndPageAction();

    /**
     * Filled from the repository while buildMenu runs.
     */
    AbstractAction reloadMenuItem = null;

    DateSpanAction dateSpanAction = new DateSpanAction();

    JMenu sortMenu = new JMenu(Msgi18n.getString("Events.Menu.SORT"));

    /**
     * The first argument is the table column to sort on, and it must match the case values in
     * selectSortedItem. The fields are declared in a different order from the indices: severity is
     * 3, source 4, category 5.
     */
    SpecificEventSortAction idSort = new SpecificEventSortAction(0, EventsConsts.ID_COLUMN_LABEL);
    SpecificEventSortAction dateSort = new SpecificEventSortAction(1, EventsConsts.DATE_COLUMN_LABEL);
    SpecificEventSortAction timeSort = new SpecificEventSortAction(2, EventsConsts.TIME_COLUMN_LABEL);
    SpecificEventSortAction sourceSort = new SpecificEventSortAction(4, EventsConsts.EVENT_TYPE_COLUMN_LABEL);
    SpecificEventSortAction descriptionSort = new SpecificEventSortAction(6, EventsConsts.DESCRIPTION_COLUMN_LABEL);
    SpecificEventSortAction severitySort = new SpecificEventSortAction(3, EventsConsts.SEVERITY_COLUMN_LABEL);
    SpecificEventSortAction categorySort = new SpecificEventSortAction(5, EventsConsts.EVENT_CATEGORY_COLUMN_LABEL);

    /**
     * The check boxes are not in a button group, so deselectAll has to clear them before one is
     * checked.
     */
    JCheckBoxMenuItem idMenuItem = new JCheckBoxMenuItem(idSort);
    JCheckBoxMenuItem dateMenuItem = new JCheckBoxMenuItem(dateSort);
    JCheckBoxMenuItem timeMenuItem = new JCheckBoxMenuItem(timeSort);
    JCheckBoxMenuItem sourceMenuItem = new JCheckBoxMenuItem(sourceSort);
    JCheckBoxMenuItem severityMenuItem = new JCheckBoxMenuItem(severitySort);
    JCheckBoxMenuItem categoryMenuItem = new JCheckBoxMenuItem(categorySort);
    JCheckBoxMenuItem descriptionMenuItem = new JCheckBoxMenuItem(descriptionSort);

    FindEventAction findAction = new FindEventAction();

    /**
     * Field initializers run before the constructor body, so the repository is ready when
     * printAction and propertiesAction are fetched.
     */
    ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

    public EventPopupMenu(EventTable table) {
        super();
        printAction = actionsRepositoryI.getAction(ActionType.PRINT);
        propertiesAction = actionsRepositoryI.getAction(ActionType.PROPERTIES);

        // Checked once, when the menu is built, so later changes to the selection do not update
        // the enabled state.
        if (table.getSelectedRowCount() == 0) {
            propertiesAction.setEnabled(false);
        } else {
            propertiesAction.setEnabled(true);
        }

        buildMenu();
        this.addPopupMenuListener(this);
    }

    private void deselectAll() {
        idMenuItem.setSelected(false);
        dateMenuItem.setSelected(false);
        timeMenuItem.setSelected(false);
        sourceMenuItem.setSelected(false);
        descriptionMenuItem.setSelected(false);
        severityMenuItem.setSelected(false);
        categoryMenuItem.setSelected(false);
    }

    /**
     * Reads the index from the EventTable singleton, not from the table passed to the constructor.
     * An index of -1 also checks the date item. Any other unlisted value leaves every item
     * unchecked.
     */
    private void selectSortedItem() {
        int iSortIndex = EventTable.getInstance().getSortIndex();

        deselectAll();

        switch (iSortIndex) {
            case 0:
                idMenuItem.setSelected(true);
                break;
            case 1:
            case -1:
                dateMenuItem.setSelected(true);
                break;
            case 2:
                timeMenuItem.setSelected(true);
                break;
            case 3:
                severityMenuItem.setSelected(true);
                break;
            case 4:
                sourceMenuItem.setSelected(true);
                break;
            case 5:
                categoryMenuItem.setSelected(true);
                break;
            case 6:
                descriptionMenuItem.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * The submenu lists the sort items in column index order, 0 to 6. Separators split the menu
     * into navigation, sort, date span, reload, find, print and properties.
     */
    private void buildMenu() {

        this.add(startAction);
        this.add(backAction);
        this.add(forwardAction);
        this.add(endAction);

        this.add(new JSeparator());

        this.add(sortMenu);
        sortMenu.setIcon(Images.getImageIcon("common/sortPlain16.png"));
        sortMenu.add(idMenuItem);
        sortMenu.add(dateMenuItem);
        sortMenu.add(timeMenuItem);
        sortMenu.add(severityMenuItem);
        sortMenu.add(sourceMenuItem);
        sortMenu.add(categoryMenuItem);
        sortMenu.add(descriptionMenuItem);

        this.add(new JSeparator());
        this.add(dateSpanAction);

        this.add(new JSeparator());
        // This local variable hides the field of the same name and fetches the repository again.
        ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();
        reloadMenuItem = actionsRepositoryI.getAction(ActionType.RELOAD);
        this.add(reloadMenuItem);

        this.add(new JSeparator());
        this.add(findAction);

        this.add(new JSeparator());

        this.add(printAction);

        this.add(new JSeparator());
        this.add(propertiesAction);
    }

    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
    }

    /**
     * Runs before each display, so the check mark reflects the current sort.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        selectSortedItem();
    }
}
