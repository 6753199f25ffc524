/*
 * Holds the wizard's panels as cards in a CardLayout, keyed by each panel's name, and keeps them
 * in a list for lookup by panel type id. showPanel records the shown name, which getCurrentPanelId
 * turns into an id through PanelUtils.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * This class is the main panel of the wizard. It holds a card layout with all
 * of the defined panels.
 */
public class PanelContainer extends JPanel {
    private String sCurrentPanel = null;
    private CardLayout cardLayout = new CardLayout();
    /**
     * Kept in the order panels were added; getPanelById scans it in that order.
     */
    private ArrayList panelList = new ArrayList();

    public PanelContainer() {
        setLayout(cardLayout);
        setVisible(true);
    }

    /**
     * Returns the first panel with the given type id, or null when none matches.
     */
    public WizPanelI getPanelById(int iPanelTypeId) {
        for (int i = 0; i < panelList.size(); i++) {
            WizPanelI panel = (WizPanelI) panelList.get(i);
            if (iPanelTypeId == panel.getPanelType()) {
                return panel;
            }
        }
        return null;
    }

    public void addPanel(WizPanel panel) {
        panel.setName(panel.getPanelName());
        // The card name is the panel name, so showPanel needs that same string.
        add(panel, panel.getPanelName());
        panelList.add(panel);
    }

    public WizPanelI getCurrentPanel() {
        int iPanelId = getCurrentPanelId();
        return getPanelById(iPanelId);
    }

    /**
     * Stays null until showPanel is first called.
     */
    public int getCurrentPanelId() {
        return PanelUtils.panelNameToId(sCurrentPanel);
    }

    public void showPanel(String panelName) {
        cardLayout.show(this, panelName);
        sCurrentPanel = panelName;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(550, 542);
    }
}
