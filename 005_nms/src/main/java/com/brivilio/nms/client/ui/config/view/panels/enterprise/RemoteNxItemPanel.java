/*
 * Form panel that edits one remote NX entry: name, network address, user name, password and an SSL
 * flag. setFields fills it from stored values. createItem checks the fields and builds a fresh
 * entity, throwing a ValidationException at the first bad field. The password loaded by setFields
 * is remembered, so that createItem can tell an unchanged password from a newly typed one.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class RemoteNxItemPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JTextField nameTextField;
    private JTextField userNameTextField;
    private JPasswordField pwdField;
    private JCheckBox sslCb;
    private NetAddrDefPanel netAddrDefPanel;
    /**
     * Holds the password exactly as setFields received it. It stays null when setFields was never
     * called, so in add mode any typed password is encrypted.
     */
    private String storedPwd;

    public RemoteNxItemPanel() {
        
            JLabel nameLabel = new JLabel("Name: ");
            nameTextField = new JTextField(12);
            netAddrDefPanel = new NetAddrDefPanel(true);
            JLabel userNameLabel = new JLabel("User Name: ");
            userNameTextField = new JTextField(12);
            JLabel pwdLabel = new JLabel("Password: ");
            pwdField =  new JPasswordField(12);
            pwdField.setEchoChar('*');
            sslCb = new JCheckBox("Enable SSL");
            
            GridbagPanel ipPanel = new GridbagPanel();
            ipPanel.setHorizontalFill();
            
            Border border = BorderFactory.createEmptyBorder(5, 5, 5, 5);
            this.setBorder(border);
            this.setLayout(new BorderLayout());
            this.add(ipPanel, BorderLayout.CENTER);
            
            ipPanel.add(nameLabel, 0, 0, 1, 1);
            ipPanel.add(nameTextField, 1, 0, 1, 1);
            
            ipPanel.add(netAddrDefPanel, 0, 1, 2, 1);
            
            ipPanel.add(userNameLabel, 0, 2, 1, 1);
            ipPanel.add(userNameTextField, 1, 2, 1, 1);
            
            ipPanel.add(pwdLabel, 0, 3, 1, 1);
            ipPanel.add(pwdField, 1, 3, 1, 1);
            
            ipPanel.add(sslCb, 0, 4, 2, 1);
    }
    
    /**
     * Fills the panel from stored values. An SSL value of 1 ticks the box, and any other value,
     * including null, leaves it clear.
     */
    public void setFields(String name, String addrStr, String userName, String pwd, Integer ssl) {
            try {
                   netAddrDefPanel.setNetAddress(addrStr); 

            } catch (IllegalAddressException e) {
                    // A bad address is only logged. The remaining fields are still filled, and
                    // createItem will later reject the address if it is still invalid.
                    LogUtils.error(this.getClass(), "Illegal net address");
            }
            
            nameTextField.setText(name);
            userNameTextField.setText(userName);
            pwdField.setText(pwd);
            storedPwd = pwd;
            sslCb.setSelected(Integer.valueOf(1).equals(ssl));


    }
    
    /**
     * Creates and returns an item based on the data in this panel. Will throw
     * an exception if the item creation is invalid
     * 
     * @return the created RemoteNxEntity
     * @throws ValidationException
     */
    public RemoteNxEntity createItem() throws ValidationException {
           // The checks run in this order: name, user name, password, then address. The first one
           // to fail throws, and the entity is dropped.
           RemoteNxEntity host = new RemoteNxEntity();
           
           String name = nameTextField.getText().trim();
           if(name == null || name.equals("")){
               throw new ValidationException(AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
           }
           host.setName(name);
           
           String userName = userNameTextField.getText().trim();
           if(userName == null || userName.equals("")){
               throw new ValidationException(AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
           }                   
           host.setUserName(userName);
           
           // Blank passwords are rejected, but a password made only of spaces passes, because no
           // trim is applied here.
           String pwd = new String(pwdField.getPassword());
           if(pwd == null || pwd.equals("")){
               throw new ValidationException(AppMsgs.ACC_009_NO_USER_PASSWORD);
           }
           // The password is stored RSA-encrypted by the client security manager; the entity never
           // holds the plain text. The one loaded by setFields is already encrypted, so while it is
           // left as it is, it is kept and not encrypted again.
           host.setPassword(pwd.equals(storedPwd) ? storedPwd : SecurityUtils.getClientSecurityManager().encryptRSA(pwd));
           
           
           try{
                // Only the first address returned by the address panel is stored on the entity.
                String[] addrStr = netAddrDefPanel.getNetAddresses();
                host.setNetAddress(addrStr[0]);
           } catch (IllegalAddressException e) {
                    LogUtils.info(getClass(), e.getMessage());
                    throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
            }
           // SSL is stored as 1 when ticked and as 2 otherwise. This matches setFields, which
           // treats only 1 as enabled.
           host.setSsl(sslCb.isSelected() ? 1 : 2);
          
           return host;
   }
    
    /**
     * When fired, this listener clicks whatever button the root pane currently holds as its
     * default.
     */
    private class MyActionListener implements ActionListener {

    	@Override
    	public void actionPerformed(ActionEvent e) {
                    RemoteNxItemPanel.this.getRootPane().getDefaultButton()
                                    .doClick();
            }
    }
}
