package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.time;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Single-column model whose rows are the hour ranges themselves; the table's renderer and sorter
 * work on whole range objects rather than on separate start and end columns.
 */
public class CsHourRangeTableModel extends AbstractTableModel {
    ArrayList<CsHourStartEndDef> ranges = new ArrayList<CsHourStartEndDef>();

    /**
     * This will replace the current content with the content passed in.
     */
    public void setRanges(ArrayList<CsHourStartEndDef> newHours) {
        ranges.clear();
        // The passed list becomes the backing list itself, not a copy, so later edits here change
        // the caller's list. The clear runs on the old list before the swap, so the old list is
        // emptied too.
        ranges = newHours;
        this.fireTableDataChanged();
    }

    public ArrayList<CsHourStartEndDef> getRanges() {
        return ranges;
    }

    public int getColumnCount() {
        return 1;
    }

    public Class getColumnClass(int c) {
        return CsHourStartEndDef.class;
    }

    public int getRowCount() {
        return ranges.size();
    }

    public Object getValueAt(int row, int col) {
        if (col == 0) {
            return ranges.get(row);
        } else {
            return null;
        }
    }

    public String getColumnName(int col) {
        if (col == 0) {
            return "Selected Hours:";
        } else {
            return "";
        }
    }

    /**
     * Add a new range to the model
     *
     * @param range the new range to add
     */
    public void addItem(CsHourStartEndDef range) {

        ranges.add(range);
        this.fireTableDataChanged();
    }

    /**
     * Replace the range at the given index
     *
     * @param index the index of the range to replace
     * @param range the new range
     */
    public void setItem(int index, CsHourStartEndDef range) {
        ranges.set(index, range);
        this.fireTableDataChanged();
    }

    /**
     * Remove ranges from model.
     *
     * @param indexes the indexes of the ranges to remove
     */
    public void removeItems(int indexes[]) {
        // Indexes are sorted and then removed from the highest down, so each removal leaves the
        // lower indexes still pointing at the same rows. For example, {1, 3} removes row 3 first
        // and then row 1.
        Arrays.sort(indexes);

        for (int i = indexes.length - 1; i >= 0; i--) {
            ranges.remove(indexes[i]);
        }
        this.fireTableDataChanged();
    }

    /**
     * Delete range from model.
     *
     * @param index the range index to be deleted
     */
    public void deleteItem(int index) {
        ranges.remove(index);
        this.fireTableDataChanged();
    }

    /**
     * Clear all from model.
     */
    public void clearAll() {
        ranges = new ArrayList<CsHourStartEndDef>();
        this.fireTableDataChanged();
    }

    /**
     * Gets the index of the given range
     *
     * @param range the range to look for
     * @return the index of the range, or -1 if not found
     */
    public int getIndexOfSystem(CsHourStartEndDef range) {
        for (int i = 0; i < getRowCount(); i++) {
            // The match is by identity, not by equal hours, so an equal but distinct range object
            // yields -1.
            if (getValueAt(i, 0)  == range) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Validates the new range does not conflict hours for existing ranges
     *
     * @param nrange - Range to be checked
     * @return true if the range does not conflict
     * @throws ValidationException if the range conflicts with an existing range
     */
    public boolean validateAgainstExistingRanges(CsHourStartEndDef nrange) throws ValidationException {
        // An end hour of 0 means midnight at the end of the day, so it is read as 24 for the
        // overlap checks. For example, 22-0 is treated as 22-24.
        int nRangeEnd = nrange.endHour;
        if (nRangeEnd == 0) {
            nRangeEnd = 24;
        }
        boolean ok = true;
        CsHourStartEndDef currRange = null;
        for (int i = 0; i < ranges.size(); i++) {
            currRange = ranges.get(i);
            int currRangeEnd = currRange.endHour;
            if (currRangeEnd == 0) {
                currRangeEnd = 24;
            }
            // The new range starts earlier and runs past the existing start, for example 8-10
            // against 9-12.
            if (nrange.startHour < currRange.startHour && nRangeEnd > currRange.startHour) {
                ok = false;
                break;
            }
            // Two ranges with the same start always conflict, whatever their ends are.
            if (nrange.startHour == currRange.startHour) {
                ok = false;
                break;
            }

            // The new start falls inside the existing range, for example 10 inside 9-12. Ends are
            // exclusive, so 12-14 next to 9-12 is accepted.
            if (nrange.startHour > currRange.startHour && nrange.startHour < currRangeEnd) {
                ok = false;
                break;
            }
        }
        if (!ok) {
            // Here currRange is the range at which the loop stopped, so the message names the
            // conflicting range. It can only be reached after at least one iteration.
            final String msg = "New range conflicts with an existing range: (" + currRange.toString() + ")";
            LogUtils.info(getClass(), msg);
            throw new ValidationException(msg);
        }
        return true;
    }


}
