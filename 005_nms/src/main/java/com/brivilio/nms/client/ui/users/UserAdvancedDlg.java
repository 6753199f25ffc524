/*
 * Edits the password policy parameters stored under the name PASSWORD_MANAGEMENT, using the
 * ParameterHelper singleton. The constructor builds an expiry panel and a strength panel plus Save
 * and Cancel, loads the current values with updateView, and then calls enableComp. enableComp
 * greys out the expiry controls whenever management is off. Save first runs validateDlg, then
 * doSave writes each sub-parameter through a single reused ParameterDTO and closes the dialog. If
 * a write fails, the error is logged and shown, and the dialog stays open.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatter;

public class UserAdvancedDlg extends JDialog
{
    /**
     * Its state decides whether the lifetime and warning controls are enabled, validated and
     * saved.
     */
    private JCheckBox cbEnable = null;
    private JCheckBox cbPwChangeOnFirstLogin = null;
    private JSpinner sLifetime = null;
    private JSpinner sWarning  = null;
    private JLabel lChanePwd   = null;
    private JLabel lSendNotif  = null;
    private JLabel lDays       = null;
    private JLabel lDaysBeforeExp = null;
    private JCheckBox cbEnableLength = null;
    private JCheckBox cbEnableSymbols = null;
    private GridbagPanel mngmtPanel = null;
    private GridbagPanel psPanel = null;
    private JButton bSave = new JButton(Msgi18n.getString("UserAdvancedDlg.SAVE"));
    private JButton bCancel = new JButton(Msgi18n.getString("UserAdvancedDlg.CANCEL"));

    public UserAdvancedDlg(JDialog parent)
    {
        // false makes the dialog non-modal, so its parent stays usable while it is open.
        super(parent, false);

        TitledBorder b = new TitledBorder(new EtchedBorder());
        b.setTitle(Msgi18n.getString("UserAdvancedDlg.PWD_MNGMNT"));
        mngmtPanel = new GridbagPanel();
        mngmtPanel.setBorder(b);
        this.setTitle(Msgi18n.getString("UserAdvancedDlg.PWD_MNGMNT"));
        this.setResizable(false);
// Main panel

        mngmtPanel.setHorizontalFill();

// Enable/Disable user password management
        final UserAdvancedDlg parentDlg = this;
        // Toggling the box calls enableComp at once, so the expiry controls follow it without
        // waiting for Save.
        cbEnable = new JCheckBox(Msgi18n.getString("UserAdvancedDlg.ENABLE"));
        cbEnable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                parentDlg.enableComp();
            }
        });
        mngmtPanel.add(cbEnable, 0, 0, 4, 1, 1, 1);

        lChanePwd = new JLabel(Msgi18n.getString("UserAdvancedDlg.CHANGE"));
        // Lifetime in days, from 1 to 300 in steps of 1; the initial 1 is replaced by updateView.
        sLifetime = new JSpinner(new SpinnerNumberModel(1,1,300,1));
        // Applied to both spinners so that typed text cannot leave an invalid number in the
        // editor.
        formatSpinnerEditor(sLifetime);
        lDays = new JLabel(Msgi18n.getString("UserAdvancedDlg.DAYS"));
        mngmtPanel.add(new JLabel("   "), 0,1,1,1);
        mngmtPanel.add(lChanePwd, 1,1,1,1);
        mngmtPanel.add(sLifetime, 2, 1, 1, 1);
        mngmtPanel.add(lDays, 3,1,1,1);

        lSendNotif = new JLabel(Msgi18n.getString("UserAdvancedDlg.DISPLAY"));
        sWarning = new JSpinner(new SpinnerNumberModel(1,1,300,1));
        lDaysBeforeExp = new JLabel(Msgi18n.getString("UserAdvancedDlg.DAYS_BEFORE"));

        formatSpinnerEditor(sWarning);
        mngmtPanel.add(lSendNotif, 1, 2, 1, 1);
        mngmtPanel.add(sWarning, 2, 2, 1, 1);
        mngmtPanel.add(lDaysBeforeExp, 3, 2, 1, 1);

