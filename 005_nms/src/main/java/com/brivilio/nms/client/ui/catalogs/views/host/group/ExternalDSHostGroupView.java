/*
 * Edits an external data-source host group with a file path field, a sortable table of the group's
 * host entries and their scopes, a scope selector and a suppress-distributed option. init stores
 * the editor context and loads the topology's devices into the scope selector, and setAccessRights
 * later reads that context. updateView fills all the controls from existing group data and locks
 * the path. getData builds new group data from the path, the scope and the suppress flag.
 * Double-clicking a selected row opens ExternalDSGroupItemsDialog on that entry's host list items.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.group;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSGroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.host.common.EntryScopeControl;
import com.brivilio.nms.client.ui.catalogs.views.host.common.SuppressDistributedControl;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class ExternalDSHostGroupView extends JPanel implements EntryViewI {
    private JTable table;
    private ExternalDSGroupTableModel tableModel;
    private JTextField filePath;
    private TableSorter sorter;
    private EntryScopeControl entryScopeControl;
    private EditorContext editorContext;
    private SuppressDistributedControl  suppressDistributedControl;


    public ExternalDSHostGroupView() {
        JLabel filePathLabel = new JLabel(Msgi18n.getString("Catalog.Host.DataSourceGroup.FILE_PATH"));
        filePath = new JTextField(30);
        filePath.setToolTipText(Msgi18n.getString("Catalog.Host.DataSourceGroup.Tooltip.INPUT_EXTENRAL_TEXT_FILE_WHICH_IS_A_SOURCE_OF_HOST_ITEMS"));
        String columns[] = {Msgi18n.getString("Catalog.Host.DataSourceGroup.HOST_ENTRY_NAME"), Msgi18n.getString("Catalog.Host.DataSourceGroup.SCOPE")};


        // In this class the table gets rows only through updateView, so it starts with an empty
        // model.
        tableModel = new ExternalDSGroupTableModel(new ExternalDSGroupItem[0], columns);
        table = new JTable() {
            //  Tool tip text for the cell under the mouse
            public String getToolTipText(MouseEvent e) {
                return GuiUtils.getTableCellToolTipText(e);
            }

            //  Location of the tool tip for the cell under the mouse
            public Point getToolTipLocation(MouseEvent event) {
                return GuiUtils.getDataTipLocation(event);
            }
        };

        // The sorter sits between the table and tableModel, so any view row index must pass
        // through sorter.modelIndex before it reaches tableModel.
        sorter = new TableSorter(tableModel, table.getTableHeader());
        table.setModel(sorter);
        table.addMouseListener(new MyMouseAdapter());
        suppressDistributedControl=new SuppressDistributedControl(this);
        setLayout(new BorderLayout(5, 5));
        JPanel panel = new JPanel();
        panel.add(filePathLabel);
        panel.add(filePath);
        add(panel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(Color.WHITE);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setColumnHeaderView(table.getTableHeader());
        scrollPane.setPreferredSize(new Dimension(360, 160));
        add(scrollPane,BorderLayout.CENTER);
        entryScopeControl=new EntryScopeControl();
        GridbagPanel bottomPanel = new GridbagPanel();
        bottomPanel.setInsets(new Insets(0, 0, 0, 0));
        bottomPanel.add(entryScopeControl, 0, 0,1,1, 0, 0);
        // tableWidth is read from the first child of the path panel, which is the file path label.
        int tableWidth=panel.getComponent(0).getPreferredSize().width;
        int checkBoxWidth= suppressDistributedControl.getSuppressDistributedCBWidth();
        int scopePanelWidth=entryScopeControl.getPreferredSize().width;
        // Worked example: a tableWidth of 200 with a 80-pixel checkbox and a 90-pixel scope panel
        // leaves a 30-pixel left inset before the suppress control.
        int optimalSpace=tableWidth - checkBoxWidth - scopePanelWidth;
        // When the widths leave no room, as with 100 - 80 - 90 = -70, the inset falls back to 10
        // pixels.
        optimalSpace=(optimalSpace<=0)?10:optimalSpace;
        bottomPanel.setInsets(new Insets(0, optimalSpace, 0, 0));
        bottomPanel.add(suppressDistributedControl, 1, 0,1,1, 100, 100);
         bottomPanel.setBorder(BorderFactory.createEmptyBorder(5,0,13,0));
        add(bottomPanel,BorderLayout.SOUTH);
        table.setShowGrid(false);
    }

    public void setAccessRights(AccessRights accessRight) {
        // The scope is editable only with read-write rights while adding, which relies on init
        // having stored the editor context.
        entryScopeControl.setEnabled(AccessRights.READ_WRITE == accessRight && EditMode.ADD==editorContext.getEditMode());
    }


    public void updateView(EntryDataI data) {
        ExternalDSHostGroupData groupData = (ExternalDSHostGroupData) data;
        filePath.setText(groupData.getFilePath());
        // The path of an existing group is shown but cannot be changed.
        filePath.setEnabled(false);
        ExternalDSGroupItem[] items = groupData.getItems();
        tableModel.setItems(items);
        // Sorting is set to column 0, the host entry name, with status 1, after the new rows are
        // already in the model.
        sorter.setSortingStatus(0, 1);
        ((TableSorter) table.getModel()).setSortingStatus(0, 1);
        entryScopeControl.updateView(groupData.getEntryScope());
        suppressDistributedControl.updateView(groupData.isSuppressDistributed());
    }

    public EntryDataI getData() throws ValidationException {
         EntryScope entryScope=entryScopeControl.getEntryScope();
        String selectedFilePath=filePath.getText();
        // A path that is only whitespace is rejected like an empty one.
        if (selectedFilePath==null || selectedFilePath.trim().length()==0) {
             throw new ValidationException(AppMsgs.CAT_087_HOST_FILE_PATH_IS_EMPTY);
        }
        boolean isSuppressDistributed= suppressDistributedControl.getIsSuppress();
        // The returned data carries the scope, the path, the regular group type and the suppress
        // flag; the table's rows are not part of it.
        return new ExternalDSHostGroupData(entryScope,selectedFilePath,DtoConstants.HOST_GROUP_TYPE_REGULAR.intValue(),isSuppressDistributed);

       }

    public void setEntryId(int entryId) {
    }

    public JComponent getView() {
        return this;
    }

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    public void init(DataController dataController,EditorContext editorContext){
         this.editorContext=editorContext;
        TopologyModel topologyModel = dataController.getTopologyModel();
         Device[] devices = topologyModel.getDevices();
        entryScopeControl.init(devices);
        // The first device's scope is preselected only when devices exist; otherwise the scope
        // control is disabled.
        boolean hasDevices = (devices.length != 0);
          if (hasDevices) {
              entryScopeControl.updateView(new EntryScope(devices[0].getDeviceId()));
          }
          entryScopeControl.setEnabled(hasDevices);
    }



    private class MyMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            // On the release that completes a double click, the first click has already selected
            // the row that showItems reads.
            if (e.getClickCount() == 2)
                showItems();
        }
    }

    private void showItems() {
        int iRow = table.getSelectedRow();
        // -1 means no row is selected, and then no dialog opens.
        if (iRow > -1) {
            // The view row is converted to a model row so sorting cannot pick the wrong item; for
            // example, if model row 3 is sorted to view row 0, modelIndex(0) returns 3.
            ExternalDSGroupItem selItem = tableModel.getItem(sorter.modelIndex(iRow));
            Frame frame = JOptionPane.getFrameForComponent(this);
            ExternalDSGroupItemsDialog dialog = new ExternalDSGroupItemsDialog(frame, selItem.getData().getItems());
            AppUtils.centerDialog(dialog);
            // The dialog is modal, so this call returns only after the dialog is closed.
            dialog.setVisible(true);
        }
    }

    public void setParentDialog(EntryEditorDialog d) {
    }

    /**
     * Whether to check comes from the suppress control's current state, not from a flag inside
     * groupData.
     */
    public void checkWarningForExternalFileView(ExternalDSHostGroupData groupData, JPanel parentPanel) {
        if (!suppressDistributedControl.getIsSuppress()) {
            return;
        }
        ExternalDSGroupItem[] groupItems = groupData.getItems();
        // The loop returns at the first entry whose host list exceeds the limit, so at most one
        // warning appears however many entries exceed it.
        for (int i = 0; i < groupItems.length; i++) {
            HostListItemI[] listItems = groupItems[i].getData().getItems();
            if (suppressDistributedControl.isExceedsMaxAllowedForHostListEntry(listItems, false)) {
                LogUtils.info(this.getClass(),"in checkWarningForExternalFileView; displaying a suppress-distribution warning because exceeded max allowed.");
                AppUtils.showWarningMessage(parentPanel, Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.GROUP_SUPPRESS_DISTRIBUTED_WARNING_MSG"));
                return;
            }
        }
    }
}
