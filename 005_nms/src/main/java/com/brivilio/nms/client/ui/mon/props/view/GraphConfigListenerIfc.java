package com.brivilio.nms.client.ui.mon.props.view;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;

/**
 * Receives graph type, stack display and issue changes; a null Boolean argument means that setting
 * was not supplied by the caller.
 */
public interface GraphConfigListenerIfc {
    /**
     * Called when the graph type selection changes.
     * 
     * @param isMost
     * @param isPeriod
     * @param isStack
     * @param source
     */
    public void graphTypeSelectionChanged(Boolean isMost, Boolean isPeriod,
                    Boolean isStack, Object source);

    /**
     * Called when the stack display setting changes.
     * 
     * @param isMostB
     * @param isPeriodB
     * @param isStackB
     * @param source
     */
    public void graphStackDisplayChanged(Boolean isMostB, Boolean isPeriodB,
                    Boolean isStackB, Object source);
    /**
     * Called when the graph issue changes.
     */
    public void graphIssueChanged(GraphIssue issue);
}
