/*
 * Shows the storage table model inside a titled, scrollable panel. buildPanel wraps the model in a
 * TableSorter, installs renderers and fixed column widths, and lays out the view. setListeners
 * then hooks selection and mouse events, so the constructor must keep that order. Callers push
 * data through setStorages, which turns the entity set into a list, hands it to the model and
 * scrolls back to the first row.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.devicesystem.storage;

import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.configuration.device.ejb.DeviceHRStorageEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class StoragePanel extends JPanel implements ListSelectionListener
{
    JTable myTable;
    DeviceHRStorageModel model;

    private ActionListener myAL;

    public StoragePanel()
    {
        buildPanel();
        setListeners();
    }

    private void buildPanel()
    {
        myTable = new JTable();
        model = new DeviceHRStorageModel();

        // The table sees the sorter rather than the model, so view row indexes can differ from
        // model rows once a sort is active.
        TableSorter sorter = new TableSorter(model, myTable.getTableHeader());

        // Comparators are keyed by the model's column classes. Only the Double megabyte columns
        // and the Integer index column get comparable-based ordering.
        sorter.setColumnComparator(Double.class, TableSorter.COMPARABLE_COMAPRATOR);
        sorter.setColumnComparator(Integer.class, TableSorter.COMPARABLE_COMAPRATOR);

        myTable.setModel(sorter);
        ((TableSorter)myTable.getModel()).setSortingStatus(0, 1);

        TableColumnModel columnModel = myTable.getColumnModel();
        int columnNum = columnModel.getColumnCount();
        // With no columns the panel stays empty: nothing below, including the scroll pane, is
        // added.
        if(columnNum == 0)
            return;

        // set renderers	
        myTable.setDefaultRenderer(Double.class, new StorageTableCellRenderer());
        myTable.setDefaultRenderer(Integer.class, new StorageTableCellRenderer());
        // set table header look	
        AppLookAndFeel.tableGuiSet(myTable);

        myTable.setRowHeight(22);
        myTable.setShowGrid(false);
        myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myTable.setColumnSelectionAllowed(false);
        myTable.getTableHeader().setReorderingAllowed(false);
        // The header width is the sum of the column widths taken here, before
        // handleColumnsSettings fixes columns 0 and 1.
        myTable.getTableHeader().setPreferredSize(new Dimension(calcTableWidth(), 26));
        // set columns size & options
        handleColumnsSettings(true);

        JScrollPane scrollPane = new JScrollPane(myTable);
        scrollPane.setPreferredSize(new Dimension(900, 170));
        // Setting the header as the column header view keeps it visible while the rows scroll.
        scrollPane.setColumnHeaderView(myTable.getTableHeader());
        scrollPane.getViewport().setBackground(Color.WHITE);

        JPanel utilPanel = new JPanel();
        utilPanel.setLayout(new BorderLayout(0, 0));

        utilPanel.add("Center", scrollPane);

        TitledBorder titledBorder =  new TitledBorder("Storage Data");
        titledBorder.setTitleColor(Color.blue);
        titledBorder.setBorder(new EtchedBorder());
        Border emptyBorder = BorderFactory.createEmptyBorder(5,8,5,10);
        utilPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, emptyBorder));
        setLayout(new BorderLayout(2, 2));
        add(utilPanel, BorderLayout.NORTH);
    }

    /**
     * Sums the current width of every column in the view's column model.
     */
    private int calcTableWidth()
    {
        TableColumnModel columnModel = myTable.getColumnModel();
        int colsNum = columnModel.getColumnCount();
        int colsWidth = 0;
        for(int i=0; i < colsNum; i++)
            colsWidth += columnModel.getColumn(i).getWidth();

        return colsWidth;
    }

    private class MyML extends MouseAdapter
    {
        public void mousePressed(MouseEvent e)
        {
            if (e.getClickCount() > 1)
            {
                Integer viewIndex = myTable.getSelectedRow();
                if (viewIndex == -1)
                    return;
            }
        }
    }

    private void setListeners()
    {
        myAL = new MyAL();
        myTable.getSelectionModel().addListSelectionListener(this);
        myTable.addMouseListener(new MyML());
    }

    private class MyAL implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
        }
    }

    public void setStorages(Set<DeviceHRStorageEntity> dtoStorages)
    {
        // Row order before sorting follows the set's iteration order. After the model update, the
        // view scrolls to row 0 and asks for keyboard focus.
        ArrayList<DeviceHRStorageEntity> storagesList = new ArrayList<DeviceHRStorageEntity>();
        Iterator dtoStoragesIt = dtoStorages.iterator();
        while(dtoStoragesIt.hasNext())
        {
            DeviceHRStorageEntity entity = (DeviceHRStorageEntity)dtoStoragesIt.next();
            storagesList.add(entity);
        }

        model.setStorages(storagesList);
        model.fireTableDataChanged();
        int selectionIndex = 0;
        myTable.scrollRectToVisible(myTable.getCellRect(selectionIndex, 0, true));
        myTable.requestFocusInWindow();
    }

    public void valueChanged(ListSelectionEvent e)
    {
        try
        {
            // Drops intermediate events from a selection that is still in progress.
            if(e.getValueIsAdjusting())
                return;
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }

    private void handleColumnsSettings(boolean isResizable)
    {
        TableColumnModel columnModel = myTable.getColumnModel();
        int columnNum = columnModel.getColumnCount();
        if(columnNum == 0)
            return;
        
        // Setting min, max, preferred and current width to the same value pins column 0 at 110
        // pixels and column 1 at 160, so the user cannot resize them.
        TableColumn col = columnModel.getColumn(0);
        col.setMinWidth(110);
        col.setMaxWidth(110);
        col.setPreferredWidth(110);
        col.setWidth(110);
        col = columnModel.getColumn(1);
        col.setMinWidth(160);
        col.setMaxWidth(160);
        col.setPreferredWidth(160);
        col.setWidth(160);
 
        // Column 3, the allocation unit size, is centred with a plain renderer set on the column
        // itself. That renderer takes precedence over any class-based default.
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        myTable.getColumnModel().getColumn(3).setCellRenderer(centerRenderer);
    }
}
