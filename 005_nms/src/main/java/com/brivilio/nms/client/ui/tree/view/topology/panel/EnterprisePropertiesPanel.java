/*
 * Wraps the enterprise General panel in a one-tab tabbed pane and places it in grid cell (0,0)
 * with weights 100,100, so it fills the available space.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.JTabbedPane;

/**
 * A panel that displays the properties of an enterprise.
 *
 */
final class EnterprisePropertiesPanel extends GridbagPanel {

	private JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * This field is initialized before the constructor body runs, so the address lookup in the
	 * General panel happens as soon as this panel is created.
	 */
	private EnterprisePropertiesGeneralPanel propPanel = new EnterprisePropertiesGeneralPanel();

	EnterprisePropertiesPanel() throws DataModelException {
		tabbedPane.add(propPanel, Msgi18n.getString("NetworkEnterprise.PropertiesDlg.Tab.GENERAL"));

		this.add(tabbedPane, 0, 0, 1, 1, 100, 100);

	}

}
