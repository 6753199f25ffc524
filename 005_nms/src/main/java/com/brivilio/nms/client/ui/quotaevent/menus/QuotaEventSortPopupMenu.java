/*
 * A sort-only popup offering six check boxes, each bound to an action that carries a sort index.
 * It registers itself as its own listener. Whenever it is about to show, it clears all boxes and
 * ticks the one matching the sort index of the shared QuotaEventTable instance.
 */
package com.brivilio.nms.client.ui.quotaevent.menus;

import com.brivilio.nms.client.ui.actions.quotaevent.SpecificEventSortAction;
import com.brivilio.nms.client.ui.quotaevent.view.QuotaEventTable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class QuotaEventSortPopupMenu extends JPopupMenu implements PopupMenuListener {

    /**
     * These numbers are the sort indexes that selectSortedItem also switches on; index 5 has no
     * entry in this menu.
     */
    SpecificEventSortAction idSort = new SpecificEventSortAction(0, "ID");
    SpecificEventSortAction dateSort = new SpecificEventSortAction(1, "Date");
    SpecificEventSortAction timeSort = new SpecificEventSortAction(2, "Time");
    SpecificEventSortAction sourceSort = new SpecificEventSortAction(4, "Type");
    SpecificEventSortAction subscrNameSort = new SpecificEventSortAction(3, "Subscriber");
    SpecificEventSortAction descriptionSort = new SpecificEventSortAction(6, "Description");
    JCheckBoxMenuItem idMenuItem = new JCheckBoxMenuItem(idSort);
    JCheckBoxMenuItem dateMenuItem = new JCheckBoxMenuItem(dateSort);
    JCheckBoxMenuItem timeMenuItem = new JCheckBoxMenuItem(timeSort);
    JCheckBoxMenuItem sourceMenuItem = new JCheckBoxMenuItem(sourceSort);
    JCheckBoxMenuItem subscrNameMenuItem = new JCheckBoxMenuItem(subscrNameSort);
    JCheckBoxMenuItem descriptionMenuItem = new JCheckBoxMenuItem(descriptionSort);

    public QuotaEventSortPopupMenu() {
        buildSortList();
    }

    private void buildSortList() {
        add(idMenuItem);
        add(dateMenuItem);
        add(timeMenuItem);
        add(sourceMenuItem);
        add(subscrNameMenuItem);
        add(descriptionMenuItem);
        // Added after the items, so every showing resyncs the ticks with the table.
        addPopupMenuListener(this);
    }

    private void deselectAll() {
        idMenuItem.setSelected(false);
        dateMenuItem.setSelected(false);
        timeMenuItem.setSelected(false);
        sourceMenuItem.setSelected(false);
        subscrNameMenuItem.setSelected(false);
        descriptionMenuItem.setSelected(false);
    }

    /**
     * Example: a table sorted by subscriber returns 3, and only Subscriber is ticked; -1 ticks
     * Date. Index 5, or any value outside -1 to 6, reaches default and leaves every box clear.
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
            subscrNameMenuItem.setSelected(true);
            break;
        case 4:
            sourceMenuItem.setSelected(true);
            break;
        case 6:
            descriptionMenuItem.setSelected(true);
            break;
        default:
            break;
        }
    }

    /**
     * Required by PopupMenuListener; nothing is done when the menu hides or is cancelled.
     */
    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        selectSortedItem();
    }
}
