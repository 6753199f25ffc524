/*
 * Shows a given array of host list items in a modal, fixed-size dialog with a table and a close
 * button. The items go into a HostListTableModel, which is wrapped by a StatablesTableModelFilter
 * and then by a TableSorter bound to the table header. Item type cells are drawn by name through
 * ItemTypeCellRenderer. The close action disposes the dialog, and
 * GuiUtils.installDefaultDialogBehavior is handed the same close button once layout is done.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.group;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.ui.catalogs.views.host.list.HostListTableModel;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;

public  class ExternalDSGroupItemsDialog extends JDialog {
    private HostListTableModel model;
    private JTable table;


    public ExternalDSGroupItemsDialog(Frame frame, HostListItemI[] items) {
        // The final true makes the dialog modal, so showing it blocks the caller until the dialog
        // closes.
        super(frame, Msgi18n.getString("Catalog.Host.DataSourceGroup.HOST_LIST_ITEMS"), true);
        setResizable(false);
        table = new JTable();
        AppLookAndFeel.tableGuiSet(table);
        table.setToolTipText(Msgi18n.getString("Catalog.Host.DataSourceGroup.Tooltip.LIST_OF_HOST_ITEMS"));
        // Host list item cells use a plain renderer, which shows their toString text, while
        // ItemType cells get a renderer that shows the type's name.
        table.setDefaultRenderer(HostListItemI.class, new DefaultTableCellRenderer());
        table.setDefaultRenderer(ItemType.class, new ItemTypeCellRenderer());
        table.setShowGrid(false);
        model = new HostListTableModel(items);
        StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(model);
        // The sorter wraps the filter and the filter wraps the model, so sorting orders only the
        // rows the filter passes through.
        TableSorter sorter = new TableSorter(statablesTableModelFilter, table.getTableHeader());
        table.setModel(sorter);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(Color.WHITE);
        // With the horizontal bar never shown, the columns have to fit the 360-pixel width set
        // below.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setColumnHeaderView(table.getTableHeader());
        scrollPane.setPreferredSize(new Dimension(360, 160));

        JButton closeButton = new JButton(Msgi18n.getString("Catalog.Host.DataSourceGroup.CLOSE"));
        JPanel panelActions = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{closeButton});
        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        p.add(scrollPane);
        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
        AbstractAction actionCancel = new CloseAction();
        closeButton.setAction(actionCancel);
        // pack runs after the scroll pane and button panel are both added, so the computed size
        // includes both.
        pack();
        GuiUtils.installDefaultDialogBehavior(this, closeButton);
    }

    private void close() {
        // Each display builds a new dialog, so disposing releases this one for good.
        dispose();
     }

    private class CloseAction extends AbstractAction {
        public CloseAction() {
            // This text becomes the button's label, since setAction takes the button text from the
            // action.
            super(Msgi18n.getString("Catalog.Host.DataSourceGroup.CLOSE"));
        }

        public void actionPerformed(ActionEvent e) {
            close();
        }
    }

    private static class ItemTypeCellRenderer extends DefaultTableCellRenderer {
        /**
         * The cell value is cast to ItemType, so this renderer only suits ItemType cells that hold
         * a non-null value.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            ItemType itemType = (ItemType) value;
            setText(itemType.getName());
            return this;
        }
    }
}
