/*
 * A panel for choosing an alert catalog entry, and either an alert action or no action, for an
 * alert rule. init loads the combos from the catalogs model, keeping only alerts whose counter is
 * known and not device-only. updateView then selects the entries named by a rule, and getAlertRule
 * builds a new rule from the current choices. The two radio buttons share a group, and their
 * listener enables the action combo only while the action radio is selected. canCommit reports
 * whether any selectable alert was found.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.views.alert.AlertCountersMgr;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

final class AlertRulePanel extends GridbagPanel
{
    private JComboBox           alertComboBox;
    private JComboBox           alertActionComboBox;
    private AlertRule           alertRule;
    private CatalogsModel       catalogsModel;

    private JRadioButton        alertActionRadioButton;
    private JRadioButton        noAlertActionRadioButton;

    /**
     * Cleared by init when no alert passes the counter check. The dialog reads it through
     * canCommit to disable OK.
     */
    private boolean bCanCommit = true;

    public AlertRulePanel()
    {
        JLabel alertLabel = new JLabel(Msgi18n.getString("Policy.AlarmAssignmentDlg.ALARM"));

        alertComboBox = new JComboBox();

        alertActionRadioButton = new JRadioButton(Msgi18n.getString("Policy.AlarmAssignmentDlg.ALARM_ACTION"));
        noAlertActionRadioButton = new JRadioButton(Msgi18n.getString("Policy.AlarmAssignmentDlg.NO_ALARM_ACTION_RECORD_IN_ALARM_LOG_ONLY"));

        alertActionComboBox = new JComboBox();


        GridbagPanel actionPanel = new GridbagPanel();

        add(alertLabel,      0, 0, 1, 1);
        add(alertComboBox,   1, 0, 1, 1);
        add(actionPanel,     0, 1, 2, 1, 100, 100);

        setBothFill();

        actionPanel.add(alertActionRadioButton,    0, 0, 1, 1);
        actionPanel.add(alertActionComboBox,       1, 0, 1, 1);
        actionPanel.add(noAlertActionRadioButton,  0, 1, 2, 1, 100, 100);

        actionPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Policy.AlarmAssignmentDlg.ACTION_WHEN_ALARM_OCCURS")));

        alertComboBox.setRenderer( new CatalogEntryListCellRenderer() );
        alertActionComboBox.setRenderer( new CatalogEntryListCellRenderer() );

        /*
         * Action check box selection logic
         */
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(alertActionRadioButton);
        buttonGroup.add(noAlertActionRadioButton);
        // The panel starts in the "no action" state with the action combo disabled, until
        // updateView or the user selects the action radio.
        noAlertActionRadioButton.setSelected(true);
        alertActionComboBox.setEnabled(false);

        AlertActionRadioItemListener alertActionRadioItemListener = new AlertActionRadioItemListener();
        alertActionRadioButton.addItemListener(alertActionRadioItemListener);
        noAlertActionRadioButton.addItemListener(alertActionRadioItemListener);
    }

    public void init(CatalogsModel catalogsModel)
    {
        if (catalogsModel == null)
        {
            throw new NullPointerException("catalogs model must not be null");
        }

        this.catalogsModel = catalogsModel;

        // The counter manager is built from the model's counters so that each alert's counter id
        // can be resolved below.
        AlertCounter[] counters = catalogsModel.getAlertCounters();
        AlertCountersMgr countersMgr = new AlertCountersMgr(counters);

        CatalogEntry[] entries = new CatalogEntry[0];
        entries = catalogsModel.getCatalogEntries(CatalogType.ALERT);
        Arrays.sort(entries, CatalogEntry.ENTRY_NAME_ORDER);

        // The model starts empty. Because DefaultComboBoxModel selects the first element added
        // when nothing is selected, the first alert that passes the checks becomes the default
        // choice.
        DefaultComboBoxModel model = new DefaultComboBoxModel(new CatalogEntry[0]);
        for (int i = 0; i < entries.length; i++)
        {
            CatalogEntry entry = entries[i];
            AlertData alertData = (AlertData)entry.getData();

            int counterId = alertData.getCounterId();
            AlertCounter alertCounter = countersMgr.getCounter(counterId);

            // An alert is skipped if its counter cannot be found or its alert type is device-only.
            if (alertCounter != null)
            {
                if (!alertCounter.getAlertTypeId().isDeviceOnly())
                {
                    model.addElement(entry);
                }
            }
        }
        alertComboBox.setModel(model);

        // With no eligible alert, the combo gets a fixed 175x20 preferred size so it keeps a
        // usable width while empty, and committing is blocked.
        if (model.getSize() == 0)
        {
        	alertComboBox.setPreferredSize(new Dimension(175, 20));
        	alertComboBox.setEnabled(false);
            bCanCommit = false;
        }


        // Every alert action entry is offered, sorted by name, with no filtering.
        entries = catalogsModel.getCatalogEntries(CatalogType.ALERT_ACTION);
        Arrays.sort(entries, CatalogEntry.ENTRY_NAME_ORDER);
        model = new DefaultComboBoxModel(entries);
        alertActionComboBox.setModel(model);
        
        // The empty action combo gets the same fixed size. It is disabled here, and updateView may
        // also disable the action radio.
        if (entries.length == 0)
        {
        	alertActionComboBox.setPreferredSize(new Dimension(175, 20));
        	alertActionComboBox.setEnabled(false);
        }
    }


    /**
     * Must follow init, since it looks entries up in the stored catalogs model. If the rule's
     * alert or action is not found, the combo keeps its current selection.
     */
    public void updateView(AlertRule _alertRule)
    {
        this.alertRule = _alertRule;

        CmsObjIdI    entryId;
        CatalogEntry catalogEntry = null;

        // Catalog lookups take an EntryId, so the rule's plain alert id is wrapped as a clean
        // catalog-entry id.
        entryId = new EntryId(_alertRule.getAlertId(), 
        		              State.CLEAN, null, 
                              CmsObjType.CATALOG_ENTRY);

        catalogEntry = catalogsModel.getCatalogEntry(CatalogType.ALERT, entryId);
        if (catalogEntry != null)
        {
            alertComboBox.setSelectedItem(catalogEntry);
        }

        Integer alertActionId = _alertRule.getAlertActionId();
        if (alertActionId == null)
        {
            noAlertActionRadioButton.setSelected(true);
            // disable the Action buttons only if there is no action defined.
            if (alertActionComboBox.getItemCount() == 0) {
                alertActionRadioButton.setEnabled(false);
                alertActionComboBox.setEnabled(false);
            }
        }
        else
        {
            // Selecting this radio fires the group listener, which enables the action combo.
            alertActionRadioButton.setSelected(true);

            entryId = new EntryId(alertActionId.intValue(), 
            		              State.CLEAN, null, 
                                  CmsObjType.CATALOG_ENTRY);

            catalogEntry = catalogsModel.getCatalogEntry(CatalogType.ALERT_ACTION, entryId);
            if (catalogEntry != null)
            {
                alertActionComboBox.setSelectedItem(catalogEntry);
            }
        }
    }

    /**
     * Expects updateView to have run first, since it copies the id, state and params from the rule
     * given there. It also expects the alert combo, and the action combo when the action radio is
     * chosen, to have a selection. The action id stays null when "no action" is chosen.
     */
    public AlertRule getAlertRule()
    {
        AlertRule alertRule;

        CatalogEntry catalogEntry = (CatalogEntry)alertComboBox.getSelectedItem();
        int alertId = catalogEntry.getId();
        
        Integer alertActionId = null;

        if (alertActionRadioButton.isSelected())
        {
            catalogEntry = (CatalogEntry)alertActionComboBox.getSelectedItem();
            alertActionId = new Integer(catalogEntry.getId());
        }

        alertRule = new AlertRule(this.alertRule.getStatableObjId().getId(),
                                  this.alertRule.getState(),
                                  alertId,
                                  alertActionId,
                                  this.alertRule.getParams());
        return alertRule;
    }


    public boolean canCommit()
    {
        return bCanCommit;
    }

    private class AlertActionRadioItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            // Only SELECTED events are handled. When one radio is selected, the group deselects
            // the other, so every switch produces exactly one SELECTED event to act on.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                alertActionComboBox.setEnabled(e.getSource() == alertActionRadioButton);
            }
        }
    }
}
