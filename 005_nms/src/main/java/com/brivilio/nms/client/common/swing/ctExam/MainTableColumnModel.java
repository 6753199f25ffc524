/*
 * Places each column under one of three header groups, Identification, Conditions or Actions,
 * chosen by the group id in the column's ColumnType identifier, and then adds the column as usual.
 * The constructor registers the groups with the table's header, so the table must already have a
 * GroupableTableHeader.
 */
package com.brivilio.nms.client.common.swing.ctExam;

import com.brivilio.nms.client.ui.common.components.table.ColumnGroup;
import com.brivilio.nms.client.ui.common.components.table.GroupableTableHeader;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class MainTableColumnModel extends DefaultTableColumnModel {

    private ColumnGroup identitification;
    private ColumnGroup conditions;
    private ColumnGroup actions;
    private MainTable table;


    /**
     * Group ids read from ColumnType.getGroupId in addColumn.
     */
    public static final int ID = 0;
    public static final int COND = 1;
    public static final int ACT = 2;


    public MainTableColumnModel(MainTable t)
    {
        table = t;
        identitification = new ColumnGroup("Identification");
        conditions = new ColumnGroup("Conditions");
        actions = new ColumnGroup("Actions");
        ((GroupableTableHeader)table.getTableHeader()).addColumnGroup(identitification);
        ((GroupableTableHeader)table.getTableHeader()).addColumnGroup(conditions);
        ((GroupableTableHeader)table.getTableHeader()).addColumnGroup(actions);
    }

    public void addColumn(TableColumn column) {
          // Columns without a ColumnType identifier are added without a group.
          if (!(column.getIdentifier() instanceof ColumnType))
          {
              super.addColumn(column);
              return;
          }
          // An id that matches none of the three cases skips grouping, but the column is still
          // added below.
          switch (((ColumnType)column.getIdentifier()).getGroupId())
          {
              case ID: identitification.add(column);break;
              case COND:conditions.add(column);break;
              case ACT:actions.add(column);break;
          }
          super.addColumn(column);
      }

      /**
       * Reports 4 whatever number of columns has been added.
       */
      public int getColumnCount() {
          return 4;
      }
}
