/*
 * Edits a quota rule catalog entry: a quota and a charging application picked from combo boxes,
 * plus a service plan id fixed at 1. init must run first, because it stores the DataController
 * that updateView reads and fills each combo from the catalogs model, leaving out quotas named
 * Block or Unlimited. updateView selects the entries that match a QuotaRuleData's ids. getData
 * turns the current selections back into a QuotaRuleData, or throws ValidationException when
 * either selection is empty. Each combo gets its own key listener, which jumps to the first entry
 * whose name starts with the typed character.
 */
package com.brivilio.nms.client.ui.catalogs.views.quotaRule;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.quotaRule.QuotaRuleData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class QuotaRuleView extends GridbagPanel implements EntryViewI {
    private GridbagPanel quotaPanel;
    private GridbagPanel chargeAppPanel;
    private GridbagPanel servicePlanPanel;
    JLabel lQuota;
    JLabel lChargeApp;
    JLabel lServicePlan;
    /**
     * Width of the widest of the three labels. It is computed in the constructor before the panels
     * are built, so each label can be given the same width.
     */
    int maxLabelLength = -1;
    private EntryEditorDialog parent;
    private DataController dataController;
    private int entryId = -1;

    private JComboBox<CatalogEntry> cbChargeApp = new JComboBox<CatalogEntry>();
    private JComboBox<CatalogEntry> cbQuota = new JComboBox<CatalogEntry>();
    private JComboBox<CatalogEntry> cbServicePlan = new JComboBox<CatalogEntry>();

    public QuotaRuleView() {
        lQuota = new JLabel("Quota: ");
        lChargeApp = new JLabel("Charging Application: ");
        lServicePlan = new JLabel("Service Plan: ");

        // Taking the largest of the three preferred widths lines up the combos across the stacked
        // panels. For example, widths 45, 140 and 85 give all three labels a width of 140.
        maxLabelLength = lQuota.getPreferredSize().width;
        if (lChargeApp.getPreferredSize().width > maxLabelLength)
            maxLabelLength = lChargeApp.getPreferredSize().width;
        if (lServicePlan.getPreferredSize().width > maxLabelLength)
            maxLabelLength = lServicePlan.getPreferredSize().width;

        // The build methods read maxLabelLength, so they must run after it has been computed.
        buildQuotaPanel();
        buildChargeAppPanel();
        buildServicePlanPanel();
        setHorizontalFill();
        Insets insets = new Insets(10, 10, 15, 10);
        this.setInsets(insets);
        // The quota and application panels go in rows 0 and 1. Each has weight 100, so they share
        // any spare space.
        add(quotaPanel, 0, 0, 1, 1, 100, 100);
        add(chargeAppPanel, 0, 1, 1, 1, 100, 100);

        this.setBorder(BorderFactory.createEmptyBorder(3, 0, 10, 0));

    }

    private void buildQuotaPanel() {
        try {
            quotaPanel = new GridbagPanel();

            Insets insets = new Insets(5, 5, 10, 5);
            quotaPanel.setInsets(insets);
            quotaPanel.setHorizontalFill();

            TitledBorder titledBorder = new TitledBorder("Quota");
            titledBorder.setBorder(new EtchedBorder());
            quotaPanel.setBorder(titledBorder);

            // Keeps the label's own height but widens it to the shared maximum, so the combo in
            // column 1 starts at the same x in every panel.
            lQuota.setPreferredSize(new Dimension(maxLabelLength, lQuota.getPreferredSize().height));
            quotaPanel.add(lQuota, 0, 0, 1, 1);

            // A fixed preferred size keeps the combo the same width whatever the lengths of the
            // entry names.
            cbQuota.setPreferredSize(new Dimension(250,22));
            ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
            cbQuota.setRenderer(listCellRenderer);
            // Typing a character selects the first entry whose name starts with it; see
            // SearchKeyListener.
            cbQuota.addKeyListener(new SearchKeyListener());
            cbQuota.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    CatalogEntry sel = (CatalogEntry) cbQuota.getSelectedItem();
                }
            });
            quotaPanel.add(cbQuota, 1, 0, 1, 1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void buildChargeAppPanel() {
        try {
            chargeAppPanel = new GridbagPanel();

            Insets insets = new Insets(5, 5, 10, 5);
            chargeAppPanel.setInsets(insets);
            chargeAppPanel.setHorizontalFill();

            TitledBorder titledBorder = new TitledBorder("Application");
            titledBorder.setBorder(new EtchedBorder());
            chargeAppPanel.setBorder(titledBorder);

            lChargeApp.setPreferredSize(new Dimension(maxLabelLength, lChargeApp.getPreferredSize().height));
            chargeAppPanel.add(lChargeApp, 0, 0, 1,1);

            cbChargeApp.setPreferredSize(new Dimension(250,22));
            ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
            cbChargeApp.setRenderer(listCellRenderer);
            cbChargeApp.addKeyListener(new SearchKeyListener());
            cbChargeApp.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    CatalogEntry sel = (CatalogEntry) cbChargeApp.getSelectedItem();
                }
            });
            chargeAppPanel.add(cbChargeApp, 1, 0, 1, 1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void buildServicePlanPanel() {
        try {
            servicePlanPanel = new GridbagPanel();

            Insets insets = new Insets(5, 5, 10, 5);
            servicePlanPanel.setInsets(insets);
            servicePlanPanel.setHorizontalFill();

            TitledBorder titledBorder = new TitledBorder("Plan on Quota Completion");
            titledBorder.setBorder(new EtchedBorder());
            servicePlanPanel.setBorder(titledBorder);

            lServicePlan.setPreferredSize(new Dimension(maxLabelLength, lServicePlan.getPreferredSize().height));
            servicePlanPanel.add(lServicePlan, 0, 0, 1,1);

            // Same fixed size and renderer as the other two combos, so all three rows match.
            cbServicePlan.setPreferredSize(new Dimension(250,22));
            ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
            cbServicePlan.setRenderer(listCellRenderer);
            cbServicePlan.addKeyListener(new SearchKeyListener());
            cbServicePlan.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    CatalogEntry sel = (CatalogEntry) cbServicePlan.getSelectedItem();
                }
            });
            servicePlanPanel.add(cbServicePlan, 1, 0, 1, 1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void updateView(EntryDataI data) {
        // The cast requires a QuotaRuleData. dataController is set only by init, so this must be
        // called after init.
        QuotaRuleData d = (QuotaRuleData) data;
        CatalogsModel model = dataController.getCatalogsModel();
        // intValue throws NullPointerException when an id is null. If the looked-up entry is not
        // in the combo's list, for instance a quota named Block or Unlimited that init left out,
        // the uneditable JComboBox keeps its current selection.
        cbQuota.setSelectedItem(model.getCatalogEntry(CatalogType.QUOTA, d.getQuotaId().intValue()));
        cbChargeApp.setSelectedItem(model.getCatalogEntry(CatalogType.CHARGING_APPLICATION,d.getChargeAppId().intValue()));
        // Entry 1 is selected, matching the service plan id that getData always sends.
        cbServicePlan.setSelectedItem(model.getCatalogEntry(CatalogType.SERVICE_PLAN, 1));
    }

    @Override
    public EntryDataI getData() throws ValidationException {
        try {
            // Both selections must be present. A catalog with no entries leaves its combo with no
            // selection, which fails here.
            if (cbQuota.getSelectedItem() == null || cbChargeApp.getSelectedItem() == null) {
                throw new ValidationException("Quota or Charging Plan cannot be empty");
            }
            Integer quotaId = ((CatalogEntry) cbQuota.getSelectedItem()).getId();
            Integer chargAppId = ((CatalogEntry) cbChargeApp.getSelectedItem()).getId();
            // the service plan is fixed; its selector is not shown
            Integer servicePlanId = 1;
            QuotaRuleData res = new QuotaRuleData(quotaId, chargAppId, servicePlanId);
            return res;
        } catch (Throwable e) {
            // Any failure, including the ValidationException thrown above or a failed cast, is
            // logged and rethrown as a new ValidationException with the same message, so callers
            // only ever see that one type.
            LogUtils.info(getClass(), "problem in getData from Quota Rule dialog, because " + e.getMessage());
            throw new ValidationException(e.getMessage());
        }
    }

    @Override
    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    @Override
    public JComponent getView() {
        return this;
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.QUOTA_RULE;
    }

    @Override
    public void setAccessRights(AccessRights accessRight) {

    }

    @Override
    public void setParentDialog(EntryEditorDialog d) {
        this.parent = d;
    }

    @Override
    public void init(DataController dataController, EditorContext editorContext) throws InitException {
        this.dataController = dataController;
        CatalogsModel model = dataController.getCatalogsModel();
        CatalogEntry[] quotas = model.getCatalogEntries(CatalogType.QUOTA);
        ArrayList<CatalogEntry> tempList = new ArrayList<CatalogEntry>();
        for (int i = 0; i < quotas.length; i++) {
            // Only quotas named exactly Block or Unlimited are dropped, and the match is
            // case-sensitive. For example, Block, Gold and Unlimited leave only Gold in the combo.
            if (!quotas[i].getName().equals("Block") && !quotas[i].getName().equals("Unlimited")) {
                tempList.add(quotas[i]);
            }
        }
        // The filtered list is copied into an array of exactly its size for the
        // DefaultComboBoxModel constructor.
        quotas = new CatalogEntry[tempList.size()];
        for (int i = 0; i < tempList.size(); i++) {
            quotas[i] = tempList.get(i);
        }
        // A DefaultComboBoxModel built from a non-empty array selects its first element, so after
        // init each non-empty combo already has a selection. Calling init again replaces the
        // models and resets that selection.
        cbQuota.setModel(new DefaultComboBoxModel<CatalogEntry>(quotas));
        CatalogEntry[] chApps = model.getCatalogEntries(CatalogType.CHARGING_APPLICATION);
        cbChargeApp.setModel(new DefaultComboBoxModel<CatalogEntry>(chApps));
        CatalogEntry[] servicePlans = model.getCatalogEntries(CatalogType.SERVICE_PLAN);
        // The service plan combo is filled the same way, so updateView can find entry 1 in it.
        cbServicePlan.setModel(new DefaultComboBoxModel<CatalogEntry>(servicePlans));
    }

    /**
     * Each combo gets its own instance, and it acts on whichever combo raised the event.
     */
    private class SearchKeyListener extends KeyAdapter {
        public void keyTyped(KeyEvent e) {
            char c = e.getKeyChar();
            JComboBox cb = (JComboBox) e.getSource();
            ComboBoxModel model = cb.getModel();
            for (int i = 0; i< model.getSize(); i++) {
                Object o = model.getElementAt(i);
                // Items that are not a CatalogEntry are compared as an empty string, whose indexOf
                // is always -1, so they are never chosen.
                String s = "";
                if (o instanceof CatalogEntry) {
                    s = ((CatalogEntry) o).getName();
                }
                // The typed character must sit at index 0 of the lowercased name. For example,
                // typing g with entries Bronze and Gold selects Gold.
                if (s.toLowerCase().indexOf(c) == 0) {
                    cb.setSelectedItem(o);
                    // Stops at the first match, so pressing the same key again lands on the same
                    // entry rather than moving to the next one.
                    return;
                }
            }
        }
    }
}
