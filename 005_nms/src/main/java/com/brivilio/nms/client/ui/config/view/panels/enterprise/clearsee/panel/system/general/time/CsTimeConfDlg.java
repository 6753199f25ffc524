/*
 * Shows the busy hours configuration editor in a dialog, with the editing panel in the centre and
 * OK and Cancel buttons below it. OK asks the panel to validate and write its fields into the
 * configuration object. Only when that succeeds does the dialog record the save and close;
 * otherwise it logs the error, shows a warning and stays open. After the dialog closes, the caller
 * reads isSave() and then getTimeConfDef().
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.time;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsTimeConfDef;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CsTimeConfDlg extends JDialog implements ActionListener {
    JPanel controlPanel;
    CsTimeConfPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Set to true only after a successful OK; closing by Cancel or any other source leaves it
     * false.
     */
    private boolean bSave = false;

    /**
     * Creates a new dialog for editing a busy hours configuration
     *
     * @param clonedTimeConfDef Time configuration used to populate all fields;
     *               if null, a new configuration is created
     */
    public CsTimeConfDlg(CsTimeConfDef clonedTimeConfDef, boolean isAddMode) {
        String newStr = Msgi18n.getString("Catalog.Menu.NEW");
        String updateStr = Msgi18n.getString("ClearSee.CsSystemPropertiesDlg.UPDATE");
        String timeConfStr = Msgi18n.getString("ClearSee.CsGeneralTabPanel.BUSY_HOURS_CONFIGURATION");
        // The suffix depends only on whether a configuration was passed in, not on isAddMode.
        String titleSuffix = (clonedTimeConfDef == null ? newStr : updateStr);
        setTitle(timeConfStr + " - " + titleSuffix);
        setTimeConfPanel(clonedTimeConfDef, isAddMode);
        // The buttons must exist before installDefaultDialogBehavior receives okButton, and both
        // panels must be added before pack() sizes the dialog.
        setControlPanel();
        pack();
        setResizable(false);
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }


    private void setTimeConfPanel(CsTimeConfDef clonedTimeConfDef, boolean isAddMode) {
        getContentPane().setLayout(new BorderLayout());
        mainPanel = new CsTimeConfPanel(clonedTimeConfDef, isAddMode);
        add(mainPanel, BorderLayout.CENTER);
        add(mainPanel);
    }

    /**
     * Fill the control panel with buttons : OK and CANCEL
     */
    private void setControlPanel() {

        // Control panel with Cancel and OK buttons
        controlPanel = new JPanel();
        controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        //Cancel button
        cancelButton = new JButton(Msgi18n.getString("ClearSee.CANCEL"));
        cancelButton.setPreferredSize(new Dimension(80, 25));
        cancelButton.addActionListener(this);
        // OK Button - for configuration changes
        okButton = new JButton(Msgi18n.getString("ClearSee.OK"));
        okButton.setPreferredSize(new Dimension(80, 25));
        okButton.addActionListener(this);
        controlPanel.add(okButton);
        controlPanel.add(Box.createHorizontalStrut(3));
        controlPanel.add(cancelButton);
        controlPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));


        getContentPane().add(controlPanel, BorderLayout.SOUTH);
    }


    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == okButton) {
            try {
                // saveTimeConf() either returns true or throws, so a validation failure lands in
                // the catch and keeps the dialog open for correction.
                if (mainPanel.saveTimeConf()) {
                    bSave = true;
                    dispose();
                }
            } catch (Throwable t) {
                LogUtils.error(getClass(), "Cannot save busy hours configuration: " + t.getMessage());
                AppUtils.showWarningMessage(this, "Cannot save busy hours configuration: " + t.getMessage());
            }
        } else {
            // Every other source, in practice the Cancel button, closes the dialog without saving.
            dispose();
        }
    }


    public boolean isSave() {
        return bSave;
    }


    public CsTimeConfDef getTimeConfDef() {
        // This is the object given to the constructor, or the one the panel created when null was
        // passed, with any committed edits.
        return mainPanel.getClonedTimeConfDef();
    }
}
