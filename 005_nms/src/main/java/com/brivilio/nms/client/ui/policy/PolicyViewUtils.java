package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.ui.common.AppUtils;

import java.awt.Color;
import java.util.Enumeration;

/**
 * Common utilities for policy-view classes.
 *
 */
final class PolicyViewUtils {

    // Color for not saved data (inserted, edited rows)
    static final Color DIRTY_COLOR = AppUtils.BLUE;
    /**
     * New rows use the same color as dirty rows.
     */
    static final Color NEW_COLOR = AppUtils.BLUE;

    /**
     * Private constructor.
     */
    private PolicyViewUtils() {}

    /**
     * Creates the data-node recursively, from the table-node as root.
     *
     */
    public static PolicyDataNode tableNode2dataNode(PolicyTableNode tableNode) {
        // Recursion depth equals the tree depth; the root table node yields a data node with a
        // null tube.
        PolicyDataNode parentDataNode = null;
        PolicyTableNode aChildTableNode;
        PolicyDataNode aChildDataNode;
        // Create the root node
        parentDataNode = new PolicyDataNode(tableNode.getTube());
         // convert all the children recursively
        for (Enumeration e = tableNode.children(); e.hasMoreElements();) {
            aChildTableNode = (PolicyTableNode) e.nextElement();
            aChildDataNode = tableNode2dataNode(aChildTableNode);
            // Children are added in table order, so sibling order is kept.
            parentDataNode.add(aChildDataNode);
        }
        return parentDataNode;
    }
}
