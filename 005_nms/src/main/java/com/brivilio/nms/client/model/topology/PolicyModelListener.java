package com.brivilio.nms.client.model.topology;

/**
 * Listener for Policy model. Gets notified on policy model changes.
 */
public interface PolicyModelListener {
    public void tubesChanged(PolicyModelEvent event);
    public void tubesInserted(PolicyModelEvent event);
    public void tubesRemoved(PolicyModelEvent event);

    /**
     * Notifies listeners of a whole-structure change. Unlike the tube methods, it carries no event
     * object.
     */
    public void policyStructureChanged();
}
