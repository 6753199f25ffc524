/*
 * Modal add/edit dialog for a Collector. The static addVDC and edit methods construct the dialog
 * and open it, which blocks while it is shown, and then return its result. The result is the
 * validated Collector after a successful Save. It is null after Cancel, after closing the window,
 * or when the licence check prevents the dialog from opening. On Save, ok() takes the panel's
 * data, restores the original ids in update mode, and requires a unique name and a unique
 * address-and-type pair before it stores the result.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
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

public class VdcPropertiesDialog extends JDialog {
	private VdcPropertiesPanel vdcPanel;
	
	private Collector result = null;
	
	private Collector vdc2update;
	
	private JButton okButton;

	private JButton cancelButton;
	
	private EditMode editMode;
	
	private TopologyModel topologyModel;
	
	/**
	 * A vdc is required only in UPDATE mode, while owner, editMode and topologyModel must always
	 * be non-null.
	 */
	private VdcPropertiesDialog(Frame owner, EditMode editMode, Collector vdc, TopologyModel topologyModel) throws HeadlessException {
		super(owner, true);
		setResizable(false);
		
		if (null == owner) {
			throw new NullPointerException("owner");
		}
		
		if (editMode == null) {
			throw new NullPointerException("editMode"); //$NON-NLS-1$
		}
		
		if ( (EditMode.UPDATE == editMode) && (null == vdc)) {
			throw new NullPointerException("vdc");
		}
		
		if (topologyModel == null) {
			throw new NullPointerException("topologyModel");
		}
		
		this.editMode = editMode;
		this.vdc2update = vdc;
		this.topologyModel = topologyModel;

		setTitle(Msgi18n.getString("VDC.PropertiesDlg.VDC_PROPERTIES") + " - " + editMode.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		okButton = new JButton(Msgi18n.getString("VDC.PropertiesDlg.SAVE")); //$NON-NLS-1$
		
		cancelButton = new JButton(Msgi18n.getString("VDC.PropertiesDlg.CANCEL")); //$NON-NLS-1$
		// When user editing is not allowed, Save is disabled, so the dialog can only return null.
		if(!Controller.getInstance().isUserEditingAllowed()){
			okButton.setEnabled(false);
		}
		final JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
			
		// The panel fills its fields from vdc when vdc is non-null, which is the case in update
		// mode.
		vdcPanel = new VdcPropertiesPanel(topologyModel, vdc);
		vdcPanel.constraints.insets = new Insets(2, 5, 2, 5);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(vdcPanel, BorderLayout.NORTH);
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
		
		// Closing the window through its frame controls clears the result, just as Cancel does.
		addWindowListener(new MyWindowAdapter());
	}
	
	private void cancel() {
		result = null;
		setVisible(false);
	}
	
	private void ok() {
		try {
			Collector vdc = vdcPanel.getData();
			if (EditMode.UPDATE == editMode) {
				// In update mode the collector id and group id are taken from the collector being
				// edited, because the panel always sets the group id to null. All other fields
				// come from the form.
				vdc =new Collector(vdc2update.getCollectorId().intValue(),
						Integer.valueOf(vdc2update.getGroupId()), 
						vdc.getName(), 
						vdc.getNetAddress(), 
						vdc.getCollectorStatus(), 
						vdc.getBackupCollectorId(), 
						vdc.getDeviceId(), 
						vdc.getType(),
						vdc.getMDType(),
						vdc.getOperational(),
						vdc.getAdministrator(), 
						vdc.getCollectionMode(), 
						vdc.getSmpUnitIds(),
						vdc.isRouterEnable(),
						vdc.getSsl());
			}
			
			// The name is checked before the address, so only the first failing check is reported.
			boolean isNameUnique = isNameUnique(vdc);
			if (!isNameUnique) {
				throw new ValidationException(AppMsgs.NET_051_VDC_NAME_SHOULD_BE_UNIQUE);
			}
			
			boolean isAddressUnique = isCollectorAddressUnique(vdc);
			if (!isAddressUnique) {
				throw new ValidationException(AppMsgs.NET_052_VDC_ADDRESS_SHOULD_BE_UNIQUE);
			}
			
			this.result = vdc;
			
			this.setVisible(false);
		} catch (ValidationException e) {
			LogUtils.error(this.getClass(), "ok()", e);
			
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}
	
	/**
	 * Names are compared after trimming and converting to upper case, against every non-null
	 * device and collector except one with the same CmsObjId, so an edited collector does not
	 * clash with itself. For example, " Core " and "CORE" clash.
	 */
	private boolean isNameUnique(Collector collector) {
		CmsObjI[] devicesAndCollectors = topologyModel.getDevicesAndCollectors();
		for (int i = 0; i < devicesAndCollectors.length; i++) {
			CmsObjI aCmsObj = devicesAndCollectors[i];
			if (aCmsObj != null) {
			
				if (!collector.getCmsObjId().equals(aCmsObj.getCmsObjId())) {
					if (collector.getName().trim().toUpperCase().equals(aCmsObj.getName().trim().toUpperCase())) {
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * A clash requires both an equal net address and an equal type. The same address with a
	 * different type is allowed, and entries with the candidate's own CmsObjId are skipped.
	 */
	private boolean isCollectorAddressUnique(Collector collector) {
		Collector[] collectors = topologyModel.getCollectors();
		for (int i = 0; i < collectors.length; i++) {
			Collector aCollector = collectors[i];
			if (aCollector != null) {
			
				if (!collector.getCmsObjId().equals(aCollector.getCmsObjId())) {
					if (collector.getNetAddress().equals(aCollector.getNetAddress())) {
						if (collector.getType()==aCollector.getType()){
							return false;
						}
						
					}
				}
			}
		}
		
		return true;
	}
	
	private Collector getResult() {
		return result;
	}
	
	/**
	 * This returns null if the user cancels, closes the window, or is blocked by the licence
	 * check.
	 */
	public static Collector addVDC(Frame parentFrame, TopologyModel topologyModel) {
		VdcPropertiesDialog dialog = new VdcPropertiesDialog( parentFrame, EditMode.ADD, null, topologyModel);
		dialog.open();

		return dialog.getResult();		
	}

	public static Collector edit(Frame parentFrame, Collector vdc, TopologyModel topologyModel) {
		VdcPropertiesDialog dialog = new VdcPropertiesDialog(parentFrame, EditMode.UPDATE, vdc, topologyModel);
		dialog.open();
		
		return dialog.getResult();
	}
	
	private void open() {
        // When the server key is not registered and a collector already exists, a warning is shown
        // and the dialog is never made visible. This applies to edit as well as add, and result
        // stays null.
        if (RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndCollectorExists()) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);
            return;
        }
        pack();
		AppUtils.centerDialog(this);
		this.setVisible(true);
	}
	
	private final class MyWindowAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			// This clears any result left over from the dialog.
			result = null;
		}
	}
}
