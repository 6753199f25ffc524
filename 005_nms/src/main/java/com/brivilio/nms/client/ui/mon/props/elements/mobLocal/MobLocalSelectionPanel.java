/*
 * Shows a fixed-size panel with a titled, etched border for localization elements and holds a
 * reference to its manager. The selection it reports does not depend on any user input:
 * getSelectedItems returns a new list with two MobileLocalizationDefiner objects, built with 1 and
 * 2, on every call. The panel never reports "most" mode and always passes validation.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobLocal;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.monitor.common.MobileLocalizationDefiner;

import java.util.ArrayList;

import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MobLocalSelectionPanel extends ItemsSelectionPanel{

	/**
	 * Manager that created this panel; getPanelMgr hands it back so callers can reach
	 * manager-level queries from the panel.
	 */
	MobLocalSelectionPanelMgr panelMgr = null;
	private TitledBorder panelTitleBorder = null;

	public MobLocalSelectionPanel(MobLocalSelectionPanelMgr panelMgr) throws MonClientException {
		this.panelMgr = panelMgr;
		// With a null layout, nothing is positioned automatically, so the panel's own size is set
		// explicitly.
		setLayout(null);
		setSize(522, 402);
		setupBorder();
	}

	private void setupBorder() {
		panelTitleBorder = new TitledBorder("Localization Elements");
		panelTitleBorder.setBorder(new EtchedBorder());
		setBorder(panelTitleBorder);
	}

	public ItemsSelectionPanelMgr getPanelMgr() {
		return panelMgr;
	}

	/**
	 * Builds a fresh list on each call, so callers may modify it without affecting later calls.
	 */
	public ArrayList getSelectedItems() {
		ArrayList definers = new ArrayList();
		definers.add(new MobileLocalizationDefiner(1));
		definers.add(new MobileLocalizationDefiner(2));
		return definers;
	}

	public boolean isMost() {
		return false;
	}

	public void setSpecificMode(boolean val) {
	}

	/**
	 * Accepts the panel unconditionally, whatever muteError is.
	 */
	public boolean validatePanel(boolean muteError) {
		return true;
	}
}
