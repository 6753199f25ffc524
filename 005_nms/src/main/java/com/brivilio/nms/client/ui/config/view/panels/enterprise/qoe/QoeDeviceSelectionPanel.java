/*
 * Form shown inside QoeDeviceSelectionDlg with a device combo box and, unless in global mode, a
 * group text field. In add mode the combo box lists the given Device objects rendered by name; in
 * edit mode it holds just the entry's name as a String, is disabled, and the group field starts
 * with the entry's group. getDeviceToAdd and getGroupToAdd read the current input when the
 * dialog's Save is pressed.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.qoe;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Device;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class QoeDeviceSelectionPanel extends GridbagPanel
{

	JComboBox devicesCB = null;
	JTextField groupTF = null;
	Object[] inactiveCategories = null;
	Device[] availableDevices = null;
	boolean isGlobalMode;
	private boolean isEditMode = false;
	private QoeDeviceDef item;
	
	public QoeDeviceSelectionPanel(Device[] availableDevices, boolean globalMode)
	{		
		this.availableDevices = availableDevices;
		this.isGlobalMode = globalMode;
		// build must run after the fields are set, since it picks the mode and the combo box
		// contents from isEditMode, item and availableDevices.
		build();
	}
	
	/**
	 * The isGlobaMode argument is stored, so the group field is hidden in edit mode when global.
	 */
	public QoeDeviceSelectionPanel(QoeDeviceDef item, boolean isGlobaMode) {
		this.item = item;
		this.isGlobalMode = isGlobaMode;
		this.isEditMode = true;
		build();
	}

	private void build()
	{
		// labels and input fields
		JLabel prompt = new JLabel("Select Device:");
		JLabel devicesLabel = new JLabel("Device Name:");
		JLabel groupLabel = new JLabel("Group Name:");
		
		devicesCB = new JComboBox<>();
		devicesCB.setPreferredSize(new Dimension(250, 22));
		groupTF = new JTextField();
		groupTF.setPreferredSize(new Dimension(250, 22));
		
		//adding border
		EmptyBorder emptyBorder = new EmptyBorder(20, 10, 20, 10);
		Border border = BorderFactory.createEtchedBorder();
		CompoundBorder cb = new CompoundBorder(emptyBorder, border);
		EmptyBorder insideEmptyBorder = new EmptyBorder(10, 5, 5, 5);
		CompoundBorder finalCb = new CompoundBorder(cb, insideEmptyBorder);
		setBorder(finalCb);

		if (isEditMode) {
			// A String model, so getDeviceToAdd returns the name rather than a Device in edit
			// mode.
			devicesCB.setModel(new DefaultComboBoxModel<>(new String[]{item.getDeviceName()}));
			devicesCB.setEnabled(false);
			groupTF.setText(item.getDeviceGroupName());
		} else {
			ComboBoxModel model = new DefaultComboBoxModel<>(availableDevices);
			devicesCB.setModel(model);
			// Each value is cast to Device and shown by its name; a null value, such as an empty
			// selection, renders as blank.
			devicesCB.setRenderer(new BasicComboBoxRenderer(){
				@Override
				public Component getListCellRendererComponent(
						JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					return super.getListCellRendererComponent(list, value == null ? null : ((Device)value).getName(), index, isSelected, cellHasFocus);
				}
			});
		}
		
		setHorizontalFill();
		setInsets(new Insets(5, 5, 20, 5));
		add(prompt, 0, 0, 2, 1);
		add(devicesLabel, 0, 1, 1, 1);
		add(devicesCB, 1, 1, 1, 1, 1, 1);
		// In global mode the group row is left out and getGroupToAdd ignores the field.
		if (!isGlobalMode)
		{
			add(groupLabel, 0, 2, 1, 1);
			add(groupTF, 1, 2, 1, 1, 1, 1);			
		}
	}

	protected Object getDeviceToAdd()
	{
		return devicesCB.getSelectedItem();
	}
	
	protected String getGroupToAdd() 
	{
		// The text is trimmed and a blank one falls back to the default: "  Branch " gives
		// "Branch", "   " gives "Default", and global mode always gives "Default".
		String res=QoeDeviceDef.DEFAULT_DEVICE_GROUP_NAME;
		if (isGlobalMode == false && !groupTF.getText().trim().isEmpty())
		{
			res =groupTF.getText().trim();
		}
		return res;
	}

}
