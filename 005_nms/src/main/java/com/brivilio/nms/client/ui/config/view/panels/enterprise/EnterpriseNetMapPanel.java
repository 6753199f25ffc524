/*
 * Topic panel with no controls: the constructor calls an empty build, and every override returns a
 * neutral value (no reload, no reboot, null fields, topic ID 0, validation false, never changed).
 * The two icons are loaded once, when the class is initialised.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.util.Vector;

import javax.swing.ImageIcon;

public class EnterpriseNetMapPanel extends AbstractTopicPanel {


	private static final ImageIcon collectorGroupImage = Images.getImageIcon("policy/collectorGroup16.png");
	private static final ImageIcon mediatorImage = Images.getImageIcon("policy/mediator16.png");


	public EnterpriseNetMapPanel(ConfigPane configPane) {
		super(configPane);
		build();
	}

	private void build(){

	}

	@Override
	protected boolean panelNeedsReload() {
		return false;
	}

	@Override
	protected boolean deviceNeedsReboot() {
		return false;
	}

	@Override
	protected Object getFieldsFromPanel() {
		return null;
	}

	@Override
	protected void setFieldsInPanel(Object obj) throws ConfigurationException {

	}

	@Override
	protected int getTopicID() {
		return 0;
	}

	@Override
	protected boolean validatePanel() {
		return false;
	}

	@Override
	protected void tagVariableChange(Object source) {

	}

	@Override
	protected Vector getPrintableLines() {
		// Returns a new empty vector on each call, so callers get nothing to print.
		Vector<String> lines = new Vector<String>();
		return lines;
	}

	@Override
	protected boolean hasChanged() {
		return false;
	}

	@Override
	protected void addFocusListeners() {

	}
}
