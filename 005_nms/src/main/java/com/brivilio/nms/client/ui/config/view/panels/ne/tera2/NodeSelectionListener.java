package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

/**
 * Receives node selection and deselection events.
 */
public interface NodeSelectionListener {
    /**
     *
     * @param node
     *       node number
     * @param selection
     *       true - node is selected, false - node is unselected
     */
    void nodeSelectionChanged(Integer node, boolean selection);
}
