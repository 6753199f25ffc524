/*
 * Backs a one-column table in which each row is a ContentValues holding one AppTypeContent and its
 * values, and addValue adds at most one row per content key. The constructor sorts the available
 * contents by key name. The row-adding and choice methods use exist to skip keys already present
 * in a row.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

public class UdsTableModel extends DefaultTableModel implements Comparator<AppTypeContent>
{
    private String[] heders = {""};
    private ArrayList<ContentValues> data = new ArrayList<ContentValues>();

    private AppTypeContent[] availContents;
    public UdsTableModel(AppTypeContent[] availContents) {
        this.availContents = availContents;
        // Sorts the caller's array in place with compare, which orders by key name.
        Arrays.sort(this.availContents, this);
    }

    public int getColumnCount() {
        return 1;
    }

    public int getRowCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

     /**
      * Column 0 returns the row's ContentValues object itself, not a string.
      */
     public Object getValueAt(int rowIndex, int columnIndex) {
         switch (columnIndex) {
             case 0 :
                 return data.get(rowIndex);
             default :
                 return "";
         }
     }

    /**
     * Adds a row for the first content, in key order, not yet used. When all are used, no row
     * is added.
     */
    public void addValue()
    {
        AppTypeContent content = null;
        for(AppTypeContent cur : availContents) {
            if(!exist(cur)) {
                content = cur;
                break;
            }
        }
        if (content == null) {
            return;
        }
        // The new row starts with an empty value array.
        ContentValues v = new ContentValues(content, new ContentValue[] {});
        this.data.add(v);
        fireTableDataChanged();
    }

    public void removeValue(int index)
    {
        data.remove(index);
        fireTableDataChanged();
    }

    private boolean exist(AppTypeContent cont)
    {

        for(ContentValues cur : data) {
            if (cont.getKeyName().equals(cur.getContent().getKeyName())) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Replaces the whole row, so the value must be a ContentValues or the cast throws
     * ClassCastException; an out-of-range row leaves the data unchanged.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        try {
            this.data.set(row, (ContentValues)aValue);
            fireTableDataChanged();
        } catch (IndexOutOfBoundsException e) {
        }

     }

    public String getColumnName(int column) {
        return heders[column];
    }

     public boolean isCellEditable(int row, int column){
         return true;
     }

    /**
     * Keeps the caller's list itself rather than a copy, and getData likewise returns the live
     * list, so changes on either side reach the table.
     */
    public void setData(ArrayList<ContentValues> d)
    {
        data = d;
        fireTableDataChanged();
    }

    public ArrayList<ContentValues> getData()
    {
        return data;
    }

    /**
     * Offers the contents no row uses, plus cur itself. Example: with keys a, b and c and rows for
     * a and b, passing b yields b and c.
     */
    public AppTypeContent[] getContentsExceptExisting(AppTypeContent cur)
    {
        ArrayList<AppTypeContent> res = new ArrayList<AppTypeContent>();
        for(AppTypeContent c : availContents) {
            if (!exist(c)) {
                res.add(c);
            }else{
                if(c.getKeyName().equals(cur.getKeyName())) {
                    res.add(c);
                }
            }
        }

        AppTypeContent[] aRes = res.toArray(new AppTypeContent[res.size()]);
        Arrays.sort(aRes, this);
        return aRes;
    }

    public int compare(AppTypeContent o1, AppTypeContent o2)
    {
        return o1.getKeyName().compareTo(o2.getKeyName());
    }

}