// PwChangeOnFirstLogin
        cbPwChangeOnFirstLogin = new JCheckBox(Msgi18n.getString("UserAdvancedDlg.PW_CHANGE_ON_FIRST_LOGIN"));
        mngmtPanel.add(cbPwChangeOnFirstLogin, 0, 4, 4, 1, 1, 1);

// Password Strength
        b = new TitledBorder(new EtchedBorder());
        b.setTitle(Msgi18n.getString("UserAdvancedDlg.PWD_STRENGTH"));
        psPanel = new GridbagPanel();
        psPanel.setBorder(b);
        cbEnableLength = new JCheckBox(Msgi18n.getString("UserAdvancedDlg.PWD_LENGTH"));
        cbEnableSymbols = new JCheckBox(Msgi18n.getString("UserAdvancedDlg.PWD_CHAR_TYPE"));
        psPanel.add(cbEnableLength, 0,0,1,1,1,1);
        psPanel.add(cbEnableSymbols, 0,1,1,1);
        JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(bSave, bCancel);
        bSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A non-null result is a message: it is shown as a warning and nothing is saved.
                String details = validateDlg();
                if (details != null)
                {
                    AppUtils.showWarningMessage(parentDlg, details);
                    return;
                }
                doSave();
            }
        });
        bCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Closing without saving leaves every stored parameter as it was.
                dispose();
            }
        });

