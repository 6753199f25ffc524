/*
 * Swing table model over a plan's pipe applications, showing each row's name, access type name and
 * QoS entry name. Adds, updates, moves and deletions change the shared list and fire table events.
 * Applications added with cost -1, or moved up or down, are passed with their neighbours and the
 * whole list to CostMgr.adjustCost, and swapRows re-sorts by cost afterwards. Deleted rows stay in
 * the list with a deleted state. The appsChanged flag records edits, and setCatalogEntries must
 * run before the QoS column is rendered.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.CostMgr;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;

import javax.swing.table.AbstractTableModel;

class PipeServicePlanTableModel extends AbstractTableModel implements StatablesTableModelI {

    /**
     * Header labels indexed by the *_COLUMN constants below; getColumnCount and getColumnName read
     * this array.
     */
    String[] COLUMNS =
            {
            Msgi18n.getString("Catalog.ServicePlan.Pipe.Table.NAME"),
            Msgi18n.getString("Catalog.ServicePlan.Pipe.Table.ACCESS"),
            Msgi18n.getString("Catalog.ServicePlan.Pipe.Table.QOS")};
    public static final int NAME_COLUMN = 0;
    public static final int ACCESS_COLUMN = 1;
    public static final int QOS_COLUMN = 2;
    /**
     * Direction tokens accepted by swapRows; callers must pass these exact localized strings,
     * since they are compared with equals.
     */
    public static final String UP = Msgi18n.getString(
            "Catalog.ServicePlan.Pipe.Table.UP");
    public static final String DOWN = Msgi18n.getString(
            "Catalog.ServicePlan.Pipe.Table.DOWN");
    private LinkedList<PipePlanApplication> list;
    /**
     * QoS entries whose type is one of the four pipe kinds checked in setCatalogEntries, a subset
     * of qosEntries.
     */
    private CatalogEntry[] qosPipeEntries;
    /**
     * All QoS entries and all quota entries, read by getItemById; both stay null until
     * setCatalogEntries runs.
     */
    private CatalogEntry[] qosEntries;
    private CatalogEntry[] quotaEntries;
    /**
     * Raised by add, update and delete paths when the application set is edited; only
     * setAppsChanged clears it.
     */
    private boolean appsChanged = false;

    // //////////////////////////////////////////////////
    // life cycle
    // //////////////////////////////////////////////////
    public PipeServicePlanTableModel(PipePlanApplication[] items) {
        if (items == null) {
            throw new IllegalArgumentException("time items cannot be null");
        }
        // Copies into a LinkedList so rows can be added and removed, which the fixed-size
        // Arrays.asList view does not allow.
        list = new LinkedList<>(Arrays.asList(items));
    }

    /**
     * Rebuilds the list by insertion: each application goes before the first sorted one whose cost
     * is not lower. Costs 30, 10, 20 yield 10, 20, 30; two equal costs end up in reverse of their
     * original order, because the scan stops at the first equal cost.
     */
    public void sortByCost() {
        LinkedList<PipePlanApplication> sortedList = new LinkedList<>();
        // Insertion sort, ascending by cost.
        for (int i = 0; i < list.size(); i++) {
            int counter = 0;
            int curCost = list.get(i).getCost();
            // Find the place to insert the application
            for (; (sortedList.size() > counter) && (sortedList.get(counter).getCost() < curCost);
                    counter++);
            sortedList.add(counter, list.get(i));
        }
        // Only the reference is replaced and no table event is fired; callers repaint themselves,
        // as swapRows does.
        list = sortedList;
    }

    public void setCatalogEntries(CatalogsModel catalogsModel) {
        ArrayList<CatalogEntry> l = new ArrayList<>();
        qosEntries = catalogsModel.getCatalogEntries(CatalogType.QOS);
        for (int i=0; i<qosEntries.length; i++) {
            QosData d = (QosData) qosEntries[i].getData();
            if (d.getQosType().equals(QosType.BOTH_PIPE) || 
                    d.getQosType().equals(QosType.EACH_PIPE) ||
                    d.getQosType().equals(QosType.HALF_DUPLEX_PIPE) ||
                    d.getQosType().equals(QosType.IGNORE)) {
                l.add(qosEntries[i]);
            }
        }
        // Copies the filtered entries into an array sized to the match count; no matches give an
        // empty array.
        qosPipeEntries = new CatalogEntry[l.size()];
        for (int i=0; i<l.size(); i++) {
            qosPipeEntries[i] = l.get(i);
        }
        quotaEntries = catalogsModel.getCatalogEntries(CatalogType.QUOTA);
    }

    // //////////////////////////////////////////////////
    // data i/f
    // //////////////////////////////////////////////////

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public int getRowCount() {
        return list.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows include applications marked deleted, because removeItems keeps them in the list.
        PipePlanApplication app = list.get(rowIndex);
        switch (columnIndex) {
            case NAME_COLUMN:
                return app.getName();
            case ACCESS_COLUMN:
                return app.getActions().getAccessType().getName();
            case QOS_COLUMN:
                // Resolves the QoS id against all QoS entries, not only the pipe subset.
                return getItemById(CatalogType.QOS, app.getActions().getQosId()).getName();
        }
        // Any column index outside the three constants returns the application itself.
        return app;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    // //////////////////////////////////////////////////
    // Table Model i/f
    // //////////////////////////////////////////////////
    public StatableI[] getStatables() {
        return getItems();
    }

    @Override
    public StatableI getStatable(int rowIndex) {
        return list.get(rowIndex);
    }

    public PipePlanApplication[] getItems() {
        PipePlanApplication[] items = new PipePlanApplication[list.size()];
        items = list.toArray(items);
        return items;
    }

    @Override
    public void addItem(StatableI statable) {
        // Added only when no live row equals it, so a deleted duplicate does not block re-adding.
        if (find(statable) == -1) {
            PipePlanApplication newApp = (PipePlanApplication) statable;
            list.add(newApp);
            // A CLEAN application leaves the change flag as it was.
            if(! newApp.getState().equals(State.CLEAN)) {
                setAppsChanged(true);
            }
            fireTableRowsInserted(list.size(), list.size());
            // A cost of -1 triggers assignment: the new last row goes to CostMgr with the former
            // last row as prev, no next, and the whole list.
            if (newApp.getCost() == -1) {
                try {
                    PipePlanApplication prev;
                    if (list.size() == 1) {
                        prev = null;
                    } else {
                        prev = list.get(list.size()-2);
                    }
                    CostMgr.getInstance().adjustCost(newApp, null, prev, 
                            list.toArray(new PipePlanApplication[list.size()]));
                    newApp.toDirty();
                } catch (DataModelException e) {
                    // Model failures from CostMgr surface as an unchecked IllegalArgumentException
                    // wrapping the cause.
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    /**
     * Inserts at index and always raises the change flag, unlike the appending overload; for cost
     * -1 the rows now at index-1 and index+1 are handed to CostMgr as prev and next.
     */
    public void addItem(int index, StatableI statable) {
        if (find(statable) == -1) {
            PipePlanApplication newApp = (PipePlanApplication) statable;
            list.add(index, newApp);
            setAppsChanged(true);
            fireTableRowsInserted(index, index);
            if (newApp.getCost() == -1) {
                try {
                    PipePlanApplication prev = getPrevItem(index);
                    PipePlanApplication next = getNextItem(index);
                    CostMgr.getInstance().adjustCost(
                            newApp, next, prev, 
                            list.toArray(new PipePlanApplication[list.size()]));
                    newApp.toDirty();
                } catch (DataModelException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    private int find(StatableI statable) {
        // Look for the item among the items that are not deleted.
        for (int i = 0; i < list.size(); i++) {
            StatableI item = list.get(i);
            State state = item.getState();
            // Rows in DELETED or NEW_DELETED state are ignored, so only live rows can match.
            if (State.DELETED != state && State.NEW_DELETED != state) {
                if (item.equals(statable)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean setItem(StatableI toUpdate) {
        // Looks up by StatableObjId, deleted rows included, then replaces the match in place and
        // repaints that row.
        StatableI item = getItem(toUpdate.getStatableObjId());
        if (item != null) {
            // Replace the item with the update.
            int index = list.indexOf(item);
            list.set(index, (PipePlanApplication) toUpdate);
            // Only a change to sync data raises the change flag.
            if (((PipePlanApplication) toUpdate).isSyncDataChanged())
                setAppsChanged(true);
            fireTableRowsUpdated(index, index);
            return true;
        }
        return false;
    }

    /**
     * Marks each item deleted instead of removing it, storing the object returned by toDeleted in
     * its row; each item must already be in the list, since its index is found by equals.
     */
    public void removeItems(PipePlanApplication[] items) {
        for (int i = 0; i < items.length; i++) {
            PipePlanApplication item = items[i];
            int index = list.indexOf(item);
            item = (PipePlanApplication) item.toDeleted();
            list.set(index, item);
            setAppsChanged(true);
            fireTableRowsUpdated(index, index);
        }
    }

    public void clear() {
        // Fires no table event, so callers must refresh the view.
        list.clear();
    }

    private StatableI getItem(StatableObjId id) {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = list.get(i);
            if (item.getStatableObjId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Moves row num one step by letting CostMgr recompute its cost against its new neighbours. UP
     * with num 3 passes rows 1 and 2 as prev and next; DOWN with num 3 passes rows 4 and 5. The
     * result replaces the row through setItem, sortByCost then places it by cost and
     * fireTableDataChanged repaints the whole table.
     */
    public void swapRows(int num, String direction) {
        PipePlanApplication app = list.get(num);
        // Application that will precede the moved one.
        PipePlanApplication prev;
        // Application that will follow the moved one.
        PipePlanApplication next;
        if (direction.equals(UP)) {
            prev = getPrevItem(num-1);
            next = getPrevItem(num);
        } else if (direction.equals(DOWN)) {
            prev = getNextItem(num);
            next = getNextItem(num+1);
        } else {
            throw new IllegalArgumentException("direction must be UP or DOWN");
        }
        try {
            app = CostMgr.getInstance().adjustCost(
                    app, next, prev, 
                    list.toArray(new PipePlanApplication[list.size()]));
            app = (PipePlanApplication) app.toDirty();
            setItem(app);
        } catch (DataModelException e) {
            throw new IllegalArgumentException(e);
        }
        sortByCost();
        fireTableDataChanged();
    }

    @Override
    public Enumeration items() {
        return Collections.enumeration(list);
    }

    // /////////////////////////////////////////////
    // Implementation
    // ///////////////////////////////////////////////////
    private CatalogEntry getItemById(CatalogType type, int id) {
        // Picks the quota or QoS array by type; any other type searches an empty array. Returns
        // the first entry with the id, or null when none matches.
        CatalogEntry res = null;
        CatalogEntry[] entries = new CatalogEntry[0];
        if (type.equals(CatalogType.QUOTA)) {
            entries = quotaEntries;
        }
        else if (type.equals(CatalogType.QOS)) {
            entries = qosEntries;
        }
        for (int i=0; i<entries.length; i++) {
            if (entries[i].getId() == id) {
                return entries[i];
            }
        }
        return res;
    }

    /**
     * Get the previous item of items list by given index.
     * 
     * @param index of item in list
     * @return previous item
     */
    private PipePlanApplication getPrevItem(int index) {
        PipePlanApplication prev;
        // A single-row list or index 0 has no predecessor, so null is returned.
        if (list.size() == 1) {
            prev = null;
        } else if (index == 0) {
            prev = null;
        } else {
            prev = list.get(index-1);
        }
        return prev;
    }
    
    /**
     * Get the next item of items list by given index.
     * 
     * @param index of item in list
     * @return next item
     */
    private PipePlanApplication getNextItem(int index) {
        PipePlanApplication next;
        // Index 0 in a longer list and any middle index return the following row; the last row and
        // a single-row list return null.
        if (list.size() == 1) {
            next = null;
        } else if (index == 0) {
            next = list.get(index+1);
        } else if (index == list.size()-1) {
            next = null;
        } else {
            next = list.get(index+1);
        }
        return next;
    }

    public boolean isAppsChanged() {
        return appsChanged;
    }

    public void setAppsChanged(boolean appsChanged) {
        this.appsChanged = appsChanged;
    }
    
}
