package com.brivilio.nms.client.ui.actions.topology;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.device.DeviceTranslator;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmPanel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.topology.panel.DevicePropertiesDialog;
import com.brivilio.nms.client.ui.tree.view.topology.panel.ImportDeviceResultsDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Encapsulates the "Import Device" functionality
 * 
 * 
 */
public class ImportDeviceAction extends AppAbstractAction
{
	/** object instance of the topology data controller */
	private DataController dataController;

	/** frame from which this action is called */
	private static Frame frame;

	/**
	 * class constructor
	 * 
	 * @param frame --
	 *            The frame from where this action is called
	 * @param dataController --
	 *            The associated Topology Controller object
	 */
	public ImportDeviceAction(Frame frame, DataController dataController)
	{
		super(Msgi18n.getString("NetEnforcer.Action.IMPORT_NETENFORCER"), Images.getImageIcon("policy/newDevice16.png"));

		this.dataController = dataController;
		// The frame is static, so the most recently built instance's frame is the one every
		// ImportDevice thread uses as the parent of its results dialog.
		ImportDeviceAction.frame = frame;

		setEnabled( Controller.getInstance().isUserEditingAllowed() );
	}

	/**
	 * Shows the import dialog and, if it returns a device, imports it on a background thread. A
	 * null result starts no thread and leaves busy untouched.
	 */
	public void importDeviceRqst() {
		// present modal dialog used to gather the parameters of the device to import
		Device device = DevicePropertiesDialog.importDevice(frame, null, dataController.getTopologyModel());

		if (device != null) {
			// create a thread for this operation 
			Runnable runnable = new ImportDevice(device, dataController, frame);
			Thread thread = new Thread(runnable);
			// Set before the thread starts; only the worker's finally block clears it.
			AppContext.getInstance().setBusy(true);
			thread.start();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed
	 * (java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{

		LogUtils.info(this.getClass(), "Entered user request to import NetEnforcer");

		// select the appropriate panel
		Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL, null);
		importDeviceRqst();

		LogUtils.info(this.getClass(), "Exiting user request to import NetEnforcer");
	}

	/**
	 * Inner class implementing the Device Import functionality
	 */
	private static class ImportDevice implements Runnable
	{

		/* object instance of the topology data controller */
		private DataController dataController;

		/* object instance of the new device to import */
		private Device device;

		/**
		 * class constructor
		 * 
		 * @param device Device to import
		 * @param dataController --
		 *            The associated Topology Controller object
		 * @param frame unused
		 */
		public ImportDevice(Device device, DataController dataController, Frame frame)
		{
			this.device = device;
			this.dataController = dataController;

		}

		public void run()
		{

			SystemModuleMgrI	moduleMgr = AppContext.getInstance().getSystemModuleMgr();
			StatusLine statusLine = moduleMgr.getStatusLine();
			statusLine.writeCell(0, Msgi18n.getString("NetEnforcer.Statusline.IMPORT_NETENFORCER"), "", Images
					.getImageIcon("common/aniwait16.gif"));

			try
			{
				// import the device 
				ImportedDeviceTopologyDTO topology = dataController.importDevice(device);

				// present the user a dialog showing what was actually imported
				ImportDeviceResultsDialog d = new ImportDeviceResultsDialog(ImportDeviceAction.frame, topology, dataController);

				d.pack();
				AppUtils.centerDialog(d);
				// Called on the worker thread; the status line and selection update only after
				// this call returns.
				d.setVisible(true);

				// update the status line
				statusLine.writeCell(0,
						Msgi18n.getString("NetEnforcer.Statusline.Prefix.NETENFORCER")+
						device.getName() + Msgi18n.getString("NetEnforcer.Statusline.Suffix.IMPORTED"), "", null);

				// The selected device is rebuilt from the imported topology DTO rather than from
				// the dialog input.
				DeviceTranslator dt = new DeviceTranslator();
				device = dt.dto2Device(topology.getDeviceTopologyDTO());
				moduleMgr.select(device);
			}
			catch (DataSrcException e)
			{
				LogUtils.error(this.getClass(), "run()", e);

				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
						AppMsgs.NET_014_DEVICE_IMPORT_FAILED, e.getDetailedMessage());
				AlarmPanel.getInstance().reload();
				return;
			}
			catch (DataModelException e)
			{
				LogUtils.error(this.getClass(), "run()", e);
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
						AppMsgs.NET_014_DEVICE_IMPORT_FAILED, e.getDetailedMessage());
				AlarmPanel.getInstance().reload();

				return;
			}
			finally
			{
				AppContext.getInstance().setBusy(false);
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brivilio.nms.client.ui.actions.common.AppAbstractAction#getTooltip()
	 */
	public String getTooltip()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged
	 * ()
	 */
	public void selectionChanged(ModuleMgrI moduleMgr)
	{
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		if ( ! bCanEdit ) {
			setEnabled( false );
			return;
		}
		// Unlike device add, this ignores the current selection; edit rights alone decide.
		setEnabled( true);	
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy
	 * (boolean)
	 */
	public void applicationBusy(boolean bBusy)
	{
	}

}