// General Panel
        GridbagPanel gbp = new GridbagPanel();
        gbp.setHorizontalFill();
        gbp.add(mngmtPanel, 0, 0, 1, 1);
        gbp.add(psPanel, 0, 1, 1, 1);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(gbp, BorderLayout.CENTER);
        this.getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        GuiUtils.installDefaultDialogBehavior(this, bSave);

        // updateView must run before enableComp, so that enablement matches the loaded ENABLE
        // value rather than the unchecked default.
        this.pack();
        updateView();
        enableComp();
    }

    protected void doSave()
    {
        try
        {
            // ENABLE is always written. The two periods are written only when management is
            // enabled, so turning it off keeps their stored values. The three flags come last. A
            // failure partway leaves the earlier modifyParameter calls in place, because nothing
            // here undoes them.
            ParameterHelper p = ParameterHelper.getInstance();
            ParameterDTO dto = new ParameterDTO();
            dto.setName("PASSWORD_MANAGEMENT");
            dto.setSubName("ENABLE");
            if (cbEnable.isSelected()) dto.setIntVal(1);
            else dto.setIntVal(0);
            p.modifyParameter(dto);

            if (cbEnable.isSelected())
            {
                dto.setSubName("EXPIRATION_PERIOD");
                // The casts hold because a SpinnerNumberModel built from int arguments produces
                // Integer values.
                dto.setIntVal((Integer) sLifetime.getValue());
                p.modifyParameter(dto);
                dto.setSubName("WARNING_DAYS");
                dto.setIntVal((Integer) sWarning.getValue());
                p.modifyParameter(dto);
            }

            dto.setName("PASSWORD_MANAGEMENT");
            dto.setSubName("PASSWORD_FIRST_LOGIN");
            if (cbPwChangeOnFirstLogin.isSelected()) dto.setIntVal(1);
            else dto.setIntVal(0);
            p.modifyParameter(dto);

            dto.setSubName("DEF_MIN_LENGTH");
            if (cbEnableLength.isSelected()) dto.setIntVal(1);
            else dto.setIntVal(0);
            p.modifyParameter(dto);

            dto.setSubName("DEF_CHAR_TYPES");
            if (cbEnableSymbols.isSelected()) dto.setIntVal(1);
            else dto.setIntVal(0);
            p.modifyParameter(dto);
            // Reached only when every write returns normally.
            dispose();
        }
        catch (Throwable e)
        {
            // Catches Throwable, so any error from the writes is logged and then reported with its
            // details on the main application frame.
            LogUtils.error(getClass(), "ERROR !  Trying to set parameters for " +
                                      "Password Management failed" + e.getMessage());
            String msg = AppMsgs.PWM_002_SAVE_FAILED;
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                            msg, e.getMessage());
        }
    }

    private String validateDlg()
    {
        // When management is off the spinners are not saved, so they are not checked. Otherwise,
        // lifetime 30 with warning 45 fails, while equal values such as 30 and 30 pass.
        if (!cbEnable.isSelected()) return null;
        int lifeTime = (Integer)sLifetime.getValue();
        int warning = (Integer)sWarning.getValue();
        if (warning > lifeTime)
        {
            return AppMsgs.PWM_001_INVALID_DAYS;
        }
        return null;
    }

    protected void enableComp()
    {
        // Only the expiry controls follow the checkbox; the first-login and strength checkboxes
        // stay enabled.
        boolean en = cbEnable.isSelected();
        sLifetime.setEnabled(en);
        sWarning.setEnabled(en);
        lChanePwd.setEnabled(en);
        lSendNotif.setEnabled(en);
        lDays.setEnabled(en);
        lDaysBeforeExp.setEnabled(en);
    }

    private void updateView()
    {
        ParameterHelper h = ParameterHelper.getInstance();
        Integer intVal = h.getParameter("PASSWORD_MANAGEMENT", "ENABLE").getIntVal();

        if (intVal == null)
            intVal = 0;

        // Any non-zero stored value counts as enabled; for example, 2 checks the box.
        if (intVal == 0)
            cbEnable.setSelected(false);
        else
            cbEnable.setSelected(true);

        intVal = h.getParameter("PASSWORD_MANAGEMENT", "EXPIRATION_PERIOD").getIntVal();
        // A stored 0 is treated like a missing value, since the spinner minimum is 1; the defaults
        // become 40 days of lifetime and 5 warning days.
        if ((intVal == null) || (intVal == 0))
            intVal = 40;
        sLifetime.setValue(intVal);

        intVal =h.getParameter("PASSWORD_MANAGEMENT", "WARNING_DAYS").getIntVal();
        if ((intVal == null) || (intVal == 0))
            intVal = 5;
        sWarning.setValue(intVal);

        intVal = h.getParameter("PASSWORD_MANAGEMENT", "PASSWORD_FIRST_LOGIN").getIntVal();

        if (intVal == null)
            intVal = 0;

        if (intVal == 0)
            cbPwChangeOnFirstLogin.setSelected(false);
        else
            cbPwChangeOnFirstLogin.setSelected(true);

        ParameterDTO p = h.getParameter("PASSWORD_MANAGEMENT", "DEF_MIN_LENGTH");
        // For these two flags a missing DTO is handled and falls back to 1, so both strength
        // checks start on.
        intVal = p != null ? p.getIntVal() : null;
        if (intVal == null)
            intVal = 1;
        // Only exactly 1 checks the box; a stored 2 leaves it unchecked, unlike ENABLE, where any
        // non-zero value counts.
        cbEnableLength.setSelected(intVal.equals(1));

        p = h.getParameter("PASSWORD_MANAGEMENT", "DEF_CHAR_TYPES");
        intVal = p != null ? p.getIntVal() : null;
        if (intVal == null)
            intVal = 1;
        cbEnableSymbols.setSelected(intVal.equals(1));
    }

    private void formatSpinnerEditor(JSpinner s)
    {
        // The cast relies on JSpinner creating a NumberEditor for a SpinnerNumberModel.
        JSpinner.NumberEditor editor = (JSpinner.NumberEditor) s.getEditor();
        JFormattedTextField field = editor.getTextField();
        ((DefaultFormatter)field.getFormatter()).setAllowsInvalid(false);
        field.setHorizontalAlignment(SwingConstants.LEFT);
    }
}
