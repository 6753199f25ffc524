/*
 * Shows the hours configuration panel in a fixed-size dialog with OK and Cancel buttons. OK asks
 * the panel to save and, on success, marks the dialog as saved and closes it; Cancel closes it
 * without marking. Callers read isSave and then getHours, which still reads the panel's table
 * after the dialog is disposed.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.time;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CsHoursConfDlg extends JDialog implements ActionListener {
    JPanel controlPanel;
    CsHoursConfPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    private boolean bSave = false;

    public CsHoursConfDlg(ArrayList<CsHourStartEndDef> hours) {
        String timeConfStr = "Set Hours";
        Msgi18n.getString("ClearSee.CsGeneralTabPanel.BUSY_HOURS_CONFIGURATION");
        setTitle(timeConfStr);

        setHoursConfPanel(hours);
        setControlPanel();
        pack();
        setResizable(false);
        // Installs the shared dialog behavior with OK as the default button; this must follow
        // setControlPanel, which creates okButton.
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }

    /**
     * Method to initialize the panel
     */
    private void setHoursConfPanel(ArrayList<CsHourStartEndDef> hours) {
        getContentPane().setLayout(new BorderLayout(5, 5));
        mainPanel = new CsHoursConfPanel(hours);
        add(mainPanel, BorderLayout.CENTER);
        add(mainPanel);
    }

    private void setControlPanel() {
        controlPanel = new JPanel();
        controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        cancelButton = new JButton(Msgi18n.getString("ClearSee.CANCEL"));
        cancelButton.setPreferredSize(new Dimension(80, 25));
        cancelButton.addActionListener(this);

        okButton = new JButton(Msgi18n.getString("ClearSee.OK"));
        okButton.setPreferredSize(new Dimension(80, 25));
        okButton.addActionListener(this);

        controlPanel.add(okButton);
        controlPanel.add(Box.createHorizontalStrut(3));
        controlPanel.add(cancelButton);
        controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
        getContentPane().add(controlPanel, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // If saveHoursConf returns false or throws, bSave stays false and the dialog stays open; a
        // thrown error is logged and shown as a warning.
        if(obj == okButton) {
            try {
                if(mainPanel.saveHoursConf()) {
                    bSave = true;
                    dispose();
                }
            } catch(Throwable t) {
                LogUtils.error(getClass(), "Cannot save hours configuration: " + t.getMessage());
                AppUtils.showWarningMessage(this, "Cannot save hours configuration: " + t.getMessage());
            }
        } else {
            // Any other source, in practice the Cancel button, closes the dialog without setting
            // bSave.
            this.dispose();
        }
    }

    public boolean isSave() {
        return bSave;
    }

    /**
     * Returns the ranges in the table's displayed order, sorted by start hour.
     */
    public ArrayList<CsHourStartEndDef> getHours() {
        return mainPanel.getHours();
    }
    
}
