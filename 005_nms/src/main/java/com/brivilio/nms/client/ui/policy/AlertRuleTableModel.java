package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.ui.common.AbstractStatablesTableModel;

/**
 * Table model of the alarm assignment rules: every column of a row holds the AlertRule itself,
 * rendered per column by AlertRuleTableCellRenderer.
 */
final class AlertRuleTableModel extends AbstractStatablesTableModel
{
    public AlertRuleTableModel(AlertRule[] data, String[] columns)
    {
        super(data, columns);
    }

    public Class getColumnClass(int columnIndex)
    {
        // Every column reports AlertRule, so JTable uses the renderer registered for AlertRule in
        // all columns.
        return AlertRule.class;
    }
}
