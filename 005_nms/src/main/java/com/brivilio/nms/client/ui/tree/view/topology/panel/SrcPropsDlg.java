/*
 * Dialog for editing the transfer protocol, port, user name and password of a mediation topology
 * node, writing accepted values back into the same node object. The constructor lays out
 * fixed-position widgets and loads the node's values, and only then attaches listeners, so loading
 * neither resets the port nor marks the password as changed. Choosing HTTP sets port 80 and clears
 * and disables the credential fields. Any other protocol sets 443 and enables them when the node's
 * source type is 2. Saving, from the OK button or Enter released in a text field, validates the
 * input, stores a non-empty password encrypted, sets the OK flag and disposes; callers then read
 * isOK, getResult and isPwdChanged.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.spinner.NumericSpinner;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.NmsFrame;
import com.brivilio.nms.client.ui.users.Password;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.topology.dto.SourceUnitData;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

    /**
     * Implements KeyListener only so that Enter in the user and password fields can save.
     */
    public class SrcPropsDlg extends JDialog implements ActionListener, KeyListener {


        private static final long serialVersionUID = 660261375189233393L;
        private JButton okButton = new JButton();

        private JButton cancelButton = new JButton();

        private JLabel protocolLabel = new JLabel();
        private JLabel portLabel = new JLabel();
        private JLabel userNameLabel = new JLabel();
        private JLabel userPasswordLabel = new JLabel();
        private JLabel confirmPasswordLabel = new JLabel();
        private JComboBox<SourceUnitData.TransferProtocol> protocolCombo = new JComboBox<SourceUnitData.TransferProtocol>(SourceUnitData.TransferProtocol.values());
        private JSpinner portNumberSpinner = new NumericSpinner(1,0,65535,1);
        private JTextField userNameTextField = new JTextField();
        private Password passwordTextField  = new Password();
        private JPasswordField confirmTextField  = new JPasswordField();

        /**
         * Node edited in place; getResult returns this same object, changed only if a save passed
         * validation.
         */
        private TopologyDataMediationObj nodeInfo = null;

        private boolean bOK = false;
        /**
         * Set by any edit to either password field once listeners are attached, including the
         * clears done by setUserFieldsEnabled.
         */
        private boolean pwdChanged = false;

        public boolean isPwdChanged() {
            return pwdChanged;
        }

        /**
         * Returns the field's plain text, whether or not it was saved.
         */
        public String getPassword() {
            return String.valueOf(passwordTextField.getPassword());
        }


        public SrcPropsDlg(NmsFrame parent, TopologyDataMediationObj nodeInfo) {
            super(parent);
            this.nodeInfo = nodeInfo;
            buildDialog();
            addListeners();
        }

        private void addListeners() {
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);

            protocolCombo.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                    // A combo selection change also fires a DESELECTED event for the old item;
                    // acting only on SELECTED runs the update once.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        if (SourceUnitData.TransferProtocol.HTTP.equals(protocolCombo.getSelectedItem())) {
                            // Switching protocol overwrites whatever port the user had entered.
                            portNumberSpinner.setValue(80);
                            setUserFieldsEnabled(false);
                        } else {
                            portNumberSpinner.setValue(443);
                            setUserFieldsEnabled(true);
                        }
                    }
                }
            });

            userNameTextField.addKeyListener(this);
            passwordTextField.addKeyListener(this);
            // A document listener sees every content change, including programmatic setText calls,
            // which a key listener does not.
            passwordTextField.getDocument().addDocumentListener(new DocumentListener() {
                public void removeUpdate(DocumentEvent e) {
                    pwdChanged = true;
                }
                public void insertUpdate(DocumentEvent e) {
                    pwdChanged = true;
                }
                public void changedUpdate(DocumentEvent e) {
                    pwdChanged = true;
                }
            }); //also catches changes made by copy paste
            confirmTextField.addKeyListener(this);
            confirmTextField.getDocument().addDocumentListener(new DocumentListener() {
                public void removeUpdate(DocumentEvent e) {
                    pwdChanged = true;
                }
                public void insertUpdate(DocumentEvent e) {
                    pwdChanged = true;
                }
                public void changedUpdate(DocumentEvent e) {
                    pwdChanged = true;
                }
            }); //also catches changes made by copy paste
        }

        private void buildDialog() {
            Container content = this.getContentPane();



            // Null layout: every widget is placed with setBounds inside a fixed 313 by 281 window
            // that cannot be resized.
            content.setLayout(null);
            this.setSize(313, 281);
            this.setVisible(false);

            okButton.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.SAVE"));
            okButton.setActionCommand(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.OK"));
            content.add(okButton);
            okButton.setBounds(92, 186, 95, 25);


            cancelButton.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.CANCEL"));
            cancelButton.setActionCommand("Cancel");
            content.add(cancelButton);
            cancelButton.setBounds(196, 186, 95, 25);


            protocolLabel.setText("Protocol: ");
            content.add(protocolLabel);
            protocolLabel.setBounds(12, 10, 80, 22);

            portLabel.setText("Port: ");
            content.add(portLabel);
            portLabel.setBounds(12, 42, 80, 22);


            userNameLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.USER_NAME"));
            content.add(userNameLabel);
            userNameLabel.setBounds(12, 74, 80, 22);

            userPasswordLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.PASSWORD"));
            content.add(userPasswordLabel);
            userPasswordLabel.setBounds(12, 106, 80, 22);

            confirmPasswordLabel.setText(Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.CONFIRM_PW"));
            content.add(confirmPasswordLabel);
            confirmPasswordLabel.setBounds(12, 138, 80, 22);

            content.add(protocolCombo);
            protocolCombo.setBounds(96, 10, 200, 22);

            content.add(portNumberSpinner);
            portNumberSpinner.setBounds(96, 42, 200, 22);

            content.add(userNameTextField);
            userNameTextField.setBounds(96, 74, 200, 22);

            content.add(passwordTextField);
            passwordTextField.setBounds(96, 106, 200, 22);


            content.add(confirmTextField);
            confirmTextField.setBounds(96, 138, 200, 22);


            this.setTitle("Source Properties");

            setResizable(false);

            GuiUtils.installDefaultDialogBehavior(this, okButton);
            // setProps runs here, before the constructor calls addListeners, so loading stored
            // values fires no listener code.
            setProps();
        }

        private void setProps() {
            if (nodeInfo.getUser() != null) {
                userNameTextField.setText(nodeInfo.getUser());
                // The stored password is decrypted into the field only when a user name exists;
                // the confirm field stays empty.
                passwordTextField.setText(OldEncryptionUtils.decrypt(nodeInfo.getPassword()));
            }
            if (nodeInfo.getProtocol() != null)
                protocolCombo.setSelectedItem(nodeInfo.getProtocol());
            else
                protocolCombo.setSelectedItem(SourceUnitData.TransferProtocol.HTTPS);
            if (nodeInfo.getPort() != null) {
                portNumberSpinner.setValue(nodeInfo.getPort());
            } else {
                // Example: no stored port with protocol HTTPS gives 443; with stored protocol HTTP
                // it gives 80.
                Integer defaultValue = SourceUnitData.TransferProtocol.HTTP.equals(protocolCombo.getSelectedItem()) ? 80 : 443;
                portNumberSpinner.setValue(defaultValue);
            }
            //user name and password are not used with HTTP
            if (SourceUnitData.TransferProtocol.HTTP.equals(protocolCombo.getSelectedItem())) {
                setUserFieldsEnabled(false);
            } else {
                setUserFieldsEnabled(true);
            }
        }

        /**
         * Disabling also empties all three fields. The fields become editable only when enabling
         * is requested and the node's source type is 2, so for other types they stay disabled
         * whatever the protocol.
         */
        private void setUserFieldsEnabled(boolean enable) {
            if (!enable) {
                userNameTextField.setText("");
                passwordTextField.setText("");
                confirmTextField.setText("");
            }
            boolean enableUnPwd = 2 == nodeInfo.getSrcType();
            userNameTextField.setEnabled(enable && enableUnPwd);
            passwordTextField.setEnabled(enable && enableUnPwd);
            confirmTextField.setEnabled(enable && enableUnPwd);
        }

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okButton)
                okButton_actionPerformed(event);
            else if (object == cancelButton)
                cancelButton_actionPerformed(event);
        }
        
        /**
         * Returns true without checks unless the source type is 2. Otherwise the checks run in
         * order: HTTPS needs a user name; HTTP needs all three fields blank; a changed non-blank
         * password must pass isValid; an unchanged password ends validation; an empty password is
         * refused for HTTPS or when a user name is given; and the two entries must match. Example:
         * HTTPS with a stored user and an untouched password passes at the pwdChanged check, even
         * though the confirm field is empty.
         */
        private boolean validateDlg() {
            //only source type 2 is validated
            if (nodeInfo.getSrcType() != 2)
                return true;

            // check user name
            String un = userNameTextField.getText().trim();
            if ( SourceUnitData.TransferProtocol.HTTPS.equals(protocolCombo.getSelectedItem()) &&  un.equals("")) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_001_ENTER_USER_NAME);
                userNameTextField.requestFocus();
                return false;
            }
            //check password
            String sVal = String.valueOf(passwordTextField.getPassword());
            String sVal2 = String.valueOf(confirmTextField.getPassword());
            // True if any of the three fields holds non-blank text; the password fields are
            // trimmed here, and the user name was already trimmed.
            boolean notEmptyUserPwd = !un.equals("") || !sVal.trim().equals("") || !sVal2.trim().equals("");
            if (SourceUnitData.TransferProtocol.HTTP.equals(protocolCombo.getSelectedItem()) && notEmptyUserPwd) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "User name and password not relevant for HTTP Protocol");
                userNameTextField.requestFocus();
                return false;
            }
            // Only a changed, non-blank password goes through the field's own rule check, and its
            // error message is shown on failure.
            if (!sVal.trim().isEmpty() && pwdChanged && !passwordTextField.isValid("safetyStr")) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), passwordTextField.getErrorMessage());
                passwordTextField.requestFocus();
                return false;                
            }            

            // Stopping here matters because the confirm field is not filled from the stored
            // password, so the match check below would fail for an untouched password.
            if (!pwdChanged)
                return true;


            // && binds tighter than ||, so this reads (HTTPS and empty password) or (user name
            // given and empty password); the password is compared untrimmed here.
            if (SourceUnitData.TransferProtocol.HTTPS.equals(protocolCombo.getSelectedItem()) && sVal.equals("") ||
                !un.isEmpty() && sVal.equals("")) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_004_EMPTY_PASSWORD);
                passwordTextField.requestFocus();                
                return false;
            }


            // Exact comparison with no trimming, so trailing spaces count.
            if (!sVal.equals(sVal2)) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_005_DIFFERENT_PASSWORDS);
                passwordTextField.requestFocus();
                return false;
            }
            return true;
        }

        void okButton_actionPerformed(ActionEvent event) {
            doSave();
        }

        /**
         * If validation fails, the dialog stays open and the node is untouched. Otherwise every
         * field is copied to the node, then bOK is set and the dialog is disposed.
         */
        public void doSave() {

            if (!validateDlg())
                return;

            nodeInfo.setUser(userNameTextField.getText().trim());

            // An empty password is stored as an empty string. Anything else, including the
            // decrypted stored password when left untouched, is encrypted again before storing.
            if (!String.valueOf(passwordTextField.getPassword()).isEmpty()) {
                String encryptedPw = OldEncryptionUtils.encrypt(String.valueOf(passwordTextField.getPassword()));
                nodeInfo.setPassword(encryptedPw);
            }
            else {
                nodeInfo.setPassword("");
            }

            nodeInfo.setProtocol((SourceUnitData.TransferProtocol)protocolCombo.getSelectedItem());
            nodeInfo.setPort((Integer)portNumberSpinner.getValue());

            bOK = true;
            dispose();
        }

        public boolean isOK() {
            return bOK;
        }

        void cancelButton_actionPerformed(ActionEvent event) {
            dispose();
        }

        public void keyPressed(KeyEvent e) {
        }

        /**
         * Enter is acted on at key release, from the user name field or either password field, and
         * runs the same path as OK.
         */
        public void keyReleased(KeyEvent e) {
            final int iCode = e.getKeyCode();
            if (iCode == KeyEvent.VK_ENTER)
                doSave();
        }

        public void keyTyped(KeyEvent e) {
        }

        /**
         * Same object that was passed to the constructor; check isOK to know whether it was
         * updated.
         */
        public TopologyDataMediationObj getResult() {
            return nodeInfo;
        }


    }
