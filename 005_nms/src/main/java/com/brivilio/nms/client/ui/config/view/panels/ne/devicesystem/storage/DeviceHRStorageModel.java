/*
 * Supplies a six-column Swing table of storage entries: index, type, description, allocation unit
 * size, and total and used space in megabytes. setStorages swaps in a whole entity list and fires
 * a full data change, so any wrapping sorter or table re-reads every cell. Both megabyte columns
 * use the same conversion, based on the static kiloVal divisor.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.devicesystem.storage;

import com.brivilio.nms.configuration.device.ejb.DeviceHRStorageEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class DeviceHRStorageModel extends AbstractTableModel
{
    /**
     * This is shared by every instance. The first constructor that finds it still at -1 sets it to
     * 1024, so a value assigned beforehand is kept.
     */
    static public int kiloVal = -1;	//factor to divide bytes to Kilo
    ArrayList<DeviceHRStorageEntity> storages = new ArrayList<DeviceHRStorageEntity>();

    public DeviceHRStorageModel()
    {
        if(kiloVal == -1)
            kiloVal = 1024;
    }

    public void setStorages(ArrayList<DeviceHRStorageEntity> dtoStorages)
    {
        // Empties the list held from the previous call before the new list replaces it. A null
        // argument leaves the model reporting zero rows.
        storages.clear();
        storages	= dtoStorages;
        fireTableDataChanged();
    }

    public int getColumnCount()
    {
        return 6;
    }

    public int getRowCount()
    {
        if(storages != null)
            return storages.size();
        return 0;
    }

    public Object getValueAt(int row, int col)
    {
        if(col == 2)
            return storages.get(row).getStorageDescr();
        if(col == 1)
            return storages.get(row).getStorageType();
        if(col == 0)
            return storages.get(row).getStorageIndex();
        if(col == 3)
            return storages.get(row).getStorageAllocationUnits();
        if(col == 4)
        {
            Integer storage = storages.get(row).getStorageSize();
            if(storage == null)
                return null;

            Integer allocUnits = storages.get(row).getStorageAllocationUnits();
            if(allocUnits == null)
                return null;

            // The result is size in units times unit bytes, divided by kiloVal squared and rounded
            // half-up to one decimal. For example, 2048 units of 4096 bytes gives 2048 / 1048576 *
            // 4096 = 8.0 MB. Working in double keeps the product from overflowing int. A missing
            // size or unit count yields an empty cell.
            double value = storage.intValue();
            value = value /(kiloVal * kiloVal);
            value = value * allocUnits.intValue();
            BigDecimal bd = new BigDecimal(value);
            value = bd.setScale(1,RoundingMode.HALF_UP).doubleValue();

            return value;
        }
        if(col == 5)
        {
            Integer storage = storages.get(row).getStorageUsed();
            if(storage == null)
                return null;

            Integer allocUnits = storages.get(row).getStorageAllocationUnits();
            if(allocUnits == null)
                return null;

            // Same megabyte conversion as the size column, applied to the used unit count.
            double value = storage.intValue();
            value = value /(kiloVal * kiloVal);
            value = value * allocUnits.intValue();
            BigDecimal bd = new BigDecimal(value);
            value = bd.setScale(1,RoundingMode.HALF_UP).doubleValue();

            return value;
        }
        return null;
     }

    public String getColumnName(int col)
    {
        if(col == 2)
            return "Description";
        if(col == 1)
            return "Storage Type";
        if(col == 0)
            return "Storage Index";
        if(col == 3)
            return "Storage Allocation Units (bytes)";
        if(col == 4)
            return "    Storage Size (MB)";
        if(col == 5)
            return "    Storage Used (MB)";
        return "";
     }


    /**
     * Double for the megabyte columns and Integer for the index let a sorter and renderers choose
     * by column class. The other columns fall back to Object.
     */
    public Class<?> getColumnClass(int columnIndex)
    {
         if(columnIndex == 4 || columnIndex == 5)
            return Double.class;
          if(columnIndex == 0)
            return Integer.class;
        return super.getColumnClass(columnIndex);
    }
}
