/*
 * Modal dialog that adds ContentValue entries for one key to a caller's list model. The static
 * addValue clears the shared static newValues list, opens the dialog, blocks until it closes, then
 * returns every value added meanwhile. Each Apply creates a NEW, read-write ContentValue with a
 * fresh id and adds it to both the list model and newValues, unless the model already contains it.
 * The dialog stays open for more values until Close. For the content-length key, the field accepts
 * only integers and a Greater/Lower choice is appended as a suffix.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddValueDlg extends JDialog {


    private JComboBox glCombo;
    private JTextField tfValue = new JTextField(20);

    private DefaultListModel model;
    private Integer keyId;
    private Integer localId;

    /**
     * Static, so it is shared by every dialog. addValue clears it before each session and reads it
     * after the modal dialog returns.
     */
    private static ArrayList<ContentValue> newValues = new ArrayList<ContentValue>(); 
    
    /**
     * The order matters: apply maps index 0 to the suffix g and any other index to l.
     */
    private String[] gl = {"Greater than", "Lower than"};

    public static ContentValue [] addValue (DefaultListModel model, Integer keyId, Integer localId){
    	newValues.clear();
        AddValueDlg d = new AddValueDlg(Controller.getInstance().getFrame(), model, keyId, localId);

        AppUtils.centerDialog(d);
        // The dialog is modal, so this call returns only after Close has hidden and disposed it.
        d.setVisible(true);
        return newValues.toArray(new ContentValue[newValues.size()]);
    }

    public AddValueDlg(Frame frame, DefaultListModel model, Integer keyId, Integer localId) {
        super(frame, "Value Editor", true);

        this.model = model;
        this.keyId = keyId;
        this.localId = localId;

        setResizable(false);
        JLabel l = new JLabel("Value: ");

        JButton applyButton = new JButton(Msgi18n.getString("Catalog.Host.List.HostItemDlg.APPLY"));
        JButton closeButton = new JButton(Msgi18n.getString("Catalog.Host.List.HostItemDlg.CLOSE"));
        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton, closeButton);

        JPanel p = new JPanel();
        p.add(l);
        // key 72 takes an integer value with a greater/lower qualifier
        if (keyId.intValue() == UdsEditor.CONTENT_LENGTH_ID) {
            glCombo = new JComboBox(gl);
            p.add(glCombo);
            // Restricts the text field to integer input, for this key only.
            tfValue.setDocument(DocumentsFactory.createIntDocument());
        }
        p.add(tfValue);

        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        AbstractAction actionOk = new OkAction();
        applyButton.setAction(actionOk);

        AbstractAction actionCancel = new CloseAction();
        closeButton.setAction(actionCancel);

        pack();

        GuiUtils.installDefaultDialogBehavior(this, applyButton);

    }
    private void apply()
    {
        String val = tfValue.getText().trim();
        // A blank or whitespace-only entry is ignored and the dialog stays open.
        if (val.equals(""))
        	return;
        if (keyId.intValue() == UdsEditor.CONTENT_LENGTH_ID) {
            // For example, 500 with Greater than selected becomes "500 g", and with Lower than it
            // becomes "500 l".
            val += " ";
            if (glCombo.getSelectedIndex() == 0) {
                val += "g";
            } else {
                val += "l";
            }
        }

        ContentValue newValue = new ContentValue(
                IdGenerator.getInstance().getId(), State.NEW, AccessRights.READ_WRITE,
                keyId,
                localId,
                val);

        // The value is added only when the model does not already contain an equal one, so
        // newValues holds exactly what was added to the model.
        if (!model.contains(newValue)) {
            model.addElement(newValue);
            newValues.add(newValue);
        }
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Catalog.Host.List.HostItemDlg.APPLY"));
        }

        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }

    private void close()
    {
        setVisible(false);
        dispose();
    }

    private class CloseAction extends AbstractAction {
        public CloseAction() {
            super(Msgi18n.getString("Catalog.Host.List.HostItemDlg.CLOSE"));
        }

        public void actionPerformed(ActionEvent e) {
            close();
        }
    }
}
