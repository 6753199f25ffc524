/*
 * Empty class in the topology panel package; it declares no members.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

public class SgGroupTooltipTextFactory {
}
