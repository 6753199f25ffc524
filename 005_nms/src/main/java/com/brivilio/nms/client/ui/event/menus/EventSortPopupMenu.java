/*
 * A popup with only the sort check boxes, covering columns 0, 1, 2, 4 and 6. Like EventPopupMenu,
 * it checks the item for the EventTable singleton's current sort index each time it is about to
 * show. There are no severity or category entries here.
 */
package com.brivilio.nms.client.ui.event.menus;

import com.brivilio.nms.client.ui.actions.event.SpecificEventSortAction;
import com.brivilio.nms.client.ui.event.view.EventTable;
import com.brivilio.nms.client.ui.event.view.EventsConsts;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class EventSortPopupMenu extends JPopupMenu implements PopupMenuListener {

    /**
     * The indices must match the case values in selectSortedItem. 3 and 5 are left out here.
     */
    SpecificEventSortAction idSort = new SpecificEventSortAction(0, EventsConsts.ID_COLUMN_LABEL);
    SpecificEventSortAction dateSort = new SpecificEventSortAction(1, EventsConsts.DATE_COLUMN_LABEL);
    SpecificEventSortAction timeSort = new SpecificEventSortAction(2, EventsConsts.TIME_COLUMN_LABEL);
    SpecificEventSortAction sourceSort = new SpecificEventSortAction(4, EventsConsts.EVENT_TYPE_COLUMN_LABEL);
    SpecificEventSortAction descriptionSort = new SpecificEventSortAction(6, EventsConsts.DESCRIPTION_COLUMN_LABEL);

    JCheckBoxMenuItem idMenuItem = new JCheckBoxMenuItem(idSort);
    JCheckBoxMenuItem dateMenuItem = new JCheckBoxMenuItem(dateSort);
    JCheckBoxMenuItem timeMenuItem = new JCheckBoxMenuItem(timeSort);
    JCheckBoxMenuItem sourceMenuItem = new JCheckBoxMenuItem(sourceSort);
    JCheckBoxMenuItem descriptionMenuItem = new JCheckBoxMenuItem(descriptionSort);

    public EventSortPopupMenu() {
        super();
        buildSortList();
    }


    private void buildSortList()  {
        this.add(idMenuItem);
        this.add(dateMenuItem);
        this.add(timeMenuItem);
        this.add(sourceMenuItem);
        this.add(descriptionMenuItem);
        // The popup listens to itself, which is what makes the check marks refresh before each
        // display.
        this.addPopupMenuListener(this);
    }

     private void deselectAll() {
        idMenuItem.setSelected(false);
        dateMenuItem.setSelected(false);
        timeMenuItem.setSelected(false);
        sourceMenuItem.setSelected(false);
        descriptionMenuItem.setSelected(false);
    }

    /**
     * A sort index of 3 or 5, or any unlisted value, leaves every item unchecked, because this
     * menu has no item for it. -1 checks the date item.
     */
    private void selectSortedItem() {
        int iSortIndex = EventTable.getInstance().getSortIndex();

        deselectAll();

        switch (iSortIndex)
        {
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

    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        selectSortedItem();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
    }

    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    }
}
