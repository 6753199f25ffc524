/*
 * Shows a policy's alert rules in an editable table with add, edit and remove buttons, and hands
 * the edited rules back to the caller. The caller must call init before anything that touches the
 * table model, because init builds that model and the cell renderer. It then loads rows with
 * updateView and reads the rules back with getAlertRules. Add and edit open
 * AlertRulePropertiesDialog and store whatever it returns. Remove works from the buttons or the
 * Delete key, and every edit path goes through the same private request methods.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.views.alert.AlertCountersMgr;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

final class AlertRulesTablePanel extends JPanel
{
    private CatalogsModel catalogsModel;
    private JTable table;
    private AlertRuleTableModel alertRuleTableModel;
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;


    /**
     * Builds only the widgets and listeners. The table has no model of its own here, so a
     * double-click or Delete before init would reach a null alertRuleTableModel.
     */
    public AlertRulesTablePanel()
    {
        table = new JTable();
        AppLookAndFeel.tableGuiSet(table);
        addButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.AlarmAssignment.ADD"));
        editButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.AlarmAssignment.EDIT"));
        removeButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.AlarmAssignment.REMOVE"));
        JPanel tablePanel = PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton);
        setLayout(new BorderLayout());
        add(tablePanel);
        setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        // The helper is given the table and the edit and remove buttons, and no reference to it is
        // kept.
        new EditableTableLogic(table, editButton, removeButton);
        table.setShowGrid(false);

        addButton.addActionListener(new AddActionListener());
        editButton.addActionListener(new EditActionListener());
        removeButton.addActionListener(new RemoveActionListener());
        table.addKeyListener(new DelKeyAdapter());
        table.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // Reacts on the press carrying the second click, so a double-click on a row opens
                // the same editor as the Edit button.
                if (e.getClickCount() == 2)
                    editRqst();
            }
        });
    }


    public void init(CatalogsModel catalogsModel)
    {
        this.catalogsModel = catalogsModel;
        // Add starts disabled with an explanatory tooltip. It is enabled only when the scan below
        // finds at least one alert catalog entry with a known counter whose alert type is not
        // device-only.
        addButton.setEnabled(false);
        addButton.setToolTipText(Msgi18n.getString("Policy.PropertiesDlg.AlarmAssignment.NO_ALARMS_TO_ASSIGN"));

        AlertCounter[] alertCounters = catalogsModel.getAlertCounters();
        AlertCountersMgr alertCountersMgr= new AlertCountersMgr(alertCounters);
        CatalogEntry[] entries = catalogsModel.getCatalogEntries(CatalogType.ALERT);
        for (int i = 0; i < entries.length; i++) {
            CatalogEntry entry = entries[i];
            AlertData alertData = (AlertData) entry.getData();
            int counterId = alertData.getCounterId();
            AlertCounter alertCounter = alertCountersMgr.getCounter(counterId);
            // An entry whose counter id has no matching counter is skipped, not treated as
            // assignable.
            if (alertCounter !=null) {
                if (!alertCounter.getAlertTypeId().isDeviceOnly()) {
                    addButton.setEnabled(true);
                    addButton.setToolTipText(null);
                    // One qualifying alert is enough, so the scan stops at the first match.
                    break;
                }
            }

        }

        // The table starts empty, and updateView fills it later from a tube.
        AlertRule[] alertRules = new AlertRule[0];
        String[] columns = {
            Msgi18n.getString("Policy.PropertiesDlg.AlarmAssignment.ALARM_NAME"), //$NON-NLS-1$
            Msgi18n.getString("Policy.PropertiesDlg.AlarmAssignment.ALARM_ACTION_NAME") //$NON-NLS-1$
        };
        alertRuleTableModel = new AlertRuleTableModel(alertRules, columns);
        StatablesTableModelFilter modelFilter = new StatablesTableModelFilter(alertRuleTableModel);

        // The JTable sees the filter wrapper, not the raw model. Row indices from the table are
        // therefore read through table.getModel(), while changes go to alertRuleTableModel.
        table.setModel(modelFilter);
        table.setDefaultRenderer(AlertRule.class, new AlertRuleTableCellRenderer(catalogsModel));

    }

    /**
     * Copies the model's items into a typed array in enumeration order. An empty model gives a
     * zero-length array.
     */
    public AlertRule[] getAlertRules()
    {
        Enumeration enumeration = alertRuleTableModel.items();
        List list = new ArrayList();
        while (enumeration.hasMoreElements()) {
            AlertRule alertRule = (AlertRule) enumeration.nextElement();
            list.add(alertRule);
        }
        AlertRule[] alertRules = new AlertRule[list.size()];
        return (AlertRule[]) list.toArray(alertRules);
    }

    /**
     * Replaces every row with the tube's current alert rules, so earlier unsaved rows in the table
     * are dropped.
     */
    public void updateView(Tube tube){
        Enumeration enumeration = tube.alertRules();
        ArrayList arrayList = Collections.list(enumeration);
        AlertRule[] alertRules = new AlertRule[arrayList.size()];
        arrayList.toArray(alertRules);
        alertRuleTableModel.setItems(alertRules);
    }

    private void addAlertRuleRqst()
    {
        // A fresh rule gets a generated id and State.NEW. The dialog returns null when nothing is
        // to be stored, and then the table is left untouched.
        AlertRule alertRule = new AlertRule(IdGenerator.getInstance().getId(), State.NEW, 1, null, "");
        alertRule = AlertRulePropertiesDialog.getAlertRule(this, alertRule, catalogsModel);
        if (alertRule != null) {
            alertRuleTableModel.addItem(alertRule);
        }
    }

    private void editRqst()
    {
        final int row = table.getSelectedRow();
        if (row == -1) return;
        AlertRule alertRule = (AlertRule) table.getModel().getValueAt(row, 0);
        // A rule that is not NEW is first turned into its dirty form, so the edited copy carries a
        // changed state. A NEW rule keeps NEW because it has not been stored yet.
        if (State.NEW != alertRule.getState()) {
            alertRule = (AlertRule) alertRule.toDirty();
        }
        alertRule = AlertRulePropertiesDialog.getAlertRule(this, alertRule, catalogsModel);
        if (alertRule != null ) {
            alertRuleTableModel.setItem(alertRule);
        }
    }

    private void removeRqst()
    {
        int[] selRows = table.getSelectedRows();
        if (selRows.length == 0) return;
        // Walks the selection from the last row to the first. If a deletion drops a row from the
        // view, the indices still to be read are not shifted.
        for(int i=selRows.length -1; i>=0; --i) {
            AlertRule alertRule = (AlertRule) table.getModel().getValueAt(selRows[i], 0);
            alertRuleTableModel.deleteItems(new StatableI[]{alertRule});
        }
    }

    /**
     * The four components follow one READ_WRITE test. A call here therefore overrides the
     * add-button state that init chose from its alert scan.
     */
    public void setAccessRights(AccessRights accessRights)
    {
        table.setEnabled(AccessRights.READ_WRITE == accessRights);
        addButton.setEnabled(AccessRights.READ_WRITE == accessRights);
        editButton.setEnabled(AccessRights.READ_WRITE == accessRights);
        removeButton.setEnabled(AccessRights.READ_WRITE == accessRights);
    }


    // inner classes/////////////////
    private class AddActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            addAlertRuleRqst();
        }
    };

    private class EditActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            editRqst();
        }
    };

    private class RemoveActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            removeRqst();
        }
    };

    /**
     * Acts on key release, so holding Delete fires one removal and not a repeat per auto-repeat
     * press.
     */
    private class DelKeyAdapter extends KeyAdapter
    {
        public void keyReleased(KeyEvent e)
        {
            int iKeyCode = e.getKeyCode();
            if (iKeyCode == KeyEvent.VK_DELETE) {
                removeRqst();
            }
        }
    };


}
