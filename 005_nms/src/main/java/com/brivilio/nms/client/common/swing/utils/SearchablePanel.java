package com.brivilio.nms.client.common.swing.utils;

import javax.swing.JPanel;

/**
 * Panels implementing this interface can be searched
 */
public interface SearchablePanel {

    public void doFilter(String textFilter);
    public JPanel getPanel();
}
