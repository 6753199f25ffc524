package com.brivilio.nms.client.ui.actions.topology;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Device;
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
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Encapsulates the "Add Device" functionality
 * 
 * 
 */
public class AddDeviceAction extends AppAbstractAction
{

	/** object instance of the topology data controller */
	private DataController dataController;

	/** frame from which this action is called */
	private Frame frame;
	
	/**
	 * class constructor
	 * 
	 * @param frame --
	 *            The frame from where this action is called
	 * @param dataController --
	 *            The associated Topology Controller object
	 */
	public AddDeviceAction(Frame frame, DataController dataController)
	{
		super(Msgi18n.getString("NetEnforcer.Action.NEW_NETENFORCER"), Images.getImageIcon("policy/newDevice16.png"));

		this.dataController = dataController;
		this.frame = frame;

		setEnabled(Controller.getInstance().isUserEditingAllowed());
	}

	
	/**
	 * Shows the device dialog and, if it returns a device, adds it on a background thread. A null
	 * result (dialog cancelled) starts no thread and leaves the busy flag untouched.
	 */
	public void addDeviceRqst() {
		// present modal dialog used to gather the new device's parameters
		Device device = DevicePropertiesDialog.addDevice(frame, null, dataController.getTopologyModel());

		if (device != null) {
			// create a thread for this operation 
			Runnable runnable = new AddDevice(device, dataController, frame);
			Thread thread = new Thread(runnable);
			// Busy is set before the thread starts; the worker's finally block is the only place
			// that clears it, so every started thread resets it once.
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
		LogUtils.info(this.getClass(), "Entered user request to add NetEnforcer");

		// select the appropriate panel
		Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL, null);

		// Runs after the Network tree button is selected, so the new device is selected in the
		// tree that shows it.
		addDeviceRqst();

		LogUtils.info(this.getClass(), "Exiting user request to add NetEnforcer");
	}

	/**
	 * Inner class implementing the Device addition functionality
	 */
	private static class AddDevice implements Runnable
	{

		/* object instance of the topology data controller */
		private DataController dataController;

		/* object instance of the new device to add */
		private Device device;

		/**
		 * class constructor
		 * 
		 * @param device
		 *            Device to add
		 * @param dataController --
		 *            The associated Topology Controller object
		 * @param parentFrame unused
		 */
		public AddDevice(Device device, DataController dataController, Frame parentFrame)
		{
			this.device = device;
			this.dataController = dataController;

		}

		public void run()
		{
			LogUtils.info(this.getClass(), "Start Add device.");
			SystemModuleMgrI	moduleMgr = AppContext.getInstance().getSystemModuleMgr();
			StatusLine statusLine = moduleMgr.getStatusLine();
			statusLine.writeCell(0, Msgi18n.getString("NetEnforcer.Statusline.CREATING_NEW_NETENFORCER"), "", Images
					.getImageIcon("common/aniwait16.gif"));

			try
			{
				// add the device 
				device = dataController.addDevice(device);
				
				// update the status line
				statusLine.writeCell(0,
						Msgi18n.getString("NetEnforcer.Statusline.Prefix.NETENFORCER")+
						device.getName() + Msgi18n.getString("NetEnforcer.Statusline.Suffix.CREATED"), "", null);
				moduleMgr.select(device);
		
				LogUtils.info(this.getClass(), "End add device.");
			}
			catch (DataModelException e)
			{
				LogUtils.error(this.getClass(), "run()", e);

				// Failure shows a warning and reloads the alarm panel; the busy flag is still
				// cleared by finally despite the early return.
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
						AppMsgs.NET_001_DEVICE_ADD_FAILED, e.getDetailedMessage());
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
		// enable only if the current selected node in the system tree is the
		// root of the Network tree
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		// Without edit rights the action stays disabled whatever is selected.
		if ( ! bCanEdit ) {
			setEnabled( false );
			return;
		}

		// check operation availability
		if ( moduleMgr instanceof SysTreesPanel ) {

			Object selection = moduleMgr.getSelection();
			if ( selection == null ) {
				setEnabled( false );
				return;
			}
			
		    // The selection is cast to CmsObjI without a type check, so any non-null tree
		    // selection must implement it or this throws.
		    if ( ((CmsObjI)selection).getCmsObjType() == CmsObjType.DEVICES_ROOT ) {
		    	setEnabled( true );
		    }	
		    else {
		    	setEnabled( false );
		    }

		}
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
