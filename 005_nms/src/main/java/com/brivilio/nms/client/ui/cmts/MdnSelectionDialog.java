/*
 * Modal dialog that lets the user edit a list of MDN strings and returns the edited list.
 * getSelEntries builds the dialog around an MdnSelectionPanel, centres it, and blocks in
 * setVisible(true) until ok() or cancel() disposes it, then reads result. OK stores the panel's
 * whole current list, not just the highlighted rows; Cancel stores null.
 */
package com.brivilio.nms.client.ui.cmts;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public final class MdnSelectionDialog extends JDialog  {

    
    /**
     * getSelEntries reads this after the modal wait; it stays null unless ok() runs.
     */
    private ArrayList<String> result;
    private MdnSelectionPanel entrySelectionPanel;

    /**
     * Private, so the dialog is reached only through getSelEntries, which reads result after
     * showing it.
     */
    private MdnSelectionDialog(Frame frame,ArrayList<String> entries) throws HeadlessException {
        super(frame, Msgi18n.getString("MdnSelectionDialog.MDN"), true);
        setResizable(false);

        JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.Common.OK")); //NON-NLS
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.Common.CANCEL"));     //NON-NLS

        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        entrySelectionPanel = new MdnSelectionPanel(entries);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
        getContentPane().add(entrySelectionPanel, BorderLayout.CENTER);

        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());

        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }

	    private void ok() {
	    	
	        // Takes every entry now in the panel's model, including entries added and excluding
	        // entries deleted while the dialog was open.
	        result = entrySelectionPanel.getSelEntries();	         
	        dispose();
	    }

	    private void cancel() { 
	    	result = null;
	        dispose();
	    }

	    public static  ArrayList<String>  getSelEntries(Frame frame,ArrayList<String> entries) {
	    	MdnSelectionDialog dialog = new MdnSelectionDialog(frame,entries);

	        dialog.pack() ;
	        AppUtils.centerDialog(dialog);
	        dialog.setVisible(true); 
	         
	        // Reached only after the modal dialog is closed; the value is null after Cancel or
	        // after any close that did not go through ok().
	        return dialog.result;
	         
	    }
	    
    private class OkActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ok(); 
        }
    }

    private class CancelActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }


}
