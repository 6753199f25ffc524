/*
 * Keeps the address list of a scheduled report in a list model seeded from its manager's
 * preselected addresses. The Add button and Enter in the text field both go through
 * actionPerformed, which checks the typed address with EmailValidator before adding it.
 * validatePanel applies the same check to text left in the field, so an address typed but never
 * added is neither lost nor accepted unchecked. getSelectedItems copies the model out as strings
 * in list order.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels.email;

import com.brivilio.nms.client.common.validators.EmailValidator;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The e-mail addresses of a scheduled report: a list of addresses, a field to type a new one in
 * and buttons to add it or remove the selected ones. Only valid addresses are added.
 */
public class EmailSelectionPanel extends ItemsSelectionPanel implements ActionListener {

    private final EmailSelectionPanelMgr panelMgr;
    private final DefaultListModel listModel = new DefaultListModel();
    private final JList list = new JList(listModel);
    private final JTextField addressField = new JTextField();
    private final JButton addButton = new JButton(MonLabels.ADD);
    private final JButton removeButton = new JButton(MonLabels.REMOVE);

    public EmailSelectionPanel(EmailSelectionPanelMgr panelMgr) {
        this.panelMgr = panelMgr;
        setLayout(null);
        setPreferredSize(new Dimension(360, 100));

        addressField.setBounds(0, 0, 260, 22);
        add(addressField);
        addButton.setBounds(265, 0, 90, 22);
        add(addButton);
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setBounds(0, 27, 260, 70);
        add(scrollPane);
        removeButton.setBounds(265, 27, 90, 22);
        add(removeButton);

        addButton.addActionListener(this);
        addressField.addActionListener(this);
        removeButton.addActionListener(this);

        // A null list from the manager just leaves the list empty, because the loop condition
        // checks it before any size call.
        ArrayList preSelected = panelMgr.getPreSelectedItems();
        for (int i = 0; preSelected != null && i < preSelected.size(); i++) {
            listModel.addElement(preSelected.get(i));
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == removeButton) {
            int[] selected = list.getSelectedIndices();
            // Goes backwards because each removal shifts later rows up. With rows 1 and 3
            // selected, removing 3 and then 1 is right; removing 1 first would move the old row 4
            // to index 3.
            for (int i = selected.length - 1; i >= 0; i--) {
                listModel.remove(selected[i]);
            }
            return;
        }
        // Reached from the Add button and from Enter in the field; blank or whitespace-only text
        // does nothing.
        String address = addressField.getText().trim();
        if (address.length() == 0) {
            return;
        }
        if (!EmailValidator.isValidEmailAddress(address)) {
            // The text stays in the field so the user can correct it.
            AppUtils.showWarningMessage(this, AppMsgs.USR_008_BAD_EMAIL_FORMAT);
            return;
        }
        // Duplicates are matched with equals, so case matters. A duplicate is not added, but the
        // field is still cleared.
        if (!listModel.contains(address)) {
            listModel.addElement(address);
        }
        addressField.setText("");
    }

    public ItemsSelectionPanelMgr getPanelMgr() {
        return panelMgr;
    }

    /**
     * An address typed but not added yet must be valid too; it is added on validation.
     */
    public boolean validatePanel(boolean bMuteError) {
        String address = addressField.getText().trim();
        if (address.length() == 0) {
            return true;
        }
        // With bMuteError the check runs silently. A valid address is moved into the list as a
        // side effect, so calling this changes the panel.
        if (!EmailValidator.isValidEmailAddress(address)) {
            if (!bMuteError) {
                AppUtils.showWarningMessage(this, AppMsgs.USR_008_BAD_EMAIL_FORMAT);
            }
            return false;
        }
        if (!listModel.contains(address)) {
            listModel.addElement(address);
        }
        addressField.setText("");
        return true;
    }

    /**
     * All the listed addresses.
     */
    public ArrayList getSelectedItems() {
        ArrayList<String> emails = new ArrayList<String>();
        for (int i = 0; i < listModel.size(); i++) {
            emails.add((String)listModel.get(i));
        }
        return emails;
    }

    public void setSpecificMode(boolean bSpecificMode) {
    }
}
