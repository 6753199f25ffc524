package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog for adding, importing or updating a device; the result stays null
 * unless OK passes validation.
 */
public class DevicePropertiesDialog extends JDialog
{
	private DevicePropertiesPanel devicePropertiesPanel;
	private Device result;
	/** used on update - the new device keeps the id of the device updated */
	private Device device2update;

	private JButton okButton;
	private JButton cancelButton;
	private EditMode editMode;

	/**
	 * Owner, edit mode and topology model must be non-null, and a device is required in UPDATE
	 * mode; otherwise NullPointerException is thrown.
	 */
	private DevicePropertiesDialog(Frame owner, EditMode editMode_, Device device, TopologyModel topologyModel) throws HeadlessException
	{
		// Modal, so setVisible(true) in show() blocks until ok, cancel or closing hides the
		// dialog.
		super(owner, true);
		setResizable(false);
		// JDialog accepts a null owner, so the null checks here are what enforce it; they come
		// after super because that call must be first.
		if (null == owner) throw new NullPointerException("owner");
		if (editMode_ == null) throw new NullPointerException("editMode");
		if (EditMode.UPDATE == editMode_ && null == device) throw new NullPointerException("device");
		if (topologyModel == null) throw new NullPointerException("topologyModel");
		this.editMode = editMode_;
		this.device2update = device;
		setTitle(Msgi18n.getString("NetEnforcer.PropertiesDlg.DEVICE_PROPERTIES") + " - " + editMode_.getName());
		okButton = new JButton(Msgi18n.getString("NetEnforcer.PropertiesDlg.SAVE"));
		cancelButton = new JButton(Msgi18n.getString("NetEnforcer.PropertiesDlg.CANCEL"));
		// Users without edit rights can still open the dialog, but they cannot save.
		if (!Controller.getInstance().isUserEditingAllowed())
		{
			okButton.setEnabled(false);
		}
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

		// In UPDATE mode IPv6 is offered only if the device reports the capability.
		boolean isIPv6Supported = true;
		// In ADD and IMPORT mode the device only prefills the fields, so IPv6 is always offered
		// there.
		if (device != null && EditMode.UPDATE.equals(editMode_))
		{
			isIPv6Supported = device.isCapabilitySupported(Property.IPv6MngSupport);
		}
		devicePropertiesPanel = new DevicePropertiesPanel(editMode_, isIPv6Supported);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(devicePropertiesPanel, BorderLayout.NORTH);
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		GuiUtils.installDefaultDialogBehavior(this, okButton);

		// The device may be null when adding; the panel is filled only after it is laid out.
		devicePropertiesPanel.init(device);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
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

		// Closing the window gives the same null result as Cancel.
		addWindowListener(new MyWindowAdapter());
	}

	private void cancel()
	{
		// Cleared so a Cancel after a failed OK still returns null.
		result = null;
		setVisible(false);
	}

	private void ok()
	{
		try
		{
			// getDevice gives the device a fresh id, so in UPDATE mode it is rebuilt below with
			// the original id and capabilities.
			Device device = devicePropertiesPanel.getDevice();
			if (EditMode.UPDATE == editMode)
			{
				// Only the id and the capabilities come from the original device; every other
				// field comes from the panel.
				device = new Device(device2update.getDeviceId(),
									device.getName(),
									device.getDeviceMgmtPort(),
									device.getNetAddress(),
									device.getGateway(),
									device.getHostName(),
									device.getDeviceStatus(),
									device.getNativeCollectorId(),
									device.getCollectorId(),
									device.getCollectorGroupId(),
									device.getPassword(),
									device.getCollectionMode(),
									device.getLTAllowed(),
									device.getMdType(),
									device.getModelType(),
									device2update.getDeviceCapability(),
									device.getRTAllowed(),
									device.getSwVersion(),
									device.getActKey(),
									device.getRedundancyMode(),
									device.getSgccNum(),
									device.isSecEnabled(),
									device.getSsl(),
									device.getDeviceEventCounter());
			}
			result = device;
			// Hiding the modal dialog returns control to show(), which then reads the result.
			setVisible(false);
		}
		catch (ValidationException e)
		{
			// On a failed check the dialog stays open, so the user can correct the input.
			LogUtils.error(getClass(), "ok()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	/**
	 * @return the result Device object or null if was cancelled
	 */
	private Device getResult()
	{
		return result;
	}

	private static Device show(Frame parentFrame, EditMode editMode, Device device, TopologyModel topologyModel)
	{
		DevicePropertiesDialog dialog = new DevicePropertiesDialog(parentFrame, editMode, device, topologyModel);
		// Packed before centering so the centering uses the final size.
		dialog.pack();
		AppUtils.centerDialog(dialog);
		dialog.setVisible(true);
		// Read only after setVisible(true) returns, once the dialog is hidden.
		return dialog.getResult();
	}

	/**
	 * Adding is refused before the dialog is built when the server key is unregistered and a
	 * device already exists.
	 */
	private static boolean isAddAllowed()
	{
		if (RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndDeviceExists())
		{
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);
			return false;
		}
		return true;
	}

	/**
	 * Add a device manually to the topology tree view
	 *
	 * @param parentFrame the FRAME that will be the parent of this modal dialog
	 * @param device the device whose properties fill the dialog, or null
	 * @param topologyModel the TopologyModel of the current view
	 * @return Device Object in case of OK or null if cancelled
	 */
	public static Device addDevice(Frame parentFrame, Device device, TopologyModel topologyModel)
	{
		// Checked before the dialog is built, so no dialog opens when adding is refused.
		if (!isAddAllowed())
		{
			return null;
		}
		return show(parentFrame, EditMode.ADD, device, topologyModel);
	}

	/**
	 * Gather the parameters of a device to import with its policy
	 *
	 * @return Device Object in case of OK or null if cancelled
	 */
	public static Device importDevice(Frame parentFrame, Device device, TopologyModel topologyModel)
	{
		if (!isAddAllowed())
		{
			return null;
		}
		return show(parentFrame, EditMode.IMPORT, device, topologyModel);
	}

	/**
	 * Edit given device's properties; the caller compares the returned object with the previous
	 * one and changes the nodes as needed
	 *
	 * @return Device Object in case of OK or null if cancelled
	 */
	public static Device edit(Frame parentFrame, Device device, TopologyModel topologyModel)
	{
		// Not checked against the license, unlike adding and importing.
		return show(parentFrame, EditMode.UPDATE, device, topologyModel);
	}

	private final class MyWindowAdapter extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			// The result stays null, so closing the window counts as cancel.
			result = null;
		}
	}
}
