/*
 * Holds the starting addresses and builds the single EmailSelectionPanel at construction. What is
 * selected afterwards is read from that panel, not from the starting list.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels.email;

import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;

import java.util.ArrayList;

/**
 * Manager of the list of e-mail addresses a scheduled report is sent to.
 */
public class EmailSelectionPanelMgr extends ItemsSelectionPanelMgr {

    private ArrayList<String> preSelectedItems = null;
    private EmailSelectionPanel emailsPanel = null;

    public EmailSelectionPanelMgr(ArrayList<String> emails) {
        // Must be set before the panel is built, because the panel's constructor reads
        // getPreSelectedItems to fill its list.
        preSelectedItems = emails;
        createItemsSelectionPanel();
    }

    protected void createItemsSelectionPanel() {
        emailsPanel = new EmailSelectionPanel(this);
        emailsPanel.setVisible(true);
    }

    public ItemsSelectionPanel getItemsPanel() {
        return emailsPanel;
    }

    public ArrayList getSelectedItems() {
        // Reflects the adds and removals made in the panel; the starting list passed in is only
        // read, never changed.
        return emailsPanel.getSelectedItems();
    }

    public ArrayList getPreSelectedItems() {
        return preSelectedItems;
    }

    public boolean isAllInScope() {
        return false;
    }

    public String getItemsTypeLbl() {
        return "E-mail";
    }

    public String getMgrValidationStr() {
        return null;
    }
}
