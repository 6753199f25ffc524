/*
 * Shows remote Nx hosts in a sortable table with Add, Edit and Remove buttons, and keeps the
 * pending changes in a RemoteNxTableModel. initPanel or refetchHosts must run first, because they
 * build the model that the button handlers, getChangedHosts and getPrintableLines all read. Add
 * and Edit open a RemoteNxAddEditItemDialog that works on the model directly. After each of the
 * three actions, the parent EnterpriseServersPanel gets the triggering event if the model holds
 * any changed hosts. The table can be sorted, so row indexes are converted between view and model
 * order before they reach the model.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.AddressType;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class RemoteNxPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JPanel hostsPanel;
    protected JTable hostsTable;
    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction removeAction;
    protected JButton addButton;
    protected JButton editButton;
    protected JButton removeButton;

    private RemoteNxTableModel model;
    private EnterpriseServersPanel parentPanel;

    /**
     * Read and set by MyAL: while false, the next event is swallowed and the flag is flipped.
     * refetchHosts resets it to false.
     */
    boolean wasInit = false;

    public RemoteNxPanel(EnterpriseServersPanel parentPanel) {

        // Any failure during construction is only printed, so the constructor still returns and
        // leaves a partly built panel.
        try {

            this.parentPanel = parentPanel;

            hostsTable = new JTable();
            AppLookAndFeel.tableGuiSet(hostsTable);
            addButton = new JButton(
                    Msgi18n.getString("Configuration.Enterprise.AllowedHostsPanel.ADD"));
            addButton.setEnabled(false);
            editButton = new JButton(
                    Msgi18n.getString("Configuration.Enterprise.AllowedHostsPanel.EDIT"));
            editButton.setEnabled(false);
            removeButton = new JButton(
                    Msgi18n.getString("Configuration.Enterprise.AllowedHostsPanel.REMOVE"));
            removeButton.setEnabled(false);

            hostsPanel = PanelsFactory.createMutableTablePanel(hostsTable, addButton,
                    editButton, removeButton);

            setPreferredSize(new Dimension(522, 175));

            addButton.setMaximumSize(new Dimension(95, addButton.getMaximumSize().height));
            addButton.setSize(95, addButton.getHeight());
            editButton.setMaximumSize(new Dimension(95, editButton.getMaximumSize().height));
            editButton.setSize(95, editButton.getHeight());

            removeButton.setMaximumSize(new Dimension(95, addButton.getMaximumSize().height));
            removeButton.setSize(95, removeButton.getHeight());

            setLayout(new BorderLayout(5, 5));
            add(hostsPanel, BorderLayout.CENTER);

            this.setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 11));

            addAction = new AddAction();
            editAction = new EditAction();
            removeAction = new RemoveAction();

            // configuring button using action - sets text and registers listeners
            addButton.setAction(addAction);
            editButton.setAction(editAction);
            removeButton.setAction(removeAction);

            // The Delete key on the focused table runs the same RemoveAction as the button, so
            // both paths end in onRemove.
            hostsTable.registerKeyboardAction(removeAction,
                    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
            hostsTable.addMouseListener(new MyMouseAdapter());

            // Cells whose column class is AddressI or AddressType are drawn by a plain renderer,
            // which shows their toString text.
            hostsTable.setDefaultRenderer(AddressI.class, new DefaultTableCellRenderer());
            hostsTable.setDefaultRenderer(AddressType.class, new DefaultTableCellRenderer());
            hostsTable.setShowGrid(false);
        } catch (Throwable t) {

            t.printStackTrace();
        }
    }

    /**
     * These listeners are registered in addition to each button's Action. Once this is called, the
     * parent receives every click, whether or not the model changed.
     */
    protected void setActionListener(EnterpriseServersPanel parentPanel) {
        addButton.addActionListener(parentPanel);
        editButton.addActionListener(parentPanel);
        removeButton.addActionListener(parentPanel);
    }

    protected void initPanel(Collection<RemoteNxEntity> hosts) {

        // Copies the hosts into a new list that the model owns. Later removals change only this
        // copy, not the caller's collection.
        ArrayList<RemoteNxEntity> list = new ArrayList<RemoteNxEntity>(hosts);

        initHostsModel(list);
    }

    private void initHostsModel(ArrayList<RemoteNxEntity> list) {
        // A new model starts with an empty changed-hosts list, so each rebuild drops any pending
        // edits.
        model = new RemoteNxTableModel(list, this);

        // The sorter wraps the same model that the table gets. This keeps convertRowIndexToView
        // and convertRowIndexToModel consistent with the rows the model holds.
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);

        hostsTable.setRowSorter(sorter);
        hostsTable.setModel(model);
    }

    /**
     * The model calls this after an add. Sorting may place the row anywhere, so the model index is
     * mapped to its view position before the row is selected and scrolled into view.
     */
    protected void setSelectionModelIndex(int modelIndex) {
        int viewIndex = hostsTable.convertRowIndexToView(modelIndex);
        hostsTable.setRowSelectionInterval(viewIndex, viewIndex);
        Rectangle rect = hostsTable.getCellRect(viewIndex, 0, true);
        hostsTable.scrollRectToVisible(rect);
    }

    /**
     * One selected row enables Edit and Remove. Two or more enable only Remove. No selection
     * disables both.
     */
    private void updateButtons() {
        boolean isSelection = hostsTable.getSelectedRow() >= 0;
        editButton.setEnabled(isSelection);
        removeButton.setEnabled(isSelection);
        if (hostsTable.getSelectedRows().length > 1) {
            editButton.setEnabled(false);
        }
    }

    private void onEdit(ActionEvent e) {
        int viewIndex = hostsTable.getSelectedRow();
        if (viewIndex <= -1) {
            return;
        }

        int modelIndex = hostsTable.convertRowIndexToModel(viewIndex);

        // The dialog is modal against the enclosing frame, so the lines after setVisible run only
        // once it closes.
        Frame frame = JOptionPane.getFrameForComponent(this);
        RemoteNxAddEditItemDialog dialog = new RemoteNxAddEditItemDialog(frame, model, modelIndex);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);

        // changedHosts builds up over the model's life, so the parent is notified whenever any
        // change is pending, not only one made in this dialog.
        if (dialog.isOk() && !model.getChangedHosts().isEmpty()) {
            parentPanel.actionPerformed(e);
        }

        // The edit may have moved the row under the current sort, so the model index is mapped
        // back to its new view position before reselecting.
        int newViewIndex = hostsTable.convertRowIndexToView(modelIndex);
        hostsTable.setRowSelectionInterval(newViewIndex, newViewIndex);
    }

    private void onAdd(ActionEvent e) {
        Frame frame = JOptionPane.getFrameForComponent(this);
        // Passes -1 in place of a model index, unlike onEdit. Unlike onEdit, it does not check
        // isOk before notifying the parent.
        RemoteNxAddEditItemDialog dialog = new RemoteNxAddEditItemDialog(frame, model, -1);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);

        if (!model.getChangedHosts().isEmpty()) {
            parentPanel.actionPerformed(e);
        }
        updateButtons();
    }

    private void onRemove(final ActionEvent e) {
        int[] indexes = hostsTable.getSelectedRows();
        if (indexes.length == 0) {
            return;
        }
        removeItem(indexes);

        if (!model.getChangedHosts().isEmpty()) {
            parentPanel.actionPerformed(e);
        }

        updateButtons();
    }

    /**
     * View indexes are converted to model indexes before the model changes, because removing rows
     * would shift the view. The deletion timestamp comes from TimeUtil's corrected current UTC
     * time.
     */
    private void removeItem(final int[] viewIndexes) {
        int[] modelIndexes = new int[viewIndexes.length];
        for (int i = 0; i < viewIndexes.length; i++) {
            modelIndexes[i] = hostsTable.convertRowIndexToModel(viewIndexes[i]);
        }
        TimeUtil timeUtil = TimeUtil.getInstance();
        Timestamp timeStamp = timeUtil.createUTCTimestampForUTCLong(timeUtil
                .getCorrectUtcCurrentTime());
        model.removeItem(modelIndexes, timeStamp);
    }

    private class AddAction extends AbstractAction {

        public AddAction() {
            super(Msgi18n.getString("Configuration.Enterprise.AllowedHostsPanel.ADD"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            onAdd(e);
        }
    }

    private class EditAction extends AbstractAction {

        public EditAction() {
            super(Msgi18n.getString("Configuration.Enterprise.AllowedHostsPanel.EDIT"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            onEdit(e);
        }
    }

    private class RemoveAction extends AbstractAction {

        public RemoveAction() {
            super(Msgi18n.getString("Configuration.Enterprise.AllowedHostsPanel.REMOVE"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            onRemove(e);
        }
    }

    private class MyMouseAdapter extends MouseAdapter {
        // updates the buttons when a row is selected by mouse; double click edits
        @Override
        public void mouseReleased(MouseEvent e) {
            updateButtons();
            if (e.getClickCount() == 2) {
                // Builds an event whose source is editButton, so parentPanel sees a double click
                // as if it came from the edit button.
                onEdit(new ActionEvent(editButton, ActionEvent.ACTION_PERFORMED, "edit"));
            }
        }
    }

    /**
     * Forwards events to the parent except the first one after each (re)initialisation, which only
     * sets wasInit.
     */
    private class MyAL implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (wasInit) {
                parentPanel.actionPerformed(e);
            } else {
                wasInit = true;
            }
        }
    }

    /**
     * Turning this off greys out the table and disables all three buttons. Turning it back on
     * enables Add and lets Edit and Remove follow the current selection.
     */
    private void setSpecificState(boolean isSpecific) {
        hostsPanel.setEnabled(isSpecific);
        hostsTable.setEnabled(isSpecific);
        hostsTable.setForeground(isSpecific ? Color.black : Color.gray);
        hostsTable.getTableHeader().setForeground(isSpecific ? Color.black : Color.gray);
        hostsTable.setRowSelectionAllowed(isSpecific);
        addButton.setEnabled(isSpecific);
        if (!isSpecific) {
            editButton.setEnabled(false);
            removeButton.setEnabled(false);
        } else {
            updateButtons();
        }
    }

    // Data usage

    public Collection<RemoteNxEntity> getChangedHosts() {
        // Returns the model's live list. It needs a prior initPanel or refetchHosts, because model
        // is null until then.
        return model.getChangedHosts();
    }

    /**
     * Reloads the hosts from the server-side configuration and builds a new model, which discards
     * unsaved changes. On failure the error is logged and the old model stays in place.
     */
    protected void refetchHosts() {
        ConfigurationHelper configurationHelper = new ConfigurationHelper();
        try {
            EnterpriseServersTopicDTO enterpriseServersTopicDTO = configurationHelper
                    .getEnterpriseServersTopicDTO();
            Collection<RemoteNxEntity> hosts = enterpriseServersTopicDTO.getRemoteNxEntityList();
            wasInit = false;
            initPanel(hosts);
        } catch (Throwable t) {
            LogUtils.error(this.getClass(), "error when refetching hosts", t);
        }
    }

    /**
     * Lists rows in model order, not sorted view order. Each line is the name and the net address
     * joined by one space.
     */
    protected Vector getPrintableLines() {
        Vector lines = new Vector();
        lines.addElement("Remote Nx ");

        int linesNum = model.getRowCount();
        for (int i = 0; i < linesNum; i++) {
            String s = (model.getValueAt(i, 0)) + " " + (model.getValueAt(i, 1));
            lines.addElement(s);
        }
        return lines;
    }

}
