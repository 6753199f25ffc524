/*
 * Shows a modal dialog that compares the Facebook revision with the deployed one and lets the user
 * push the Facebook revision to the device. The constructor builds a FacebookRevisionCheckPanel
 * from the given DTO and wires Update and Cancel to ok() and cancel(). All outcomes meet in
 * resultRevision: a successful update stores the entity returned by ConfigurationHelper and hides
 * the dialog, while cancel, window close or a failed update leave it null. Because the dialog is
 * modal, the caller shows it and reads getUpdatedRevision() once setVisible returns.
 */
package com.brivilio.nms.client.ui.facebook;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.datasource.exceptions.DataSourceException;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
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

/**
 * The Facebook Revisions check dialog. Important to know that if the user
 * leave it from 'X', we get resultRevision == null, meaning the user canceled
 * the dialog. The Caller of getUpdatedRevision() should act accordingly.
 */
public class FacebookRevisionCheckDlg extends JDialog {

    private JButton okButton;
    private JButton cancelButton;

    private FacebookRevisionCheckPanel revisionCheckPanel = null;

    /**
     * Stays null until ok() gets an entity back from the update call, and is reset to null on
     * every other exit path.
     */
    private FacebookRevisionEntity resultRevision = null;

    /**
     * Instantiates a new facebook revisions dialog.
     * @throws HeadlessException 
     * 
     * @throws DataSourceException 
     */
    public FacebookRevisionCheckDlg(final Frame parentFrame, FacebookRevisionConfigurationDTO revisionConfigurationDTO) throws HeadlessException, DataSourceException {
        // Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog is hidden.
        super(parentFrame, true);
        setResizable(false);

        // The super call has to come first, so a null frame can only be rejected after it.
        if (null == parentFrame) {
            throw new NullPointerException("parentFrame");
        }

        setTitle(Msgi18n.getString("Facebook.RevisionsDlg_TITLE"));

        okButton     = new JButton(Msgi18n.getString("Facebook.RevisionsDlg_UPDATE_DEVICE"));
        cancelButton = new JButton(Msgi18n.getString("Facebook.RevisionsDlg.CANCEL"));

        // Disable okButton in case user editing not allowed, allow only the 'Cancel' button
        if (!Controller.getInstance().isUserEditingAllowed()) {
            // The dialog is still built and shown, but the user can then only cancel or close it,
            // so the result stays null.
            okButton.setEnabled(false);
        }

        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        // The panel constructor throws DataSourceException if it cannot fill its fields, and that
        // exception propagates out of this constructor.
        revisionCheckPanel = new FacebookRevisionCheckPanel(revisionConfigurationDTO);
        revisionCheckPanel.constraints.insets = new Insets(2, 5, 2, 5);

        // Layout main panel - the revisionCheckPanel and okCancelPanel
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(revisionCheckPanel, BorderLayout.CENTER);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

        GuiUtils.installDefaultDialogBehavior(this, okButton);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });

        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancel();
            }

        });

        // Closing with the window's X goes through this adapter rather than cancel().
        addWindowListener(new MyWindowAdapter());
    }

    private void cancel() {
    	resultRevision = null;    	
        setVisible(false);
    }

    /**
     * The wait cursor is set first and is always restored in the finally block, on success and on
     * failure alike.
     */
    private void ok() {
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            ConfigurationHelper configurationHelper = new ConfigurationHelper();
            
            resultRevision = configurationHelper.updateDeployedFacebookRevision(revisionCheckPanel.getFacebookRevisionDTO());                                                                       
                                                     
            // The dialog is hidden only after a successful update, which is what releases the
            // modal caller.
            setVisible(false);
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Error while pressing 'Update Device' on FacebookRevisionCheck dialog", e);

            // A null exception message becomes an empty detail string, so the warning still shows.
            String detailedMessage = ((e.getMessage() == null) ? "" : e.getMessage());
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.FCB_005_FACEBOOK_UPDATE_VERSION_FAILED, detailedMessage);
                        
            // The dialog stays visible after a failure, so the user can retry or cancel, and the
            // caller does not see a stale result.
            resultRevision = null;
            return;
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * @return The newly updated entity or null if user canceled. The caller of
     *         getUpdatedRevision() should act accordingly.
     */
    public FacebookRevisionEntity getUpdatedRevision() {
        return resultRevision;
    }

    private final class MyWindowAdapter extends WindowAdapter {
        /**
         * This only clears the result; it does not hide the dialog itself.
         */
        public void windowClosing(WindowEvent e) {
        	resultRevision = null;
        }
    }

}
