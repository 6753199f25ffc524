package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a DM output profile of the profiles combo by its name, with its description as tooltip.
 */
public class CsProfileComboRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Super sets the colours and the toString text first; only profiles get their name and
		// tooltip.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof DmOutputProfileEntity) {
			DmOutputProfileEntity profile = (DmOutputProfileEntity) value;
			setText(profile.getName());
			setToolTipText(profile.getDescription());
		}
		return this;
	}
}
