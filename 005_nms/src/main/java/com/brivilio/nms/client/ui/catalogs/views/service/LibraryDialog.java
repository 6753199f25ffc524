/*
 * Shows a modal dialog in which the user picks one protocol from a service library, and returns
 * that pick to the caller. The static getServiceLibraryProtocol builds the dialog, with a
 * LibraryPanel filled from the library and filter above OK and Cancel buttons. It then blocks in
 * setVisible until ok() or cancel() stores the chosen protocol or null in the result field and
 * disposes the dialog. A selection listener on the panel's table keeps OK enabled only while a row
 * is selected.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class shows a dialog with dialog buttons and the library panel to pick a protocol.
 */
final class LibraryDialog extends JDialog
{
    /**
     * Disabled until the table has a selected row; MySelectionListener switches it on and off.
     */
    private JButton okButton;
    /**
     * Stays null unless ok() runs, so any way of closing the dialog other than OK gives the caller
     * null.
     */
    private ServiceLibraryProtocol result;
    private LibraryPanel libraryPanel;



    private LibraryDialog(Frame owner,
                          ServiceLibrary serviceLibrary,
                          ServiceLibrary.Filter filter) throws HeadlessException
    {
        // The true argument makes the dialog modal, which lets the static method read the result
        // right after setVisible returns.
        super(owner, Msgi18n.getString("Catalog.Service.ProtocolLibrary.SERVICE_PROTOCOLS_LIBRARY"), true);

        setResizable(false);

        okButton = new JButton(Msgi18n.getString("Catalog.Service.ProtocolLibrary.COMMIT"));
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.ProtocolLibrary.CANCEL"));
        JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        libraryPanel = new LibraryPanel();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(libraryPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        panelActions.add(okButton);
        panelActions.add(cancelButton);

        AbstractAction actionOk = new OkAction();
        okButton.setAction(actionOk);
        // Must come after setAction, because setting an action copies the action's enabled state
        // onto the button and would turn OK back on.
        okButton.setEnabled(false);

        AbstractAction actionCancel = new CancelAction();
        cancelButton.setAction(actionCancel);

        // Fills the table with only the protocols the filter lets through; the selection listener
        // is then attached to that table's selection model.
        libraryPanel.init(serviceLibrary, filter);
        libraryPanel.getTable().getSelectionModel().addListSelectionListener(new MySelectionListener());

        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }


    /**
     * Show the dialog and return the selected protocol. Which protocols are shown
     * depends on the given filter.
     *
     * @param ownerComponent
     * @param serviceLibrary
     * @param filter
     * @return the selected ServiceLibraryProtocol, or null if the dialog was cancelled
     */
    public static ServiceLibraryProtocol getServiceLibraryProtocol(Component ownerComponent,
                                                                   ServiceLibrary serviceLibrary,
                                                                   ServiceLibrary.Filter filter)
    {
        if (null == serviceLibrary) {
            throw new NullPointerException("serviceLibrary");
        }
        if (null == filter) {
            throw new NullPointerException("filter");
        }

        Frame frame = JOptionPane.getFrameForComponent(ownerComponent);
        LibraryDialog libraryDialog = new LibraryDialog( frame, serviceLibrary, filter );
        libraryDialog.pack();
        // The packed size is replaced by a fixed 800 by 500, and centering comes after so it uses
        // the final size.
        libraryDialog.setSize(800, 500);
        AppUtils.centerDialog(libraryDialog);
        // Blocks here until ok() or cancel() disposes the modal dialog.
        libraryDialog.setVisible(true);

        return libraryDialog.getResult();
    }



    private ServiceLibraryProtocol getResult()
    {
        return result;
    }


    private void ok()
    {
        // OK is enabled only while a row is selected, so the panel always has a selected row to
        // read here.
        result = libraryPanel.getSelectedProtocol();
        dispose();
    }


    private void cancel()
    {
        result = null;
        dispose();
    }


    private class OkAction extends AbstractAction
    {
        public OkAction() {
            super(Msgi18n.getString("Catalog.Service.ProtocolLibrary.COMMIT"));
        }


        public void actionPerformed(ActionEvent e)
        {
            ok();
        }
    }


    private class CancelAction extends AbstractAction
    {
        public CancelAction() {
            super(Msgi18n.getString("Catalog.Service.ProtocolLibrary.CANCEL"));
        }


        public void actionPerformed(ActionEvent e)
        {
            cancel();
        }
    }


    private class MySelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e) {
            // The selection model is checked, so a change that clears the selection disables OK.
            if (libraryPanel.getTable().getSelectionModel().isSelectionEmpty()) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }
    }
}
