/*
 * Modal dialog that edits a 16-bit port mask through a fixed list of named check boxes, with bit i
 * belonging to names[i]. getPorts opens the dialog, blocks until it closes and returns the mask.
 * That is the edited mask after Save, or the mask passed in after Close or any other way of
 * closing the window.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

final class MirrorPortDialog extends JDialog {
    private int result;
    private String[] names =
            new String[]{
                "SFCA-F1", "SFCA-F2", "SFCA-F3", "SFCA-F4", "SFCA-F5", "SFCA-F6", "SFCA-F7", "SFCA-F8",
                "SFCB-F1", "SFCB-F2", "SFCB-F3", "SFCB-F4", "SFCB-F5", "SFCB-F6", "SFCB-F7", "SFCB-F8",
            };

    private JCheckBox[] cbPorts;

    private MirrorPortDialog(Frame frame, int ports) {
        super(frame, "Mirroring ports", true);
        setResizable(false);
        // The result starts as the given mask, so any exit that skips ok() returns it unchanged.
        result = ports;

        GridbagPanel p = new GridbagPanel();
        p.setHorizontalFill();
        cbPorts = new JCheckBox[names.length];
        for (int i = 0; i < names.length; i++) {
            cbPorts[i] = new JCheckBox(names[i]);
            p.add(cbPorts[i], 0, i, 1, 1);
        }
        p.add(new JSeparator(), 0, names.length, 1, 1);

        JButton okButton = new JButton("Save");
        JButton cancelButton = new JButton("Close");
        JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        // The index s.length()-1-i turns a string position into a bit number, e.g. mask 6 is "110"
        // and selects names[1] and names[2].
        String s = Integer.toBinaryString(result);
        for (int i = s.length() - 1; i >= 0; i--) {
            if (s.charAt(i) == '1') {
                cbPorts[s.length() - 1 - i].setSelected(true);
            }
        }

        AbstractAction actionOk = new OkAction();
        okButton.setAction(actionOk);
        AbstractAction cancelAction = new CancelAction();
        cancelButton.setAction(cancelAction);

        pack();
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }

    public static int getPorts(Frame frame, int ports) {
        MirrorPortDialog dialog = new MirrorPortDialog(frame, ports);
        AppUtils.centerDialog(dialog);
        // The dialog is modal, so setVisible blocks here until ok or cancel disposes it, and only
        // then is the result read.
        dialog.setVisible(true);
        return dialog.getResult();
    }

    private void ok() {
        String s = new String();
        // The string is built from the highest box down, so its last character is bit 0; with 16
        // boxes it has 16 digits and fits a signed parse.
        for (int i = cbPorts.length - 1; i >= 0; i--) {
            if (cbPorts[i].isSelected())
                s = s + "1";
            else
                s = s + "0";
        }
        // Unselected boxes give "0" digits, so an empty selection yields 0.
        result = Integer.parseInt(s, 2);
        dispose();
    }

    private void cancel() {
        dispose();
    }

    private int getResult() {
        return result;
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super("Save");
        }

        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super("Close");
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
