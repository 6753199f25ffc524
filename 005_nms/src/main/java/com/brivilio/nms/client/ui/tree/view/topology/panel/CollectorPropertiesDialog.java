package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.CollectorsMapper;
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Collector Properties Dialog
 */
public class CollectorPropertiesDialog extends JDialog
{
	/**
	 * Modal dialog for adding or updating a collector; the result stays null unless OK passes
	 * validation.
	 */
	private CollectorPropertiesPanel collectorPropertiesPanel;
	private Collector result;
	/** used on update - make sure build the new dialog with the previous Collector id */
	private Collector collector2update;
	
	private JButton okButton;
	private JButton cancelButton;
	private EditMode editMode;
	private TopologyModel topologyModel;

	/**
	 * Owner, edit mode and topology model must be non-null, and a collector is required in UPDATE
	 * mode; otherwise NullPointerException is thrown.
	 */
	private CollectorPropertiesDialog(Frame owner, EditMode editMode_, Collector collector, TopologyModel topologyModel) throws HeadlessException
	{
		// Because the dialog is modal, setVisible(true) in addCollector and edit blocks until the
		// dialog hides, and only then is the result read.
		super(owner, true);
		setResizable(false);
		if (null == owner) throw new NullPointerException("owner");
		if (editMode_ == null) throw new NullPointerException("editMode");
		if (EditMode.UPDATE == editMode_ && null == collector) throw new NullPointerException("collector");
		if (topologyModel == null) throw new NullPointerException("topologyModel");
		this.editMode = editMode_;
		this.collector2update = collector;
		this.topologyModel = topologyModel;
		setTitle(Msgi18n.getString("Collector.PropertiesDlg.MONITORING_COLLECTOR_PROPERTIES")+ editMode_.getName());
		okButton = new JButton(Msgi18n.getString("Collector.PropertiesDlg.SAVE"));
		cancelButton = new JButton(Msgi18n.getString("Collector.PropertiesDlg.CANCEL"));
		// Users without edit rights can still open the dialog, but they cannot save.
		if (!Controller.getInstance().isUserEditingAllowed()) 
		{
			okButton.setEnabled(false);
		}
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

		boolean isIPv6Supported = true;
		// The default STM collector never offers IPv6, even in UPDATE mode; this check comes first
		// so it takes precedence.
		if (collector != null && collector.getCollectorId().equals(CollectorsMapper.getInstance().getDefaultStmCollectorId()))
		{
			isIPv6Supported = false;
		}
		else if (collector != null && EditMode.UPDATE.equals(editMode_))
		{	
			// In UPDATE mode, IPv6 is offered only if the collector reports the capability; in ADD
			// mode it stays true.
			isIPv6Supported = collector.isCapabilitySupported(Property.IPv6MngSupport);// Update mode
		}
		collectorPropertiesPanel = new CollectorPropertiesPanel(topologyModel, isIPv6Supported);
		collectorPropertiesPanel.constraints.insets = new Insets(2, 5, 2, 5);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(collectorPropertiesPanel, BorderLayout.NORTH);
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		GuiUtils.installDefaultDialogBehavior(this, okButton);

        // The panel is filled in before the listeners are attached, so loading the initial data
        // cannot trigger OK or Cancel.
        collectorPropertiesPanel.init(collector);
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

        addWindowListener(new MyWindowAdapter());
		// For a collector of type 1, saving is disabled in either mode.
		if (collector != null && collector.getType().intValue() == 1)
		{
			//disable editing of name & collection mode of LT  
			okButton.setEnabled(false);
		}
	}

	private void cancel()
	{
		// Clearing the result makes the caller treat Cancel the same as closing the window.
		result = null;
		setVisible(false);
	}

