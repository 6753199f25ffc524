/*
 * Table model over a list of L4 port rules, with one rule per row. Every column returns the whole
 * rule, and the renderer picks the field. Rules carry a State: removing a rule that was never
 * saved drops it, while a saved rule is replaced by its deleted form and stays in the list. Adds
 * are limited to 256 rules not marked deleted and skip a rule that matches an existing live one.
 * The column set is fixed when the model is constructed.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.content.coc.L4PortRule;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.table.AbstractTableModel;

public final class L4TableModel extends AbstractTableModel implements StatablesTableModelI {
    private ArrayList<String> columns = new ArrayList<String>();
    /**
     * The limit counts only rules whose state is not deleted; deleted rows that stay in the list
     * do not count toward it.
     */
    private final int MAX_NUM_L4_PORTS = 256;
    private ArrayList<L4PortRule> list;

    public L4TableModel(ArrayList<L4PortRule> items) {
        columns.add("TCP/UDP");
        columns.add("Port");
        columns.add("Direction");
        // The fourth column appears only with selective steering enabled, which matches the
        // steering row that L4PortRulePanel shows.
        if (ParamCacheMGR.getInstance().isSelectiveSteeringEnable())
            columns.add("Steering Mode");

        if (items == null) {
            throw new NullPointerException("items");
        }

        // The items are copied into a new list, so later changes to the caller's list do not
        // affect the model.
        list = new ArrayList<L4PortRule>(items);
    }

    public int getColumnCount() {
        return columns.size();
    }

    public int getRowCount() {
        return list.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column index is ignored, because the renderer extracts the field from the rule.
        return list.get(rowIndex);
    }

    public String getColumnName(int column) {
        return columns.get(column);
    }

    public StatableI[] getStatables() {
        return getItems();
    }

    public StatableI getStatable(int rowIndex) {
        return list.get(rowIndex);
    }

    public L4PortRule[] getItems() {
        L4PortRule[] items = new L4PortRule[list.size()];
        items = list.toArray(items);
        return items;
    }

    public ArrayList<L4PortRule> getItemsList() {
        // Returns the live list rather than a copy; changes made through it fire no table events.
        return list;
    }

    /** @see StatablesTableModelI#addItem(StatableI) */
    public void addItem(StatableI statable) {
        // The rule is ignored without notice when the limit is reached or a matching live rule
        // already exists.
        if (canMoreAdd()) {
            if (find((L4PortRule)statable) == -1) {
                list.add((L4PortRule)statable);
                // Listeners are told about the single row appended at the end of the list.
                fireTableRowsInserted(list.size() - 1, list.size() - 1);
            }
        }
    }

    public boolean canMoreAdd() {
        int counter = 0;
        for (L4PortRule i : list) {
            if (!i.getState().isDeleted())
                counter++;
        } 
        // E.g. with 255 live and 10 deleted rules, counter is 255, so one more rule may be added.
        return (counter < MAX_NUM_L4_PORTS);        
    }
    
    private int find(L4PortRule statable) {
        for (int i = 0; i < list.size(); i++) {
            L4PortRule item = list.get(i);
            State state = item.getState();
            // DELETED and NEW_DELETED rows are skipped, so a rule can be added again after its
            // match was deleted.
            if ((State.DELETED != state) && (State.NEW_DELETED != state)) {
                if (item.isSame(statable)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** @see StatablesTableModelI#setItem(StatableI) */
    public boolean setItem(StatableI toUpdate) {
        // The lookup uses StatableObjId rather than isSame, so the replacement must keep the id of
        // the row it updates.
        StatableI item = getItem(toUpdate.getStatableObjId());
        if (item != null) {
            int index = list.indexOf(item);
            list.set(index, (L4PortRule)toUpdate);
            fireTableRowsUpdated(index, index);
            return true;
        }
        return false;
    }

    public void removeItems(L4PortRule[] items) {
        // Each item is located with indexOf on the current list, so every item passed in must be
        // present in the list.
        for (int i = items.length - 1; i >= 0; i--) {
            L4PortRule item = items[i];
            int index = list.indexOf(item);
            // Rules never saved (NEW or NEW_DIRTY) are removed outright; the others are replaced
            // in place by their deleted form, so their rows remain in the list.
            if (item.getState().equals(State.NEW) || item.getState().equals(State.NEW_DIRTY)) {
                list.remove(index);
            }
            else {
               item = (L4PortRule)item.toDeleted();
               list.set(index, item);
            }
        }

        // One full data-changed event covers all the removals and state changes.
        this.fireTableDataChanged();
    }

    private StatableI getItem(StatableObjId id) {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI)list.get(i);
            if (item.getStatableObjId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public void setItems(ArrayList<L4PortRule> items) {
        // Replaces all rows with a copy of the given list and refreshes the whole table.
        list = new ArrayList<L4PortRule>(items);
        fireTableDataChanged();
    }

    /** @see com.brivilio.nms.client.ui.common.StatablesTableModelI#items() */
    public Enumeration items() {
        return Collections.enumeration(list);
    }
}
