/*
 * Builds the form for one COC server's address and port, and turns its input into a validated
 * CocServer. For the IP_REDIRECTION type, a combo picks HOST or IP, and a CardLayout swaps between
 * a text field and an IP field; other types get a single URL field. updateView must run before
 * createServer. It stores the edited server and decides whether the port field is enabled, and
 * both of these settle how createServer validates and which ids and state the result gets.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.address.AddressFactory;
import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.AddressType;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.IntDocument;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * panel for creation new server
 */
final class ServerPropertiesPanel extends GridbagPanel {

    /**
     * The combo exists only for the IP_REDIRECTION type and is null otherwise, so every use of it
     * sits behind the same cocType check.
     */
    private JComboBox _comboAddressType;
    private JTextField addressText;
    private IpTextField ipText;
    private JTextField portText;
    private CocType cocType;
    private JPanel addressPanel;
    private CocServer cocServer;
    /**
     * These are the combo's choices; their toString values also serve as the card names in
     * addressPanel.
     */
    private AddressType [] addressTypes = {AddressType.HOST, AddressType.IP};
    
    /**
     * @param cocType 
     */
    public ServerPropertiesPanel(CocType cocType) {
        
        this.cocType = cocType;
        
        JLabel labelAddressType = null; 
        JLabel labelAddress;
        if(cocType.equals(CocType.IP_REDIRECTION)){
            labelAddressType = new JLabel(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.ADDRESS_TYPE"));
             _comboAddressType = new JComboBox(addressTypes);
             labelAddress = new JLabel(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.HOST_NAME_IP"));
        }else{
            labelAddress = new JLabel(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.URL"));
        }
        addressText = new JTextField(12);
        addressText.setDocument(DocumentsFactory.createTextDocument(100));
        ipText = new IpTextField();
        JLabel labelPort = new JLabel(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.PORT"));
        portText = new JTextField(12);
        portText.setDocument(new IntDocument());
        addressPanel = new JPanel(new CardLayout());
        
        // Card names must equal the AddressType toString values, because the combo listener shows
        // cards by that string.
        addressPanel.add(addressText,AddressType.HOST.toString());
        addressPanel.add(ipText, AddressType.IP.toString());
        // layout components
        if(cocType.equals(CocType.IP_REDIRECTION)){
            add(labelAddressType, 0, 0, 1, 1);
            add(_comboAddressType, 1, 0, 1, 1);
        }
        add(labelAddress, 0, 1, 1, 1);
        add(addressPanel, 1, 1, 1, 1);        
        add(labelPort, 0, 2, 1, 1);
        add(portText, 1, 2, 1, 1);
        
        if(cocType.equals(CocType.IP_REDIRECTION)){
            _comboAddressType.addItemListener(new MyItemListener());
        }
    }
    
    /**
     * @param server
     * @param portPolicyType 
     */
    public void updateView(CocServer server, PortPolicyType portPolicyType) {
        cocServer = server;
        updateView(portPolicyType);
        
        if(server!=null){
            // The combo is set before the text. A change of selection fires the item listener,
            // which switches to the matching card.
            AddressType addressType = server.getAddress().getAddressType();
            if(cocType.equals(CocType.IP_REDIRECTION)){
                _comboAddressType.setSelectedItem(addressType);
                
                if(addressType.equals(AddressType.HOST)){
                    addressText.setText(server.getAddress().toString());
                    
                }else{
                    ipText.setText(server.getAddress().toString());
                }
            }else{
                addressText.setText(server.getAddress().toString());
            }
            // The stored port is shown only when ports are set per server; otherwise the field
            // keeps the policy text written by the private updateView.
            if(portPolicyType == PortPolicyType.SERVER_DEFINITION){
                portText.setText(""+server.getPort());
            }                
        }
        
        
    }
    
    /**
     * @param portPolicyType 
     */
    private void updateView(PortPolicyType portPolicyType){
        // The field is enabled only for SERVER_DEFINITION. createServer later checks this enabled
        // state to decide whether to read a port.
        portText.setEnabled(portPolicyType == PortPolicyType.SERVER_DEFINITION);
        if(!portText.isEnabled()){//Set NA
            // When disabled, the field shows the policy's own text. When enabled, it is cleared so
            // the public updateView can fill in the server's port.
            portText.setText(portPolicyType.toString());
        }else{
            portText.setText("");
        }                    
    }
       
    /**
     * @return
     * @throws ValidationException
     */
    public CocServer createServer() throws ValidationException {
        
        // This starts from the text field. For the IP type it is replaced below by the IP field's
        // text, because the two cards hold separate values.
        String sAddress = addressText.getText().trim();
        AddressType addressType;
        if(cocType.equals(CocType.IP_REDIRECTION)){
            addressType = (AddressType)_comboAddressType.getSelectedItem();
        }else{
            // Without the combo, every server of the other COC types is built as a URL address.
            addressType = AddressType.URL;
        }
        if (addressType.equals(AddressType.IP)){
            try{
                sAddress = ipText.getText().trim();
            }catch (IllegalAddressException e) {
                // An IP field that reports an illegal address gets the same message as an address
                // that fails parsing.
                throw new ValidationException(AppMsgs.CAT_041_LB_ERR_ENTER_LEGIT_LB_SERVER_VALUE);
            }
        }
        
        if (sAddress == null || sAddress.equals("")) {
            throw new ValidationException(AppMsgs.CAT_035_LB_ERR_ENTER_SERVER_VALUE);
        }

        AddressI addressI;
        try {
            // The factory parses the string for the chosen type. Its IllegalAddressException
            // becomes a ValidationException so the dialog can show it.
            addressI = AddressFactory.createAddess(addressType, sAddress);
        } catch (IllegalAddressException e) {
            throw new ValidationException(AppMsgs.CAT_041_LB_ERR_ENTER_LEGIT_LB_SERVER_VALUE);
        }
        
        // The port stays 0 when the field is disabled, that is, when the policy does not set ports
        // per server.
        int iPort = 0;
        if (this.portText.isEnabled()) {
            String sPort = this.portText.getText();
            if (sPort == null || "".equals(sPort)) {
                throw new ValidationException(AppMsgs.CAT_036_LB_ERR_NO_FIXED_PORT);
            }
            try {
                // Text that does not fit in an int, such as "99999999999", fails here with the
                // same message as an out-of-range port.
                iPort = Integer.parseInt(sPort);
            } catch (NumberFormatException e) {
                throw new ValidationException(AppMsgs.CAT_037_LB_ERR_ILLEGITIMATE_PORT);
            }
            // Range check: 80 and 65535 pass; 65536 or any negative value is rejected.
            if (iPort < 0 || iPort > 65535) {
                throw new ValidationException(AppMsgs.CAT_037_LB_ERR_ILLEGITIMATE_PORT);
            }
        }

        State state;
        int id,localId;
        // A new server takes two fresh ids from the shared generator, the first for id and the
        // second for localId.
        if (this.cocServer == null) {//Add
            state = State.NEW;
            //New id 2 ids
            id = IdGenerator.getInstance().getId();
            localId = IdGenerator.getInstance().getId();
        }
        else {//Edit
            // An edited server that was never saved stays NEW; any other edited server becomes
            // DIRTY. In both cases it keeps its existing ids.
            state=(State.NEW == this.cocServer.getState()) ? State.NEW : State.DIRTY;
            id = cocServer.getId();
            localId = cocServer.getLocalId();
        }
        
        return new CocServer(id,localId,state, addressI, iPort);
    }
    
    private class MyItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Shows the card named after the selected type, so HOST shows the text field and IP
            // shows the IP field.
            AddressType itemType = (AddressType)_comboAddressType.getSelectedItem();
            CardLayout cardLayout = (CardLayout) addressPanel.getLayout();
            cardLayout.show(addressPanel, itemType.toString());
        }
    }
}
