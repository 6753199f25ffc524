/*
 * Edits the filtering rules of one input definition and turns them back into DmRuleEntity objects
 * for saving. Stored rules arrive one at a time through setRuleData. That method keeps each entity
 * in loadedEntities and shows an editable DmFilterRule copy in the table. Add, Edit and a
 * double-click open a modal AddEditRuleDialog on such a rule, and every accepted change flags both
 * this tab and the DM14GlobalInputDefinitionPanel parent. getAction, getRules and getDeletedRules
 * give the state to save. clearChanges should come before loading another record, because
 * setRuleData only appends.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterAttrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.util.DmActionInputBucketEnum;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The filtering rules of one input record (HDR / VDR): whether records matching the rules are
 * included or excluded, and the rules themselves (a name and up to five key / value attributes
 * each), edited in an AddEditRuleDialog.
 */
public class FilteringRulesPanelTab extends GridbagPanel {

    /** Attributes allowed in one rule (see AddEditRuleDialog.addAttr). */
    private static final int MAX_ATTRS_PER_RULE = 5;

    private JTable rulesTable = new JTable();
    /**
     * The model's rules list is the only store of the rows shown; the methods here change it
     * directly and then fire the matching table event themselves.
     */
    private RulesTableModel rulesModel = new RulesTableModel();
    private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD"));
    private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT"));
    private JButton mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));
    private JRadioButton mIncludeRadio = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ACTION.INCLUDE"));
    /**
     * Exclude is the selection until updateIncludeExcludeOptions sets otherwise.
     */
    private JRadioButton mExcludeRadio = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ACTION.EXCLUDE"), true);

    private DM14GlobalInputDefinitionPanel parentPanel;
    /**
     * Set by setChanged and cleared only by clearChanges.
     */
    private boolean isChanged;

    /** The rule entities loaded, by id, so edited rules keep their entity (bucket, ids). */
    private Map<Integer, DmRuleEntity> loadedEntities = new HashMap<Integer, DmRuleEntity>();
    /**
     * Entities of removed stored rules, already marked DELETED; a rule still NEW never enters this
     * list.
     */
    private List<DmRuleEntity> deletedRules = new ArrayList<DmRuleEntity>();

    /**
     * parentPanel must not be null, since every setChanged call forwards to it.
     */
    public FilteringRulesPanelTab(DM14GlobalInputDefinitionPanel parentPanel) {
        this.parentPanel = parentPanel;
        buildPanel();
    }

    private void buildPanel() {
        setBothFill();
        mEditButton.setEnabled(false);
        mDeleteButton.setEnabled(false);

        ButtonGroup group = new ButtonGroup();
        group.add(mIncludeRadio);
        group.add(mExcludeRadio);
        JPanel actionPanel = new JPanel();
        actionPanel.add(mIncludeRadio);
        actionPanel.add(mExcludeRadio);

        JPanel cPanel = PanelsFactory.createMutableTablePanel(rulesTable, mAddButton, mEditButton, mDeleteButton, 290, 345);
        cPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        rulesTable.setModel(rulesModel);
        rulesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setInsets(new Insets(10, 5, 5, 5));
        add(actionPanel, 0, 0, 1, 1, 1, 0);
        add(cPanel, 0, 1, 1, 1, 1, 1);
        // Listeners are attached after the parts are built, so building the panel raises no
        // change.
        addListeners();
    }

    private void addListeners() {
        mAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRule();
            }
        });
        mEditButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editRule();
            }
        });
        mDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteRule();
            }
        });
        // A click on either radio flags a change, even a click on the one already selected,
        // because JRadioButton fires its action on every click.
        ActionListener actionChange = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setChanged();
            }
        };
        mIncludeRadio.addActionListener(actionChange);
        mExcludeRadio.addActionListener(actionChange);

        rulesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // With no selected row, Edit and Delete stay disabled, so their handlers normally
                // find a row; editRule and deleteRule still check for -1.
                boolean editIsPossible = !((ListSelectionModel) e.getSource()).isSelectionEmpty();
                mEditButton.setEnabled(editIsPossible);
                mDeleteButton.setEnabled(editIsPossible);
            }
        });
        rulesTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click runs the same path as the Edit button.
                if (e.getClickCount() == 2) {
                    editRule();
                }
            }
        });
    }

    /**
     * The dialog fills the fresh rule. Only on OK is it appended and the tab flagged; on cancel
     * the rule is discarded.
     */
    private void addRule() {
        DmFilterRule rule = new DmFilterRule();
        AddEditRuleDialog dlg = new AddEditRuleDialog(this, rule, 1);
        showDialog(dlg);
        if (dlg.isOK()) {
            rulesModel.rules.add(rule);
            rulesModel.fireTableDataChanged();
            setChanged();
        }
    }

    private void editRule() {
        int selRow = rulesTable.getSelectedRow();
        if (selRow == -1) {
            return;
        }
        DmFilterRule rule = rulesModel.rules.get(selRow);
        // The dialog works on the row's own object, so the table shows its values without copying
        // them back.
        AddEditRuleDialog dlg = new AddEditRuleDialog(this, rule, 2);
        showDialog(dlg);
        if (dlg.isOK()) {
            // A rule that is still NEW stays NEW, so it is inserted rather than updated when
            // saved.
            if (!DTOConstants.CHANGE_STATUS_NEW.equals(rule.getChangeStatus())) {
                rule.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }
            // Only the edited row is repainted.
            rulesModel.fireTableRowsUpdated(selRow, selRow);
            setChanged();
        }
    }

    private void deleteRule() {
        int selRow = rulesTable.getSelectedRow();
        if (selRow == -1) {
            return;
        }
        // The rule leaves the table before its status changes, so getRules no longer returns it.
        DmFilterRule rule = rulesModel.rules.remove(selRow);
        rulesModel.fireTableDataChanged();
        // A rule added in this session is just dropped; a stored one is sent as DELETED.
        if (!DTOConstants.CHANGE_STATUS_NEW.equals(rule.getChangeStatus())) {
            rule.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            // The status is set before toEntity, so the entity built from the stored one carries
            // DELETED.
            deletedRules.add(toEntity(rule));
        }
        setChanged();
    }

    private void showDialog(AddEditRuleDialog dlg) {
        // A modal dialog makes setVisible block until it closes, so callers can read isOK right
        // after showDialog returns.
        dlg.setModal(true);
        AppUtils.centerDialog(dlg);
        dlg.pack();
        dlg.setVisible(true);
    }

    /**
     * Flags this tab and passes the change on to the parent panel.
     */
    protected void setChanged() {
        isChanged = true;
        parentPanel.setChanged();
    }

    public boolean hasChanged() {
        return isChanged;
    }

    /**
     * Accepts every state; rule checks are left to the dialog.
     */
    public boolean validatePanel() {
        return true;
    }

    /**
     * Forgets the rules shown and the changes made to them.
     */
    public void clearChanges() {
        // Resets the flag, the rows, the stored entities and the pending deletions together, so
        // nothing from a previous record leaks into the next.
        isChanged = false;
        rulesModel.rules.clear();
        rulesModel.fireTableDataChanged();
        loadedEntities.clear();
        deletedRules.clear();
    }

    /**
     * Adds one stored rule to the table.
     */
    public void setRuleData(DmRuleEntity ruleEntity) {
        // Keyed by id: a second rule with the same id replaces the earlier entity here, but both
        // rows stay in the table.
        loadedEntities.put(ruleEntity.getId(), ruleEntity);
        rulesModel.rules.add(new DmFilterRule(ruleEntity));
        rulesModel.fireTableDataChanged();
    }

    public void updateIncludeExcludeOptions(DmActionInputBucketEnum action) {
        // Any other action, null included, selects Exclude. setSelected fires no action event, so
        // loading does not flag a change.
        if (DmActionInputBucketEnum.INCLUDE == action) {
            mIncludeRadio.setSelected(true);
        } else {
            mExcludeRadio.setSelected(true);
        }
    }

    /**
     * The id of the DmActionInputBucketEnum chosen.
     */
    public int getAction() {
        // The enum's Integer id is unboxed for the caller.
        return mIncludeRadio.isSelected() ? DmActionInputBucketEnum.INCLUDE.getId().intValue()
                : DmActionInputBucketEnum.EXCLUDE.getId().intValue();
    }

    /**
     * The rules shown, as entities (a new set on each call).
     */
    public Set<DmRuleEntity> getRules() {
        // A HashSet keeps no row order. Deleted rules are not in it; they come from
        // getDeletedRules.
        Set<DmRuleEntity> rules = new HashSet<DmRuleEntity>();
        for (DmFilterRule rule : rulesModel.rules) {
            rules.add(toEntity(rule));
        }
        return rules;
    }

    public List<DmRuleEntity> getDeletedRules() {
        // Returns the live list, so later deletions show up in it.
        return deletedRules;
    }

    /**
     * Builds the entity of a rule. A stored rule keeps its entity; attributes it had that the
     * rule no longer has are sent as DELETED.
     */
    private DmRuleEntity toEntity(DmFilterRule rule) {
        // Example: stored rule 7 with attributes 10 and 11, after the user removes 11 and adds
        // one. The entity of rule 7 is reused, and it gets attribute 10 with its own status, the
        // new attribute as NEW with a null id, and 11 as DELETED.
        boolean isNew = DTOConstants.CHANGE_STATUS_NEW.equals(rule.getChangeStatus());
        // A new rule, or an id not in loadedEntities, gets a fresh entity built below.
        DmRuleEntity entity = isNew ? null : loadedEntities.get(rule.getId());
        Set<DmFilterAttrEntity> oldAttrs = new HashSet<DmFilterAttrEntity>();
        if (entity == null) {
            entity = new DmRuleEntity();
            // A new rule gets a null id, so no stored id is reused.
            entity.setId(isNew ? null : rule.getId());
            entity.setDmInputBucketEntity(rule.getDmInputBucketEntity());
        } else if (entity.getDmFilterAttrEntities() != null) {
            oldAttrs.addAll(entity.getDmFilterAttrEntities());
        }
        entity.setName(rule.getRuleName());
        entity.setChangeStatus(rule.getChangeStatus());

        Set<DmFilterAttrEntity> attrs = new HashSet<DmFilterAttrEntity>();
        Set<Integer> keptIds = new HashSet<Integer>();
        for (DMFilteringAttr attr : rule.getAttrList()) {
            // An attribute counts as new if it is marked NEW or its id is null or 0; such
            // attributes are sent with a null id.
            boolean isNewAttr = DTOConstants.CHANGE_STATUS_NEW.equals(attr.getChangeStatus())
                    || attr.getId() == null || attr.getId().intValue() == 0;
            DmFilterAttrEntity attrEntity = new DmFilterAttrEntity();
            attrEntity.setId(isNewAttr ? null : attr.getId());
            attrEntity.setKey(attr.getKey());
            attrEntity.setValue(attr.getValue());
            // Each attribute points back to the entity built here, whether it is reused or fresh.
            attrEntity.setDmRuleEntity(entity);
            attrEntity.setChangeStatus(isNewAttr ? DTOConstants.CHANGE_STATUS_NEW : attr.getChangeStatus());
            attrs.add(attrEntity);
            if (!isNewAttr) {
                keptIds.add(attr.getId());
            }
        }
        // Any old attribute with an id that no current attribute kept is sent back as DELETED; old
        // ones without an id are dropped.
        for (DmFilterAttrEntity old : oldAttrs) {
            if (old.getId() != null && !keptIds.contains(old.getId())) {
                old.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                attrs.add(old);
            }
        }
        entity.setDmFilterAttrEntities(attrs);
        return entity;
    }

    /**
     * Case-insensitive check used by the rule dialog to keep rule names unique.
     */
    public boolean isRuleNameAlreadyExist(String ruleName) {
        // Rules without a name are skipped, and a null argument matches nothing, because
        // equalsIgnoreCase returns false for null.
        for (DmFilterRule rule : rulesModel.rules) {
            if (rule.getRuleName() != null && rule.getRuleName().equalsIgnoreCase(ruleName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param isRules true for the number of rules, false for the number of attributes of a rule
     */
    public static String createFilteringRulesLimitedMessage(boolean isRules) {
        StringBuilder sb = new StringBuilder();
        sb.append(isRules ? "The number of filtering rules" : "The number of attributes of a rule");
        sb.append(" ");
        sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.REACHED_THE_MAX_POSSIBLE_VALUE"));
        if (!isRules) {
            sb.append(" (").append(MAX_ATTRS_PER_RULE).append(")");
        }
        sb.append(".\n");
        sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NOT_POSSIBLE_TO_ADD_MORE"));
        return sb.toString();
    }

    /**
     * Builds the duplicate attribute message: the rule, key and value in angle brackets, then a
     * line asking the user to adjust.
     */
    public static String createAttrWithSameKeyValueAlreadyExistsMessage(String ruleName, String key, String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.RULE_NAME"));
        sb.append(" <").append(ruleName).append("> ");
        sb.append("already has an attribute with key <").append(key).append("> and value <").append(value).append(">.");
        sb.append("\n");
        sb.append(Msgi18n.getString("Monitoring.MonLabels.PLEASE_ADJUST_THEN_TRY_AGAIN"));
        sb.append(".");
        return sb.toString();
    }

    /**
     * Two columns: the rule name, and its attributes in one cell.
     */
    private class RulesTableModel extends AbstractTableModel {
        List<DmFilterRule> rules = new ArrayList<DmFilterRule>();

        public int getRowCount() {
            return rules.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return (column == 0)
                    ? Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.RULE_NAME")
                    : Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FILTERING_RULES.ADD_EDIT_RULE.ATTRIBUTES");
        }

        public Object getValueAt(int row, int column) {
            DmFilterRule rule = rules.get(row);
            if (column == 0) {
                return rule.getRuleName();
            }
            StringBuilder sb = new StringBuilder();
            // Attributes are joined with ", " using each attribute's toString; a rule without
            // attributes shows an empty cell.
            for (DMFilteringAttr attr : rule.getAttrList()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(attr);
            }
            return sb.toString();
        }
    }
}
