/*
 * Form with two titled sections, each holding a label and a combo box of catalog entries, for
 * choosing a quota rule and the service plan used on quota completion. The constructor order
 * matters: label widths are measured, both sections are built with that width, the combo models
 * are filled from the given arrays, and only then is an existing item, if any, selected and
 * remembered. createItem turns the two current selections into a QuotaRuleActionItem. An edited
 * item keeps its id and gets a dirty state; otherwise a fresh id and the NEW state are used.
 */
package com.brivilio.nms.client.ui.catalogs.views.quotaPlan.ruleActionInPlan;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaRuleActionItem;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.quotaRule.QuotaRuleTranslator;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.views.quotaPlan.QuotaPlanView;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class RuleActionPanel extends GridbagPanel {

    private GridbagPanel quotaRulePanel;
    private GridbagPanel servicePlanPanel;
    JLabel lQuotaRule;
    JLabel lServicePlan;

    /**
     * Holds -1 until the constructor stores the wider of the two label widths.
     */
    int maxLabelLength = -1;
    private int entryId = -1;
    private JComboBox cbQuotaRule = new JComboBox();
    private JComboBox cbServicePlan = new JComboBox();
    /**
     * Null for a new item; set by setPanelByItem and used by createItem to keep the edited item's
     * id.
     */
    private QuotaRuleActionItem editableItem = null;

    public RuleActionPanel(CatalogEntry[] quotaRuleEntries,
                           CatalogEntry[] servicePlanEntries,
                            QuotaRuleActionItem ruleActionItem) {

        lQuotaRule = new JLabel("Quota Rule: ");
        lServicePlan = new JLabel("Service Plan: ");

        // Both labels get the larger width so the two combo boxes line up; if "Quota Rule: "
        // measures 70 px and "Service Plan: " 78 px, both become 78 px wide.
        maxLabelLength = lQuotaRule.getPreferredSize().width;
        if (lServicePlan.getPreferredSize().width > maxLabelLength) {
            maxLabelLength = lServicePlan.getPreferredSize().width;
        }

        // Must follow the label and width setup above, since both build methods size their labels
        // with maxLabelLength.
        buildQuotaRulePanel();
        buildServicePlanPanel();

        setHorizontalFill();

        Insets insets = new Insets(20, 10, 20, 10);
        this.setInsets(insets);
        this.add(quotaRulePanel, 0, 0, 1, 1, 100, 100);
        this.add(servicePlanPanel, 0, 1, 1, 1, 100, 100);

        EtchedBorder etchedBorder = new EtchedBorder();
        EmptyBorder emptyBorder = new EmptyBorder(10, 7, 15, 7);
        this.setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));

        // Models are filled before the edited item is selected, because a non-editable JComboBox
        // ignores a selection that is not in its list.
        initPanel(quotaRuleEntries, servicePlanEntries);
        if (ruleActionItem != null) {
            setPanelByItem(ruleActionItem);
        }
    }

    private void buildQuotaRulePanel() {
        // Any failure while building is printed and swallowed, so the constructor carries on with
        // a partly built section.
        try {
            quotaRulePanel = new GridbagPanel();
            Insets insets = new Insets(10, 5, 10, 5);
            quotaRulePanel.setInsets(insets);
            quotaRulePanel.setHorizontalFill();
            TitledBorder titledBorder = new TitledBorder("Quota Rule ");
            titledBorder.setBorder(new EtchedBorder());
            quotaRulePanel.setBorder(titledBorder);

            lQuotaRule.setPreferredSize(new Dimension(maxLabelLength, lQuotaRule.getPreferredSize().height));
            quotaRulePanel.add(lQuotaRule, 0, 0, 1, 1);
            // Fixed size so long entry names do not widen the dialog.
            cbQuotaRule.setPreferredSize(new Dimension(250, 22));
            ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
            cbQuotaRule.setRenderer(listCellRenderer);
            cbQuotaRule.addKeyListener(new SearchKeyListener());
            cbQuotaRule.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    CatalogEntry sel = (CatalogEntry) cbQuotaRule.getSelectedItem();
                }
            });
            quotaRulePanel.add(cbQuotaRule, 1, 0, 1, 1);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    // Selects the first entry whose name starts with the typed character.
    private class SearchKeyListener extends KeyAdapter {

        /**
         * Matches on the first character only: typing 'S' selects the first entry, in model order,
         * whose lowercased name starts with 's'. Typing it again picks the same entry, and
         * elements that are not CatalogEntry are treated as an empty name, which never matches.
         */
        public void keyTyped(KeyEvent e) {
            char c = Character.toLowerCase(e.getKeyChar());
            JComboBox cb = (JComboBox) e.getSource();
            ComboBoxModel model = cb.getModel();
            for (int i = 0; i < model.getSize(); i++) {
                Object o = model.getElementAt(i);
                String s = "";
                if (o instanceof CatalogEntry) {
                    s = ((CatalogEntry) o).getName();
                }
                if (s.toLowerCase().indexOf(c) == 0) {
                    cb.setSelectedItem(o);
                    return;
                }

            }
        }
    }

    private void buildServicePlanPanel() {
        try {
            servicePlanPanel = new GridbagPanel();
            Insets insets = new Insets(10, 5, 10, 5);
            servicePlanPanel.setInsets(insets);
            servicePlanPanel.setHorizontalFill();
            TitledBorder titledBorder = new TitledBorder("Plan on Quota Completion");
            titledBorder.setBorder(new EtchedBorder());
            servicePlanPanel.setBorder(titledBorder);

            lServicePlan.setPreferredSize(new Dimension(maxLabelLength, lServicePlan.getPreferredSize().height));
            servicePlanPanel.add(lServicePlan, 0, 0, 1, 1);
            cbServicePlan.setPreferredSize(new Dimension(250, 22));
            ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
            cbServicePlan.setRenderer(listCellRenderer);
            cbServicePlan.addKeyListener(new SearchKeyListener());
            cbServicePlan.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    CatalogEntry sel = (CatalogEntry) cbServicePlan.getSelectedItem();
                }
            });

            servicePlanPanel.add(cbServicePlan, 1, 0, 1, 1);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Throws ValidationException naming the empty field, which the dialog shows as a warning.
     */
    public QuotaRuleActionItem createItem() throws ValidationException {

        int id = (editableItem == null ? IdGenerator.getInstance().getId() : editableItem.getId());
        // The edited item's state is taken from the object returned by toDirty().
        State state = (editableItem == null ? State.NEW : editableItem.toDirty().getState());

        CatalogEntry selectedQuotaRuleEntry = (CatalogEntry) cbQuotaRule.getSelectedItem();
        // With DefaultComboBoxModel the selection is null only when the entry array was empty or
        // the selection was cleared.
        if (selectedQuotaRuleEntry == null) {
            throw new ValidationException("Quota Rule cannot be empty");
        }
        // Only the entry ids go into the item; names are looked up again from the catalogs model
        // wherever they are shown.
        Integer quotaRuleId = selectedQuotaRuleEntry.getId();

        CatalogEntry selectedServicePlanEntry = (CatalogEntry) cbServicePlan.getSelectedItem();
        if (selectedServicePlanEntry == null) {
            throw new ValidationException("Service Plan cannot be empty");
        }
        Integer servicePlanId = selectedServicePlanEntry.getId();
        return new QuotaRuleActionItem(id, state, quotaRuleId, servicePlanId);
    }

    private void initPanel(CatalogEntry[] quotaRuleEntries,
                             CatalogEntry[] servicePlanEntries) {

        // DefaultComboBoxModel preselects the first element of a non-empty array, so a new item
        // defaults to the first quota rule and the first service plan.
        cbQuotaRule.setModel(new DefaultComboBoxModel(quotaRuleEntries));
        cbServicePlan.setModel(new DefaultComboBoxModel(servicePlanEntries));
    }

    private void setPanelByItem(QuotaRuleActionItem quotaRuleItem) {
        // Stored before the lookups so createItem treats the panel as editing this item.
        editableItem = quotaRuleItem;
        DataController dataController = Controller.getInstance().getDataController();
        CatalogsModel catalogsModel = dataController.getCatalogsModel();
        // Entries are found by the item's ids in the shared catalogs model, not in the arrays
        // passed to the constructor.
        CatalogEntry selectedQuotaRule = catalogsModel.getCatalogEntry(CatalogType.QUOTA_RULE, quotaRuleItem.getQuotaRuleId().intValue());
        CatalogEntry selectedServicePlan = catalogsModel.getCatalogEntry(CatalogType.SERVICE_PLAN, quotaRuleItem.getServicePlanId().intValue());

        // When the QuotaPlanView test flag is set, the quota rule selection is replaced by an
        // entry translated from a locally built QuotaRuleEntity.
        if (QuotaPlanView.isTest) {
            try {
                QuotaRuleEntity rule = new QuotaRuleEntity();
                rule.setId(99);
                rule.setName("test quotaRule");
                rule.setQuotaId(2);
                rule.setChargingAppId(2);
                rule.setLastChange(new Date(System.currentTimeMillis()));

                QuotaRuleTranslator tr = new QuotaRuleTranslator();
                CatalogEntry entry = tr.dto2entry(rule);
                selectedQuotaRule = entry;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Takes effect only if the entry equals an element of the combo's list; otherwise the
        // default selection from initPanel stays.
        cbQuotaRule.setSelectedItem(selectedQuotaRule);
        cbServicePlan.setSelectedItem(selectedServicePlan);
    }
}
