/*
 * Base renderer for the server tables. It holds the port policy that its subclasses read when
 * drawing port cells.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;

import javax.swing.table.DefaultTableCellRenderer;

/** 
 *  DefaultTableCellRenderer implementation.
 *  Displays server entry in table 
 *  
 */
public class ServersTableCellRenderer extends DefaultTableCellRenderer {
    
    protected PortPolicyType portPolicyType;
    
    public ServersTableCellRenderer(PortPolicyType portPolicyType) {
        this.portPolicyType = portPolicyType;
    }
    
    /**
     * @param portPolicyType
     */
    public void setPortPolicyType(PortPolicyType portPolicyType) {
        // A new policy affects only cells painted after this call, so the table must be repainted
        // to show it.
        this.portPolicyType = portPolicyType;
    }
    
}
