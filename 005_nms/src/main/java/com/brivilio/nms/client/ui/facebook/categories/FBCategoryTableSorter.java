package com.brivilio.nms.client.ui.facebook.categories;

import com.brivilio.nms.client.common.swing.table.TableSorter;

import java.util.Comparator;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorter of the Facebook categories table. The category column holds FBRevisionDef objects and
 * is ordered by category name without regard to case; the other columns sort as TableSorter does.
 */
public class FBCategoryTableSorter extends TableSorter {

    public static final Comparator CATEGORY_NAME_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            // Both cells must be FBRevisionDef with a non-null category name, or the cast or
            // compareToIgnoreCase throws. Equal names ignoring case compare as 0.
            return ((FBRevisionDef) o1).getCategoryName().compareToIgnoreCase(((FBRevisionDef) o2).getCategoryName());
        }
    };

    public FBCategoryTableSorter() {
    }

    public FBCategoryTableSorter(TableModel tableModel) {
        super(tableModel);
    }

    public FBCategoryTableSorter(TableModel tableModel, JTableHeader tableHeader) {
        super(tableModel, tableHeader);
    }

    protected Comparator getComparator(int column) {
        // Column 0 is the category column; moving that column elsewhere would sort FBRevisionDef
        // cells with the default comparator.
        if (column == 0) {
            return CATEGORY_NAME_COMPARATOR;
        }
        return super.getComparator(column);
    }
}
