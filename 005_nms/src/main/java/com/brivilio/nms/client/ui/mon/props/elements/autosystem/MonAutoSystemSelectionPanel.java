/*
 * A selection panel that lists autonomous system numbers in a sortable one-column table. The add
 * button opens the add dialog, and the remove button or the Delete key removes the selected rows.
 * The table model is built from the manager's pre-selected items and AS type. The list of selected
 * items is that model's live list. validatePanel checks three things in order: the count limit,
 * empty selection, and the manager's validation string. It brings the panel into view and warns
 * the user unless errors are muted.
 */
package com.brivilio.nms.client.ui.mon.props.elements.autosystem;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.AutoSystemDefiner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class MonAutoSystemSelectionPanel extends ItemsSelectionPanel {
    /**
     * The manager supplies the initial items, the AS type, the selection limit, whether an empty
     * selection is allowed, and an extra validation message.
     */
    MonAutoSystemSelectionPanelMgr autoSystemPanelMgr = null;

    private JTable table;
    private AbstractAction addAction;
    private AbstractAction removeAction;

    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;


    /**
     * The table shows this model through a TableSorter, so table row indices are view indices and
     * not indices into the model's list.
     */
    private MonAutoSystemListTableModel model;

    public MonAutoSystemSelectionPanel(MonAutoSystemSelectionPanelMgr panelMgr) throws MonClientException {
        this.autoSystemPanelMgr = panelMgr;

        this.table = new JTable();
        AppLookAndFeel.tableGuiSet(this.table);

        this.addButton = new JButton(MonLabels.ADD);
        this.editButton = new JButton(MonLabels.EDIT);
        this.removeButton = new JButton(MonLabels.REMOVE);
        JPanel panel =
                PanelsFactory.createMutableTablePanel(this.table, this.addButton, this.editButton, this.removeButton);

        setPreferredSize(new Dimension(522, 402));

        this.addButton.setMaximumSize(new Dimension(95, this.addButton.getMaximumSize().height));
        this.addButton.setSize(95, this.addButton.getHeight());

        this.editButton.setMaximumSize(new Dimension(95, this.editButton.getMaximumSize().height));
        this.editButton.setSize(95, this.editButton.getHeight());

        this.removeButton.setMaximumSize(new Dimension(95, this.addButton.getMaximumSize().height));
        this.removeButton.setSize(95, this.removeButton.getHeight());

        setLayout(new BorderLayout(5, 5));
        add(Box.createRigidArea(new Dimension(0, 10)), BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);

        setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 11));

        this.addAction = new AddAction();
        this.removeAction = new RemoveAction();

        this.addButton.setAction(this.addAction);
        this.removeButton.setAction(this.removeAction);
        // The Delete key on the focused table runs the same remove action as the button.
        this.table
                .registerKeyboardAction(this.removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JTable.WHEN_FOCUSED);

        this.table.setShowGrid(false);

        // The edit button is created and laid out but hidden, and no action is bound to it.
        editButton.setVisible(false);

        // The manager must be able to answer getPreSelectedItems and getAutoSystemType before this
        // point.
        this.model = new MonAutoSystemListTableModel(autoSystemPanelMgr.getPreSelectedItems(),
                autoSystemPanelMgr.getAutoSystemType());

        // The sorter wraps the model, and the Integer.class comparator matches the column class
        // the model reports.
        TableSorter sorter = new TableSorter(this.model, this.table.getTableHeader());
        sorter.setColumnComparator(Integer.class, TableSorter.COMPARABLE_COMAPRATOR);

        this.table.setModel(sorter);
        ((TableSorter)table.getModel()).setSortingStatus(0, 1);


        // The renderer is registered for Integer.class, which matches what the model returns from
        // getColumnClass.
        this.table.setDefaultRenderer(Integer.class, new MonAutoSystemTableCellRenderer());
    }

    public ItemsSelectionPanelMgr getPanelMgr() {
        return autoSystemPanelMgr;
    }

    /**
     * Returns false at the first failing check and true only if all three pass. When bMuteError is
     * true, no dialog is shown and the panel is not revealed. For example, with a limit of 10 and
     * 12 listed items, the warning contains both 10 and 12.
     */
    public boolean validatePanel(boolean bMuteError) {
        if (autoSystemPanelMgr.isSelectionNumLimited()) {
            int iMaxCnt = autoSystemPanelMgr.getMaxAllowedSelections();
            int iSelectedCnt = this.model.getItems().size();
            if (iSelectedCnt > iMaxCnt) {
                if (!bMuteError) {
                    // The panel may be hidden, so the manager is asked to show it before the
                    // warning appears.
                    if (!(this.isShowing())) {
                        autoSystemPanelMgr.setItemsPanelVisible(true);
                    }

                    String msg =
                            MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1
                                    + " "
                                    + iMaxCnt
                                    + "."
                                    + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2
                                    + " "
                                    + iSelectedCnt
                                    + " "
                                    + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;

                    msg += ".\n" + MonLabels.PLEASE_ADJUST;
                    AppUtils.showWarningMessage(this, msg);
                }
                return false;
            }
        }

        // This fails only when the list is empty and the manager does not allow an empty
        // selection.
        if  (isEmptyItemsProblem()) {
            if (!bMuteError) {
                if (!(this.isShowing())) {
                    autoSystemPanelMgr.setItemsPanelVisible(true);
                }

                AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
            }
            return false;
        }

        // A non-null string means the manager found a problem. The string itself is shown as the
        // warning.
        String mgrValidationStr = autoSystemPanelMgr.getMgrValidationStr();
        if (mgrValidationStr != null) {
            if (!bMuteError) {
                if (!(this.isShowing())) {
                    autoSystemPanelMgr.setItemsPanelVisible(true);
                }
                AppUtils.showWarningMessage(this, mgrValidationStr);
            }
            return false;
        }

        return true;
    }

    public JComponent getView() {
        return this;
    }

    /**
     * The items are read through the table, which goes through the sorter, so selected view rows
     * map to the right model items. The model then removes each item by equals. With no rows
     * selected, the array is empty and nothing changes.
     */
    private void removeRqst() {
        int[] iRows = this.table.getSelectedRows();


        AutoSystemDefiner[] items = new AutoSystemDefiner[iRows.length];

        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];

            items[i] = (AutoSystemDefiner) this.table.getValueAt(iRow, 0);
        }

        this.model.removeItems(items);
    }

    /**
     * The dialog is modal and adds directly into this.model, so the table updates while the dialog
     * is still open.
     */
    private void addRqst() {
        Frame frame = JOptionPane.getFrameForComponent(this);

        MonAddAutoSystemItemDialog dialog = new MonAddAutoSystemItemDialog(frame, this.model);

        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
    }

    public void setSpecificMode(boolean val) {
    }

    /**
     * This returns the model's live list, so the manager and validatePanel see the current items
     * without copying.
     */
    public ArrayList getSelectedItems() {
        ArrayList<AutoSystemDefiner> selectedItems = this.model.getItems();
        return selectedItems;
    }

    private class AddAction extends AbstractAction {
        public AddAction() {
            super(MonLabels.ADD + "...");
        }

        public void actionPerformed(ActionEvent e) {
            addRqst();
        }
    }

    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super(MonLabels.REMOVE);
        }

        public void actionPerformed(ActionEvent e) {
            removeRqst();
        }
    }

    /**
     * Enables or disables the table and all three buttons, including the hidden edit button.
     */
    public void setEnabled(boolean val) {
        this.table.setEnabled(val);
        this.addButton.setEnabled(val);
        this.editButton.setEnabled(val);
        this.removeButton.setEnabled(val);
    }

    protected boolean isEmptyItemsProblem()
    {
        if ((getSelectedItems() == null) || getSelectedItems().isEmpty())
        {
            if (!this.autoSystemPanelMgr.isEmptySelectionAllowed())
            {
               return true;
            }
            else
            {
                return false;
            }       
        }
        else
        {
            return false;
        }
    }
}
