/*
 * Runs a modal dialog where the user picks which policy table columns are visible. The static
 * getColumns is the entry point. It checks its arguments, finds the owning frame, builds the
 * dialog with a ChooseColumnsPanel filled from the available columns and the feature and licence
 * flags, then centres and shows it. Because the dialog is modal, setVisible blocks until ok or
 * cancel disposes it. The chosen columns, or null on cancel, are then read from the result field.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

final class ChooseColumnsDialog extends JDialog
{
    /**
     * Holds null until Save is pressed. It also stays null if the dialog closes by any other route
     * that does not run ok.
     */
    private TableColumn[] result;
    private ChooseColumnsPanel chooseColumnsPanel;


    public ChooseColumnsDialog(Frame parentFrame, TableColumn[] availableColumns, JTable table
        , boolean isTetheringSupported, boolean isTetheringInLic
            , boolean isAutonomusSystemSupported, boolean isASEnabledInLic
            , boolean isHHESupported, boolean isHHEEnabledInLic
            , boolean isReportingEnabled, Device device, boolean isCongStateSupported)
    {
        // Same dialog without a policy name, so the title carries no name prefix.
        this(parentFrame, availableColumns, table, isTetheringSupported, isTetheringInLic
                , isAutonomusSystemSupported, isASEnabledInLic, isHHESupported
                ,  isHHEEnabledInLic, null, isReportingEnabled, device, isCongStateSupported);
    }


    public ChooseColumnsDialog(Frame parentFrame, TableColumn[] availableColumns, JTable table
            , boolean isTetheringSupported, boolean isTetheringInLic
            , boolean isAutonomusSystemSupported, boolean isASEnabledInLic
            , boolean isHHESupported, boolean isHHEEnabledInLic
            , String policyName, boolean isReportingEnabled, Device device, boolean isCongStateSupported)
    {

        // The title is the policy name plus one space, followed by the localized caption. For a
        // policy named Gold it reads "Gold " plus the caption, and a null name leaves just the
        // caption.
        super(parentFrame,
                (policyName==null? "" : policyName + " ") +
                Msgi18n.getString("Policy.ChooseColumsnDlg.POLICY_COLUMNS_VISIBILITY"), true);
        setResizable(false);

        JButton okButton = new JButton(Msgi18n.getString("Policy.ChooseColumsnDlg.SAVE"));
        JButton cancelButton = new JButton(Msgi18n.getString("Policy.ChooseColumsnDlg.CANCEL"));

        chooseColumnsPanel = new ChooseColumnsPanel( policyName);
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(chooseColumnsPanel, BorderLayout.CENTER);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
        GuiUtils.installDefaultDialogBehavior(this, okButton);
        // The panel is filled after the layout is set and before pack, so pack sizes the dialog to
        // the populated panel.
        chooseColumnsPanel.updateView(availableColumns, table
                , isTetheringSupported, isTetheringInLic, isAutonomusSystemSupported
                , isASEnabledInLic, isHHESupported, isHHEEnabledInLic
                , isReportingEnabled, device, isCongStateSupported);

        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());

        pack();
    }

    public TableColumn[] getResult()
    {
        return result;
    }

    private void ok()
    {
        // The panel's current choice is captured before dispose, so getResult can still return it
        // after the modal call ends.
        result = chooseColumnsPanel.getData();
        dispose();
    }

    private void cancel()
    {
        result = null;
        dispose();
    }

    // inner classes/////////////
    private class OkActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            ok();
        }
    }

    private class CancelActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            cancel();
        }
    }


    public static TableColumn[] getColumns(Component parentComponent, TableColumn[] availableColumns, JTable table
            , boolean isTetheringSupported, boolean isTetheringInLic
            , boolean isAutonomusSystemSupported, boolean isASEnabledInLic
            , boolean isHHESupported, boolean isHHEInLic
            , String policyName, boolean isReportingEnabled, Device device, boolean isCongStateSupported)
    {
        // Only the component, the column array and the table are required. policyName and device
        // may be null.
        if (parentComponent == null)
            throw new NullPointerException("parentFrame");
        if (availableColumns == null)
            throw new NullPointerException("availableColumns");
        if (table == null)
            throw new NullPointerException("table");
        // Uses the frame that contains the component as owner. The modal dialog then blocks that
        // window.
        Frame frame = JOptionPane.getFrameForComponent(parentComponent);

        ChooseColumnsDialog chooseColumnsDialog = new ChooseColumnsDialog(frame, availableColumns, table
                , isTetheringSupported, isTetheringInLic, isAutonomusSystemSupported
                , isASEnabledInLic, isHHESupported, isHHEInLic
                , policyName, isReportingEnabled, device, isCongStateSupported);
        chooseColumnsDialog.pack();
        AppUtils.centerDialog(chooseColumnsDialog);
        // Blocks here until ok or cancel disposes the dialog, because the dialog is modal.
        chooseColumnsDialog.setVisible(true);
        return chooseColumnsDialog.getResult();
    }

}
