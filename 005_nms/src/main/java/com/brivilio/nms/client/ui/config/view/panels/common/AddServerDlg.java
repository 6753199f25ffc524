/*
 * Modal-style dialog that asks for one server network address. The Add button, or releasing Enter
 * through keyReleased, validates the first address from the NetAddrDefPanel. On success it sets
 * bOK and disposes the dialog, and on failure a warning is shown and the dialog stays open. Cancel
 * disposes the dialog with bOK false. After the dialog closes, the caller reads isOK and then
 * getIpAddress, which reads the panel again.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class AddServerDlg extends JDialog implements ActionListener, KeyListener
{
	private JButton addButton=new JButton(Msgi18n.getString("Configuration.AddServerDlg.ADD"));
	private JButton cancelButton=new JButton(Msgi18n.getString("Configuration.AddServerDlg.CANCEL"));
	private NetAddrDefPanel netAddrDefPanel=new NetAddrDefPanel(true);
	
	private boolean bOK=false;
		
	public AddServerDlg(String sTitle)
	{
		// The application's main frame owns the dialog.
		super(Controller.getInstance().getFrame());

		setTitle(sTitle);
		
		addButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		JPanel panelActions =PanelsFactory.createOkCancelPanel(addButton,cancelButton);
		
		getContentPane().add(netAddrDefPanel,BorderLayout.CENTER);
		getContentPane().add(panelActions,BorderLayout.SOUTH);
		pack();

		AppUtils.centerDialog(this);
		// Passes addButton as the button for the default dialog behaviour.
		GuiUtils.installDefaultDialogBehavior(this, addButton);
		setResizable(false);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource()==addButton)
		{
			handleAddAttempt();
		}
		
		// These are separate checks, but an event source can equal only one of the two buttons.
		if (e.getSource()==cancelButton)
		{
			bOK=false;
			dispose();
		}
	}

	private void handleAddAttempt()
	{
		if (validateDlg())
		{
			bOK=true;
			dispose();
		}	
	}
	
	private boolean validateDlg()
	{
			String sVal;
		
			try
			{
							
			 // Only the first address is checked. An illegal address triggers the illegal-IP
			 // warning and returns false.
			 sVal=netAddrDefPanel.getNetAddresses()[0];
		
			}catch(IllegalAddressException e)
			{
				LogUtils.error(getClass(), "Exception validating new server details", e);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_001_ADD_SERVER_GET_ILLEGAL_IP);
				e.printStackTrace();
				return false;
			}

			try
			{
				
			// The exact string "..." is rejected with the no-address warning. A null value would
			// throw NullPointerException here, which the catch below reports with details.
			if (sVal.equals("..."))
			{
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_002_ADD_SERVER_NO_IP);
				return false;
			}
			return true;	
			}catch(Exception e)
			{
				LogUtils.error(getClass(), "Exception validating new server details", e);
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.CFG_003_ADD_SERVER_ERROR_GETTING_IP,e.getMessage());
				e.printStackTrace();
				return false;
				
			}
	
	}

	public boolean isOK()
	{
		return bOK;
	}

	public String getIpAddress()
	{
		// If the panel now holds an illegal address, a warning with details is shown and "" is
		// returned.
		String sIp="";
		try
			{
			sIp=netAddrDefPanel.getNetAddresses()[0];
			return sIp;
		}catch(IllegalAddressException e)
			{
			LogUtils.error(getClass(), "Exception in server details", e);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.CFG_004_ADD_SERVER_ERROR_IP,e.getMessage());
			e.printStackTrace();
			return "";
		}
	}


	/**
	 * Opens the dialog on its own with an NTP server title.
	 */
	public static void main(String argv[])
	{
		AddServerDlg dlg=new AddServerDlg(Msgi18n.getString("Configuration.AddServerDlg.ADD_NTP_SERVER"));
		dlg.setModal(true);
		
		dlg.show();
	}


	public void keyTyped(KeyEvent e)
	{
	
		
	}


	public void keyPressed(KeyEvent e) 
	{
		
		
	}


	public void keyReleased(KeyEvent e)
	{
	
			// Enter takes the same validation path as the Add button.
			char c=e.getKeyChar();
			
			if (c=='\n')
			{
				handleAddAttempt();
			
			}
		
		
	}

}
