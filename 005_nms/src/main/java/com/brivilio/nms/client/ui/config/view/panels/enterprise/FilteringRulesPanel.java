/*
 * Edits the filtering rules of a data mediation topic. It holds the rule entities in
 * RulesTableModel and edits them through the modal RuleDialog, which writes into the entity only
 * when OK is pressed. Each entity carries a change status: NEW for rules added here, UPDATED for
 * stored rules that were edited or given another action, and DELETED for stored rules removed,
 * which are also collected in deletedRules. The usual order is setFieldsInPanel to load, user
 * edits that each reach parentPanel.setChanged, then getFieldsFromPanel to collect. clearChanges
 * empties deletedRules, so calling it before getFieldsFromPanel drops the deletions from the
 * result.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.dto.DMFilteringAction;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.FilteringAttrEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The filtering rules tab of the (older) data mediation topic: the rules, each for one record
 * type with key / value conditions, and whether records matching them are included or excluded.
 * The server takes the action of the first rule for all rules, so the panel sets one action on
 * every rule.
 */
public class FilteringRulesPanel extends GridbagPanel {

    private JTable rulesTable = new JTable();
    private RulesTableModel rulesModel = new RulesTableModel();
    private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD"));
    private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT"));
    private JButton mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));
    private JRadioButton mIncludeRadio = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ACTION.INCLUDE"));
    /**
     * Exclude is the default, and setFieldsInPanel also falls back to it.
     */
    private JRadioButton mExcludeRadio = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ACTION.EXCLUDE"), true);

    /**
     * Every change is forwarded to this panel through setChanged.
     */
    private EnterpriseDataMediationPanel parentPanel;
    private boolean isChanged;
    /**
     * This holds only stored rules. A rule added and then deleted before collection has status NEW
     * and simply disappears.
     */
    private List<DmFilterRuleEntity> deletedRules = new ArrayList<DmFilterRuleEntity>();

    public FilteringRulesPanel(EnterpriseDataMediationPanel parentPanel) {
        this.parentPanel = parentPanel;
        buildPanel();
    }

    private void buildPanel() {
        setBothFill();
        // These stay disabled until the selection listener below sees a selected row.
        mEditButton.setEnabled(false);
        mDeleteButton.setEnabled(false);

        // The group makes Include and Exclude mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(mIncludeRadio);
        group.add(mExcludeRadio);
        JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        actionPanel.add(mIncludeRadio);
        actionPanel.add(mExcludeRadio);

        JPanel cPanel = PanelsFactory.createMutableTablePanel(rulesTable, mAddButton, mEditButton, mDeleteButton);
        cPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        rulesTable.setModel(rulesModel);
        rulesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        add(actionPanel, 0, 0, 1, 1, 1, 0);
        add(cPanel, 0, 1, 1, 1, 1, 1);

        mAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A fresh entity is passed to the dialog and added only if the dialog returns OK.
                // Its status is set here, because apply does not set the rule's status.
                DmFilterRuleEntity rule = new DmFilterRuleEntity();
                if (new RuleDialog(rule).edit()) {
                    rule.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                    rulesModel.rules.add(rule);
                    // The outer class changes rulesModel.rules directly, so each change must be
                    // followed by a fire call for the table to repaint.
                    rulesModel.fireTableDataChanged();
                    setChanged();
                }
            }
        });
        mEditButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editRule();
            }
        });
        mDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int selRow = rulesTable.getSelectedRow();
                if (selRow == -1) {
                    return;
                }
                // Example: a rule loaded from the server is marked DELETED and kept in
                // deletedRules, while a rule with status NEW is discarded.
                DmFilterRuleEntity rule = rulesModel.rules.remove(selRow);
                rulesModel.fireTableDataChanged();
                if (!DTOConstants.CHANGE_STATUS_NEW.equals(rule.getChangeStatus())) {
                    rule.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    deletedRules.add(rule);
                }
                setChanged();
            }
        });
        // One listener serves both radio buttons. Loading does not trigger it, because setSelected
        // fires no action event.
        ActionListener actionChange = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setChanged();
            }
        };
        mIncludeRadio.addActionListener(actionChange);
        mExcludeRadio.addActionListener(actionChange);
        rulesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Edit and Delete are enabled only while a row is selected.
                boolean editIsPossible = !((ListSelectionModel) e.getSource()).isSelectionEmpty();
                mEditButton.setEnabled(editIsPossible);
                mDeleteButton.setEnabled(editIsPossible);
            }
        });
        rulesTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The first click of a double click selects the row, so editRule finds a
                // selection.
                if (e.getClickCount() == 2) {
                    editRule();
                }
            }
        });
    }

    /**
     * The dialog edits the entity in place, and only after OK does its status change. A NEW rule
     * stays NEW, so it is still sent as an insert.
     */
    private void editRule() {
        int selRow = rulesTable.getSelectedRow();
        if (selRow == -1) {
            return;
        }
        DmFilterRuleEntity rule = rulesModel.rules.get(selRow);
        if (new RuleDialog(rule).edit()) {
            if (!DTOConstants.CHANGE_STATUS_NEW.equals(rule.getChangeStatus())) {
                rule.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }
            rulesModel.fireTableRowsUpdated(selRow, selRow);
            setChanged();
        }
    }

    /**
     * Sets the local flag and notifies the parent, so both views of the change stay in step.
     */
    private void setChanged() {
        isChanged = true;
        parentPanel.setChanged();
    }

    public boolean hasChanged() {
        return isChanged;
    }

    /**
     * Rules are always valid here, because RuleDialog's OK already requires a name and at least
     * one attribute.
     */
    public boolean validatePanel() {
        return true;
    }

    /**
     * This resets the flag and forgets the deleted rules without touching the rules shown.
     */
    public void clearChanges() {
        isChanged = false;
        deletedRules.clear();
    }

    /**
     * The old rows and pending deletions are cleared. The given entities are added themselves, not
     * copies, and a null collection leaves the table empty. The changed flag is not touched.
     */
    public void setFieldsInPanel(Collection<DmFilterRuleEntity> filteringRules) {
        rulesModel.rules.clear();
        deletedRules.clear();
        if (filteringRules != null) {
            rulesModel.rules.addAll(filteringRules);
        }
        // Only the first rule decides the radio. Its action must equal INCLUDE's id to select
        // Include; otherwise, or when there are no rules or the action is null, Exclude is
        // selected.
        if (!rulesModel.rules.isEmpty() && rulesModel.rules.get(0).getAction() != null
                && rulesModel.rules.get(0).getAction().intValue() == DMFilteringAction.INCLUDE.getId().intValue()) {
            mIncludeRadio.setSelected(true);
        } else {
            mExcludeRadio.setSelected(true);
        }
        rulesModel.fireTableDataChanged();
    }

    /**
     * The rules shown, each with the action chosen, followed by the stored rules deleted.
     */
    public Collection<DmFilterRuleEntity> getFieldsFromPanel() {
        // The single action chosen by the radio buttons is applied to every shown rule.
        Integer action = mIncludeRadio.isSelected() ? DMFilteringAction.INCLUDE.getId() : DMFilteringAction.EXCLUDE.getId();
        List<DmFilterRuleEntity> rules = new ArrayList<DmFilterRuleEntity>();
        for (DmFilterRuleEntity rule : rulesModel.rules) {
            // Example: with Include chosen, a stored rule whose action is EXCLUDE gets INCLUDE and
            // status UPDATED, a NEW rule gets INCLUDE but stays NEW, and a rule already set to
            // INCLUDE is left unchanged. The entities are changed in place, so a second call finds
            // nothing left to change.
            if (!action.equals(rule.getAction())) {
                rule.setAction(action);
                if (!DTOConstants.CHANGE_STATUS_NEW.equals(rule.getChangeStatus())) {
                    rule.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                }
            }
            rules.add(rule);
        }
        // The list is new on each call, but the entities it holds are those of the table and
        // deletedRules, with the deleted ones last.
        rules.addAll(deletedRules);
        return rules;
    }

    private class RulesTableModel extends AbstractTableModel {
        /**
         * The outer class reads and changes this list directly.
         */
        List<DmFilterRuleEntity> rules = new ArrayList<DmFilterRuleEntity>();

        public int getRowCount() {
            return rules.size();
        }

        public int getColumnCount() {
            return 3;
        }

        public String getColumnName(int column) {
            switch (column) {
                case 0: return Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.RULE_NAME");
                case 1: return "Record Type";
                default: return Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ATTRIBUTES");
            }
        }

        public Object getValueAt(int row, int column) {
            DmFilterRuleEntity rule = rules.get(row);
            switch (column) {
                case 0: return rule.getName();
                // The record type is shown as the label string stored on the rule.
                case 1: return rule.getBucketType();
                default:
                    // The conditions are joined as "key: value, key: value", for example "a: 1, b:
                    // 2". Their order follows the rule's collection, which after apply is a
                    // HashSet, so it is not the order of entry.
                    StringBuilder sb = new StringBuilder();
                    if (rule.getAttrList() != null) {
                        for (FilteringAttrEntity attr : rule.getAttrList()) {
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(attr.getKey()).append(": ").append(attr.getValue());
                        }
                    }
                    return sb.toString();
            }
        }
    }

    /**
     * Edits the name, record type and conditions of one rule; the conditions are edited with the
     * attribute dialog of the rules of an input record.
     */
    private class RuleDialog extends JDialog {
        /**
         * The rule is written only by apply, so Cancel leaves it unchanged.
         */
        private DmFilterRuleEntity rule;
        private JTextField nameField = new JTextField(20);
        private JComboBox typeCombo = new JComboBox();
        private JTable attrTable = new JTable();
        private FilterRuleAttrTableModel attrModel = new FilterRuleAttrTableModel();
        /**
         * This stays false unless OK passes validation.
         */
        private boolean isOK = false;

        RuleDialog(DmFilterRuleEntity rule) {
            this.rule = rule;
            // Modality makes setVisible in edit() block until the dialog is disposed.
            setModal(true);
            // A rule without a name gets the add title; any other rule gets the edit title.
            setTitle(Msgi18n.getString(rule.getName() == null
                    ? "Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ADD_RULE"
                    : "Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.EDIT_RULE"));
            // The combo holds the enum labels, and apply stores the chosen label string as the
            // rule's bucket type.
            for (BucketTypeEnum type : BucketTypeEnum.values()) {
                typeCombo.addItem(type.getLabel());
            }
            nameField.setText(rule.getName() == null ? "" : rule.getName());
            if (rule.getBucketType() != null) {
                // The rule's stored string is selected by matching a label; a value matching no
                // label leaves the first item selected.
                typeCombo.setSelectedItem(rule.getBucketType());
            }
            // The conditions are copied into DMFilteringAttr objects so the sub-dialogs never
            // touch the rule's own entities before OK.
            List<DMFilteringAttr> attrs = new ArrayList<DMFilteringAttr>();
            if (rule.getAttrList() != null) {
                for (FilteringAttrEntity attr : rule.getAttrList()) {
                    attrs.add(new DMFilteringAttr(attr.getKey(), attr.getValue()));
                }
            }
            attrModel.setAttrList(attrs);
            attrTable.setModel(attrModel);
            build();
        }

        private void build() {
            GridbagPanel fields = new GridbagPanel();
            fields.setHorizontalFill();
            fields.add(new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.RULE_NAME")), 0, 0, 1, 1);
            fields.add(nameField, 1, 0, 1, 1, 1, 0);
            fields.add(new JLabel("Record Type:"), 0, 1, 1, 1);
            fields.add(typeCombo, 1, 1, 1, 1, 1, 0);

            JButton addAttr = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ADD"));
            JButton editAttr = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.EDIT"));
            JButton deleteAttr = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.DELETE"));
            JPanel attrPanel = PanelsFactory.createMutableTablePanel(attrTable, addAttr, editAttr, deleteAttr);
            addAttr.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DMFilteringAttr attr = new DMFilteringAttr();
                    if (editAttr(attr, 1)) {
                        attrModel.addAttr(attr);
                    }
                }
            });
            editAttr.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int row = attrTable.getSelectedRow();
                    // getAttr returns null for -1 or a row out of range, so Edit with no selection
                    // does nothing.
                    DMFilteringAttr attr = attrModel.getAttr(row);
                    if (attr != null && editAttr(attr, 2)) {
                        // The attribute was changed in place by the sub-dialog; this stores the
                        // same object back and repaints its row.
                        attrModel.editAttr(row, attr);
                    }
                }
            });
            deleteAttr.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // deleteAttr ignores -1, so Delete with no selection does nothing.
                    attrModel.deleteAttr(attrTable.getSelectedRow());
                }
            });

            JButton ok = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.OK"));
            JButton cancel = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.CANCEL"));
            ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The name is checked after trimming, so blanks alone count as empty. On
                    // failure the dialog stays open and the rule is untouched.
                    if (nameField.getText().trim().length() == 0 || attrModel.getRowCount() == 0) {
                        AppUtils.showInfoMessage(RuleDialog.this, "A rule needs a name and at least one attribute.");
                        return;
                    }
                    // The order matters: the rule is written first, the flag is set next, and
                    // dispose comes last so edit() returns true with the rule already updated.
                    apply();
                    isOK = true;
                    dispose();
                }
            });
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(ok);
            buttons.add(cancel);

            getContentPane().setLayout(new BorderLayout(5, 5));
            getContentPane().add(fields, BorderLayout.NORTH);
            getContentPane().add(attrPanel, BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            pack();
        }

        /**
         * Opens the modal attribute dialog and returns whether it was closed with OK. The dialog
         * changes attr in place.
         */
        private boolean editAttr(DMFilteringAttr attr, int mode) {
            AddEditRuleAttrDialog dlg = new AddEditRuleAttrDialog(attr, mode);
            dlg.setModal(true);
            AppUtils.centerDialog(dlg);
            dlg.pack();
            dlg.setVisible(true);
            return dlg.isOK();
        }

        /**
         * The rule gets the name, type and conditions edited; its old conditions are replaced.
         */
        private void apply() {
            // The stored name is trimmed, matching the check on OK.
            rule.setName(nameField.getText().trim());
            rule.setBucketType((String) typeCombo.getSelectedItem());
            // All old condition entities are replaced by new ones, each marked NEW and linked back
            // to the rule, even when a key and value are unchanged.
            Set<FilteringAttrEntity> attrs = new HashSet<FilteringAttrEntity>();
            for (DMFilteringAttr attr : attrModel.getAttrList()) {
                FilteringAttrEntity entity = new FilteringAttrEntity();
                entity.setKey(attr.getKey());
                entity.setValue(attr.getValue());
                entity.setFilteringRuleEntity(rule);
                entity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                attrs.add(entity);
            }
            rule.setAttrList(attrs);
        }

        /**
         * Returns only after the modal dialog is disposed, reporting OK or Cancel.
         */
        boolean edit() {
            AppUtils.centerDialog(this);
            setVisible(true);
            return isOK;
        }
    }
}
