package com.brivilio.nms.client.common.swing.table;

import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.ui.policy.PolicyTable;
import com.brivilio.nms.client.ui.policy.PolicyTableModel;
import com.brivilio.nms.client.ui.policy.PolicyTableNode;

import java.util.Enumeration;

import javax.swing.text.Position;

public class QuickPolicyTableSearch extends QuickTableSearch {

    private PolicyTable policyTable;

    public QuickPolicyTableSearch(PolicyTable table, Value2textConvertorI value2textConvertor, int column) {
        super(table, value2textConvertor, column);
        policyTable = (PolicyTable)this.table;
    }

    /**
     * This walks the whole policy tree in postorder instead of the table rows, so startingRow and
     * bias are ignored and the result is the selected row of the first match, or -1 if none.
     */
    public int getNextMatch(String prefix, int startingRow, Position.Bias bias) {

        PolicyTableNode root = (PolicyTableNode) ((PolicyTableModel) policyTable.getModel()).getRoot();
        Enumeration vals = root.postorderEnumeration();
        PolicyTableNode aVal = null;
        while (vals.hasMoreElements()) {
            aVal = (PolicyTableNode) vals.nextElement();

            if( !(aVal instanceof PolicyTableNode) )
                return 0;

            Tube tube = aVal.getTube();
            if( tube == null )
                return -1;
            // The match is case-insensitive on the tube name; the first hit is selected through
            // its tube id path.
            if (tube.getName().toUpperCase().startsWith(prefix.toUpperCase())) {
                policyTable.selectRowByPath( aVal.getTubePath().getLastPathComponent().getTubeIdPath() );
                return policyTable.getSelectedRow();
            }
        }
        return -1;
    }

    public int findNextMatch(String prefix) {
        return getNextMatch(prefix);
    }

}
