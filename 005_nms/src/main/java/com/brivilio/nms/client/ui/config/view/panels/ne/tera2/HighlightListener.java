package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

/**
 * Receives changes in the selected switch port.
 */
public interface HighlightListener {
    /**
     * Called when the selected switch port changes.
     * @param node
     *       node number
     * @param port
     *       port number
     */
    void switchPortSelectionChanged(Integer node, Integer port);
}
