/*
 * Panel that edits one syslog server as a network address plus a transmission port, and turns the
 * input into a WorkServerDTO. The port field starts at 514, the usual syslog port, and is
 * disabled, so its value comes only from this default or from setFields. createItem builds a DTO
 * holding exactly one parameter named "port". It takes the first address from the address panel
 * and throws ValidationException when the address or port is invalid. The owning dialog catches
 * that exception and shows its message to the user.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.PortValidator;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Support single Syslog Server (IP, Port) configuration.
 */
public class SyslogServerItemPanel extends JPanel {
    private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel(true);
    private JTextField portTextField;
    
    public SyslogServerItemPanel() {
    	JLabel portLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.TRANSMISSION_PORT"));
        portTextField = new JTextField(12);
        // Uses the integer document from the factory.
        portTextField.setDocument(DocumentsFactory.createIntDocument());
        portTextField.setText("514");
        // Disabled, so the user cannot type a port; setFields and the 514 default are the only
        // sources.
        portTextField.setEnabled(false);
        
        GridbagPanel ipPanel = new GridbagPanel();
        ipPanel.setHorizontalFill();
        
        Border border= BorderFactory.createEmptyBorder(5, 5, 5, 5);
        setBorder(border);
        setLayout(new BorderLayout());        
        add(ipPanel, BorderLayout.CENTER);
        
        ipPanel.add(netAddrDefPanel, 0, 0, 2, 1, 1, 1);
        
        ipPanel.add(portLabel, 0, 1, 1, 1, 1, 100);
        ipPanel.add(portTextField, 1, 1, 1, 1, 100, 0);
    }
    
    public void setFields(String ipStr, String portStr) {
        try {
        	netAddrDefPanel.setNetAddress(ipStr);
		} catch (IllegalAddressException e) {
			// A bad address is only printed here; the method goes on and still sets the port.
			e.printStackTrace();
		}
        
        // A null port falls back to 514, the same default as the constructor.
        portTextField.setText((portStr == null)? "514" : portStr);
    }
    
    public WorkServerDTO createItem() throws ValidationException {
        WorkServerDTO server = new WorkServerDTO();
        WorkServerParamDTO param = new WorkServerParamDTO();
        ArrayList<WorkServerParamDTO> params = new ArrayList<WorkServerParamDTO>();
        params.add(param);
        // Exactly one parameter is created, which is the one the iterator().next() calls below
        // fill in.
        server.setWorkServerParams(params);
        
        // syslog server type
        server.setType(15);
        try {
            // Only the first address returned is used; any others are ignored.
            String s = netAddrDefPanel.getNetAddresses()[0];
            server.setNetAddr(s);
        } catch (IllegalAddressException e1) {
            LogUtils.info(getClass(), e1.getMessage());
            throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
        }
        
        PortValidator portValidator = new PortValidator();
        String portStr = portTextField.getText();
        // A null message means the port passed. Otherwise its text becomes the exception message
        // that the dialog displays.
        MsgI msg = portValidator.validate(portStr);
        if (msg != null) {
            LogUtils.info(getClass(), "port not valid; " + msg.toString());
            throw new ValidationException(msg.toString());
        }
        
        // The port is stored as the text from the field, not as a parsed number.
        server.getWorkServerParams().iterator().next().setValue(portStr);
        server.getWorkServerParams().iterator().next().setName("port");
        return server;
    }
    
    private class MyItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
        }
    }
    
    private class MyActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            getRootPane().getDefaultButton().doClick();
        }
    }    
}
