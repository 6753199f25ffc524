/*
 * Builds a small form, a host name text field above a network-address panel, and turns its
 * contents into a HostAllowedDTO. setFields fills the form from a name and an address string.
 * createItem reads the form back and throws a ValidationException when the name is empty or the
 * address panel rejects the address.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

@SuppressWarnings({"serial"})

public class AllowedHostItemPanel extends JPanel {

    private JTextField hostNameTextField;
    private NetAddrDefPanel netAddrDefPanel;

    public AllowedHostItemPanel() {
        JLabel hostNameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise." + "AllowedHostItemPanel." +
                "HOST_NAME"));
        hostNameTextField = new JTextField(12);

        netAddrDefPanel = new NetAddrDefPanel(true);
        netAddrDefPanel.setTitle("Host Network Address");

        // The address panel's own host-name field is hidden, so the name is entered only in
        // hostNameTextField.
        netAddrDefPanel.setHostNameVisible(false);

        GridbagPanel ipPanel = new GridbagPanel();
        ipPanel.setHorizontalFill();

        Border border = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        setBorder(border);
        setLayout(new BorderLayout());


        add(ipPanel, BorderLayout.CENTER);

        ipPanel.add(hostNameLabel, 0, 0, 1, 1, 0, 100);
        ipPanel.add(hostNameTextField, 1, 0, 1, 1, 100, 0);

        ipPanel.add(netAddrDefPanel, 0, 1, 2, 1, 1, 1);

    }

    public void setFields(String name, String ipStr) {
        hostNameTextField.setText(name);
        // A malformed address is only printed here: the name is still set and no error reaches the
        // caller.
        try {
            netAddrDefPanel.setNetAddress(ipStr);
        } catch (IllegalAddressException e) {
            e.printStackTrace();
        }
    }

    public HostAllowedDTO createItem() throws ValidationException {
        HostAllowedDTO host = new HostAllowedDTO();
        String name = hostNameTextField.getText();
        // Only null and the empty string are rejected; a name made of spaces passes.
        if (name == null || name.equals("")) {
            throw new ValidationException(AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
        }

        host.setName(name);
        try {
            // Only the first address the panel returns is stored on the DTO.
            String s = netAddrDefPanel.getNetAddresses()[0];
            host.setNetAddress(s);
            return host;
        } catch (IllegalAddressException e) {
            // The parse error text is logged at info level, and the user gets the generic
            // illegal-format message instead.
            LogUtils.info(getClass(), e.getMessage());
            throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
        }
    }


    private class MyActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Clicks the root pane's default button.
            getRootPane().getDefaultButton().doClick();
        }
    }


    private class MyItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
        }
    };
}
