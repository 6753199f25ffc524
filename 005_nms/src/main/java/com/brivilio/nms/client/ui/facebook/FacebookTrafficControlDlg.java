/*
 * Shows the Facebook traffic-control settings in a modal dialog and returns the edited settings,
 * or null when the user cancels or closes it. The static entry point builds the dialog around a
 * FacebookTrafficControlPanel. open() then packs, centres and shows it; because the dialog is
 * modal, setVisible(true) blocks until ok() or cancel() hides it, and the stored result is read
 * back after that. ok() asks the panel to validate its fields and build a new settings object, and
 * if that fails the dialog stays open with a warning.
 */
package com.brivilio.nms.client.ui.facebook;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class FacebookTrafficControlDlg extends JDialog {

    private JButton okButton;
    private JButton cancelButton;
    /**
     * Holds the value handed back to the caller; only a successful ok() sets it, while cancel and
     * window closing reset it to null.
     */
    private FacebookTrafficControlDTO result = null;
    private FacebookTrafficControlPanel facebookPanel = null;

    public FacebookTrafficControlDlg(Frame parentFrame, FacebookTrafficControlDTO facebookTrafficControlSettings) throws HeadlessException {
        super(parentFrame, true);
        setResizable(false);
        // The check runs after super(), so a null frame is refused with NullPointerException only
        // once the dialog object already exists.
        if (null == parentFrame) {
            throw new NullPointerException("parentFrame");
        }
        setTitle(Msgi18n.getString("Facebook.PropertiesDlg.FACEBOOK_SETTINGS"));

        // ok button
        okButton = new JButton(Msgi18n.getString("Facebook.PropertiesDlg.SAVE"));
        cancelButton = new JButton(Msgi18n.getString("Facebook.PropertiesDlg.CANCEL"));
        // When editing is not allowed the save button is disabled, so the dialog can then only
        // return null.
        if (!Controller.getInstance().isUserEditingAllowed()) {
            okButton.setEnabled(false);
        }
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        facebookPanel = new FacebookTrafficControlPanel(facebookTrafficControlSettings);
        facebookPanel.constraints.insets = new Insets(2, 5, 2, 5);
        // top panel
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(facebookPanel, BorderLayout.CENTER);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
        GuiUtils.installDefaultDialogBehavior(this, okButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        addWindowListener(new MyWindowAdapter());
    }

    public static FacebookTrafficControlDTO getFacebookTrafficControlSettings(Frame parentFrame, FacebookTrafficControlDTO facebookTrafficControlSettings) {
        FacebookTrafficControlDlg dialog = new FacebookTrafficControlDlg(parentFrame, facebookTrafficControlSettings);
        // Blocks here while the modal dialog is visible; getSettings runs only after ok() or
        // cancel() has hidden it.
        dialog.open();
        return dialog.getSettings();
    }

    private void open() {
        boolean mayOpen = true;
        if (!mayOpen) {
            return;
        }
        pack();
        AppUtils.centerDialog(this);
        setVisible(true);
    }

    private void cancel() {
        result = null;
        setVisible(false);
    }

    private void ok() {
        try {
            // getSettings throws ValidationException for a missing URL, carrier ID, password or
            // element name; the catch below then logs it, shows its message and leaves the dialog
            // open with result not assigned.
            FacebookTrafficControlDTO settings = facebookPanel.getSettings();
            result = settings;
            setVisible(false);
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Error while pressing ok on FacebookTrafficControl dialog", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    private FacebookTrafficControlDTO getSettings() {
        return result;
    }

    private final class MyWindowAdapter extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent e) {
            // Closing the window from its frame gives the caller null, the same as cancel.
            result = null;
        }
    }
}
