/*
 * Backs a read-only table of output buckets with two lists: the rows shown, and every non-null row
 * removed through deleteBucket. Rows are added, replaced or removed by index, and each change
 * fires a full data-changed event. titles has two entries, so the table has two columns, name and
 * description; the third column constant is never requested by the table.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class OutputRecordTableModel extends DefaultTableModel {
    public static final int OUTPUT_RECORD_NAME = 0;
    public static final int OUTPUT_RECORD_DESCRIPTION = 1;
    public static final int OUTPUT_RECORD_DATA_MODIFIED = 2;

    private static final String[] titles = {
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.RECORD_NAME"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.RECORDE_DESCRIPTION")
    };

    /**
     * getRowCount checks for null because DefaultTableModel's own constructor calls getRowCount
     * before these fields are assigned.
     */
    List<DmOutputBucketEntity>  bucketsList = null;
    List<DmOutputBucketEntity>  deletedBucketsList = null;

    public OutputRecordTableModel() {
        bucketsList = new ArrayList<DmOutputBucketEntity>();
        deletedBucketsList = new ArrayList<DmOutputBucketEntity>();
    }

    public int getRowCount() {
        return bucketsList == null ? 0 : bucketsList.size();
    }

    public int getColumnCount() {
        return titles.length;
    }

    public String getColumnName(int columnIndex) {
        return titles[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * rowIndex is a model index; a null entry in the list gives an empty cell rather than an
     * exception.
     */
    public Object getValueAt( int rowIndex, int columnIndex) {
        DmOutputBucketEntity record = bucketsList.get(rowIndex);
        if (record == null) {
            return null;
        }
        switch ( columnIndex ) {

            case OUTPUT_RECORD_NAME:
                return record.getName();

            case OUTPUT_RECORD_DESCRIPTION:
                return record.getDescription();

            case OUTPUT_RECORD_DATA_MODIFIED:
                return record.getLastChange().toString();

            default:
                return null;
        }
    }

    public void addBucket (DmOutputBucketEntity bucket) {
        bucketsList.add(bucket);
        fireTableDataChanged();
    }

    /**
     * Every non-null removed row goes into the deleted list whatever its change status; filtering
     * by status is left to the caller.
     */
    public void deleteBucket (int rowIndex) {
        DmOutputBucketEntity foundRecord = bucketsList.get(rowIndex);
        if (foundRecord != null) {
            deletedBucketsList.add(foundRecord);
        }
        bucketsList.remove(rowIndex);
        fireTableDataChanged();
    }

    /**
     * Deleting from the last index down keeps the lower indices valid: with 3 rows it removes 2,
     * then 1, then 0.
     */
    public void deleteAllBuckets() {
        int rowNumber = bucketsList.size();
        for (int i=rowNumber-1; i>=0; i--) {
            deleteBucket(i);
        }
    }

    /**
     * Rows are first moved into the deleted list and then that list is cleared, so afterwards both
     * lists are empty and nothing is left reported as deleted.
     */
    public void deleteAll() {
        deleteAllBuckets();
        deletedBucketsList.clear();
    }

    /**
     * Removing and then inserting at the same index keeps the row in place; index must already
     * exist, since remove fails otherwise.
     */
    public void updateBucket(DmOutputBucketEntity newBucket, int index) {
        bucketsList.remove(index);
        bucketsList.add(index, newBucket);
        fireTableDataChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip the table events.
     */
    public List<DmOutputBucketEntity> getData() {
        return bucketsList;
    }

    public List<DmOutputBucketEntity> getDeletedBuckets() {
        return deletedBucketsList;
    }

    public DmOutputBucketEntity getBucket(int selRow) {
        return bucketsList.get(selRow);
    }

    /**
     * Case-insensitive: "Out1" matches an existing "OUT1".
     */
    public boolean isOutputBucketWithTheSameNameAlreadyExists(String outputBucketName) {
        for (DmOutputBucketEntity entity : bucketsList) {
            if (entity.getName().equalsIgnoreCase(outputBucketName)) {
                return true;
            }
        }
        return false;
    }
}
