/*
 * Shows a modal dialog that tells the logged-in user their password will expire in a number of
 * days, or has expired, and lets them change it. The constructor builds the form and picks the
 * title, the optional checkbox and the buttons from the expired flag. Closing the window or
 * pressing Change Later records on the Controller whether this reminder should appear again for
 * the current user. Change Now runs doSave, which checks the entries against the hash held in the
 * principal's user DTO, updates the user through AdminHelper, re-authenticates and stores the DTO
 * back on the principal. When the password has expired, closing the window logs the user off.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ExprChangePwdDlg extends JDialog {
    private Password oldPassword;
    private Password newPassword;
    private Password confirmNew;

    private int daysBeforeExpir;
    private JCheckBox cbDontShow;
    private JButton bChangeLater;
    private JButton bChangeNow;
    private boolean expired;

    /**
     * The day count is narrowed to int, and zero or a negative value means expired. For example, 0
     * gives the LABEL_EXPIRED title, no checkbox and only the Change Now button, while 5 gives the
     * prefix, then "5", then the suffix.
     */
    public ExprChangePwdDlg(long daysBefExpir) {
        super(Controller.getInstance().getFrame(), true);
        setTitle(Msgi18n.getString("ChangePwdDlg.NEW_PWD"));
        setResizable(false);

        this.daysBeforeExpir = (int) daysBefExpir;
        expired = daysBeforeExpir <= 0;

        GridbagPanel p = new GridbagPanel();
        p.setHorizontalFill();

        // When expired, closing logs off with argument false. Otherwise the inverse of the
        // checkbox is saved as the show-again flag for the current user id, so a ticked "don't
        // show" stores false.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (expired) {
                    Controller.getInstance().doLogOff(false);
                } else {
                    Controller.getInstance().setShowConfirmPwdDlg(!cbDontShow.isSelected(), Controller.getInstance().getUserPrincipal().getUserId());
                }
                super.windowClosing(e);
            }
        });

        JLabel lTitle;
        if (expired) {
            lTitle = new JLabel(Msgi18n.getString("ChangePwdDlg.LABEL_EXPIRED"));
        } else {
            lTitle = new JLabel(Msgi18n.getString("ChangePwdDlg.LABEL_WILL_EXPIRED_PREFIX") +
                    daysBeforeExpir + Msgi18n.getString("ChangePwdDlg.LABEL_WILL_EXPIRED_SUFFIX"));
        }

        oldPassword = new Password();
        newPassword = new Password();
        confirmNew = new Password();
        cbDontShow = new JCheckBox(Msgi18n.getString("ChangePwdDlg.DONT_SHOW"));

        JLabel lOld = new JLabel(Msgi18n.getString("ChangePwdDlg.OLD_PWD"));
        JLabel lNew = new JLabel(Msgi18n.getString("ChangePwdDlg.NEW_PASSWORD"));
        JLabel lConfirm = new JLabel(Msgi18n.getString("ChangePwdDlg.CONFIRM_PWD"));

        p.add(lTitle, 0, 0, 2, 1);
        p.add(lOld, 0, 1, 1, 1);
        p.add(oldPassword, 1, 1, 1, 1, 1, 1);
        p.add(lNew, 0, 2, 1, 1);
        p.add(newPassword, 1, 2, 1, 1, 1, 1);
        p.add(lConfirm, 0, 3, 1, 1);
        p.add(confirmNew, 1, 3, 1, 1, 1, 1);
        // The blank label fills row 4 as a spacer between the password fields and the checkbox
        // row.
        p.add(new JLabel("  "), 0, 4, 1, 1);

        // The checkbox is only added when not expired. The close handler reads it only in that
        // case too.
        if (!expired) {
            p.add(cbDontShow, 0, 5, 2, 1);
        }

        bChangeLater = new JButton(Msgi18n.getString("ChangePwdDlg.CHANGE_LATER"));
        bChangeLater.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // This does the same as closing in the non-expired case, then disposes the dialog.
                Controller.getInstance().setShowConfirmPwdDlg(!cbDontShow.isSelected(), Controller.getInstance().getUserPrincipal().getUserId());
                dispose();
            }
        });

        bChangeNow = new JButton(Msgi18n.getString("ChangePwdDlg.CHANGE_NOW"));
        bChangeNow.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doSave();
            }
        });

        JPanel buttonsPanel;
        // The expired layout leaves out Change Later, so the change cannot be postponed from this
        // dialog.
        if (expired) {
            buttonsPanel = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{bChangeNow});
        } else {
            buttonsPanel = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{bChangeNow, bChangeLater});
        }

        ((JPanel) getContentPane()).setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

        pack();
    }

    /**
     * Runs the checks in order, and each failure shows a warning and returns with the dialog still
     * open. The typed old password is hashed with the client security manager and compared with
     * the hash stored in the principal's DTO. The new password is compared with the old one by
     * hash, then checked by the Password field's isValid("safetyStr"), then for emptiness, then
     * against the confirmation text.
     */
    protected void doSave() {
        SystemUserDTO dto = Controller.getInstance().getUserPrincipal().getUserDTO();
        String encryptedPw = SecurityUtils.getClientSecurityManager().hash(String.valueOf(oldPassword.getPassword()));
        String oldPwd = dto.getPassword();
        if (!oldPwd.equals(encryptedPw)) {
            AppUtils.showWarningMessage(this, AppMsgs.PWM_003_WRONG_OLD);
            oldPassword.requestFocus();
            return;
        }

        String newPwd = SecurityUtils.getClientSecurityManager().hash(String.valueOf(newPassword.getPassword()));
        if (oldPwd.equals(newPwd)) {
            AppUtils.showWarningMessage(this, AppMsgs.PWM_004_OLD_EQUALS_NEW);
            return;
        }

        if(!newPassword.isValid("safetyStr")){
            String message = newPassword.getErrorMessage();
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), message);
            newPassword.requestFocus();
            return;
        }
        String sVal = String.valueOf(newPassword.getPassword());
        if (sVal.equals("")) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_004_EMPTY_PASSWORD);
            newPassword.requestFocus();
            return;
        }

        String sVal2 = String.valueOf(confirmNew.getPassword());
        if (!sVal.equals(sVal2)) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.USR_005_DIFFERENT_PASSWORDS);
            newPassword.requestFocus();
            return;
        }

        // The shared DTO is changed before the server call. The last-change time is the corrected
        // current UTC time turned into a timestamp.
        dto.setPassword(newPwd);
        dto.setLastChange(TimeUtil.getInstance().createUTCTimestampForUTCLong(TimeUtil.getInstance().getCorrectUtcCurrentTime()));

        AdminHelper userHelper = new AdminHelper();
        try {
            // After a successful update, the reminder flag is set back to true for this user. The
            // session re-authenticates with the user name and the RSA-encrypted new plain text.
            // The DTO is then stored on the principal, so a later check compares against the new
            // hash.
            dto.setPasswordInit(true);
            userHelper.updateUser(dto);
            Controller.getInstance().setShowConfirmPwdDlg(true, Controller.getInstance().getUserPrincipal().getUserId());
            SecurityUtils.authenticate(dto.getName(), SecurityUtils.getClientSecurityManager().encryptRSA(String.valueOf(newPassword.getPassword())));
            //update the password in the UserDTO in AppPrincipal
            Controller.getInstance().getUserPrincipal().setUserDTO(dto);
            dispose();
        } catch (AdminException e) {
            // The catch block puts the password hash and the init flag back on the same DTO
            // object, logs the error and shows the details. For example, description "X" and
            // message "Y" give "X\n\nY", and a null description gives just "Y".
            dto.setPasswordInit(false);
            dto.setPassword(oldPwd);
            LogUtils.error(getClass(), "Error updating user", e);
            String detailedMessage = (e.getErrorDescription() == null ? "" : e.getErrorDescription() + "\n\n") +
                    e.getMessage();
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.USR_011_FAILED_TO_UPDATE_USER, detailedMessage);
        }
    }
}
