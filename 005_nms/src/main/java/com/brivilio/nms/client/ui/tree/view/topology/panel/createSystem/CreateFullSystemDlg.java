/*
 * Modal dialog that collects the IP addresses for a new full system and hands them back to the
 * caller. SetNewSystem builds the dialog and opens it, and because the dialog is modal,
 * setVisible(true) blocks until Save, Cancel or closing the window hides it; the stored result is
 * then returned. Save asks the embedded CreateFullSystemPanel to validate its fields and build a
 * SystemIpsObj, while Cancel and window closing set the result to null, so a null return means
 * nothing was created.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.createSystem;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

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

public class CreateFullSystemDlg extends JDialog {
    private JButton okButton;
    private JButton cancelButton;
	/**
	 * Set only by a successful ok(), reset to null by cancel() and by closing the window, and read
	 * once the modal dialog has been hidden.
	 */
	private SystemIpsObj result = null;
	private CreateFullSystemPanel systemPanel = null;

	/**
	 * Blocks until the user finishes, then returns null after Cancel or close, or the validated
	 * SystemIpsObj after Save.
	 */
	public static SystemIpsObj SetNewSystem(Frame parentFrame) {
		CreateFullSystemDlg dialog = new CreateFullSystemDlg(parentFrame);
		dialog.open();
		return dialog.getSystemIpsObj();
	}

	private void open(){
		boolean mayOpen = true;
		if (!mayOpen) {
			AppUtils.showWarningMessage(Controller.getInstance()
					.getFrame(),
				AppMsgs.FUS_002_CREATE_FULL_SYSTEM_NOT_ALLOWED);
			return;
		}
		// Packing first gives the dialog its final size so centerDialog can place it;
		// setVisible(true) then blocks here because the dialog is modal.
		pack();
		AppUtils.centerDialog(this);
		setVisible(true);
	}	

	/**
	 * Private class in charge of WinodwEvents.
	 */
	private final class MyWindowAdapter extends WindowAdapter {
		/**
		 * Treats closing the window like Cancel, so the caller gets null.
		 */
		public void windowClosing(WindowEvent e){
			result = null;			
		}
	}	

	/**
	 * Constructor for CreateFullSystemDlg.
	 * @param parentFrame Frame
	 */
	public CreateFullSystemDlg(Frame parentFrame) throws HeadlessException {
		// The super call must come first, so the null check runs after the JDialog is built; a
		// null parent still ends in a NullPointerException naming the argument.
		super(parentFrame, true);
		this.setResizable(false);
		if (null == parentFrame) {
			throw new NullPointerException("parentFrame");
		}

		this.setTitle(Msgi18n.getString("CreateFullSystem.PropertiesDlg.NEW_FULL_SYSTEM"));
        okButton = new JButton(Msgi18n.getString("CreateFullSystem.PropertiesDlg.SAVE"));
        cancelButton = new JButton(Msgi18n.getString("CreateFullSystem.PropertiesDlg.CANCEL"));

        // When editing is not allowed, Save stays disabled, so the dialog can only be cancelled or
        // closed and returns null.
        if (!Controller.getInstance().isUserEditingAllowed()) {
			okButton.setEnabled(false);
		}

		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton,cancelButton);
		systemPanel = new CreateFullSystemPanel();
		systemPanel.constraints.insets = new Insets(2, 5, 2, 5);
		this.getContentPane().setLayout(new BorderLayout(5, 5));

		this.getContentPane().add(systemPanel, BorderLayout.NORTH);        
		this.getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		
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


        this.addWindowListener(new MyWindowAdapter());		
	}
	
	
	private void cancel(){
        result = null;
        this.setVisible(false);		
	}
	
	/**
	 * If validation throws, the error is logged and shown, result is left unchanged and the dialog
	 * stays visible so the user can correct the fields and press Save again.
	 */
	private void ok(){
		try{
			SystemIpsObj systemIps = systemPanel.getSystemIpsObj();
			result = systemIps;
			this.setVisible(false);
		} catch (Throwable e) {
		    LogUtils.error(getClass(), "Error while pressing ok on Create Full System panel", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	private SystemIpsObj getSystemIpsObj(){
		return result;
	}	
	
	
}