	private void ok()
	{
		try
		{
			// getData gives the collector a fresh id, so in UPDATE mode it is rebuilt below with
			// the original id and group id.
			Collector collector = collectorPropertiesPanel.getData();
			if (EditMode.UPDATE == editMode)
			{
				// The devices are kept aside and reattached after construction, because the
				// constructor is passed null for the device list.
				Collection<Device> devices = collector.getDevices();// maintain devices list
				collector = new Collector(collector2update.getCollectorId().intValue(), 
										Integer.valueOf(collector2update.getGroupId()), 
										collector.getName(), 
										collector.getNetAddress(),
										collector.getCollectorStatus(),
										collector.getBackupCollectorId(),		
										collector.getDeviceId(),
										collector.getType(),		
										collector.getMDType(),	
										collector.getOperational(),
										collector.getAdministrator(),		
										collector.getCollectionMode(),
										collector.getSmpUnitIds(),
										collector.isRouterEnable(),
										null, /* devices list */
										collector.getProfilesList(),
										collector.getPersistenceMode(),
										collector.getSourceUnits(),
										collector.getWidebandEnabled(),
										collector.getCsDeviceProperties(),
										collector.getSsl());
				collector.setDevices(devices);
			}

			// Both uniqueness checks run against the final collector, so in UPDATE mode the
			// collector's own entry is skipped by id comparison.
			boolean isNameUnique = isNameUnique(collector);
			if (!isNameUnique)
				throw new ValidationException(AppMsgs.NET_010_COLLECTOR_NAME_NOT_UNIQUE);
							
			boolean isAddressUnique = isCollectorAddressUnique(collector);
			if (!isAddressUnique)
				throw new ValidationException(AppMsgs.NET_011_COLLECTOR_ADDRESS_NOT_UNIQUE);
							
			result = collector;
			setVisible(false);
		}
		catch (ValidationException e)
		{
			// On a failed check the dialog stays open with result unchanged, so the user can
			// correct the input and retry.
			LogUtils.error(getClass(), "ok()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	/**
	 * Names are compared trimmed and case-insensitively, against both devices and collectors; "Lab
	 * " clashes with "lab". Null entries in the array are skipped.
	 */
	private boolean isNameUnique(Collector collector)
	{
		// Collector name can not be duplicated within the system.
		CmsObjI[] devicesAndCollectors = topologyModel.getDevicesAndCollectors();
		for (int i = 0; i < devicesAndCollectors.length; i++)
		{
			CmsObjI aCmsObj = devicesAndCollectors[i];
			if (null != aCmsObj && !collector.getCmsObjId().equals(aCmsObj.getCmsObjId())
								&& collector.getName().trim().toUpperCase().equals(aCmsObj.getName().trim().toUpperCase()))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The address must be unique only among collectors of the same type.
	 */
	private boolean isCollectorAddressUnique(Collector collector)
	{
		// Collector address can not be duplicated within the system.
		Collector[] collectors = topologyModel.getCollectors();
		for (int i = 0; i < collectors.length; i++)
		{
			Collector aCollector = collectors[i];
			if (null != aCollector && !collector.getCmsObjId().equals(aCollector.getCmsObjId())
								&& collector.getNetAddress().equals(aCollector.getNetAddress())
								&& (collector.getType() == null ? aCollector.getType() == null : collector.getType().equals(aCollector.getType())))  // do check only for the same type STM-STM or LTM-LTM
			{
				return false;
			}
		}
		return true;
	}

    /**
     * @return the result Collector object or null if was cancelled
     */
    private Collector getResult()
    {
        return result;
    }

    /**
     * Add Collector manually to topology-tree view
     *
     * @param parentFrame the FRAME that will be the parent of this modal dialog
     * @param collector the Collector object we want to update
     * @param topologyModel the TopologyModel that form the source of 
     * data on our current view, the same model used by TopologyTree
     * @return Collector Object in case of OK or null if cancelled
     */
    public static Collector addCollector(Frame parentFrame, Collector collector, TopologyModel topologyModel)
    {
    	// Adding is refused before the dialog is built when the server key is unregistered and a
    	// collector already exists.
    	if (RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndCollectorExists())
    	{
    		AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);		
    		return null;
    	}
    	CollectorPropertiesDialog dialog = new CollectorPropertiesDialog(
    			parentFrame, EditMode.ADD, collector, topologyModel);

        dialog.pack();
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
        return dialog.getResult();
    }

    /**
     * Edit given Collector's properties, caller should verify the returned object against
     * previous one and then do changes to the nodes as needed
     *
     * @param parentFrame the FRAME that will be the parent of this modal dialog
     * @param collector the Collector object we want to update
     * @param topologyModel the TopologyModel that form the source of 
     * data on our current view, the same model used by TopologyTree
     * @return Collector Object in case of OK or null if cancelled
     */
    public static Collector edit(Frame parentFrame, Collector collector, TopologyModel topologyModel)
    {
    	CollectorPropertiesDialog dialog = new CollectorPropertiesDialog(
				parentFrame, EditMode.UPDATE, collector, topologyModel);

        dialog.pack();
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
        return dialog.getResult();
    }

    private final class MyWindowAdapter extends WindowAdapter
	{
		/**
		 * Closing the window leaves result null, so the caller receives null just as with Cancel.
		 */
		public void windowClosing(WindowEvent e)
		{
			result = null;
		}
	}
}
