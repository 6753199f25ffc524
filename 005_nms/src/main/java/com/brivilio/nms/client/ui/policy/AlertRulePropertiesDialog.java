/*
 * A modal dialog that wraps an AlertRulePanel with OK and Cancel buttons. The static getAlertRule
 * builds it, shows it and blocks until it is disposed, then returns the rule read from the panel.
 * It returns null when OK was not used. The constructor runs the panel's init before updateView
 * and disables OK when the panel cannot commit.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

final class AlertRulePropertiesDialog extends JDialog
{
    private AlertRulePanel alertRulePanel;

    /**
     * Stays null unless OK is pressed, so any other way of closing the dialog yields null.
     */
    private AlertRule         result;

    private AlertRulePropertiesDialog(Frame         frame,
                                      AlertRule     alertRule,
                                      CatalogsModel catalogsModel)
    throws HeadlessException
    {
        // The dialog is modal, so the setVisible(true) call in getAlertRule does not return until
        // dispose runs.
        super(frame, true);
        setResizable(false);
        setTitle(Msgi18n.getString("Policy.AlarmAssignmentDlg.ALARM_ASSIGNMENT_PROPERTIES"));

        JButton okButton          = new JButton(Msgi18n.getString("Policy.AlarmAssignmentDlg.OK"));
        JButton cancelButton      = new JButton(Msgi18n.getString("Policy.AlarmAssignmentDlg.CANCEL"));

        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        alertRulePanel = new AlertRulePanel();

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(alertRulePanel, BorderLayout.CENTER);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

        GuiUtils.installDefaultDialogBehavior(this, okButton);

        // init must come before updateView, because updateView looks entries up in the catalogs
        // model that init stores.
        alertRulePanel.init(catalogsModel);
        alertRulePanel.updateView(alertRule);

        // With no eligible alert, OK stays disabled, so getData never runs on an empty alert
        // combo.
        if (!alertRulePanel.canCommit())
        {
            okButton.setEnabled(false);
        }

        okButton.addActionListener      ( new OkActionListener()  );
        cancelButton.addActionListener  ( new CancelActionListener()  );
    }

    /**
     * Reads the edited rule from the panel before dispose, which ends the modal wait in
     * getAlertRule.
     */
    private void getData()
    {
        result = alertRulePanel.getAlertRule();
        dispose();
    }

    private void cancel()
    {
        result = null;
        dispose();
    }

    private AlertRule getResult() {
        return result;
    }

    /**
     * Both arguments must be non-null. For example, pressing Cancel sets the result to null, so
     * the caller receives null and should keep its original rule.
     */
    public static AlertRule getAlertRule(Component       parentComponent,
                                         AlertRule       alertRule,
                                         CatalogsModel   catalogsModel)
    {
        if (alertRule == null)
        {
            throw new NullPointerException("alertRule must not be null");
        }

        if (catalogsModel == null)
        {
            throw new NullPointerException("catalogs model must not be null");
        }

        Frame frame = JOptionPane.getFrameForComponent(parentComponent);
        AlertRulePropertiesDialog alertRulePropertiesDialog =
            new AlertRulePropertiesDialog(frame, alertRule, catalogsModel);

        alertRulePropertiesDialog.pack();
        AppUtils.centerDialog(alertRulePropertiesDialog);
        alertRulePropertiesDialog.setVisible(true);

        alertRule = alertRulePropertiesDialog.getResult();
        return alertRule;
    }

    //*******************************************************************************
    // private classes 
    //*******************************************************************************
    private class OkActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            getData();
        }
    }

    private class CancelActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            cancel();
        }
    }

}
