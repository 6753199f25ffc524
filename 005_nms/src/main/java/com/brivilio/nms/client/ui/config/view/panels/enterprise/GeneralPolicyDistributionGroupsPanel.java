/*
 * Shows the policy distribution groups of the enterprise General topic in a table and edits them
 * through a modal PolicyDistributionGroupDialog. setFieldsInPanel fills the PolicyGroupTableModel
 * from an EnterpriseGeneralTopicDTO. Adding, editing and deleting change the model and call
 * setChanged, which also flags the EnterpriseGeneralDefinitonPanel parent. getData writes the live
 * groups, plus the removed groups that were stored before, back into a DTO, but only after a
 * change.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The policy distribution groups part of the enterprise General topic: a table of the groups
 * with New / Update / Delete, each group edited in a PolicyDistributionGroupDialog.
 */
public class GeneralPolicyDistributionGroupsPanel extends GridbagPanel implements ActionListener {

    private JTable groupsTable = new JTable();
    /**
     * Holds the rows and the groups removed from them (getDeletedGroups), which getData reads.
     */
    private PolicyGroupTableModel groupsModel = new PolicyGroupTableModel();

    private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.NEW"));
    private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.UPDATE"));
    private JButton mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));

    private EnterpriseGeneralDefinitonPanel parentPanel;

    /**
     * Set by any accepted edit; cleared by setFieldsInPanel and clearChanges.
     */
    private boolean hasChanged;

    public GeneralPolicyDistributionGroupsPanel(EnterpriseGeneralDefinitonPanel parentPanel) {
        this.parentPanel = parentPanel;
        buildPanel();
    }

    private void buildPanel() {
        setBothFill();

        mEditButton.setEnabled(false);
        mDeleteButton.setEnabled(false);

        JPanel cPanel = PanelsFactory.createMutableTablePanel(groupsTable, mAddButton, mEditButton, mDeleteButton);
        cPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        // The panel switches to BorderLayout, so the table panel takes the CENTER area instead of
        // a grid cell.
        setLayout(new BorderLayout());
        TitledBorder border = new TitledBorder("Policy Distribution Groups");
        border.setBorder(new EtchedBorder());
        setBorder(border);

        groupsTable.setModel(groupsModel);
        groupsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // One renderer for every column, so row colours come from the model.
        groupsTable.setDefaultRenderer(Object.class, new GroupCellRenderer());

        add(cPanel, BorderLayout.CENTER);

        addListeners();
    }

    private void addListeners() {
        mAddButton.addActionListener(this);
        mEditButton.addActionListener(this);
        mDeleteButton.addActionListener(this);

        groupsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Edit and Delete are enabled only while a row is selected.
                boolean editIsPossible = !((ListSelectionModel) e.getSource()).isSelectionEmpty();
                mEditButton.setEnabled(editIsPossible);
                mDeleteButton.setEnabled(editIsPossible);
            }
        });

        groupsTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    editGroup();
                }
            }
        });
    }

    /**
     * One listener serves all three buttons, chosen by the event source.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == mAddButton) {
            addGroup();
        } else if (e.getSource() == mEditButton) {
            editGroup();
        } else if (e.getSource() == mDeleteButton) {
            deleteGroup();
        }
    }

    private void addGroup() {
        PolicyDistributionGroupEntity group = new PolicyDistributionGroupEntity();
        PolicyDistributionGroupDialog dlg = new PolicyDistributionGroupDialog(this, group, PolicyDistributionGroupDialog.ADD_MODE);
        showDialog(dlg);
        if (dlg.IsOK()) {
            // NEW is set only once the dialog is accepted, and it is what keeps the group an
            // insert on later edits and out of the deleted list in getData.
            group.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            groupsModel.addGroup(group);
            setChanged();
        }
    }

    private void editGroup() {
        int selRow = groupsTable.getSelectedRow();
        if (selRow == -1) {
            return;
        }
        PolicyDistributionGroupEntity group = groupsModel.getGroup(selRow);
        // The dialog edits the model's own object for this row.
        PolicyDistributionGroupDialog dlg = new PolicyDistributionGroupDialog(this, group, PolicyDistributionGroupDialog.EDIT_MODE);
        showDialog(dlg);
        if (dlg.IsOK()) {
            // A group still NEW stays NEW, so it is inserted rather than updated on save.
            if (!DTOConstants.CHANGE_STATUS_NEW.equals(group.getChangeStatus())) {
                group.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }
            groupsModel.updateGroup(group, selRow);
            setChanged();
        }
    }

    private void deleteGroup() {
        int selRow = groupsTable.getSelectedRow();
        if (selRow == -1) {
            return;
        }
        // No status is set here; getData decides which removed groups are sent.
        groupsModel.deleteGroup(selRow);
        setChanged();
    }

    private void showDialog(PolicyDistributionGroupDialog dlg) {
        // Being modal, the dialog blocks setVisible until it closes, so IsOK is read after the
        // user is done.
        dlg.setModal(true);
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);
    }

    private void setChanged() {
        hasChanged = true;
        parentPanel.setChanged();
    }

    /**
     * Called by the group dialog to keep group names unique (case-insensitive).
     */
    public boolean isGroupNameAlreadyExist(String groupName) {
        return groupsModel.isGroupWithTheSameNameAlreadyExists(groupName);
    }

    /**
     * Replaces the rows with the groups of the DTO (none for a null DTO).
     */
    public void setFieldsInPanel(EnterpriseGeneralTopicDTO dto) {
        // Old rows are removed first, so loading replaces rather than appends.
        groupsModel.deleteAll();
        if (dto != null && dto.getPolicyDistributionGroups() != null) {
            for (PolicyDistributionGroupEntity group : dto.getPolicyDistributionGroups()) {
                groupsModel.addGroup(group);
            }
        }
        // Loading is not an edit, so the flag is reset after the rows are added.
        hasChanged = false;
    }

    /**
     * Writes the live groups plus the deleted groups that existed before (marked DELETED) into
     * the DTO, when anything changed.
     */
    public void getData(EnterpriseGeneralTopicDTO dto) {
        if (dto == null || !hasChanged) {
            return;
        }
        // The model's rows are copied into a new list, so adding deleted groups below leaves the
        // model unchanged. Example: rows A and B, with stored C and new D removed, send A, B and C
        // marked DELETED.
        Collection<PolicyDistributionGroupEntity> groups = new ArrayList<PolicyDistributionGroupEntity>(groupsModel.getData());
        List<PolicyDistributionGroupEntity> deleted = groupsModel.getDeletedGroups();
        for (PolicyDistributionGroupEntity group : deleted) {
            if (!DTOConstants.CHANGE_STATUS_NEW.equals(group.getChangeStatus())) {
                group.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                groups.add(group);
            }
        }
        dto.setPolicyDistributionGroups(groups);
        // Tells the receiver that the group list in this DTO is to be applied.
        dto.setPolicyDistributionGroupChanged(true);
    }

    public boolean validatePanel() {
        return true;
    }

    public boolean hasChanged() {
        return hasChanged;
    }

    public void clearChanges() {
        // Only the flag is reset; rows and removed groups stay in the model.
        hasChanged = false;
    }

    private class GroupCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Background and text colours come from the model for each row and selection state.
            setBackground(groupsModel.getRowColour(isSelected, row));
            setForeground(groupsModel.getForegroundColor(isSelected, row));
            return this;
        }
    }
}
