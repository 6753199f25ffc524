/*
 * List renderer that shows a MobileDeviceModelDefiner by its name, with its path name as the
 * tooltip, and passes any other value to the default rendering.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobDeviceModel;

import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a device model of the available models list by its name, with its category as tooltip.
 */
public class ModelListCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (!(value instanceof MobileDeviceModelDefiner)) {
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
		MobileDeviceModelDefiner model = (MobileDeviceModelDefiner)value;
		// The name goes through the superclass, so the default selection colors, font and border
		// still apply. The tooltip is set to null for a null or empty path, so the shared renderer
		// drops the previous model's tooltip.
		super.getListCellRendererComponent(list, model.getName(), index, isSelected, cellHasFocus);
		String category = model.getPathName();
		setToolTipText((category == null || category.length() == 0) ? null : category);
		return this;
	}
}
