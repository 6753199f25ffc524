/*
 * Table model for an ordered list of servers used for external authentication, one WorkServerDTO
 * per row. Columns show the priority, network address, port, protocol and the DTO itself. Port and
 * protocol are not DTO fields; they are found by name in the DTO's parameter list. Rows are added,
 * edited, deleted and reordered in one in-memory list, and each change fires a table event so
 * views refresh. Deleted rows that were not new are marked deleted and kept aside, so getAllItems
 * can return both live and removed DTOs for saving.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ExtAuthenticationTableModel extends DefaultTableModel {
    /**
     * Column indexes; each must match the position of its title in titles.
     */
    public static final int COL_EXT_USER_NUM = 0;
    public static final int COL_EXT_USER_IP_ADDR = 1;
    public static final int COL_EXT_USER_PORT = 2;
    public static final int COL_EXT_USER_PROTOCOL = 3;
    public static final int COL_EXT_USER_DATA = 4;

    /**
     * Live rows in display order; a row's position is the priority shown in column 0.
     */
    private List<WorkServerDTO> extUserList;
    /**
     * Rows that already existed and were removed by deleteRow, kept with deleted status; setData
     * clears them.
     */
    private List<WorkServerDTO> removedItems;
    /**
     * Direction codes for swapRows; any value other than UP moves the row down.
     */
    public final static int UP = 1;
    public final static int DOWN = 0;

    private String[] titles = new String[] {
        Msgi18n.getString("UserDefinition.EditorDlg.Table.SERVER_PRIORITY"),
        "Network address",
        Msgi18n.getString("UserDefinition.EditorDlg.Table.PORT"),
        Msgi18n.getString("UserDefinition.EditorDlg.Table.PROTOCOL"),
        "data"};

    public ExtAuthenticationTableModel(){
        removedItems = new ArrayList<WorkServerDTO>();
        extUserList = new ArrayList<WorkServerDTO>();
    }

    public ExtAuthenticationTableModel(List<WorkServerDTO> usersList){
        // Runs first so removedItems exists before setData clears it.
        this();
        setData(usersList);
    }

    public int getRowCount() {
        return extUserList == null ? 0 : extUserList.size();
    }

    public int getColumnCount() {
        return titles.length;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public String getColumnName(int col) {
        return titles[col];
    }

    public List<WorkServerDTO> getData() {
        return extUserList;
    }

    public void setData(List<WorkServerDTO> usersList) {
        // The caller's list is held as is, so changes made through this model show in that list.
        this.extUserList = usersList;
        removedItems.clear();
        fireTableDataChanged();
    }

    public void addRow(WorkServerDTO dto){

        extUserList.add(dto);
        fireTableDataChanged();
    }
    public void editRow(int index, WorkServerDTO dto){

        extUserList.set(index, dto);
        fireTableDataChanged();
    }
    public void deleteRow(int indexToDelete) {
        WorkServerDTO toRemove =  extUserList.get(indexToDelete);
        extUserList.remove(toRemove);

        // A row with new status has nothing stored to delete, so it is simply dropped; any other
        // row is kept as deleted.
        if(!toRemove.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
            toRemove.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            removedItems.add(toRemove);
        }
        fireTableDataChanged();
    }

    /* swap rows to change servers priority */
    public void swapRows(int num, int direction) {
        int swapFrom = num;
        // For example, num 2 with UP swaps rows 2 and 1, and with DOWN swaps rows 2 and 3; a
        // target outside 0..size-1 makes Collections.swap throw IndexOutOfBoundsException.
        int swapTo = (direction==UP)?(num-1):(num+1);
        Collections.swap(extUserList, swapFrom, swapTo);
        fireTableDataChanged();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Row -1 returns null instead of an index error.
        if(rowIndex == -1){
            return null;
        }

        WorkServerDTO extUserDTO = extUserList.get(rowIndex);
        if(extUserDTO == null){
            return null;
        }

        // The cast requires the parameter list to be an ArrayList, or a ClassCastException is
        // thrown.
        ArrayList<WorkServerParamDTO> coll = (ArrayList<WorkServerParamDTO>) extUserDTO.getWorkServerParams();

            switch(columnIndex){
                case COL_EXT_USER_NUM:
                     // Priority is 1-based: row 0 shows 1.
                     return rowIndex+1;
                case COL_EXT_USER_IP_ADDR:
                    return extUserDTO.getNetAddr();

                case COL_EXT_USER_PORT:
                     // The first parameter named "port" supplies the value; with none, the cell is
                     // an empty string.
                     for(WorkServerParamDTO item: coll){
                         if (item.getName().equals("port")){
                            return item.getValue();
                         }
                     }
                    return "";
                case COL_EXT_USER_PROTOCOL:
                    for(WorkServerParamDTO item: coll){
                        if (item.getName().equals("protocol")){
                            return item.getValue();
                        }
                    }
                case COL_EXT_USER_DATA:
                  return extUserDTO;
            }


        return "";
    }

    public ArrayList<WorkServerDTO> getRemovedItems(){
        return (ArrayList<WorkServerDTO>) removedItems;
    }

    /**
     * Removed items come first, then live rows in priority order.
     */
    public ArrayList<WorkServerDTO> getAllItems(){
        ArrayList<WorkServerDTO> res = new ArrayList<WorkServerDTO>();
        res.addAll(removedItems);
        res.addAll(extUserList);
        return res;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

         WorkServerDTO extUserDTO = extUserList.get(rowIndex);
         if(extUserDTO == null){
            return;
         }

        ArrayList<WorkServerParamDTO> coll = (ArrayList<WorkServerParamDTO>) extUserDTO.getWorkServerParams();

             switch(columnIndex){
                 case COL_EXT_USER_NUM:
                      // the number is the row's place in the list, not stored
                      break;

                 case COL_EXT_USER_IP_ADDR:
                      extUserDTO.setNetAddr((String) aValue);

                      break;

                 case COL_EXT_USER_PORT:
                      // Every parameter named "port" is set, not just the first; aValue must be a
                      // String.
                      for(WorkServerParamDTO item: coll){
                          if (item.getName().equals("port")){
                              item.setValue((String) aValue);
                          }
                      }
                      break;

                 case COL_EXT_USER_PROTOCOL:
                      for(WorkServerParamDTO item: coll){
                          if (item.getName().equals("protocol")){
                              item.setValue((String) aValue);
                          }
                      }
                      break;

                 case COL_EXT_USER_DATA:
                      // Replaces the whole row object rather than one of its fields.
                      extUserList.set(rowIndex, (WorkServerDTO) aValue);
                      break;
            }
        // Only this row is refreshed, while the list-changing methods refresh the whole table.
        fireTableRowsUpdated(rowIndex, rowIndex);

    }

}
