/*
 * Modal dialog where the signed-in user changes their password, either by choice or because the
 * controller reports a first-login change is required. The constructor builds a form with three
 * password fields. Save runs doSave, which checks the input in a fixed order: old password, new
 * differs from old, the field's own rule, non-empty, confirmation. On success doSave writes the
 * new hash and timestamp into the user DTO, sends it through AdminHelper, re-authenticates and
 * hands the DTO back to the principal. In the first-login case there is no cancel button, and
 * closing the window logs the user off.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UserChangePwDlg extends JDialog {

    /**
     * Captured from the controller's principal at construction; doSave fetches the DTO from the
     * controller again rather than reading this field.
     */
    SystemUserDTO user;

    private Password oldPasswordTF;
    private Password newPasswordTF;
    private Password confirmNewTF;
    private JButton saveButt;
    private JButton cancelButt;

    /**
     * Read once in the constructor; it picks the intro text, which buttons appear and whether
     * closing the window logs off.
     */
    private boolean isFirstLoginPwdChangeCase = false;

    public UserChangePwDlg() {
        // Modal with the main frame as owner, so the frame is blocked until the dialog is
        // disposed.
        super(Controller.getInstance().getFrame(), true);

        user = Controller.getInstance().getUserPrincipal().getUserDTO();

        isFirstLoginPwdChangeCase = Controller.getInstance().isFirstLoginPwdChangeCase();

        setTitle(Msgi18n.getString("UserChangePwdDlg.CHANGE_PWD"));

        setResizable(false);

        GridbagPanel formPanel = new GridbagPanel();
        formPanel.setInsets(new Insets(5, 5, 15, 10));
        formPanel.setHorizontalFill();

        // In the first-login case, closing the window without saving logs the user off rather than
        // letting them carry on with the initial password.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (isFirstLoginPwdChangeCase) {
                    LogUtils.info(this.getClass(),"user did not change his initial password on first login. loggin out...");
                    Controller.getInstance().doLogOff(false);
                }
                super.windowClosing(e);
            }
        });


        oldPasswordTF = new Password();
        oldPasswordTF.setPreferredSize(new Dimension(220,22));

        newPasswordTF = new Password();
        newPasswordTF.setPreferredSize(new Dimension(220, 22));

        confirmNewTF = new Password();
        confirmNewTF.setPreferredSize(new Dimension(220, 22));


        String loginTxt = Msgi18n.getString("UserChangePwdDlg.ON_LOGIN_TXT");
        String userChangeTxt = Msgi18n.getString("UserChangePwdDlg.CHANGE_PWD_TXT");

        JLabel txtLbl = new JLabel(isFirstLoginPwdChangeCase?loginTxt:userChangeTxt);
        JLabel lOld = new JLabel(Msgi18n.getString("UserChangePwdDlg.OLD_PWD"));
        JLabel lNew = new JLabel(Msgi18n.getString("UserChangePwdDlg.NEW_PASSWORD"));
        JLabel lConfirm = new JLabel(Msgi18n.getString("UserChangePwdDlg.CONFIRM_PWD"));

        // The intro text spans both grid columns on row 0; rows 1 to 3 pair a label in column 0
        // with its field in column 1.
        formPanel.add(txtLbl, 0, 0, 2, 1);
        formPanel.add(lOld, 0, 1, 1, 1);
        formPanel.add(oldPasswordTF, 1, 1, 1, 1, 1, 1);
        formPanel.add(lNew, 0, 2, 1, 1);
        formPanel.add(newPasswordTF, 1, 2, 1, 1, 1, 1);
        formPanel.add(lConfirm, 0, 3, 1, 1);
        formPanel.add(confirmNewTF, 1, 3, 1, 1, 1, 1);

        cancelButt = new JButton(Msgi18n.getString("UserChangePwdDlg.CANCEL"));
        cancelButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                UserChangePwDlg.this.dispose();
            }
        });

        saveButt = new JButton(Msgi18n.getString("UserChangePwdDlg.SAVE"));
        saveButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSave();
            }
        });

        JPanel buttonsPanel;
        // Only the voluntary case offers Cancel; in the first-login case the only exits are a
        // successful save or closing the window, which logs off.
        if (!isFirstLoginPwdChangeCase) {
            buttonsPanel = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{saveButt, cancelButt});
        } else {
            buttonsPanel = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{saveButt});
        }

        ((JPanel)getContentPane()).setBorder(new EmptyBorder(15, 10, 2, 10));

        getContentPane().setLayout(new BorderLayout(5, 15));

        getContentPane().add(formPanel, BorderLayout.CENTER);

        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

        pack();
    }

    protected void doSave() {


        // The password and flags are changed on this DTO and put back in the catch block if the
        // server update fails.
        SystemUserDTO dto = Controller.getInstance().getUserPrincipal().getUserDTO();

        // The typed old password is hashed and compared with the stored value, so the plain old
        // password is never compared directly.
        String encryptedPw = SecurityUtils.getClientSecurityManager().hash(String.valueOf(oldPasswordTF.getPassword()));
        String oldPwd=dto.getPassword();
        if (!oldPwd.equals(encryptedPw)) {
            AppUtils.showWarningMessage(this, AppMsgs.PWM_003_WRONG_OLD);
            oldPasswordTF.requestFocus();
            return;
        }

        // Hashing the new password first lets it be compared with the stored hash; a new password
        // equal to the old one is refused.
        String newPwd=SecurityUtils.getClientSecurityManager().hash(String.valueOf(newPasswordTF.getPassword()));
        if (oldPwd.equals(newPwd)) {
            AppUtils.showWarningMessage(this, AppMsgs.PWM_004_OLD_EQUALS_NEW);
            return;
        }

        // The field's own validity check runs before the empty and confirmation checks, and its
        // error message is shown as is.
        if (!newPasswordTF.isValid("safetyStr")) {
        	String message = newPasswordTF.getErrorMessage();
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), message);
            newPasswordTF.requestFocus();
            return;
        }

        	String newPasswordText =String.valueOf(newPasswordTF.getPassword());
        	if (newPasswordText.equals("")) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_004_EMPTY_PASSWORD);
                newPasswordTF.requestFocus();
                return;
            }

            // Confirmation is compared as plain text; on a mismatch focus returns to the
            // new-password field, not the confirmation field.
            String pw = String.valueOf(confirmNewTF.getPassword());
            if (!String.valueOf(newPasswordTF.getPassword()).equals(pw)){
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_005_DIFFERENT_PASSWORDS);
                newPasswordTF.requestFocus();
                return;
            }

        dto.setPassword(newPwd);
        dto.setLastChange(TimeUtil.getInstance().createUTCTimestampForUTCLong(TimeUtil.getInstance().getCorrectUtcCurrentTime()));

        AdminHelper userHelper = new AdminHelper();
        try {
            // The flag is set before the update so the server receives it, and it is reset along
            // with the password if the update throws.
            dto.setPasswordInit(true);

            userHelper.updateUser(dto);

            // Only after the server accepts the update is the user re-authenticated with the
            // RSA-encrypted new password and the DTO stored back on the principal.
            SecurityUtils.authenticate(dto.getName(), SecurityUtils.getClientSecurityManager().encryptRSA(String.valueOf(newPasswordTF.getPassword())));
            Controller.getInstance().getUserPrincipal().setUserDTO(dto);
            this.dispose();

        } catch (AdminException e) {
            // Restoring the old hash keeps the DTO in line with the server, so the next attempt
            // checks against the old password again.
            dto.setPasswordInit(false);
            dto.setPassword(oldPwd);
            LogUtils.error(this.getClass(), "Error updating user", e);
            AdminException ex = e;
            // With a description "Bad name" and message "X", the detail text is "Bad name", a
            // blank line, then "X"; with a null description it is just "X".
            String detailedMessage=(ex.getErrorDescription()==null?"":ex.getErrorDescription()+"\n\n")+ex.getMessage();
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.USR_011_FAILED_TO_UPDATE_USER,detailedMessage);
        }

}


}
