/*
 * Modal dialog for adding a new device group or editing an existing one, wrapping a
 * NeGroupPropertiesPanel with OK and Cancel buttons. The static add and edit methods construct the
 * dialog and call open(), which blocks until the dialog is hidden. add then returns the group
 * built by the panel, or null if the user cancelled or closed the window. Both constructors call
 * build() first, then create the panel, then call createLayout(), which needs both the buttons and
 * the panel to exist. When OK is pressed and validation fails, the dialog stays open and shows a
 * warning.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.domain.Domain;
import com.brivilio.nms.client.data.topology.DeviceGroup;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class NeGroupPropertiesDialog extends JDialog
{

	private NeGroupPropertiesPanel neGroupPropPanel;
	private JButton okButton;
	private JButton cancelButton;
	private EditMode editMode;
	/**
	 * Group built on OK in add mode. Cancel and window close reset it to null, and add() returns
	 * it as is.
	 */
	private DeviceGroup result;
	private SmpGroupPropertiesPanel allPanel;
  
  

	private NeGroupPropertiesDialog(Frame owner, 
                                    EditMode editMode,
                                    TopologyModel topologyModel,      
                                    ArrayList<Domain> domains,
                                    ArrayList<DeviceGroup> deviceGroupArr, SmpGroupPropertiesPanel allPanel) throws HeadlessException, ValidationException
	{
		// Passing true makes the dialog modal, so setVisible(true) in open() blocks until ok() or
		// cancel() hides it.
		super(owner, true);
		if (null == owner) throw new NullPointerException("owner");
    this.allPanel = allPanel;	                        
		// build() must come before createLayout(), which attaches listeners to the buttons created
		// here. The panel constructor can throw ValidationException, for example when the domain
		// list is empty, and that exception propagates out of add().
		build(editMode, topologyModel, domains);
		neGroupPropPanel = new NeGroupPropertiesPanel(topologyModel, domains, deviceGroupArr);
		// which panel to add for the group properties dialog
		createLayout();
	}

	private NeGroupPropertiesDialog(Frame owner, 
                                  EditMode editMode, 
                                  TopologyModel topologyModel,      
                                  ArrayList<Domain> domains,
                                  ArrayList<Domain> availDomains,
                                  DeviceGroup editedGroup,
	                                ArrayList<DeviceGroup> deviceGroupArr, SmpGroupPropertiesPanel allPanel) throws HeadlessException, ValidationException
	{
		super(owner, true);
		if (null == owner) throw new NullPointerException("owner");
		this.allPanel = allPanel;
		build(editMode, topologyModel, domains);
		// Edit mode passes both the full domain list and availDomains. The panel fills its domain
		// combo from availDomains and preselects the edited group's domain.
		neGroupPropPanel = new NeGroupPropertiesPanel(topologyModel, domains, availDomains, editedGroup, deviceGroupArr);
		// which panel to add for the group properties dialog
		
		createLayout();
	}
	
	private void build(EditMode editMode, TopologyModel topologyModel, ArrayList<Domain> domains) throws HeadlessException
	{
		setResizable(false);
		if (null == editMode) throw new NullPointerException("editMode");
		if (null == topologyModel) throw new NullPointerException("topologyModel");
		this.editMode = editMode;
		// The title is the localized base text with the edit mode name appended directly, with no
		// separator added here.
		setTitle(Msgi18n.getString("NetEnforcerGroup.PropertiesDlg.NETENFORCER_GROUP_PROPERTIES") + editMode.getName());
		
		okButton = new JButton(Msgi18n.getString("NetEnforcerGroup.PropertiesDlg.OK"));
		cancelButton = new JButton(Msgi18n.getString("NetEnforcerGroup.PropertiesDlg.CANCEL"));

		// Without editing rights the OK button stays disabled, so the dialog can only be dismissed
		// without applying anything.
		if (!Controller.getInstance().isUserEditingAllowed())
		{
			okButton.setEnabled(false);
		}
	}
	
	private void createLayout()
	{
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

		// Uses 5-pixel gaps between the properties panel at the top and the button row at the
		// bottom.
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(neGroupPropPanel, BorderLayout.NORTH);
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		GuiUtils.installDefaultDialogBehavior(this, okButton);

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
	}

	/**
	 * pack() sizes the dialog to its contents before it is centered and shown. Because the dialog
	 * is modal, setVisible(true) returns only after the dialog is hidden.
	 */
	private void open()
	{
		init();
		pack();
		AppUtils.centerDialog(this);
		setVisible(true);
	}
	
	private void init()
	{
		setResizable(false);
	}
	
	private DeviceGroup getResult()
	{
		return this.result;
	}

  /**
   * Cancel the Dialog
   */
	private void cancel()
	{
		// A null result tells add() that the user cancelled.
		result = null;
		setVisible(false);
	}

  /**
   * Ok the Dialog
   */
	private void ok()
	{
		try
		{
      ArrayList  groups = new ArrayList<DeviceGroup>();
      
			// In ADD mode the panel builds a fresh group, which becomes the result. In update mode
			// the panel writes the selections into the edited group in place, and result stays
			// unset.
			if(EditMode.ADD == editMode)
      {
				result = neGroupPropPanel.getNewGroup();
        groups.add(result);
      }	
			else
      {
				neGroupPropPanel.editedGroup();
				groups.add(neGroupPropPanel.editedGroup);						
      }
			// The dialog is hidden only after validation passes. On ValidationException it stays
			// open so the user can correct the device selection.
			setVisible(false);
		}	
		catch (ValidationException e)
		{
			LogUtils.debug(getClass(), "ok()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}
	
	/**
	 * Blocks until the dialog closes, then returns the new group, or null on cancel or window
	 * close.
	 */
	public static DeviceGroup add(Frame owner,
                                TopologyModel topologyModel, 
                                ArrayList<Domain> domains,
                                ArrayList<DeviceGroup> deviceGroupArr, SmpGroupPropertiesPanel allPanel) throws ValidationException
	{
		NeGroupPropertiesDialog dialog = new NeGroupPropertiesDialog(owner, EditMode.ADD, topologyModel, domains, deviceGroupArr, allPanel);
		dialog.open();	
		return dialog.getResult();
	}
	
	/**
	 * The panel applies changes directly to selectedGroup, so nothing is returned and callers read
	 * the group itself after this call.
	 */
	public static void edit(Frame owner, 
                          TopologyModel topologyModel, 
                          ArrayList<Domain> domains, 
                          ArrayList<Domain> availDomains, 
                          DeviceGroup selectedGroup, ArrayList<DeviceGroup> deviceGroupArr, SmpGroupPropertiesPanel allPanel) throws ValidationException
	{
		NeGroupPropertiesDialog dialog = new NeGroupPropertiesDialog(owner, EditMode.UPDATE, topologyModel, domains, availDomains, selectedGroup, deviceGroupArr, allPanel);
		dialog.open();			
	}

	/**
	 * Closing through the window frame is handled like Cancel.
	 */
	private final class MyWindowAdapter extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			result = null;
		}
	}
}
