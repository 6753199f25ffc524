/*
 * Borderless, non-opaque icon button that carries a panel id given at construction, so a single
 * handler can find out which panel a press refers to.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.ui.images.Images;

import javax.swing.JButton;

public class DetailsPanelButton extends JButton {
	private int panelId;

	public DetailsPanelButton(int panelId) {
		this.panelId = panelId;
		this.setOpaque(false);
		this.setBorderPainted(false);
		this.setIcon(Images.getImageIcon("common/showdlg16.png"));

	}
	public int getPanelId() {
		return this.panelId;
	}
}
