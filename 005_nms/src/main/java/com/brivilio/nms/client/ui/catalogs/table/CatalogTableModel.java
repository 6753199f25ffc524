/*
 * Swing table model holding the catalog entries of one catalog type. Column names and count come
 * from the DetailsBuilderI that the factory returns for the current type. The model also acts as
 * the comparator used for column sorting. The list is re-sorted by name whenever entries are
 * added, replaced or reloaded, and that resets the sort state to column 0, descending flag off.
 * Sorting by another column goes through sortByColumn, which orders rows by the builder's compare
 * objects.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class CatalogTableModel extends AbstractTableModel implements Comparator {

    private List<CatalogEntry> list; 
    private static final Comparator ENTRY_NAME_ORDER = new EntryNameComparator();
    /**
     * Starts as HOST until setData supplies another type; it decides which builder gives the
     * columns.
     */
    private CatalogType catalogType = CatalogType.HOST;
    private DetailsBuilderFactory detailsBuilderFactory;


    /**
     * Current sort column and direction, read by compare and exposed through getSortIndex and
     * isSortAscending.
     */
    private int selected_column = 0;
    private boolean ascending = false;



    public CatalogTableModel(CatalogEntry[] catalogEntries,
                             DetailsBuilderFactory detailsBuilderFactory) {
        super();
        
        if (detailsBuilderFactory == null) {
            throw new NullPointerException("detailsBuilderFactory"); //$NON-NLS-1$
        }
        
        this.detailsBuilderFactory = detailsBuilderFactory;
        
        // Sorts the caller's array in place before copying it into the list.
        Arrays.sort(catalogEntries, ENTRY_NAME_ORDER);
        list = new ArrayList<CatalogEntry>(Arrays.asList(catalogEntries));

    }

    public CatalogType getCatalogType() {
        return catalogType;
    }

    public int getColumnCount() {

        // The column count follows the current catalog type, so changing the type needs a
        // structure-changed event.
        DetailsBuilderI detailsBuilder = detailsBuilderFactory.getBuilder(catalogType);
        return detailsBuilder.getColumns().length;
    }

    public int getRowCount() {
        return list.size();
    }

    public Object getValueAt(final int rowIndex, final int columnIndex) {

        // Returns the whole entry for any column index.
        CatalogEntry entry = list.get(rowIndex);
        
        return entry;

    }

    public String getColumnName(int column) {
         
        DetailsBuilderI detailsBuilder = detailsBuilderFactory.getBuilder(catalogType);
        return detailsBuilder.getColumns()[column];
    }

    /**
     * Returns the CatalogEntry at the given row, or null if the row index is -1.
     * @param iRow
     */
    public CatalogEntry getCatalogEntry(int iRow) {
        
        if (iRow == -1) {
            return null;
        }
        return list.get(iRow);
    }


    /**
     * Copies the rows into a new array in their current display order.
     */
    public CatalogEntry[] getCatalogEntries() {
        CatalogEntry[] entries = new CatalogEntry[list.size()];

        int index = 0;
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            Object entry = i.next();
            entries[index++] = (CatalogEntry) entry;
        }
        
        return entries;
    }

    /**
     * update a catalog entry in the table
     *
     */
    public void update(CatalogEntry catalogEntry) {

        CatalogEntry entry;

        for (int j = 0; j < list.size(); j++) {
            entry = list.get(j);

            // Entries are matched by CmsObjId, not by identity; when no entry matches, nothing
            // changes and no event fires.
            if (entry.getCmsObjId().equals(catalogEntry.getCmsObjId())) {
                list.set(j, catalogEntry);
                selected_column = 0;
                ascending = false;

                Collections.sort(list, ENTRY_NAME_ORDER);
                fireTableDataChanged();
                break;
            }
        }
    }


    public int indexOf(CatalogEntry catalogEntry) {
        return list.indexOf(catalogEntry);
    }

    /**
     * add a catalog entry to the table
     *
     */
    public void add(CatalogEntry catalogEntry) {

        // Re-sorting by name means the new row's position comes from indexOf after the sort, and
        // only that one row is reported as inserted.
        list.add(catalogEntry);
        selected_column = 0;
        ascending = false;

        Collections.sort(list, ENTRY_NAME_ORDER);

        int i = list.indexOf(catalogEntry);

        fireTableRowsInserted(i, i);
    }

    /**
     * remove a catalog entry from the table
     *
     */
    public void remove(CatalogEntry catalogEntry) {

        CatalogEntry entry;

        for (int j = 0; j < list.size(); j++) {
            entry = list.get(j);

            // Each entry with a matching CmsObjId is removed, and a delete event is fired for its
            // index.
            if (entry.getCmsObjId().equals(catalogEntry.getCmsObjId())) {
                list.remove(j);

                fireTableRowsDeleted(j, j);
            }
        }
    }


    /**
     * Changes underlying data
     *
     */
    public void setData(final CatalogType catalogType_,
                        final CatalogEntry[] catalogEntries) {
        
        catalogType = catalogType_;
        selected_column = 0;
        ascending = false;
        
        Arrays.sort(catalogEntries, ENTRY_NAME_ORDER);
        // For HOST catalogs, host-list entries from an external source are left out; all other
        // entries are kept.
        if (catalogType_ == CatalogType.HOST) {
            list = new ArrayList<CatalogEntry>();
            for (CatalogEntry entry:catalogEntries) {
                if (!(entry.getData() instanceof HostListData) || !((HostListData)entry.getData()).isExternalSource()) {
                    list.add(entry);
                }
            }
        } else {
            // Capture data in current table data container
            list = new ArrayList<CatalogEntry>(Arrays.asList(catalogEntries));            
        }
        // A structure change rather than a data change, because the new type can bring a different
        // column set.
        fireTableStructureChanged();


    }

    /**
     * sort by the given column; choosing the same column again reverses the order
     *
     */
    public void sortByColumn(int colNum) {

        // Picking the current column again flips the direction. Picking a new column keeps the
        // current direction. Example: column 0 with ascending false, then sortByColumn(0), sets
        // ascending to true; sortByColumn(3) keeps true.
        if (selected_column == colNum) {
            ascending = !ascending;
        }

        selected_column = colNum;

        Collections.sort(list, this);
        fireTableDataChanged();
    }


    public int compare(Object obj1, Object obj2) {

        int ret = 0;

        Object one = detailsBuilderFactory.getBuilder(catalogType).getCompareObject((CatalogEntry) obj1, selected_column);
        Object two = detailsBuilderFactory.getBuilder(catalogType).getCompareObject((CatalogEntry) obj2, selected_column);
        
        // Null sort keys become empty strings, so entries with missing values compare as text.
        if (one == null) {
            one = ""; //$NON-NLS-1$;
        }
        if (two == null) {
            two = ""; //$NON-NLS-1$
        }


        // Strings compare case-insensitively, earlier text first.
        if (one instanceof String && two != null) {

            ret = String.CASE_INSENSITIVE_ORDER.compare((String) one, (String) two);
        } else if (one instanceof Integer) {

            int first = ((Integer) one).intValue();
            int second = ((Integer) two).intValue();

            // With ascending false, larger integers come first: weights 5 and 2 give -1, so 5
            // sorts above 2.
            if (first > second) {
                ret = -1;
            } else if (second > first) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else if (one instanceof java.util.Date) {

            // With ascending false, dates compare earlier first; keys of any other type compare as
            // equal.
            if (((java.util.Date) one).before((java.util.Date) two)) {
                ret = -1;
            } else if (((java.util.Date) two).before((java.util.Date) one)) {
                ret = 1;
            } else {
                ret = 0;
            }
        }

        // The ascending flag reverses whichever base order was chosen above.
        if (ascending) {
            ret = (-1) * ret;
        }

        return ret;
    }

    public boolean isSortAscending() {
        return ascending;
    }

    public int getSortIndex() {
        return selected_column;
    }

    /**
     * Default name order, case-insensitive, used by the constructor and by every reload, add and
     * update.
     */
    private static class EntryNameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            CatalogEntry entry1 = (CatalogEntry)o1;
            CatalogEntry entry2 = (CatalogEntry)o2;
            return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
        }
    }


}
