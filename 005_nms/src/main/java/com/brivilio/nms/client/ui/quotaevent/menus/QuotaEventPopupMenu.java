/*
 * Builds the right-click menu for the quota-event table: paging actions, a Sort submenu of check
 * boxes, date span, reload, find, print and properties. Properties is enabled from the table's
 * selection when the menu is constructed. The menu listens to itself. Each time it is about to
 * appear, it clears every sort box and then ticks the entry that matches the sort index of the
 * shared QuotaEventTable instance.
 */
package com.brivilio.nms.client.ui.quotaevent.menus;

import com.brivilio.nms.client.ui.actions.quotaevent.BackwardPageAction;
import com.brivilio.nms.client.ui.actions.quotaevent.DateSpanAction;
import com.brivilio.nms.client.ui.actions.quotaevent.EndPageAction;
import com.brivilio.nms.client.ui.actions.quotaevent.FindQuotaEventAction;
import com.brivilio.nms.client.ui.actions.quotaevent.ForwardPageAction;
import com.brivilio.nms.client.ui.actions.quotaevent.SpecificEventSortAction;
import com.brivilio.nms.client.ui.actions.quotaevent.StartPageAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.quotaevent.view.QuotaEventTable;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class QuotaEventPopupMenu extends JPopupMenu implements PopupMenuListener {

    AbstractAction printAction;
    AbstractAction propertiesAction;
    StartPageAction startAction = new StartPageAction();
    BackwardPageAction backAction = new BackwardPageAction();
    ForwardPageAction forwardAction = new ForwardPageAction();
    EndPageAction endAction = new EndPageAction();
    AbstractAction reloadMenuItem = null;
    DateSpanAction dateSpanAction = new DateSpanAction();
    JMenu sortMenu = new JMenu("Sort");
    /**
     * Each number is the sort index the action carries, and selectSortedItem switches on the same
     * numbers, so changing one means changing the other. Subscriber is 3 and Type is 4, which is
     * not declaration order.
     */
    SpecificEventSortAction idSort = new SpecificEventSortAction(0, "ID");
    SpecificEventSortAction dateSort = new SpecificEventSortAction(1, "Date");
    SpecificEventSortAction timeSort = new SpecificEventSortAction(2, "Time");
    SpecificEventSortAction sourceSort = new SpecificEventSortAction(4, "Type");
    SpecificEventSortAction subscrNameSort = new SpecificEventSortAction(3, "Subscriber");
    SpecificEventSortAction descriptionSort = new SpecificEventSortAction(6, "Description");
    SpecificEventSortAction servicePlanSort = new SpecificEventSortAction(5, "Service Plan");
    JCheckBoxMenuItem idMenuItem = new JCheckBoxMenuItem(idSort);
    JCheckBoxMenuItem dateMenuItem = new JCheckBoxMenuItem(dateSort);
    JCheckBoxMenuItem timeMenuItem = new JCheckBoxMenuItem(timeSort);
    JCheckBoxMenuItem sourceMenuItem = new JCheckBoxMenuItem(sourceSort);
    JCheckBoxMenuItem servicePlanMenuItem = new JCheckBoxMenuItem(servicePlanSort);
    JCheckBoxMenuItem subscriberNameMenuItem = new JCheckBoxMenuItem(subscrNameSort);
    JCheckBoxMenuItem descriptionMenuItem = new JCheckBoxMenuItem(descriptionSort);
    FindQuotaEventAction findAction = new FindQuotaEventAction();
    /**
     * Field initializers run before the constructor body, so the repository is ready when the
     * constructor fetches print and properties.
     */
    ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

    public QuotaEventPopupMenu(QuotaEventTable table) {
        printAction = actionsRepositoryI.getAction(ActionType.PRINT);
        propertiesAction = actionsRepositoryI.getAction(ActionType.PROPERTIES);

        // Checked only once, here, from the passed table; later selection changes are not
        // reflected by this menu.
        if (table.getSelectedRowCount() == 0) {
            propertiesAction.setEnabled(false);
        } else {
            propertiesAction.setEnabled(true);
        }

        buildMenu();
        // Registered after the items exist, so popupMenuWillBecomeVisible can tick one of them.
        addPopupMenuListener(this);
    }

    /**
     * No ButtonGroup joins these check boxes, so each must be cleared by hand to leave at most one
     * ticked.
     */
    private void deselectAll() {
        idMenuItem.setSelected(false);
        dateMenuItem.setSelected(false);
        timeMenuItem.setSelected(false);
        sourceMenuItem.setSelected(false);
        subscriberNameMenuItem.setSelected(false);
        descriptionMenuItem.setSelected(false);
        servicePlanMenuItem.setSelected(false);
    }

    /**
     * Reads the sort index from QuotaEventTable.getInstance(), not from the table given to the
     * constructor. For index 5, only Service Plan ends up ticked. An index outside -1 to 6 reaches
     * default and leaves every box clear.
     */
    private void selectSortedItem() {
        int iSortIndex = QuotaEventTable.getInstance().getSortIndex();
        deselectAll();
        // an unsorted table (-1) is shown as sorted by date
        switch (iSortIndex) {
        case -1:
        case 1:
            dateMenuItem.setSelected(true);
            break;
        case 0:
            idMenuItem.setSelected(true);
            break;
        case 2:
            timeMenuItem.setSelected(true);
            break;
        case 3:
            subscriberNameMenuItem.setSelected(true);
            break;
        case 4:
            sourceMenuItem.setSelected(true);
            break;
        case 5:
            servicePlanMenuItem.setSelected(true);
            break;
        case 6:
            descriptionMenuItem.setSelected(true);
            break;
        default:
            break;
        }
    }

    /**
     * The Sort submenu lists Service Plan fourth, so menu order differs from index order. Reload
     * is fetched again through a local repository reference that hides the field.
     */
    private void buildMenu() {
        add(startAction);
        add(backAction);
        add(forwardAction);
        add(endAction);

        add(new JSeparator());

        add(sortMenu);
        sortMenu.setIcon(Images.getImageIcon("common/sortPlain16.png"));
        sortMenu.add(idMenuItem);
        sortMenu.add(dateMenuItem);
        sortMenu.add(timeMenuItem);
        sortMenu.add(servicePlanMenuItem);
        sortMenu.add(sourceMenuItem);
        sortMenu.add(subscriberNameMenuItem);
        sortMenu.add(descriptionMenuItem);

        add(new JSeparator());
        add(dateSpanAction);
        add(new JSeparator());

        ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

        reloadMenuItem = actionsRepositoryI.getAction(ActionType.RELOAD);
        add(reloadMenuItem);

        add(new JSeparator());

        add(findAction);

        add(new JSeparator());

        add(printAction);

        add(new JSeparator());

        add(propertiesAction);
    }

    /**
     * Left empty; PopupMenuListener requires all three methods, and only the showing event does
     * work here.
     */
    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        selectSortedItem();
    }
}
