/*
 * Modal dialog that lets the user pick a device to add to a QoeDevicesTablePanel, or shows one
 * existing entry so its group can be changed. Both constructors build the same layout around a
 * QoeDeviceSelectionPanel with Save and Cancel buttons; only the panel's constructor and the title
 * differ. Save runs ok, which stores the panel's device and group and hides the dialog, while
 * Cancel or closing the window sets the device to null. getDeviceToAdd and getGroupToAdd expose
 * the result once the dialog is hidden, and a null device means nothing was chosen.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.qoe;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class QoeDeviceSelectionDlg extends JDialog
{

	private JButton okButton;
	private JButton cancelButton;	
	private QoeDeviceSelectionPanel deviceSelectionPanel = null;
	private Object deviceToAdd = null;
	private String groupName = null;
	private boolean isGlobaMode = false;

	private QoeDevicesTablePanel parentPanel;

	public QoeDeviceSelectionDlg(Device[] availableDevices, QoeDevicesTablePanel parent, boolean globalMode)
	{
		// Modal with the parent's frame as owner, so setVisible(true) blocks until ok, cancel or a
		// window close hides the dialog.
		super(JOptionPane.getFrameForComponent(parent), true);

		setResizable(false);
		parentPanel = parent;
		isGlobaMode = globalMode;
		setTitle("Add Device");

		// buttons
		okButton = new JButton(Msgi18n.getString("Facebook.PropertiesDlg.SAVE"));
		cancelButton = new JButton(Msgi18n.getString("Facebook.RevisionsDlg.CANCEL"));
		// Without editing rights Save stays disabled, so the dialog can only end through Cancel or
		// a window close, both of which leave the device null.
		if (Controller.getInstance().isUserEditingAllowed() == false) {
			okButton.setEnabled(false);
		}
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		
		deviceSelectionPanel = new QoeDeviceSelectionPanel (availableDevices,isGlobaMode);
		deviceSelectionPanel.constraints.insets = new Insets(2, 5, 2, 5);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(deviceSelectionPanel, BorderLayout.CENTER);

         // Add OK and Cancel Buttons.
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

		GuiUtils.installDefaultDialogBehavior(this, okButton);		
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		cancelButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						cancel();
					}
				});
		
		addWindowListener(new MyWindowAdapter());
	}

	
	/**
	 * Edit variant: the panel shows only this entry's name in a disabled combo box and fills the
	 * group field with its current group.
	 */
	public QoeDeviceSelectionDlg(QoeDeviceDef item, QoeDevicesTablePanel parent, boolean globalMode)
	{
		super(JOptionPane.getFrameForComponent(parent), true);

		setResizable(false);
		parentPanel = parent;
		isGlobaMode = globalMode;
		setTitle("Edit Device");

		// buttons
		okButton = new JButton(Msgi18n.getString("Facebook.PropertiesDlg.SAVE"));
		cancelButton = new JButton(Msgi18n.getString("Facebook.RevisionsDlg.CANCEL"));
		if (Controller.getInstance().isUserEditingAllowed() == false) {
			okButton.setEnabled(false);
		}
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		
		deviceSelectionPanel = new QoeDeviceSelectionPanel (item,isGlobaMode);
		deviceSelectionPanel.constraints.insets = new Insets(2, 5, 2, 5);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(deviceSelectionPanel, BorderLayout.CENTER);

         // Add OK and Cancel Buttons.
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

		GuiUtils.installDefaultDialogBehavior(this, okButton);		
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		cancelButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						cancel();
					}
				});
		
		addWindowListener(new MyWindowAdapter());
	}
	
	private void cancel() {
		deviceToAdd = null;
		setVisible(false);	
	}

	/**
	 * The duplicate check runs only when the selection is a Device; in edit mode the combo box
	 * holds the entry's name as a String, so the check is skipped and the same entry can be saved
	 * with a new group.
	 */
	private void ok() 
	{
		Object selectedDevice = deviceSelectionPanel.getDeviceToAdd();
		String group = deviceSelectionPanel.getGroupToAdd();
		if ((selectedDevice instanceof Device) && parentPanel.isDeviceExist((Device)selectedDevice))
		{
			// Returning here keeps the dialog open and stores nothing, so the user can pick
			// another device or cancel.
			AppUtils.showWarningMessage(this, "Device already added");
			return;
		}
		deviceToAdd = selectedDevice;
		groupName = group;
		setVisible(false);	
		
	}

	protected Object getDeviceToAdd() 
	{
		return deviceToAdd;
	}
	
	protected String getGroupToAdd() 
	{
		return groupName;
	}
	
	private final class MyWindowAdapter extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent e) {
			// Only clears the result; JDialog's default close operation hides the window, which
			// releases the modal call.
			deviceToAdd = null;
		}
	}

}
